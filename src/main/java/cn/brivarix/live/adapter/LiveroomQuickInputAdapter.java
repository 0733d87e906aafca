/*
 * Fills the live-room quick-input popup with fixed phrases from FixedContentResp, one text row
 * each, with a divider line under every row except the last.
 */
package cn.brivarix.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.adapter.base.BaseRecyclerAdapter;
import cn.brivarix.live.bean.resp.FixedContentResp;

/**
 *
 *         快捷输入
 */
public class LiveroomQuickInputAdapter extends BaseRecyclerAdapter<FixedContentResp, LiveroomQuickInputAdapter.ViewHolder> {

    public LiveroomQuickInputAdapter(Context context) {
        super(context);
    }


    @Override
    protected void bindItemData(ViewHolder holder, FixedContentResp item, int position) {
        // Null or empty content shows a single space rather than an empty row text.
        holder.text.setText(TextUtils.isEmpty(item.content) ? " " : item.content);
        // Both branches set the divider's visibility because a recycled holder may still carry the
        // other state.
        if(position+1==mDatas.size()){
            holder.line.setVisibility(View.GONE);
        }else{
            holder.line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ViewHolder onCreateContentViewHolder(ViewGroup p, int viewType) {
        ViewHolder viewHolder = new ViewHolder(mLayoutInflater.inflate(R.layout.brivarix_item_liveroom_qucik_input_popwindow_layout, p, false));
        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView text;
        View line;
        public ViewHolder(View view) {
            super(view);
            text = (TextView) view.findViewById(R.id.item_text);
            line = view.findViewById(R.id.line);
        }
    }


}
