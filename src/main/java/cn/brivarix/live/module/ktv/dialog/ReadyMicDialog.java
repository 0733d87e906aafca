/*
 * Shows a prompt dialog with a message, a cancel-side button (tv_time) and a confirm-side button
 * (tv_start). A click on either button runs its optional callback and then dismisses the dialog.
 * The listener-interface constructor also makes the dialog non-cancelable and runs a one-second
 * countdown on a Handler. Each tick lowers time and rewrites the tv_time label, and when the count
 * passes zero while the dialog is showing, it acts as a left click. dismiss removes any pending
 * tick, so nothing fires after the dialog closes.
 */
package cn.brivarix.live.module.ktv.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.util.ResUtils;

public class ReadyMicDialog extends BaseDialog {
    Handler mHandler;
    Runnable mRunnable;
    TextView tv_time;
    /**
     * Seconds left in the countdown, used only by the listener constructor. Starting from 10, the
     * ticks show 9 down to 0, and the tick about 11 seconds after construction takes it to -1 and
     * cancels automatically.
     */
    private int time = 10;


    @Override
    public int windowWidth() {
        return ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_600_w750);
    }

    /**
     * Sets the three labels from the arguments and starts no countdown, so mHandler stays null for
     * dialogs built this way.
     */
    public ReadyMicDialog(Context context, String msg, String time, String tx, View.OnClickListener commitListener, View.OnClickListener dimissListener) {
        super(context);
        View view = View.inflate(mContext, R.layout.dialog_ready_mic, null);
        tv_time = view.findViewById(R.id.tv_time);
        TextView tv_start = view.findViewById(R.id.tv_start);
        tv_start.setText(tx);
        tv_time.setText(time);
        TextView tv_msg = view.findViewById(R.id.tv_msg);
        tv_msg.setText(msg);
        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dimissListener!=null){
                    dimissListener.onClick(v);
                }
                ReadyMicDialog.this.dismiss();
            }
        });
        tv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(commitListener!=null){
                    commitListener.onClick(v);
                }
                ReadyMicDialog.this.dismiss();
            }
        });

        setContentView(view);


    }

    /**
     * The arguments shift by position: tx becomes the tv_time label, btn becomes the tv_start
     * label, and no dismiss callback is set.
     */
    public ReadyMicDialog(Context context, String msg, String tx, String btn, View.OnClickListener clickListener) {
        this(context, msg, tx, btn, clickListener,null);
    }

    public ReadyMicDialog(Context context, OnReadyClikListener listener) {
        super(context);
        View view = View.inflate(mContext, R.layout.dialog_ready_mic, null);
        tv_time = view.findViewById(R.id.tv_time);
        setCancelable(false);
        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (listener != null) {
                    listener.onLeftClik();
                }
                ReadyMicDialog.this.dismiss();
            }
        });
        view.findViewById(R.id.tv_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightClik();
                }
                ReadyMicDialog.this.dismiss();
            }
        });
        setContentView(view);
        // The no-argument Handler binds to the constructing thread's Looper, so this constructor
        // must run on a thread that has one, normally the main thread.
        mHandler = new Handler();
        mRunnable = new Runnable() {
            @Override
            public void run() {

                time--;
                if (time < 0) {
                    // If the dialog is no longer showing, no callback fires and no new tick is
                    // posted, so the chain simply stops.
                    if (isShowing()) {
                        if (listener != null) {
                            listener.onLeftClik();
                        }
                        ReadyMicDialog.this.dismiss();
                    }
                } else {
                    tv_time.setText(String.format("取消上麦(%ds)", time));
                    // Each tick posts the next one, so at most one countdown callback is pending
                    // at a time.
                    time();
                }

            }
        };
        time();
    }

    private void time() {
        mHandler.postDelayed(mRunnable, 1000);
    }


    public interface OnReadyClikListener {
        void onLeftClik();

        void onRightClik();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The null check covers the two constructors that never create a Handler.
        if (mHandler != null) mHandler.removeCallbacks(mRunnable);
    }


}
