/*
 * Uploads a list of local files to OSS one after another and returns their URLs in input order.
 * uploadFile asks the server once for upload data, using the first path, and that response is
 * reused for every file. Each successful upload moves the shared index on and starts the next file
 * from the callback. Any missing file or failed upload ends the chain with onUploadFailed. The
 * index and URL list belong to the instance and are reset on each call, so an instance should run
 * one upload at a time.
 */
package cn.brivarix.live.manager;

import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ApplyImageResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.util.ListUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.network.HttpHandler;
import cn.brivarix.live.util.oss.OssService;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MultiFileUploadManager {
    private static final String TAG = MultiFileUploadManager.class.getSimpleName();
    /**
     * Filled in the same order as the paths; the same list object is passed to onUploadSuccess.
     */
    private List<String> resultUrls = new ArrayList<>();
    /**
     * Index of the file now uploading; moves forward only after a success.
     */
    private int mIndex;

    public interface UploadCallBack {
        public void onUploadSuccess(List<String> imageUrls);

        public void onUploadFailed(String message);
    }

    /**
     * Uploads the file at mIndex and, on success, calls itself for the next one until the last
     * index is reached.
     */
    private void uploadFileList(final UploadCallBack mCallBack, final List<String> filePathList, final ApplyImageResp applyImageResp) {
        List<String> path = filePathList;
        String filePath = path.get(mIndex);
        File file = new File(filePath);
        // A missing file stops the whole batch; URLs already collected are not reported.
        if (!file.exists()) {
            if (mCallBack != null) {
                mCallBack.onUploadFailed("上传失败，文件可能被移动或删除了");
            }
            return;
        }
        // Object names are the local uid, an underscore and the file name, e.g. uid 42 and "a.jpg"
        // give "42_a.jpg".
        String fileName = String.format("%s_%s", User.getLocalUid(), file.getName());
        LogUtils.e(TAG, "待上传文件path: " + filePath);
        LogUtils.e(TAG, "name: " + fileName);

        OssService service = new OssService();
        service.setImageData(applyImageResp);
        service.asyncPutFile(fileName, filePath, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The URL is built from the same upload data and object name used for the put.
                String url = applyImageResp.getUrl(fileName);
                LogUtils.e(TAG, "上传完成文件的url: " + url);
                resultUrls.add(url);
                // Not yet at the last file: move on and upload the next. Otherwise all files are
                // done and every URL is delivered.
                if (mIndex != filePathList.size() -1) {
                    mIndex++;
                    uploadFileList(mCallBack, filePathList, applyImageResp);
                } else {
                    if (mCallBack != null) {
                        mCallBack.onUploadSuccess(resultUrls);
                    }
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                LogUtils.e(TAG, "上传文件失败");
                if (mCallBack != null) {
                    mCallBack.onUploadFailed("上传文件失败");
                }
            }
        });
    }

    /**
     * An empty or null list fails at once through the callback without any request.
     */
    public void uploadFile(final List<String> filePathList, final UploadCallBack callBack) {
        if (ListUtils.isEmpty(filePathList)) {
            if (callBack != null) {
                callBack.onUploadFailed("上传文件列表为空");
            }
            return;
        }
        // State is reset before the request so a finished earlier run leaves no index or URLs
        // behind.
        mIndex = 0;
        resultUrls.clear();
        NetWorkWarpper.applyImageUpload(filePathList.get(0), new HttpHandler<ApplyImageResp>() {
            @Override
            public void onFailure(ServerTip serverTip) {
                LogUtils.e(TAG, "applyImageUpload 请求失败," + serverTip.errno + ";" + serverTip.desc);
                if (callBack != null) {
                    callBack.onUploadFailed(serverTip.desc());
                }
            }

            @Override
            public void onSuccess(ServerTip serverTip, ApplyImageResp applyImageResp) {
                uploadFileList(callBack, filePathList, applyImageResp);
            }
        });
    }
}
