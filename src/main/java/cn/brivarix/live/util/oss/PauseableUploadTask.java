package cn.brivarix.live.util.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadResult;
import com.alibaba.sdk.android.oss.model.InitiateMultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.PartETag;
import com.alibaba.sdk.android.oss.model.UploadPartRequest;
import com.alibaba.sdk.android.oss.model.UploadPartResult;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * One multipart upload of a local file, part by part (the request's part size). pause() stops it
 * after the part in flight; resume() continues from the next part under the same upload id.
 * The completed callback runs once, when the last part is in and the upload is completed, or
 * when a step fails.
 */
public class PauseableUploadTask implements Runnable {

    private final OSS mOss;
    private final PauseableUploadRequest mRequest;
    private final OSSCompletedCallback<PauseableUploadRequest, PauseableUploadResult> mCompletedCallback;

    private final List<PartETag> mPartETags = new ArrayList<>();
    private String mUploadId;
    private volatile boolean mPaused;
    private boolean mRunning;
    private volatile boolean mFinished;

    PauseableUploadTask(OSS oss, PauseableUploadRequest request,
                        OSSCompletedCallback<PauseableUploadRequest, PauseableUploadResult> completedCallback,
                        OSSProgressCallback<PauseableUploadRequest> progressCallback) {
        mOss = oss;
        mRequest = request;
        mCompletedCallback = completedCallback;
        mRequest.setProgressCallback(progressCallback);
    }

    public void pause() {
        mPaused = true;
    }

    public void resume() {
        synchronized (this) {
            if (mRunning || !mPaused || mFinished) {
                return;
            }
            mPaused = false;
        }
        new Thread(this, "oss-pauseable-upload").start();
    }

    @Override
    public void run() {
        synchronized (this) {
            if (mRunning || mFinished) {
                return;
            }
            mRunning = true;
        }
        try {
            upload();
        } catch (ClientException e) {
            mCompletedCallback.onFailure(mRequest, e, null);
        } catch (ServiceException e) {
            mCompletedCallback.onFailure(mRequest, null, e);
        } catch (IOException e) {
            mCompletedCallback.onFailure(mRequest, new ClientException(e), null);
        } finally {
            synchronized (this) {
                mRunning = false;
            }
        }
    }

    private void upload() throws ClientException, ServiceException, IOException {
        File file = new File(mRequest.getLocalFile());
        long total = file.length();
        int partSize = mRequest.getPartSize();
        int partCount = (int) Math.max(1, (total + partSize - 1) / partSize);

        if (mUploadId == null) {
            mUploadId = mOss.initMultipartUpload(
                    new InitiateMultipartUploadRequest(mRequest.getBucket(), mRequest.getObjectKey())).getUploadId();
        }
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            for (int part = mPartETags.size() + 1; part <= partCount; part++) {
                if (mPaused) {
                    return;
                }
                long offset = (long) (part - 1) * partSize;
                byte[] content = new byte[(int) Math.min(partSize, total - offset)];
                in.seek(offset);
                in.readFully(content);

                UploadPartRequest partRequest = new UploadPartRequest(mRequest.getBucket(),
                        mRequest.getObjectKey(), mUploadId, part);
                partRequest.setPartContent(content);
                UploadPartResult partResult = mOss.uploadPart(partRequest);
                mPartETags.add(new PartETag(part, partResult.getETag()));

                if (mRequest.getProgressCallback() != null) {
                    mRequest.getProgressCallback().onProgress(mRequest, offset + content.length, total);
                }
            }
        }
        CompleteMultipartUploadResult completed = mOss.completeMultipartUpload(new CompleteMultipartUploadRequest(
                mRequest.getBucket(), mRequest.getObjectKey(), mUploadId, new ArrayList<>(mPartETags)));
        mFinished = true;
        mCompletedCallback.onSuccess(mRequest, new PauseableUploadResult(completed));
    }
}
