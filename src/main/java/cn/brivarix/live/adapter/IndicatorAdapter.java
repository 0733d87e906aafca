/*
 * Shows a row of indicator images with one selected index, selectPos, which a tap toggles. Binding
 * derives each item's look from selectPos alone. The click handler also keeps direct references to
 * the selected image and its corner mark so it can clear them at once. Tapping an unselected item
 * selects it, unmarks the previous one and reports a select; tapping the selected item clears
 * everything and reports an unselect. Both reports pass the holder's current adapter position.
 */
package cn.brivarix.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.adapter.base.BaseRecyclerAdapter;
import cn.brivarix.live.adapter.base.BaseViewHolder;
import cn.brivarix.live.bean.IndicatorItem;
import cn.brivarix.live.manager.ImageLoader;

public class IndicatorAdapter extends BaseRecyclerAdapter<IndicatorItem, IndicatorAdapter.IndicatorHolder> {
    private OnIndicatorItemSelectListener indicatorSelectListener;
    /**
     * Set together on select and nulled together on deselect, so a non-null indicator always comes
     * with a non-null corner.
     */
    private ImageView currentSelectedIndicator;
    private ImageView currentSelectedCorner;
    /**
     * Holds the bind-time position of the selected item, with -1 for none.
     */
    private int selectPos = -1;

    public void setOnIndicatorItemClickListener(OnIndicatorItemSelectListener indicatorSelectListener) {
        this.indicatorSelectListener = indicatorSelectListener;
    }

    class IndicatorHolder extends BaseViewHolder {
        ImageView ivImgage;
        TextView tvTitle;
        ImageView ivSelect;

        public IndicatorHolder(View itemView) {
            super(itemView);
            ivImgage = (ImageView) findViewById(R.id.iv_item_indicator_image);
            tvTitle = (TextView) findViewById(R.id.tv_item_indicator_title);
            ivSelect = (ImageView) findViewById(R.id.iv_item_indicator_select);
        }
    }

    public IndicatorAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindItemData(final IndicatorHolder viewHolder, IndicatorItem data, final int position) {
        //设置item
        viewHolder.tvTitle.setText(data.desc);
        ImageLoader.get().loadImage(viewHolder.ivImgage, data.img);

        // Since bind reads only selectPos, a recycled holder gets the right selected state
        // whatever it showed before.
        if (selectPos != -1) {
            viewHolder.ivSelect.setVisibility(View.GONE);
            if (position == selectPos) {
                viewHolder.ivImgage.setSelected(true);
                viewHolder.ivSelect.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivImgage.setSelected(false);
                viewHolder.ivSelect.setVisibility(View.GONE);
            }
        } else {
            viewHolder.ivImgage.setSelected(false);
            viewHolder.ivSelect.setVisibility(View.GONE);
        }


        viewHolder.ivImgage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 刷新之前选中的条目
                if (selectPos != -1){
                    notifyItemChanged(selectPos);
                }

                // The image's own selected flag decides the branch: an unselected image becomes
                // the selection, and a selected one is cleared.
                if (!viewHolder.ivImgage.isSelected()) {
                    selectPos = position;
                    v.setSelected(true);
                    viewHolder.ivSelect.setVisibility(View.VISIBLE);
                    // Unmarks the previous item's views right away instead of waiting for the
                    // rebind requested above.
                    if (currentSelectedIndicator != null) {
                        currentSelectedIndicator.setSelected(false);
                        currentSelectedCorner.setVisibility(View.GONE);
                    }
                    currentSelectedIndicator = (ImageView) v;
                    currentSelectedCorner = viewHolder.ivSelect;

                    if (indicatorSelectListener != null) {
                        // Reports getAdapterPosition, which can differ from the bind-time position
                        // stored in selectPos if items moved since binding.
                        indicatorSelectListener.OnIndicatorItemSelect(viewHolder.getAdapterPosition(), v);
                    }

                } else {
                    selectPos = -1;
                    viewHolder.ivImgage.setSelected(false);
                    viewHolder.ivSelect.setVisibility(View.GONE);
                    currentSelectedIndicator = null;
                    currentSelectedCorner = null;

                    if (indicatorSelectListener != null) {
                        indicatorSelectListener.OnIndicatorItemUnSelect(viewHolder.getAdapterPosition(), v);
                    }
                }
            }
        });
    }

    @Override
    public IndicatorHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.brivarix_item_indicator, parent, false);
        return new IndicatorHolder(view);
    }


    /**
     * Both callbacks receive the adapter position and the tapped image view.
     */
    public interface OnIndicatorItemSelectListener {
        void OnIndicatorItemSelect(int position, View v);

        void OnIndicatorItemUnSelect(int position, View v);
    }
}
