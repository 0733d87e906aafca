/*
 * Drives publishing a video in four chained steps. First, uploadStart records the video details in
 * mVideoUploadBean and uploads the cover image. Next, the cover URL triggers uploadVideo("mp4"),
 * which requests upload credentials from the server. The response is kept in mVideoUploadResp and
 * starts the Aliyun upload, and when that upload succeeds the combined details are posted to the
 * dynamic API. Any failure along the way goes to the view's onPublishVideoFailed, but only while
 * the view is active. Network calls run on the io scheduler and deliver their results on the main
 * thread.
 */
package cn.brivarix.live.module.upload;

import android.text.TextUtils;

import cn.brivarix.live.module.base.AbsBasePresenter;
import cn.brivarix.live.module.imageupload.ImageUploadContract;
import cn.brivarix.live.module.imageupload.ImageUploadPresenter;
import cn.brivarix.live.module.upload.bean.UploadParam;
import cn.brivarix.live.module.upload.bean.VideoPublishParam;
import cn.brivarix.live.module.upload.bean.VideoUploadBean;
import cn.brivarix.live.module.upload.bean.VideoUploadParam;
import cn.brivarix.live.module.upload.bean.VideoUploadResp;
import cn.brivarix.live.sdk.core.LiveCore;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import app.network.HttpApi;
import app.network.RequestParams2;

import cn.brivarix.live.module.shortvideo.net.NetConfig;

