/*
 * Sizes a marquee text view to the full width of its text instead of the space it is offered, and
 * always reports focus so the text can scroll.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

public class SingleLineTextView extends MarqueeTextView {

    public SingleLineTextView(Context context) {
        this(context, null);
    }

    public SingleLineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public SingleLineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The width is the text width plus the right padding plus the left compound padding, e.g. 120
     * + 10 + 8 = 138 px. The superclass measures with exactly that width and keeps the height it
     * computes.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        String text = getText().toString();
        Paint paint = getPaint();
        paint.setTextSize(this.getTextSize());
        int textWidth = (int) (paint.measureText(getText().toString()) + getPaddingRight() + getCompoundPaddingLeft());
        int w = MeasureSpec.makeMeasureSpec(textWidth, MeasureSpec.getMode(widthMeasureSpec));
        super.onMeasure(MeasureSpec.makeMeasureSpec(textWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
        setMeasuredDimension(w, getMeasuredHeight());
    }

    /**
     * TextView scrolls a marquee only while focused or selected, so returning true lets it scroll
     * without real focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }

    /**
     * Uses the same width formula as onMeasure, without the integer truncation.
     */
    @Override
    public float getActWidth() {
        Paint paint = getPaint();
        paint.setTextSize(this.getTextSize());
        String text = getText().toString();
        float actWidth = paint.measureText(getText().toString()) + getPaddingRight() + getCompoundPaddingLeft();
        return actWidth;
    }
}
