/*
 * Draws text with an outline by keeping a second TextView, built from the same attributes, whose
 * paint strokes only the glyph edges in a resource color. Measure, layout and layout params are
 * forwarded to that copy so both share size and text. onDraw paints the stroked copy first, so the
 * normal fill lands on top of it.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivarix.live.R;

public class RedStrokeTextView extends TextView {

    private TextView borderText = null;// 用于描边的

    public RedStrokeTextView(Context context) {
        this(context, null);
    }

    public RedStrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedStrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The copy takes the same attrs and style, so its font size, padding and gravity match the
        // visible text.
        borderText = new TextView(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        TextPaint tp = borderText.getPaint();
        // Stroke width is in pixels, and STROKE style makes the copy draw outlines with no fill.
        tp.setStrokeWidth(2);
        tp.setStyle(Paint.Style.STROKE);
        borderText.setTextColor(getResources().getColor(R.color.brivarix_text_selected_color));// 描边颜色
        borderText.setGravity(getGravity());
    }

    protected void onDraw(Canvas canvas) {
        // Order matters: drawing the outline after super would lay it over the fill and thin the
        // letters.
        borderText.draw(canvas);
        super.onDraw(canvas);
    }

    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        borderText.layout(left, top, right, bottom);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence txet = borderText.getText();
        // The copy's text is refreshed here on every measure pass, so text set on this view is
        // outlined from the next measure onward.
        if (txet == null || !txet.equals(this.getText())) {
            borderText.setText(this.getText());
            this.postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        borderText.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        borderText.setLayoutParams(params);
    }

}
