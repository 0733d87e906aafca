/*
 * Shows a withdrawal dialog prefilled with an account and an amount, checks both, and submits the
 * withdrawal for the logged-in user. onCreate inflates the layout and calls initView, which reads
 * the local user and fills the fields. The confirm button's click runs checkData, converts the
 * amount to hundredths, posts it with NetWorkWarpper.cashCommit and closes the dialog. An optional
 * OnRefreshListener is told whether the request succeeded or failed.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.CashPreResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

public class CashDialog extends BaseDialog implements View.OnClickListener {

    private OnRefreshListener mOnRefreshListener;
    private TextView mEtCashMoney;
    private TextView mTvAccount;
    private TextView mBtnCash;
    /**
     * Shown unchanged in tv_account; checkData rejects the dialog when it is empty.
     */
    private String account;
    /**
     * Prefilled amount text for tv_cash_num; checkData reads it back from the view rather than
     * from this field.
     */
    private String allowIncome;
    /**
     * Set in initView; its uid identifies who the withdrawal is committed for.
     */
    private User mLocalUser;

    public CashDialog(Context context, String account, String mAllowIncome) {
        super(context);
        this.account=account;
        this.allowIncome = mAllowIncome;
    }

    private void initView() {
        mLocalUser = User.getLocalUser();
        // Without a local user the views are never looked up and the confirm button gets no
        // listener, so onClick cannot run with a null user.
        if (mLocalUser == null) {
            ToastUtils.showShort(mContext, R.string.brivarix_user_unlogin);
            return;
        }
        mEtCashMoney = (TextView) findViewById(R.id.tv_cash_num);
        mTvAccount = (TextView) findViewById(R.id.tv_account);
        mBtnCash = (TextView) findViewById(R.id.sb_cash_ok);
        mBtnCash.setOnClickListener(this);
        mTvAccount.setText(account);
        mEtCashMoney.setText(allowIncome);
    }

    @Override
    public void onClick(View view) {
        if (!checkData()) return;
        // The entered amount is multiplied by 100 before sending. For example, "150.25" becomes
        // 15025.0, and Math.round turns that into 15025.
        double cashNum = Double.valueOf(mEtCashMoney.getText().toString()) * 100; //提现的是分
        NetWorkWarpper.cashCommit(mLocalUser.uid, (int) Math.round(cashNum), new HttpHandler<CashPreResp>() {
            @Override
            public void onFailure(ServerTip failureInfo) {
                super.onFailure(failureInfo);
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onFailure();
                }
            }

            @Override
            public void onSuccess(ServerTip tip, CashPreResp cacheDataWarpper) {
                ToastUtils.showShort(mContext, cacheDataWarpper.toast);
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh();
                }
            }

        });
        // Closes as soon as the request is issued, without waiting for either callback.
        dismiss();
    }

    /**
     * 检测输入
     */
    private boolean checkData() {
        String text = mEtCashMoney.getText().toString();
        // Empty text counts as 0, so it fails the minimum check below. Any amount under 100, such
        // as 99.99, is rejected with a toast.
        double cashNum = TextUtils.isEmpty(text) ? 0d : Double.valueOf(text);
        if (cashNum < 100) {
            ToastUtils.showShort(mContext, R.string.brivarix_dlg_cash_failed_100);
            return false;
        }
        String accountStr = mTvAccount.getText().toString();
        if (TextUtils.isEmpty(accountStr)) {
            ToastUtils.showShort(mContext, R.string.brivarix_dlg_cash_failed_account);
            return false;
        }
        return true;
    }

    /**
     * onRefresh follows a successful commit and its toast. onFailure follows the HttpHandler's own
     * failure handling.
     */
    public interface OnRefreshListener {
        void onRefresh();
        void onFailure();
    }

    public void setOnRefreshListener(OnRefreshListener mOnRefreshListener) {
        this.mOnRefreshListener = mOnRefreshListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_dialog_myincome_cash);

        initView();
    }
}
