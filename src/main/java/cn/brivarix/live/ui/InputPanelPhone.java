/*
 * A vertical phone-entry panel that inflates a shared input layout, hides its password row, and
 * drives a get-code button through four states (init, send, sending, resend). Each edit of the
 * phone field moves the button between init and send by checking the number against the current
 * area code's minimum length. A successful code request locks the phone field and starts a 60-tick
 * countdown on mHandler. The action button checks phone and code before handing off to the
 * listener set with setAddActionListener. The area code is picked in another Activity and applied
 * through setAreaCodeBean and setAreaCode.
 */
package cn.brivarix.live.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.AreaCodeActivity;
import cn.brivarix.live.bean.AreaCodeBean;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.PhoneCodeType;
import cn.brivarix.live.util.CmUitls;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.ValidateUtil;
import cn.brivarix.live.util.network.HttpHandler;

import java.util.Arrays;

public class InputPanelPhone extends LinearLayout {

    public static final int DURATION = 1000;
    private InputClearEditText mEtPhone;
    private EditText mEtCode;
    private Button mBtnAction;
    private EditText mEtPass;
    private Button mBtnGetCode;

    /**
     * Default bean until setAreaCodeBean replaces it; its minimum length feeds both phone checks,
     * and its area code and English name go into the code request.
     */
    AreaCodeBean mCodeBean = new AreaCodeBean();

    private OnClickListener mActionListener;
    private TextView tvAreaCode;
    /**
     * Current state of the get-code button; setBtnGetCode is the only method that writes it.
     */
    private CodeType mCodeType = CodeType.init;
    /**
     * Seconds left in the countdown; reset to 60 on each successful code request.
     */
    private int mTimeCount = 60;
    private PhoneCodeType mPhoneCodeType = PhoneCodeType.register;
    /**
     * Request code passed to startActivityForResult when the area-code picker is opened.
     */
    public static final int GO_AREA_CODE = 101;
    private Context mContext;

    public InputPanelPhone(Context context) {
        this(context, null);
    }

    public InputPanelPhone(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // initView must run before initListener, because the listeners use the views that initView
        // looks up in this inflated layout.
        LayoutInflater.from(context).inflate(R.layout.brivarix_layout_input, this);

        setOrientation(LinearLayout.VERTICAL);
        initView();
        initListener();
    }

    private enum CodeType {
        init, send, sending, resend
    }

    /**
     * Countdown tick, run on the thread that built the view. Each message shows the remaining
     * seconds, decrements, and posts the next tick one second later. Starting from 60 it shows 60s
     * down to 1s, and the tick after that switches the button to resend.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mTimeCount > 0) {
                mBtnGetCode.setText(String.valueOf(mTimeCount) + "s");
                mTimeCount -= 1;
                mHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                updateBtnGetCode(CodeType.resend);
            }
        }
    };

    /**
     * Skips transitions to the state already showing, so edits that keep the same validity don't
     * reapply the button state.
     */
    private void updateBtnGetCode(CodeType type) {
        if (mCodeType == type) {
            return;
        }
        setBtnGetCode(type);

    }

    /**
     * Writes the state unconditionally; initView calls it directly for the first state. Only init
     * and resend set the label, so send and sending keep whatever text is showing. Sending also
     * disables the phone field and its clear action, so the number can't change during the
     * countdown.
     */
    private void setBtnGetCode(CodeType type) {
        mCodeType = type;
        switch (type) {
            case init: {
                mBtnGetCode.setEnabled(false);
                mBtnGetCode.setText(R.string.brivarix_text_send);
                mBtnGetCode.setTextColor(getResources().getColor(lib.evvovo.common.R.color.color_white));
                mEtPhone.setEnabled(true);
                mEtPhone.setClearClickable(true);
            }
            break;
            case send: {
                mBtnGetCode.setEnabled(true);
                mBtnGetCode.setTextColor(getResources().getColor(lib.evvovo.common.R.color.color_white));
                mEtPhone.setEnabled(true);
                mEtPhone.setClearClickable(true);
            }
            break;
            case sending: {
                mBtnGetCode.setEnabled(false);
                mBtnGetCode.setTextColor(getResources().getColor(lib.evvovo.common.R.color.color_white));
                mEtPhone.setEnabled(false);
                mEtPhone.setClearClickable(false);
            }
            break;
            case resend: {
                mBtnGetCode.setEnabled(true);
                mBtnGetCode.setText(R.string.brivarix_text_resend);
                mBtnGetCode.setTextColor(getResources().getColor(lib.evvovo.common.R.color.color_white));
                mEtPhone.setEnabled(true);
                mEtPhone.setClearClickable(true);
            }
            break;
        }
    }

