/*
 * Wraps the Aliyun VOD upload client behind IVideoUpload so that one video file is sent at a time.
 * Callers must run init first, because setVideoUploadCallback and addFile use the client without a
 * null check. After that, they register the callback, add the file, store the credentials and call
 * uploadStart. When the SDK reports that a file has begun, the nested VideoUploadCallback calls
 * back into onUploadStarted, which gives the stored auth and address to the client for that file.
 * Progress, success and failure events are forwarded to the registered IVideoUploadCallback.
 */
package cn.brivarix.live.module.upload;

import android.content.Context;
import android.text.TextUtils;

import cn.brivarix.live.module.upload.bean.VideoUploadBean;

import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

import java.lang.ref.WeakReference;

public class AliyunVideoUploadImpl implements IVideoUpload {

    private static final String TAG = "VideoUpload";

    /**
     * Created in init. Pause, resume and stop skip their work while it is null, but the other
     * methods assume it exists.
     */
    private VODUploadClient mAliyunUploader;
    /**
     * Stored by setVideoUploadParam and read in two places: uploadStart refuses to run if either
     * value is empty, and onUploadStarted passes both to the SDK for the starting file.
     */
    private String mUploadAuth;
    private String mUploadAddress;
    private IVideoUploadCallback mVideoUploadCallback;

    @Override
    public void onDestroy() {

    }

    /**
     * Builds the SDK metadata from the bean, including the cover URL that the presenter sets after
     * the cover image upload, with processing on and the watermark off.
     */
    private VodInfo transferAliyunVideo(VideoUploadBean videoBean) {
        VodInfo vodInfo = new VodInfo();
        vodInfo.setTitle(videoBean.getTitle());
        vodInfo.setDesc(videoBean.getDesc());
        vodInfo.setIsProcess(true);
        vodInfo.setCoverUrl(videoBean.getCover());
        vodInfo.setIsShowWaterMark(false);
        vodInfo.setPriority(7);
        return vodInfo;
    }

    @Override
    public void addFile(String filePathName, VideoUploadBean videoBean) {
        //防止在未取消上传的情况下多次添加文件
        mAliyunUploader.clearFiles();
        mAliyunUploader.addFile(filePathName, transferAliyunVideo(videoBean));
    }


    @Override
    public void setVideoUploadCallback(IVideoUploadCallback videoUploadCallback) {
        mVideoUploadCallback = videoUploadCallback;
        // Registers a fresh SDK listener bound to both the callback and this object, so later SDK
        // events can reach either of them.
        mAliyunUploader.init(new VideoUploadCallback(videoUploadCallback, this));
    }

    @Override
    public void init(Context context) {
        mAliyunUploader = new VODUploadClientImpl(context);
    }

    @Override
    public void setVideoUploadParam(String uploadAuth, String uploadAddress) {
        mUploadAuth = uploadAuth;
        mUploadAddress = uploadAddress;
    }

    @Override
    public void uploadPause() {
        if (mAliyunUploader != null)
            mAliyunUploader.pause();
    }

    @Override
    public void uploadResume() {
        if (mAliyunUploader != null)
            mAliyunUploader.resume();
    }

    @Override
    public void uploadStart() {
        // TextUtils.isEmpty treats null and empty alike, so starting before setVideoUploadParam,
        // or with a blank value, reports failure and leaves the client idle.
        if (TextUtils.isEmpty(mUploadAuth) || TextUtils.isEmpty(mUploadAddress)) {
            if (mVideoUploadCallback != null) {
                mVideoUploadCallback.onVideoUploadFiled("授权参数错误!");
            }
            return;
        }

        mAliyunUploader.start();
    }

    @Override
    public void uploadStop() {
        if (mAliyunUploader != null)
            mAliyunUploader.stop();
    }

    /**
     * Holds only weak references, so it keeps neither the callback nor the wrapper reachable, and
     * each event is dropped once its referent has been collected.
     */
    private static class VideoUploadCallback extends VODUploadCallback {

        /**
         * Last total seen in a progress event, reported again on success; for example, progress
         * (5, 10) followed by success reports 10. It stays 0 if no progress event arrived.
         */
        private long mFileTotalSize;
        private WeakReference<IVideoUploadCallback> mWeakCallback;
        private WeakReference<AliyunVideoUploadImpl> mWeakUploadImpl;

        public VideoUploadCallback(IVideoUploadCallback videoUploadCallback, AliyunVideoUploadImpl uploadImpl) {
            mWeakCallback = new WeakReference<>(videoUploadCallback);
            mWeakUploadImpl = new WeakReference<>(uploadImpl);
        }

        @Override
        public void onUploadSucceed(UploadFileInfo info) {
            IVideoUploadCallback videoUploadCallback = mWeakCallback.get();
            if (videoUploadCallback != null) {
                videoUploadCallback.onVideoUploadSuccess(info.getFilePath(), mFileTotalSize);
            }
        }

        @Override
        public void onUploadFailed(UploadFileInfo info, String code, String message) {
            IVideoUploadCallback videoUploadCallback = mWeakCallback.get();
            if (videoUploadCallback != null) {
                videoUploadCallback.onVideoUploadFiled(code + " " + message);
            }
        }

        @Override
        public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
            IVideoUploadCallback videoUploadCallback = mWeakCallback.get();
            if (videoUploadCallback != null) {
                mFileTotalSize = totalSize;
                videoUploadCallback.onVideoUploadProgress(uploadedSize, totalSize);
            }
        }

        /**
         * A retry is passed on through the failure callback, carrying the code but not the
         * message.
         */
        @Override
        public void onUploadRetry(String code, String message) {
            IVideoUploadCallback videoUploadCallback = mWeakCallback.get();
            if (videoUploadCallback != null) {
                videoUploadCallback.onVideoUploadFiled(code);
            }
        }

        @Override
        public void onUploadRetryResume() {
            System.out.println();
        }

        @Override
        public void onUploadStarted(UploadFileInfo uploadFileInfo) {
            AliyunVideoUploadImpl aliyunVideoUploadImpl = mWeakUploadImpl.get();
            if (aliyunVideoUploadImpl != null) {
                aliyunVideoUploadImpl.onUploadStarted(uploadFileInfo);
            }
        }

        @Override
        public void onUploadTokenExpired() {
            System.out.println();
        }
    }

    /**
     * Runs from the nested callback when the SDK starts a file, and attaches the credentials to
     * that specific file just before it is sent.
     */
    public void onUploadStarted(UploadFileInfo uploadFileInfo) {
        //为即将上传的文件设置上传凭证和地址
        if (mAliyunUploader != null) {
            mAliyunUploader.setUploadAuthAndAddress(uploadFileInfo, mUploadAuth, mUploadAddress);
        }
    }

}
