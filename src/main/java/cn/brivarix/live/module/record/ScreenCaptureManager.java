/*
 * A lazily created shared instance holds at most one capture listener. screenCaptureStart stores
 * the listener and launches ScreenCaptureActivity with the LiveCore context. The three callbacks
 * then forward to whatever listener is stored: onCaptureError and start drop it after forwarding,
 * but onCaptureResult keeps it, so a result can still be followed by a start or error for the same
 * listener.
 */
package cn.brivarix.live.module.record;

import android.content.Intent;

import cn.brivarix.live.sdk.core.LiveCore;

public class ScreenCaptureManager {
    private ScreenCaptureListener mScreenCaptureListener;
    private static ScreenCaptureManager sInstance;

    public static ScreenCaptureManager getInstance() {
        if (sInstance == null) {
            sInstance = new ScreenCaptureManager();
        }

        return sInstance;
    }

    public void clearListener() {
        mScreenCaptureListener = null;
    }

    public void onCaptureError(int resultCode, String errorMsg) {
        if (mScreenCaptureListener != null) {
            mScreenCaptureListener.onCaptureError(resultCode, errorMsg);
        }
        mScreenCaptureListener = null;
    }

    public void onCaptureResult(int resultCode, Intent intent) {
        if (mScreenCaptureListener != null) {
            mScreenCaptureListener.onCaptureResult(resultCode, intent);
        }
    }

    public void screenCaptureStart(ScreenCaptureListener screenCaptureListener) {
        // Overwrites any earlier listener, so only the latest caller receives callbacks.
        mScreenCaptureListener = screenCaptureListener;
        ScreenCaptureActivity.intentStart(LiveCore.getContext());
    }

    public void start(int resultCode, Intent data) {
        if (mScreenCaptureListener != null) {
            mScreenCaptureListener.onCaptureStart(resultCode, data);
        }
        clearListener();
    }
}
