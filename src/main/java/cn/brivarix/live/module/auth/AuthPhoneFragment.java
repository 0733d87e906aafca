/*
 * Lets the user bind a phone number: pick an area code, type a number, request an SMS code, type
 * the code and submit. Two text watchers copy the fields into textPhone and textCode. They enable
 * the bind button only when the number reaches the area's minimum length and a code is present. A
 * four-state machine in mCodeType drives the send-code button; sendCode moves it to sending, and
 * the 60-second countdown or a failed request moves it to resend. A successful bind posts an RxBus
 * event and closes the host activity.
 */
package cn.brivarix.live.module.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.AreaCodeActivity;
import cn.brivarix.live.bean.AreaCodeBean;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.PhoneCodeType;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.hwangjr.rxbus.RxBus;

import java.util.ArrayList;

public class AuthPhoneFragment extends Fragment {
    /**
     * Send-code button states: init (number too short), send (ready), sending (request or
     * countdown running), resend (countdown over or request failed).
     */
    private enum CodeType {
        init, send, sending, resend
    }

    private Button btCode;
    private Button btBind;
    private EditText etPhone;
    private EditText etCode;
    private TextView tvAreaCode;
    private String textPhone;
    private String textCode;
    /**
     * Stays a default bean until an area is picked; its min length gates both buttons and its area
     * code goes into both requests.
     */
    private AreaCodeBean mCodeBean = new AreaCodeBean();
    /**
     * Built in onViewCreated, so it exists only once the view has been created.
     */
    private CountDownTimer countDownTimer;
    private String tip = "";
    private CodeType mCodeType = CodeType.init;

    /**
     * Sends the uid, typed number, code, selected area code and local nickname to the bind
     * endpoint; only the success path is handled here.
     */
    private void bindPhone() {
        String nickname = User.getLocalUser().nickname;
        String phone = textPhone;
        String code = textCode;
        String areaCode = mCodeBean.getArea_code();
        NetWorkWarpper.bindPhone(User.getLocalUid(), phone, code, areaCode, nickname, new HttpHandler() {
            @Override
            public void onSuccess(ServerTip data, Object obj) {
                // Posted before finishing so that listeners learn the auth step is done even
                // though this screen closes.
                RxBus.get().post("EVENT_SKIP_AUTH", new Object());
                Activity activity = getActivity();
                // The response can arrive after the fragment is detached, when getActivity returns
                // null.
                if (activity != null) {
                    activity.finish();
                }
                if (!(data == null || TextUtils.isEmpty(data.desc))) {
                    ToastUtils.showShort(data.desc);
                }
            }
        });
    }

    /**
     * Passes tip through arguments so it survives fragment recreation; onCreate reads it back.
     */
    public static AuthPhoneFragment create(String tip) {
        AuthPhoneFragment fragment = new AuthPhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tip", tip);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void sendCode() {
        updateBtnGetCode(CodeType.sending);
        String nickname = User.getLocalUser().nickname;
        String phone = textPhone;
        String areaCode = mCodeBean.getArea_code();
        // Uses the modifyPhone code type with the same number and area code that bindPhone later
        // sends.
        NetWorkWarpper.getPhoneCode(PhoneCodeType.modifyPhone, phone, areaCode, nickname, new HttpHandler() {
            @Override
            public void onSuccess(ServerTip data, Object obj) {
                // Has no effect when the state is already sending, since updateBtnGetCode skips
                // unchanged states.
                updateBtnGetCode(CodeType.sending);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Starting again after cancel begins a fresh 60-second count; onTick writes the
                // whole seconds left, e.g. 42900 ms shows "42s".
                countDownTimer.start();
            }

            @Override
            public void onFailure(ServerTip data) {
                super.onFailure(data);
                countDownTimer.cancel();
                // Moving to resend re-enables both the button and the number field so the user can
                // retry.
                updateBtnGetCode(CodeType.resend);
            }
        });
    }

