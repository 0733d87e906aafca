/*
 * Shows a list of payment choices, each row with a name, an icon loaded in the background and a
 * selection mark. Selection lives in each item bean's selected flag. The adapter also keeps the
 * mark view of the last bound selected row in mSelectedMark, with that row's adapter position
 * stored as the view's tag. A full bind draws the row through convert. A partial bind with a true
 * Boolean payload moves the selection to the tapped row, either by swapping the two mark views in
 * place or by rewriting every flag through notifySelectedPositionChange.
 */
package cn.brivarix.live.module.commerce.play.activity.pay.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.module.commerce.play.activity.pay.bean.response.CommodityPayItemsResp;
import cn.brivarix.live.util.ListUtils;
import cn.brivarix.live.util.ResUtils;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CommodityPayAdapter extends BaseQuickAdapter<CommodityPayItemsResp.CommodityPayItemBean, BaseViewHolder> {

    /**
     * Mark view of the most recently bound selected row; its tag is that row's adapter position,
     * which getSelectedPosition reads back.
     */
    private ImageView mSelectedMark;

    public CommodityPayAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Marks only the given index as selected and refreshes the whole list. This runs only when a
     * RecyclerView is attached and in the middle of computing layout, and it is posted 100 ms
     * later because RecyclerView rejects notify calls made during layout.
     */
    private void notifySelectedPositionChange(int currentSelectPosition) {
        if (getRecyclerView() != null && getRecyclerView().isComputingLayout()) {
            getRecyclerView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < getData().size(); i++) {
                        CommodityPayItemsResp.CommodityPayItemBean payItemBean = getData().get(i);
                        if (i == currentSelectPosition) {
                            payItemBean.setSelected(true);
                        } else {
                            payItemBean.setSelected(false);
                        }
                    }
                    notifyDataSetChanged();
                }
            }, 100);
        }
    }

    /**
     * Returns -1 until a selected row has been bound and has tagged its mark view.
     */
    public int getSelectedPosition() {
        if (mSelectedMark!=null && mSelectedMark.getTag() != null) {
            return (int) mSelectedMark.getTag();
        }
        return -1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommodityPayItemsResp.CommodityPayItemBean item) {
        TextView tvPayFrom = helper.getView(R.id.item_activity_commodity_pay_from);
        final ImageView markView = helper.getView(R.id.item_activity_commodity_pay_mark);
        tvPayFrom.setText(item.getName());
        // Clears the previous icon first, so a recycled row does not show another item's icon
        // while the new bitmap loads.
        tvPayFrom.setCompoundDrawables(null, null, null, null);
        ImageLoader.get().loadImage(item.getImg(), new CustomTarget<Bitmap>() {
            {
                // The instance initializer tags the TextView with this target, so the view always
                // holds its latest load request.
                tvPayFrom.setTag(R.id.item_activity_commodity_pay_from, this);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // A bitmap from an earlier binding of a recycled view finds a different target in
                // the tag and is dropped.
                if (resource != null && tvPayFrom.getTag(R.id.item_activity_commodity_pay_from) == this) {
                    tvPayFrom.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(ResUtils.getResources(), resource), null, null, null);
                }
            }
        });

        // Only selected rows update mSelectedMark; unselected rows leave it pointing at the
        // earlier view.
        if (item.isSelected()) {
            mSelectedMark = markView;
            markView.setTag(helper.getAdapterPosition());
        }
        markView.setSelected(item.isSelected());
        
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload, this does a full rebind through convert.
        if (ListUtils.isEmpty(payloads)) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        Object payObj = payloads.get(0);
        // Only the first payload is read, and it must be a Boolean or the cast throws
        // ClassCastException.
        if ((boolean)payObj) {
            int selectPosition = getSelectedPosition();
            if (selectPosition >=0 && selectPosition < getData().size()) {
                CommodityPayItemsResp.CommodityPayItemBean selectedItemBean = getData().get(selectPosition);
                CommodityPayItemsResp.CommodityPayItemBean clickItemBean = getData().get(position);
                // Tapping the row that is already selected changes nothing.
                if (selectPosition != position) {
                    // Fast path, for example with row 1 selected and row 3 tapped: row 3's mark
                    // and bean turn on, row 1's turn off, and mSelectedMark becomes row 3's mark
                    // tagged 3, all without rebinding.
                    if (selectedItemBean.isSelected() && !clickItemBean.isSelected()) {
                        final ImageView markView = holder.getView(R.id.item_activity_commodity_pay_mark);
                        markView.setSelected(true);
                        clickItemBean.setSelected(true);

                        mSelectedMark.setSelected(false);
                        getData().get(selectPosition).setSelected(false);

                        mSelectedMark = markView;
                        markView.setTag(position);
                    } else {
                        // The flags disagree with the stored position, so every flag is rebuilt
                        // instead.
                        notifySelectedPositionChange(position);
                    }
                }
            } else {
                // There is no valid stored selection, so the whole list is reset around the tapped
                // position.
                notifySelectedPositionChange(position);
            }
        }
    }
}
