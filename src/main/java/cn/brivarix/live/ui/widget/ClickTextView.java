/*
 * Text view that dims to 60% opacity while it is being pressed.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class ClickTextView extends AppCompatTextView {
    public ClickTextView(Context context) {
        super(context);
    }

    public ClickTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // This runs before the superclass dispatch, so the view dims even if nothing handles the
        // touch. Up, cancel and every other action restore full opacity.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            setAlpha(0.6f);
        } else {
            setAlpha(1f);
        }
        return super.dispatchTouchEvent(event);
    }
}
