/*
 * Base Dialog that adapts its theme, size and gravity to whether the host activity requested
 * landscape, and manages optional RxBus registration and a single loading dialog. The constructor
 * samples the orientation once and sets the theme and the fullscreen flag. Each show then applies
 * width, height and gravity from overridable hooks just before displaying, and registers with
 * RxBus if initRxBus returns true; cancel and dismiss unregister. Subclasses customize the dialog
 * through these hooks and use the helpers to wire clicks and release lifecycles or disposables.
 */
package cn.brivarix.live.ui.dialog.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.IdRes;

import cn.brivarix.live.module.base.ILifeCycle;
import cn.brivarix.live.ui.dialog.LoadingDialog;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.xlog.XLogUtils;

import com.hwangjr.rxbus.RxBus;

import lib.evvovo.common.R;

import io.reactivex.disposables.Disposable;

public class BaseDialog extends Dialog implements View.OnClickListener {
    /**
     * Fixed at construction and read by adjustWindowSize and getGravity to choose the landscape or
     * portrait values.
     */
    protected boolean landScreen;
    private boolean registered;
    protected Context mContext;

    /**
     * Only one loading dialog is tracked at a time; showProgressDialog replaces it.
     */
    private LoadingDialog mProgressDialog;

    public BaseDialog(Context context) {
        this(context, R.style.brivarix_dialog);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        try {
            // A context that is not an Activity makes the cast throw. The catch then leaves
            // landScreen false and skips the theme change.
            landScreen = ((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            // The theme hooks are virtual calls made from the constructor, so subclass overrides
            // run before the subclass's own fields are initialized and can only rely on constants.
            getContext().setTheme(landScreen ? getLandscapeTheme() : getPortraitTheme());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (landScreen && getWindow() != null) {
            // 全屏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Touching outside the window cancels the dialog, which goes through cancel() and
        // unregisters RxBus.
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public int getLandscapeTheme() {
        return R.style.brivarix_dialog;
    }

    public int getPortraitTheme() {
        return R.style.brivarix_dialog;
    }

    /**
     * Portrait default width comes from a dimen, and portrait height wraps content; both landscape
     * defaults wrap content.
     */
    public int windowWidth() {
        return ResUtils.getDimenPixRes(R.dimen.brivarix_px_580_w750);
    }

    public int windowHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public int landWindowWidth() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public int landWindowHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Registration happens only when initRxBus returns true, and the registered flag makes
     * repeated show, cancel and dismiss calls idempotent.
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
     * 默认点击事件，子类覆写
     *
     * @param view 被点击的view
     */
    @Override
    public void onClick(View view) {

    }

    public boolean isLandScreen() {
        return landScreen;
    }

    /**
     * Returns Object so that null means keep the theme's gravity. Any non-null value must be an
     * Integer gravity constant, because adjustWindowSize casts it.
     */
    private Object getGravity() {
        if (landScreen) {
            return getLandscapeGravity();
        }
        return getPortraitGravity();
    }

    protected Object getLandscapeGravity() {
        return null;
    }

    protected Object getPortraitGravity() {
        return null;
    }

    protected boolean initRxBus() {
        return false;
    }

    /**
     * Runs on every show, so size and gravity are recomputed each time. setAttributes runs before
     * the gravity cast, so a non-Integer gravity still leaves the new size applied while the
     * exception is printed.
     */
    private void adjustWindowSize() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // For example, a BottomWithLandScreenDialog in portrait gets the full screen width and
            // WRAP_CONTENT height.
            params.width = landScreen ? landWindowWidth() : windowWidth();
            params.height = landScreen ? landWindowHeight() : windowHeight();
            try {
                getWindow().setAttributes(params);
                if (getGravity() != null) {
                    getWindow().setGravity((Integer) getGravity());
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * 设置点击事件
     *
     * @param ids 点击事件id
     */
    protected void setClickListener(@IdRes int... ids) {
        // Ids are looked up in the dialog's content view, so call this after setContentView; ids
        // with no matching view are skipped.
        if (ids != null && ids.length > 0) {
            View view;
            for (int id : ids) {
                view = findViewById(id);
                if (view != null) {
                    view.setOnClickListener(this);
                }
            }
        }
    }

    /**
     * 设置点击事件
     *
     * @param views 点击事件的view
     */
    protected void setClickListener(View... views) {
        // Every entry must be non-null; unlike the id overload, entries are not checked.
        if (views != null && views.length > 0) {
            for (View view : views) {
                view.setOnClickListener(this);
            }
        }
    }


    @Override
    public void show() {
        XLogUtils.e(getClass().getSimpleName(), getClass().getSimpleName() + "  call show");
        LogUtils.e(getClass().getSimpleName(), getClass().getSimpleName() + "  call show");
        // A finishing Activity skips the whole show: no resizing, no display and no RxBus
        // registration.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        adjustWindowSize();
        super.show();
        // Registers only after super.show() has displayed the dialog.
        registerRxBus(true);
    }

    @Override
    public void cancel() {
        super.cancel();
        registerRxBus(false);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        XLogUtils.e(getClass().getSimpleName(), getClass().getSimpleName() + "  call dismiss");
        LogUtils.e(getClass().getSimpleName(), getClass().getSimpleName() + "  call dismiss");
        // Unregisters after the dismissal is logged; if cancel already unregistered, the flag
        // makes this a no-op.
        registerRxBus(false);
    }

    /**
     * Calls onDestroy on each non-null entry and skips null entries.
     */
    protected void destroyLiftCircle(ILifeCycle... lifeCycles) {
        for (ILifeCycle lifeCycle : lifeCycles) {
            if (lifeCycle != null) {
                lifeCycle.onDestroy();
            }
        }
    }

    /**
     * Disposes each non-null entry that is not yet disposed.
     */
    protected void destroyDisposable(Disposable... disposables) {
        for (Disposable disposable : disposables) {
            if (disposable != null) {
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
        }
    }

    /**
     * The overloads default to an empty message and to cancelable, and all of them end in
     * showProgressDialog(String, boolean).
     */
    public void showProgressDialog() {
        showProgressDialog("");
    }

    public void showProgressDialog(boolean isCanCel){
        showProgressDialog("", isCanCel);
    }
    public void showProgressDialog(String message) {
        showProgressDialog(message, true);
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // Clearing the reference lets the next showProgressDialog start fresh and makes
            // repeated dismiss calls no-ops.
            mProgressDialog = null;
        }
    }

    /**
     * Each call dismisses the current LoadingDialog, then builds a new one and keeps it in
     * mProgressDialog for dismissProgressDialog to act on.
     */
    public void showProgressDialog(String message, boolean canBackPressClose) {
        dismissProgressDialog();
        mProgressDialog = new LoadingDialog.Builder(mContext, R.style.brivarix_loading_pb_big).
                setMessage(message).setCancelable(canBackPressClose).build();
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * Sets how dark the area behind the window becomes, from 0 for no dimming to 1 for fully dark,
     * and adds FLAG_DIM_BEHIND so the value takes effect.
     */
    public void setBackgroundAlpha(float alpha) {
        if (getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = alpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

}
