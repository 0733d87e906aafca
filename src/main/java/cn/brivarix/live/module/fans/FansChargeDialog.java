/*
 * Shows fan-group payment plans as radio buttons in a dialog docked at the bottom in portrait and
 * centred in landscape, tracks which plan is picked, and on confirm hands that plan to a lazily
 * created presenter to open or renew membership. The presenter answers through the view interface
 * with a progress indicator on the host activity, error toasts, a recharge prompt or
 * first-recharge dialog, or success. On success the price is taken from the locally stored balance
 * and a notify dialog appears, and dismissing that dialog posts a bus event and closes this one.
 * updateUI picks open versus renew from whether the info text is empty and preselects the first
 * plan. updateUI needs the views bound in onCreate, so setContentView and initView must run first.
 */
package cn.brivarix.live.module.fans;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.RechargeActivity;
import cn.brivarix.live.activity.base.SuperActivity;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.module.fans.entity.FansChargeInfo;
import cn.brivarix.live.module.fans.entity.FansGroupDetailInfo;
import cn.brivarix.live.ui.dialog.FirstRechargeDialog;
import cn.brivarix.live.ui.dialog.MAlertDialog;
import cn.brivarix.live.ui.dialog.base.BottomDialog;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.ToastUtils;

import com.hwangjr.rxbus.RxBus;

import java.util.List;

/**
 * 粉丝团充值缴费
 */
public class FansChargeDialog extends BottomDialog implements View.OnClickListener, FanGroupsChargeContract.IView {
    private Button mBtnComfirm = null;
    private RadioGroup mRgChargeInfo = null;
    private TextView mConsumeCountValue = null;
    private TextView mConsumeCount = null;
    /**
     * Position in mFansChargeInfo.list of the picked plan; -1 means nothing is picked, and confirm
     * ignores taps while it stays -1.
     */
    private int mCurrentCheckedIndex = -1;
    private FansChargeInfo mFansChargeInfo;
    private FanGroupChargePresenter mPresenter;
    private FansOpenNotifyDialog mFansOpenNotifyDialog = null;
    private FansGroupDetailInfo mFansGroupDetailInfo;
    /**
     * Set only after initView has bound every view; show() checks it because updateUI writes to
     * views that do not exist before onCreate.
     */
    private boolean mHasInited = false;
    /**
     * True when the info text is empty, meaning a first join, and false for a renewal; passed to
     * joinGroups on confirm.
     */
    private boolean isOpen = false;
    private MAlertDialog mRechargeDialog;
    private FirstRechargeDialog mFristRechargeDialog;

    public FansChargeDialog(Context context, FansChargeInfo chargeInfo, FansGroupDetailInfo fansGroupDetailInfo) {
        super(context);
        mFansChargeInfo = chargeInfo;
        mFansGroupDetailInfo = fansGroupDetailInfo;
    }

