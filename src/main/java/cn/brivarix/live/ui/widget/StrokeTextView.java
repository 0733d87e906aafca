/*
 * Draws outlined text with a second TextView built from the same attributes, whose paint strokes
 * the glyphs in the outline color. Each draw paints that copy first and the real text on top, so
 * the fill covers the inner half of the stroke. The copy's text is synced during measuring, and
 * layout, layout params, gravity and text size are mirrored onto it.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivarix.live.R;

public class StrokeTextView extends TextView {

    /**
     * The outline color is transparent by default, so nothing shows until it is set; the width is
     * in pixels and defaults to 2.
     */
    private int mStrokeColor;
    private int mStrokeWidth;

    public static final int COLOR_TRANSPARENT = 0;

    private TextView borderText = null;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttr(attrs);
        // Built after initAttr so that initPaint can apply the parsed stroke values; it is never
        // attached to a parent and is only drawn by hand in onDraw.
        borderText = new TextView(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {

        TextPaint tp = borderText.getPaint();
        tp.setStrokeWidth(mStrokeWidth);
        tp.setStyle(Paint.Style.STROKE);
        borderText.setTextColor(mStrokeColor);
        borderText.setGravity(getGravity());
    }

    void initAttr(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
        mStrokeColor = array.getColor(R.styleable.StrokeTextView_textStrokeColor, COLOR_TRANSPARENT);
        mStrokeWidth = array.getDimensionPixelSize(R.styleable.StrokeTextView_textStrokeWidth,2);
        array.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The outline is drawn first so the normal text paints over it.
        borderText.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        borderText.layout(left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence tt = borderText.getText();
        // Text changes are picked up during measuring: new text is copied and a redraw is posted,
        // then both views measure with the same specs so their sizes match.
        if (null == tt || !tt.equals(getText())) {
            borderText.setText(getText());
            postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        borderText.measure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setBorderTextColor(String color) {

        if (!TextUtils.isEmpty(color)) {
            // Accepts any format Color.parseColor does, such as #RRGGBB, and throws
            // IllegalArgumentException otherwise; null or empty input keeps the current color.
            mStrokeColor = Color.parseColor(color);
            borderText.setTextColor(mStrokeColor);
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        borderText.setLayoutParams(params);
    }

    public void setStrokeGravity(int gravity) {

        setGravity(gravity);
        borderText.setGravity(gravity);
    }

    public void setStrokeTextSize(int size) {
        // The size is read as sp on both views so the outline and the fill stay aligned.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) size);
        borderText.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) size);
    }
}
