/*
 * Bottom-sheet dialog that asks for a code: its button requests one from the server, and typing a
 * code of the expected length submits it for checking automatically. The expected length comes
 * from the server reply and is saved to preferences. It is reloaded when the view is built, with a
 * default of 6. A successful check reports true to the registered CheckCallBack, hides the
 * keyboard and dismisses the dialog. The send button uses the same state machine as the
 * phone-binding screen, with a 60-second countdown.
 */
package cn.brivarix.live.module.auth;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.module.auth.bean.AuthPhoneCode;
import cn.brivarix.live.ui.dialog.BaseBottomSheetDialogFragment;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.SoftInputUtils;
import cn.brivarix.live.util.network.HttpHandler;

public class ConsumerUpDialog extends BaseBottomSheetDialogFragment {

    private Button btCode;
    private EditText etCode;

    /**
     * The code length that triggers the automatic check; overwritten from preferences in
     * onViewCreated and by each successful send.
     */
    private int maxLength = 6;
    private CheckCallBack mCheckCallBack;
    /**
     * Starts as send, so the button counts as ready without an initial update.
     */
    private CodeType mCodeType = CodeType.send;

    private CountDownTimer countDownTimer;

    /**
     * Preference key holding the last code length the server returned.
     */
    private static final String SP_MAX_LAENGTH = "sp_auth_code_max_length";

    private enum CodeType {
        init, send, sending, resend;
    }

    public interface CheckCallBack {
        void callBack(boolean success);
    }

    private void checkCode() {
        String code = etCode.getText().toString();
        // The progress dialog is closed in onFinish, so it goes away on both success and failure.
        showProgressDialog("验证中", true);
        NetWorkWarpper.checkGiftCode(code, new HttpHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(ServerTip data, Object obj) {
                // Only success reaches the callback, and always with true; on failure the dialog
                // stays open for another try.
                if (mCheckCallBack != null) {
                    mCheckCallBack.callBack(true);
                }
                SoftInputUtils.hideSoftInput(getActivity(),etCode);
                dismiss();
            }
        });

    }

    private void sendCode() {
        updateBtnGetCode(CodeType.sending);
        NetWorkWarpper.getGiftCode(new HttpHandler<AuthPhoneCode>() {
            @Override
            public void onSuccess(ServerTip data, AuthPhoneCode code) {
                // The server's length becomes the trigger length, the stored default for later
                // dialogs and the input cap, so typing stops at exactly that many characters.
                maxLength = code.lenght;
                SPConfigUtil.save(SP_MAX_LAENGTH, maxLength);
                etCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

                updateBtnGetCode(CodeType.sending);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer.start();
            }

            @Override
            public void onFailure(ServerTip data) {
                super.onFailure(data);
                countDownTimer.cancel();
                updateBtnGetCode(CodeType.resend);
            }
        });
    }

    private void updateBtnGetCode(CodeType type) {
        // Only the button's text and enabled state change; there is no input field to lock here.
        if (mCodeType != type) {
            mCodeType = type;
            switch (type) {
                case init:
                    btCode.setEnabled(false);
                    btCode.setText("发送验证码");
                    break;
                case send:
                    btCode.setEnabled(true);
                    break;
                case sending:
                    btCode.setEnabled(false);
                    break;
                case resend:
                    btCode.setEnabled(true);
                    btCode.setText("发送验证码");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.KeyBordBottomSheetDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.brivarix_dialog_consumer_up, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etCode = view.findViewById(R.id.et_code);
        btCode = view.findViewById(R.id.bt_code);
        btCode.setOnClickListener((v) -> {
            sendCode();
        });
        // Focus goes to the code field at once so the user can type without tapping it.
        etCode.requestFocus();
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The test is equality, not at-least: with maxLength 6 the check fires when the
                // sixth character arrives, and again after deleting back to five and retyping.
                if (s != null && s.length() == maxLength) {
                    checkCode();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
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
        // The first check uses the stored length, but the input cap itself is set only after a
        // send succeeds.
        maxLength = SPConfigUtil.loadIntValue(SP_MAX_LAENGTH, 6);

    }

    /**
     * Returns this so the callback can be set in a call chain; the callback may also be left null.
     */
    public ConsumerUpDialog setCheckCallBack(CheckCallBack checkCallBack) {
        mCheckCallBack = checkCallBack;
        return this;
    }
}
