/*
 * Shows the comments on a dynamic post, each with an avatar, a name, the content, a formatted
 * time, an optional authentication badge and a gap line between rows. A type-1 comment shows
 * "name, reply word, target name", with the reply word coloured by a span. Taps on a row or an
 * avatar go to an OnOperationListener set by the host. With no listener set, taps do nothing.
 */
package cn.brivarix.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.adapter.base.BaseRecyclerAdapter;
import cn.brivarix.live.bean.DynamicDetailPostCommentsBean;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.util.TimeUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class DynamicDetailCommentAdapter extends BaseRecyclerAdapter<DynamicDetailPostCommentsBean, RecyclerView.ViewHolder> {

    /**
     * reply receives the comment author's nickname and uid when the row is tapped;
     * commentAvatarClick receives the author's uid.
     */
    public interface OnOperationListener {
        void commentAvatarClick(long uid);

        void reply(String nickName, long uid);
    }

    private OnOperationListener onOperationListener;

    public void setOnOperationListener(OnOperationListener operationListener) {
        onOperationListener = operationListener;
    }

    public DynamicDetailCommentAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindItemData(RecyclerView.ViewHolder holder, DynamicDetailPostCommentsBean data, int position) {
        onBindComment((DynamicDetailComment) holder, data, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the attach flag has no effect, and the inflated row itself is
        // returned.
        View view = mLayoutInflater.inflate(R.layout.brivarix_item_dynamic_comment, null, true);
        return new DynamicDetailComment(view);
    }

    @Override
    public void setDataList(List<DynamicDetailPostCommentsBean> data) {
        // List.hashCode is computed from the elements, so a new list whose elements hash the same
        // as the current ones counts as unchanged and triggers no refresh.
        if (data.hashCode() != mDatas.hashCode()) {
            super.setDataList(data);
            super.notifyDataSetChanged();
        }
    }

    private class DynamicDetailComment extends RecyclerView.ViewHolder {

        CircleImageView avatar;
        TextView name, time, gapLine;
        TextView comment;
        RelativeLayout layout;
        ImageView pic;

        DynamicDetailComment(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.avatar);
            name = (TextView) itemView.findViewById(R.id.name);
            time = (TextView) itemView.findViewById(R.id.time);
            gapLine = (TextView) itemView.findViewById(R.id.gap_line);
            comment = (TextView) itemView.findViewById(R.id.comment);
            layout = (RelativeLayout) itemView.findViewById(R.id.layout);
            pic = (ImageView) itemView.findViewById(R.id.tips);

        }
    }

    private void onBindComment(DynamicDetailComment vh, final DynamicDetailPostCommentsBean mInfoData, int position) {
        // Listeners are set on every bind so they capture this row's comment.
        vh.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onOperationListener != null) {
                    onOperationListener.reply(mInfoData.nickName, mInfoData.uid);
                }
            }
        });
        vh.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onOperationListener != null) {
                    onOperationListener.commentAvatarClick(mInfoData.uid);
                }
            }
        });

        ImageLoader.get().loadImage(vh.avatar, mInfoData.headurl,
                lib.evvovo.common.R.drawable.brivarix_icon_default_avatar);
        String strName = mInfoData.nickName;
        String strToName = mInfoData.toNickName;
        String strReply = mContext
                .getString(R.string.brivarix_dynamic_detail_comment_reply);
        // Only type 1 appends the reply word and the target name to the author's name.
        if (mInfoData.type == 1) {
            strName += strReply + strToName;
        }
        vh.name.setText(strName);
        // This is true only when the reply part plus a non-empty target name was appended. For
        // example, "Ann" (3) + a two-character reply word + "Bo" (2) gives length 7 > 5. The span
        // then covers indices 3 to 5, the reply word alone.
        if (strName.length() > mInfoData.nickName.length() + strReply.length()) {
            // A fixed, fully opaque colour for the reply word.
            ForegroundColorSpan span = new ForegroundColorSpan(Color.argb(255,
                    162, 148, 148));
            SpannableStringBuilder builder = new SpannableStringBuilder(strName);
            builder.setSpan(span, mInfoData.nickName.length(), mInfoData.nickName.length() + strReply.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            vh.name.setText(builder);
        }
        vh.comment.setText(mInfoData.content);
        vh.time.setText(TimeUtils.getTimeShowString(mInfoData.ctime, true));

        // The badge is loaded and shown only when authentication is 1. INVISIBLE keeps its space,
        // so the layout does not shift between rows.
        if (mInfoData.authentication == 1) {
            SupperImageLoader.with(mContext).imageView(vh.pic).url(mInfoData.tagurl)
                    .loadAuth();
            vh.pic.setVisibility(View.VISIBLE);
        } else {
            vh.pic.setVisibility(View.INVISIBLE);
        }
        // The last row hides its gap line but keeps the space, and other rows show it again after
        // holder reuse.
        if (position + 1 == mDatas.size()) {
            vh.gapLine.setVisibility(View.INVISIBLE);
        } else {
            vh.gapLine.setVisibility(View.VISIBLE);
        }
    }
}
