package com.evvovo.brivarix.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.alibaba.fastjson2.JSONObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.standin.NimCloud;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.List;

import apiserver.ApiServer;
import apiserver.ApiState;
import apiserver.StartEndpoints;
import cn.brivarix.live.activity.usercenter.RegisterActivity;
import cn.brivarix.live.main.MainActivity;
import cn.brivarix.live.module.preuserinfo.PreUserInfoActivity;
import cn.brivarix.live.module.teenager.dialog.TeenagerModeTipDialog;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.NewProcessApplication;
import cn.brivarix.live.ui.dialog.CoinRewardDialog;
import cn.brivarix.live.ui.dialog.MissionGoldRedpackDialog;
import com.evvovo.brivarix.xiaoailive.R;

/**
 * The main screen's first dialogs after a registration: the teenager-mode tip, the new user's gold (CoinRewardDialog, as
 * the server's configuration gives it), then a task reward the server pushed meanwhile
 * (MissionGoldRedpackDialog, kept until the main screen's dialogs reach it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NewProcessApplication.class)
public class NewUserRewardJobTest {

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    @Test
    public void aNewUserSeesTheGoldOfTheServerThenTheRewardPushedMeanwhile() {
        ApiState state = ApiServer.get().state;
        synchronized (state) {
            JSONObject conf = state.values.get(StartEndpoints.GLOBAL_CONF) instanceof JSONObject
                    ? (JSONObject) state.values.get(StartEndpoints.GLOBAL_CONF) : new JSONObject();
            conf.put("showUserReceiveGold", true);
            conf.put("newUserReceiveGold", 188);
            state.values.put(StartEndpoints.GLOBAL_CONF, conf);
        }
        Activity login = LoginScreens.passwordLogin();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13900005555");
        ((EditText) login.findViewById(R.id.et_pass)).setText("secret8");
        login.findViewById(R.id.cb_policy).performClick();
        org.robolectric.Shadows.shadowOf(AppStart.app()).clearNextStartedActivities();
        login.findViewById(R.id.btn_login).performClick();
        // among the shown dialogs: the login's spinner may show on top of it
        android.app.Dialog offer = AppStart.waitForDialog(d -> AppStart.textView(d.getWindow().getDecorView(), "去注册") != null);
        AppStart.textView(offer.getWindow().getDecorView(), "去注册").performClick();
        Activity register = AppStart.next(login);
        assertTrue(register instanceof RegisterActivity);
        register.findViewById(cn.brivarix.live.R.id.btn_get_code).performClick();
        assertTrue(AppStart.waitFor(() -> LoginScreens.smsCode("13900005555") != null));
        ((EditText) register.findViewById(cn.brivarix.live.R.id.et_code)).setText(LoginScreens.smsCode("13900005555"));
        ((EditText) register.findViewById(cn.brivarix.live.R.id.et_pass)).setText("secret8");
        register.findViewById(cn.brivarix.live.R.id.cb_policy).performClick();
        register.findViewById(cn.brivarix.live.R.id.btn_action).performClick();
        Activity profile = AppStart.next(register);
        assertTrue(String.valueOf(profile), profile instanceof PreUserInfoActivity);

        ((PreUserInfoActivity) profile).onEnterAnimationComplete();
        AppStart.idle();
        profile.findViewById(cn.brivarix.live.R.id.bt_next).performClick();
        Activity main = AppStart.next(profile);
        assertTrue(String.valueOf(main), main instanceof MainActivity);

        // first the teenager-mode tip: 我知道了
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() instanceof TeenagerModeTipDialog));
        AppStart.shownDialog().findViewById(cn.brivarix.live.R.id.tv_i_knew).performClick();
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() instanceof CoinRewardDialog));
        Dialog gold = AppStart.shownDialog();
        assertTrue(AppStart.visibleTexts(gold.getWindow().getDecorView()).contains("x188"));
        // a task reward the server pushes meanwhile waits for the gold dialog
        assertTrue(AppStart.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED));
        JSONObject me = state.users.get(AppStart.localUser().uid);
        NimCloud.get().sendP2PMessage("server_notice", me.getString("netid"), MsgTypeEnum.custom, null,
                JSONObject.of("type", 1, "subtype", 2201, "ext", JSONObject.of("type", 1, "amount", 30)));
        AppStart.elapse(java.time.Duration.ofSeconds(1));
        assertTrue(gold.isShowing());
        assertFalse(AppStart.shownDialog() instanceof MissionGoldRedpackDialog);

        gold.findViewById(cn.brivarix.live.R.id.iv_close).performClick();

        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() instanceof MissionGoldRedpackDialog));
        List<String> texts = AppStart.visibleTexts(AppStart.shownDialog().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("您有奖励未领取", "x30")));
        AppStart.close(main);
    }
}
