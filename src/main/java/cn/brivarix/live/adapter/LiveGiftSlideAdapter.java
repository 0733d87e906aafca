/*
 * Feeds a ListView-style widget with gift rows, each showing a gift image and a count. getView
 * reuses the convert view and its tagged ViewHolder when one is given. setIndex then reads that
 * index's GiftPanel straight from mItems, which the constructor starts as a LinkedList.
 * setDataList swaps in new data and notifies only when the new list's hash differs from the
 * current items'.
 */
package cn.brivarix.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.adapter.base.SuperAdapter;
import cn.brivarix.live.bean.resp.GiftPanel;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.util.StringUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * @description 礼物消息滑动
 */
public class LiveGiftSlideAdapter extends SuperAdapter<GiftPanel> {

    public LiveGiftSlideAdapter(Context context) {
        super(context);
        // LinkedList.get walks the list, so each row bind costs time in proportion to its index.
        mItems = new LinkedList<GiftPanel>();
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (view == null) {
            // Inflated with a null parent, so the root's layout_ attributes are ignored. The
            // holder is stored as the view's tag so later calls can reuse it.
            view = mLayoutInflater.inflate(R.layout.brivarix_item_live_gift_slide, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.setIndex(index);
        return view;
    }

    @Override
    public void setDataList(List<GiftPanel> listData) {
        if (listData.hashCode() != mItems.hashCode()) {
            super.setDataList(listData);
            super.notifyDataSetChanged();
        }
    }

    private class ViewHolder {
        private TextView mGiftCountView;
        private ImageView mIvGiftLogo;

        public ViewHolder(View view) {
            mGiftCountView = (TextView) view.findViewById(R.id.brivarix_tv_gift_count);
            mIvGiftLogo = (ImageView) view.findViewById(R.id.brivarix_iv_gift_logo);
        }

        public void setIndex(int index) {
            GiftPanel giftPanel = mItems.get(index);
            // An empty image name shows the default avatar directly; otherwise that same drawable
            // is passed to the loader along with the URL.
            if (StringUtils.isEmpty(giftPanel.image)) {
                mIvGiftLogo.setImageResource(lib.evvovo.common.R.drawable.brivarix_icon_default_avatar);
            } else {
                ImageLoader.get().loadImage(mIvGiftLogo, giftPanel.image, lib.evvovo.common.R.drawable.brivarix_icon_default_avatar);
            }

            // Counts over 999 are divided by 10 using integer division and marked with an
            // ellipsis, so 12345 shows "x1234..." while 999 shows "x999".
            if (giftPanel.count > 999) {
                mGiftCountView.setText(String.format("x%d...", giftPanel.count / 10));
            } else {
                mGiftCountView.setText(String.format("x%d", giftPanel.count));
            }
        }
    }
}
