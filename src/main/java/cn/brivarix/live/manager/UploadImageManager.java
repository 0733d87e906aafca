/*
 * Uploads images to OSS through a new OssService for each call, set up from an ApplyImageResp that
 * holds the server's upload grant. applyAnduploadOssBitmap first asks the server for that grant,
 * then uploads a bitmap and reports the grant's URL or an error code. The other methods take a
 * grant that already exists: uploadImage uploads one file or matched lists and retries failures
 * without reporting. Its callback overload and uploadImageBitmap pass the OSS outcome straight to
 * the caller, and uploadMultiImage hands the lists to UploadMultiAsyncImage.
 */
package cn.brivarix.live.manager;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import app.network.RequestParams2;

import cn.brivarix.live.bean.resp.ApplyImageResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.manager.help.MultiAsyncCallback;
import cn.brivarix.live.manager.help.UploadMultiAsyncImage;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.network.HttpHandler;
import cn.brivarix.live.util.network.HttpUtils;
import cn.brivarix.live.util.oss.OssService;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.util.List;

/**
 * description：处理图片上传
 */
public class UploadImageManager {
    private static final String TAG = "App/" + UploadImageManager.class.getSimpleName();
    /** How many more times a failed upload of uploadImage(filename, imgUrl, applyImageResp) is sent. */
    private static final int MAX_UPLOAD_RETRY = 3;


    /**
     * Posts "apply_image_upload" with a fixed size and the given format, then uploads the bitmap
     * under the returned grant's name. The error code is the OSS HTTP status when the service
     * answered (for example 403), 0 for a client-side failure, -1 when neither exception is
     * present, and the server errno when the grant request itself fails.
     */
    public static void applyAnduploadOssBitmap(String format, Bitmap bitmap, UploadImageCallBack callBack) {
        RequestParams2 params = new RequestParams2();
        params.add("size", 501);
        params.add("format", format);
        HttpUtils.post("apply_image_upload", params, new HttpHandler<ApplyImageResp>() {
            @Override
            public void onSuccess(ServerTip tip, ApplyImageResp data) {
                uploadImageBitmap(bitmap, data, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                        // The URL reported comes from the grant response, not from the OSS result.
                        callBack.success(data.getUrl());
                    }

                    @Override
                    public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException e1) {
                        // The service exception is checked first, so its status code wins when
                        // both exceptions are present.
                        if (e1 != null) {
                            callBack.fail(e1.getStatusCode());
                            return;
                        }
                        if (e != null) {
                            callBack.fail(0);
                            return;
                        }
                        callBack.fail(-1);
                    }
                });
            }

            @Override
            public void onFailure(ServerTip noticeInfo) {
                super.onFailure(noticeInfo);
                callBack.fail(noticeInfo.errno);
            }
        });
    }

    /**
     * Both lists must be non-null, non-empty and the same size, or only an error is logged. Files
     * and URLs are paired by index and each pair uploads on its own with its own retries, so the
     * method returns before any upload ends and reports nothing.
     */
    public static void uploadImage(List<String> filenames, List<String> imgUrls, ApplyImageResp applyImageResp) {
        if (imgUrls == null || imgUrls.size() <= 0 || filenames == null || filenames.size() <= 0 || imgUrls.size() != filenames.size()) {
            LogUtils.e(TAG, "imgurls or filenames is invalid");
            return;
        }

        for (int i = 0; i < imgUrls.size(); i++) {
            uploadImage(filenames.get(i), imgUrls.get(i), applyImageResp);
        }
    }

    /**
     * Fire-and-forget: success is ignored, and failures are only retried.
     */
    public static void uploadImage(String filename, String imgUrl, ApplyImageResp applyImageResp) {
        OssService ossService = new OssService();
        ossService.setImageData(applyImageResp);
        ossService.asyncPutImage(filename, imgUrl, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {

            }

            /** Failures so far; the upload is sent again after each of the first MAX_UPLOAD_RETRY. */
            private int retries;

            @Override
            public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException e1) {
                // Each of the first MAX_UPLOAD_RETRY failures starts the same upload again.
                if (retries++ < MAX_UPLOAD_RETRY) {
                    // Passing this reuses the same callback and its retries counter. Failures 1 to
                    // 3 see retries at 0, 1 and 2 and resend; failure 4 sees 3 and stops, so there
                    // are at most four attempts in all.
                    ossService.asyncPutImage(filename, imgUrl, this);
                }
            }
        });

    }

    /**
     * fail receives one of the codes chosen in applyAnduploadOssBitmap: an OSS status, the server
     * errno, 0 or -1.
     */
    public interface UploadImageCallBack {
        void success(String url);

        void fail(int errorId);
    }

    /**
     * imageData is dereferenced for the object name, so it must be non-null. The caller's callback
     * gets the OSS outcome directly, with no retry.
     */
    public static void uploadImageBitmap(Bitmap bitmap, ApplyImageResp imageData, @NonNull OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {

        OssService ossService = new OssService();
        ossService.setImageData(imageData);
        ossService.asyncPutImageBitmap(bitmap, imageData.name, callback);
    }

    /**
     * Builds an UploadMultiAsyncImage for the lists and grant; progress and results reach the
     * caller only through its callback.
     */
    public static void uploadMultiImage(List<String> filenames, List<String> imgUrls, ApplyImageResp applyImageResp, MultiAsyncCallback.AsyncSingleCallback callback) {

        UploadMultiAsyncImage uploadImage = UploadMultiAsyncImage.newInstance(filenames, imgUrls, applyImageResp);
        uploadImage.uploadImage(callback);
    }

    /**
     * Unlike the three-argument overload, this one does not retry and passes the OSS outcome
     * straight to the caller's callback.
     */
    public static void uploadImage(String filename, String imgUrl, ApplyImageResp applyImageResp,
                                   @NonNull OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        OssService ossService = new OssService();
        ossService.setImageData(applyImageResp);
        ossService.asyncPutImage(filename, imgUrl, callback);
    }
}
