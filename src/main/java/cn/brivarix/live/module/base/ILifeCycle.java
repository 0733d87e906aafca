/*
 * Single lifecycle callback, onDestroy, inherited by presenters through IBasePresenter.
 */
package cn.brivarix.live.module.base;

public interface ILifeCycle {
    void onDestroy();
}
