/*
 * Dialog that lets the user edit two integers of a CheckVipLiveParam through two text fields: a
 * free-viewing duration in minutes and a minimum consumption. The param object is shared state.
 * onCreate fills the fields from it, text watchers write each parsed edit back into it as the user
 * types, and the confirm button hands that same object to the OnComfirmListener. isValidate checks
 * both the raw text and the values already stored in the param, so it reflects the latest watcher
 * updates. The close icon dismisses the dialog; confirm does not dismiss it.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.brivarix.live.R;
import cn.brivarix.live.module.viplive.CheckVipLiveParam;
import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.util.DensityUtil;

public class VipLiveSettingDialog extends BaseDialog implements View.OnClickListener {
    private VipLiveSettingDialog.OnComfirmListener mOnComfirmListener = null;
    private ImageView mIvCloseDialog = null;
    private EditText mEtVipViewFreeDuationText = null;
    private EditText mEtVipAizuanText = null;
    private Button mBtnComfirmVipCode = null;
    /**
     * Never null after construction, because the constructor substitutes a fresh instance for a
     * null argument; the watchers, getters and onClick dereference it directly.
     */
    private CheckVipLiveParam mCheckVipLiveParam = null;

    public VipLiveSettingDialog(Context context) {
        // Starts with a default param and no listener; a listener can be attached later with
        // setOnVipCodeComfirmListener.
        this(context, new CheckVipLiveParam(), null);
    }

    public VipLiveSettingDialog(Context context, CheckVipLiveParam checkVipLiveParam,
                                VipLiveSettingDialog.OnComfirmListener onComfirmListener) {
        super(context);
        if (checkVipLiveParam == null) {
            mCheckVipLiveParam = new CheckVipLiveParam();
        } else {
            mCheckVipLiveParam = checkVipLiveParam;
        }
        mOnComfirmListener = onComfirmListener;
    }

    private void initListener() {
        // Each edit reparses the trimmed text. Empty or non-numeric text such as "" or "5a" makes
        // Integer.valueOf throw, which resets minutes to 0, a value that later fails isValidate.
        mEtVipViewFreeDuationText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    String contentString = mEtVipViewFreeDuationText.getText().toString().trim();
                    mCheckVipLiveParam.minutes = Integer.valueOf(contentString);
                } catch (Exception e) {
                    e.printStackTrace();
                    mCheckVipLiveParam.minutes = 0;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same parsing as the duration field, but a parse failure resets minConsumption to 0
        // without printing the exception.
        mEtVipAizuanText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    String contentString = mEtVipAizuanText.getText().toString().trim();
                    mCheckVipLiveParam.minConsumption = Integer.valueOf(contentString);
                } catch (Exception e) {
                    mCheckVipLiveParam.minConsumption = 0;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initView() {
        mIvCloseDialog = findViewById(R.id.iv_close);
        mEtVipViewFreeDuationText = findViewById(R.id.et_vip_view_free_duation);
        mEtVipAizuanText = findViewById(R.id.et_vip_aizuan);
        mBtnComfirmVipCode = findViewById(R.id.btn_comfirm);
        mBtnComfirmVipCode.setOnClickListener(this);
        mIvCloseDialog.setOnClickListener(this);

        // Prefills the fields from the param. This runs in initView, before initListener attaches
        // the watchers, so these setText calls are not parsed back into the param.
        mEtVipViewFreeDuationText.setText(String.valueOf(mCheckVipLiveParam.minutes));
        // Puts the cursor after the prefilled number; for example, minutes 15 places it at index
        // 2.
        mEtVipViewFreeDuationText.setSelection(String.valueOf(mCheckVipLiveParam.minutes).length());
        mEtVipAizuanText.setText(String.valueOf(mCheckVipLiveParam.minConsumption));
    }


    /**
     * Acts only once onCreate has created the views. Both fields become "0", and the watchers then
     * set minutes and minConsumption to 0.
     */
    public void clear() {
        if (mEtVipViewFreeDuationText != null) {
            mEtVipViewFreeDuationText.setText("0");
            mEtVipAizuanText.setText("0");
        }
    }


    /**
     * Rereads both fields into the shared param. Consumption is parsed first, so an invalid
     * duration keeps the new consumption while minutes keeps its earlier value. An invalid
     * consumption updates neither value. The same object is returned either way.
     */
    public CheckVipLiveParam getCheckVipLiveParam() {
        try {
            String freeDuration = mEtVipViewFreeDuationText.getText().toString().trim();
            String vipAizuan = mEtVipAizuanText.getText().toString().trim();
            mCheckVipLiveParam.minConsumption = Integer.valueOf(vipAizuan);
            mCheckVipLiveParam.minutes = Integer.valueOf(freeDuration);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mCheckVipLiveParam;
    }

    /**
     * Passes only when both texts are non-empty digit strings and the stored values satisfy 1 <=
     * minutes <= 60 and minConsumption >= 1; for example, "30" and "5" pass, while "61", "0" or
     * "-3" fail. It reads the fields, so it needs onCreate to have run.
     */
    public boolean isValidate() {
        String freeDuration = mEtVipViewFreeDuationText.getText().toString().trim();
        String vipAizuan = mEtVipAizuanText.getText().toString().trim();

        return !TextUtils.isEmpty(freeDuration) && TextUtils.isDigitsOnly(freeDuration)
                && !TextUtils.isEmpty(vipAizuan) && TextUtils.isDigitsOnly(vipAizuan)
                && mCheckVipLiveParam.minutes >= 1 && mCheckVipLiveParam.minutes <= 60
                && mCheckVipLiveParam.minConsumption >= 1;
    }


    @Override
    public int landWindowHeight() {
        // Keeps BaseDialog's WRAP_CONTENT height in landscape.
        return super.landWindowHeight();
    }

    @Override
    public int landWindowWidth() {
        // Uses the same dimen as windowWidth, so the width is identical in both orientations.
        return DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_600_w750);
    }

    /**
     * Confirm passes the current param without validating it or dismissing the dialog; both are
     * left to the listener, if one is set.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();

        } else if (id == R.id.btn_comfirm) {
            if (mOnComfirmListener != null) {
                mOnComfirmListener.onComfirm(mCheckVipLiveParam);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up the views, and initView must run before
        // initListener so the fields exist when the watchers are attached.
        setContentView(R.layout.brivarix_dialog_vip_live_setting);
        initView();
        initListener();
    }


    public void setOnVipCodeComfirmListener(VipLiveSettingDialog.OnComfirmListener listener) {
        mOnComfirmListener = listener;
    }


    @Override
    public int windowWidth() {
        return DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_600_w750);
    }

    /**
     * Receives the dialog's own param instance, so later edits in the dialog keep changing the
     * object the listener was given.
     */
    public interface OnComfirmListener {
        void onComfirm(CheckVipLiveParam checkVipLiveParam);
    }
}
