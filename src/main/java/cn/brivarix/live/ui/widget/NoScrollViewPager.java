/*
 * Lets a caller switch off swiping on a ViewPager through enableScroll; while off, touches are
 * neither intercepted nor handled.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * 不可滑动的ViewPager
 */
public class NoScrollViewPager extends ViewPager {

    /**
     * Scrolling starts enabled. Changing it affects only touch handling, not page changes made
     * from code.
     */
    private boolean canScroll = true;

    public NoScrollViewPager(@NonNull Context context) {
        super(context);
    }

    public NoScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void enableScroll(boolean canScroll){
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(canScroll) {
            return super.onInterceptTouchEvent(ev);
        }else{
            // Returning false leaves the touch events to the child views instead of starting a
            // page drag.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(canScroll) {
            return super.onTouchEvent(ev);
        }else{
            return false;
        }
    }
}
