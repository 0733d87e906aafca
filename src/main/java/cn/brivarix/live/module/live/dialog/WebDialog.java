/*
 * Shows a web page in a dialog window whose gravity, offset, size and enter animation come from
 * LiveWebParams percentages, with an optional transparent full-bleed style. The constructor picks
 * a theme, onCreate inflates the layout, wires close and error callbacks, loads the target URL and
 * applies window attributes; resetLiveWebParams repeats the last two steps for new params. show
 * and dismiss log the target and, when a subclass enables it through initRxBus, register and
 * unregister a pay/share helper, the dialog itself and an optional subclass object on RxBus. A pay
 * event shows a loading dialog, requests a prepay order, then hands the response to LivePay with
 * this dialog as result listener, which dismiss clears.
 */
package cn.brivarix.live.module.live.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import cn.brivarix.live.R;
import cn.brivarix.live.api.LivePay;
import cn.brivarix.live.api.PayResultListener;
import cn.brivarix.live.bean.ShareInfo;
import cn.brivarix.live.bean.event.DoPayDialogEvent;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.AliPayResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.bean.resp.WxPayResp;
import cn.brivarix.live.module.live.bean.LiveWebParams;
import cn.brivarix.live.task.AppHeartBeatTask;
import cn.brivarix.live.ui.activity.BaseActivity;
import cn.brivarix.live.ui.dialog.LoadingDialog;
import cn.brivarix.live.ui.widget.ExWebView;
import cn.brivarix.live.util.LiveShare;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.network.HttpHandler;
import cn.brivarix.live.xlog.XLogUtils;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import app.util.ScreenUtils;

public class WebDialog extends Dialog implements PayResultListener {
    /*
     * WebDialog
     * 加载 H5 页面的弹窗，按 LiveWebParams 控制位置、大小和动画
     */

    final protected Context mContext;
    /**
     * Loading spinner shown during prepay requests; only one is tracked, because
     * showProgressDialog dismisses the previous one first.
     */
    private LoadingDialog mProgressDialog;

    /**
     * Supplies the URL, placement, size and transparency; resetLiveWebParams replaces it.
     */
    protected LiveWebParams mLiveWebParams;
    private int mType;

    protected ExWebView mWebView;

    /**
     * True when the host Activity requested landscape orientation at construction; it chooses
     * between the landscape and portrait theme hooks.
     */
    private boolean landScreen;

    /**
     * Created lazily by the first registerRxBus call when initRxBus returns true; it also keeps
     * the last pay event.
     */
    private EventHelp mEventHelp;
    /**
     * Extra RxBus subscriber taken from registerCustomObject in onCreate; it is registered and
     * unregistered together with the helper.
     */
    private Object mCustomObject;
    /**
     * Keeps register and unregister calls paired when show or dismiss run more than once.
     */
    private boolean registered;

    public WebDialog(@NonNull Context context, LiveWebParams liveWebParams) {
        // The type defaults to 0.
        this(context, liveWebParams, 0);
    }

    public WebDialog(@NonNull Context context, LiveWebParams liveWebParams, int type) {
        super(context, R.style.DialogTransparent);
        this.mContext = context;
        this.mLiveWebParams = liveWebParams;
        this.mType = type;
        // Runs before onCreate, so the theme is set on the context before the content view is
        // inflated.
        loadTheme();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.brivarix_live_web_dialog);

