/*
 * Presenter contract: attach a view, detach it, and receive onDestroy.
 */
package cn.brivarix.live.module.base;

public interface IBasePresenter<T extends IBaseView> extends ILifeCycle {
    void attachView(T v);

    void detachView();
}
