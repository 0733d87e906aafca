/*
 * An ImageSpan that draws its drawable centred vertically in the line instead of on the baseline,
 * and lets a replacement drawable be swapped in later. getSize reshapes the line's font metrics
 * around the drawable's height and returns its right edge as the span width. draw then shifts the
 * canvas so the drawable sits midway between the line's top and bottom. Both go through
 * getDrawable, so setting updateDrawable changes what is measured and drawn on the next layout
 * pass.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class VerticalImageSpan extends ImageSpan {
    /**
     * When non-null, this replaces the constructor's drawable for both measuring and drawing.
     */
    public Drawable updateDrawable;

    public VerticalImageSpan(@NonNull Bitmap b) {
        super(b);
    }

    public VerticalImageSpan(@NonNull Bitmap b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    public VerticalImageSpan(@NonNull Context context, @NonNull Bitmap bitmap) {
        super(context, bitmap);
    }

    public VerticalImageSpan(@NonNull Context context, @NonNull Bitmap bitmap, int verticalAlignment) {
        super(context, bitmap, verticalAlignment);
    }

    public VerticalImageSpan(@NonNull Drawable d) {
        super(d);
    }

    public VerticalImageSpan(@NonNull Drawable d, int verticalAlignment) {
        super(d, verticalAlignment);
    }

    public VerticalImageSpan(@NonNull Drawable d, @NonNull String source) {
        super(d, source);
    }

    public VerticalImageSpan(@NonNull Drawable d, @NonNull String source, int verticalAlignment) {
        super(d, source, verticalAlignment);
    }

    public VerticalImageSpan(@NonNull Context context, @NonNull Uri uri) {
        super(context, uri);
    }

    public VerticalImageSpan(@NonNull Context context, @NonNull Uri uri, int verticalAlignment) {
        super(context, uri, verticalAlignment);
    }

    public VerticalImageSpan(@NonNull Context context, int resourceId) {
        super(context, resourceId);
    }


    public VerticalImageSpan(@NonNull Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }


    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();

        // bounds.bottom is used as the height, which assumes the bounds start at 0. Example: top
        // 0, bottom 60 and a drawable height of 40 give transY = (60 - 40) / 2 + 0 = 10.
        int drawableHeight = b.getBounds().bottom;
        int textHeight = bottom - top;
        int transY = (textHeight - drawableHeight) / 2 + top;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public Drawable getDrawable() {
        return updateDrawable != null ? updateDrawable : super.getDrawable();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            // Centres the drawable on a point a quarter of the font height above the baseline.
            // Example: drawable 40 and font 32 give bottom 20 - 8 = 12 and top -(20 + 8) = -28,
            // which is a 40-pixel box raised by 8.
            int bottom = drHeight / 2 - fontHeight / 4;
            int top = -(drHeight / 2 + fontHeight / 4);

            fm.top = top;
            fm.ascent = top;
            fm.bottom = bottom;
            fm.descent = bottom;
        }
        // The width is bounds.right, so a non-zero left bound adds extra width.
        return rect.right;
    }
}
