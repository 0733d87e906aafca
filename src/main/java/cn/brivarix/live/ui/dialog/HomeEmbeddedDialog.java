/*
 * Shows one or more popup configurations as swipeable full-image pages in a horizontal ViewPager2,
 * with a row of indicator dots and a close button. The constructors fill mPopupConfigs, and they
 * clear canLoop when there is at most one page. onCreate builds the pager, the adapter and the
 * dots, then registers a page callback that keeps the dots in step and starts or stops a
 * three-second auto-advance timer as the scroll state changes. show starts the timer and, on
 * Android Q and later, ties it to the host activity's resume and pause; dismiss removes the
 * callbacks and the timer.
 */
package cn.brivarix.live.ui.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.EmbeddedWindowHomeResp;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.ui.widget.ShapeView;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.ToastUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observer;
import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

/**
 * A tap on a page applies that page's settings but does not dismiss the dialog; the close button
 * does that.
 */
public class HomeEmbeddedDialog extends BaseDialog {

    /**
     * A null bean leaves the list empty, so onCreate's checkInit dismisses the dialog instead of
     * building it.
     */
    public HomeEmbeddedDialog(Context context, EmbeddedWindowHomeResp.PopupConfigBean popupConfigBean) {
        super(context);
        if (popupConfigBean != null) {
            mPopupConfigs.clear();
            mPopupConfigs.add(popupConfigBean);
        }
        // Field initializers have already run at this point, so this overrides the default true;
        // with one page the adapter reports a single item and no timer is armed.
        if (mPopupConfigs.size() <= 1) {
            canLoop = false;
        }
    }

    /**
     * Copies the given list's elements, so later additions or removals in the caller's list don't
     * reach the dialog; a null or empty list ends with checkInit dismissing the dialog.
     */
    public HomeEmbeddedDialog(Context context, ArrayList<EmbeddedWindowHomeResp.PopupConfigBean> popupConfigs) {
        super(context);
        if (popupConfigs != null) {
            mPopupConfigs.clear();
            mPopupConfigs.addAll(popupConfigs);
        }
        if (mPopupConfigs.size() <= 1) {
            canLoop = false;
        }
    }

    /**
     * Read by the adapter and the page callback, which both map pager positions onto its indices;
     * the dot row is built from its size once, in onCreate.
     */
    private ArrayList<EmbeddedWindowHomeResp.PopupConfigBean> mPopupConfigs = new ArrayList<>();
    /**
     * Binds each pager position to a config; it keeps the list object the dialog passes in rather
     * than a copy.
     */
    class _EmbeddedPageAdapter extends RecyclerView.Adapter<_EmbeddedPageAdapter._MyViewHolder>{
        Context context;
        /**
         * Defaults to true; onCreate overwrites it from the dialog's canLoop before the adapter is
         * attached.
         */
        boolean canLoop = true;
        ArrayList<EmbeddedWindowHomeResp.PopupConfigBean> itemList = new ArrayList<>();
        public _EmbeddedPageAdapter(Context context,ArrayList<EmbeddedWindowHomeResp.PopupConfigBean> itemList) {
            this.context = context;
            this.itemList = itemList;
        }

        @Override
        public int getItemCount() {
            // In loop mode the pager reports Integer.MAX_VALUE items so it can keep advancing;
            // onBindViewHolder folds positions back onto the real list.
            if (canLoop) {
                return Integer.MAX_VALUE;
            } else {
                return itemList.size();
            }
        }

