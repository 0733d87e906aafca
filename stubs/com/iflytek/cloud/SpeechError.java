// Stand-in for iFlytek MSC speech SDK (com.iflytek.cloud, not served): a recognition error.
package com.iflytek.cloud;

public class SpeechError extends Exception {

    private final int errorCode;
    private final String description;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
        this.description = description;
    }

    /**
     * The description, with the error code appended when asked for.
     */
    public String getPlainDescription(boolean withCode) {
        return withCode ? description + " (error " + errorCode + ")" : description;
    }
}
