/*
 * Shows a list of strings as popup options, one per row, with a divider line under every row
 * except the last.
 */
package cn.brivarix.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.adapter.base.BaseRecyclerAdapter;

import java.util.List;

/**
 * 类描述：弹窗的选项适配器
 */

public class CustomTextWithCancelAdapter extends BaseRecyclerAdapter<String, CustomTextWithCancelAdapter.ViewHolder> {

    public CustomTextWithCancelAdapter(Context context, List<String> list) {
        super(context);
        // The caller's list becomes the adapter's data as is, so later changes to it appear after
        // a notify.
        mDatas = list;
    }

    @Override
    protected void bindItemData(ViewHolder viewHolder, String s, int position) {
        viewHolder.itemText.setText(s);
        // position + 1 equal to the size marks the last row. For example, with 3 options only
        // position 2 hides its line. Both cases are set because holders are reused.
        if (position + 1 == mDatas.size()) {
            viewHolder.line.setVisibility(View.GONE);
        } else {
            viewHolder.line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ViewHolder onCreateContentViewHolder(ViewGroup viewGroup, int i) {
        View view = mLayoutInflater.inflate(R.layout.brivarix_item_popwindow_custom_text_with_cancle, null);
        return new ViewHolder(view);
    }

    /**
     * line is a text view used only as the divider between options.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView itemText;
        private AppCompatTextView line;

        public ViewHolder(View itemView) {
            super(itemView);
            itemText = (AppCompatTextView) itemView.findViewById(R.id.item_text);
            line = (AppCompatTextView) itemView.findViewById(R.id.line);
        }
    }
}
