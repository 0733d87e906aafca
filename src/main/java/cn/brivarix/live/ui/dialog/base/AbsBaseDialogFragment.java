/*
 * Base DialogFragment that sizes and places its window according to screen orientation, and can
 * tie RxBus registration to showing and dismissing. onCreate reads the host activity's requested
 * orientation once into landScreen and picks a style. onCreateView inflates the subclass layout
 * from bindContentView and calls initView. onActivityCreated then applies fullscreen, gravity and
 * width/height through overridable hooks before calling initSetup. show adds or reshows the
 * fragment under a tag and registers with RxBus, while dismiss, onDismiss and onCancel unregister;
 * the registered flag makes the repeated calls harmless.
 */
package cn.brivarix.live.ui.dialog.base;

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

import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.LogUtils;

import com.hwangjr.rxbus.RxBus;

import lib.evvovo.common.R;

public abstract class AbsBaseDialogFragment extends DialogFragment implements View.OnClickListener {
    protected static final String TAG = "App/" + AbsBaseDialogFragment.class.getSimpleName();
    protected Context mContext;
    protected View mRootView;
    /**
     * Called from onDismiss after the superclass has handled the dismissal.
     */
    public DialogInterface.OnDismissListener mOnDismissListener;

    /**
     * Set in onCreate. It is true only when the activity requested exactly
     * SCREEN_ORIENTATION_LANDSCAPE, so every other orientation value counts as portrait.
     */
    private boolean landScreen;
    /**
     * Prevents registering with RxBus twice, or unregistering when not registered.
     */
    private boolean registered;

    protected abstract int bindContentView();

    /**
     * By default both style hooks return the same style; subclasses override them to differ by
     * orientation.
     */
    protected int getLandScreenDialogStyle() {
        return R.style.brivarix_DialogStyleRight;
    }

    protected int getDialogStyle() {
        return R.style.brivarix_DialogStyleRight;
    }

    /**
     * Read on every registerRxBus call, so its answer must stay constant; if it turns false after
     * registering, the later unregister is skipped.
     */
    protected boolean initRxBus() {
        return false;
    }

    protected void initView(View view) {
        // 子类可定制
    }

    protected void initSetup() {
        // 子类可定制
    }

    /**
     * Every entry must be non-null; unlike the id overload, entries are not checked.
     */
    protected void setClickListener(View... views) {
        if (views != null && views.length > 0) {
            for (View view : views) {
                view.setOnClickListener(this);
            }
        }
    }

    /**
     * Portrait default is full width with a fixed height from a dimen, and handleWindow pins it to
     * the bottom.
     */
    protected void handlePrtraitLayoutParams(WindowManager.LayoutParams params) {
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = DensityUtil.getSize(R.dimen.brivarix_px_572_w750);
    }

    /**
     * Landscape default is a fixed width with full height, and handleWindow places it against the
     * END edge.
     */
    protected void handleLandscapeLayoutParams(WindowManager.LayoutParams params) {
        params.width = DensityUtil.getSize(R.dimen.brivarix_px_640_w750);
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    /**
     * Sets gravity to END in landscape and BOTTOM in portrait.
     */
    protected void handleWindow(Window window) {
        if (landScreen) {
            window.setGravity(Gravity.END);
        } else {
            window.setGravity(Gravity.BOTTOM);
        }
    }

    private void handleLayoutParams(WindowManager.LayoutParams params) {
        if (landScreen) {
            handleLandscapeLayoutParams(params);
        } else {
            handlePrtraitLayoutParams(params);
        }
    }

    /**
     * Works only after onCreateView has set mRootView; ids with no matching view are skipped.
     */
    protected void setClickListener(@IdRes int... ids) {
        if (mRootView != null && ids != null && ids.length > 0) {
            View view;
            for (int id : ids) {
                view = mRootView.findViewById(id);
                if (view != null) {
                    view.setOnClickListener(this);
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Sampled once per fragment instance; a later rotation leaves landScreen unchanged unless
        // the fragment is recreated.
        landScreen = getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        // Runs in onCreate because DialogFragment applies the style only when the dialog is
        // created afterwards.
        setStyle(STYLE_NORMAL, landScreen ? getLandScreenDialogStyle() : getDialogStyle());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The two-argument inflate attaches the layout to container when container is non-null,
        // and in that case returns the container rather than the layout root.
        mRootView = inflater.inflate(bindContentView(), container);
        initView(mRootView);
        return mRootView;
    }

    @Override
    public void onClick(View v) {
        // 点击事件
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Window changes happen here because the dialog and its window exist only after
        // onCreateDialog has run.
        Window window = getDialog().getWindow();
        if (landScreen && window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        handleWindow(window);
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            handleLayoutParams(params);
            window.setAttributes(params);
        }
        initSetup();
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        mOnDismissListener = dismissListener;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Flushes pending transactions first, so findFragmentByTag sees a fragment added by an
        // earlier show whose commit was still pending.
        manager.executePendingTransactions();
        FragmentTransaction transaction = manager.beginTransaction();
        if (manager.findFragmentByTag(tag) == null) {// 避免重复show
            transaction.add(this, tag);
        } else if (manager.findFragmentByTag(tag) == this) {
            transaction.show(this);
        } else {
            return;
        }
        // Allows the commit after the host has saved its state, where commit() would throw.
        transaction.commitAllowingStateLoss();

        registerRxBus(true);
    }

    @Override
    public void dismiss() {
        // Uses the state-loss variant so dismissing after onSaveInstanceState does not throw.
        super.dismissAllowingStateLoss();
        registerRxBus(false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
        // Also runs after dismiss(); the registered flag turns this second unregister into a
        // no-op.
        registerRxBus(false);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        registerRxBus(false);
    }

    /**
     * Registration happens only when initRxBus returns true. The flag makes register and
     * unregister idempotent, for example show then dismiss then onDismiss registers once and
     * unregisters once.
     */
    private void registerRxBus(boolean register) {
        if (!initRxBus()) {
            return;
        }
        if (register) {
            if (!registered) {
                registered = true;
                RxBus.get().register(this);
            }
        } else if (registered) {
            registered = false;
            RxBus.get().unregister(this);
        }
    }

    /**
     * Any failure, such as getDialog() returning null before the dialog exists, is caught and
     * logged instead of propagating.
     */
    public void hideSoftInput() {
        try {
            View view = getDialog().getWindow().peekDecorView();
            if (view != null && view.getWindowToken() != null) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "hideSoftInput() catch a exception : " + e.getMessage());
        }
    }

}
