/*
 * Checks the guardian password in one of two modes chosen by an intent extra. In exit mode, a
 * correct password clears the stored password and posts CloseActivityEvent for
 * TeenagerModeActivity and SettingActivity. In verify-only mode it just finishes. Checking starts
 * when SeparatedEditText reports the input complete. Back goes through back(), which in
 * verify-only mode asks CacheActivityManager to finish all activities instead of returning.
 */
package cn.brivarix.live.module.teenager.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.BaseTitleActivity;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.event.CloseActivityEvent;
import cn.brivarix.live.manager.CacheActivityManager;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.module.settings.SettingActivity;
import cn.brivarix.live.util.MD5Utils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.SoftInputUtils;
import cn.brivarix.live.util.ToastUtils;

import com.hwangjr.rxbus.RxBus;
import com.kenny.separatededittext.SeparatedEditText;

//青少年模式输入监护人密码页面
public class TeenagerModeInputPwdActivity extends BaseTitleActivity {

    /**
     * Extra key shared by getStartIntent and startThisActivity; a missing extra reads as false,
     * meaning verify-only.
     */
    private static final String IS_EXIT_TEENAGER_MODE = "isExitTeenagerMode";

    private boolean isExitTeenagerMode;//true 为输入密码后退出青少年模式，false 为仅校验监护密码

    private SeparatedEditText mEtPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainContent(R.layout.activity_teenager_mode_input_pwd);

        initView();
        initData();
        initListener();
    }

    private void initView() {
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        mEtPwd = findViewById(R.id.et_pwd);
        TextView tvUpdatePwd = findViewById(R.id.tv_update_pwd);
        tvUpdatePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeenagerModeInputPwdActivity.this.startActivity(new Intent(TeenagerModeInputPwdActivity.this, TeenagerModeUpdatePwdActivity.class));
            }
        });

        TextView tvBottomTip = (TextView) findViewById(R.id.tv_bottom_tip);
        SpannableStringBuilder spanContent = new SpannableStringBuilder("如忘记密码请联系小爱客服");
        // Indices 8 to 12 (end exclusive) make the last four characters of the text the link to
        // the customer-service chat; changing the text means changing these indices.
        spanContent.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                JmpManager.gotoP2PMsgDetail(TeenagerModeInputPwdActivity.this, ConfigFromServer.get().getKefuNetId(), 1);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ResUtils.getColorRes(lib.evvovo.common.R.color.color_576B95));
                ds.setUnderlineText(true);
            }
        }, 8, 12, 0);
        // LinkMovementMethod is what lets the ClickableSpan receive taps.
        tvBottomTip.setMovementMethod(LinkMovementMethod.getInstance());
        tvBottomTip.setText(spanContent);
    }

    private void initData() {
        isExitTeenagerMode = getIntent().getBooleanExtra(IS_EXIT_TEENAGER_MODE, false);
        // Exit mode gets a title; verify-only mode leaves it blank.
        setMainTitle(isExitTeenagerMode ? "退出青少年模式" : "");
    }

    private void initListener() {
        mEtPwd.setTextChangedListener(new SeparatedEditText.TextChangedListener() {
            @Override
            public void textChanged(CharSequence cs) {

            }

            @Override
            public void textCompleted(CharSequence cs) {
                verifyPwd();
            }
        });
    }

    private void verifyPwd() {
        String curPwd = mEtPwd.getText().toString().trim();
        String pwd = SPConfigUtil.load("SP_TEENAGER_MODE_PWD");
        // The stored value is compared with the MD5 of the trimmed input. When no password is
        // stored, the comparison cannot match, so every entry is rejected.
        if (!MD5Utils.getStringMD5(curPwd).equals(pwd)) {
            ToastUtils.showShort("监护密码错误！");
            // Clearing lets the user retype, and filling the boxes again triggers another check.
            mEtPwd.clearText();
            return;
        }

        if (isExitTeenagerMode) {
            // Removing the stored password is what turns teenager mode off, and it also stops
            // TeenagerModeDialogUtils from skipping its tip dialog on that ground.
            SPConfigUtil.clear("SP_TEENAGER_MODE_PWD");

            // TeenagerModeActivity matches this event by exact class in closeActivity and
            // finishes.
            RxBus.get().post(new CloseActivityEvent(TeenagerModeActivity.class));
            RxBus.get().post(new CloseActivityEvent(SettingActivity.class));
        }
        hidSoftInput();
        finish();
    }

    private void back() {
        if (!isExitTeenagerMode) {
            // In verify-only mode there is no way back to the teenager page: Back asks
            // CacheActivityManager to finish all activities.
            CacheActivityManager.getAppManager().finishAllActivity();
            return;
        }
        SoftInputUtils.hideSoftInput(TeenagerModeInputPwdActivity.this);
        finish();
    }

    public static Intent getStartIntent(Context activity) {
        Intent intent = new Intent(activity, TeenagerModeInputPwdActivity.class);
        // Explicitly verify-only, used by the night-time launch in TeenagerModeActivity.
        intent.putExtra(IS_EXIT_TEENAGER_MODE, false);
        return intent;
    }

    public static void startThisActivity(Context activity, boolean isExitTeenagerMode) {
        Intent intent = new Intent(activity, TeenagerModeInputPwdActivity.class);
        intent.putExtra(IS_EXIT_TEENAGER_MODE, isExitTeenagerMode);
        activity.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        back();
    }

}
