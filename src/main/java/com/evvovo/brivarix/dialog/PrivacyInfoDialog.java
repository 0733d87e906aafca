/*
 * Shows a privacy notice in a dialog that cannot be cancelled, with two tappable links that open
 * WebActivity. One link opens the service agreement and the other opens the privacy policy.
 * onCreate builds the styled text and passes both button ids to setClickListener, and onClick
 * switches on those same ids. Agreeing saves the shown flag, initializes phone info, dismisses the
 * dialog and then runs the optional caller listener. Disagreeing only dismisses the dialog and
 * reports an event.
 */
package com.evvovo.brivarix.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import cn.brivarix.live.activity.WebActivity;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.constants.WebConstant;
import cn.brivarix.live.manager.BaseAppInfoManager;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.SPConfigUtil;

import com.evvovo.brivarix.xiaoailive.R;

public class PrivacyInfoDialog extends BaseDialog {

    private TextView privacyText;
    /**
     * Optional callback set through setOnClickAgreeListener; while it is null, agreeing still
     * saves the flag and dismisses the dialog.
     */
    private View.OnClickListener agreeListener;

    public PrivacyInfoDialog(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.agree_privacy:
                EventReport.onEvent(LiveCore.getContext(), "Personal_Information_Window_Click_Agree");
                // The flag is committed before initPhoneInfo runs, so device info is set up only
                // after consent is recorded.
                SPConfigUtil.saveCommit("SP_SHOWED_PRIVACY_INFO", true);
                BaseAppInfoManager.get().initPhoneInfo();
                dismiss();

                // The caller's listener runs after dismiss and receives the agree button view.
                if (agreeListener != null) {
                    agreeListener.onClick(v);
                }
                break;
            case R.id.disagree_privacy:
                // Refusal saves no flag and calls no initialization; only the dismiss and the
                // event report happen.
                dismiss();
                EventReport.onEvent(LiveCore.getContext(), "Personal_Information_Window_Click_Refusal");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key and taps outside the dialog cannot close it, so only the two buttons end
        // it.
        setCancelable(false);
        setContentView(R.layout.dialog_privacy_info);

        privacyText = (TextView) findViewById(R.id.privacy_content);
        // LinkMovementMethod is what delivers taps to the ClickableSpans built below.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());


        String appName = AppUtils.getAppName(mContext);
        final int color = ResUtils.getColorRes(R.color.color_FF3366);
        // This string includes the book-title brackets, so the first link span covers them too.
        String privacyText1 = "《" + appName + "服务协议》";
        String privacyText2 = "隐私政策";

        String privacyContent = "感谢使用" + appName + "，欢迎您点击查看" + privacyText1
                + "及《"+privacyText2+"》。如您认同文件所述内容，请点击“同意”并接受我们的服务，感谢您的信任！"
                + "\n保护用户隐私及个人信息是小爱的一项基本义务，在您使用过程中，我们可能会对您的部分个人信息进行收集、使用及共享。\n\n" +
                "1.我们可能会申请系统设备权限，收集设备信息、日志信息、用户信息推送及安全风控，并申请存储权限，用于下载及缓存所需文件。\n\n" +
                "2.我们可能会申请位置权限，用于帮助用户在发布的信息中展示位置。\n\n" +
                "3.上述权限以及摄像头、麦克风、相册、存储空间、GPS等敏感权限均不会默认或强制开启。\n\n" +
                "4.未经同意，我们不会出售、出租您的任务信息。\n\n" +
                "5.您可以访问、更正、删除个人信息，我们也提供账户注销功能、投诉通道。\n\n" +
                "6.为了提供分享功能，我们的产品集成友盟+SDK，SDK将采集您的设备标识和您需要分享的社交账户。";

        SpannableStringBuilder spannableString = new SpannableStringBuilder(privacyContent);
        // Example: with a two-character app name, the prefix is 4 + 2 + 8 = 14 characters, so pos
        // = 14 and posEnd = 14 + 8 = 22. Both searched strings are concatenated into
        // privacyContent, so indexOf cannot return -1 here.
        int pos = privacyContent.indexOf(privacyText1);
        int posEnd = pos + privacyText1.length();
        spannableString.setSpan(new ForegroundColorSpan(color), pos, posEnd, 0);
        // updateDrawState paints the link in the same color with an underline, overriding the
        // default link look.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the agreement URL from HttpConfig with an empty title, passing
                // WebConstant.APP_PROTOCOL as the last argument.
                mContext.startActivity(WebActivity.getStartIntent(mContext, HttpConfig.getUrlAgreement(), "", WebConstant.APP_PROTOCOL));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(true);
            }
        }, pos, posEnd, 0);

        // The search includes the brackets, and posEnd adds 2 for them. With "隐私政策" (4
        // characters), the span is 6 characters long.
        pos = privacyContent.indexOf("《"+privacyText2+"》");
        posEnd = pos + privacyText2.length() + 2;
        spannableString.setSpan(new ForegroundColorSpan(color), pos, posEnd, 0);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Unlike the agreement link, this passes a bundled asset HTML path as the last
                // argument.
                mContext.startActivity(WebActivity.getStartIntent(mContext, HttpConfig.getUrlServicePolicy(), "", "file:///android_asset/html/service_policy.html"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(true);
            }
        }, pos, posEnd, 0);

        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyText.setText(spannableString);

        // Registers both buttons so that their clicks reach onClick above.
        setClickListener(new int[]{R.id.agree_privacy,R.id.disagree_privacy});
    }

    public void setOnClickAgreeListener(View.OnClickListener listener) {
        agreeListener = listener;
    }

    @Override
    public int windowWidth() {
        // Fixes the dialog width to a dimension resource instead of the screen width.
        return ResUtils.getDimenPixRes(R.dimen.brivarix_px_600_w750);
    }
}
