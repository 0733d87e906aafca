package target;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.CustomTarget;

/**
 * Glide target for a Bitmap, at the size the request gives (no-arg) or at a fixed size. Subclasses
 * receive the bitmap in onResourceReady and release it in onLoadCleared.
 */
public abstract class BitmapTarget extends CustomTarget<Bitmap> {

    public BitmapTarget() {
        super();
    }

    public BitmapTarget(int width, int height) {
        super(width, height);
    }
}
