/*
 * Presenter that posts a request through HttpApi on the IO scheduler and reports the typed result
 * or error to its view on the Android main thread. The subscription goes to registerSub, and both
 * callbacks check isActive first, so nothing reaches an inactive view.
 */
package cn.brivarix.live.module.base;

import io.reactivex.observers.DisposableObserver;

import app.network.RequestParams2;
import app.network.HttpApi;

public class IBaseSuccessFailurePresenter<T> extends AbsBasePresenter<IBaseSuccessFailureView<T>> {
    public void getDataWithPost(String urlSuffix,RequestParams2 params2, Class<T> tClass){
        // tClass gives the reply type, matching the view's type T.
        registerSub(HttpApi.doPost(urlSuffix, params2, tClass)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<T>() {
                    @Override
                    public void onNext(T t) {
                        if (isActive()){
                            getTargetView().getDataSuccess(t);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isActive()){
                            getTargetView().getDataFailure(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                        System.out.println();
                    }
                })
        );

    }
}
