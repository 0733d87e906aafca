/*
 * Broadcast receiver that turns screen-off into onScreenLock and user-present into onScreenUnlock
 * on a single settable listener.
 */
package cn.brivarix.live.module.live.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// 监听锁屏
public class ScreenLockReceiver extends BroadcastReceiver {

    private OnScreenListener mOnScreenListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Turning the screen on without unlocking sends neither action, so unlock is reported only
        // once the keyguard is passed. Broadcasts that arrive with no listener set are dropped.
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            if (mOnScreenListener!=null)
                mOnScreenListener.onScreenLock();
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            if (mOnScreenListener!=null)
                mOnScreenListener.onScreenUnlock();
        }
    }

    public interface OnScreenListener {
        void onScreenLock();
        void onScreenUnlock();
    }

    public void setOnScreenListener(OnScreenListener listener) {
        this.mOnScreenListener = listener;
    }
}
