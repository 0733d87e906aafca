/*
 * A base dialog fragment for commodity management, with separate styles for portrait and
 * landscape, built around a bean created from a tuid. Callers run createDialogBean before
 * getBundle or showing; onCreate rebuilds the bean from a saved tuid and dismisses when no bean
 * exists, and onSaveInstanceState writes the tuid back. Subclasses give the title and parameters
 * through getTitle and intParam. A global layout listener scrolls the content up by however much
 * the visible window bottom has shrunk since the first layout.
 */
package cn.brivarix.live.module.commerce.base.dialog.commodity;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.module.commerce.base.dialog.commodity.bean.BaseCommodityManageDialogBean;
import cn.brivarix.live.ui.dialog.base.AbsBaseDialogFragment;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.DividerUtils;

import java.util.Arrays;


import app.util.ScreenUtils;

/**
 * 商品管理弹框
 */
public abstract class BaseCommodityManageDialog extends AbsBaseDialogFragment {

    private static final String TAG = "BaseCommodityManageDialog";

    public static final String BUNDLE_DIALOG_BEAN = "BUNDLE_DIALOG_BEAN";
    /**
     * Saved-state key for the tuid; onCreate reads it back with -1 meaning absent.
     */
    public static final String SAVE_INSTANCE_TUID = "SAVE_INSTANCE_TUID";

    static String getTagName() {
        return TAG;
    }

    private TextView mTvTitle;
    private TextView mTvMyOrder;
    private BaseCommodityManageDialogBean mDialogBean;

    /**
     * Must run before getBundle or onSaveInstanceState, which both dereference the bean.
     */
    public void createDialogBean(long tuid) {
        mDialogBean = BaseCommodityManageDialogBean.create(tuid);
    }

    public Bundle getBundle() {
        return mDialogBean.addToBundle(new Bundle());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            long tuid = savedInstanceState.getLong(SAVE_INSTANCE_TUID, -1);
            // -1 marks a missing key; in that case any bean set earlier by createDialogBean is
            // kept.
            if (tuid != -1) {
                mDialogBean = BaseCommodityManageDialogBean.create(tuid);
            }
        }
        // Neither createDialogBean nor saved state gave a bean, so the dialog closes instead of
        // running without one.
        if (mDialogBean == null) {
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(SAVE_INSTANCE_TUID, mDialogBean.getTuid());
    }

    @Override
    protected void initSetup() {
        super.initSetup();
        intParam();
        initListener();
    }

    @Override
    protected int bindContentView() {
        return R.layout.dialog_commodity_manager;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        mTvTitle = view.findViewById(R.id.fl_dialog_fragment_commodity_manager_title);
        mTvMyOrder = view.findViewById(R.id.fl_dialog_fragment_commodity_manager_my_order);

        // getTitle is the subclass hook for the header text.
        mTvTitle.setText(getTitle());
        addLayoutListener(view);
    }

    /**
     * 设置我的订单是否可见
     */
    public void setMyOrderVisible(boolean show) {
        // Before initView has found the view, this call has no effect.
        if (mTvMyOrder != null) {
            if (show) {
                mTvMyOrder.setVisibility(View.VISIBLE);
            } else {
                mTvMyOrder.setVisibility(View.GONE);
            }
        }
    }

    protected abstract void intParam();
    protected abstract String getTitle();

    @Override
    protected int getDialogStyle() {
        return R.style.brivarix_DialogStyleBottomTranslut;
    }

    @Override
    protected int getLandScreenDialogStyle() {
        return R.style.brivarix_DialogStyleRightTranslut;
    }

    @Override
    protected void handleWindow(Window window) {
        super.handleWindow(window);

    }

    @Override
    protected void handlePrtraitLayoutParams(WindowManager.LayoutParams lp) {
        super.handlePrtraitLayoutParams(lp);
        // In portrait the dialog takes full width and a fixed height from a dimension resource.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = DensityUtil.getSize(R.dimen.brivarix_px_920_w750);
    }

    protected void initListener() {

    }

    @IdRes
    public int getFragmentRootId() {
        return R.id.fl_dialog_fragment_commodity_manager;
    }

    @Override
    protected boolean initRxBus() {
        return true;
    }



    private void addLayoutListener(View view) {
        final View rootView = view;
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Per-listener state: the first visible bottom and whether it differed from the screen
            // height.
            private int mInitVisibleBottom;
            private boolean init;
            private boolean isNavigationBar;
            @Override
            public void onGlobalLayout() {
                //获取当前根视图在屏幕上显示的大小
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleBottom = r.bottom;
                if (!init) {
                    init = true;
                    mInitVisibleBottom = visibleBottom;
                    // The flag is true when the first visible bottom is not the full screen
                    // height.
                    isNavigationBar = mInitVisibleBottom != ScreenUtils.getScreenHeight();
                }
                // Example: first bottom 2200 and now 1400 gives 800; if the flag is set and the
                // navigation bar height is 130, 800 exceeds it and the scroll becomes 670.
                if (mInitVisibleBottom - visibleBottom > 0) {
                    int scrollHeight = mInitVisibleBottom - visibleBottom;
                    int navigationBarHeight = DividerUtils.getNavigationBarHeight(mContext);
                    if (isNavigationBar && scrollHeight > navigationBarHeight) {
                        scrollHeight = scrollHeight - DividerUtils.getNavigationBarHeight(mContext);
                    }
                    rootView.scrollTo(0, scrollHeight);
                }  else {
                    // When the visible bottom is back at or past its first value, the scroll
                    // resets to zero.
                    rootView.scrollTo(0, 0);
                }
            }
        });
    }


    /**
     * Scrolls so the bottom of inputLayout lines up with the visible window bottom, and removes
     * itself after its first call.
     */
    private void addTestLayoutListener(View view, final View inputLayout) {
        final View rootView = view;
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int mInitInvisibleHeight;
            private boolean init;
            @Override
            public void onGlobalLayout() {
                //获取当前根视图在屏幕上显示的大小
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                // Height of the part of the root view that lies below the visible frame.
                int invisibleHeight = rootView.getRootView().getHeight() - r.bottom;
                getTagName();
                if (!init) {
                    init = true;
                    mInitInvisibleHeight = invisibleHeight;
                }

                // Only a change of more than 100 pixels from the first value scrolls the view.
                if (Math.abs(mInitInvisibleHeight - invisibleHeight) > 100) {
                    int[] loc = new int[2];
                    inputLayout.getLocationInWindow(loc);
                    int screenHeight = inputLayout.getHeight() + loc[1];
                    // Example: inputLayout at y 1800 with height 100 ends at 1900; with a visible
                    // bottom of 1400 the view scrolls by 500.
                    int distance = screenHeight - r.bottom;
                    rootView.scrollTo(0, distance);
                    getTagName();
                    Arrays.toString(loc);
                    r.toString();
                }  else {
                    rootView.scrollTo(0, 0);
                }
                // Removed here, so the listener runs for a single layout pass.
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }
}
