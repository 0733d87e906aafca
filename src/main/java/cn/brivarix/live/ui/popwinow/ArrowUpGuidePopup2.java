/*
 * Shows a guide bubble like the earlier arrow popup, but on the razerdp BasePopupWindow, and it
 * picks and places the arrow when shown. Outside touches do not close it, so it closes through the
 * optional five-second timer or an explicit dismiss. initView fills the tip text during
 * construction from the content view the library has already created. showPopupWindow records x
 * and then shows a centred arrow for short tips. For tips of eight or more characters it shows a
 * bottom-right arrow whose right margin is derived from x.
 */
package cn.brivarix.live.ui.popwinow;

import android.content.Context;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.ScreenUtils;
import cn.brivarix.live.R;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.ResUtils;

import java.util.ArrayList;

import razerdp.basepopup.BasePopupWindow;

/**
 * 带箭头的引导弹框 34圆角
 */
public class ArrowUpGuidePopup2 extends BasePopupWindow {
    private static final String TAG = "cn.brivarix.live.ui.popwinow.ArrowUpGuidePopup2";
    public static final int ARROW_BOTTOM_LEFT = 0;
    public static final int ARROW_BOTTOM_CENTER = 1;
    public static final int ARROW_BOTTOM_RIGHT = 2;
    private static final int AUTO_CLOSE_TIME = 5000;
    private TextView mTvTip;
    private String mTip;
    private int arrowType;//箭头位置
    private CountDownTimer autoCloseDown;
    private int showX;//显示的x坐标
    private ArrayList<Rect> regionList = new ArrayList<>();

    public ArrowUpGuidePopup2(Context context, String tip, boolean isAutoClose, int arrowType) {
        super(context);
        this.arrowType = arrowType;
        this.mTip = tip;
        // With outside touch turned off, taps outside the bubble do not close it.
        setOutSideTouchable(false);
        setBackground(0);
        if (isAutoClose) {
            autoCloseDown = new CountDownTimer(AUTO_CLOSE_TIME, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    if (isShowing()) {
                        dismiss();
                    }
                }
            };
            autoCloseDown.start();
        }
        initView();
    }

    private void initView() {
        // If no content view exists yet, mTvTip stays unassigned and the text is not set.
        if (getContentView() == null) return;
        mTvTip = getContentView().findViewById(R.id.tv_tip);
        mTvTip.setText(mTip);
    }

    /**
     * View.getWidth reports the laid-out width, so this returns 0 before the first layout pass as
     * well as when there is no content view.
     */
    public int getViewWidth() {
        if (getContentView() == null) return 0;
        return getContentView().getWidth();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.brivarix_popup_arrow_up_radius_34_2);
    }

    @Override
    public void onDismiss() {
        if (autoCloseDown != null) {
            autoCloseDown.cancel();
            autoCloseDown = null;
        }
        super.onDismiss();
    }

    @Override
    public void onShowing() {
        super.onShowing();
        if (getContentView() == null) return;
        LogUtils.e("showRoomTipPopup", "getContentView=" + getContentView().getWidth());
        LogUtils.e("showRoomTipPopup", "getWidth=" + getWidth());
    }

    /**
     * super.showPopupWindow runs first, so the content view exists before the arrow views are
     * looked up.
     */
    @Override
    public void showPopupWindow(int x, int y) {
        super.showPopupWindow(x, y);
        this.showX = x;
        // TextView.length counts the characters of the displayed text. An 8-character tip takes
        // this branch, while a 7-character tip falls through to the centred arrow.
        if (!TextUtils.isEmpty(mTip) && mTvTip.length() >= 8) {//不少于8个字 箭头居右
            View arrowBR = getContentView().findViewById(R.id.arrow_b_r);
            arrowBR.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) arrowBR.getLayoutParams();
            // The margin is the distance from x to the right screen edge, minus a fixed offset.
            // For example, with a screen width of 1080, x at 900 and the dimension at 28 px, the
            // margin is 1080 - 900 - 28 = 152 px.
            layoutParams.rightMargin = ScreenUtils.getScreenWidth() - this.showX - ResUtils.getDimenPixRes(R.dimen.brivarix_px_28_w750);
            // The params are set again so the changed margin triggers a new layout.
            arrowBR.setLayoutParams(layoutParams);
        } else {
            // The centred arrow is also used when the tip is null or empty.
            getContentView().findViewById(R.id.arrow_b_c).setVisibility(View.VISIBLE);
        }
    }
}
