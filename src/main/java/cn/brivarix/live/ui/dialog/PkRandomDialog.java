/*
 * Runs the random-PK matching countdown in a bottom dialog, with all state held statically. The
 * constructor sets the countdown, marks status as started and posts EVENT_PK_RANDOM true. iniView
 * then schedules a runnable that ticks once a second. When the countdown reaches zero, count
 * decides between one full restart and giving up through cancelHttp. cancelHttp dismisses the
 * dialog and asks the server to cancel; on success, end() stops the ticks, resets every counter
 * and posts EVENT_PK_RANDOM false.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.module.live.push.pushtogether.message.InvitePushMessage;
import cn.brivarix.live.ui.dialog.base.BottomWithLandScreenDialog;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.hwangjr.rxbus.RxBus;

public class PkRandomDialog extends BottomWithLandScreenDialog {
    private static PkRandomDialog pkRandomDialog;
    private static PkRandomStartDialog pkRandomStartDialog;
    private static Handler handler = new Handler();
    private static int waitSeconds;
    private static int initTime;
    /**
     * Starting at 2 allows exactly one restart: the first zero drops count to 1 and restarts, and
     * the second drops it to 0 and cancels.
     */
    private static int count = 2;
    /**
     * cancelHttp checks this value and does nothing once matching has stopped.
     */
    public static int status;// 0 停止  1：开始
    TextView tvTime;

    /**
     * initTime keeps the original length so the runnable can restart the countdown from it.
     */
    public PkRandomDialog(Context context, int seconds) {
        super(context);
        waitSeconds = seconds;
        initTime = seconds;
        iniView();
        status = 1;
        RxBus.get().post("EVENT_PK_RANDOM", true);
    }

    /**
     * Decrements before displaying. With 30 seconds, the label starts at 30s from iniView, then
     * shows 29s, and so on down to 0s on the last tick.
     */
    private static Runnable runnable = new Runnable() {
        @Override
        public void run() {
            waitSeconds--;
            pkRandomDialog.tvTime.setText(String.format("%ss", waitSeconds));
            if (waitSeconds > 0) {
                time();
            } else {
                count--;
                if (count > 0) {
                    ToastUtils.showShort("匹配人数不足，将为您重新匹配");
                    waitSeconds = initTime;
                    time();
                } else {
                    cancelHttp();
                    ToastUtils.showShort("当前匹配人数不足哦，试试邀请好友pk吧");
                }
            }
        }
    };


    @Override
    public int getPortraitTheme() {
        return lib.evvovo.share.R.style.brivarix_DialogStyleBottom_white_tl_tr_cor25_transparent;
    }

    private void iniView() {
        setContentView(R.layout.dialog_pk_random);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReport.onEvent(mContext, "randompk_cancel");
                cancelHttp();
            }
        });
        tvTime = findViewById(R.id.tv_time);
        tvTime.setText(String.format("%ss", waitSeconds));
        // Building the dialog starts the countdown immediately, before show() is called.
        time();
    }


    public static void showPkRandomDialog(Context context, int seconds) {//随机PK
        // An existing dialog is reused as is, and the new seconds value is ignored.
        if (pkRandomDialog == null) {
            pkRandomDialog = new PkRandomDialog(context, seconds);
        }
        pkRandomDialog.show();
    }

    /**
     * Re-shows a hidden dialog without creating one or touching the countdown.
     */
    public static void showPkRandomDialog() {//随机PK
        if (pkRandomDialog != null && !pkRandomDialog.isShowing()) {
            pkRandomDialog.show();
        }
    }


    public static void showPkRandomStartDialog(Context context, InvitePushMessage message) {
        if (context == null) return;
        // While a start dialog is showing, a new message is ignored.
        if (pkRandomStartDialog == null || !pkRandomStartDialog.isShowing()) {
            pkRandomStartDialog = new PkRandomStartDialog(context, message);
            pkRandomStartDialog.show();
        }
    }

    private static void time() {
        // Runs one tick; the runnable reschedules itself through this call until the countdown
        // ends.
        handler.postDelayed(runnable, 1000);
    }

    public static void cancelHttp() {
        // The dialog is dismissed before the request; the reference is cleared and the state reset
        // only when the server reports success.
        if (status == 0) return;
        dimissPkRandomDialog();
        NetWorkWarpper.pKRandomCancel(new HttpHandler<String>() {
            @Override
            public void onSuccess(ServerTip tip, String s) {
                end();
                if (pkRandomDialog != null) {
                    pkRandomDialog.dismiss();
                    pkRandomDialog = null;
                }
            }
        });
    }

    /**
     * removeCallbacks drops any pending tick, and count returns to 2 for the next match.
     */
    public static void end() {
        RxBus.get().post("EVENT_PK_RANDOM", false);
        initTime = 0;
        waitSeconds = 0;
        status = 0;
        count = 2;
        handler.removeCallbacks(runnable);
    }

    /**
     * Acts only on a showing dialog; a hidden one keeps its reference and its countdown.
     */
    public static void checkToDismiss() { //关闭随机pk弹窗并停止计时
        if (pkRandomDialog != null && pkRandomDialog.isShowing()) {
            pkRandomDialog.dismiss();
            pkRandomDialog = null;
            end();
        }
    }

    /**
     * Keeps the reference and the timer, so showPkRandomDialog() can bring the same countdown
     * back.
     */
    public static void dimissPkRandomDialog() {
        if (pkRandomDialog != null) {
            pkRandomDialog.dismiss();
        }
    }

    public static void dimissPkRandomStartDialog() {
        if (pkRandomStartDialog != null) {
            pkRandomStartDialog.dismiss();
        }
    }
}