    public String getPhone() {
        return mEtPhone.getText().toString();
    }

    /**
     * Integer.parseInt throws NumberFormatException on empty or non-digit text; getStringCode
     * returns the raw text instead.
     */
    public int getCode() {
        return Integer.parseInt(mEtCode.getText().toString());
    }

    public String getStringCode() {
        return mEtCode.getText().toString();
    }

    public void setAreaCode(String text) {
        tvAreaCode.setText(text);
    }

    void initListener() {
        // The cast requires this view to live in an Activity; the picker's result reaches that
        // Activity's onActivityResult under GO_AREA_CODE.
        findViewById(R.id.ll_area_code).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 选择地区号码
                ((Activity) getContext()).startActivityForResult(new Intent(getContext(), AreaCodeActivity.class), GO_AREA_CODE);
            }
        });
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses mCodeBean as it is at the time of the edit, so a new area code takes effect
                // on the next change to the phone text.
                if (ValidateUtil.validatePhoneNumber(s.toString(), mCodeBean.getMin_length())) {
                    updateBtnGetCode(CodeType.send);
                } else {
                    updateBtnGetCode(CodeType.init);
                }
            }
        });

        mBtnGetCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取手机验证码
                NetWorkWarpper.getPhoneCode(mPhoneCodeType, mEtPhone.getText().toString(), mCodeBean.getArea_code(), mCodeBean.getName_en(), new HttpHandler() {
                    @Override
                    public void onSuccess(ServerTip tip, Object o) {
                        // Locks the button, resets the count, removes any pending tick so two
                        // countdowns never run at once, then starts ticking at once.
                        updateBtnGetCode(CodeType.sending);
                        mTimeCount = 60;
                        mHandler.removeMessages(0);
                        mHandler.sendEmptyMessage(0);
                    }
                });
            }
        });

        mBtnAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = mEtPhone.getText().toString();
                String code = mEtCode.getText().toString();
                // The phone is checked first; the code is only checked for being non-empty. The
                // listener receives mBtnAction as its view.
                if (!ValidateUtil.validatePhoneNumber(phone, mCodeBean.getMin_length())) {
                    ToastUtils.showShort(mContext, R.string.brivarix_tips_phone);
                } else if (TextUtils.isEmpty(code)) {
                    ToastUtils.showShort(mContext, R.string.brivarix_tips_code);
                } else {
                    if (mActionListener != null) {
                        mActionListener.onClick(mBtnAction);
                    }
                }
            }
        });

        CmUitls.registerBtnStatus(Arrays.asList(new TextView[]{mEtPhone, mEtCode}), mBtnAction);
    }

    public void setPhoneMaxEms(int maxEms) {
        // Replaces any filters already on the phone field with a single cap of maxEms characters.
        mEtPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxEms)});
    }

    void initView() {
        mEtPhone = findViewById(R.id.et_phone);
        mEtCode = findViewById(R.id.et_code);
        mEtPass = findViewById(R.id.et_pass);
        mBtnGetCode = findViewById(R.id.btn_get_code);
        mBtnAction = findViewById(R.id.btn_action);

        // The shared layout has a password row, but this panel uses only phone and code, so that
        // row and its divider lines are hidden.
        mEtPass.setVisibility(View.GONE);
        findViewById(R.id.view_line).setVisibility(View.GONE);
        findViewById(R.id.line).setVisibility(View.GONE);
        // Calls setBtnGetCode directly, because updateBtnGetCode would skip this when mCodeType
        // already equals init.
        setBtnGetCode(CodeType.init);

        tvAreaCode = findViewById(R.id.tv_area_code);
    }

    public void setActionText(int id) {
        mBtnAction.setText(id);
    }

    public void setAreaCodeBean(AreaCodeBean o) {
        mCodeBean = o;
    }

    public void setAddActionListener(OnClickListener l) {
        mActionListener = l;
    }

    public void setPhoneCodeType(PhoneCodeType type) {
        mPhoneCodeType = type;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the countdown when the view leaves the window, so no further ticks are posted
        // against its views.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
