/*
 * Holds the parameters of a part-by-part upload: target bucket and object key, local file path,
 * part size and an optional progress callback. It extends the OSS SDK's OSSRequest, and every
 * field can be changed through a setter, so a consumer reads whatever value was set last.
 */
package cn.brivarix.live.util.oss;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;

/**
 * 可暂停的oss上传request
 */
public class PauseableUploadRequest extends OSSRequest {

    private String bucket;
    private String object;
    private String localFile;
    private int partSize;
    /**
     * Null unless setProgressCallback is called, since the constructor does not set it.
     */
    private OSSProgressCallback<PauseableUploadRequest> progressCallback;

    public PauseableUploadRequest(String bucket, String object, String localFile, int partSize) {
        this.bucket = bucket;
        this.object = object;
        this.localFile = localFile;
        this.partSize = partSize;
    }

    public String getBucket() {
        return bucket;
    }

    public String getLocalFile() {
        return localFile;
    }

    /**
     * Returns the value given to the constructor or to setObject, as the getter and setter names
     * differ.
     */
    public String getObjectKey() {
        return object;
    }

    public int getPartSize() {
        return partSize;
    }

    public OSSProgressCallback<PauseableUploadRequest> getProgressCallback() {
        return progressCallback;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setLocalFile(String localFile) {
        this.localFile = localFile;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public void setPartSize(int partSize) {
        this.partSize = partSize;
    }

    public void setProgressCallback(OSSProgressCallback<PauseableUploadRequest> progressCallback) {
        this.progressCallback = progressCallback;
    }
}
