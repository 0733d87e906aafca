/*
 * Bottom bar of operation buttons in a live room; it resizes itself when the screen rotates and
 * opens a tabbed recharge dialog on request. Its layout params are cast to
 * RelativeLayout.LayoutParams, so it must sit inside a RelativeLayout.
 */
package cn.brivarix.live.module.live.widgets;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.resp.QuerySuspensionWindow;
import cn.brivarix.live.module.live.dialog.RechargeActiveTabsDialog;
import cn.brivarix.live.util.DensityUtil;

import java.lang.ref.WeakReference;


/**
 * 底部操作按钮
 */
public class LiveRoomOperateLayer extends LinearLayout {

    /**
     * Recharge button, bound in onFinishInflate and public so that callers can reach it directly.
     */
    public ImageView mIvRechargeMore;

    public LiveRoomOperateLayer(Context context) {
        super(context);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateViewLayout(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    @SuppressWarnings("unused")
    public LiveRoomOperateLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unused")
    public LiveRoomOperateLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mIvRechargeMore = (ImageView) findViewById(R.id.iv_recharge_more);
    }

    public void updateRechargeMoreIvUI(QuerySuspensionWindow.BottomEntry model) {

    }

    /**
     * Weak handle to the last dialog shown, so that a new dialog can dismiss it without this view
     * keeping it alive.
     */
    WeakReference<RechargeActiveTabsDialog> rechargeActiveTabsDialogCache;

    /**
     * A null model does nothing. A still-showing earlier dialog is dismissed first, so at most one
     * is open. The new dialog gets the model's tabs, current id and height, but it is shown only
     * when the context is a FragmentActivity.
     */
    public void showRechargeActiveTabsDialog(QuerySuspensionWindow.BottomEntry model) {
        if (model != null) {
            if (rechargeActiveTabsDialogCache != null && rechargeActiveTabsDialogCache.get() != null && rechargeActiveTabsDialogCache.get().isShowing())
                rechargeActiveTabsDialogCache.get().dismiss();
            RechargeActiveTabsDialog rechargeActiveTabsDialog = new RechargeActiveTabsDialog(getContext());
            rechargeActiveTabsDialogCache = new WeakReference<>(rechargeActiveTabsDialog);
            rechargeActiveTabsDialog.setData(model.tabItems, model.currId, model.height);
            if (getContext() instanceof FragmentActivity) rechargeActiveTabsDialog.show();
        }
    }

    /**
     * Landscape gives the bar the fixed px_640 width, pinned to the parent's right edge. Portrait
     * gives it the full screen width and removes that rule, so the bar spans the screen again.
     */
    protected void updateViewLayout(boolean landscape) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        if (landscape) {
            params.width = DensityUtil.getSize(R.dimen.brivarix_px_640_w750);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            params.width = DensityUtil.width();
            params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        setLayoutParams(params);
    }
}
