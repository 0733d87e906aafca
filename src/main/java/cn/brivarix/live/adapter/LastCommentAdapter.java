/*
 * Renders each comment row as one styled line: the commenter's nickname, an optional reply marker
 * with the target's nickname, then " : " and the comment text. bindItemData builds the plain
 * string and sets it on the TextView. It then wraps that text in a Spannable and lays
 * TextAppearanceSpan ranges over it, using character offsets worked out from the nickname lengths.
 * Every row's tap goes to one shared OnItemClickListen, which receives no position or data, so the
 * callback cannot tell rows apart.
 */
package cn.brivarix.live.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.adapter.base.BaseRecyclerAdapter;
import cn.brivarix.live.bean.DynamicDetailPostCommentsBean;

public class LastCommentAdapter extends BaseRecyclerAdapter<DynamicDetailPostCommentsBean, LastCommentAdapter.ViewHolder> {
    /**
     * Optional; while it is null, taps on comment rows do nothing.
     */
    private OnItemClickListen onItemClickListen;

    public LastCommentAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListen(OnItemClickListen onItemClickListen) {
        this.onItemClickListen = onItemClickListen;
    }

    @Override
    protected void bindItemData(ViewHolder holder, DynamicDetailPostCommentsBean data, int position) {
        String msg = "";
        String nickName = data.nickName;
        String str="";
        // Only a reply (type 1) with a non-empty target nickname gets the reply wording. Otherwise
        // str stays empty, and that emptiness later picks the span layout.
        if (data.type==1&&!TextUtils.isEmpty(data.toNickName)){
           str=mContext.getString(R.string.brivarix_dynamic_detail_edittext_comment_reply);
           nickName =nickName+" "+str+" "+data.toNickName;
        }
        msg = nickName + " : " + data.content;
        holder.tvComment.setText(msg);
        Spannable spannable = new SpannableStringBuilder(holder.tvComment.getText().toString());
        // The first span covers exactly the original nickname, e.g. "Ann" styles characters 0 to
        // 3. It uses data.nickName rather than the extended local nickName, and a null
        // data.nickName throws NullPointerException here.
        spannable.setSpan(new TextAppearanceSpan(mContext, R.style.dynamic_item_comment_name_text_style1), 0,
                data.nickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!TextUtils.isEmpty(str)){
            // The reply layout uses fixed offsets: style2 over the 4 characters after the
            // nickname, style1 from there for the length of toNickName plus 3, and style2 from
            // that point to the end of msg.
            spannable.setSpan(new TextAppearanceSpan(mContext, R.style.dynamic_item_comment_name_text_style2), data.nickName.length(), data.nickName.length()+4,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new TextAppearanceSpan(mContext, R.style.dynamic_item_comment_name_text_style1), data.nickName.length()+4, data.nickName.length()+4+data.toNickName.length()+3,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new TextAppearanceSpan(mContext, R.style.dynamic_item_comment_name_text_style2), data.nickName.length()+4+data.toNickName.length()+3, msg.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else {
            // For a plain comment such as "Ann : hi", style2 runs from index 3 to 8 and covers " :
            // hi".
            spannable.setSpan(new TextAppearanceSpan(mContext, R.style.dynamic_item_comment_name_text_style2), data.nickName.length(), msg.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.tvComment.setText(spannable);
        // A new listener is set on every bind, replacing the one left from the row this recycled
        // holder showed before.
        holder.tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListen!=null){
                    onItemClickListen.onClick();
                }
            }
        });
    }


    @Override
    public ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the item root's layout_ attributes from the XML are
        // ignored.
        return new ViewHolder(mLayoutInflater.inflate(R.layout.brivarix_tab_dynamic_item_comments_item, null));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvComment;

        public ViewHolder(View itemView) {
            super(itemView);
            tvComment = (TextView) itemView.findViewById(R.id.tv_comment);
        }
    }

    public interface OnItemClickListen {
        void onClick();
    }
}
