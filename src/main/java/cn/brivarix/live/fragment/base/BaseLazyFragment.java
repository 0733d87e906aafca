/*
 * Base fragment that inflates its layout once and keeps the same root view across view recreation.
 * It runs initData lazily: only while the view is active, the fragment is visible, and either the
 * first load is pending or forceLoad is set. onCreate marks the first load and optionally
 * registers with RxBus. onCreateView sets actived, onActivityCreated calls initParams then
 * initSetup, and onDestroyView clears actived and detaches the root. Show/hide changes and
 * user-visible hints are both turned into onVisible/onInvisible, which drive lazyLoad.
 */
package cn.brivarix.live.fragment.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.gyf.immersionbar.components.ImmersionFragment;

import cn.brivarix.live.ui.dialog.LoadingDialog;

import com.hwangjr.rxbus.RxBus;

/**
 * Fragment基类
 */
public abstract class BaseLazyFragment extends ImmersionFragment {

    /**
     * Appears in the exception text when neither a layout id nor a root view is supplied.
     */
    private static final String TAG = "BaseLazyFragment";

    /**
     * True from onCreateView until onDestroyView; lazyLoad and forceLoadData do nothing while it
     * is false.
     */
    protected boolean actived;  //是否已经初始化过
    /**
     * A one-shot request for a reload. lazyLoad consumes it and resets it to false.
     */
    protected boolean forceLoad;
    /**
     * Set in onCreate. Cleared once initData has run, so a recreated view does not load again
     * unless forceLoad is set.
     */
    protected boolean firstLoad;
    /**
     * The host activity, captured in onCreate. The resource helpers below depend on it.
     */
    public Context mContext;
    /**
     * Kept after onDestroyView, so a recreated view returns this same instance and initView does
     * not run again.
     */
    protected View mRootView;
    private boolean fragmentIsVisible;
    /**
     * False only between onResume and the next onPause or onStop.
     */
    protected boolean isStop = true;

    /**
     * 对话框
     */
    private LoadingDialog loadingDialog;

    /**
     * 初始化控件绑定
     */
    public void initView(){};

    //初始化参数
    public void initParams(){}

    //TODO 配置加载页面的所容ID
    @LayoutRes
    protected abstract int getContentResId();

    /**
     * Called only when the arguments bundle exists and holds at least one entry.
     */
    protected void initExtras(Bundle extras) {}

    /**
     * 开始初始化数据
     */
    protected abstract void initData();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the view exists, so both hooks may touch the views bound in initView.
        initParams();
        //初始化后各种前置操作
        initSetup();
    }

    //初始化后各种前置操作
    public void initSetup() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is optional; subclasses opt in by overriding initRxBus, and onDestroy
        // unregisters under the same check.
        if(initRxBus()){
            RxBus.get().register(this);
        }
        mContext = getActivity();
        firstLoad = true;

        Bundle bundle = getArguments();
        if (bundle != null && bundle.size() > 0) {
            initExtras(bundle);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflates only on the first call. A getContentResId of 0 means getRootView must be
        // overridden; its default throws, and an override that returns null is rejected here too.
        if (mRootView == null) {
            if(getContentResId()!= 0){
                mRootView = inflater.inflate(getContentResId(), container, false);
            }else{
                mRootView = getRootView();

                if(mRootView == null) {
                    throw new UnsupportedOperationException("如果不需要加载xml布局直接重写getmRootView()---" + TAG + "---Required method getContentResId return 0");
                }
            }

            initView();
        }

        // Set on every call, including when the cached root is reused.
        actived = true;
        return mRootView;
    }

    public View getRootView(){
        throw new UnsupportedOperationException("Required method getRootView was not overridden with no load layout.xml");
    }

    public View getMRootView() { return mRootView; }

    @Override
    public void initImmersionBar() {
    }

    /**
     * findview 方法
     */
    public <T extends View> T findViewById(@IdRes int resId) {
        // Usable only after onCreateView has set mRootView.
        return mRootView.findViewById(resId);
    }

    public View findViewByTag(String tag) {
        return mRootView.findViewWithTag(tag);
    }

    public boolean activityIsLandScreen() {
        // Only the exact SCREEN_ORIENTATION_LANDSCAPE request counts; other landscape variants
        // return false.
        return null != getActivity() && getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    /**
     * 当状态为VISIBLE的时候触发
     */
    @Override
    public void onVisible() {
        fragmentIsVisible = true;
        lazyLoad();
    }

    /**
     * 当状态为INVISIBLE的时候触发
     */
    @Override
    public void onInvisible() {
        fragmentIsVisible = false;
    }

    /**
     * Both flags are cleared before initData runs. A second visibility event therefore loads again
     * only if setForceLoad is called in between.
     */
    protected void lazyLoad(){
        if(actived && isFragmentIsVisible() && (forceLoad || isFirstLoad())) {
            forceLoad = false;
            firstLoad = false;
            initData();
        }
    }

    /**
     * Default false. Returning true makes onCreate register and onDestroy unregister this fragment
     * on RxBus.
     */
    protected boolean initRxBus() {return false;}

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideLoadingDialog();
        if(initRxBus()){
            RxBus.get().unregister(this);
        }
    }

    /**
     *与activity同生命周期
     */

    @Override
    public void onResume() {
        super.onResume();
        isStop = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isStop = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isStop = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Because the same root is returned by the next onCreateView, it must first be removed
        // from its old parent; Android refuses to add a view that still has one.
        if(mRootView !=null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent!=null) {
                parent.removeView(mRootView);
            }
        }

        actived = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * fragment show or hide
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Turns show/hide transactions into the same onVisible/onInvisible path used by the
        // user-visible hint.
        if (!hidden) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    /**
     * v4fragment代码
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    public boolean isActived(){
        // Stricter than actived: it also requires an attached activity.
        return actived && getActivity() != null && isAdded();
    }

    /**
     * Loads right away whenever the view is active, skipping the visibility and first-load checks.
     */
    public void forceLoadData(){
        if(actived) {
            forceLoad = false;
            firstLoad = false;
            initData();
        }
    }

    public boolean isFirstLoad() {
        return firstLoad;
    }

    public boolean isFragmentIsVisible(){
        return fragmentIsVisible;
    }

    /**
     * The next lazyLoad that runs while the view is active and visible will call initData even
     * after the first load.
     */
    public void setForceLoad(boolean forceLoad) {
        this.forceLoad = forceLoad;
    }

    public Resources getContextResources() {
        return mContext.getResources();
    }

    /**
     * 获取资源文件中的字符串
     */
    public String getResString(@StringRes int resId) {
        return mContext.getString(resId);
    }

    /**
     * 获取资源文件中的颜色
     */
    public int getColor(@ColorRes int resId) throws Resources.NotFoundException {
        return mContext.getResources().getColor(resId);
    }

    /**
     * 获取资源文件中的浮点型
     */
    public float getDimension(@DimenRes int resId) throws Resources.NotFoundException {
        return mContext.getResources().getDimension(resId);
    }

    /**
     * 显示滚动条的dialog
     */
    public void showLoadingDialog() {
        // The dialog is created on first use and reused afterwards.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(mContext);
        }
        loadingDialog.show();
    }

    /**
     * 隐藏滚动条的dialog
     */
    public void hideLoadingDialog() {
        // Dismisses only a dialog that is showing, so calling it repeatedly, as onDestroy does, is
        // harmless.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

}
