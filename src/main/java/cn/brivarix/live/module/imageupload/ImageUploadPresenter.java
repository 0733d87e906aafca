/*
 * Uploads an image in two steps: it first posts the file size and extension to the
 * apply_image_upload endpoint, then passes the returned ApplyImageResp and the local path to
 * OssService for an asynchronous put. Byte input is first written to a cache file and then follows
 * the same path-based flow. Progress, the success URL and failure messages go to the view only
 * while isActive() is true, and are skipped otherwise.
 */
package cn.brivarix.live.module.imageupload;

import cn.brivarix.live.bean.resp.ApplyImageResp;
import cn.brivarix.live.module.base.AbsBasePresenter;
import cn.brivarix.live.util.FileUtil;
import cn.brivarix.live.util.oss.OssService;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.network.HttpApi;
import app.network.RequestParams2;

import cn.brivarix.live.module.shortvideo.net.NetConfig;

public class ImageUploadPresenter extends AbsBasePresenter<ImageUploadContract.IView>
        implements ImageUploadContract.IPresenter {

    /**
     * Created once per presenter and reused for every upload it starts.
     */
    private OssService mOssService;

    public ImageUploadPresenter() {
        super();

        mOssService = new OssService();
    }

    @Override
    public void uploadImageStart(final String path) {
        final File file = new File(path);

        // A missing file fails at once, without any network request.
        if (!file.exists()){
            if(isActive()) {
                getTargetView().onImageUploadFailed("封面上传失败!");
            }
            return;
        }

        long size = file.length();
        final String fileName = FileUtil.getFileName(path);
        // The format sent is taken from the file name, not from the file content.
        final String ext = FileUtil.getExtensionName(fileName);
        //图片大小(Byte)
        RequestParams2 params = new RequestParams2();
        params.add("size",size);
        //图片格式
        params.add("format",ext);
        // The request runs on the io scheduler and results arrive on the Android main thread, so
        // view callbacks happen on the UI thread; the subscription is handed to registerSub.
        registerSub(HttpApi.doPost(
                NetConfig.getMainApi("apply_image_upload"), params, ApplyImageResp.class)
                .subscribeOn( io.reactivex.schedulers.Schedulers.io())
                .observeOn( AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ApplyImageResp>() {
                    @Override
                    public void onComplete() {
                        System.out.println();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isActive()) {
                            // A failed apply request reports its own message, distinct from the
                            // message for a failed put.
                            getTargetView().onImageUploadFailed("获取图片上传失败!");
                        }
                    }

                    @Override
                    public void onNext(final ApplyImageResp s) {
                        if (isActive()) {
                            // Calls the private overload with the same path captured from the
                            // outer call.
                            uploadImageStart(path, s);
                        }
                    }
                })
        );
    }

    @Override
    public void uploadImageStart(byte[] bytes) {
        try {
            // Always writes to the same cache name, so each byte upload replaces the previous temp
            // file.
            String path = FileUtil.getImageCachePath("image_temp.jpg");
            FileOutputStream fos = new FileOutputStream(path);
            // The inner finally closes the stream even when the write fails, before the outer
            // catch reports the error.
            try {
                fos.write(bytes);
                fos.flush();
            } finally {
                fos.close();
            }

            // Reached only after a successful write and close; from here the flow is the same as
            // for a caller-supplied path.
            uploadImageStart(path);
        } catch (FileNotFoundException e) {
            // Write errors are printed and reported to the view as a failure.
            e.printStackTrace();
            if (isActive()) {
                getTargetView().onImageUploadFailed("图片上传失败!");
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (isActive()) {
                getTargetView().onImageUploadFailed("图片上传失败!");
            }
        }

    }

    private void uploadImageStart(String path, ApplyImageResp resp) {
        // The response is handed to the service before the put, which receives resp.name and the
        // local path.
        mOssService.setImageData(resp);
        mOssService.asyncPutImageFile(resp.name, path, new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest putObjectRequest, long l, long l1) {
                if (isActive()) {
                    // Percent is bytes sent l over total l1 times 100, truncated: 512 of 2048
                    // gives 25.
                    getTargetView().onImageUploadProgress((int)((float) l/l1*100));
                }
            }
        }, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                if (isActive()) {
                    // The view gets the URL from the apply response, not anything from
                    // putObjectResult.
                    getTargetView().onImageUploadSuccess(resp.getUrl());
                }
            }

            @Override
            public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException e1) {
                // Client and service exceptions both map to the same failure message.
                if (isActive()) {
                    getTargetView().onImageUploadFailed("图片上传失败!");
                }
            }
        });
    }
}
