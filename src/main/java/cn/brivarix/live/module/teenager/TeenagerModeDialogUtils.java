/*
 * Decides whether to show the teenager-mode tip dialog before running the caller's action. The
 * action runs at once when any skip rule matches; otherwise it runs when the dialog is dismissed.
 * The rules are read from SPConfigUtil in order: stored password, acknowledgement count, then time
 * since the last display.
 */
package cn.brivarix.live.module.teenager;

import android.content.Context;
import android.text.TextUtils;

import cn.brivarix.live.module.teenager.dialog.TeenagerModeTipDialog;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.SPConfigUtil;

public class TeenagerModeDialogUtils {

    private static final String TAG = TeenagerModeDialogUtils.class.getSimpleName();

    public static void showDialog(final Context activity, Runnable action) {

        String pwd = SPConfigUtil.load("SP_TEENAGER_MODE_PWD");
        if(!TextUtils.isEmpty(pwd)){
            LogUtils.i(TAG,"已经设置了青少年模式的密码，不需要弹");
            action.run();
            return;
        }

        int count = SPConfigUtil.loadIntValue("SP_TEENAGER_MODE_I_KNEW_COUNT", 0);
        if (count >= 4) {
            LogUtils.i(TAG,"点了我知道了的次数达到4次，不需要弹");
            action.run();
            return;
        }

        long lastShowTime = SPConfigUtil.loadLong("SP_TEENAGER_MODE_LAST_SHOW_TIME");
        // 86400000 ms is 24 hours, so a dialog shown at 09:00 can show again from 09:00 the next
        // day.
        if(System.currentTimeMillis() - lastShowTime < 86400000L){
            LogUtils.i(TAG,"距离上次弹出小于一天，不需要弹");
            action.run();
            return;
        }

        TeenagerModeTipDialog tipDialog = new TeenagerModeTipDialog(activity);
        tipDialog.setOnDismissListener(dialogInterface -> action.run());
        tipDialog.show();
        // The time is saved right after show(), so the 24-hour gate counts from display, not from
        // dismissal.
        SPConfigUtil.save("SP_TEENAGER_MODE_LAST_SHOW_TIME", System.currentTimeMillis());
    }
}
