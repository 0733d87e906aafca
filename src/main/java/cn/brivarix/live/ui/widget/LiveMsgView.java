/*
 * ListView that claims every touch sequence from its parent and exposes whether it is between a
 * measure pass and the next layout. Touch dispatch asks ancestors not to intercept, and the public
 * flag is set on measure and cleared at layout.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class LiveMsgView extends ListView {
    private Context context;
    /**
     * True from the start of each measure pass until layout begins, letting other code tell a
     * measure in progress from a normal layout.
     */
    public boolean isOnMeasure;
    public LiveMsgView(Context context) {
        this(context,null);
    }
    public LiveMsgView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LiveMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event, including the first DOWN, asks ancestors not to intercept, so an enclosing
        // scrolling container does not take over a gesture that starts on the list.
        if (getParent()!=null){
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        isOnMeasure=false;
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        isOnMeasure=true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
