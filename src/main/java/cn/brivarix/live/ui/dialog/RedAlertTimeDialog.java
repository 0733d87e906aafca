/*
 * Alert built on the same layout as RedAlertDialog, whose left button shows a countdown label of
 * the form "left(Ns)" that drops by one each second. The countdown is posted from the constructor,
 * so it starts when the dialog is constructed, not when it is shown. When it passes zero the
 * dialog dismisses itself without calling either listener. The dismiss override removes the
 * pending tick on every close path.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.util.ResUtils;

public class RedAlertTimeDialog extends BaseDialog {

    TextView tv_time;

    /**
     * The constructor always overwrites this default with its argument.
     */
    private int time = 10;
    Handler mHandler;
    Runnable mRunnable;

    public RedAlertTimeDialog(Context context, String text, String left, String right, int time, View.OnClickListener leftClick, View.OnClickListener rightClick) {
        super(context);
        View inflate = View.inflate(mContext, R.layout.dialog_red_alert, null);
        this.time = time;
        inflate.findViewById(R.id.iv_dialog_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReport.onEvent(mContext, "focuswindow_close");
                dismiss();
            }
        });

        TextView tv_msg = inflate.findViewById(R.id.tv_msg);
        tv_msg.setText(text);
        tv_time = inflate.findViewById(R.id.tv_left);

        // For example, a left label of "Cancel" and a time of 5 give "Cancel(5s)".
        tv_time.setText(String.format("%s(%ss)", left, time));
        TextView tv_right = inflate.findViewById(R.id.tv_right);
        tv_right.setText(right);
        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (leftClick != null) {
                    leftClick.onClick(v);
                }
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (rightClick != null) {
                    rightClick.onClick(v);
                }
            }
        });
        setContentView(inflate);
        // A no-argument Handler uses the Looper of the constructing thread, so the dialog must be
        // built on a thread that has one, such as the main thread.
        mHandler = new Handler();
        // counts down once per second and closes the dialog after the last tick
        mRunnable = () -> {
            // With time 3, the ticks show 2, 1 and 0, and the fourth tick reaches -1 and
            // dismisses, about time+1 seconds after construction; if the dialog is not showing by
            // then, the ticks simply stop.
            this.time--;
            if (this.time < 0) {
                if (isShowing()) {
                    dismiss();
                }
            } else {
                tv_time.setText(String.format("%s(%ss)", left, this.time));
                time();
            }
        };
        time();
    }

    private void time() {
        mHandler.postDelayed(mRunnable, 1000);
    }

    @Override
    public int windowWidth() {
        return ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_600_w750);
    }

    /**
     * Removing the callback after super.dismiss stops further ticks whether the dialog closed
     * through a button, the close icon or the timeout.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }
}
