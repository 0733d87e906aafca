/*
 * Publishes a short video in three network steps, with each step started from the previous step's
 * success callback. uploadStart records the video details in mVideoUploadBean and uploads the
 * cover image. The cover's success callback requests upload credentials. The credential response
 * starts the Aliyun video upload. Video upload success posts the final publish request. The bean
 * and the credential response are the state shared across these callbacks. A failure at any step
 * goes to the view's onPublishVideoFailed, but only while the view is active.
 */
package cn.brivarix.live.module.shortvideo.module.edit;

import android.text.TextUtils;

import cn.brivarix.live.module.base.AbsBasePresenter;
import cn.brivarix.live.module.imageupload.ImageUploadContract;
import cn.brivarix.live.module.imageupload.ImageUploadPresenter;
import cn.brivarix.live.module.upload.AliyunVideoUploadImpl;
import cn.brivarix.live.module.upload.IVideoUpload;
import cn.brivarix.live.module.upload.IVideoUploadCallback;
import cn.brivarix.live.module.upload.bean.UploadParam;
import cn.brivarix.live.module.upload.bean.VideoPublishParam;
import cn.brivarix.live.module.upload.bean.VideoUploadBean;
import cn.brivarix.live.module.upload.bean.VideoUploadParam;
import cn.brivarix.live.module.upload.bean.VideoUploadResp;
import cn.brivarix.live.sdk.core.LiveCore;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import app.network.RequestParams2;
import app.network.HttpApi;

import cn.brivarix.live.module.shortvideo.net.NetConfig;

