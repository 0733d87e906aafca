/*
 * Screen that gates entry to a room. It reads LivePlayExtras and a VipLiveStatus from the
 * launching intent, hands the status to VipLivePresenter, and shows whichever step the presenter
 * picks. The presenter calls back through VipLiveContract.IView to show the pay dialog, the
 * code-entry dialog or a loading dialog, or to report pay and code results. The screen finishes
 * with RESULT_OK after a payment or a passed check; a passed check also returns the status. It
 * finishes with RESULT_CANCELED when an extra is missing, on onError, or when either dialog is
 * dismissed.
 */
package cn.brivarix.live.module.viplive;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.LivePlayExtras;
import cn.brivarix.live.ui.activity.BaseActivity;
import cn.brivarix.live.ui.dialog.LoadingDialog;
import cn.brivarix.live.ui.dialog.VipCodeInputDialog;
import cn.brivarix.live.ui.dialog.VipLivePayDialog;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.ToastUtils;

public class VipCheckerActivity extends BaseActivity implements VipLiveContract.IView {
    /**
     * Created lazily by getVipLivePresenter, which attaches this activity as the presenter's view.
     */
    private VipLivePresenter mVipLivePresenter = null;
    private VipCodeInputDialog mVipCodeInputDialog = null;
    private VipLivePayDialog mVipLivePayDialog = null;
    private LoadingDialog mLoadingDialog = null;
    private LivePlayExtras mLivePlayExtras = null;
    private VipLiveStatus mVipLiveStatus = null;

    /**
     * Always go through this getter rather than the field, so the presenter is attached before its
     * first use.
     */
    private VipLivePresenter getVipLivePresenter() {
        if (mVipLivePresenter == null) {
            mVipLivePresenter = new VipLivePresenter();
            mVipLivePresenter.attachView(this);
        }
        return mVipLivePresenter;
    }

    /**
     * LIVE_PLAY_EXTRAS arrives as raw marshalled Parcel bytes and is rebuilt with
     * LivePlayExtras.CREATOR. A missing or empty array leaves mLivePlayExtras null.
     */
    private void initExtra() {
        Intent extraIntent = getIntent();
        byte[] mData = extraIntent.getByteArrayExtra("LIVE_PLAY_EXTRAS");
        if (mData != null && mData.length > 0) {
            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(mData, 0, mData.length);
            // Rewinds to the start, because unmarshall leaves the read position at the end of the
            // data.
            parcel.setDataPosition(0);
            mLivePlayExtras = LivePlayExtras.CREATOR.createFromParcel(parcel);
            // Returns the Parcel to the pool once the object has been built.
            parcel.recycle();
        } else {
            mLivePlayExtras = null;
        }

        // The same key is used for the status returned in onVipCodeCheckSuccess.
        mVipLiveStatus = (VipLiveStatus) extraIntent.getParcelableExtra("VIP_LIVE_CHECK_PARAM");
    }

    @Override
    public void hideLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initExtra();
        // Both extras are required, because the dialog callbacks later read
        // mLivePlayExtras.mRoomId without a null check.
        if (mLivePlayExtras == null || mVipLiveStatus == null) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        // Starts the flow. The presenter hides loading, then shows the pay dialog or the code
        // dialog, or reports success directly.
        getVipLivePresenter().handleVipLiveCheckParam(mVipLiveStatus);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both dialogs are dismissed so that neither outlives the activity's window.
        if (mVipCodeInputDialog != null) {
            mVipCodeInputDialog.dismiss();
            mVipCodeInputDialog = null;
        }

        if (mVipLivePayDialog != null) {
            mVipLivePayDialog.dismiss();
            mVipLivePayDialog = null;
        }
    }

    @Override
    public void onError() {
        ToastUtils.showDebug("vipCheckerActivity request error");
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onPayFail(Throwable e) {
        LogUtils.e("VipCheckerActivity", "onPayFail()");
        ToastUtils.showShort(e.getMessage());
    }

    @Override
    public void onPaySuccess() {
        LogUtils.e("VipCheckerActivity", "onPaySuccess()");
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onVipCodeCheckFail(Throwable e) {
        LogUtils.e("VipCheckerActivity", "onVipCodeCheckFail()");
        ToastUtils.showShort(e.getMessage());
    }

    @Override
    public void onVipCodeCheckSuccess(VipLiveStatus vipLiveStatus) {
        LogUtils.e("VipCheckerActivity", "onVipCodeCheckSuccess()");
        Intent intent = new Intent();
        intent.putExtra("VIP_LIVE_CHECK_PARAM", vipLiveStatus);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void showLoading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.show();
    }

    @Override
    public void showPayDialog(final VipLiveStatus vipLiveStatus) {
        LogUtils.e("VipCheckerActivity", "pay()");

        if (mVipLivePayDialog == null) {
            mVipLivePayDialog = new VipLivePayDialog(this)
                    .withVipLiveNo(mLivePlayExtras.mRoomId + "")
                    .withPayAizuanCount(vipLiveStatus.need_diamond + "");
            mVipLivePayDialog.setOnVipLivePayListener(new VipLivePayDialog.OnVipLivePayListener() {
                @Override
                public boolean onCancel() {
                    return true;
                }

                @Override
                public boolean onComfirm() {
                    getVipLivePresenter().pay(mLivePlayExtras.mRoomId);
                    return false;
                }
            });
            // Dismissing the pay dialog finishes the screen with RESULT_CANCELED, so the caller is
            // not left on an empty screen.
            mVipLivePayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }
            });
        }

        // The isShowing check stops a repeated call from showing the same dialog twice.
        if (!mVipLivePayDialog.isShowing()) {
            mVipLivePayDialog.show();
        }
    }

    @Override
    public void showVipCodeInputDialog() {
        LogUtils.e("VipCheckerActivity", "showVipCodeInputDialog()");
        if (mVipCodeInputDialog == null) {
            mVipCodeInputDialog = new VipCodeInputDialog(this);
            mVipCodeInputDialog.setOnVipCodeComfirmListener(new VipCodeInputDialog.OnVipCodeComfirmListener() {
                @Override
                public boolean onVipCodeComfirm(String vipCode) {
                    // An empty code is rejected locally with a toast, and no request is sent.
                    if (TextUtils.isEmpty(vipCode)) {
                        ToastUtils.showShort(ResUtils.getStringRes(R.string.vip_live_code_is_empty));
                        return false;
                    }

                    // The verification result comes back through onVipCodeCheckSuccess or
                    // onVipCodeCheckFail.
                    getVipLivePresenter().checkVipCodeAvariable(vipCode, mLivePlayExtras.mRoomId);
                    return false;
                }
            });

            // Dismissing the code dialog also ends the screen as cancelled.
            mVipCodeInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }
            });
        }

        if (!mVipCodeInputDialog.isShowing()) {
            mVipCodeInputDialog.show();
        }

    }

}
