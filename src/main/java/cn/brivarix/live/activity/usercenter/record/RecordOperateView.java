/*
 * A text view that claims the down and up touch events of a gesture without acting on them itself.
 * Any reaction to presses has to come from a touch listener set on it.
 */
package cn.brivarix.live.activity.usercenter.record;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

public class RecordOperateView extends AppCompatTextView {
    public RecordOperateView(Context context) {
        super(context);
    }

    public RecordOperateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordOperateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Consumes only down and up events; all others are left unhandled.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super.onTouchEvent is never called, so the view's built-in click and pressed-state
        // handling does not run from touches.
        int action = event.getAction();

        // Returning true for ACTION_DOWN keeps the rest of the gesture coming to this view so the
        // matching ACTION_UP arrives; MOVE and CANCEL return false.
        return action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP;
    }
}
