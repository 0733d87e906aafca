package cn.brivarix.live.util.oss;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Starts pausable multipart uploads into one bucket, one background thread per upload.
 */
public class MultiPartUploadManager {

    private final OSS mOss;
    private final String mBucket;
    private final int mPartSize;
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    public MultiPartUploadManager(OSS oss, String bucket, int partSize) {
        mOss = oss;
        mBucket = bucket;
        mPartSize = partSize;
    }

    public PauseableUploadTask asyncUpload(String objectKey, String localFile,
                                           OSSCompletedCallback<PauseableUploadRequest, PauseableUploadResult> completedCallback,
                                           OSSProgressCallback<PauseableUploadRequest> progressCallback) {
        PauseableUploadRequest request = new PauseableUploadRequest(mBucket, objectKey, localFile, mPartSize);
        PauseableUploadTask task = new PauseableUploadTask(mOss, request, completedCallback, progressCallback);
        mExecutor.execute(task);
        return task;
    }
}
