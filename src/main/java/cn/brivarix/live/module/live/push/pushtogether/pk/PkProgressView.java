/*
 * Custom view that draws a horizontal bar split into a left and a right part, each filled with its
 * own gradient, meeting at a slanted seam placed at progress times the width. Labels and score
 * values are drawn at both ends, and a bitmap is centred on the seam. setProgress derives progress
 * from the two scores and requests a redraw. onDraw paints the background, then the text, then the
 * bitmap, so the bitmap sits on top. All three steps share one Paint, so each step must set or
 * clear the shader it needs.
 */
package cn.brivarix.live.module.live.push.pushtogether.pk;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import cn.brivarix.live.R;
import cn.brivarix.live.util.DensityUtil;

public class PkProgressView extends View {

    /**
     * Fraction of the width given to the left side; starts at 0.5, an even split, and only
     * setProgress changes it.
     */
    private float progress = 0.5f;

    private String leftDesText;
    private String rightDesText;

    /**
     * drawBg and drawBitmap both clamp the seam into the range from this value to width minus this
     * value.
     */
    private int leftRightShowMinWidth;//左右两边渲染条的最小宽度,以像素为单位
    private int textSize;
    private int textColor;

    private int leftStartColor;
    private int leftEndColor;
    private int rightStartColor;
    private int rightEndColor;

    private int progressHeight;

    /**
     * Both gradients are rebuilt on every drawBg because their span depends on the current seam
     * position.
     */
    private LinearGradient leftGradient;
    private LinearGradient rightGradient;
    /**
     * Shared by all draw steps; drawBg leaves the right gradient set as its shader, which drawText
     * clears.
     */
    private Paint mPaint;

    /**
     * Raw scores, drawn as text next to the labels and used to derive progress.
     */
    private int leftValue;
    private int rightValue;

    /**
     * 进度条矩形的半径
     */
    private int radius;

    /**
     * 和imageAngel 对齐
     */
    private int textMarginGroup;
    /**
     * Gap between a label and its score value.
     */
    private int textMarginText;

    /**
     * 中间图片的斜边部分长度
     */
    private int imageAngel;

    /**
     * Built once, on the first draw, scaled to the view height at that time; it is not rebuilt if
     * the height later changes.
     */
    private Bitmap showBitmap;

    private Context mContext;

    public PkProgressView(Context context) {
        this(context, null);
    }

