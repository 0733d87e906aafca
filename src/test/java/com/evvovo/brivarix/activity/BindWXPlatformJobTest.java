package com.evvovo.brivarix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson2.JSONObject;
import com.evvovo.brivarix.xiaoailive.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import apiserver.ApiServer;
import cn.brivarix.live.activity.IncomeJobTest;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;

/**
 * WeChat binding from the income page of a certified user whose WeChat is not bound: 绑定微信 opens
 * BindWXPlatformActivity; its button asks WeChat (no WeChat app here: the install check), and
 * WeChat's answer through its entry screen is sent to bind_wx_account: a WeChat bound to another
 * account is refused (the page stays), the user's own is bound and the page closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class BindWXPlatformJobTest {

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    @Test
    public void weChatsAnswerIsBoundToTheAccount() throws Exception {
        JSONObject me = AppStart.storedUser();
        me.put("is_certified", true);
        AppStart.localUser().is_certified = true;
        ApiServer.get().state.table("accounts").add(JSONObject.of("uid", 999999, "wx", "wx-taken"));
        Activity income = IncomeJobTest.openIncome(me);
        income.findViewById(cn.brivarix.live.R.id.btn_commit).performClick();
        Activity bind = AppStart.next(income);
        assertTrue(String.valueOf(bind), bind instanceof BindWXPlatformActivity);

        bind.findViewById(R.id.sb_bind_wx).performClick();
        assertTrue(AppStart.waitFor(() -> "请先安装微信客户端".equals(LoginScreens.toast())));
        ThirdPartyLoginTest.weChatAnswers(BaseResp.ErrCode.ERR_OK, "wx-taken");
        assertTrue(AppStart.waitFor(() -> "该微信已绑定其他账号".equals(LoginScreens.toast())));
        assertFalse(bind.isFinishing());
        assertNull(me.getString("wx_openid"));

        ThirdPartyLoginTest.weChatAnswers(BaseResp.ErrCode.ERR_OK, "wx-mine");
        assertTrue(AppStart.waitFor(bind::isFinishing));
        assertEquals("wx-mine", me.getString("wx_openid"));
    }
}
