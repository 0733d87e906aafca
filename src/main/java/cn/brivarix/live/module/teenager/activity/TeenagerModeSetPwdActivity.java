/*
 * Walks the user through setting a four-digit guardian password in two passes on one screen. The
 * isStep2 flag decides what the Next button and back navigation do. The first pass stores the
 * typed digits in mFirstEnterPwd, and the second pass compares the new entry against them. On a
 * match, the MD5 of the password is saved under SP_TEENAGER_MODE_PWD, two RxBus posts close the
 * intro screen and the tip dialog, and TeenagerModeActivity is opened. Back during the second pass
 * returns to the first pass instead of leaving the screen.
 */
package cn.brivarix.live.module.teenager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.util.ScreenUtils;
import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.BaseTitleActivity;
import cn.brivarix.live.bean.event.CloseActivityEvent;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.MD5Utils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.ToastUtils;

import com.hwangjr.rxbus.RxBus;
import com.kenny.separatededittext.SeparatedEditText;

public class TeenagerModeSetPwdActivity extends BaseTitleActivity {
    private static final String TAG = "TeenagerModeSetPwdActivity";

    /**
     * False during the first entry and true during confirmation; both the Next click handler and
     * back() branch on it.
     */
    private boolean isStep2;
    /**
     * Digits from the first pass, captured before the field is cleared, and compared against the
     * second entry in confirm().
     */
    private String mFirstEnterPwd;

    private TextView mTvTip1;
    private TextView mTvTip2;
    private SeparatedEditText mEtPwd;
    private TextView mTvNext;
    private TextView mTvBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainTitle("开启青少年模式");
        setMainContent(R.layout.activity_teenager_mode_set_pwd);
        initView();
        initListener();
    }

    private void initView() {
        mTvTip1 = findViewById(R.id.tv_tip1);
        mTvTip2 = findViewById(R.id.tv_tip2);
        mEtPwd = findViewById(R.id.et_pwd);
        mTvNext = findViewById(R.id.tv_next);
        mTvBottom = findViewById(R.id.tv_bottom);

        // Each view's top margin is set to a fixed fraction of the screen height, so each view's
        // parent must be a FrameLayout for these casts to succeed. For example, on a 2000 px tall
        // screen, 0.0238 × 2000 = 47.6, which Math.round turns into a 48 px margin.
        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) mTvTip1.getLayoutParams();
        double top1 = 0.0238 * ScreenUtils.getScreenHeight();
        layoutParams1.topMargin = (int) Math.round(top1);
        LogUtils.e(TAG, String.format("mTvTip1 topDouble: %s topInt: %d", top1,(int)Math.round(top1)));
        mTvTip1.setLayoutParams(layoutParams1);

        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) mTvTip2.getLayoutParams();
        double top2 = 0.1369 * ScreenUtils.getScreenHeight();
        layoutParams2.topMargin = (int) Math.round(top2);
        LogUtils.e(TAG, String.format("mTvTip2 topDouble: %f topInt: %d", top2, (int)Math.round(top2)));
        mTvTip2.setLayoutParams(layoutParams2);

        FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) mEtPwd.getLayoutParams();
        double top3 = 0.24 * ScreenUtils.getScreenHeight();
        layoutParams3.topMargin = (int) Math.round(top3);
        LogUtils.e(TAG, String.format("mEtPwd topDouble: %f topInt: %d", top3, (int)Math.round(top3)));
        mEtPwd.setLayoutParams(layoutParams3);
        
        FrameLayout.LayoutParams layoutParams4 = (FrameLayout.LayoutParams) mTvNext.getLayoutParams();
        double top4 = 0.3929 * ScreenUtils.getScreenHeight();
        layoutParams4.topMargin = (int) Math.round(top4);
        LogUtils.e(TAG, String.format("mTvNext topDouble: %f topInt: %d", top4, (int)Math.round(top4)));
        mTvNext.setLayoutParams(layoutParams4);

        FrameLayout.LayoutParams layoutParams5 = (FrameLayout.LayoutParams) mTvBottom.getLayoutParams();
        double top5 = 0.496 * ScreenUtils.getScreenHeight();
        layoutParams5.topMargin = (int) Math.round(top5);
        LogUtils.e(TAG, String.format("mTvBottom topDouble: %f topInt: %d", top5, (int)Math.round(top5)));
        mTvBottom.setLayoutParams(layoutParams5);
    }

    private void initListener() {
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        mEtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Next is enabled only while exactly four characters are present, so both passes
                // hand four-character entries to the comparison.
                mTvNext.setEnabled(charSequence.length()==4);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mTvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button moves to confirmation on the first press and validates on the
                // second.
                if(isStep2){
                    confirm();
                } else {
                    enterStep2();
                }
            }
        });
    }

    private void enterStep2() {
        isStep2 = true;
        mTvTip1.setText("确认监护密码");
        mTvTip2.setVisibility(View.GONE);
        // The text is read before clearText runs; in the opposite order the first entry would be
        // stored as an empty string.
        mFirstEnterPwd = mEtPwd.getText().toString().trim();
        mEtPwd.clearText();
    }

    private void exitStep2() {
        // mFirstEnterPwd is left untouched here; it is overwritten when the user passes the first
        // step again.
        isStep2 = false;
        mTvTip1.setText("设置监护密码");
        mTvTip2.setVisibility(View.VISIBLE);
        mEtPwd.clearText();
    }

    private void confirm(){
        String enterPwd = mEtPwd.getText().toString().trim();
        // On a mismatch the screen stays in the confirmation pass with an empty field, so only the
        // second entry has to be retyped.
        if(!enterPwd.equals(mFirstEnterPwd)){
            ToastUtils.showShort("监护密码输入不一致");
            mEtPwd.clearText();
            return;
        }

        // Only the MD5 string of the password is stored; TeenagerModeUpdatePwdActivity later
        // hashes its input the same way and compares it with this value.
        SPConfigUtil.save("SP_TEENAGER_MODE_PWD", MD5Utils.getStringMD5(enterPwd));
        // Closes the intro screen that led here. The next post dismisses TeenagerModeTipDialog
        // through the tag it subscribes to, and that handler ignores the empty payload. Both
        // happen before switching to the teenager-mode screen.
        RxBus.get().post(new CloseActivityEvent(TeenagerModeIntroActivity.class));
        RxBus.get().post("EVENT_TEENAGER_MODE_DIALOG_DISSMISS", "");
        startActivity(new Intent(this, TeenagerModeActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // System back follows the same two-pass rule as the title-bar back button.
        back();
    }

    private void back(){
        if(isStep2){
            exitStep2();
        } else {
            hidSoftInput();
            finish();
        }
    }
}
