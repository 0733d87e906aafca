/*
 * Keeps ancestors from intercepting a touch gesture that starts in this list, so it receives the
 * drag until ACTION_UP unless an ancestor clears the flag itself. Move events pass to RecyclerView
 * unchanged.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

class FloatMoreChildRecyclerView extends RecyclerView {

    private float downY;
    private boolean flag;

    public FloatMoreChildRecyclerView(@NonNull Context context) {
        super(context);
    }

    public FloatMoreChildRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatMoreChildRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                break;
            // The request sets the disallow flag on the parent and on every ancestor above it, not
            // just the direct parent.
            case MotionEvent.ACTION_DOWN:
                //通知父控件不能拦截
                getParent().requestDisallowInterceptTouchEvent(true);
                downY = ev.getY();
                flag = true;
                break;
            case MotionEvent.ACTION_UP:
                //通知父控件可以拦截
                getParent().requestDisallowInterceptTouchEvent(false);
                downY = 0;
                flag = false;
                break;
        }
        // The flag is changed before RecyclerView handles the event, so ancestors already see the
        // new state when they next decide whether to intercept.
        return super.dispatchTouchEvent(ev);
    }

}