        mWebView = findViewById(R.id.live_web_view);
        //透明源样式处理
        if (mLiveWebParams.transBackground) {
            mWebView.progressHide = true;
            mWebView.getWebView().setBackgroundColor(0);
        }
        mWebView.setJsActionListener(new ExWebView.OnJsActionListener() {
            @Override
            public void onClosePage() {
                super.onClosePage();
                // Dismissal is posted to the WebView's message queue instead of running inside the
                // JS callback.
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            }

            @Override
            public void onLoadError() {
                super.onLoadError();
                //透明源样式处理
                if (mLiveWebParams.transBackground && !mWebView.isLoadSuccessed) {
                    onClosePage();
                }
            }
        });
        // Set here, before show registers RxBus subscribers, so registerRxBus sees the custom
        // object.
        mCustomObject = registerCustomObject();
        setCanceledOnTouchOutside(true);
        // Both calls need mWebView from findViewById above; loadAttributes also uses it in
        // transparent mode.
        loadWebParams();
        loadAttributes();
    }

    private void loadTheme() {
        try {
            // If the context is not an Activity, the cast throws, the catch below absorbs it,
            // landScreen stays false and no theme is applied.
            landScreen = ((Activity) mContext).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            // Transparent mode skips the subclass themes entirely.
            if (mLiveWebParams.transBackground) {
                getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                return;
            }
            // A hook result of -1 means no override; otherwise the returned style is applied to
            // the dialog's context.
            if (landScreen && getLandscapeTheme() != -1)
                getContext().setTheme(getLandscapeTheme());
            else if (!landScreen && getPortraitTheme() != -1)
                getContext().setTheme(getPortraitTheme());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @StyleRes
    private int getAnimStyle(int gravity) {
        switch (gravity) {
            case 0:
            case 4:
            case 6:
                return lib.evvovo.common.R.style.DialogLeftToRight;

            case 1:
                return lib.evvovo.common.R.style.DialogTopToBottom;

            case 2:
            case 5:
            case 7:
                return lib.evvovo.common.R.style.DialogRightToLeft;

            case 3:
                return lib.evvovo.common.R.style.DialogBottomToTop;
        }
        return lib.evvovo.common.R.style.DialogCenterAlpha;
    }

    /**
     * Codes 0–3 map to a single edge (left, top, right, bottom), codes 4–7 map to corners, and any
     * other value centers the window.
     */
    private int getGravity(int g) {
        switch (g) {
            case 0:
                return Gravity.LEFT;
            case 1:
                return Gravity.TOP;
            case 2:
                return Gravity.RIGHT;
            case 3:
                return Gravity.BOTTOM;
            case 4:
                return Gravity.LEFT | Gravity.TOP;
            case 5:
                return Gravity.RIGHT | Gravity.TOP;
            case 6:
                return Gravity.LEFT | Gravity.BOTTOM;
            case 7:
                return Gravity.RIGHT | Gravity.BOTTOM;
        }
        return Gravity.CENTER;
    }

    /**
     * Does nothing when params are null. Offsets and sizes are percentages of the screen: on a
     * screen 1080 px wide, x=10 gives params.x = 0.10 × 1080 = 108 px from the gravity edge.
     */
    private void loadAttributes() {
        if (mLiveWebParams != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            int screenWidth = ScreenUtils.getScreenWidth();
            int screenHeight = ScreenUtils.getScreenHeight();
            params.gravity = getGravity(mLiveWebParams.getGravity());
            params.x = (int) (transPercent(mLiveWebParams.getX()) * screenWidth);
            params.y = (int) (transPercent(mLiveWebParams.getY()) * screenHeight);
            // A width or height of 100 or more becomes MATCH_PARENT; otherwise it is scaled, so
            // width 50 on 1080 px gives 540 px.
            params.width = mLiveWebParams.width >= 100 ? WindowManager.LayoutParams.MATCH_PARENT : (int) (transPercent(mLiveWebParams.getWidth()) * screenWidth);
            params.height = mLiveWebParams.height >= 100 ? WindowManager.LayoutParams.MATCH_PARENT : (int) (transPercent(mLiveWebParams.getHeight()) * screenHeight);
            //透明源样式处理
            if (mLiveWebParams.transBackground) {
                //webview root layout full screen
                mWebView.getRootView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                // Together with the layout flags above, this lets the transparent page draw behind
                // clear status and navigation bars.
                getWindow().setStatusBarColor(Color.TRANSPARENT);
                getWindow().setNavigationBarColor(Color.TRANSPARENT);
            }
            // The animation is chosen from the same gravity code, so the dialog slides in from the
            // edge it is anchored to.
            getWindow().setWindowAnimations(getAnimStyle(mLiveWebParams.getGravity()));
            getWindow().setAttributes(params);
        }
    }

    /**
     * Hook for subclasses to return a landscape style resource; -1 keeps the dialog's own style.
     */
    public int getLandscapeTheme() {
        return -1;
    }

    public int getPortraitTheme() {
        return -1;
    }

    /**
     * Before onCreate, mWebView is null and nothing loads; onCreate then loads whatever params are
     * current at that point.
     */
    private void loadWebParams() {
        if (mLiveWebParams != null && mWebView != null && mWebView.getWebView() != null) {
            mWebView.getWebView().loadUrl(mLiveWebParams.getTarget());
        }
    }

    public void destroyWebView() {
        if (mWebView != null) mWebView.destroyWebView();
    }

    /**
     * Hook: returning true makes show and dismiss manage RxBus subscriptions; the default false
     * turns registerRxBus into a no-op.
     */
    protected boolean initRxBus() {
        return false;
    }

    /**
     * Called once from onCreate; a non-null result is registered on RxBus next to the helper.
     */
    protected Object registerCustomObject() {
        return null;
    }

    /**
     * show passes true and dismiss passes false; the registered flag keeps the three register
     * calls and the three unregister calls paired.
     */
    private void registerRxBus(boolean register) {
        if (!initRxBus()) return;
        if (mEventHelp == null) mEventHelp = new EventHelp();
        if (register) {
            if (!registered) {
                registered = true;
                RxBus.get().register(mEventHelp);
                RxBus.get().register(this);
                if (mCustomObject != null) RxBus.get().register(mCustomObject);
            }
        } else {
            if (registered) {
                registered = false;
                RxBus.get().unregister(mEventHelp);
                RxBus.get().unregister(this);
                if (mCustomObject != null) RxBus.get().unregister(mCustomObject);
            }
        }
    }

    /**
     * Returns the latest pay event, or null if the helper was never created or no event has
     * arrived yet.
     */
    public DoPayDialogEvent getDoPayDialogEvent() {
        if (mEventHelp != null)
            return mEventHelp.getDoPayDialogEvent();
        return null;
    }

    /**
     * RxBus subscriber for pay requests and for share requests tagged EVENT_SHARE_INF5, both
     * delivered on the main thread.
     */
    private class EventHelp {
        private DoPayDialogEvent mDoPayDialogEvent;
        /**
         * Bound to whichever activity is current when the helper is created, which happens on the
         * first show with RxBus enabled.
         */
        private LiveShare shareUtils = new LiveShare(BaseActivity.getCurrentActivity());

        @Subscribe(thread = EventThread.MAIN_THREAD)
        public void pay(final DoPayDialogEvent doPayDialogEvent) {
            // Stored for getDoPayDialogEvent; type 0 goes to doWXPay and any other value goes to
            // doAlipay.
            mDoPayDialogEvent = doPayDialogEvent;
            showProgressDialog();
            if (doPayDialogEvent.type == 0) doWXPay(doPayDialogEvent.item, doPayDialogEvent.price);
            else doAlipay(doPayDialogEvent.item, doPayDialogEvent.price);
        }

        private void doWXPay(int item, int price) {
            // Requests a prepay order using price, item, a fixed 5 and the current rid cast to
            // int; the spinner closes on both success and failure.
            NetWorkWarpper.getPrePay(price, item, 5, (int) AppHeartBeatTask.getRid(), new HttpHandler<WxPayResp>() {
                @Override
                public void onSuccess(ServerTip tip, WxPayResp resp) {
                    dismissProgressDialog();
                    LivePay.wxPay(mContext, resp, 0, null);
                    // The dialog becomes the pay result listener only after a successful prepay;
                    // dismiss resets the listener to null.
                    LivePay.setPayResultListener(WebDialog.this);
                }

                @Override
                public void onFailure(ServerTip tip) {
                    super.onFailure(tip);
                    dismissProgressDialog();
                }
            });
        }

        private void doAlipay(int item, int price) {
            NetWorkWarpper.getAliPrePay(price, item, 5, (int) AppHeartBeatTask.getRid(), new HttpHandler<AliPayResp>() {
                @Override
                public void onSuccess(ServerTip tip, AliPayResp resp) {
                    dismissProgressDialog();
                    // This path requires mContext to be an Activity.
                    LivePay.aliPay((Activity) mContext, resp.param, 0, null);
                    LivePay.setPayResultListener(WebDialog.this);
                }

                @Override
                public void onFailure(ServerTip tip) {
                    super.onFailure(tip);
                    dismissProgressDialog();
                }
            });
        }

        public DoPayDialogEvent getDoPayDialogEvent() {
            return mDoPayDialogEvent;
        }

        @Subscribe(tags = {
                @Tag("EVENT_SHARE_INF5")}, thread = EventThread.MAIN_THREAD)
        public void shareInH5(ShareInfo info) {
            // Uses the info's own type as the share kind, with 0L as the last argument.
            shareUtils.share(info.type, info, 0L);
        }

    }

    /**
     * Converts a 0–100 percentage to a fraction, for example 25 → 0.25.
     */
    private float transPercent(int v) {
        return v / 100f;
    }

    /**
     * Pay results do nothing here; subclasses can override them to react.
     */
    @Override
    public void onPaySuccess() {

    }

    @Override
    public void onPayFailed() {

    }

    @Override
    public void show() {
        super.show();
        // The target stays empty when params are null, so logging does not dereference them.
        String target = "";
        if (mLiveWebParams != null) target = mLiveWebParams.getTarget();
        XLogUtils.e(
                getClass().getSimpleName(),
                getClass().getSimpleName() + "  " + target + "  call show");
        LogUtils.e(
                getClass().getSimpleName(),
                getClass().getSimpleName() + "  " + target + "  call show");
        // Runs after super.show, by which point onCreate has set mCustomObject.
        registerRxBus(true);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        String target = "";
        if (mLiveWebParams != null) target = mLiveWebParams.getTarget();
        XLogUtils.e(
                getClass().getSimpleName(),
                getClass().getSimpleName() + "  " + target + "  call dismiss");
        LogUtils.e(
                getClass().getSimpleName(),
                getClass().getSimpleName() + "  " + target + "  call dismiss");
        registerRxBus(false);
        // Clears the global pay listener, so results that arrive after dismissal no longer reach
        // this dialog.
        LivePay.setPayResultListener(null);
    }

    /**
     * Swaps the params and immediately reloads the URL and the window layout, which also works
     * while the dialog is showing.
     */
    public void resetLiveWebParams(LiveWebParams liveWebParams) {
        this.mLiveWebParams = liveWebParams;
        loadWebParams();
        loadAttributes();
    }

    public void reload() {
        if (mWebView != null) mWebView.reload();
    }

    public void reloadData() {
        if (mWebView != null && mWebView.getWebView() != null) {
            // Calls a page-defined webUpdate function without reloading the page; its result is
            // discarded.
            mWebView.getWebView().evaluateJavascript("javascript:webUpdate()", null);
        }
    }

    public void showProgressDialog() {
        showProgressDialog("");
    }

    public void showProgressDialog(boolean cancelable) {
        showProgressDialog("", cancelable);
    }

    public void showProgressDialog(String msg) {
        showProgressDialog(msg, true);
    }

    /**
     * Dismisses any earlier spinner first, so only the new one is tracked.
     */
    public void showProgressDialog(String msg, boolean cancelable) {
        dismissProgressDialog();
        mProgressDialog = new LoadingDialog.Builder(mContext,
                lib.evvovo.common.R.style.brivarix_loading_pb_big).setMessage(msg).setCancelable(cancelable).build();
        if (!mProgressDialog.isShowing())
            mProgressDialog.show();
    }

    /**
     * Does nothing when no spinner is tracked; the reference is cleared even if the dialog was
     * already hidden.
     */
    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            mProgressDialog = null;
        }
    }

    /**
     * Returns an empty string when there are no params; otherwise it reads the target field
     * directly.
     */
    public String getTarget() {
        if (mLiveWebParams == null)
            return "";
        return mLiveWebParams.target;
    }
}
