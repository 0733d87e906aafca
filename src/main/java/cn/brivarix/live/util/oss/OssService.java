/*
 * Uploads files and images to Alibaba Cloud OSS through a per-instance OSSClient. setImageData has
 * to run before any upload: it copies the bucket, callback URL and callback body from an
 * ApplyImageResp and builds the client, and every upload method reads those fields. The image
 * methods decode and downscale the picture on an RxJava io thread, recompress it and send the
 * bytes with asyncPutObject, adding OSS upload-callback parameters when a callback URL is known.
 * Resumable uploads work only when the instance was built with isPause true, which makes
 * setImageData also create a MultiPartUploadManager. Failed name or file checks return without
 * invoking the caller's callback.
 */
package cn.brivarix.live.util.oss;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import cn.brivarix.live.bean.resp.ApplyImageResp;
import cn.brivarix.live.rx.ErrorHandlerObserver;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.util.FileUtil;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.img.BitmapUtil;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import io.reactivex.schedulers.Schedulers;

import app.util.ScreenUtils;

import io.reactivex.functions.Function;

/**
 * oss tool
 */
public class OssService {

    private static final String TAG = "App/" + OssService.class.getSimpleName();

    /**
     * Fixed at construction; when false, asyncMultiPartUpload returns null and no
     * MultiPartUploadManager is created.
     */
    private boolean mIsPause = false;

    /**
     * 262144 = 256 × 1024 bytes, the part size handed to MultiPartUploadManager.
     */
    private static final int partSize = 262144;

    private OSS oss;

    private MultiPartUploadManager multiPartUploadManager;

    /**
     * These three come from the last non-null ApplyImageResp; callbackAddress stays null until
     * then, which turns off the callback parameters.
     */
    private String bucket;
    private String callbackBody;
    private String callbackAddress;

    public OssService() {
        this(false);
    }

    public OssService(boolean isPause) {
        mIsPause = isPause;
    }

    /**
     * When imageResp is null, the earlier client and fields are kept, but with mIsPause a new
     * MultiPartUploadManager is still built from whatever oss and bucket then hold.
     */
    public void setImageData(ApplyImageResp imageResp) {

        if (imageResp != null) {

            callbackAddress = imageResp.callbackurl;
            callbackBody = imageResp.callbackbody;
            bucket = imageResp.bucket;

            // Passed to OSSClient as its credential provider, while imageResp.host becomes the
            // endpoint.
            STSGetter stsGetter = new STSGetter();

            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
            conf.setSocketTimeout(15 * 1000); // socket超时15秒
            conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
            conf.setMaxErrorRetry(2); // 失败后最大重试次数2次

            oss = new OSSClient(LiveCore.getContext(), imageResp.host, stsGetter, conf);

        }

        if (mIsPause) {
            multiPartUploadManager = new MultiPartUploadManager(oss, bucket, partSize);
        }
    }

    /**
     * Sends the file on disk unchanged, without progress reporting or callback parameters; an
     * empty name or a missing file only logs.
     */
    public void asyncPutFile(String name, String path, OSSCompletedCallback<PutObjectRequest, PutObjectResult> completeCallback) {

        if (TextUtils.isEmpty(name)) {
            LogUtils.e(TAG, "name is null");
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            LogUtils.e(TAG, "file not exist");
            return;
        }
        PutObjectRequest putObjectRequest = new PutObjectRequest(bucket, name, path);
        oss.asyncPutObject(putObjectRequest, completeCallback);
    }

    /**
     * Same as asyncPutFile but reports progress through progressCallback; it also sends no
     * callback parameters.
     */
    public void asyncPutImageFile(String name, String path, OSSProgressCallback<PutObjectRequest> progressCallback, OSSCompletedCallback<PutObjectRequest, PutObjectResult> completeCallback) {

        if (TextUtils.isEmpty(name)) {
            LogUtils.e(TAG, "image name is null");
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            LogUtils.e(TAG, "image file not exist");
            return;
        }

        PutObjectRequest putObjectRequest = new PutObjectRequest(bucket, name, path);
        putObjectRequest.setProgressCallback(progressCallback);

        oss.asyncPutObject(putObjectRequest, completeCallback);
    }