    public PkProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read first, then the paint is created; both happen before any draw.
     */
    public PkProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initAttrs(attrs);
        initParams();
    }

    private void initAttrs(AttributeSet attrs) {
        // The TypedArray must be recycled once all values are read, which the end of this method
        // does.
        TypedArray typedAttrs = mContext.obtainStyledAttributes(attrs, R.styleable.PkProgressView);

        textSize = typedAttrs.getDimensionPixelSize(R.styleable.PkProgressView_text_size, DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_26_w750));
        textColor = typedAttrs.getColor(R.styleable.PkProgressView_text_color, Color.WHITE);

        // getString returns null when the attribute is absent from XML; setLeftDesText can supply
        // the text later.
        leftDesText = typedAttrs.getString(R.styleable.PkProgressView_left_des_text);
        // Each gradient colour falls back to a fixed opaque colour when not set in XML.
        leftStartColor = typedAttrs.getColor(R.styleable.PkProgressView_left_start_color, Color.argb(0xff, 0x0c, 0x9e, 0xfe));
        leftEndColor = typedAttrs.getColor(R.styleable.PkProgressView_left_end_color, Color.argb(0xff, 0x47, 0xf0, 0xff));

        rightDesText = typedAttrs.getString(R.styleable.PkProgressView_right_des_text);
        rightStartColor = typedAttrs.getColor(R.styleable.PkProgressView_right_start_color, Color.argb(0xff, 0xff, 0x8b, 0x63));
        rightEndColor = typedAttrs.getColor(R.styleable.PkProgressView_right_end_color, Color.argb(0xff, 0xe7, 0x28, 0x28));

        progressHeight = typedAttrs.getDimensionPixelSize(R.styleable.PkProgressView_progress_height, DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_40_w750));

        textMarginText = typedAttrs.getDimensionPixelOffset(R.styleable.PkProgressView_text_margin_text, 0);
        textMarginGroup = typedAttrs.getDimensionPixelOffset(R.styleable.PkProgressView_text_margin_group, 0);
        imageAngel = typedAttrs.getDimensionPixelOffset(R.styleable.PkProgressView_image_angel, DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_126_w750));
        leftRightShowMinWidth = typedAttrs.getDimensionPixelOffset(R.styleable.PkProgressView_left_right_show_min_width, 0);

        radius = typedAttrs.getDimensionPixelOffset(R.styleable.PkProgressView_bg_radius, DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_0_w750));
        // Caps the corner radius at half the bar height so the top and bottom corners fit; for
        // example height 40 and radius 30 give 20.
        radius = radius > progressHeight / 2 ? progressHeight / 2 : radius;
        typedAttrs.recycle();
    }

    private void initParams() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);

        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();

        drawBg(canvas, measuredWidth, measuredHeight);
        drawText(canvas, measuredWidth, measuredHeight);
        drawBitmap(canvas);
    }

    private void drawBg(Canvas canvas, int w, int h) {
        // Centres the bar vertically; for example view height 60 and bar height 40 give top 10.
        int top = (h - progressHeight) / 2;
        // Seam x position, truncated; for example width 600 and progress 0.25 give 150.
        int progressW = (int) (w * progress);
        // Clamp example with width 600 and minimum 50: progress 0.02 gives 12, raised to 50;
        // progress 0.99 gives 594, and 594 plus 50 exceeds 600, so it becomes 550.
        int middleX = progressW < leftRightShowMinWidth ? leftRightShowMinWidth : progressW;
        middleX = middleX + leftRightShowMinWidth > w ? w - leftRightShowMinWidth : middleX;

        int bottom = top + progressHeight;
        Path path = new Path();

        // Left shape starts after the top-left corner, runs to the seam's top edge shifted right
        // by imageAngel, slants down to the seam's bottom edge shifted left by imageAngel, then
        // returns along the bottom with quadratic curves for the rounded corners.
        path.moveTo(radius, top);
        path.lineTo(middleX + imageAngel, top);
        path.lineTo(middleX - imageAngel, bottom);
        path.lineTo(radius, bottom);
        path.quadTo(0, bottom, 0, bottom - radius);
        path.lineTo(0, top + radius);
        path.quadTo(0, top, radius, top);

        // The gradient spans 0 to the seam, so the left colours stretch or shrink with the score
        // split.
        leftGradient = new LinearGradient(0, 0, middleX, 0, new int[]{leftStartColor, leftEndColor}, null, Shader.TileMode.CLAMP);
        mPaint.setShader(leftGradient);
        canvas.drawPath(path, mPaint);

        Path path2 = new Path();
        // Reuses the same slanted edge as the left shape, so the two fills meet without a gap.
        path2.moveTo(middleX + imageAngel, top);
        path2.lineTo(middleX - imageAngel, bottom);
        path2.lineTo(w - radius, bottom);
        path2.quadTo(w, bottom, w, bottom - radius);
        path2.lineTo(w, top + radius);
        path2.quadTo(w, top, w - radius, top);
        path2.close();

        // The gradient spans from the seam to the right edge.
        rightGradient = new LinearGradient(middleX, 0, w, 0, new int[]{rightStartColor, rightEndColor}, null, Shader.TileMode.CLAMP);
        mPaint.setShader(rightGradient);
        canvas.drawPath(path2, mPaint);
    }

    private void drawBitmap(Canvas canvas) {
        // Decoded at draw time because the measured height is only known then; for example view
        // height 60 and image height 120 give scale 0.5.
        if (showBitmap == null) {
            Bitmap temp = BitmapFactory.decodeResource(getResources(), R.drawable.brivarix_pk_live_pk_bar);
            //按高度缩放图片
            final int heightOld = temp.getHeight();
            final int widthOld = temp.getWidth();
            float scale = getMeasuredHeight() * 1.0f / heightOld;

            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            showBitmap = Bitmap.createBitmap(temp, 0, 0, widthOld, heightOld, matrix, true);
        }
        float w = getMeasuredWidth();
        // Half the bitmap width, subtracted from the seam x so the bitmap is centred on it.
        int bW = showBitmap.getWidth() / 2;
        int progressW = (int) (w * progress);
        int middleX = progressW < leftRightShowMinWidth ? leftRightShowMinWidth : progressW;
        // Same clamp as drawBg, written from the right side: with width 600 and minimum 50, a seam
        // at 580 leaves 20, which is under 50, so the seam moves to 550.
        middleX = w - middleX < leftRightShowMinWidth ? (int) (w - leftRightShowMinWidth) : middleX;
        canvas.drawBitmap(showBitmap, middleX - bW, 0, mPaint);
    }

    private void drawText(Canvas canvas, int w, int h) {
        // Without clearing the shader, text would be painted with the right gradient left over
        // from drawBg.
        mPaint.setShader(null);
        mPaint.setColor(textColor);
        mPaint.setTextSize(textSize);

        float leftSize = mPaint.measureText(leftDesText);
        float rightSize = mPaint.measureText(rightDesText);

        // Ascent is negative, so this gives the glyph height, and (h + th) / 2 centres it; for
        // example ascent -20, descent 5 and h 60 give th 15 and baseline 37.5.
        float th = Math.abs(mPaint.ascent() + mPaint.descent());

        //文案
        canvas.drawText(leftDesText, textMarginGroup, (h + th) / 2, mPaint);
        // Right label is right-aligned, ending textMarginGroup from the right edge.
        canvas.drawText(rightDesText, w - rightSize - textMarginGroup, (h + th) / 2, mPaint);

        //数字
        String leftTextValue = String.valueOf(leftValue);
        String rightTextValue = String.valueOf(rightValue);

        float rightTextValueSize = mPaint.measureText(rightTextValue);

        // Left score follows the left label after a gap of textMarginText.
        canvas.drawText(leftTextValue, textMarginGroup + textMarginText + leftSize, (h + th) / 2, mPaint);
        // Right score sits left of the right label; for example width 600, label 40, group margin
        // 10, text margin 6 and score width 20 give x 524.
        canvas.drawText(rightTextValue, w - rightSize - textMarginGroup - textMarginText - rightTextValueSize, (h + th) / 2, mPaint);
    }


    /**
     * This setter, like all others except setProgress, stores the value without invalidating, so
     * the change shows on the next draw.
     */
    public void setImageAngel(int imageAngel) {
        this.imageAngel = imageAngel;
    }

    public void setLeftDesText(String leftDesText) {
        this.leftDesText = leftDesText;
    }

    public void setLeftEndColor(int leftEndColor) {
        this.leftEndColor = leftEndColor;
    }

    /**
     * Also changes the seam clamp used by drawBitmap.
     */
    public void setLeftRightShowMinWidth(int leftRightShowMinWidth) {
        this.leftRightShowMinWidth = leftRightShowMinWidth;
    }

    public void setLeftStartColor(int leftStartColor) {
        this.leftStartColor = leftStartColor;
    }

    /**
     * Both zero gives an even 0.5; otherwise the left share, for example 30 and 10 give 0.75.
     * postInvalidate lets this be called from a non-UI thread.
     */
    public void setProgress(int left, int right) {
        rightValue = right;
        leftValue = left;
        progress = (left == 0 && right == 0) ? 0.5f : 1f * left / (left + right);
        postInvalidate();
    }

    /**
     * radius is not re-capped against the new height; only initAttrs applies that cap.
     */
    public void setProgressHeight(int progressHeight) {
        this.progressHeight = progressHeight;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setRightDesText(String rightDesText) {
        this.rightDesText = rightDesText;
    }

    public void setRightEndColor(int rightEndColor) {
        this.rightEndColor = rightEndColor;
    }

    public void setRightStartColor(int rightStartColor) {
        this.rightStartColor = rightStartColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextMarginGroup(int textMarginGroup) {
        this.textMarginGroup = textMarginGroup;
    }

    public void setTextMarginText(int textMarginText) {
        this.textMarginText = textMarginText;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
}
