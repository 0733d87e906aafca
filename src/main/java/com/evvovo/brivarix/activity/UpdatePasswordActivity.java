/*
 * Lets the user change their password through three fields. The submit button is enabled only
 * while each field has at least six characters. A click checks that no field is empty, that the
 * new entries match and that the new password passes ValidateUtil, then sends MD5 hashes of the
 * old and new passwords and finishes on success. A second link opens the forgotten-password
 * screen.
 */
package com.evvovo.brivarix.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import cn.brivarix.live.activity.base.BaseTitleActivity;
import cn.brivarix.live.adapter.TextWatcherAdapter;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.util.MD5Utils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.ValidateUtil;
import cn.brivarix.live.util.ViewUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evvovo.brivarix.xiaoailive.R;

/**
 * desc: 密码更新
 */
@Route(path = "/settings/updatePwd")
public class UpdatePasswordActivity extends BaseTitleActivity {

    private EditText currentPasswordEdit;
    private EditText newPasswordEdit;
    private EditText againPasswordEdit;
    private Button submitButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainContent(cn.brivarix.live.R.layout.brivarix_activity_update_password);

        // initView must run before initListener, because the watchers are bound to the fields it
        // looks up.
        initView();
        initData();
        initListener();
    }

    private void initData() {
    }

    private void initListener() {
        setClickListener(new int[]{R.id.btn_action, cn.brivarix.live.R.id.tv_forget_pass});
        bindPasswordWatchers(currentPasswordEdit, newPasswordEdit, againPasswordEdit);
    }

    private void initView() {
        ViewUtils.hideViews(mDividerLine);
        currentPasswordEdit = findViewById(cn.brivarix.live.R.id.et_current_passwd);
        newPasswordEdit = findViewById(cn.brivarix.live.R.id.et_new_passwd);
        againPasswordEdit = findViewById(cn.brivarix.live.R.id.et_again_passwd);
        submitButton = findViewById(R.id.btn_action);
    }

    /**
     * Every watcher rechecks all three fields, so editing any one updates the button. Lengths 6, 8
     * and 5 leave it disabled, while 6, 8 and 6 enable it; characters are counted as typed, with
     * no trimming.
     */
    private void bindPasswordWatchers(EditText... editTexts) {
        for (EditText editText : editTexts) {
            editText.addTextChangedListener(new TextWatcherAdapter() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    boolean enabled = true;
                    for (EditText field : editTexts) {
                        if (field.getText().length() < 6) {
                            enabled = false;
                            break;
                        }
                    }
                    submitButton.setEnabled(enabled);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_action) {
            String currentPassword = currentPasswordEdit.getText().toString();
            String newPassword = newPasswordEdit.getText().toString();
            String confirmPassword = againPasswordEdit.getText().toString();
            // Checks run in order (emptiness, then matching, then the strength rule), and the
            // first failure shows a toast and stops.
            if (TextUtils.isEmpty(currentPassword) || TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(confirmPassword)) {
                ToastUtils.showShort("输入不能为空");
                return;
            }
            if (!newPassword.equals(confirmPassword)) {
                ToastUtils.showShort("新密码输入不一致");
                return;
            }
            if (!ValidateUtil.validatePass(newPassword)) {
                ToastUtils.showShort(R.string.brivarix_tips_pass);
                return;
            }
            submitNewPassword(currentPassword, newPassword);
        } else if (id == cn.brivarix.live.R.id.tv_forget_pass) {
            startActivity(ForgetPassActivity.getStartActIntent(mContext));
        }
    }

    private void submitNewPassword(String prevPass, String newPass) {
        // Both passwords are hashed with MD5 here, so only the digests are passed to the request.
        NetWorkWarpper.updatePwd(MD5Utils.getStringMD5(prevPass), MD5Utils.getStringMD5(newPass), new HttpHandler() {
            @Override
            public void onSuccess(ServerTip tip, Object resp) {
                ToastUtils.showShort("密码修改成功，下次即可使用新密码登录");
                // The screen closes only in this success callback.
                UpdatePasswordActivity.this.finish();
            }
        });
    }


}
