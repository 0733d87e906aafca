/*
 * Uploads several images through OssService and reports one combined result via
 * MultiAsyncCallback. Entries of mFilenames and mImgUrls are paired by index. Each pair gets its
 * own OssService configured with the same ApplyImageResp, and each completion feeds the shared
 * counter with a null map.
 */
package cn.brivarix.live.manager.help;

import cn.brivarix.live.bean.resp.ApplyImageResp;
import cn.brivarix.live.util.oss.OssService;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.util.List;

/**多任务上传帮助工具类*/
public class UploadMultiAsyncImage {
    private List<String> mFilenames;
    private List<String> mImgUrls;
    private ApplyImageResp mApplyImageResp;
    private MultiAsyncCallback mMultiAsyncCallback;

    private UploadMultiAsyncImage(List<String> filenames, List<String> imgUrls, ApplyImageResp mApplyImageResp){
        this.mFilenames = filenames;
        this.mImgUrls = imgUrls;
        this.mApplyImageResp = mApplyImageResp;
        // Mismatched list sizes or a null response leave mMultiAsyncCallback null. uploadImage
        // then returns without starting uploads or calling the callback.
        if (this.mFilenames.size() != this.mImgUrls.size() || this.mApplyImageResp == null){
            return;
        }
        this.mMultiAsyncCallback = MultiAsyncCallback.newInstance(mFilenames.size());
    }

    public static UploadMultiAsyncImage newInstance(List<String> filenames, List<String> imgUrls, ApplyImageResp mApplyImageResp){
        return new UploadMultiAsyncImage(filenames, imgUrls, mApplyImageResp);
    }

    public void uploadImage(MultiAsyncCallback.AsyncSingleCallback callback){
        if (mMultiAsyncCallback == null){
            return;
        }

        // The callback is set before the loop so that completions arriving during it find the
        // callback. With empty lists, no upload starts and the callback is never called.
        mMultiAsyncCallback.setAsyncCallback(callback);
        for (int i = 0; i < mImgUrls.size(); i++){
            uploadImage(mFilenames.get(i), mImgUrls.get(i));
        }
    }

    /**
     * Each call uses a fresh OssService, so concurrent uploads do not share one service object.
     */
    private void uploadImage(final String filename, final String imgUrl){
        OssService ossMultiService = new OssService();
        ossMultiService.setImageData(mApplyImageResp);
        ossMultiService.asyncPutImage(filename, imgUrl, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                UploadMultiAsyncImage.this.mMultiAsyncCallback.handleSuccess(null);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                UploadMultiAsyncImage.this.mMultiAsyncCallback.handleSingleFailure(null);
            }
        });
    }

}
