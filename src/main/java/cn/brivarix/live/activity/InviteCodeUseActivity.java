/*
 * Screen for redeeming an invite code. A text watcher enables the submit button only while the
 * field has text. A submit trims the input and, if anything remains, sends it with the local user
 * id and device info through useCode. A successful redemption stores a local flag, shows a reward
 * popup and closes the screen once that popup is dismissed, while a server error code of 2 reveals
 * the already-used indicator instead.
 */
package cn.brivarix.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.BaseTitleActivity;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.InviteCodeBean;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.ui.popwinow.InviteCodeSuccessPopupWindow;
import cn.brivarix.live.util.DeviceUtils;
import cn.brivarix.live.util.PermissionUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

public class InviteCodeUseActivity extends BaseTitleActivity {

    private EditText codeInput;
    private TextView codeSubmit;
    private ImageView codeHasGoted;
    private InviteCodeSuccessPopupWindow inviteCodeSuccessPopupWindow;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, InviteCodeUseActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainTitle(getString(R.string.brivarix_invite_code_title));
        setMainContent(R.layout.activity_invite_code_use);
        initView();
        initSetup();
    }

    private void initView() {
        codeInput = findViewById(R.id.invite_code_ed);
        codeSubmit = findViewById(R.id.invite_code_use);
        codeHasGoted = findViewById(R.id.used_invite_code);
    }

    private void initSetup() {
        codeSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The watcher tests untrimmed text, so input made only of spaces enables the
                // button but trims to empty here and gets the empty-code toast instead of a
                // request.
                String code = codeInput.getText().toString().trim();
                if (!TextUtils.isEmpty(code)) {
                    useCode(code, false);
                } else {
                    ToastUtils.showShort(getString(R.string.brivarix_invite_code_not_null));
                }
            }
        });
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(codeInput.getText().toString())) {
                    codeSubmit.setEnabled(false);
                } else {
                    codeSubmit.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The checkCode flag only silences the failure toast; both callers in this class pass false,
     * so errors other than code 2 are always shown.
     */
    private void useCode(final String code, final boolean checkCode) {
        // The analytics event is recorded on every attempt, before the request is sent and
        // whatever its result.
        EventReport.onEvent(mContext, "center_invite_exchange");
        String deviceInfo = DeviceUtils.getDeviceInfo(mContext);
        NetWorkWarpper.invitationCodeUse(User.getLocalUid(), code, deviceInfo, new HttpHandler<InviteCodeBean>() {
            @Override
            public void onSuccess(ServerTip tip, InviteCodeBean data) {
                // Marks locally that a code was redeemed, then shows the reward and clears the
                // field.
                SPConfigUtil.save("SP_HAS_USED_INVITED_CODE", true);
                showBrivarixDialog(data.reward);
                codeInput.setText("");
            }

            @Override
            public void onFailure(ServerTip tip) {
                // errno 2 shows the used-code marker without a toast; any other error shows the
                // server's description unless checkCode is set.
                if (tip.errno == 2) {
                    codeHasGoted.setVisibility(View.VISIBLE);
                } else {
                    if (!checkCode)
                        ToastUtils.showShort(tip.desc);
                }
            }
        });
    }

    /**
     * The popup is built once and reused, and its dismiss listener, attached only at creation,
     * finishes the activity, so closing the popup always leaves this screen. The argument is the
     * reward text from the server, shown centered over the R.id.layout view.
     */
    private void showBrivarixDialog(String title) {
        if (inviteCodeSuccessPopupWindow == null) {
            inviteCodeSuccessPopupWindow = new InviteCodeSuccessPopupWindow(mContext);
            inviteCodeSuccessPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    finish();
                }
            });
        }
        inviteCodeSuccessPopupWindow.setTextView(title);
        inviteCodeSuccessPopupWindow.showAtLocation((View) findViewById(R.id.layout), Gravity.CENTER, 0, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Empty results, as from a cancelled request, are ignored. For request code 277 the
        // field's trimmed text is re-submitted once PermissionUtils.checkPermission accepts the
        // grant results; otherwise a toast reports the denied permissions.
        if (grantResults.length > 0) {
            switch (requestCode) {
                case 277:
                    if (PermissionUtils.checkPermission(grantResults)) {
                        if (codeInput != null) {
                            String code = codeInput.getText().toString().trim();
                            useCode(code, false);
                        }
                    } else {
                        PermissionUtils.showPermissionsToast(this, permissions);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