    /**
     * 异步上传
     *
     * @param name
     * @param path
     * @param completedCallback
     */
    public void asyncPutImage(String name, String path, @NonNull OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback) {

        if (name.equals("")) {
            return;
        }

        File file = new File(path);
        if (!file.exists() && !path.startsWith("content://")) {
            return;
        }

        // The extension picks the output format: only an exact "png" stays PNG, so "PNG" or any
        // other value becomes JPEG.
        final String fileExt = FileUtil.getExtensionName(FileUtil.getFileName(path));

        Observable.just(path).flatMap(new Function<String, ObservableSource<Bitmap>>() {
            @Override
            public ObservableSource<Bitmap> apply(String newPath) throws Exception {
                int width = 0;
                int height = 0;
                // For a content URI only the decoded dimensions are used; any exception leaves
                // width and height at 0, which selects the 1080x1920 bound below.
                if (newPath.startsWith("content://")) {
                    try (InputStream is = LiveCore.getContext().getContentResolver().openInputStream(Uri.parse(newPath))) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        BitmapFactory.decodeStream(is, null, options);
                        width = options.outWidth;
                        height = options.outHeight;
                    } catch (Exception e) {
                    }
                } else {
                    int[] size = BitmapUtil.getBitmapSize(newPath);
                    width = size[0];
                    height = size[1];
                }
                Bitmap bitmap = null;
                // A picture taller than the screen and with a taller aspect ratio gets a height
                // bound of three quarters of its own height. Example: on a 1080x1920 screen,
                // 1000x4000 passes (4000 > 1920 and 1080*4000 = 4,320,000 > 1920*1000 =
                // 1,920,000), so the bound is 1080x3000; a 1000x1500 picture fails the first test
                // and gets 1080x1920.
                if (width > 0 && height > ScreenUtils.getScreenHeight() && (ScreenUtils.getScreenWidth() * height) > (ScreenUtils.getScreenHeight() * width))
                    bitmap = BitmapUtil.scaleImg(newPath, 1080, (height * 3 / 4));
                else
                    bitmap = BitmapUtil.scaleImg(newPath, 1080, 1920);

                return Observable.just(bitmap);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new ErrorHandlerObserver<Bitmap>() {
            @Override
            public void onNext(Bitmap bitmap) {
                PutObjectRequest put;
                if (bitmap != null) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // Quality 40 applies to JPEG; Android ignores the quality value for PNG, which
                    // is lossless.
                    bitmap.compress("png".equals(fileExt) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 40, byteArrayOutputStream);
                    byte[] data = byteArrayOutputStream.toByteArray();

                    put = new PutObjectRequest(bucket, name, data);
                } else {
                    // Without a bitmap, the original path is uploaded as is.
                    put = new PutObjectRequest(bucket, name, path);
                }

                Log.e("eeeeee", "asyncPutImage:" + put.getBucketName() + "  " + put.getObjectKey() + "  " + put.getUploadData().length);

                // Adds OSS upload-callback settings so the service requests callbackUrl with
                // callbackBody once the object is stored.
                if (callbackAddress != null) {
                    Map param = new HashMap<String, String>() {
                        {
                            put("callbackUrl", callbackAddress);
                            put("callbackBody", callbackBody);
                        }
                    };
                    put.setCallbackParam(param);
                }
                oss.asyncPutObject(put, completedCallback);
            }
        });
    }


