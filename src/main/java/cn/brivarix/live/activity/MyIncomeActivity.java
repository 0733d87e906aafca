/*
 * Shows the user's income screen, filled from a server reply that is requested again on every
 * onResume, and routes the withdraw button by certification and social-account binding. updateView
 * stores the reply, sets the tip and experience text, and shows either the income amount or a
 * hidden-income message. It also records whether an account is bound, and onCommit reads that flag
 * to choose between opening the withdraw web page and starting account binding. The class is also
 * the refresh listener for CashDialog; its success callback refetches the data and its failure
 * callback only reports an event.
 */
package cn.brivarix.live.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.BaseTitleActivity;
import cn.brivarix.live.api.LiveBindWXAccount;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.MyIncomeResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.ui.dialog.CashDialog;
import cn.brivarix.live.ui.dialog.MAlertDialog;
import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.StringUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;
import cn.brivarix.live.util.userandsetting.UserAndSettingStatusUtils;

/**
 * 我的收益
 */
public class MyIncomeActivity extends BaseTitleActivity implements View.OnClickListener, CashDialog.OnRefreshListener {
    public static final int RESULT_CODE = 0x100;

    private MAlertDialog mMAlertDialog;
    private CashDialog mCashDialog;

    private MyIncomeResp mMyIncomeResp;

    private User mLocalUser;
    private TextView mTvTips;
    private TextView mTvTodayIncome;
    private TextView mDtvTotalIncome;
    private Button mBtnCommit;
    private TextView mTvCashRule;
    private TextView mBtnExchange;

