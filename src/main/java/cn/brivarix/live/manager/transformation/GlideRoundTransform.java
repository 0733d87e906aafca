/*
 * Glide bitmap transformation that draws the source image into a same-size ARGB_8888 bitmap with
 * rounded corners, the radius given in dp and converted to pixels. equals compares the radius, and
 * the disk cache key mixes the identifier bytes with the radius so images of different radii are
 * cached apart.
 */
package cn.brivarix.live.manager.transformation;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;

import com.bumptech.glide.util.Util;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class GlideRoundTransform extends BitmapTransformation {

    public float radius = 0f;

    /**
     * Initialized before the constructor sets radius, so Math.round sees 0 and the identifier ends
     * with 0 for every instance.
     */
    private String ID = GlideRoundTransform.class.getName() + Math.round(radius);

    private byte[] ID_BYTES;

    public GlideRoundTransform(Context context) {
        this(context, 4);
    }

    public GlideRoundTransform(final Context context, final int pixels) {
        try {
            ID_BYTES = ID.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            ID_BYTES = new byte[]{0x04, 0x03, 0x09, 0x06, (byte) radius};
        }
        // Converts dp to pixels by screen density; for example, 4 dp at density 2.0 gives a radius
        // of 8.0.
        radius = pixels * Resources.getSystem().getDisplayMetrics().density;
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        // The requested outWidth and outHeight are not used; the result always matches the source
        // size.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(
                    source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // CLAMP tiling repeats edge pixels, but the rect covers exactly the source, so the shader
        // draws the image one to one.
        paint.setShader(
                new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof GlideRoundTransform) {
            GlideRoundTransform radius = (GlideRoundTransform) o;
            return this.radius == radius.radius;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return Util.hashCode(ID.hashCode(), Util.hashCode(radius));
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCrop(pool, toTransform);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Appends the radius as four big-endian float bytes after the identifier bytes.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array());
    }
}
