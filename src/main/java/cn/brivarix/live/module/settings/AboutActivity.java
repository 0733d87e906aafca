/*
 * Shows the about screen: version text, agreement and privacy entries, and a filing-number line
 * whose number opens a web page. onCreate sets the layout and title, then runs initView, initData
 * and initListener in that order, because the later two use fields that initView assigns. Rapid
 * tap runs on the logo and the contact entry share one counter and timestamp. The logo run toggles
 * HttpConfig.DEV_MODEL, and the contact run shows the channel name. A long press on the version
 * text starts an update check.
 */
package cn.brivarix.live.module.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.WebActivity;
import cn.brivarix.live.activity.base.BaseTitleActivity;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.constants.WebConstant;
import cn.brivarix.live.manager.ApkUpgradeManager;
import cn.brivarix.live.manager.BaseAppInfoManager;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.StringUtils;
import cn.brivarix.live.util.ToastUtils;

public class AboutActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * Taps closer together than this many uptime milliseconds count as consecutive.
     */
    private static final long MIN_CLICK_INTERVAL = 600;
    /**
     * Consecutive taps needed before a secret action fires.
     */
    private static final int SECRET_CLICK_NUMBER = 10;

    private TextView mTvAgreement;
    private TextView mPrivacyProtocol;
    private TextView mVersion, mCompany, mCopyRight;
    /**
     * Shared by the logo and contact taps, so quick taps that alternate between them still count
     * as one run.
     */
    private int mSecretNumber = 0;
    private long mLastClickTime = 0L;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, AboutActivity.class);
    }

    private void initData() {
        String versionName = AppUtils.getVersionName();
        String channelName = "";
        if(!TextUtils.isEmpty(channelName)) {
            versionName = versionName + "-";
        }
        mVersion.setText(versionName);
    }

    private void initListener() {
        mTvAgreement.setOnClickListener(this);
        mPrivacyProtocol.setOnClickListener(this);
        findViewById(R.id.tv_contact).setOnClickListener(this);
        findViewById(R.id.iv_about_logo).setOnClickListener(this);
        mVersion.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so no ordinary click follows it.
                ApkUpgradeManager.INSTANCE.checkUpdate(AboutActivity.this);
                return true;
            }
        });
    }

    private void initView() {
        mTvAgreement = findViewById(R.id.tv_service_protocol);
        mPrivacyProtocol = findViewById(R.id.tv_privacy_protocol);
        mVersion = findViewById(R.id.tv_version);
        mCompany = findViewById(R.id.tv_company);
        mCopyRight = findViewById(R.id.tv_copyright);
        mCompany.setVisibility(View.VISIBLE);
        mCopyRight.setVisibility(View.VISIBLE);
        TextView mRecordNumber = findViewById(R.id.tv_record_number);
        String recordText = "APP备案编号: " + "粤ICP备16088419号-9A";
        recordText += "\n 模型备案号:ZheJiang-TongYiQianWen-20230901(通义千问大模型)";
        // This plain text is replaced below by a spannable copy of the same string.
        mRecordNumber.setText(recordText);

        SpannableString recordSpan = new SpannableString(recordText);
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Opens the page with ACTION_VIEW, so any app that handles web links may show it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://beian.miit.gov.cn/"));
                startActivity(intent);
            }
        };
        String url = "粤ICP备16088419号-9A";

        // 设置超链接文本并设置点击事件
        int start = recordText.indexOf(url);
        // start is never -1 here because recordText was built from the same literal; end is
        // exclusive, so the span covers exactly that substring.
        int end = start + url.length();
        recordSpan.setSpan(clickSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mRecordNumber.setText(recordSpan);
        // LinkMovementMethod routes taps to the ClickableSpan; without it, taps on the span do
        // nothing.
        mRecordNumber.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 点击关于LOGO时的揭秘
     */
    private void onClickAboutLogo() {
        // uptimeMillis is monotonic, so wall-clock changes cannot distort the gap between taps.
        long now = SystemClock.uptimeMillis();
        long clickTimeSpan = now - mLastClickTime;
        mLastClickTime = now;
        // Example: after a pause, the first tap sets the count to 1 and each tap within 600 ms
        // adds one. The tenth quick tap reaches 10, flips DEV_MODEL, shows the matching toast and
        // resets the count to 0.
        if (clickTimeSpan < MIN_CLICK_INTERVAL) {
            mSecretNumber++;
            if (mSecretNumber >= SECRET_CLICK_NUMBER) {
                boolean nextDevStatus = !HttpConfig.DEV_MODEL;
                HttpConfig.DEV_MODEL = nextDevStatus;
                ToastUtils.showShort(nextDevStatus ? R.string.brivarix_dev_mode : R.string.brivarix_online_mode);
                mSecretNumber = 0;
            }
        } else {
            mSecretNumber = 1;
        }
    }

    /**
     * 点击联系方式时的揭秘
     */
    private void onClickContact() {
        long now = SystemClock.uptimeMillis();
        long clickTimeSpan = now - mLastClickTime;
        mLastClickTime = now;
        // Here a slow tap resets the count to 0, so eleven taps are needed. The count is not
        // cleared after reaching 10, so each later quick tap shows the toast again.
        if (clickTimeSpan < MIN_CLICK_INTERVAL) {
            mSecretNumber++;
            if (mSecretNumber >= SECRET_CLICK_NUMBER) {
                String channelName = BaseAppInfoManager.get().channel;
                // Nothing is shown when the channel is empty, but the count still advances.
                if(StringUtils.isNotEmpty(channelName)) {
                    ToastUtils.showShort("Channel:" + channelName);
                }
            }
        } else {
            mSecretNumber = 0;
        }

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_about_logo) {
            // The logo sequence runs only while DEV_MODEL is true.
            if (HttpConfig.DEV_MODEL) {
                onClickAboutLogo();
            }
        } else if (viewId == R.id.tv_service_protocol) {
            mContext.startActivity(WebActivity.getStartIntent(mContext, HttpConfig.getUrlAgreement(), "", WebConstant.APP_PROTOCOL));
        } else if (viewId == R.id.tv_privacy_protocol) {
            // Loads HttpConfig.getUrlServicePolicy() and passes a bundled asset page path as the
            // last argument.
            mContext.startActivity(WebActivity.getStartIntent(mContext, HttpConfig.getUrlServicePolicy(), "", "file:///android_asset/html/service_policy.html"));
        } else if (viewId == R.id.tv_contact) {
            onClickContact();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainContent(R.layout.brivarix_activity_about_us);
        setMainTitle(R.string.brivarix_act_about_title);

        initView();
        initData();
        initListener();
    }
}
