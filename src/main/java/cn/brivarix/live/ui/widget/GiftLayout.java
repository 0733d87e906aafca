/*
 * Vertical container whose gift display is handled by a GiftLayoutManager bound to it. The manager
 * exists only while the view is attached: it is created on attach, destroyed and dropped on
 * detach, and a fresh one is made on the next attach.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.brivarix.live.bean.nim.NimMsgGift;
import cn.brivarix.live.manager.GiftLayoutManager;
import cn.brivarix.live.util.LogUtils;

public class GiftLayout extends LinearLayout {

    private static final String TAG = "App/" + GiftLayout.class.getSimpleName();

    private GiftLayoutManager mGiftLayoutManager;

    public GiftLayout(Context context) {
        this(context, null);
    }

    public GiftLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * While detached there is no manager, so gifts passed here are dropped rather than queued.
     */
    public void addGift(NimMsgGift gift) {
        if (mGiftLayoutManager != null) {
            mGiftLayoutManager.addGift(gift);
        }
    }

    public void clearShowInfo() {
        if (mGiftLayoutManager != null) {
            mGiftLayoutManager.clearGiftList();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.i(TAG, "onAttachedToWindow...");
        if (mGiftLayoutManager == null) {
            mGiftLayoutManager = new GiftLayoutManager(getContext(), this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mGiftLayoutManager != null) {
            mGiftLayoutManager.onDestroy();
            mGiftLayoutManager = null;
        }
        LogUtils.i(TAG, "onDetachedFromWindow...");
    }

}
