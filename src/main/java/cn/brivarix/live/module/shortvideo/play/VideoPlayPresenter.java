/*
 * Sends the play page's three requests as POSTs and routes the two that have answers back to the
 * view. Each call builds its parameters, subscribes on the io scheduler and hands the subscription
 * to registerSub. The two view-facing requests observe on the main thread, so their callbacks run
 * there.
 */
package cn.brivarix.live.module.shortvideo.play;

import cn.brivarix.live.bean.VideoPlayBean;
import cn.brivarix.live.module.base.AbsBasePresenter;
import cn.brivarix.live.module.shortvideo.play.bean.PlayEventParam;
import cn.brivarix.live.module.shortvideo.play.bean.VideoPlayInfo;
import cn.brivarix.live.module.shortvideo.play.bean.VideoPlayResp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;

import app.network.HttpApi;
import app.network.RequestParams2;

import cn.brivarix.live.module.shortvideo.net.NetConfig;

/**
 * Requests of the play page: the play address of a video, the room information of its post, and
 * the play reports. Results reach the view only while isActive() is true.
 */
public class VideoPlayPresenter extends AbsBasePresenter<VideoPlayContract.IView> implements VideoPlayContract.IPresenter {

    @Override
    public void getVideoPlayInfos(String vid) {
        RequestParams2 params = new RequestParams2();
        // The video id goes as a single named field, unlike the other two requests, which send a
        // whole object as the entity.
        params.add("vid", vid);
        // This address comes from getVideoApi, while the room-info and report addresses come from
        // getDynamicApi.
        registerSub(HttpApi.doPost(NetConfig.getVideoApi("v1/post/video/get_play_info"), params, VideoPlayInfo.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<VideoPlayInfo>() {
                    @Override
                    public void onNext(VideoPlayInfo videoPlayInfo) {
                        // When isActive() is false the result is dropped and nothing retries it.
                        if (isActive()) {
                            getTargetView().onGetVideoPlayInfoSuccess(videoPlayInfo);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (isActive()) {
                            // Only the throwable's message is passed on, and getMessage may return
                            // null, so the view can receive a null text.
                            getTargetView().onGetVideoPlayInfoFailed(t.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    @Override
    public void getVideoPlayRoomInfos(VideoPlayBean videoPlayBean) {
        RequestParams2 params = new RequestParams2();
        params.setEntity(videoPlayBean);
        // The answer is parsed as VideoPlayResp and reaches the view only through the room-info
        // callbacks.
        registerSub(HttpApi.doPost(NetConfig.getDynamicApi("v1/post/video/get_play_detail"), params, VideoPlayResp.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<VideoPlayResp>() {
                    @Override
                    public void onNext(VideoPlayResp videoPlayResp) {
                        if (isActive()) {
                            getTargetView().onGetVideoPlayRoomInfoSuccess(videoPlayResp);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (isActive()) {
                            getTargetView().onGetVideoPlayRoomInfoFailed(t.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    /**
     * A report that fails is dropped; the view is not told either way.
     */
    @Override
    public void uploadPlayEvent(PlayEventParam param) {
        RequestParams2 params = new RequestParams2();
        params.setEntity(param);
        // Without observeOn, the empty callbacks run on the io thread, which does not matter since
        // none of them touches the view; the reply is read as a plain String.
        registerSub(HttpApi.doPost(NetConfig.getDynamicApi("v1/post/video/play_event"), params, String.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String s) {
                    }

                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }
}