    /**
     * Returns null in each rejected case (mIsPause false, an empty name or a missing file);
     * otherwise it hands the upload to MultiPartUploadManager and returns that manager's task.
     */
    public PauseableUploadTask asyncMultiPartUpload(String name, String path,
                                                           @NonNull OSSCompletedCallback<PauseableUploadRequest, PauseableUploadResult> completedCallback,
                                                           OSSProgressCallback<PauseableUploadRequest> progressCallback) {
        if (!mIsPause) {
            LogUtils.i(TAG, "not support pause upload,please set isPause true.");
            return null;
        }
        if (name.equals("")) {
            LogUtils.i(TAG, "ObjectNull");
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            LogUtils.i(TAG, "FileNotExist");
            LogUtils.i(TAG, path);
            return null;
        }
        LogUtils.i(TAG, path);

        return multiPartUploadManager.asyncUpload(name, path, completedCallback, progressCallback);
    }

    /**
     * 异步上传
     *
     * @param name
     * @param bitmap
     * @param completedCallback
     */
    public void asyncPutImageBitmap(Bitmap bitmap, String name, @NonNull OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback) {

        // The bitmap is sent without scaling, always as JPEG at quality 40; a null bitmap does
        // nothing and completedCallback is never called.
        if (bitmap != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, byteArrayOutputStream);
            byte[] data = byteArrayOutputStream.toByteArray();

            PutObjectRequest put = new PutObjectRequest(bucket, name, data);
            if (callbackAddress != null) {
                Map param = new HashMap<String, String>() {
                    {
                        put("callbackUrl", callbackAddress);
                        put("callbackBody", callbackBody);
                    }
                };
                put.setCallbackParam(param);
            }

            oss.asyncPutObject(put, completedCallback);
        }

    }

    public void asyncPutImageWithQuality(String name, String path, int imgQuality, @NonNull OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback) {
        if (name.equals("")) {
            return;
        }

        File file = new File(path);
        if (file.exists()) {

            // Quality is clamped into 0..100 by absolute value and then a cap: -70 becomes 70, 150
            // becomes 100.
            int nQuality = Math.abs(imgQuality);

            if (nQuality > 100) {
                nQuality = 100;
            }

            // 压缩品质
            final int quality = nQuality;

            Observable.just(path).flatMap(new Function<String, ObservableSource<Bitmap>>() {
                @Override
                public ObservableSource<Bitmap> apply(String newPath) throws Exception {
                    // Always bounded by 1080x1920 and, below, always recompressed as JPEG whatever
                    // the file type.
                    Bitmap bitmap = BitmapUtil.scaleImg(newPath, 1080, 1920);
                    return Observable.just(bitmap);
                }
            }).subscribeOn(Schedulers.io()).subscribe(new ErrorHandlerObserver<Bitmap>() {
                @Override
                public void onNext(Bitmap bitmap) {
                    PutObjectRequest put;
                    if (bitmap != null) {
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
                        byte[] data = byteArrayOutputStream.toByteArray();

                        put = new PutObjectRequest(bucket, name, data);
                    } else {
                        put = new PutObjectRequest(bucket, name, path);
                    }

                    if (callbackAddress != null) {
                        Map param = new HashMap<String, String>() {
                            {
                                put("callbackUrl", callbackAddress);
                                put("callbackBody", callbackBody);
                            }
                        };
                        put.setCallbackParam(param);
                    }
                    oss.asyncPutObject(put, completedCallback);
                }
            });
        }
    }

    /**
     * Uploads the original file without scaling or recompression, adding callback parameters when
     * known and progress reporting only when progressCallback is non-null.
     */
    public void asyncPutImage(String name, String path, @NonNull OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback, OSSProgressCallback<PutObjectRequest> progressCallback) {

        if (name.equals("")) {
            return;
        }

        File file = new File(path);
        if (file.exists()) {

            PutObjectRequest put = new PutObjectRequest(bucket, name, path);

            if (callbackAddress != null) {
                Map param = new HashMap<String, String>() {
                    {
                        put("callbackUrl", callbackAddress);
                        put("callbackBody", callbackBody);
                    }
                };
                put.setCallbackParam(param);
            }

            if (progressCallback != null) {
                put.setProgressCallback(progressCallback);
            }
            oss.asyncPutObject(put, completedCallback);
        }
    }
}
