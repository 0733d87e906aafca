/*
 * This GridView lays out every row at full height instead of scrolling, and reports an ACTION_UP
 * that lands on no item to an OnEmptyClickListener.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class ExpandGridView extends GridView {

    public ExpandGridView(Context context) {
        this(context, null);
    }

    public ExpandGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so the size is shifted right by two to
        // fit the remaining bits. AT_MOST with that size lets the grid take its whole content
        // height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // This fires only when the finger lifts where no item sits. super still receives every
        // event, so item clicks and scrolling are unaffected.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            int index = pointToPosition((int) ev.getX(), (int) ev.getY());
            if (index == INVALID_POSITION) {
                if (onEmptyClickListener != null) {
                    onEmptyClickListener.onclick();
                }
            }
        }
        return super.onTouchEvent(ev);
    }


    private OnEmptyClickListener onEmptyClickListener;

    public void setOnEmptyClickListener(OnEmptyClickListener onEmptyClickListener) {
        this.onEmptyClickListener = onEmptyClickListener;
    }

    public interface OnEmptyClickListener {
        void onclick();
    }


}
