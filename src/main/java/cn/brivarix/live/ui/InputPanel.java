/*
 * A phone form panel with phone, verification code and password fields, an area-code picker, and a
 * policy-consent checkbox with clickable agreement links. A small state machine (mCodeType) drives
 * the get-code button. Phone edits move it between init and send. A successful code request moves
 * it to sending and starts a countdown on mHandler, which moves it to resend at zero. The action
 * button checks consent, then the phone, code and password, and only then forwards the click to
 * the listener from setAddActionListener. The area picker is started for a result with
 * GO_AREA_CODE on the hosting Activity, so the chosen area reaches this panel only through
 * setAreaCodeBean.
 */
package cn.brivarix.live.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.AreaCodeActivity;
import cn.brivarix.live.activity.WebActivity;
import cn.brivarix.live.bean.AreaCodeBean;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.constants.PhoneCodeType;
import cn.brivarix.live.constants.WebConstant;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.CmUitls;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.ValidateUtil;
import cn.brivarix.live.util.network.HttpHandler;

import java.util.Arrays;

import app.util.SpanUtils;

public class InputPanel extends LinearLayout {

    /**
     * Milliseconds between countdown ticks, so mTimeCount counts whole seconds.
     */
    public static final int DURATION = 1000;
    private View.OnClickListener mActionListener;
    private InputClearEditText mEtPhone;
    private EditText mEtCode;
    private EditText mEtPass;
    private Button mBtnGetCode;
    private Button mBtnAction;
    private TextView mTvServicePolicy;
    /**
     * Area data sent with each code request; it stays a default-constructed bean until
     * setAreaCodeBean replaces it.
     */
    AreaCodeBean mCodeBean = new AreaCodeBean();

    /**
     * init means the phone is invalid and the button is disabled. send means the phone is valid
     * and the button is enabled. sending means a countdown is running and the phone is locked.
     * resend means the countdown has ended.
     */
    private enum CodeType {
        init,
        send,
        sending,
        resend
    }

    private CodeType mCodeType = CodeType.init;
    /**
     * Seconds left in the countdown; reset to 60 on each successful code request and decremented
     * once per tick by mHandler.
     */
    private int mTimeCount = 60;
    private PhoneCodeType mPhoneCodeType = PhoneCodeType.register;
    private Context mContext;
    private boolean policyAgree;//true 选中

    /**
     * Each message shows the count, decrements it and schedules the next one DURATION ms later.
     * Starting at 60, the button shows "60s" down to "1s". The 61st message, about 60 s after the
     * start, finds 0 and switches to resend.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mTimeCount > 0) {
                mBtnGetCode.setText(mTimeCount + "s");
                mTimeCount--;
                mHandler.sendEmptyMessageDelayed(0, DURATION);
            } else {
                updateBtnGetCode(CodeType.resend);
            }

        }
    };
    /**
     * Used both to validate the phone and, after setPhoneMaxEms, as the input length cap.
     */
    private int mMaxLength = 11;
    private View llPolicy;
    private ImageView cbPolicy;
    private TextView tvAreaCode;

    /**
     * Skips transitions to the current state, so each keystroke in an already valid number does
     * not reapply send.
     */
    private void updateBtnGetCode(CodeType codeType) {
        if (mCodeType == codeType) {
            return;
        }
        setBtnGetCode(codeType);
    }

    /**
     * Applies a state unconditionally. The initial setup needs this because mCodeType already
     * starts as init, and updateBtnGetCode(init) would return without configuring the views.
     */
    private void setBtnGetCode(CodeType codeType) {
        mCodeType = codeType;
        switch (mCodeType) {

            case init:
                mBtnGetCode.setEnabled(false);
                mBtnGetCode.setText(R.string.brivarix_text_send);
                mBtnGetCode.setTextColor(getResources().getColor(R.color.brivarix_black_20));
                mEtPhone.setEnabled(true);
                mEtPhone.setClearClickable(true);
                break;

            // Leaves the label untouched, so it keeps whatever init or resend last wrote.
            case send:
                mBtnGetCode.setEnabled(true);
                mBtnGetCode.setTextColor(getResources().getColor(R.color.brivarix_black_80));
                mEtPhone.setEnabled(true);
                mEtPhone.setClearClickable(true);
                break;
            // Locks the phone field and its clear icon so the number cannot change mid-countdown;
            // mHandler writes the label on each tick.
            case sending:
                mBtnGetCode.setEnabled(false);
                mBtnGetCode.setTextColor(getResources().getColor(R.color.brivarix_black_30));
                mEtPhone.setEnabled(false);
                mEtPhone.setClearClickable(false);
                break;
            case resend:
                mBtnGetCode.setEnabled(true);
                mBtnGetCode.setText(R.string.brivarix_text_resend);
                mBtnGetCode.setTextColor(getResources().getColor(R.color.brivarix_black_80));
                mEtPhone.setEnabled(true);
                mEtPhone.setClearClickable(true);
                break;
            default:
                break;
        }
    }

