/*
 * Shows a bottom sheet for the room's boss seat. With a BossSeatMsg it shows the holder, a
 * countdown to end_time and a grab button; without one it shows an empty seat and a take-seat
 * button. setBossSeatMsg may run before or after onCreate, because setBossSeatData skips views
 * that are not found yet and initView replays it. When the countdown ends, or the dialog is
 * dismissed, the message is cleared and the views reset. The button dismisses the sheet, then
 * posts an RxBus request for the gift dialog with the configured boss seat gift id, fetching
 * online config first when incomeUrl_full is empty.
 */
package cn.brivarix.live.module.party.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;
import cn.brivarix.live.R;
import cn.brivarix.live.bean.call.Function1;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.module.party.bean.BossSeatMsg;
import cn.brivarix.live.module.party.widgets.BossSeatView;
import cn.brivarix.live.ui.dialog.base.BottomDialog;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.ViewUtils;

import com.hwangjr.rxbus.RxBus;


public class BossSeatDialog extends BottomDialog {

    private TextView mTvTips;
    private Button mBtnTakeSeat;
    private BossSeatView mBossSeatView;
    private LinearLayout mLlLeftTime;
    private CountdownView mCountdownView;
    private BossSeatMsg mBossSeatMsg;

    public BossSeatDialog(Context context) {
        super(context);
    }

    @Override
    public int getPortraitTheme() {
        return R.style.brivarix_transdialog;
    }

    @Override
    protected boolean initRxBus() {
        return true;
    }

