/*
 * Turns a bitmap into a NinePatchDrawable that stretches only along its width, keeping a fixed
 * number of columns at each edge. createPerfectNinePatch scales the bitmap to a target height and
 * clamps the fixed edge width. It then copies the bitmap into a fresh ARGB_8888 bitmap and
 * attaches a chunk built in memory by createChunk.
 */
package cn.brivarix.live.DanmuBase;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NinePatchHelper {

    /**
     * If the two fixed edges would meet or overlap, the stretch falls back to columns 1 through
     * width - 1. Example: width 100 with 60 requested gives stretchEnd 40, so the region becomes 1
     * to 99.
     */
    private static byte[] createChunk(int width, int widthPadding) {
        int stretchEnd = width - widthPadding;
        if (stretchEnd <= widthPadding) {
            stretchEnd = width - 1;
            widthPadding = 1;
        }

        ByteBuffer buffer = ByteBuffer.allocate(56).order(ByteOrder.nativeOrder());

        // Header: deserialized flag, x divs count, y divs count, colors count
        buffer.put((byte) 1);
        buffer.put((byte) 2);
        buffer.put((byte) 0);
        buffer.put((byte) 2);

        // Offsets of the x and y divs
        for (int i = 0; i < 8; i++) {
            buffer.put((byte) 0);
        }

        // Layout padding and colors offset
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);

        // Horizontal stretch region
        buffer.putInt(widthPadding);
        buffer.putInt(stretchEnd);

        // Colors
        buffer.putInt(1);
        buffer.putInt(1);

        return buffer.array();
    }

    private static NinePatchDrawable createNinePatchNoBorder(Bitmap bitmap, int fixedArea, Resources res) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap, 0, 0, null);

        int width = bitmap.getWidth();
        byte[] chunk = createChunk(width, fixedArea);
        return new NinePatchDrawable(res, result, chunk, new Rect(), null);
    }

    /**
     * Keeps the aspect ratio: a 200 by 50 bitmap scaled to 94 tall becomes 376 by 94.
     */
    private static Bitmap scaleToHeight(Bitmap bitmap, int height) {
        final float scaleH = (float) height / bitmap.getHeight();
        int toWidth = Math.round(bitmap.getWidth() * scaleH);
        int toHeight = Math.round(bitmap.getHeight() * scaleH);

        return Bitmap.createScaledBitmap(bitmap, toWidth, toHeight, true);
    }

    public static Drawable createPerfectNinePatch(Bitmap bitmap, int fixedArea, int height, Resources res) {
        if (bitmap != null && !bitmap.isRecycled()) {
            // Two pixels less than the requested height, unless that leaves nothing, in which case
            // the full height is used. Example: a height of 96 scales the bitmap to 94.
            int targetHeight = height - 2;
            if (targetHeight <= 0) {
                targetHeight = height;
            }

            try {
                Bitmap bm = scaleToHeight(bitmap, targetHeight);
                if (bm == null) {
                    return null;
                }
                int w = bm.getWidth();
                int h = bm.getHeight();
                // Keeps at least one fixed column and a stretch region in the middle. For a
                // 376-wide bitmap, a request of 99 stays 99, while a request of 300 becomes 187.
                fixedArea = Math.min(fixedArea, w / 2 - 1);
                fixedArea = Math.max(fixedArea, 1);
                return createNinePatchNoBorder(bm, fixedArea, res);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }
}
