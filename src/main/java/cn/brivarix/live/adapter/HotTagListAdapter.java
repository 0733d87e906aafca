/*
 * Binds hot tag entries into list rows showing a title, a subtitle and an icon, with a default
 * drawable also passed to the image load. Every row shows a divider except the one at the last
 * adapter position.
 */
package cn.brivarix.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.adapter.base.BaseRecyclerAdapter;
import cn.brivarix.live.bean.resp.HotTagConfigBean;
import cn.brivarix.live.manager.ImageLoader;

public class HotTagListAdapter extends BaseRecyclerAdapter<HotTagConfigBean, HotTagListAdapter.ViewHolder> {

    public HotTagListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindItemData(ViewHolder holder, final HotTagConfigBean data, final int position) {
        holder.titile.setText(data.title);
        holder.subtile.setText(data.subTitle);

        ImageLoader.get().loadImage(holder.pic, data.icon, R.drawable.icon_homebox_ad_default);

        // The divider is set in both branches because holders are recycled. A row that becomes the
        // last one hides its divider only when it is rebound, because a row is rebound only when
        // notified.
        if (position == getItemCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Holds the icon, the two text views and the divider found in the hot tag item layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView pic;
        TextView titile;
        TextView subtile;
        View divider;

        public ViewHolder(View itemView) {
            super(itemView);
            pic = itemView.findViewById(R.id.iv_live_pic);
            titile = itemView.findViewById(R.id.tv_title);
            subtile = itemView.findViewById(R.id.tv_subtitle);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    @Override
    public ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.brivarix_hot_tag_item, null, true));
    }
}