    @Override
    public int windowWidth() {
        return -1;
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.dialog_party_boss_seat);
        // initView must run after setContentView because it looks up views by id. It also calls
        // setBossSeatData, so a message set before creation is shown.
        initView();
        initListener();
    }

    /**
     * Clears the holder and stops the countdown; updateOtherUI then switches the tips and button
     * back to the empty-seat layout. It uses mBossSeatView and mCountdownView without null checks,
     * so onCreate must have run first.
     */
    public void resetBossSeat() {
        mBossSeatMsg = null;
        mBossSeatView.resetBossSeat();
        mCountdownView.stop();
        updateOtherUI();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after every dismiss, so a reopened dialog shows the empty seat until setBossSeatMsg
        // is called again.
        resetBossSeat();
    }

    private void initListener() {
        mCountdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                resetBossSeat();
            }
        });
        mBtnTakeSeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first also resets the seat state before the gift dialog is requested.
                dismiss();
                showGiftDialog();
            }
        });
    }

    private void initView() {
        mBossSeatView = findViewById(R.id.view_boss_seat);
        // Needs mBossSeatView, which is found just above.
        initBossSeatSize();
        mLlLeftTime = findViewById(R.id.ll_left_time);
        mCountdownView = findViewById(R.id.count_down_view);
        mTvTips = findViewById(R.id.tv_tips);
        mBtnTakeSeat = findViewById(R.id.btn_take_seat);

        setBossSeatData();
    }

    public void setBossSeatMsg(BossSeatMsg bossSeatMsg) {
        this.mBossSeatMsg = bossSeatMsg;
        setBossSeatData();
    }

    /**
     * Each view is null-checked because this can run from setBossSeatMsg before onCreate; the
     * message stays in the field and initView applies it later.
     */
    private void setBossSeatData() {
        if (mBossSeatMsg == null) {
            return;
        }
        if (mBossSeatView != null) {
            mBossSeatView.setBossSeatData(mBossSeatMsg);
        }
        // Example: an end_time 5000 ms ahead of now gives leftTimes 5000 and a five-second
        // countdown. An end_time already past gives zero or less, so no countdown starts but the
        // holder is still shown.
        long leftTimes = mBossSeatMsg.end_time - System.currentTimeMillis();
        if (mCountdownView != null && leftTimes > 0) {
            mCountdownView.start(leftTimes);
        }
        updateOtherUI();
    }

    /**
     * Every choice depends on whether a holder is set. Empty seat: tips in color_333333 with the
     * px_48 top margin, and the button reads 立即上位 with the px_96 margin. Held seat: tips in
     * color_999999 with px_28, the button reads 立即抢占 with px_48, and the time-left row is shown.
     */
    private void updateOtherUI() {
        if (mTvTips != null) {
            mTvTips.setTextColor(ResUtils.getColorRes(mBossSeatMsg == null ? R.color.color_333333 : R.color.color_999999));
            // The cast requires the tips view's parent to be a LinearLayout; any other parent
            // throws ClassCastException.
            LinearLayout.LayoutParams tipsParams = (LinearLayout.LayoutParams) mTvTips.getLayoutParams();
            tipsParams.topMargin = ResUtils.getDimenPixRes(mBossSeatMsg == null ? R.dimen.brivarix_px_48_w750 : R.dimen.brivarix_px_28_w750);
            mTvTips.setLayoutParams(tipsParams);
        }
        ViewUtils.showOrGoneView(mLlLeftTime, mBossSeatMsg != null);
        if (mBtnTakeSeat != null) {
            mBtnTakeSeat.setText(mBossSeatMsg == null ? "立即上位" : "立即抢占");
            LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams) mBtnTakeSeat.getLayoutParams();
            buttonParams.topMargin = ResUtils.getDimenPixRes(mBossSeatMsg == null ? R.dimen.brivarix_px_96_w750 : R.dimen.brivarix_px_48_w750);
            mBtnTakeSeat.setLayoutParams(buttonParams);
        }
    }

    /**
     * Overrides the BossSeatView child sizes for this dialog: a square seat background, a square
     * avatar, and a fixed-size name label with side padding. The text size is set in raw pixel
     * units from the same dimension helper.
     */
    private void initBossSeatSize() {
        View ivSeatBg = mBossSeatView.getIvSeatBg();
        ViewGroup.LayoutParams seatBgParams = ivSeatBg.getLayoutParams();
        // The chained assignment gives width and height the same value.
        seatBgParams.height = seatBgParams.width = ResUtils.getDimenPixRes(R.dimen.brivarix_px_240_w750);
        ivSeatBg.setLayoutParams(seatBgParams);

        View ivAvatar = mBossSeatView.getIvAvatar();
        ViewGroup.LayoutParams avatarParams = ivAvatar.getLayoutParams();
        avatarParams.height = avatarParams.width = ResUtils.getDimenPixRes(R.dimen.brivarix_px_150_w750);
        ivAvatar.setLayoutParams(avatarParams);

        TextView tvName = mBossSeatView.getTvName();
        ViewGroup.LayoutParams nameParams = tvName.getLayoutParams();
        nameParams.width = ResUtils.getDimenPixRes(R.dimen.brivarix_px_240_w750);
        nameParams.height = ResUtils.getDimenPixRes(R.dimen.brivarix_px_72_w750);
        tvName.setLayoutParams(nameParams);
        int namePadding = ResUtils.getDimenPixRes(R.dimen.brivarix_px_50_w750);
        tvName.setPadding(namePadding, 0, namePadding, 0);
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.getDimenPixRes(R.dimen.brivarix_px_28_w750));
        tvName.setTextColor(ResUtils.getColorRes(R.color.color_904400));
    }

    private void showGiftDialog() {
        // An empty incomeUrl_full triggers a config fetch, and the gift id is read inside its
        // callback; otherwise the id is read at once. Both paths post the same tag with the id as
        // payload.
        if (TextUtils.isEmpty(ConfigFromServer.get().incomeUrl_full)) {
            ConfigFromServer.get().fetchOnlineConfig(new Function1<ConfigFromServer>() {
                @Override
                public void call(ConfigFromServer config) {
                    // Reads the id from ConfigFromServer.get(), not from the callback's config
                    // argument.
                    long bossSeatGiftId = ConfigFromServer.get().partyRoomBossSeat;
                    RxBus.get().post("EVENT_SHOW_GIFT_DIALOG", bossSeatGiftId);
                }
            });
        } else {
            long giftId = ConfigFromServer.get().partyRoomBossSeat;
            RxBus.get().post("EVENT_SHOW_GIFT_DIALOG", giftId);
        }
    }

}
