/*
 * Image span that centers its drawable vertically in the line and sizes the line to the drawable's
 * height. getSize runs during layout to report the width and adjust the line metrics; draw then
 * uses the line's top and bottom to place the drawable.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class MyImageSpan extends ImageSpan {

    public MyImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }


    public MyImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        try {
            Drawable drawable = getDrawable();
            canvas.save();
            // Centers the drawable in the line box: top 0, bottom 60 and a 40 px drawable give an
            // offset of 10.
            int transY = (bottom - top - drawable.getBounds().bottom) / 2 + top;
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        // Width reported if reading the drawable throws.
        int size = 20;
        try {
            Drawable drawable = getDrawable();
            Rect rect = drawable.getBounds();
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = rect.bottom - rect.top;
                // Splits the line around the drawable's middle, so ascent plus descent equals its
                // height: a 40 px drawable with a 32 px font gives ascent -28 and descent 12.
                int top = drHeight / 2 - fontHeight / 4;
                int bottom = drHeight / 2 + fontHeight / 4;
                fm.ascent = -bottom;
                fm.bottom = top;
                fm.descent = top;
                fm.top = fm.ascent;

            }
            // The right edge of the bounds equals the drawable's width when its bounds start at x
            // 0.
            size = rect.right;
        } catch (Exception e) {
        }
        return size;
    }
}
