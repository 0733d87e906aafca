/*
 * Fetches share info for a post and hands it to the view. getDynamicShareInfo posts the parameters
 * to the share-info endpoint, runs the request on an IO thread and delivers results on the main
 * thread. The caller's platform value is passed back to the view unchanged, so the view knows
 * which share target the info belongs to.
 */
package cn.brivarix.live.module.shortvideo.share;

import cn.brivarix.live.bean.ShareInfo;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.module.base.AbsBasePresenter;
import cn.brivarix.live.module.shortvideo.share.bean.ShareDynamicParam;
import cn.brivarix.live.sdk.core.LiveCore;

import app.network.HttpApi;
import app.network.RequestParams2;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import cn.brivarix.live.module.shortvideo.net.NetConfig;

public class SharePresenter extends AbsBasePresenter<ShareContract.IView> implements ShareContract.IPresenter {

    @Override
    public void getDynamicShareInfo(final int shareType, ShareDynamicParam param) {
        RequestParams2 params = new RequestParams2();
        params.setEntity(param);
        // The param object becomes the request entity, and the response body is parsed as a
        // ShareInfo.
        Observable<ShareInfo> observable = HttpApi.doPost(NetConfig.getDynamicApi("v1/user/get_share_post_info"), params, ShareInfo.class);
        // The resulting disposable is handed to the base presenter's registerSub rather than kept
        // here.
        registerSub(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<ShareInfo>() {
            // Runs only after a successful response, never after onError, and does not check
            // isActive. It reports the share event with the platform as text; for example, 2
            // becomes "2".
            @Override
            public void onComplete() {
                System.out.println();
                //埋点分享视频成功回调
                EventReport.onEvent(LiveCore.getContext(), "homepage_shortVideoTab_videoPlayPage_shareSuccessfully_click", shareType + "");
            }

            @Override
            public void onError(Throwable e) {
                // Both result callbacks reach the view only while isActive() holds; otherwise the
                // result is dropped.
                if (isActive()) {
                    getTargetView().onGetDynamicShareInfoFailed();
                }
            }

            @Override
            public void onNext(ShareInfo shareInfo) {
                if (isActive()) {
                    getTargetView().onGetDynamicShareInfo(shareType, shareInfo);
                }
            }
        }));
    }
}
