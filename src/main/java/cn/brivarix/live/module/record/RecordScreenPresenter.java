/*
 * Publishes a recorded video in stages. uploadStart copies the parameters into a VideoUploadBean
 * and uploads the cover image. onImageUploadSuccess stores the cover URL and requests upload
 * parameters from the video API. The response gives the bean its vid and starts the file upload
 * with the returned auth and address. The uploader's progress, success and failure callbacks are
 * forwarded to the view. The bean is the state shared across these steps, each view call is
 * guarded by isActive, and the image presenter and uploader are created on first use.
 */
package cn.brivarix.live.module.record;

import android.text.TextUtils;

import cn.brivarix.live.module.base.AbsBasePresenter;
import cn.brivarix.live.module.imageupload.ImageUploadContract;
import cn.brivarix.live.module.imageupload.ImageUploadPresenter;
import cn.brivarix.live.module.upload.AliyunVideoUploadImpl;
import cn.brivarix.live.module.upload.IVideoUpload;
import cn.brivarix.live.module.upload.IVideoUploadCallback;
import cn.brivarix.live.module.upload.VideoPublishContract;
import cn.brivarix.live.module.upload.bean.UploadParam;
import cn.brivarix.live.module.upload.bean.VideoUploadBean;
import cn.brivarix.live.module.upload.bean.VideoUploadParam;
import cn.brivarix.live.module.upload.bean.VideoUploadResp;
import cn.brivarix.live.sdk.core.LiveCore;

import io.reactivex.observers.DisposableObserver;

import app.network.RequestParams2;
import app.network.HttpApi;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import cn.brivarix.live.module.shortvideo.net.NetConfig;

public class RecordScreenPresenter extends AbsBasePresenter<RecordScreenContract.IView>
        implements VideoPublishContract.IPresenter, IVideoUploadCallback, ImageUploadContract.IView {

    private ImageUploadPresenter mImageUploadPresenter;

    private IVideoUpload mVideoUpload;

    private VideoUploadBean mVideoUploadBean;

    /**
     * Created once and attached with this presenter as its view, so cover upload results arrive in
     * the onImageUpload methods below.
     */
    private ImageUploadPresenter getImageUploadPresenter() {
        if (mImageUploadPresenter == null) {
            mImageUploadPresenter = new ImageUploadPresenter();
            mImageUploadPresenter.attachView(this);
        }
        return mImageUploadPresenter;
    }

    /**
     * Created and initialised once; this presenter receives its progress, success and failure
     * callbacks.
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
     * Needs the bean from uploadStart. The response supplies the vid stored on the bean and the
     * auth and address for the upload, so both are set before uploadStart.
     */
    private void uploadVideoStart(VideoUploadResp videoUploadResp) {
        if (mVideoUploadBean != null) {
            mVideoUploadBean.setVid(videoUploadResp.getVid());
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
    public void cancel() {
        // Stops any running file upload before the base cancel runs.
        if (mVideoUpload != null) {
            mVideoUpload.uploadStop();
        }
        super.cancel();
    }

    @Override
    public void onDestroy() {
        if (mVideoUpload != null) {
            mVideoUpload.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onImageUploadFailed(String msg) {
        if (isActive()) {
            getTargetView().onPublishVideoFailed(msg);
        }
    }

    @Override
    public void onImageUploadProgress(int percent) {

    }

    @Override
    public void onImageUploadSuccess(String coverUrl) {
        // Second stage: once the cover URL is stored, upload parameters are requested for an mp4
        // video.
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
    public void onVideoUploadFiled(String msg) {
        if (isActive()) {
            getTargetView().onPublishVideoFailed(msg);
        }
    }

    @Override
    public void onVideoUploadProgress(long progres, long totalSize) {
        if (isActive()) {
            getTargetView().onUploadProgress(progres, totalSize);
        }
    }

    @Override
    public void onVideoUploadSuccess(String videoId, long videoDuration) {
        // The view gets the bean built in uploadStart, now holding the cover and vid, rather than
        // the values passed in here.
        if (isActive()) {
            getTargetView().onPublishVideoSuccess(mVideoUploadBean);
        }
    }

    @Override
    public void uploadStart(UploadParam uploadParam) {

        // First stage; each call replaces the bean, so a later start discards the state of an
        // earlier one.
        mVideoUploadBean = new VideoUploadBean();
        mVideoUploadBean.setVideoPath(uploadParam.getVideoPath());
        mVideoUploadBean.setUid(uploadParam.getUid());
        mVideoUploadBean.setTitle(uploadParam.getComment());
        mVideoUploadBean.setDuration(uploadParam.getDuration());
        mVideoUploadBean.setRid(uploadParam.getRid());
        mVideoUploadBean.setAnchorId(uploadParam.getAnchorId());

        // A cover image is required: without an image path, the video is never uploaded and the
        // view gets a failure.
        if (!TextUtils.isEmpty(uploadParam.getImagePath())) {
            getImageUploadPresenter().uploadImageStart(uploadParam.getImagePath());
        } else {
            if (isActive()) {
                getTargetView().onPublishVideoFailed("获取封面失败!");
            }
        }
    }

    @Override
    public void uploadVideo(String videoType) {
        String url = NetConfig.getVideoApi("v1/post/video/get_upload_params");

        RequestParams2 reqParams = new RequestParams2();

        reqParams.setEntity(new VideoUploadParam(videoType));

        // The request runs on the io scheduler, its result is handled on the main thread, and the
        // subscription is handed to registerSub.
        registerSub(HttpApi.doPost(url, reqParams, VideoUploadResp.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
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
                    public void onNext(VideoUploadResp videoUploadResp) {
                        // The response is dropped if the view is no longer active.
                        if (isActive()) {
                            uploadVideoStart(videoUploadResp);
                        }
                    }
                }));

    }
}
