/*
 * View contract receiving either the parsed result or the error of a request.
 */
package cn.brivarix.live.module.base;

public interface IBaseSuccessFailureView<T> extends IBaseView {
    void getDataSuccess(T t);
    void getDataFailure(Throwable err);
}
