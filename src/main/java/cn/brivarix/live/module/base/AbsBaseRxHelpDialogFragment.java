/*
 * Base dialog fragment that sizes and places its window by screen orientation, inflates a layout
 * chosen by the subclass, and can listen on RxBus for pay requests. onCreate reads whether the
 * host activity asks for landscape and picks a style from that; onActivityCreated then applies
 * fullscreen in landscape, gravity and size through overridable hooks, and calls initSetup last.
 * RxBus registration starts in show and ends on dismiss, cancel or onDismiss, guarded by a flag,
 * and happens only when a subclass returns true from initRxBus. A received DoPayDialogEvent shows
 * a loading dialog, requests a prepay order over HTTP, then hands the reply to LivePay with this
 * fragment as pay result listener.
 */
package cn.brivarix.live.module.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.brivarix.live.api.LivePay;
import cn.brivarix.live.api.PayResultListener;
import cn.brivarix.live.bean.event.DoPayDialogEvent;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.AliPayResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.bean.resp.WxPayResp;
import cn.brivarix.live.task.AppHeartBeatTask;
import cn.brivarix.live.ui.dialog.LoadingDialog;
import cn.brivarix.live.ui.dialog.base.AbsBaseDialogFragment;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;

import lib.evvovo.common.R;

public abstract class AbsBaseRxHelpDialogFragment extends DialogFragment implements View.OnClickListener, PayResultListener {
    protected static final String TAG = "App/" + AbsBaseDialogFragment.class.getSimpleName();
    protected Context mContext;
    protected View mRootView;
    /**
     * Created lazily by registerRxBus the first time initRxBus returns true; it remembers the last
     * pay event received.
     */
    private EventHelp mEventHelp;
    /**
     * Public so callers may also set it directly; onDismiss forwards to it before dropping the
     * RxBus registration.
     */
    public DialogInterface.OnDismissListener mOnDismissListener;
    /**
     * Whether mEventHelp and this fragment are currently registered on RxBus, so repeated register
     * or unregister calls change nothing.
     */
    private boolean registered;
    /**
     * At most one loading dialog is tracked; showProgressDialog dismisses the previous one before
     * building a new one.
     */
    private LoadingDialog mProgressDialog;

    @Override
    public void dismiss() {
        // Dismissing with state loss allowed means a call after the host has saved its state does
        // not throw; the RxBus registration is dropped afterwards.
        super.dismissAllowingStateLoss();
        registerRxBus(false);
    }

    /**
     * Style for portrait; onCreate picks between this and getLandScreenDialogStyle before the
     * dialog exists.
     */
    protected int getDialogStyle() {
        return R.style.brivarix_DialogStyleRight;
    }

    protected int getLandScreenDialogStyle() {
        return R.style.brivarix_DialogStyleRight;
    }

    /**
     * Subclasses return true to take part in RxBus; with the default false, registerRxBus does
     * nothing at all, not even create mEventHelp.
     */
    protected boolean initRxBus() {
        return false;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancel also unregisters; because of the registered flag, any later unregister from
        // dismiss paths is a no-op.
        registerRxBus(false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
        registerRxBus(false);
    }

    /**
     * Landscape default: fixed width from a dimension resource and full height, matching the END
     * gravity set in handleWindow.
     */
    protected void handleLandscapeLayoutParams(WindowManager.LayoutParams lp) {
        lp.width = DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_640_w750);
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    /**
     * Portrait default: full width and a fixed height from a dimension resource, matching the
     * BOTTOM gravity.
     */
    protected void handlePrtraitLayoutParams(WindowManager.LayoutParams lp) {
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_572_w750);
    }

