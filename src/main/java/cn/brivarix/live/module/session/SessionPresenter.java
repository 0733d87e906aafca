/*
 * Fetches session info for a single netid by posting it as a one-item list, then delivers the
 * first returned SessionInfo, or a failure, to the attached view on the main thread. Every view
 * callback is gated by isActive(), so results arriving after the view has gone are dropped.
 */
package cn.brivarix.live.module.session;

import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.module.base.AbsBasePresenter;
import cn.brivarix.live.module.session.bean.SessionInfo;
import cn.brivarix.live.module.session.bean.SessionInfoResp;
import cn.brivarix.live.util.StringUtils;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import app.network.HttpApi;
import app.network.RequestParams2;
import io.reactivex.schedulers.Schedulers;

public class SessionPresenter extends AbsBasePresenter<SessionContract.IView> implements SessionContract.IPresenter {

    @Override
    public void getSessionInfo(String he_netid) {
        // An empty netid fails at once, without sending a request.
        if (StringUtils.isEmpty(he_netid)) {
            if (isActive()) {
                getTargetView().onGetSessionFailed();
            }
            return;
        }
        String url = HttpConfig.getPostMsgUrl() + "v1/one2one/get_session_info";
        RequestParams2 requestParams = new RequestParams2();
        List<String> hes = new ArrayList<>();
        hes.add(he_netid);
        // The endpoint takes a list of netids, but only one is sent, so only the first result is
        // read below.
        requestParams.add("netids", hes);
        Observable<SessionInfoResp> ob = HttpApi.doPost(url, requestParams, SessionInfoResp.class);
        DisposableObserver<SessionInfoResp> observer = new DisposableObserver<SessionInfoResp>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                if (isActive()) {
                    getTargetView().onGetSessionFailed();
                }
            }

            @Override
            public void onNext(SessionInfoResp resp) {
                if (!isActive()) {
                    return;
                }
                // A null response, a null or empty list, or a null first element all fall through
                // to the failure callback.
                if (null != resp && null != resp.infos && !resp.infos.isEmpty()) {
                    SessionInfo sessionInfo = resp.infos.getFirst();
                    if (null != sessionInfo) {
                        getTargetView().onGetSessionInfo(sessionInfo);
                        return;
                    }
                }
                getTargetView().onGetSessionFailed();
            }
        };

        // The request runs on the io scheduler and results are observed on the main thread; the
        // resulting disposable is handed to registerSub.
        registerSub(ob.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(observer));

    }
}
