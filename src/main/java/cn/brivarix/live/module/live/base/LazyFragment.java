/*
 * Callbacks of a lazily set-up page, which AbsLazyFragment drives from lifecycle and visibility
 * changes.
 */
package cn.brivarix.live.module.live.base;

public interface LazyFragment {

    void enableSetup(boolean enable); // 是否允许在 onActivityCreated 时直接 onSetupFragment

    void onSetupFragment();

    void onRecycleFragment();

    void onReadyFragment();

    void onConfigurationChanged(boolean isLandscape);

}