    public InputPanel(Context context) {
        this(context, null);
    }

    public InputPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // Inflation must come before initView, and initView before initListener, because the
        // listeners use the views found there.
        LayoutInflater.from(context).inflate(R.layout.brivarix_layout_input, this);
        setOrientation(VERTICAL);
        initView();

        initListener();
    }

    void initView() {
        mEtPhone = findViewById(R.id.et_phone);
        mEtCode = findViewById(R.id.et_code);
        mEtPass = findViewById(R.id.et_pass);
        mBtnGetCode = findViewById(R.id.btn_get_code);
        mBtnAction = findViewById(R.id.btn_action);
        mTvServicePolicy = findViewById(R.id.tv_service_policy);
        llPolicy = findViewById(R.id.ll_policy);
        cbPolicy = findViewById(R.id.cb_policy);
        cbPolicy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the consent flag and swaps the checkbox image to match; the action
                // button reads this flag.
                policyAgree = !policyAgree;
                if (policyAgree) {
                    cbPolicy.setImageResource(lib.evvovo.common.R.drawable.brivarix_checkbox_register_agree_on);
                } else {
                    cbPolicy.setImageResource(lib.evvovo.common.R.drawable.brivarix_checkbox_register_agree_off);
                }

            }
        });
        cbPolicy.setColorFilter(Color.parseColor("#66000000"));

        String name = AppUtils.getAppName(mContext);
        // The policy text is only built when an app name is available; otherwise the TextView
        // keeps its layout text.
        if (!TextUtils.isEmpty(name)) {
            int linkColor = Color.parseColor("#66000000");
            int textColor = Color.parseColor("#66000000");
            // color[0] tints the whole string and color[1] is drawn by both clickable spans; here
            // both hold the same value.
            int[] color = new int[]{linkColor, textColor};
            String content = "同意 " + name + "服务协议 及 隐私政策";
            SpannableString spannableString = new SpannableString(content);
            spannableString.setSpan(new ForegroundColorSpan(color[0]), 0, spannableString.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);


            ClickableSpan clkServicePtl = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    mContext.startActivity(WebActivity.getStartIntent(mContext, HttpConfig.getUrlAgreement(), null, WebConstant.APP_PROTOCOL));
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(color[1]);
                    ds.setUnderlineText(false);
                }
            };


            ClickableSpan clkServicePolicy = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    mContext.startActivity(WebActivity.getStartIntent(mContext, HttpConfig.getUrlServicePolicy(),
                            null, "file:///android_asset/html/service_policy.html"));
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(color[1]);
                    ds.setUnderlineText(false);
                }
            };

            // Covers the app name through the agreement title, ending at 3 + name length + 4; with
            // a three-character name the range is 3 to 10.
            spannableString.setSpan(clkServicePtl, 3, name.length() + 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // The last four characters, the privacy-policy title, open the service-policy page.
            spannableString.setSpan(clkServicePolicy, spannableString.length() - 4, spannableString.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // ClickableSpan clicks are only delivered when the TextView has LinkMovementMethod.
            mTvServicePolicy.setMovementMethod(LinkMovementMethod.getInstance());
            mTvServicePolicy.setText(spannableString);
        }
        // Uses setBtnGetCode rather than updateBtnGetCode so the init state's views are actually
        // configured.
        setBtnGetCode(CodeType.init);
        tvAreaCode = findViewById(R.id.tv_area_code);
    }

    void initListener() {
        // Casts the context to Activity, so the panel must be inflated with an Activity context or
        // this click throws ClassCastException.
        findViewById(R.id.ll_area_code).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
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
                // Re-evaluates the button state on every phone edit, using the same length as the
                // action-button check.
                if (ValidateUtil.validatePhoneNumber(s.toString(), mMaxLength)) {
                    updateBtnGetCode(CodeType.send);
                } else {
                    updateBtnGetCode(CodeType.init);
                }
            }
        });

        mBtnGetCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the code type, phone, area code and English area name. Only onSuccess is
                // overridden here, so the button state changes only when the request succeeds.
                NetWorkWarpper.getPhoneCode(mPhoneCodeType, mEtPhone.getText().toString(),
                        mCodeBean.getArea_code(), mCodeBean.getName_en(),
                        new HttpHandler() {
                            @Override
                            public void onSuccess(ServerTip tip, Object obj) {
                                updateBtnGetCode(CodeType.sending);
                                mTimeCount = 60;
                                // Removing pending ticks first keeps a repeat success from running
                                // two loops at once, which would decrement twice per second.
                                mHandler.removeMessages(0);
                                mHandler.sendEmptyMessage(0);
                            }
                        });
            }
        });

        mBtnAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consent is checked before any field. The shake swings llPolicy with shrinking
                // amplitudes that alternate sides over 500 ms. With a 4 px unit the positions are
                // 0, -20, 16, -12, 8, -4 and 0.
                if (!policyAgree) {
                    ToastUtils.showShort("请先阅读并同意小爱服务协议及隐私政策");
                    int SHAKE_MODE_OFFSET = getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_4_w750);
                    ObjectAnimator anim = ObjectAnimator.ofFloat(llPolicy, "translationX",
                            0.0f,
                            -SHAKE_MODE_OFFSET * 5,
                            SHAKE_MODE_OFFSET * 4,
                            -SHAKE_MODE_OFFSET * 3,
                            SHAKE_MODE_OFFSET * 2,
                            -SHAKE_MODE_OFFSET,
                            0
                    );
                    anim.setInterpolator(new LinearInterpolator());
                    anim.setDuration(500);
                    anim.start();
                    return;
                }
                // Reported before validation, so it is counted even when a field check fails.
                EventReport.onEvent(mContext, "login_phone_4");
                String phone = mEtPhone.getText().toString();
                String code = mEtCode.getText().toString();
                String pass = mEtPass.getText().toString();

                // Fields are checked in order: phone, non-empty code, then password. The first
                // failure shows its toast and stops.
                if (!ValidateUtil.validatePhoneNumber(phone, mMaxLength)) {
                    ToastUtils.showShort(mContext, R.string.brivarix_tips_phone);
                    return;
                }

                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showShort(mContext, R.string.brivarix_tips_code);
                    return;
                }

                if (!ValidateUtil.validatePass(pass)) {
                    ToastUtils.showShort(mContext, R.string.brivarix_tips_pass);
                    return;
                }


                // The listener receives the action button and can read the values through
                // getPhone, getCode and getPassword.
                if (mActionListener != null) {
                    mActionListener.onClick(mBtnAction);
                }
            }
        });
        CmUitls.registerBtnStatus(Arrays.asList(mEtPhone, mEtCode, mEtPass), mBtnAction);
    }


    public void clearText() {
        mEtPhone.setText("");
    }

    public int getCode() {
        // The action check only requires the code to be non-empty, so non-digit or out-of-range
        // text makes parseInt throw NumberFormatException.
        return Integer.parseInt(mEtCode.getText().toString());
    }

    public String getPassword() {
        return mEtPass.getText().toString();
    }

    public String getPhone() {
        return mEtPhone.getText().toString();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears the policy spans and drops all pending countdown messages so no tick updates the
        // detached view.
        super.onDetachedFromWindow();
        SpanUtils.INSTANCE.clearSpan(mTvServicePolicy);
        if (this.mHandler != null) {
            this.mHandler.removeCallbacksAndMessages(null);
        }
    }

    public void setActionText(int resourceId) {
        this.mBtnAction.setText(resourceId);
    }

    public void setAddActionListener(OnClickListener onClickListener) {
        this.mActionListener = onClickListener;
    }

    /**
     * 显示区域码
     */
    public void setAreaCode(String code) {
        tvAreaCode.setText(code);
    }

    public void setAreaCodeBean(AreaCodeBean codeBean) {
        this.mCodeBean = codeBean;
        // Displays the area code with a plus sign, for example area code 86 shows "+86"; later
        // code requests use this bean.
        setAreaCode(String.format("+%s", codeBean.getArea_code()));
    }

    public void setPhone(String phone) {
        this.mEtPhone.setText(phone);
    }

    public void setPhoneCodeType(PhoneCodeType phoneCodeType) {
        this.mPhoneCodeType = phoneCodeType;
    }

    public void setPhoneMaxEms(int length) {
        mMaxLength = length;
        // Replaces the whole filter array, so any filters previously set on the phone field are
        // dropped.
        mEtPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});

    }

    /**
     * Request code passed with the area-picker launch; the result arrives at the hosting Activity.
     */
    public static final int GO_AREA_CODE = 101;
}
