/*
 * Shows a floating Button as a system overlay window and updates its text from RxBus events. The
 * constructor creates the button and registers for EVENT_SUSPENSION_TEXT events, show adds it
 * through the application context's WindowManager, and onDestroy unregisters, removes the button
 * and drops the context. show must come before onDestroy, and the instance cannot be shown again
 * after onDestroy because the context is gone.
 */
package cn.brivarix.live.manager;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

public class SuspensionManager {

    private Context mContext;
    private Button mBtnShow;


    private SuspensionManager(Context context) {
        RxBus.get().register(this);
        mContext = context;
        mBtnShow = new Button(mContext);
    }

    public static SuspensionManager newInstance(Context context) {
        return new SuspensionManager(context);
    }


    /**
     * 显示
     */
    public void show() {
        //将悬浮球添加到WindowManager
        getWindowManager(true).addView(mBtnShow, getLayoutParams(false));
    }

    /**
     * 关闭
     */
    public void onDestroy() {
        RxBus.get().unregister(this);
        getWindowManager(true).removeView(mBtnShow);
        mContext = null;
    }


    /**
     * 获取WindowManager对象的LayoutParams
     * 设置布局参数
     */
    private WindowManager.LayoutParams getLayoutParams(boolean isApplicationContext) {
        //获取LayoutParams对象
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        //设置LayoutParams类型为系统提示
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        //设置图片格式，效果为背景透明
        params.format = PixelFormat.RGBA_8888;
        //设置悬浮窗不获取焦点
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        //设置悬浮窗的位置和大小（像素）
        params.gravity = Gravity.LEFT | Gravity.TOP;
        // Position and size are fixed pixels, 500 by 160 at the left edge and 360 pixels down, so
        // they do not scale with screen density.
        params.width = 500;
        params.height = 160;
        params.x = 0;
        params.y = 360;
        return params;
    }


    /**
     * 获取WindowManager对象
     */
    private WindowManager getWindowManager(boolean isApplicationContext) {
        // The application context is not tied to an activity, so the overlay window does not
        // depend on one; both callers pass true.
        return (WindowManager) (isApplicationContext ? mContext.getApplicationContext() : mContext).getSystemService(Context.WINDOW_SERVICE);

    }


    @Subscribe(tags = {
            @Tag("EVENT_SUSPENSION_TEXT")
    })
    public void updateMessage(String textMessage) {
        if (mBtnShow != null)
        mBtnShow.setText(textMessage);
    }

}
