/*
 * Callbacks for screen capture: start with granted result data, returned result, and failure
 * message.
 */
package cn.brivarix.live.module.record;

import android.content.Intent;

public interface ScreenCaptureListener {

    void onCaptureStart(int resultCode, Intent data);

    //结果返回
    void onCaptureResult(int responseCode, Intent data);

    //捕获屏幕失败
    void onCaptureError(int responseCode, String msg);
}
