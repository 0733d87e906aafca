/*
 * Lets this list take back a drag from a nested child that asked its ancestors not to intercept,
 * such as FloatMoreChildRecyclerView on ACTION_DOWN. On each move it compares the finger with the
 * down position. Depending on the direction and on whether it can still scroll that way, it clears
 * the disallow flag on itself and its ancestors. RecyclerView's own dispatch then makes the
 * interception decision.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

class FloatMoreParentRecyclerView extends RecyclerView {

    private float downY;
    private boolean flag;

    public FloatMoreParentRecyclerView(@NonNull Context context) {
        super(context);
    }

    public FloatMoreParentRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatMoreParentRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                flag = true;
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                // A negative difference means the finger moved down: down at 300 and now at 340
                // gives -40. The flag is then cleared only while the list can still scroll toward
                // its top; moving up clears it only when the list can't scroll further down.
                if (downY - y < 0) {
                    if (canScrollVertically(-1)) {
                        requestDisallowInterceptTouchEvent(false);
                    }
                } else {
                    if (!canScrollVertically(1)) {
                        requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                requestDisallowInterceptTouchEvent(false);
                downY = 0;
                flag = false;
                break;

        }
        return super.dispatchTouchEvent(ev);
    }

}
