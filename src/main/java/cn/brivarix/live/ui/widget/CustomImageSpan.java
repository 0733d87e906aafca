/*
 * ImageSpan that sizes the line around its drawable and places it against the bottom, the baseline
 * or the centre of the text.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CustomImageSpan extends ImageSpan {
    private int ALIGN_FONTCENTER = 2;

    public CustomImageSpan(Drawable d) {
        super(d);
    }

    public CustomImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();

        FontMetricsInt metricsInt = paint.getFontMetricsInt();
        // By default the image's bottom sits on the line's bottom.
        int transY = bottom - drawable.getBounds().bottom;

        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY -= metricsInt.descent;
        } else if (mVerticalAlignment == ALIGN_FONTCENTER) {
            // Centres the image on the middle of ascent to descent. Example: y 100, ascent -40 and
            // descent 10 give a middle of 85, so a 30 px image moves to 70.
            transY = (y + metricsInt.descent + y + metricsInt.ascent) / 2 - drawable.getBounds().bottom / 2;
        }
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        if (fm != null) {
            FontMetricsInt fmp = paint.getFontMetricsInt();
            int fontHeight = fmp.bottom - fmp.top;

            int drHeight = rect.bottom - rect.top;
            int bottom=drHeight / 2 - fontHeight / 4;
            // Ascent and descent add up to the drawable's height, with the whole box raised by a
            // quarter of the font height. Example: a 40 px image with 20 px text gives ascent -25
            // and descent 15.
            fm.ascent = -(drHeight / 2 + fontHeight / 4);
            fm.descent = bottom;
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }

        // The width is the bounds' right edge, which equals the drawable's width when its left
        // edge is 0.
        return rect.right;
    }
}
