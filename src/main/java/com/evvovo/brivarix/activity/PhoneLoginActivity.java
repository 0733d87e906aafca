/*
 * Phone-and-password login screen. onCreate inflates the layout, then in order finds the views,
 * refills the phone number and area code saved by the last successful login, and attaches
 * listeners. initData and initListener depend on the views that initView has found. The login
 * button is enabled only while both fields are non-empty. A tap proceeds only after the policy box
 * has been ticked, and it then hands a LoginHandler to LiveLogin.loginPhone. The area code can be
 * changed through AreaCodeActivity, and the result replaces areaCode, the phone length cap and the
 * phone text.
 */
package com.evvovo.brivarix.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.AreaCodeActivity;
import cn.brivarix.live.activity.WebActivity;
import cn.brivarix.live.activity.base.SuperActivity;
import cn.brivarix.live.activity.usercenter.RegisterActivity;
import cn.brivarix.live.api.LiveLogin;
import cn.brivarix.live.bean.AreaCodeBean;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.constants.WebConstant;
import cn.brivarix.live.ui.dialog.MAlertDialog;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.StringUtils;
import cn.brivarix.live.util.ToastUtils;

import app.util.SpanUtils;

public class PhoneLoginActivity extends SuperActivity {
    private EditText          phoneEdit;
    private EditText          passEdit;
    private TextView          areaCodeText;
    private Button            loginButton;
    private TextView          forgetPassText;
    /**
     * Starts false on every creation and is never restored, so the box must be ticked again each
     * time the screen opens.
     */
    private boolean           policyAgreed;
    private View              policyLayout;
    private ImageView         policyCheckBox;
    private TextView          policyText;
    /**
     * One watcher is shared by both fields, so any edit to either field re-evaluates the button.
     */
    private TextWatcher       loginTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateLoginButton();
        }
    };
    /**
     * The default bean is used until initData or onActivityResult replaces it. Its area code and
     * English name are sent with the login request.
     */
    AreaCodeBean              areaCode         = new AreaCodeBean();

    /**
     * Returns a plain intent with no extras; the screen reads nothing from it.
     */
    public static Intent getSrartActIntent(Context context) {
        Intent intent = new Intent(context, PhoneLoginActivity.class);
        return intent;
    }

    // Accessors for the login callbacks, which live outside this class
    static Button getLoginButton(PhoneLoginActivity activity) {
        return activity.loginButton;
    }

    static void showRegisterDialogFor(PhoneLoginActivity activity) {
        activity.showRegisterDialog();
    }

    void initView() {
        areaCodeText = findViewById(com.evvovo.brivarix.xiaoailive.R.id.tv_area_code);
        phoneEdit = findViewById(com.evvovo.brivarix.xiaoailive.R.id.et_phone);
        passEdit = findViewById(com.evvovo.brivarix.xiaoailive.R.id.et_pass);
        loginButton = findViewById(com.evvovo.brivarix.xiaoailive.R.id.btn_login);
        forgetPassText = findViewById(R.id.tv_forget_pass);
        policyText = findViewById(com.evvovo.brivarix.xiaoailive.R.id.tv_service_policy);

        policyLayout = findViewById(com.evvovo.brivarix.xiaoailive.R.id.ll_policy);
        policyCheckBox = findViewById(com.evvovo.brivarix.xiaoailive.R.id.cb_policy);
        policyCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag and swaps the drawable to match, so the icon always
                // mirrors policyAgreed.
                policyAgreed = !policyAgreed;
                if (policyAgreed) {
                    policyCheckBox.setImageResource(com.evvovo.brivarix.xiaoailive.R.drawable.brivarix_checkbox_register_agree_on);
                } else {
                    policyCheckBox.setImageResource(com.evvovo.brivarix.xiaoailive.R.drawable.brivarix_checkbox_register_agree_off);
                }
            }
        });

        policyCheckBox.setColorFilter(Color.parseColor("#66000000"));

        String appName = AppUtils.getAppName(mContext);
        // Without an app name, the policy text keeps its layout text and no links are added.
        if (!TextUtils.isEmpty(appName)) {
            int[] colors = new int[]{Color.parseColor("#66000000"), Color.parseColor("#66000000"),};
            // Three leading characters (two characters and a space) come before appName. After it
            // come four characters, three characters of spaced joiner, and a final four
            // characters.
            SpannableString spannableString =
                    new SpannableString("同意 " + appName + "服务协议 及 隐私政策");
            spannableString.setSpan(new ForegroundColorSpan(colors[0]), 0, spannableString.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // The first link covers appName plus the four characters after it, from index 3 to
            // appName.length() + 7. For example, with a two-character name the text is 16 long and
            // this span is 3 to 9.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    mContext.startActivity(WebActivity
                            .getStartIntent(mContext, HttpConfig.getUrlAgreement(), null, WebConstant.APP_PROTOCOL));
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(colors[1]);
                    ds.setUnderlineText(false);
                }
            }, 3, appName.length() + 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // The second link is the last four characters, for example 12 to 16 in that
            // 16-character text. The three-character joiner between the two links stays
            // unclickable.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    mContext.startActivity(WebActivity.getStartIntent(mContext,
                            HttpConfig.getUrlServicePolicy(), null, "file:///android_asset/html/service_policy.html"));
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(colors[1]);
                    ds.setUnderlineText(false);
                }
            }, spannableString.length() - 4, spannableString.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is what makes the ClickableSpans respond to taps.
            policyText.setMovementMethod(LinkMovementMethod.getInstance());
            policyText.setText(spannableString);
        }
    }

    private void initData() {
        String lastPhone = SPConfigUtil.load("SP_LAST_PHONE");
        String lastAreaCodeStr = SPConfigUtil.load("SP_LAST_AREA_CODE");

        if (StringUtils.isNotEmpty(lastPhone)) {
            phoneEdit.setText(lastPhone);
            // Places the cursor after the restored number instead of at the start.
            phoneEdit.setSelection(lastPhone.length());
        }

        if (StringUtils.isNotEmpty(lastAreaCodeStr)) {
            AreaCodeBean lastAreaCode = JsonUtils.parseObject(lastAreaCodeStr, AreaCodeBean.class);
            // A saved value that fails to parse into a bean is ignored, and the default areaCode
            // stays.
            if (lastAreaCode != null) {
                areaCode = lastAreaCode;
                areaCodeText.setText(String.format("+%s", lastAreaCode.getArea_code()));
                // The phone field's maximum length is set from the bean's min_length value.
                phoneEdit.setFilters(
                        new InputFilter[]{new InputFilter.LengthFilter(areaCode.getMin_length())});
            }
        }

        // Runs after the restore so a refilled phone alone, with an empty password, still leaves
        // the button disabled.
        updateLoginButton();
    }

    void initListener() {
        phoneEdit.addTextChangedListener(loginTextWatcher);
        passEdit.addTextChangedListener(loginTextWatcher);

        forgetPassText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReport.onEvent(PhoneLoginActivity.this, "act_phone_login_click", "forget_pass");
                startActivity(ForgetPassActivity.getStartActIntent(mContext));
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!policyAgreed) {
                    // Declining shows a toast and a shake instead of sending the request.
                    ToastUtils.showShort("请先阅读并同意小爱服务协议及隐私政策");
                    int offset = getResources().getDimensionPixelOffset(com.evvovo.brivarix.xiaoailive.R.dimen.brivarix_px_4_w750);
                    // Shake the policy row to point the user at it
                    ObjectAnimator animator = ObjectAnimator.ofFloat(policyLayout, "translationX", 0f, -offset * 5, offset * 4, -offset * 3, offset * 2, -offset, 0f);
                    animator.setInterpolator(new LinearInterpolator());
                    animator.setDuration(500);
                    animator.start();
                    return;
                }
                EventReport.onEvent(PhoneLoginActivity.this, "act_phone_login_click", "login");
                // The text is sent as typed, without trimming or further checks beyond the
                // non-empty rule.
                String phone = phoneEdit.getText().toString();
                String pass = passEdit.getText().toString();
                doPhoneLogin(phone, pass);

            }
        });

        findViewById(com.evvovo.brivarix.xiaoailive.R.id.tv_area_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 101 is the one onActivityResult checks for.
                startActivityForResult(new Intent(PhoneLoginActivity.this, AreaCodeActivity.class), 101);
            }
        });
    }

    private void doPhoneLogin(String phone, String pass) {
        // Each attempt builds a new LoginHandler that holds this activity and the phone being
        // tried.
        LiveLogin.loginPhone(phone, pass, areaCode.getArea_code(), areaCode.getName_en(),
                new LoginHandler(this, phone));
    }

    private void updateLoginButton() {
        String phone = phoneEdit.getText().toString();
        String pass = passEdit.getText().toString();
        // The button is enabled only when both fields hold at least one character; the content
        // itself is not checked.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pass)) {
            loginButton.setEnabled(false);
        } else {
            loginButton.setEnabled(true);
        }
    }

    private void showRegisterDialog() {
        MAlertDialog dialog = new MAlertDialog(mContext);
        dialog.setMessage(R.string.login_no_go_reg);
        // The positive button only closes the dialog, while the negative one opens registration.
        dialog.setPositiveButton(R.string.no, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.go_reg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(RegisterActivity
                        .getStartActIntent(mContext, phoneEdit.getText().toString(), areaCode));
                EventReport
                        .onEvent(mContext, "act_pre_login_type", "create");
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, or one without data, leaves the current area code in place.
        if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
            AreaCodeBean result = (AreaCodeBean) data.getSerializableExtra("area_code");
            if (result != null) {
                areaCode = result;
                areaCodeText.setText(String.format("+%s", result.getArea_code()));
                phoneEdit.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(areaCode.getMin_length())
                });
                // Clearing the phone fires the text watcher, which disables the login button until
                // a new number is entered.
                phoneEdit.setText("");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void backClicked(View view) {
        finish();
    }

    private void finishOnCodeLogin(View view) {
        finish();
    }

    private void openRegister(View view) {
        EventReport.onEvent(this, "login_phone_1");
        startActivity(RegisterActivity.getStartActIntent(mContext));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.evvovo.brivarix.xiaoailive.R.layout.brivarix_activity_login_phone);
        // These three click handlers are set before initView, because they use views that initView
        // does not keep.
        findViewById(com.evvovo.brivarix.xiaoailive.R.id.iv_back).setOnClickListener((v) -> backClicked(v));
        findViewById(com.evvovo.brivarix.xiaoailive.R.id.tv_code_login).setOnClickListener((v) -> finishOnCodeLogin(v));
        findViewById(com.evvovo.brivarix.xiaoailive.R.id.tv_register).setOnClickListener((v) -> openRegister(v));
        initView();
        initData();
        initListener();
        EventReport.onEvent(this, "act_phone_login");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the superclass teardown and passes the policy text view, which holds the
        // clickable spans, to SpanUtils.
        SpanUtils.INSTANCE.clearSpan(policyText);
    }
}
