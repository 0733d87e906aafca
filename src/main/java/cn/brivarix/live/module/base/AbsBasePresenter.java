package cn.brivarix.live.module.base;

import cn.brivarix.live.manager.recycle.IRecycleManager;

import io.reactivex.disposables.Disposable;

/**
 * Base of the module presenters. The view is held from attachView until detachView or onDestroy;
 * results are handed to it only while isActive() is true. Subscriptions taken with registerSub are
 * kept in IRecycleManager under this presenter and released by cancel() or onDestroy().
 */
public abstract class AbsBasePresenter<V extends IBaseView> implements IBasePresenter<V> {

    private V mTargetView;

    @Override
    public void attachView(V v) {
        mTargetView = v;
    }

    @Override
    public void detachView() {
        mTargetView = null;
    }

    /**
     * The attached view, or null once detached.
     */
    public V getTargetView() {
        return mTargetView;
    }

    /**
     * True while a view is attached.
     */
    public boolean isActive() {
        return mTargetView != null;
    }

    protected void registerSub(Disposable... disposables) {
        IRecycleManager.getInstance().registerSub(this, disposables);
    }

    /**
     * Disposes every subscription registered so far; the view stays attached.
     */
    public void cancel() {
        IRecycleManager.getInstance().unRegisterSub(this);
    }

    @Override
    public void onDestroy() {
        cancel();
        detachView();
    }
}