public class VideoPublishPresenter extends AbsBasePresenter<VideoPublishContract.IView> implements VideoPublishContract.IPresenter
        , IVideoUploadCallback, ImageUploadContract.IView
{
    /**
     * Created lazily by getVideoUploader with this presenter as its callback; it is not cleared in
     * onDestroy.
     */
    private IVideoUpload            mVideoUpload;
    /**
     * Replaced on every uploadStart call and filled in along the way: the cover URL is added after
     * the image upload.
     */
    private VideoUploadBean         mVideoUploadBean;
    private ImageUploadPresenter    mImageUploadPresenter;
    /**
     * Kept so that onVideoUploadSuccess can read the video id the server handed out with the
     * credentials.
     */
    private VideoUploadResp mVideoUploadResp;

    /**
     * Attaches this presenter as the image uploader's view, so cover results come back through the
     * onImageUpload callbacks below.
     */
    private ImageUploadPresenter getImageUploadPresenter()
    {
        if(mImageUploadPresenter == null)
        {
            mImageUploadPresenter = new ImageUploadPresenter();
            mImageUploadPresenter.attachView(this);
        }

        return mImageUploadPresenter;
    }

    /**
     * The first call initialises the uploader with the LiveCore context and registers the
     * callbacks; later calls return the same instance.
     */
    private IVideoUpload getVideoUploader() {

        if (mVideoUpload == null)
        {
            mVideoUpload = new AliyunVideoUploadImpl();

            mVideoUpload.init(LiveCore.getContext());

            mVideoUpload.setVideoUploadCallback(this);
        }

        return mVideoUpload;
    }

    private void uploadVideoStart(VideoUploadResp resp)
    {
        // Stored before the upload starts, because the success callback reads the vid from it.
        mVideoUploadResp = resp;

        if (mVideoUploadBean != null)
         {
             // The bean is passed with the file path, so the uploader holds both the path and the
             // details.
             getVideoUploader().addFile(mVideoUploadBean.getVideoPath(), mVideoUploadBean);

             // The auth and address from the credential response must be set before uploadStart is
             // called.
             getVideoUploader().setVideoUploadParam(resp.getAuth()
                     , resp.getAddress());

             getVideoUploader().uploadStart();
        }else if(isActive())
        {
            getTargetView().onPublishVideoFailed("上传视频失败!");
        }
    }

    @Override
    public void onDestroy()
    {
        if (mVideoUpload != null)
        {
            mVideoUpload.onDestroy();
        }

        if (mImageUploadPresenter != null)
        {
            mImageUploadPresenter.onDestroy();
            mImageUploadPresenter = null;
        }

        super.onDestroy();
    }

    @Override
    public void onImageUploadProgress(int i) {

    }

    @Override
    public void onImageUploadFailed(String e)
    {
        if (isActive())
        {
            getTargetView().onPublishVideoFailed(e);
        }
    }

    @Override
    public void onImageUploadSuccess(String url)
    {
        // The cover URL has to be on the bean before the video step, because the publish request
        // reads it from there.
        if(mVideoUploadBean != null)
        {
            mVideoUploadBean.setCover(url);

            // The extension passed here is sent to the server when requesting upload parameters.
            uploadVideo("mp4");

        }else if(isActive())
        {
            getTargetView().onPublishVideoFailed("上传视频参数异常!");
        }
    }

    @Override
    public void onVideoUploadFiled(String msg) {

        if (isActive())
        {
            getTargetView().onPublishVideoFailed(msg);
        }
    }

    @Override
    public void onVideoUploadProgress(long uploadSize, long totalSize)
    {
        if (isActive())
        {
            getTargetView().onUploadProgress(uploadSize, totalSize);
        }
    }

    @Override
    public void onVideoUploadSuccess(String fileName, long duration)
    {
        // Both the bean and the credential response must exist; otherwise the publish request
        // would lack its title or its video id.
        if (mVideoUploadResp != null && mVideoUploadBean != null)
        {
            VideoPublishParam param = new VideoPublishParam();

            param.setContent(mVideoUploadBean.getTitle());       // 标题
            param.setCoverUrl(mVideoUploadBean.getCover());      // 封面 url
            // The picture URL reuses the cover URL already set on the param.
            param.setPictureUrl(param.getCoverUrl());            // 图片 url
            param.setLocation(mVideoUploadBean.getLocation());   // 地址
            param.setUid(mVideoUploadBean.getUid());             // uid
            param.setVid(mVideoUploadResp.getVid());             // video id
            // The bean's duration is divided by 1000; for example, 15000 becomes 15.
            param.setLength(mVideoUploadBean.getDuration() / 1000);          // 视频时长
            param.setTopicId(mVideoUploadBean.topicId);          // 话题 id

            publishVideoDynamic(param);

        }else if(isActive())
        {
            getTargetView().onPublishVideoFailed("视频上传参数错误!");
        }
    }

    @Override
    public void uploadStart(UploadParam uploadParam)
    {
        // Any earlier bean is discarded, so starting again restarts the whole chain from the cover
        // upload.
        mVideoUploadBean = new VideoUploadBean();
        mVideoUploadBean.setVideoPath(uploadParam.getVideoPath());
        mVideoUploadBean.setUid(uploadParam.getUid());
        mVideoUploadBean.setTitle(uploadParam.getComment());
        mVideoUploadBean.setDuration(uploadParam.getDuration());
        mVideoUploadBean.topicId  = uploadParam.topicId;

        // An empty image path fails at once, without any network call, because the chain cannot
        // start without a cover.
        if (!TextUtils.isEmpty(uploadParam.getImagePath()))
        {
            // 开始上传封面
            getImageUploadPresenter().uploadImageStart(uploadParam.getImagePath());

        }else  if(isActive())
        {
            getTargetView().onPublishVideoFailed("获取封面失败!");
        }
    }

    @Override
    public void uploadVideo(String fileExton)
    {
        // Requests the credentials, upload address and vid that uploadVideoStart needs.
        String  url = NetConfig.getVideoApi("v1/post/video/get_upload_params");

        RequestParams2 params2 = new RequestParams2();

        params2.setEntity(new VideoUploadParam(fileExton));

        Observable<VideoUploadResp> observable = HttpApi.doPost(url, params2, VideoUploadResp.class);

        DisposableObserver<VideoUploadResp> subscriber = new DisposableObserver<VideoUploadResp>() {

            @Override
            public void onComplete() {

                System.out.println();
            }

            @Override
            public void onError(Throwable e)
            {
                if (isActive())
                {
                    getTargetView().onPublishVideoFailed(e.getMessage());
                }
            }

            @Override
            public void onNext(VideoUploadResp videoUploadResp)
            {
                // If the view is no longer active, the response is dropped and the video upload
                // never begins.
                if (isActive())
                {
                    uploadVideoStart(videoUploadResp);
                }
            }
        };

        // The request runs on the IO scheduler and is delivered on the main thread, so the
        // callbacks can touch the view directly.
        Disposable d = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber);

        registerSub(d);
    }

    /**
     * The last step: it posts the collected title, cover, location, uid, vid, length and topic id.
     */
    public void publishVideoDynamic(VideoPublishParam param)
    {
        String  url = NetConfig.getDynamicApi("v1/user/created_posts");

        RequestParams2 params2 = new RequestParams2();

        params2.setEntity(param);

        Observable<String> observable = HttpApi.doPost(url, params2, String.class);

        DisposableObserver<String> subscriber = new DisposableObserver<String>() {

            @Override
            public void onComplete() {

                System.out.println();
            }

            @Override
            public void onError(Throwable e)
            {
                if (isActive())
                {
                    getTargetView().onPublishVideoFailed(e.getMessage());
                }
            }

            @Override
            public void onNext(String result)
            {
                // Any string result counts as success; the body is not inspected.
                if (isActive())
                {
                    getTargetView().onPublishVideoSuccess();
                }
            }
        };

        Disposable d = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber);

        registerSub(d);

    }
}
