/*
 * Lists plain strings as the rows of a bottom dialog, one TextView per entry.
 */
package cn.brivarix.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.adapter.base.BaseRecyclerAdapter;
import cn.brivarix.live.adapter.base.BaseViewHolder;
import cn.brivarix.live.util.StringUtils;

public class BottomListAdapter extends BaseRecyclerAdapter<String, BottomListAdapter.BottomListViewHolder> {

    public BottomListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindItemData(BottomListViewHolder holder, String item, int position) {
        // Null or empty entries leave the text untouched, so a recycled row keeps whatever text it
        // showed last.
        if (StringUtils.isNotEmpty(item))
            holder.tvItem.setText(item);
    }

    @Override
    public BottomListViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets the root keep the layout params from
        // its XML.
        return new BottomListViewHolder(mLayoutInflater.inflate(R.layout.brivarix_item_dialog_bottom_list, parent, false));
    }

    public class BottomListViewHolder extends BaseViewHolder {

        TextView tvItem;

        public BottomListViewHolder(View itemView) {
            super(itemView);
            // The root of brivarix_item_dialog_bottom_list must itself be a TextView.
            tvItem = (TextView) itemView;
        }
    }
}