    /**
     * Chooses by landScreen, which is only set in onCreate, so this must run after onCreate.
     */
    private void handleLayoutParams(WindowManager.LayoutParams lp) {
        if (landScreen) {
            handleLandscapeLayoutParams(lp);
        } else {
            handlePrtraitLayoutParams(lp);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(bindContentView(), container);
        // initView runs on the inflated root before onActivityCreated configures the window, so
        // views exist when setClickListener by id is called from it.
        initView(mRootView);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        // The fullscreen flag is applied only in landscape and only when the window exists.
        if (landScreen && window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        handleWindow(window);
        if (window != null) {
            // The attributes are changed by the orientation hook and then written back with
            // setAttributes so the window applies the new size.
            WindowManager.LayoutParams attributes = window.getAttributes();
            handleLayoutParams(attributes);
            window.setAttributes(attributes);
        }
        // Runs last, after the window has its final gravity and size.
        initSetup();
    }

    /**
     * True only when the host activity requested SCREEN_ORIENTATION_LANDSCAPE at creation; other
     * values, for example sensor landscape, count as portrait.
     */
    private boolean landScreen;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is kept as mContext; the loading dialog and both pay calls use it, and the
        // Alipay path casts it to Activity.
        mContext = getActivity();
        landScreen = getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        // setStyle has to be called here, before the dialog is created, for the chosen style to
        // take effect.
        setStyle(DialogFragment.STYLE_NORMAL, landScreen ? getLandScreenDialogStyle() : getDialogStyle());
    }

    /**
     * Landscape dialogs are pinned to the end edge, portrait ones to the bottom.
     */
    protected void handleWindow(Window window) {
        if (landScreen) {
            window.setGravity(Gravity.END);
        } else {
            window.setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * Makes this fragment the click handler of each given view; onClick is empty here so
     * subclasses override it.
     */
    protected void setClickListener(View... views) {
        if (views != null && views.length > 0)
            for (View view : views) {
                view.setOnClickListener(this);
            }
    }

    /**
     * Looks ids up in mRootView, so it has no effect before onCreateView; ids not found are
     * skipped.
     */
    protected void setClickListener(@IdRes int... ids) {
        if (mRootView != null && ids != null && ids.length > 0)
            for (int id : ids) {
                View view = mRootView.findViewById(id);
                if (view != null) {
                    view.setOnClickListener(this);
                }
            }
    }

    protected void initView(View v) {

    }

    protected abstract int bindContentView();

    protected void initSetup() {
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Pending transactions are flushed first so findFragmentByTag sees fragments added by
        // earlier commits. No fragment with the tag means add, this fragment already holding it
        // means show again, and another fragment holding it means return without registering on
        // RxBus.
        manager.executePendingTransactions();
        FragmentTransaction transaction = manager.beginTransaction();
        if (manager.findFragmentByTag(tag) == null) {
            transaction.add(this, tag);
        } else if (manager.findFragmentByTag(tag) == this) {
            transaction.show(this);
        } else {
            return;
        }
        // Committing with state loss allowed keeps show from throwing after the host has saved its
        // state.
        transaction.commitAllowingStateLoss();
        registerRxBus(true);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.mOnDismissListener = onDismissListener;
    }

    public void hideSoftInput() {
        try {
            // Hides the keyboard only when the decor view has a window token; any exception, for
            // example with no dialog yet, is logged instead of thrown.
            View peekDecorView = getDialog().getWindow().peekDecorView();
            if (peekDecorView != null && peekDecorView.getWindowToken() != null) {
                ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(peekDecorView.getWindowToken(), 0);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "hideSoftInput() catch a exception : " + e.getMessage());
        }
    }
    /**
     * Cancelable loading dialog with an empty message.
     */
    public void showProgressDialog() {
        showProgressDialog("");
    }


    public void showProgressDialog(boolean cancelable) {
        showProgressDialog("", cancelable);
    }

    public void showProgressDialog(String msg) {
        showProgressDialog(msg, true);
    }

    public void showProgressDialog(String msg, boolean cancelable) {
        // Does nothing without mContext; an existing loading dialog is dismissed and replaced, so
        // only one is tracked.
        if (mContext != null) {
            dismissProgressDialog();
            mProgressDialog = new LoadingDialog.Builder(mContext, R.style.brivarix_loading_pb_big)
                    .setMessage(msg)
                    .setCancelable(cancelable)
                    .build();
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        }
    }

    public void dismissProgressDialog() {
        // Clears the field after dismissing, so repeated calls do nothing.
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing())
                mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Separate subscriber registered on RxBus next to the fragment; it receives DoPayDialogEvent
     * on the main thread and keeps the last one.
     */
    private class EventHelp {
        private DoPayDialogEvent mDoPayDialogEvent;

        @Subscribe(thread = EventThread.MAIN_THREAD)
        public void pay(DoPayDialogEvent event) {
            mDoPayDialogEvent = event;
            showProgressDialog();
            // Type 0 goes to WeChat pay; every other value goes to Alipay.
            if (event.type == 0) {
                doWXPay(event.item, event.price);
            } else {
                doAlipay(event.item, event.price);
            }
        }

        private void doAlipay(int item, int price) {
            // Prepay request for price and item; the constant 5 and the room id from
            // AppHeartBeatTask, cast to int, are passed as given.
            NetWorkWarpper.getAliPrePay(price, item, 5, (int) AppHeartBeatTask.getRid(), new HttpHandler<AliPayResp>() {
                @Override
                public void onFailure(ServerTip serverTip) {
                    // The base handler's onFailure runs first; here only the loading dialog is
                    // closed.
                    super.onFailure(serverTip);
                    dismissProgressDialog();
                }

                @Override
                public void onSuccess(ServerTip serverTip, AliPayResp data) {
                    // The loading dialog closes before LivePay starts, and this fragment is then
                    // set as pay result listener, so its onPaySuccess or onPayFailed receives the
                    // outcome.
                    dismissProgressDialog();
                    LivePay.aliPay((Activity) mContext, data.param, 0, null);
                    LivePay.setPayResultListener(AbsBaseRxHelpDialogFragment.this);
                }
            });
        }

        private void doWXPay(int item, int price) {
            NetWorkWarpper.getPrePay(price, item, 5, (int) AppHeartBeatTask.getRid(), new HttpHandler<WxPayResp>() {
                @Override
                public void onFailure(ServerTip serverTip) {
                    super.onFailure(serverTip);
                    dismissProgressDialog();
                }

                @Override
                public void onSuccess(ServerTip serverTip, WxPayResp data) {
                    dismissProgressDialog();
                    LivePay.wxPay(mContext, data, 0, null);
                    LivePay.setPayResultListener(AbsBaseRxHelpDialogFragment.this);
                }
            });
        }

        public DoPayDialogEvent getDoPayDialogEvent() {
            return mDoPayDialogEvent;
        }
    }

    /**
     * Empty defaults for subclasses that react to the pay outcome.
     */
    @Override
    public void onPaySuccess() {

    }

    @Override
    public void onPayFailed() {

    }

    /**
     * Null until registerRxBus has run with initRxBus true, and null until a pay event arrives.
     */
    public DoPayDialogEvent getDoPayDialogEvent() {
        return mEventHelp != null ? mEventHelp.getDoPayDialogEvent() : null;
    }

    public void registerRxBus(boolean registered) {
        if (initRxBus()) {
            if (mEventHelp == null) {
                mEventHelp = new EventHelp();
            }
            if (registered) {
                if (!this.registered) {
                    this.registered = true;
                    RxBus.get().register(mEventHelp);
                    RxBus.get().register(this);
                }
            } else {
                if (this.registered) {
                    this.registered = false;
                    RxBus.get().unregister(mEventHelp);
                    RxBus.get().unregister(this);
                }
            }
        }
    }
}
