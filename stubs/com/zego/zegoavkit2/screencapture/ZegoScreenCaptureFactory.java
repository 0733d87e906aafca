// Stand-in for the ZEGO LiveRoom SDK media kit (com.zego.zegoavkit2; not served by any registry).
// The factory keeps what the screen capture is given (projection, crop, orientation, handler);
// no frames are captured in this stand-in, so the handler is not called.
package com.zego.zegoavkit2.screencapture;

import android.content.Context;
import android.graphics.Rect;
import android.media.projection.MediaProjection;

import com.zego.zegoavkit2.ZegoVideoCaptureFactory;

public class ZegoScreenCaptureFactory extends ZegoVideoCaptureFactory {
    private Context mContext;
    private ZegoScreenCaptureHandler mHandler;
    private MediaProjection mMediaProjection;
    private Rect mCropRect;
    private int mOrientation;

    public ZegoScreenCaptureFactory(Context context) {
        mContext = context;
    }

    public void setScreenCaptureHandler(ZegoScreenCaptureHandler handler) {
        mHandler = handler;
    }

    public void setMediaProjection(MediaProjection mediaProjection) {
        mMediaProjection = mediaProjection;
    }

    public void setScreenCaptureCropRect(Rect rect) {
        mCropRect = rect == null ? null : new Rect(rect);
    }

    public void setScreenCaptureOrientation(int orientation) {
        mOrientation = orientation;
    }

    public void release() {
        mHandler = null;
        mMediaProjection = null;
        mCropRect = null;
        mContext = null;
    }
}
