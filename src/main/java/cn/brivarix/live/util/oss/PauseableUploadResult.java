package cn.brivarix.live.util.oss;

import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadResult;
import com.alibaba.sdk.android.oss.model.OSSResult;

/**
 * Result of a finished pausable multipart upload: the completed object's location and ETag.
 */
public class PauseableUploadResult extends OSSResult {

    private final String location;
    private final String eTag;

    public PauseableUploadResult(CompleteMultipartUploadResult completed) {
        setStatusCode(completed.getStatusCode());
        setRequestId(completed.getRequestId());
        setResponseHeader(completed.getResponseHeader());
        location = completed.getLocation();
        eTag = completed.getETag();
    }

    public String getLocation() {
        return location;
    }

    public String getETag() {
        return eTag;
    }
}