public class VideoPublishPresenter extends AbsBasePresenter<VideoPublishContract.IView>
        implements VideoPublishContract.IPresenter, IVideoUploadCallback, ImageUploadContract.IView {

    /**
     * Created lazily by getVideoUploader and then reused, so later publishes share the same SDK
     * client and listener.
     */
    private IVideoUpload mVideoUpload;
    /**
     * Video details for the current publish. They are replaced on each uploadStart and read by
     * every later step.
     */
    private VideoUploadBean mVideoUploadBean;
    /**
     * Server credentials and vid returned by uploadVideo; the vid is needed at publish time.
     */
    private VideoUploadResp mVideoUploadResp;
    private ImageUploadPresenter mImageUploadPresenter;

    /**
     * Lazily builds the image presenter and attaches this object as its view, so cover results
     * come back through the onImageUpload methods here.
     */
    private ImageUploadPresenter getImageUploadPresenter() {
        if (mImageUploadPresenter == null) {
            mImageUploadPresenter = new ImageUploadPresenter();
            mImageUploadPresenter.attachView(this);
        }
        return mImageUploadPresenter;
    }

    /**
     * init must run before setVideoUploadCallback, because registering the callback uses the
     * client that init creates.
     */
    private IVideoUpload getVideoUploader() {
        if (mVideoUpload == null) {
            mVideoUpload = new AliyunVideoUploadImpl();
            mVideoUpload.init(LiveCore.getContext());
            mVideoUpload.setVideoUploadCallback(this);
        }
        return mVideoUpload;
    }

    /**
     * 封面上传成功后继续开始上传视频
     * */
    private void uploadVideoStart(VideoUploadResp videoUploadResp) {
        mVideoUploadResp = videoUploadResp;
        if (mVideoUploadBean != null) {
            // The order matters: uploadStart checks the credentials, so setVideoUploadParam has to
            // come before it.
            getVideoUploader().addFile(mVideoUploadBean.getVideoPath(), mVideoUploadBean);
            getVideoUploader().setVideoUploadParam(videoUploadResp.getAuth(), videoUploadResp.getAddress());
            getVideoUploader().uploadStart();
        } else {
            if (isActive()) {
                getTargetView().onPublishVideoFailed("上传视频失败!");
            }
        }
    }

    @Override
    public void onDestroy() {
        if (mVideoUpload != null) {
            mVideoUpload.onDestroy();
        }
        if (mImageUploadPresenter != null) {
            mImageUploadPresenter.onDestroy();
            mImageUploadPresenter = null;
        }
        super.onDestroy();
    }

    @Override
    public void onImageUploadFailed(String error) {
        // A cover upload failure ends the publish, and the video is never uploaded.
        if (isActive()) {
            getTargetView().onPublishVideoFailed(error);
        }
    }

    @Override
    public void onImageUploadProgress(int progress) {

    }

    @Override
    public void onImageUploadSuccess(String coverUrl) {
        if (mVideoUploadBean != null) {
            mVideoUploadBean.setCover(coverUrl);
            uploadVideo("mp4");
        } else {
            if (isActive()) {
                getTargetView().onPublishVideoFailed("上传视频参数异常!");
            }
        }
    }

    @Override
    public void onVideoUploadFiled(String error) {
        if (isActive()) {
            getTargetView().onPublishVideoFailed(error);
        }
    }

    @Override
    public void onVideoUploadProgress(long uploadedSize, long totalSize) {
        if (isActive()) {
            getTargetView().onUploadProgress(uploadedSize, totalSize);
        }
    }

    @Override
    public void onVideoUploadSuccess(String imageName, long totalSize) {
        // Both objects are required: the vid comes from the server response, and every other field
        // comes from the bean.
        if (mVideoUploadResp != null && mVideoUploadBean != null) {
            VideoPublishParam publishParam = new VideoPublishParam();
            publishParam.setContent(mVideoUploadBean.getTitle());
            publishParam.setCoverUrl(mVideoUploadBean.getCover());
            publishParam.setPictureUrl(publishParam.getCoverUrl());
            publishParam.setLocation(mVideoUploadBean.getLocation());
            publishParam.setUid(mVideoUploadBean.getUid());
            publishParam.setVid(mVideoUploadResp.getVid());
            publishParam.setLength(mVideoUploadBean.getDuration() / 1000L);

            publishVideoDynamic(publishParam);
        } else {
            if (isActive()) {
                getTargetView().onPublishVideoFailed("视频上传参数错误!");
            }
        }
    }


    /**
     * 发布动态
     */
    public void publishVideoDynamic(VideoPublishParam param) {
        // Posts the publish request. Any emitted response counts as success, because onNext
        // reports it without inspecting the body.
        String postUrl = NetConfig.getDynamicApi("v1/user/created_posts");
        RequestParams2 requestParams2 = new RequestParams2();
        requestParams2.setEntity(param);
        Disposable sub = HttpApi.doPost(postUrl, requestParams2, String.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<String>() {
                    @Override
                    public void onComplete() {
                        System.out.println();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isActive()) {
                            getTargetView().onPublishVideoFailed(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(String resp) {
                        if (isActive()) {
                            getTargetView().onPublishVideoSuccess();
                        }
                    }
                });
        // The subscription is handed to registerSub from the base presenter rather than being kept
        // here.
        registerSub(sub);
    }

    @Override
    public void uploadStart(UploadParam publishParam) {
        // A new bean each time discards the details of any earlier publish.
        mVideoUploadBean = new VideoUploadBean();
        mVideoUploadBean.setVideoPath(publishParam.getVideoPath());
        mVideoUploadBean.setUid(publishParam.getUid());
        mVideoUploadBean.setTitle(publishParam.getComment());
        mVideoUploadBean.setDuration(publishParam.getDuration());

        // Without a cover image path the flow stops here with a failure, since no later step can
        // supply a cover URL.
        if (!TextUtils.isEmpty(publishParam.getImagePath())) {
            getImageUploadPresenter().uploadImageStart(publishParam.getImagePath());
        } else {
            if (isActive()) {
                getTargetView().onPublishVideoFailed("获取封面失败!");
            }
        }
    }

    @Override
    public void uploadVideo(String type) {
        String postUrl = NetConfig.getVideoApi("v1/post/video/get_upload_params");
        RequestParams2 requestParams2 = new RequestParams2();
        // The type passed in is sent as the request body; the cover-success path passes "mp4".
        requestParams2.setEntity(new VideoUploadParam(type));
        Disposable sub = HttpApi.doPost(postUrl, requestParams2, VideoUploadResp.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<VideoUploadResp>() {
                    @Override
                    public void onComplete() {
                        System.out.println();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isActive()) {
                            getTargetView().onPublishVideoFailed(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(VideoUploadResp resp) {
                        // If the view is no longer active, the response is dropped and the video
                        // upload never starts.
                        if (isActive()) {
                            uploadVideoStart(resp);
                        }
                    }
                });
        registerSub(sub);
    }

}
