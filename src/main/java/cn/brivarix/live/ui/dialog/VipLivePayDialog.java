/*
 * Prompts the user to pay for a VIP live session and shows a cost string filled in from the
 * configured count. Cancel and confirm each ask the listener, and the dialog dismisses only when
 * the listener returns true; with no listener, neither button closes it, and touches outside are
 * ignored. The with methods store values and return the dialog, so they can be chained before it
 * is shown.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import cn.brivarix.live.R;
import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.ResUtils;


public class VipLivePayDialog extends BaseDialog implements View.OnClickListener {

    private AppCompatButton mBtnCancel;
    private AppCompatButton mBtnComfirm;
    private AppCompatTextView mTvOutOfTimeDesc = null;
    private OnVipLivePayListener mOnVipLivePayListener;

    private String mAizuanCount = null;
    private String mVipLiveNo = null;

    public VipLivePayDialog(Context context) {
        this(context, null);
    }

    public VipLivePayDialog(Context context, OnVipLivePayListener listener) {
        super(context);

        this.mOnVipLivePayListener = listener;

        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_dialog_vip_out_of_time);

        initView();
    }


    private void initView() {
        mBtnCancel = (AppCompatButton) findViewById(R.id.btn_cancel);
        mBtnComfirm = (AppCompatButton) findViewById(R.id.btn_comfirm);
        mTvOutOfTimeDesc = (AppCompatTextView) findViewById(R.id.tv_vip_live_out_of_time);

        mBtnComfirm.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);

        // The count is read only here, during onCreate, so withPayAizuanCount must be called
        // before the dialog is first shown; a null or empty count is shown as "0".
        mTvOutOfTimeDesc.setText(ResUtils.getStringRes(R.string.string_vip_live_out_of_time,
                TextUtils.isEmpty(mAizuanCount)? "0" : mAizuanCount));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
                // Both buttons follow the same rule: only the listener's return value decides
                // whether the dialog dismisses.
                if(mOnVipLivePayListener != null  && mOnVipLivePayListener.onCancel()){
                    dismiss();
                }
        } else if (id == R.id.btn_comfirm) {
                if(mOnVipLivePayListener != null  && mOnVipLivePayListener.onComfirm()){
                    dismiss();
                }
        }
    }

    @Override
    public int windowWidth() {
        return DensityUtil.getSize(R.dimen.brivarix_px_600_w750);
    }

    public void setOnVipLivePayListener(OnVipLivePayListener listener) {
        this.mOnVipLivePayListener = listener;
    }

    public interface OnVipLivePayListener {
        /**
         * 当前操作
         */
        boolean onComfirm();

        boolean onCancel();
    }

    /**
     * Returns this for chaining, as in new VipLivePayDialog(ctx,
     * l).withPayAizuanCount("30").show().
     */
    public VipLivePayDialog withPayAizuanCount(String aizuanCount) {
        this.mAizuanCount = aizuanCount;

        return this;
    }

    public VipLivePayDialog withVipLiveNo(String liveNo) {
        this.mVipLiveNo = liveNo;
        return this;
    }
}