    /**
     * Starts as true, so before the first reply a tap on the commit button takes the withdraw
     * path. updateView overwrites it from bindwx.
     */
    private boolean isBindWX = true;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, MyIncomeActivity.class);
    }

    /**
     * Runs from onResume and onRefresh, not from onCreate. Without a logged-in user it only shows
     * a toast and makes no request.
     */
    private void initData() {
        if (mLocalUser == null) {
            ToastUtils.showShort(mContext, R.string.brivarix_user_unlogin);
            return;
        }

        // Sets the underline flag on the rule link's paint. This replaces the paint's existing
        // flags rather than adding to them, so the anti-alias flag is set again on the next line.
        mTvCashRule.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvCashRule.getPaint().setAntiAlias(true);
        updateData();
    }

    private void initListener() {
        mBtnCommit.setOnClickListener(this);
        mTvCashRule.setOnClickListener(this);
        mBtnExchange.setOnClickListener(this);
    }

    private void initView() {
        mTvTips = (TextView) findViewById(R.id.tv_tips);
        mTvTodayIncome = (TextView) findViewById(R.id.tv_today_income);
        mTvTodayIncome.getPaint().setAntiAlias(true);
        mDtvTotalIncome = (TextView) findViewById(R.id.dtv_total_income);
        mBtnCommit = (Button) findViewById(R.id.btn_commit);
        mTvCashRule = (TextView) findViewById(R.id.tv_cash_rule);
        mBtnExchange = (TextView) findViewById(R.id.btn_exchange);
    }

    /**
     * 提交提现点击
     */
    private void onCommit() {
        if (mLocalUser == null) {
            ToastUtils.showShort(mContext, R.string.brivarix_user_unlogin);
            return;
        }
        // Three outcomes: certified and bound opens the withdraw page, certified and unbound
        // starts binding, and uncertified shows a toast and starts face verification.
        if (mLocalUser.is_certified) {
            if (isBindWX) {
                // The withdraw page opens only when the server config provides a non-empty URL,
                // but the click event is reported either way.
                if (StringUtils.isNotEmpty(ConfigFromServer.get().withdraw_h5)) {
                    AppUtils.launchApp(this, WebActivity.getStartIntent(this, ConfigFromServer.get().withdraw_h5,
                            getResources().getString(R.string.brivarix_act_withdraw_h5)));
                }
                EventReport.onEvent(this, "act_myincome_click", "提现");
            } else {
                LiveBindWXAccount.bindWeixinPlatform(this);
                EventReport.onEvent(this, "act_myincome_click", "绑定微信");
            }
        } else {
            ToastUtils.showShort(getString(R.string.brivarix_not_verify_with_photo_msg));
            UserAndSettingStatusUtils.faceVerify(mContext);
        }
    }

    private void onExchangeClick() {
        startActivity(ExchangeActivity.getStartIntent(this));
    }

    /**
     * 获取后台服务器的收益数据并更新界面
     */
    private void updateData() {
        // Shows a progress dialog for the request and dismisses it on finish. Only onSuccess
        // changes the screen, so a failed request leaves the previous values in place.
        NetWorkWarpper.getMyIncome(mLocalUser.uid, new HttpHandler<MyIncomeResp>() {
            @Override
            public void onFinish() {
                dismissProgressDialog();
            }

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ServerTip serverTip, MyIncomeResp myIncomeResp) {
                updateView(myIncomeResp);
            }
        });
    }

    private void updateView(MyIncomeResp myIncomeResp) {
        if (myIncomeResp == null) {
            return;
        }
        // Kept so that onCashRule can open the rule URL from the latest reply. Before the first
        // successful reply, a tap on the rule link does nothing.
        mMyIncomeResp = myIncomeResp;
        mTvTips.setText(myIncomeResp.tip);
        mTvTodayIncome.setText(String.valueOf(myIncomeResp.avaexp));
        // income is divided by 100 and shown with two decimals. For example, 12345 becomes
        // "123.45" at size 30. Any nonzero showSwitch shows the server msg instead, or a default
        // string if it is empty, at size 14.
        if (myIncomeResp.showSwitch == 0) { //当showSwitch等于0时，显示收益数据，否则显示msg
            double income = myIncomeResp.income / 100.0;
            String incomeStr = String.format("%.2f", income);//保留2位小数
            mDtvTotalIncome.setText(incomeStr);
            mDtvTotalIncome.setTextSize(30);
        } else {
            mDtvTotalIncome.setText(StringUtils.isEmpty(myIncomeResp.msg) ? getString(R.string.brivarix_myincome_hide) : myIncomeResp.msg);
            mDtvTotalIncome.setTextSize(14);
        }
        // Only bindwx equal to 1 counts as bound. The button label changes with the flag, so the
        // text and the onCommit branch always match.
        if (myIncomeResp.bindwx == 1) {//已绑定微信
            isBindWX = true;
            mBtnCommit.setText(getString(R.string.brivarix_act_income_btn_cash));//提现
        } else {//未绑定微信
            isBindWX = false;
            mBtnCommit.setText(getString(R.string.brivarix_act_income_btn_bind_wx));//绑定
        }
    }

    @Override
    protected void initTitleBar(View titleBar) {
        TextView title = (TextView) titleBar.findViewById(R.id.tv_base_title);
        title.setText(R.string.brivarix_act_income_title);
        ImageView back = (ImageView) titleBar.findViewById(R.id.tv_base_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView ivHasCash = (TextView) titleBar.findViewById(R.id.tv_base_right);
        ivHasCash.setText(R.string.brivarix_earn_detail);
        ivHasCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHasCashClick();
            }
        });
    }

    public void onCashRule() {
        if (mMyIncomeResp != null) {
            AppUtils.launchApp(this, WebActivity.getStartIntent(this, mMyIncomeResp.calcurl));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_commit) {
            onCommit();
        } else if (id == R.id.tv_cash_rule) {
            this.onCashRule();
            EventReport.onEvent(this, "act_myincome_click", "提现规则");
        } else if (id == R.id.btn_exchange) {
            this.onExchangeClick();
            EventReport.onEvent(this, "act_myincome_click", "兑换");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainContent(R.layout.brivarix_activity_my_income);
        setMainTitleView(R.layout.brivarix_custom_title_bar);
        // Read once here. Later calls to initData and onCommit use this copy, so a login made
        // after the screen opens is not picked up.
        mLocalUser = User.getLocalUser();

        // Views must be found before listeners are attached to them, and before onResume's
        // initData touches them.
        initView();
        initListener();

        EventReport.onEvent(this, "act_myincome");

    }

    @Override
    protected void onDestroy() {
        // Closes the progress dialog and both dialog fields, then drops the references so no
        // dialog outlives the activity.
        super.onDestroy();
        dismissProgressDialog();
        BaseDialog alertDialog = mMAlertDialog;
        if (alertDialog != null) {
            alertDialog.dismiss();
            mMAlertDialog = null;
        }
        BaseDialog cashDialog = mCashDialog;
        if (cashDialog != null) {
            cashDialog.dismiss();
            mCashDialog = null;
        }
        mContext = null;
    }

    /**
     * CashDialog failure callback: only reports an event and does not refresh.
     */
    @Override
    public void onFailure() {
        EventReport.onEvent(this, "act_cashincome_result", "failure netf");
    }

    public void onHasCashClick() {
        AppUtils.launchApp(this, HistoryActivity.getStartIntent(this, 1));
    }

    /**
     * CashDialog success callback: reports the event, then refetches the income so the screen
     * shows the new balance.
     */
    @Override
    public void onRefresh() {
        EventReport.onEvent(this, "act_cashincome_result", "success");
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any progress dialog left from before, then refetches, so returning from the
        // withdraw, bind or verify screens shows fresh status.
        dismissProgressDialog();
        initData();
    }

}
