/*
 * Shows the users who liked a post, one row per DynamicDetailPostLikeBean with nickname, avatar
 * and formatted like time. Authenticated users also get a tag image in the corner. setDataList
 * refreshes the whole list only when the new list's hash differs from the current one. Row taps
 * reach an optional OnItemClickListener as the position captured at bind time. The Activity passed
 * in is used only by SupperImageLoader.
 */
package cn.brivarix.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.adapter.base.BaseRecyclerAdapter;
import cn.brivarix.live.bean.DynamicDetailPostLikeBean;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.util.TimeUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class LikeListAdapter extends BaseRecyclerAdapter<DynamicDetailPostLikeBean, LikeListAdapter.ViewHolder> {

    private OnItemClickListener onItemClickListener;
    private Activity activity;

    public LikeListAdapter(Context context,Activity activity) {
        super(context);
        this.activity=activity;
    }

    @Override
    public void setDataList(List<DynamicDetailPostLikeBean> datas) {
        // List hashCode is computed from the elements in order, so a list holding the same
        // elements in the same order is skipped without any notify. A null datas throws
        // NullPointerException here.
        if (datas.hashCode() != mDatas.hashCode()) {
            super.setDataList(datas);
            super.notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }

    @Override
    public ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.brivarix_item_like_list,parent,false));
    }

    @Override
    protected void bindItemData(ViewHolder holder, DynamicDetailPostLikeBean data, final int position) {
        holder.nickName.setText(data.cnickName);
        ImageLoader.get().loadImage(holder.avatar,data.headurl, lib.evvovo.common.R.dimen.brivarix_px_60_w750, lib.evvovo.common.R.dimen.brivarix_px_60_w750);
        // Only authentication == 1 loads the tag image; any other value hides the mark. Resetting
        // visibility on every bind keeps a recycled holder from showing a previous row's mark, and
        // INVISIBLE keeps the mark's space in the layout.
        if (data.authentication == 1) {
            SupperImageLoader.with(activity).imageView(holder.cornerMark).url(data.tagurl).loadAuth();
            holder.cornerMark.setVisibility(View.VISIBLE);
        }

        else {
            holder.cornerMark.setVisibility(View.INVISIBLE);
        }

        holder.time.setText(TimeUtils.getTimeShowString(data.ctime,true));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener!=null){
                    // position is the value from this bind. If rows are inserted or removed
                    // without a rebind, the reported index can differ from the row's current
                    // place.
                    onItemClickListener.onItemOnClick(position);
                }
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView nickName,time;
        CircleImageView avatar;
        ImageView cornerMark;

        public ViewHolder(View itemView) {
            super(itemView);
            nickName= (TextView) itemView.findViewById(R.id.like_item_nickname);
            time= (TextView) itemView.findViewById(R.id.like_item_time);
            avatar= (CircleImageView) itemView.findViewById(R.id.like_item_avatar);
            cornerMark= (ImageView) itemView.findViewById(R.id.like_item_corner_mark);
        }
    }

    public interface OnItemClickListener{
        void onItemOnClick(int position);
    }
}
