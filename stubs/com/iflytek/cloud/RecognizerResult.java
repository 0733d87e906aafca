// Stand-in for iFlytek MSC speech SDK (com.iflytek.cloud, not served): one piece of recognized
// text, in the result format that was asked for.
package com.iflytek.cloud;

public class RecognizerResult {

    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
