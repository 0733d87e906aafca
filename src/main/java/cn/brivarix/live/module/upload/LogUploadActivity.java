/*
 * Test screen that uploads a local file to OSS. A click reads a path from the text field and asks
 * the server for an upload grant through applyImageUpload. On success, it configures an OssService
 * with the response and puts the file under the returned name. Results are only logged, except for
 * failure, which also shows a toast on the UI thread. mOutput holds the path and is shared between
 * the click handler and the upload step.
 */
package cn.brivarix.live.module.upload;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.BaseTitleActivity;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ApplyImageResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.SchedulerUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;
import cn.brivarix.live.util.oss.OssService;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public class LogUploadActivity extends BaseTitleActivity {

    private EditText content;

    /**
     * Local file path. onCreate gives it a default under the app's external files directory, but
     * each click replaces it with the text field's contents.
     */
    private String mOutput;

    private void uploadImg(ApplyImageResp resp) {
        OssService service = new OssService();
        service.setImageData(resp);
        service.asyncPutImage(resp.name, mOutput, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // The toast needs the UI thread, so all failure handling is posted there.
                SchedulerUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort(mContext, "上传失败");
                        LogUtils.e("upload", "图片上传失败");
                        // A client-side error is logged first; the service exception is logged
                        // only when there is no client exception.
                        if (clientException != null) {
                            clientException.printStackTrace();
                            LogUtils.e("upload", "图片上传 ClientException: " + clientException.toString());
                        } else if (serviceException != null) {
                            serviceException.printStackTrace();
                            LogUtils.e("upload", "图片上传 ServiceException: " + serviceException.toString());
                        }
                    }
                });
            }

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogUtils.e("upload", "图片上传成功" + request.getUploadFilePath());
                LogUtils.e("upload", result.getServerCallbackReturnBody());
            }
        }, new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Progress events with a zero total are skipped, so only events with a known size
                // are logged.
                if (totalSize != 0) {
                    LogUtils.e("upload", "OSS progress:" + currentSize + " max:" + totalSize);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The same string is sent to the server and is later used as the local file to upload.
        mOutput = content.getText().toString();
        NetWorkWarpper.applyImageUpload(mOutput, new HttpHandler<ApplyImageResp>() {
            @Override
            public void onFailure(ServerTip tip) {
                super.onFailure(tip);
                LogUtils.e("upload", "applyImageUpload 请求失败," + tip.errno + ";" + tip.desc);
            }

            @Override
            public void onSuccess(ServerTip tip, ApplyImageResp resp) {
                LogUtils.e("upload", resp.getUrl());
                uploadImg(resp);
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_log_upload);

        content = findViewById(R.id.content);
        // 上下文在 onCreate 时才可用
        mOutput = getExternalFilesDir("") + "/testtest/obs.data";
    }
}