        @Override
        public void onBindViewHolder(@NonNull _MyViewHolder holder, int position) {
            int realPos = position;
            if (canLoop) {
                // Folds a virtual position onto a config; for example, with 3 configs position 7
                // gives index 1.
                realPos = position % itemList.size();
            }
            final EmbeddedWindowHomeResp.PopupConfigBean item = itemList.get(realPos);
            // The listener captures this position's item, and each rebind of a recycled holder
            // installs a new listener for the new item.
            holder.mIvBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A forbidPopup flag of 1 is passed on by pid before either branch below, so
                    // it applies whether the tap shows a toast or dispatches an action.
                    if (item.getForbidPopup() == 1) {
                        NetWorkWarpper.setForbidPopup(item.getPid());
                    }
                    // A closePopup value of 1 means the tap only shows the item's toast, if there
                    // is one, and fires no event or action.
                    if (item.getClosePopup() == 1) {
                        if (!TextUtils.isEmpty(item.getToast())) {
                            ToastUtils.showLong(item.getToast());
                        }
                    } else {
                        EventReport.onEvent(mContext, "embeddedpopup_show", "点击按钮");
                        // Any exception from dispatching the action is swallowed, so the tap
                        // handler returns normally.
                        try {
                            JmpManager.tryDispatchEvent(mContext, item.getAction());
                        } catch (Exception ex) {}
                    }
                }
            });
            // Loads the page's second background image URL into the holder's ImageView on every
            // bind.
            SupperImageLoader.with(context).url(item.getBgImageUrl2()).imageView(holder.mIvBg).load();
        }

        @NonNull
        @Override
        public _MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with no parent and then given match-parent params in both directions,
            // because ViewPager2 requires its pages to fill the pager.
            ViewGroup itemView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_home_embedded, null);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            return new _MyViewHolder(itemView);
        }

        class _MyViewHolder extends RecyclerView.ViewHolder {
            ImageView mIvBg;
            public _MyViewHolder(@NonNull View itemView) {
                super(itemView);
                mIvBg=itemView.findViewById(R.id.iv_bg);
            }
        }
    }

    /**
     * Returns false and dismisses when there is nothing to show; onCreate then stops before
     * setContentView, so mViewPager stays null.
     */
    private boolean checkInit() {
        if (mPopupConfigs == null || mPopupConfigs.isEmpty()) {
            dismiss();
            return false;
        }
        return true;
    }

    private ViewPager2 mViewPager;

    /**
     * Holds the pending auto-advance timer so that stopAutoPage can cancel it; it is replaced each
     * time startAutoPage subscribes.
     */
    private Disposable autoPageDisposable;

    /**
     * Schedules one page advance three seconds out, and only when there is more than one config,
     * the pager is built and loop mode is on. The advance repeats through the page callback: the
     * smooth scroll ends in the idle state, and that handler calls this method again.
     */
    private void startAutoPage() {
        if (mPopupConfigs != null && mPopupConfigs.size()>1 && mViewPager!=null && canLoop) {
            // Cancels any pending timer first, so repeated calls from show, resume and idle never
            // stack two advances.
            stopAutoPage();
            Observable.timer(3, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // The disposable arrives here at subscription, before the timer fires,
                            // so stopAutoPage can cancel it straight away.
                            autoPageDisposable=d;
                        }

                        @Override
                        public void onNext(Long aLong) {
                            if (mViewPager!=null) {
                                // Next virtual position; Integer.MAX_VALUE is one past the last
                                // index of the looped item count, so it wraps to 0.
                                int pos = mViewPager.getCurrentItem()+1;
                                if (pos == Integer.MAX_VALUE){
                                    pos = 0;
                                }
                                mViewPager.setCurrentItem(pos,true);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    private void stopAutoPage() {
        if (autoPageDisposable != null) {
            if (!autoPageDisposable.isDisposed()) {
                autoPageDisposable.dispose();
            }
        }
    }

    /**
     * Dot height and unselected width; the radius is half of it, which makes unselected dots
     * round.
     */
    private int dotNormalWidth = DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_12_w750);
    /**
     * Gap applied on both the left and the right of each dot.
     */
    private int dotWidthMargin = DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_4_w750);
    /**
     * Width of the selected dot, which stretches it into a pill at the same height.
     */
    private int dotSelectWidth = DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_36_w750);
    /**
     * Width of the ring drawn around unselected dots; the selected dot has none.
     */
    private int dotStrokeWidth = DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_2_w750);

    /**
     * onCreate copies this into the adapter, so changing it after onCreate doesn't reach the
     * adapter.
     */
    public boolean canLoop = true;

    /**
     * Created in onCreate and kept so that dismiss can unregister it.
     */
    private ViewPager2.OnPageChangeCallback pageChangeCallback;

    @Override
    public void dismiss() {
        super.dismiss();
        // Looks the pager up again instead of using the field; it is null if onCreate returned
        // early, and the timer and lifecycle callbacks are removed either way.
        final ViewPager2 mViewPager = (ViewPager2) findViewById(R.id.viewpager);
        if (mViewPager!=null) {
            mViewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        }
        stopAutoPage();
        // Activity-level lifecycle registration exists only from Android Q (API 29), hence the
        // version check that matches the one in show.
        if (mContext instanceof AppCompatActivity ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ((AppCompatActivity)mContext).unregisterActivityLifecycleCallbacks(lifecycleCallBack);
            }
        }
    }

    @Override
    public int getPortraitTheme() {
        return R.style.brivarix_dialog_no_bg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no configs the dialog was already dismissed inside checkInit, and none of the views
        // below are set up.
        if (!checkInit()) {
            return;
        }
        setContentView(R.layout.dialog_home_embedded);
        setBackgroundAlpha(0.7f);
        // Neither back nor an outside touch closes the dialog; only the close button calls
        // dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mViewPager=(ViewPager2) findViewById(R.id.viewpager);
        // Keeps up to N pages on each side of the current one laid out, where N is the config
        // count; checkInit guarantees N is at least 1, which ViewPager2 requires.
        mViewPager.setOffscreenPageLimit(mPopupConfigs.size());
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // ViewPager2's first child is its internal RecyclerView, which draws its own overscroll
        // glow, so the mode is set on it too.
        View child = mViewPager.getChildAt(0);
        if (child instanceof RecyclerView) {
            child.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        mViewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        _EmbeddedPageAdapter adapter = new _EmbeddedPageAdapter(getContext(),mPopupConfigs);
        // Copies the loop flag before attaching the adapter, so getItemCount gives the right
        // answer from the first layout.
        adapter.canLoop=this.canLoop;
        mViewPager.setAdapter(adapter);
        final LinearLayout mLLdot = (LinearLayout) findViewById(R.id.ll_dot);
        mLLdot.removeAllViews();
        // A single config gets no dots, and the page callback skips its updates when there are
        // fewer than two.
        if (mPopupConfigs.size()>1) {
            for (int i = 0; i < mPopupConfigs.size(); i++) {
                int tmp = dotNormalWidth;
                ShapeView dot = new ShapeView(getContext());
                dot.setBackgroundColor(Color.GREEN);
                dot.setStrokeColor(0x65ffffff);
                dot.setRadius(dotNormalWidth/2);
                // The first dot starts selected because the pager starts at position 0, which maps
                // to config 0 in both modes.
                if (i == 0) {
                    tmp = dotSelectWidth;
                    dot.setStrokeWidth(0);
                    dot.setSolidColor(Color.WHITE);
                } else {
                    dot.setStrokeWidth(dotStrokeWidth);
                    dot.setSolidColor(Color.TRANSPARENT);
                }
                dot.show();
                // The width is dotSelectWidth for the selected dot and dotNormalWidth for the
                // others; the height is always dotNormalWidth.
                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(tmp, dotNormalWidth);
                lp2.leftMargin = lp2.rightMargin = dotWidthMargin;
                dot.setLayoutParams(lp2);
                mLLdot.addView(dot);
            }
        }

        pageChangeCallback = new ViewPager2.OnPageChangeCallback(){
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                switch (state) {
                    // Idle re-arms the timer, including after the timer's own smooth scroll;
                    // dragging cancels it so the pager doesn't jump while the user swipes;
                    // settling changes nothing.
                    case ViewPager2.SCROLL_STATE_IDLE:
                        startAutoPage();
                        break;
                    case ViewPager2.SCROLL_STATE_DRAGGING:
                        stopAutoPage();
                        break;
                }
            }
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Maps the virtual position onto a dot; for example, with 4 configs position 9
                // selects dot 1, which is widened and filled while the rest revert to rings.
                int realPos = position;
                if (canLoop) {
                    realPos=realPos % mPopupConfigs.size();
                }
                if (mLLdot.getChildCount() > 1){
                    for (int i = 0; i < mLLdot.getChildCount(); i++) {
                        ShapeView iv = (ShapeView) mLLdot.getChildAt(i);
                        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) iv.getLayoutParams();
                        if (i == realPos) {
                            lp2.width = dotSelectWidth;
                            iv.setStrokeWidth(0);
                            iv.setSolidColor(Color.WHITE);
                        } else {
                            lp2.width = dotNormalWidth;
                            iv.setStrokeWidth(dotStrokeWidth);
                            iv.setSolidColor(Color.TRANSPARENT);
                        }
                        iv.setLayoutParams(lp2);
                        iv.show();
                    }
                }
            }
        };
        mViewPager.registerOnPageChangeCallback(pageChangeCallback);
    }

    /**
     * super.show runs onCreate on the first call, so mViewPager is set by here unless checkInit
     * failed.
     */
    @Override
    public void show() {
        super.show();
        startAutoPage();
        // Registering only when the pager exists means a dialog that dismissed itself in checkInit
        // never watches the activity.
        if (mContext instanceof AppCompatActivity && mViewPager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ((AppCompatActivity)mContext).registerActivityLifecycleCallbacks(lifecycleCallBack);
            }
        }
    }

    @Override
    public int windowHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int windowWidth() {
        return DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_590_w750);
    }

    /**
     * Registered on the host activity, so it follows only that activity: resuming re-arms the
     * auto-advance, pausing cancels it, and the other events are ignored.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallBack=new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            startAutoPage();
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
            stopAutoPage();
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
        }
    };

}
