/*
 * Base Fragment that builds its view either from a content layout alone or from a shared frame
 * whose title and content ViewStubs are filled through subclass hooks. It also manages optional
 * RxBus registration, IRecycleManager registrations and a progress dialog. onCreate stores the
 * host Activity as mContext and registers with RxBus when initRxBus() returns true. onCreateView
 * inflates the layout and then calls initViews, and onDestroy releases the recycle-manager
 * registrations and RxBus. The view lookup helpers read mRootView, so they work only after
 * onCreateView, and every progress-dialog method shares the single mProgressDialog field.
 */
package lib.evvovo.common.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.brivarix.live.manager.recycle.IRecycleManager;
import cn.brivarix.live.module.base.ILifeCycle;
import cn.brivarix.live.ui.dialog.LoadingDialog;
import cn.brivarix.live.util.LogUtils;

import com.hwangjr.rxbus.RxBus;

import lib.evvovo.common.R;

import io.reactivex.disposables.Disposable;

public abstract class AbsBaseFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "AbsBaseFragment";
    /**
     * Upper bound set on the lazily created dialog, so values passed to setDialogProgress read as
     * percentages from 0 to 100.
     */
    public static final int PROGRESS_MAX = 100;

    public Context mContext;

    private ProgressDialog mProgressDialog;

    private View mRootView;

    /**
     * True while this instance is registered with RxBus; it makes enableRxBus idempotent, so
     * repeated enable or disable calls reach RxBus at most once per change of state.
     */
    private boolean mRegisterRxBus;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Subclasses opt in by overriding initRxBus; the default returns false, so no registration
        // happens.
        if (initRxBus()) {
            enableRxBus(true);
        }
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int titleLayoutId = obtainTitleView();
        // -1 is the "no title" value returned by the default obtainTitleView; any other value
        // selects the framed layout, whose stubs initRootViews fills.
        if (titleLayoutId != -1) {
            mRootView = inflater.inflate(R.layout.fragment_base_layout, null);
            initRootViews(titleLayoutId);
        } else {
            mRootView = inflater.inflate(obtainContentView(), null);
        }
        // initViews runs once the whole tree exists, including the inflated stubs, so subclasses
        // can look up views from both the title and the content layout here.
        initViews(mRootView);

        return mRootView;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the subscriptions and lifecycle listeners added through registerSub and
        // registerLifeCycle, all keyed by this fragment.
        unRegister();
        // initRxBus must return the same value it returned in onCreate; if it now returns false,
        // this step is skipped and the registration stays. Disabling when never registered does
        // nothing, because mRegisterRxBus guards it.
        if (initRxBus()) {
            enableRxBus(false);
        }
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 是否注册 RxBus
     */
    protected boolean initRxBus() {
        return false;
    }

    /**
     * 是否已附加到Activity
     */
    protected boolean isActive() {
        return getActivity() != null && isAdded();
    }

    /**
     * 是否结束
     */
    protected boolean isFinishing() {
        // A detached fragment counts as finishing, so the dialog methods below skip show and
        // dismiss once no Activity is attached.
        return getActivity() == null || getActivity().isFinishing();
    }

    /**
     * 关闭当前Activity
     */
    protected void finish() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * 设置控件的点击事件响应
     *
     * @param ids 控件 ID
     */
    protected void setClickListener(@IdRes int... ids) {
        // Ids with no matching view under mRootView are skipped silently.
        if (ids != null && ids.length > 0) {
            for (int id : ids) {
                View view = findViewById(id);
                if (view != null) {
                    view.setOnClickListener(this);
                }
            }
        }
    }

    /**
     * Unlike the id overload, every element must be non-null, because each one is dereferenced
     * directly.
     */
    protected void setClickListener(View... views) {
        if (null != views && views.length > 0) {
            for (View view : views) {
                view.setOnClickListener(this);
            }
        }
    }

    /**
     * mRootView is assigned in onCreateView, so calling this earlier throws a
     * NullPointerException.
     */
    protected View findViewById(@IdRes int id) {
        return mRootView.findViewById(id);
    }

    protected View findViewWithTag(Object tag) {
        return mRootView.findViewWithTag(tag);
    }

    protected View getRootView() {
        return mRootView;
    }

    /**
     * 如果有Title需要返回layoutId，否则返回-1
     */
    @LayoutRes
    protected int obtainTitleView() {
        return -1;
    }

    /**
     * 注册或注销 RxBus
     */
    public void enableRxBus(boolean benable) {
        if (benable) {
            if (!mRegisterRxBus) {
                RxBus.get().register(this);
                mRegisterRxBus = true;
            }
        } else {
            if (mRegisterRxBus) {
                RxBus.get().unregister(this);
                mRegisterRxBus = false;
            }
        }
    }

    /**
     * 填充标题和内容的ViewStub
     */
    private void initRootViews(int titleLayoutId) {
        // Either stub may be absent from the frame layout; a missing stub is skipped and does not
        // cause a failure.
        ViewStub titleStub = (ViewStub) mRootView.findViewById(R.id.base_layout_title_bar);
        if (titleStub != null) {
            titleStub.setLayoutResource(titleLayoutId);
            titleStub.inflate();
        }

        ViewStub contentStub = (ViewStub) mRootView.findViewById(R.id.base_layout_content);
        if (null != contentStub) {
            // The content comes from the same obtainContentView hook used when there is no title,
            // so a subclass supplies one content layout for both paths.
            contentStub.setLayoutResource(obtainContentView());
            contentStub.inflate();
        }
    }

    /**
     * Fragment中View根布局
     */
    @LayoutRes
    protected abstract int obtainContentView();

    /**
     * Fragment中View初始化
     */
    protected void initViews(View rootView) {

    }

    protected void registerLifeCycle(ILifeCycle... events) {
        IRecycleManager.getInstance().registerLifeCycle(this, events);
        LogUtils.d(TAG, "registerLifeCycle...");
    }

    protected void registerSub(Disposable... disposables) {
        IRecycleManager.getInstance().registerSub(this, disposables);
        LogUtils.d(TAG, "registerSub...");
    }

    protected void unRegister() {
        IRecycleManager.getInstance().unRegisterSub(this);
        IRecycleManager.getInstance().unRegisterLifeCycle(this);
        LogUtils.d(TAG, "unRegister...");
    }

    private ProgressDialog getProgressDialog() {
        // Creates a plain ProgressDialog only when none is held. setDialogProgress and the style
        // overload therefore reuse whatever dialog is current, including one built by a
        // LoadingDialog overload and not yet dismissed.
        if (null == mProgressDialog) {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setMax(PROGRESS_MAX);
        }
        return mProgressDialog;
    }

    public void setDialogProgress(int progress) {
        ProgressDialog progressDialog = getProgressDialog();
        progressDialog.setProgress(progress);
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

    public void showProgressDialog(String msg, boolean cancelable) {
        // Dismisses the current LoadingDialog, then builds a new one and replaces the field.
        dismissProgressDialog();
        mProgressDialog = new LoadingDialog.Builder(mContext, R.style.brivarix_loading_pb_big)
                .setMessage(msg)
                .setCancelable(cancelable)
                .build();

        // Showing is skipped when the host is gone or finishing, but the new dialog is still kept
        // in mProgressDialog.
        if (!mProgressDialog.isShowing() && !isFinishing()) {
            mProgressDialog.show();
        }
    }

    public void showProgressDialog(String msg, int ProgressStyle, boolean cancelable) {
        ProgressDialog progressDialog = getProgressDialog();
        progressDialog.setCancelable(cancelable);
        // The style value goes straight to ProgressDialog.setProgressStyle; for example,
        // ProgressDialog.STYLE_HORIZONTAL shows the bar that setDialogProgress moves.
        progressDialog.setProgressStyle(ProgressStyle);
        progressDialog.setMessage(msg);

        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    public void showProgressDialog(DialogInterface.OnDismissListener onDismissListener) {
        showProgressDialog("", true, onDismissListener);
    }

    public void showProgressDialog(String msg, boolean cancelable, DialogInterface.OnDismissListener onDismissListener) {
        // Works like the two-argument overload, except that the listener is attached only when the
        // dialog is actually shown.
        dismissProgressDialog();
        mProgressDialog = new LoadingDialog.Builder(mContext, R.style.brivarix_loading_pb_big)
                .setMessage(msg)
                .setCancelable(cancelable)
                .build();

        if (!mProgressDialog.isShowing() && !isFinishing()) {
            mProgressDialog.setOnDismissListener(onDismissListener);
            mProgressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (null != mProgressDialog) {
            // The field is cleared even when dismissal is skipped because the host is finishing,
            // so the next show call always works with a fresh dialog.
            if (mProgressDialog.isShowing() && !isFinishing()) {
                mProgressDialog.dismiss();
            }
            mProgressDialog = null;
        }
    }

    /**
     * Fragment是否显示
     */
    public boolean isFragmentIsVisible() {
        // Reflects only the last setUserVisibleHint call and stays false until one arrives.
        return fragmentIsVisible;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            fragmentIsVisible = true;
        } else {
            fragmentIsVisible = false;
        }
    }

    private boolean fragmentIsVisible;
}
