/*
 * LinearLayout subclass whose constructors and touch methods all hand straight to the superclass,
 * so touch dispatch, interception and handling behave exactly as in a plain LinearLayout.
 */
package cn.brivarix.live.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class TestLinerLayout extends LinearLayout {
    private static final String TAG = "TestLinerLayout";

    public TestLinerLayout(Context context) {
        super(context);
    }

    public TestLinerLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TestLinerLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The superclass result says whether the event was consumed; it is returned unchanged
        // after the child count is read, so children still receive events as usual.
        boolean l = super.dispatchTouchEvent(ev);
        getChildCount();

        return l;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
