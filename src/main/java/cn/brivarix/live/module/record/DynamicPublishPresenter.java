/*
 * Sends the publish and share-info requests named by the contract and routes their results back to
 * the view. dynamicPublish maps the upload bean onto a VideoPublishParam, then invokePublish posts
 * it. shareStart posts pid and puid. Both requests run on the io scheduler, deliver on the main
 * thread, are passed to registerSub, and call the view only while isActive() is true.
 */
package cn.brivarix.live.module.record;

import cn.brivarix.live.bean.ShareInfo;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.module.base.AbsBasePresenter;
import cn.brivarix.live.module.base.CommonObserver;
import cn.brivarix.live.module.record.bean.VideoPublishResp;
import cn.brivarix.live.module.upload.bean.VideoPublishParam;
import cn.brivarix.live.module.upload.bean.VideoUploadBean;

import io.reactivex.observers.DisposableObserver;

import app.network.RequestParams2;
import app.network.HttpApi;
import cn.brivarix.live.module.shortvideo.net.NetConfig;

public class DynamicPublishPresenter extends AbsBasePresenter<DynamicPublishContract.IView>
        implements DynamicPublishContract.IPresenter {
    @Override
    public void dynamicPublish(VideoUploadBean bean) {
        if (null != bean) {
            VideoPublishParam publishParam = new VideoPublishParam();
            publishParam.setContent(bean.getTitle());
            publishParam.setCoverUrl(bean.getCover());
            // The picture URL is read back from the cover URL that was just set, so both carry
            // bean.getCover().
            publishParam.setPictureUrl(publishParam.getCoverUrl());
            publishParam.setLocation(bean.getLocation());
            publishParam.setUid(User.getLocalUid());
            publishParam.setVid(bean.getVid());
            publishParam.setRid(bean.getRid());
            publishParam.setAnchorId(bean.getAnchorId());
            // Long division truncates; a duration of 15999 becomes a length of 15.
            publishParam.setLength(bean.getDuration()/1000L);
            invokePublish(publishParam);
        } else if (isActive()) {
            getTargetView().onDynamicPublishFailed("参数错误!");
        }
    }

    @Override
    public void shareStart(int pid, long puid, int shareType) {
        RequestParams2 requestParams2 = new RequestParams2();
        requestParams2.add("pid", pid);
        requestParams2.add("puid", puid);
        // The observer reports only onError and onNext; the shareType argument is captured and
        // passed back with the result.
        registerSub(HttpApi.doPost(NetConfig.getDynamicApi("v1/user/get_share_post_info"), requestParams2, ShareInfo.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new CommonObserver<ShareInfo>(){

                    @Override
                    public void onError(Throwable t) {
                        if (isActive()) {
                            // Concatenating with "" turns a null message into the text "null"
                            // rather than passing null.
                            getTargetView().onGetShareFailed("" + t.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ShareInfo shareInfo) {
                        if (isActive()) {
                            getTargetView().onGetShareSuccess(shareType,shareInfo);
                        }
                    }
                }));
    }

    private void invokePublish(VideoPublishParam param) {
        String url = NetConfig.getDynamicApi("v1/user/created_posts");
        RequestParams2 requestParams2 = new RequestParams2();
        // The whole param object is sent as the request entity rather than as separate fields.
        requestParams2.setEntity(param);
        registerSub(HttpApi.doPost(url, requestParams2, VideoPublishResp.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<VideoPublishResp>() {
                    @Override
                    public void onComplete() {
                        System.out.println();
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (isActive()) {
                            // Unlike the share path, the message is passed as is and may be null.
                            getTargetView()
                                    .onDynamicPublishFailed(t.getMessage());
                        }
                    }

                    @Override
                    public void onNext(VideoPublishResp resp) {
                        if (isActive()) {
                            getTargetView()
                                    .onDynamicPublishSuccess(resp);
                        }
                    }
                }));
    }
}
