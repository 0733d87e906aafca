/*
 * A RecyclerView that asks its ancestors not to intercept touches on every event it receives, so
 * it keeps its own gestures inside scrolling parents.
 */
package cn.brivarix.live.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class OfficialChannelRv extends RecyclerView {
    public OfficialChannelRv(Context context) {
        super(context);
    }

    public OfficialChannelRv(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OfficialChannelRv(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 阻止父布局拦截触摸事件
        requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Adds nothing to RecyclerView's own measuring; it passes both specs straight through.
        super.onMeasure(widthSpec, heightSpec);
    }
}
