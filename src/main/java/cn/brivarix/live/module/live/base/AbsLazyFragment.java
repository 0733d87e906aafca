/*
 * Base fragment for pages in a tabbed pager that holds back page work until the page is actually
 * shown. It records whether the page has been created and whether the user is looking at it. It
 * turns the final Android lifecycle and configuration callbacks into onPage* hooks that fire only
 * while the page counts as visible. Setup runs in onActivityCreated when enableSetup(true) came
 * first. Hiding a created page, or finishing it, runs onRecycleFragment.
 */
package cn.brivarix.live.module.live.base;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.brivarix.live.util.LogUtils;

import lib.evvovo.common.fragment.AbsBaseFragment;

public abstract class AbsLazyFragment extends AbsBaseFragment implements LazyFragment {

    private static final String TAG = "LiveRoom.LazyFragment";

    // 用户当前是否可见，在 tab 切换时只有当前页才可见
    protected boolean isPageVisible;
    // 页面是否已创建，创建前忽略可见性变化
    private boolean isPageCreated;
    // 是否允许在 onActivityCreated 时直接 setup
    private boolean isEnableSetup;

    /**
     * Must be called before onActivityCreated to have any effect, since the flag is read only
     * there.
     */
    @Override
    public void enableSetup(boolean enable){
        isEnableSetup = enable;
    }

    public void onPageCreatedUserHide(){
        LogUtils.d(TAG, "onPageCreatedUserHide: " + this);
    }

    public void onPageCreatedUserVisible(){
        LogUtils.d(TAG, "onPageCreatedUserVisible: " + this);
    }

    public void onPagePause(){
        LogUtils.d(TAG, "onPagePause " + this);
    }

    public void onPageResume(){
        LogUtils.d(TAG, "onPageResume " + this);
    }

    public void onPageStart(){
        LogUtils.d(TAG, "onPageStart " + this);
    }

    public void onPageStop(){
        LogUtils.d(TAG, "onPageStop " + this);
    }

    /**
     * Subclasses get only a landscape/portrait boolean, and only while the page is visible.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isPageVisible) {
            onConfigurationChanged(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * onReadyFragment runs every time. Marking the page visible and calling onSetupFragment happen
     * only when setup was enabled; otherwise isPageVisible keeps whatever setUserVisibleHint last
     * set.
     */
    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onReadyFragment();
        if (isEnableSetup) {
            isPageVisible = true;
            onSetupFragment();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isPageCreated = true;
    }

    @Override
    protected void finish() {
        LogUtils.e(this.getClass().getName() + " -- finish");
        super.finish();
        // Recycling runs after the base finish, so the page is already finishing when subclasses
        // clean up.
        onRecycleFragment();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * These lifecycle overrides are final; subclasses react through onPageStart, onPageResume,
     * onPagePause and onPageStop, which are skipped while the page is hidden.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (isPageVisible) {
            onPagePause();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (isPageVisible) {
            onPageResume();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (isPageVisible) {
            onPageStart();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (isPageVisible) {
            onPageStop();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isUserVisible) {
        super.setUserVisibleHint(isUserVisible);
        // Hints that arrive before onCreate are ignored, so a page marked visible before creation
        // does not count as visible until a later hint or setup.
        if (isPageCreated) {
            isPageVisible = isUserVisible;
            if (isUserVisible) {
                onPageCreatedUserVisible();
            } else {
                onPageCreatedUserHide();
                // Hiding a created page also recycles it, while becoming visible again calls only
                // onPageCreatedUserVisible and never onSetupFragment.
                onRecycleFragment();
            }
        }
    }

}
