/*
 * Drives the room check for an IView. handleVipLiveCheckParam chooses payment, code entry or
 * direct success from a VipLiveStatus. checkVipCodeAvariable and pay post to the server and route
 * the replies back through the same view callbacks. Network calls subscribe on the io scheduler
 * and deliver on the Android main thread. Each callback skips the view when isActive() is false.
 * Loading is shown when a request starts and hidden on next, error and complete.
 */
package cn.brivarix.live.module.viplive;

import app.network.HttpApi;
import app.network.RequestParams2;

import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.module.base.AbsBasePresenter;
import cn.brivarix.live.module.base.CommonObserver;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class VipLivePresenter extends AbsBasePresenter<VipLiveContract.IView> implements VipLiveContract.IPresenter {

    @Override
    public void checkUserVipInfo(long rid) {
        if (getTargetView() != null) {
            getTargetView().showLoading();
        }
        final VipLiveStatus checkBean = new VipLiveStatus();

        // Emits once after a two second delay, then handles an empty status
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                Thread.sleep(2000);
                emitter.onNext(new Object());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object aVoid) {
                        handleVipLiveCheckParam(checkBean);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void checkVipCodeAvariable(String vipCode, final long code) {
        RequestParams2 params = new RequestParams2();
        params.add("rid", code);
        params.add("code", vipCode);
        // Subscribes on io and observes on main, so onNext, onError and onComplete below run on
        // the main thread.
        HttpApi.doPost(HttpConfig.getPostMsgUrl() + "/v1/vip/live/verify_code", params, VipLiveStatus.class).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<VipLiveStatus>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (isActive()) {
                            getTargetView().hideLoading();
                            getTargetView().onVipCodeCheckFail(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (isActive()) {
                            getTargetView().hideLoading();
                        }
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                        if (isActive()) {
                            getTargetView().showLoading();
                        }
                    }

                    @Override
                    public void onNext(VipLiveStatus checkVipLiveParam) {
                        if (!isActive()) {
                            return;
                        }
                        getTargetView().hideLoading();
                        // isExceedLimit == 1 turns an otherwise successful reply into a failure
                        // with a fixed message.
                        if (checkVipLiveParam.isExceedLimit == 1) {
                            getTargetView().onVipCodeCheckFail(new RuntimeException("邀请码校验失败"));
                        } else {
                            // The server's status is passed on whole, so the activity can return
                            // it to its caller.
                            getTargetView().onVipCodeCheckSuccess(checkVipLiveParam);
                        }
                    }
                });
    }

    @Override
    public void handleVipLiveCheckParam(VipLiveStatus vipLiveStatus) {

        // A null status or an inactive view is ignored, and the screen stays as it is.
        if (vipLiveStatus == null || !isActive()) {
            return;
        }
        // Loading is hidden first in case an earlier request showed it.
        getTargetView().hideLoading();
        if (vipLiveStatus.isNeedDiamond()) {
            getTargetView().showPayDialog(vipLiveStatus);
        } else {
            if (vipLiveStatus.isNeedCode()) {
                getTargetView().showVipCodeInputDialog();
            } else {
                getTargetView().onVipCodeCheckSuccess(vipLiveStatus);
            }
        }

    }


    @Override
    public void pay(long rid) {
        RequestParams2 params = new RequestParams2();
        params.add("rid", rid);
        // DisposableObserver.onStart runs during subscription on the calling thread, so
        // showLoading happens before the request leaves.
        HttpApi.doPost(HttpConfig.getPostMsgUrl() + "/v1/vip/live/pay", params, String.class).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<String>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        if (isActive()) {
                            getTargetView().showLoading();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (isActive()) {
                            getTargetView().hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isActive()) {
                            getTargetView().hideLoading();
                            getTargetView().onPayFail(e);
                        }
                    }

                    @Override
                    public void onNext(String respones) {
                        if (!isActive()) {
                            return;
                        }

                        // Loading is hidden before success is reported, so the activity can finish
                        // with no loading dialog left up.
                        getTargetView().hideLoading();
                        getTargetView().onPaySuccess();
                    }
                });
    }

}
