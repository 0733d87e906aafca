/*
 * Shows a guide bubble with a tip text and one of three bottom arrows, and can close itself on a
 * timer. The constructor stores the tip and arrow type and, when auto-close is requested, starts a
 * five-second countdown right away, so the time counts from construction and not from showing.
 * onCreateContentView inflates the layout, fills in the text and reveals the arrow that matches
 * the type. Taps on the tip and extra clicks routed by the base class both go to the single
 * listener given through setOnClickListener. onDismiss stops the timer.
 */
package cn.brivarix.live.ui.popwinow;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.ui.popwinow.base.BaseExtraClickPopupWindow;

/**
 * 带箭头的引导弹框 34圆角
 */
public class ArrowUpGuidePopup extends BaseExtraClickPopupWindow {
    private static final String TAG = "cn.brivarix.live.ui.popwinow.ArrowUpGuidePopup";
    /**
     * These arrow types are matched in onCreateContentView's switch. Any other value leaves all
     * three arrows hidden, because the switch has no default branch.
     */
    public static final int ARROW_BOTTOM_LEFT = 0;
    public static final int ARROW_BOTTOM_CENTER = 1;
    public static final int ARROW_BOTTOM_RIGHT = 2;
    /**
     * This is the total countdown in milliseconds. The timer ticks every 1000 ms, but onTick does
     * nothing, so only onFinish at 5000 ms has any effect.
     */
    private static final int AUTO_CLOSE_TIME = 5000;
    private TextView mTvTip;
    private String mTip;
    private int arrowType;//箭头位置
    private CountDownTimer autoCloseDown;
    private View.OnClickListener mOnClickListener;

    public ArrowUpGuidePopup(Context context, String tip, boolean isAutoClose, int arrowType) {
        super(context, true);
        this.arrowType = arrowType;
        this.mTip = tip;
        setBackground(0);
        if (isAutoClose) {
            autoCloseDown = new CountDownTimer(AUTO_CLOSE_TIME, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // The isShowing check keeps onFinish from calling dismiss on a popup that was
                    // never shown or is already closed.
                    if (isShowing()) {
                        dismiss();
                    }
                }
            };
            autoCloseDown.start();
        }
    }

    /**
     * viewId is ignored. mTvTip is passed as the source, so the listener receives the same view as
     * it would from a direct tap on the tip.
     */
    @Override
    public void extraOnClick(int viewId) {
        if (mOnClickListener != null) {
            mOnClickListener.onClick(mTvTip);
        }
    }

    @Override
    public View onCreateContentView() {
        View inflate = createPopupById(R.layout.brivarix_popup_arrow_up_radius_34);
        mTvTip = inflate.findViewById(R.id.tv_tip);
        mTvTip.setText(mTip);
        mTvTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(v);
                }
            }
        });
        // An arrow view is made visible only in its matching case, so exactly one arrow appears
        // for types 0 to 2.
        switch (arrowType) {
            case ARROW_BOTTOM_LEFT:
                inflate.findViewById(R.id.arrow_b_l).setVisibility(View.VISIBLE);
                break;
            case ARROW_BOTTOM_CENTER:
                inflate.findViewById(R.id.arrow_b_c).setVisibility(View.VISIBLE);
                break;
            case ARROW_BOTTOM_RIGHT:
                inflate.findViewById(R.id.arrow_b_r).setVisibility(View.VISIBLE);
                break;
        }
        return inflate;
    }

    @Override
    public void onDismiss() {
        // Cancelling the timer stops onFinish from running after the popup has closed. Setting the
        // field to null makes a second dismissal skip this step.
        if (autoCloseDown != null) {
            autoCloseDown.cancel();
            autoCloseDown = null;
        }
        super.onDismiss();
    }

    /**
     * 整个弹框点击回调
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }
}
