/*
 * Adds extra clickable rectangles to a lazily built popup. Subclasses register the rectangles with
 * `setExtraClickRegion`, and `onInterceptTouchEvent` reports a touch release inside one of them to
 * `extraOnClick` by index. All other touches go to the base handling.
 */
package cn.brivarix.live.ui.popwinow.base;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;

import java.util.ArrayList;

import razerdp.basepopup.BaseLazyPopupWindow;

public abstract class BaseExtraClickPopupWindow extends BaseLazyPopupWindow {

    private ArrayList<Rect> regionList = new ArrayList<>();

    public BaseExtraClickPopupWindow(Context context, int width, int height) {
        super(context, width, height);
    }

    public BaseExtraClickPopupWindow(Context context) {
        super(context);
    }

    // The flag is ignored; behaves like the single-argument constructor.
    public BaseExtraClickPopupWindow(Context context, boolean flag) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        final int x = (int) event.getX();
        final int y = (int) event.getY();

        // Only `ACTION_UP` is checked, with coordinates cut to ints. For overlapping rectangles
        // the first in list order wins, and the event is consumed.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (int i = 0; i < regionList.size(); i++) {
                if (regionList.get(i).contains(x, y)) {
                    extraOnClick(i);
                    return true;
                }
            }
        }

        return super.onInterceptTouchEvent(event);
    }

    /**
     * Replaces every earlier region; calling it with no arguments clears them all. Each region's
     * index is its position in the argument list.
     */
    public void setExtraClickRegion(Rect...rects) {
        regionList.clear();
        for (Rect r : rects) {
            regionList.add(r);
        }
    }

    public abstract void extraOnClick(int index);
}