    /**
     * The success dialog is built only once, so its nick, plan and open flag come from the first
     * success and later calls reuse that instance.
     */
    private void initChargeSuccessDialog(FansChargeInfo.ChargeDetail fanChargeInfo, boolean isOpenGroup) {
        if (mFansOpenNotifyDialog == null) {
            mFansOpenNotifyDialog = new FansOpenNotifyDialog(getContext(), mFansGroupDetailInfo.nick, fanChargeInfo, isOpenGroup);
            mFansOpenNotifyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    RxBus.get().post("FANS_CHARGE_SUCCESS", 1);
                    dismiss();
                }
            });
        }
    }

    private void initListener() {
        mRgChargeInfo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkId) {
                RadioButton checkRadioButton = (RadioButton) group.findViewById(checkId);
                if (mFansChargeInfo == null || mFansChargeInfo.list == null)
                    return;
                // Puts every matched button back on its unchecked background before the chosen one
                // is highlighted below.
                resetUI();
                FansChargeInfo.ChargeDetail fanChargeInfo = null;
                // Each radio id maps to a fixed list position. For example, picking charge3 sets
                // the index to 2 and shows list.get(2).price as the cost. An id outside the four
                // leaves fanChargeInfo null, and no highlight is applied.
                if (checkId == R.id.charge1) {
                    fanChargeInfo = mFansChargeInfo.list.get(0);
                    mCurrentCheckedIndex = 0;
                    mConsumeCountValue.setText(fanChargeInfo.price + "");
                    setChargeItemUI(fanChargeInfo, checkRadioButton, true);
                } else if (checkId == R.id.charge2) {
                    mCurrentCheckedIndex = 1;
                    fanChargeInfo = mFansChargeInfo.list.get(1);
                    mConsumeCountValue.setText(fanChargeInfo.price + "");
                } else if (checkId == R.id.charge3) {
                    mCurrentCheckedIndex = 2;
                    fanChargeInfo = mFansChargeInfo.list.get(2);
                    mConsumeCountValue.setText(fanChargeInfo.price + "");
                } else if (checkId == R.id.charge4) {
                    mCurrentCheckedIndex = 3;
                    fanChargeInfo = mFansChargeInfo.list.get(3);
                    mConsumeCountValue.setText(fanChargeInfo.price + "");
                }
                if (fanChargeInfo != null) {
                    setChargeItemUI(fanChargeInfo, checkRadioButton, true);
                }
            }
        });
    }

    private void initView() {
        mHasInited = false;
        mBtnComfirm = (Button) findViewById(R.id.btn_comfirm);
        mBtnComfirm.setOnClickListener(this);
        mRgChargeInfo = (RadioGroup) findViewById(R.id.fan_rg);
        mConsumeCount = (TextView) findViewById(R.id.tv_fans_consume_count);
        mConsumeCountValue = (TextView) findViewById(R.id.tv_fans_consume_count_value);
        mHasInited = true;
        // Fills the views from whatever info was passed to the constructor or stored by
        // updateChargeInfo.
        updateUI(mFansChargeInfo);
    }

    /**
     * The list is indexed by child position; children beyond the list size are skipped, and every
     * child must be a RadioButton.
     */
    private void resetUI() {
        // Stops at the shorter of the button count and the plan count. With 4 buttons and 2 plans,
        // only the first two are reset.
        for (int index = 0; index < mRgChargeInfo.getChildCount() && index < mFansChargeInfo.list.size(); index++) {
            RadioButton rb = (RadioButton) mRgChargeInfo.getChildAt(index);
            FansChargeInfo.ChargeDetail chargeDetail = mFansChargeInfo.list.get(index);
            setChargeItemUI(chargeDetail, rb, false);
        }
    }

    @Override
    public void dismiss() {
        // Child dialogs are closed along with this one so none stays on screen after it.
        super.dismiss();
        if (mFansOpenNotifyDialog != null) {
            mFansOpenNotifyDialog.dismiss();
        }
        if (mRechargeDialog != null) {
            mRechargeDialog.dismiss();
        }
        if (mFristRechargeDialog != null) {
            mFristRechargeDialog.dismiss();
        }
    }

    @Override
    public void dismissDialog() {
        dismiss();
    }

    @Override
    protected Object getLandscapeGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected Object getPortraitGravity() {
        return Gravity.BOTTOM;
    }

    /**
     * Created on first use and attached to this dialog, so the presenter's callbacks land in the
     * IView methods below.
     */
    public FanGroupsChargeContract.IPresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new FanGroupChargePresenter();
            mPresenter.attachView(this);
        }
        return mPresenter;
    }

    @Override
    public void hideLoading() {
        if (mContext instanceof SuperActivity) {
            ((SuperActivity) mContext).dismissProgressDialog();
        }
    }

    @Override
    public int landWindowHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int landWindowWidth() {
        return DensityUtil.getSize(R.dimen.brivarix_px_750_w750);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_comfirm:
                // Rejects a tap with no selection, and also an index left over from an earlier
                // longer list that is now out of range.
                if (mCurrentCheckedIndex == -1 || mCurrentCheckedIndex >= mFansChargeInfo.list.size())
                    return;

                FansChargeInfo.ChargeDetail detail = mFansChargeInfo.list.get(mCurrentCheckedIndex);
                // The reported label is the open or renew text that updateUI put on the button.
                EventReport.onEvent(mContext, "fansbase_open", mBtnComfirm.getText().toString());
                // isOpen selects opening versus renewing. The outcome returns through
                // showChargeSuccess, showErrorMsg or the recharge prompts.
                getPresenter().joinGroups(mFansGroupDetailInfo.tuid, isOpen, detail);
                break;
            case R.id.iv_fans_close:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.brivarix_fans_open_continue_fee_dialog);
        initView();
        initListener();
    }

    @Override
    public void setChargeItemUI(FansChargeInfo.ChargeDetail chargeInfo, RadioButton radioButton, boolean checked) {
        // Picks one of four backgrounds from two flags: whether the plan has a discount and
        // whether it is checked.
        if (chargeInfo.hasDiscount()) {
            if (checked)
                radioButton.setBackgroundResource(R.drawable.fans_checked_discount);
            else
                radioButton.setBackgroundResource(R.drawable.fans_uncheck_discount);
        } else {
            if (checked)
                radioButton.setBackgroundResource(R.drawable.fans_checked_without_discount);
            else
                radioButton.setBackgroundResource(R.drawable.fans_uncheck_without_discount);
        }
    }

    @Override
    public void show() {
        super.show();
        // Dialog.show() runs onCreate on first display, so the views are bound by now, and each
        // show re-renders from the latest stored info.
        if (mHasInited)
            updateUI(mFansChargeInfo);
    }

    @Override
    public void showChargeSuccess(boolean isNew, FansChargeInfo.ChargeDetail currentChargeDetail) {
        LocalUser localUser = User.getLocalUser();
        // The balance is deducted locally only when it covers the price. For example, balance 100
        // and price 30 saves and posts 70, while balance 20 and price 30 leaves it untouched. The
        // success dialog is shown in both cases.
        int curBalance = localUser.balance;
        if (curBalance >= currentChargeDetail.price) {
            localUser.balance = curBalance - currentChargeDetail.price;
            localUser.save();
            RxBus.get().post("EVENT_REFRESH_BALANCE", localUser.balance);
        }
        initChargeSuccessDialog(currentChargeDetail, isNew);
        // Avoids calling show again on a notify dialog that is already visible.
        if (!mFansOpenNotifyDialog.isShowing()) {
            mFansOpenNotifyDialog.show();
        }
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void showLoading() {
        if (mContext instanceof SuperActivity) {
            ((SuperActivity) mContext).showProgressDialog();
        }
    }

    @Override
    public void showOrDismissFirstCharge() {
        if (mFristRechargeDialog == null)
            mFristRechargeDialog = new FirstRechargeDialog(mContext);
        // The display type is set before every toggle. A call while the dialog is showing
        // dismisses it instead of showing it.
        FirstRechargeDialog.Companion.setCurType(FirstRechargeDialog.IS_MONEY_TOAST);
        if (!mFristRechargeDialog.isShowing()) {
            mFristRechargeDialog.show();
        } else {
            mFristRechargeDialog.dismiss();
        }
    }

    @Override
    public void showOrDismissRechargeDialog() {
        // Built once and then toggled. The button labelled OK is the negative one and opens the
        // recharge screen. The one labelled cancel is positive and has no listener.
        if (mRechargeDialog == null) {
            mRechargeDialog = new MAlertDialog(mContext);
            mRechargeDialog.setMessage(R.string.brivarix_alert_fans_recharge);
            mRechargeDialog.setCanceledOnTouchOutside(false);
            mRechargeDialog.setPositiveButton(R.string.brivarix_cancel_text, null);
            mRechargeDialog.setNegativeButton(R.string.brivarix_ok_text, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRechargeDialog.dismiss();
                    AppUtils.launchApp(mContext, RechargeActivity.getStartIntent(mContext, 102, 4));
                }
            });
        }
        if (!mRechargeDialog.isShowing()) {
            mRechargeDialog.show();
        } else {
            mRechargeDialog.dismiss();
        }
    }

    /**
     * Only stores the new data; the views change on the next show() or updateUI call.
     */
    public void updateChargeInfo(FansChargeInfo fansChargeInfo, FansGroupDetailInfo fansGroupDetailInfo) {
        mFansChargeInfo = fansChargeInfo;
        mFansGroupDetailInfo = fansGroupDetailInfo;
    }

    @Override
    public void updateUI(FansChargeInfo chargeInfo) {
        // Null info leaves every view and the selection as they were.
        mFansChargeInfo = chargeInfo;
        if (mFansChargeInfo == null) {
            return;
        }
        // Non-empty text marks a renewal, so the button reads as renew and the consumed-count line
        // shows the text.
        if (!TextUtils.isEmpty(mFansChargeInfo.text)) {
            mBtnComfirm.setText(ResUtils.getStringRes(R.string.fans_continue_fee));
            mConsumeCount.setVisibility(View.VISIBLE);
            mConsumeCount.setText(ResUtils.getStringRes(R.string.fans_item_consume_count, mFansChargeInfo.text));
            isOpen = false;
        } else {
            isOpen = true;
            mConsumeCount.setVisibility(View.GONE);
            mBtnComfirm.setText(ResUtils.getStringRes(R.string.fans_open));
        }
        List<FansChargeInfo.ChargeDetail> chargeInfos = mFansChargeInfo.list;
        // An empty or null plan list keeps the buttons and selected index from before.
        if (chargeInfos == null || chargeInfos.isEmpty())
            return;
        for (int i = 0; i < chargeInfos.size(); i++) {
            // Plans beyond the button count are ignored, and buttons beyond the plan count keep
            // their current visibility.
            if (i <= mRgChargeInfo.getChildCount() - 1) {
                FansChargeInfo.ChargeDetail chargeInfo2 = chargeInfos.get(i);
                RadioButton rb = (RadioButton) mRgChargeInfo.getChildAt(i);
                rb.setVisibility(View.VISIBLE);
                rb.setText(chargeInfo2.day + "天");
                // The first plan is preselected: index 0, checked background, and its price shown
                // as the cost.
                if (i == 0) {
                    mCurrentCheckedIndex = 0;
                    rb.setChecked(true);
                    setChargeItemUI(chargeInfo2, rb, true);
                    mConsumeCountValue.setText(mFansChargeInfo.list.get(i).price + "");
                } else {
                    setChargeItemUI(chargeInfo2, rb, false);
                }
            }
        }
    }

    @Override
    public int windowWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
