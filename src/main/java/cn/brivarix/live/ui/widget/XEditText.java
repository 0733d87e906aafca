/*
 * An EditText that reports taps on its left or right compound drawable through separate
 * DrawableListener callbacks. On ACTION_UP, onTouchEvent checks whether the touch's x falls in the
 * horizontal band that the drawable occupies next to the padding. A hit calls the listener and
 * consumes the event; otherwise normal EditText handling runs.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class XEditText extends EditText {

    private DrawableListener mLeftListener;
    private DrawableListener mRightListener;
    
    public XEditText(Context context) {
        super(context);
    }

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Indexes into the array from getCompoundDrawables, which is ordered left, top, right, bottom.
     */
    final int DRAWABLE_LEFT = 0;
    final int DRAWABLE_TOP = 1;
    final int DRAWABLE_RIGHT = 2;
    final int DRAWABLE_BOTTOM = 3;



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // The right drawable is tested first, so the right listener wins if the two bands
                // overlap on a narrow view. Only x is checked, so a tap anywhere in that column
                // counts. Example: width 300, right padding 10 and a 40-wide icon give a hit for x
                // from 250 to 290.
                if (mRightListener != null) {
                    Drawable drawableRight = getCompoundDrawables()[DRAWABLE_RIGHT];
                    if (drawableRight != null && event.getX() >= (getWidth() -
                            getPaddingRight() - drawableRight.getBounds().width()) &&
                            event.getX() <= (getWidth() - getPaddingRight())) {
                        mRightListener.onDrawableClick(this);
                        return true;
                    }
                }
                if (mLeftListener != null) {
                    Drawable drawableLeft = getCompoundDrawables()[DRAWABLE_LEFT];
                    if (drawableLeft != null && event.getX() <= (
                            getPaddingLeft() + drawableLeft.getBounds().width()) &&
                            event.getX() >= getPaddingLeft()) {
                        mLeftListener.onDrawableClick(this);
                        return true;
                    }
                }
        }
        return super.onTouchEvent(event);
    }

    public void setDrawableLeftListener(DrawableListener listener) {
        this.mLeftListener = listener;
    }

    public void setDrawableRightListener(DrawableListener listener) {
        this.mRightListener = listener;
    }

    public interface DrawableListener {
        void onDrawableClick(View view);
    }
}
