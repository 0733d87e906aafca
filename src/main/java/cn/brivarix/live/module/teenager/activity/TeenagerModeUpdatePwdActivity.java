/*
 * Changes the guardian password over three entries, driven by the step counter: 0 checks the old
 * password, 1 records the new one, and 2 confirms it. Each entry is handled when the
 * SeparatedEditText calls textCompleted. The old-password check hashes the input with MD5 and
 * compares it with the value stored under SP_TEENAGER_MODE_PWD by TeenagerModeSetPwdActivity. A
 * confirmed new password replaces that value and the screen closes.
 */
package cn.brivarix.live.module.teenager.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.BaseTitleActivity;
import cn.brivarix.live.util.MD5Utils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.ToastUtils;

import com.kenny.separatededittext.SeparatedEditText;

public class TeenagerModeUpdatePwdActivity extends BaseTitleActivity {
    private TextView mTvTip;
    private SeparatedEditText mEtPwd;
    /**
     * Holds 0, 1 or 2; onPwdEnterFinished only ever increments it.
     */
    private int step;
    private String mNewPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainTitle("");
        setMainContent(R.layout.activity_teenager_mode_update_pwd);

        initView();
        initListener();
    }

    private void initView(){
        mTvTip = findViewById(R.id.tv_tip);
        mEtPwd = findViewById(R.id.et_pwd);
    }

    private void initListener(){
        mEtPwd.setTextChangedListener(new SeparatedEditText.TextChangedListener() {
            @Override
            public void textChanged(CharSequence string) {

            }

            @Override
            public void textCompleted(CharSequence string) {
                onPwdEnterFinished();
            }
        });
    }

    private void onPwdEnterFinished(){
        String enterPwd = mEtPwd.getText().toString().trim();
        switch (step){
            case 0:
                String oldPwd = SPConfigUtil.load("SP_TEENAGER_MODE_PWD");
                String enterPwdMD5 = MD5Utils.getStringMD5(enterPwd);
                // A wrong old password clears the field and leaves step at 0.
                if(!enterPwdMD5.equals(oldPwd)){
                    ToastUtils.showShort("原密码错误！");
                    mEtPwd.clearText();
                }  else {
                    step++;
                    mEtPwd.setText("");
                    setTipText();
                }
                break;

            case 1:
                step++;
                // The new password is kept as typed; it is hashed only after the confirmation
                // matches.
                mNewPwd = enterPwd;
                mEtPwd.setText("");
                setTipText();
                break;

            case 2:
                // On a mismatch step stays at 2, so the user retypes only the confirmation, not
                // the new password.
                if(!mNewPwd.equals(enterPwd)){
                    ToastUtils.showShort("两次密码不一致");
                    mEtPwd.clearText();
                    break;
                }

                SPConfigUtil.save("SP_TEENAGER_MODE_PWD", MD5Utils.getStringMD5(enterPwd));
                ToastUtils.showShort("修改密码成功");
                finish();
                break;
        }
    }


    /**
     * Called after each advance to show the prompt for the step just entered.
     */
    private void setTipText(){
        String tip = "";
        switch (step){
            case 0:
                tip = "请输入原密码";
                break;
            case 1:
                tip = "请输入新密码";
                break;
            case 2:
                tip = "请确认新密码";
                break;
        }

        mTvTip.setText(tip);
    }
}
