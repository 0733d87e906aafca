/*
 * Shows the teenager-mode introduction. An enter button opens TeenagerModeSetPwdActivity, and two
 * text views carry spans that open a customer-service chat through JmpManager, using the service
 * id from ConfigFromServer. The page takes part in RxBus, so a CloseActivityEvent naming this
 * class finishes it.
 */
package cn.brivarix.live.module.teenager.activity;

import android.content.Intent;
import android.graphics.Color;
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
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.util.ResUtils;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;

//青少年模式简介页面
public class TeenagerModeIntroActivity extends BaseTitleActivity {

    /**
     * Returning true enables the RxBus subscription that closeActivity depends on.
     */
    @Override
    protected boolean initRxBus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainTitle("青少年模式简介");
        setMainContent(R.layout.activity_teenager_mode_intro);

        initView();
    }

    private void initView() {
        TextView tvEnter = findViewById(R.id.tv_enter);
        tvEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This page is not finished here, so it stays on the back stack under the
                // set-password page.
                startActivity(new Intent(TeenagerModeIntroActivity.this, TeenagerModeSetPwdActivity.class));
            }
        });

        TextView tvBottomTip = (TextView) findViewById(R.id.tv_bottom_tip);
        SpannableStringBuilder spanContent = new SpannableStringBuilder("如忘记密码请联系小爱客服");
        // Indices 8 to 12 (end exclusive) make the last four characters clickable, so they must be
        // updated if the text changes.
        spanContent.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                JmpManager.gotoP2PMsgDetail(TeenagerModeIntroActivity.this, ConfigFromServer.get().getKefuNetId(), 1);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ResUtils.getColorRes(lib.evvovo.common.R.color.color_576B95));
                ds.setUnderlineText(true);
            }
        }, 8, 12, 0);
        // LinkMovementMethod is needed for the span to receive taps.
        tvBottomTip.setMovementMethod(LinkMovementMethod.getInstance());
        tvBottomTip.setText(spanContent);

        // Sets up the second clickable text after the bottom tip.
        changeTeenTip();
    }

    /**
     * 设置青少年提示中可点击的客服部分
     */
    private void changeTeenTip() {
        TextView tvTeenTip = findViewById(R.id.tv_teen_tip);
        SpannableStringBuilder spanContent = new SpannableStringBuilder("小爱已建立未成年人专属客服团队，优先受理、及时处置未成年人相关投诉和纠纷。如有未成年相关争议，请联系小爱客服。");
        // Characters 50 to 55 (end exclusive) of this sentence form the link. Unlike the bottom
        // tip, it is drawn without an underline.
        spanContent.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                JmpManager.gotoP2PMsgDetail(TeenagerModeIntroActivity.this, ConfigFromServer.get().getKefuNetId(), 1);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#576895"));
                ds.setUnderlineText(false);
            }
        }, 50, 55, 0);
        tvTeenTip.setMovementMethod(LinkMovementMethod.getInstance());
        tvTeenTip.setText(spanContent);
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void closeActivity(CloseActivityEvent event) {
        // Exact class comparison, so subclasses or events for other pages are ignored.
        if (event.clazz == this.getClass()) {
            finish();
        }
    }
}
