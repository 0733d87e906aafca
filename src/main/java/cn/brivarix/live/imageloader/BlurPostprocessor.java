/*
 * Blurs decoded images inside the Fresco pipeline by running BitmapUtils.fastBlur with the radius
 * truncated to an int (2.7 becomes 2), then handing the result to the base class. The two-bitmap
 * form falls back to the unblurred source on an exception; the one-bitmap form drops the result on
 * any failure.
 */
package cn.brivarix.live.imageloader;

import android.content.Context;
import android.graphics.Bitmap;

import cn.brivarix.live.util.BitmapUtils;
import cn.brivarix.live.util.LogUtils;

public class BlurPostprocessor extends com.facebook.imagepipeline.request.BasePostprocessor {
    private Context mContext;
    private float mRadius;

    private static final String TAG = "Common/" + BlurPostprocessor.class.getSimpleName();


    public BlurPostprocessor(Context context, float radius) {
        mRadius = radius;
        mContext = context;
    }

    @Override
    public String getName() {
        return "FastBlurPostprocessor";
    }

    @Override
    public void process(Bitmap destBitmap, Bitmap sourceBitmap) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapUtils.fastBlur(mContext, sourceBitmap, (int) mRadius);
        } catch (Exception e) {
            e.printStackTrace();
            // Fall back to the unblurred source
            bitmap = sourceBitmap;
        } finally {
            // Running in finally means the destination is still filled after fastBlur throws an
            // exception, using the source as the fallback.
            super.process(destBitmap, bitmap);
        }
    }

    @Override
    public void process(Bitmap sourceBitmap) {
        Bitmap bitmap = null;
        try {
            // OutOfMemoryError is an Error, not an Exception, so this inner catch is needed to
            // stop it; the outer catch covers other failures.
            try {
                bitmap = BitmapUtils.fastBlur(mContext, sourceBitmap, (int) mRadius);
                super.process(bitmap);
            } catch (OutOfMemoryError oom) {
                LogUtils.e(TAG, "OOM ...");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
