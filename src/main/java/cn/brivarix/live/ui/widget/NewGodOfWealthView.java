package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.brivarix.live.util.LogUtils;

/**
 * 财神视图
 */
public class NewGodOfWealthView extends UntouchableWebViewX5 {

    private static final String TAG = "NewGodOfWealthView";
    private int startY;

    private boolean needFullClickable;

    private boolean touchInBox;

    public NewGodOfWealthView(Context context) {
        super(context);
    }

    public NewGodOfWealthView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewGodOfWealthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Outside full-click mode, only touches inside the hit box reach the web view. Returning
        // false lets the touch fall through to views beneath. A gesture whose down lands inside
        // the hit box keeps reaching the web view until it ends.
        if (needFullClickable) {
            return super.dispatchTouchEvent(ev);
        } else {
            float x = ev.getX();
            float y = ev.getY();
            LogUtils.e(TAG, "startY: " + startY);
            LogUtils.e(TAG, "x: " + x + " y: " + y);
            //点击区域是在原生区域，才会进行转发
            //区域：x: 0 ~ 250; y: startY - 50 ~ startY + 250;
            boolean xEnable = x >= 0 && x <= 250;
            // Bounds are in view pixels. For example, startY 400 accepts y from 350 to 650.
            boolean yEnable = y >= (startY - 50) && y <= (startY + 250);
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                touchInBox = xEnable && yEnable;
            }

            if (touchInBox || (xEnable && yEnable)) {
                LogUtils.e(TAG, "点击区域落在财神里");
                return super.dispatchTouchEvent(ev);
            } else {
                return false;
            }
        }
    }

    public void setStartY(int startY) {
        // loadedUrl is cleared only when an already set nonzero startY changes. The first
        // assignment from 0 keeps it.
        if (this.startY != 0 && this.startY != startY) {
            loadedUrl = "";
        }
        this.startY = startY;
    }

    public void setNeedFullClickable(boolean needFullClickable) {
        this.needFullClickable = needFullClickable;
    }
}