    /**
     * UI is touched only on a real state change, so repeated calls with the same state leave
     * countdown text alone.
     */
    private void updateBtnGetCode(CodeType type) {
        if (mCodeType != type) {
            mCodeType = type;
            switch (type) {
                case init:
                    btCode.setEnabled(false);
                    btCode.setText("发送验证码");
                    etPhone.setEnabled(true);
                    break;
                case send:
                    btCode.setEnabled(true);
                    etPhone.setEnabled(true);
                    break;
                // The number field is locked while sending so the number the code went to cannot
                // be edited.
                case sending:
                    btCode.setEnabled(false);
                    etPhone.setEnabled(false);
                    break;
                case resend:
                    btCode.setEnabled(true);
                    btCode.setText("发送验证码");
                    etPhone.setEnabled(true);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 matches the request code used when the area-code picker is opened from tvAreaCode.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            AreaCodeBean codeBean = (AreaCodeBean) data.getSerializableExtra("area_code");
            if (codeBean != null) {
                // The length filter caps input at the area's minimum length, so the minimum is
                // also the maximum digit count.
                etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(codeBean.getMin_length())});
                // Clearing the field fires the phone watcher, which disables bind and, unless a
                // send is running, drops the code button to init.
                etPhone.setText("");
                tvAreaCode.setText(String.format("+%s", codeBean.getArea_code()));
                mCodeBean = codeBean;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments set by create; tip is read once here and shown in onViewCreated.
        tip = getArguments().getString("tip");
        // Resets the local user's mod_info to an empty list each time this screen is created.
        User.getLocalUser().mod_info = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.brivarix_fragment_auth_phone, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so they no longer touch the button once the fragment is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvTip = view.findViewById(R.id.tv_tip);
        tvTip.setText(tip);
        btCode = view.findViewById(R.id.bt_code);
        btBind = view.findViewById(R.id.bt_bind);
        etPhone = view.findViewById(R.id.et_phone);
        etCode = view.findViewById(R.id.et_code);
        tvAreaCode = view.findViewById(R.id.tv_area_code);
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                textCode = s.toString();
                // Bind needs a number at least min_length long and a non-empty code; isEmpty also
                // covers textPhone still being null before any number is typed.
                if (TextUtils.isEmpty(textPhone) || textPhone.length() < mCodeBean.getMin_length() || TextUtils.isEmpty(textCode)) {
                    btBind.setEnabled(false);
                } else {
                    btBind.setEnabled(true);
                }
            }
        });
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                textPhone = s.toString();
                // With min_length 11, ten digits keep bind disabled and the code button at init,
                // and the eleventh digit switches the button to send.
                if (TextUtils.isEmpty(textPhone) || textPhone.length() < mCodeBean.getMin_length()) {
                    btBind.setEnabled(false);
                    // The state is left alone while sending so edits cannot cut short a running
                    // countdown.
                    if (mCodeType != CodeType.sending) {
                        updateBtnGetCode(CodeType.init);
                    }
                } else {
                    if (mCodeType != CodeType.sending) {
                        updateBtnGetCode(CodeType.send);
                    }
                    // Bind is enabled only if a code has already been typed.
                    if (TextUtils.isEmpty(textCode)) {
                        btBind.setEnabled(false);
                    } else {
                        btBind.setEnabled(true);
                    }
                }
            }
        });
        btCode.setOnClickListener((v) -> {
            sendCode();
        });
        btBind.setOnClickListener((v) -> {
            bindPhone();
        });
        tvAreaCode.setOnClickListener((v) -> {
            Intent intent = new Intent(getContext(), AreaCodeActivity.class);
            startActivityForResult(intent, 101);
        });
        // One-minute countdown with one-second ticks; when it finishes the button returns to
        // resend.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btCode.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                updateBtnGetCode(CodeType.resend);
            }
        };
    }
}
