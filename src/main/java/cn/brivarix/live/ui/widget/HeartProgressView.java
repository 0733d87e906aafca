/*
 * Draws a heart filled with a solid colour and, when an image is supplied, shows that image inside
 * the heart from a level set by progress out of max. The image rises as progress grows. Values
 * come from XML attributes in init, and setProgressF changes progress later. Calling invalidate
 * makes onDraw rebuild the path and redraw.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import lib.evvovo.common.R;

public class HeartProgressView extends View {
    private int max = 100;
    private int progress = 50;

    private Paint paint;
    private Path path;
    private Bitmap bitmap;
    private int bgColor;

    public HeartProgressView(Context context) {
        super(context);
        init(context, null);
    }


    public HeartProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HeartProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Gives the pixels left uncovered at the top, using integer math. Height 200, max 100 and
     * progress 50 give 200*50/100 = 100. A progress above max would go negative, so it is clamped
     * to 0.
     */
    private int drawHeight() {
        int height = getHeight() * (max - progress) / max;
        return height < 0 ? 0 : height;
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        paint = new Paint();
        path = new Path();
        paint.setAntiAlias(true);
        // Without attributes, max, progress, colour and bitmap keep their field values, and with
        // no bitmap onDraw only fills the heart.
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HeartProgressView);
        int n = typedArray.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.HeartProgressView_heart_max) {
                max = typedArray.getInt(attr, max);
            } else if (attr == R.styleable.HeartProgressView_heart_progress) {
                progress = typedArray.getInt(attr, progress);
            } else if (attr == R.styleable.HeartProgressView_heart_color) {
                bgColor = typedArray.getColor(attr, bgColor);
            } else if (attr == R.styleable.HeartProgressView_heart_bitmap) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) typedArray.getDrawable(attr);
                bitmap = bitmapDrawable.getBitmap();
            }
        }
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawColor(Color.TRANSPARENT);
        float width = getWidth();
        float height = getHeight();

        // heart outline built from four cubic curves
        path.reset();
        // Coordinates are fractions of the view size, so the heart stretches to any width and
        // height. It starts and ends at the top dip at 17% height, and its point is at 95% height.
        path.moveTo(width / 2, 0.17f * height);
        path.cubicTo(
                0.32f * width, -0.044f * height,
                0.027f * width, 0.04f * height,
                0, 0.4f * height);
        path.cubicTo(
                0.02f * width, 0.6f * height,
                0.16f * width, 0.8f * height,
                width / 2, 0.95f * height
        );
        path.cubicTo(
                0.84f * width, 0.8f * height,
                0.98f * width, 0.6f * height,
                width, 0.4f * height
        );
        path.cubicTo(
                0.973f * width, 0.04f * height,
                0.68f * width, -0.044f * height,
                width / 2, 0.17f * height
        );

        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.FILL);

        // Clipping before both draws keeps the fill and the image inside the heart outline.
        canvas.clipPath(path);
        canvas.drawPath(path, paint);

        // setColor(Color.WHITE) leaves the paint fully opaque, so the image is drawn without
        // fading.
        paint.setAlpha(255);
        paint.setColor(Color.WHITE);
        if (bitmap != null) {
            // The whole image is stretched to the view size and shifted down by drawHeight. Its
            // lower part falls outside the clip, so only the band below the fill line shows, for
            // example the lower half at 50 of 100.
            canvas.drawBitmap(
                    bitmap,
                    new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new Rect(0, drawHeight(), getWidth(), getHeight() + drawHeight()),
                    paint
            );
        }
    }

    /**
     * Scales the fraction to whole percent, caps it at max, raises it to at least 21, and snaps 97
     * to 99 down to 96. So 0.1 gives 21, and 0.985 gives 98, then 96. The floor comes last, so it
     * wins even if max is below 21.
     */
    public void setProgressF(float progress) {
        this.progress = (int) (progress * 100);

        this.progress = Math.min(this.progress, max);
        this.progress = Math.max(this.progress, 21);
        if (this.progress > 96 && this.progress < 100) {
            this.progress = 96;
        }
        invalidate();
    }
}
