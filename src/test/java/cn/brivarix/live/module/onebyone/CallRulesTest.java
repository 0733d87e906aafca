/*
 * Checks the rules a call depends on. Each test sets one condition in the server state or on the
 * call, and reaches the chat or calling page through CallJobTest's helpers. It then checks what
 * the app shows, such as the page closing, a toast, a dialog or a warning, and what the server
 * holds afterwards: the call's state, the requests received and the caller's balance.
 */
package cn.brivarix.live.module.onebyone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson2.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import apiserver.ApiServer;
import apiserver.OneByOneEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.module.onebyone.activity.OneByOneChatActivity;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;
import cn.brivarix.live.ui.dialog.NoMoneyDialog;

/** The rules a call rests on: refused, given up while ringing, no money, calls switched off, too little for the next minute. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class CallRulesTest extends CallTestBase {

    @Test
    public void aRefusedCallClosesTheCallingPageWithoutCharge() throws Exception {
        long mia = SquareJobTest.anchor("Mia", 2, 1, "");
        Activity calling = CallJobTest.callFromTheSquare(500);
        // Mia rejects the call through her own request.
        CallJobTest.as(mia, "v1/one2one/reject_call", JSONObject.of("callId", CallJobTest.call().getIntValue("callId")));
        assertTrue(AppStart.waitFor(calling::isFinishing));
        assertEquals("对方已拒绝", CallJobTest.lastToast());
        // A rejected call leaves the balance at 500, as nothing is charged before the call
        // connects.
        assertEquals(500, CallJobTest.balance(AppStart.storedUser().getLongValue("uid")));
        AppStart.close(calling);
    }

    @Test
    public void anUnansweredCallEndsAsTimedOut() {
        SquareJobTest.anchor("Mia", 2, 1, "");
        // Shortens the ring timeout in the server values so the unanswered call times out during
        // the test.
        ApiServer.get().state.values.put(OneByOneEndpoints.RING_TIMEOUT, 1500L);
        Activity calling = CallJobTest.callFromTheSquare(500);

        assertTrue(AppStart.waitFor(calling::isFinishing));
        assertEquals("请求通话超时", CallJobTest.lastToast());
        assertEquals(OneByOneEndpoints.TIMED_OUT, CallJobTest.call().getString("state"));
        // The value is removed again so the shortened timeout does not carry into later tests that
        // share the server state.
        ApiServer.get().state.values.remove(OneByOneEndpoints.RING_TIMEOUT);
        AppStart.close(calling);
    }

    @Test
    public void theCallerHangingUpWhileItRingsCancelsTheCall() {
        SquareJobTest.anchor("Mia", 2, 1, "");
        Activity calling = CallJobTest.callFromTheSquare(500);
        // Hanging up while the call still rings sends cancel_call instead of a hang-up.
        calling.findViewById(R.id.iv_hang_up).performClick();

        assertTrue(AppStart.waitFor(calling::isFinishing));
        assertEquals(CallJobTest.call().getIntValue("callId"), ApiServer.get().received("v1/one2one/cancel_call").get(0).data().getIntValue("callId"));
        assertEquals(OneByOneEndpoints.CANCELLED, CallJobTest.call().getString("state"));
        AppStart.close(calling);
    }

    @Test
    public void withoutMoneyForAMinuteTheRechargeDialogShowsInsteadOfACall() {
        SquareJobTest.anchor("Mia", 2, 1, "");
        // 59 is one short of the 60-diamond video minute.
        Activity chat = CallJobTest.openCallChoice(59);
        CallJobTest.sheet(chat).findViewById(R.id.bt_video).performClick();

        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() instanceof NoMoneyDialog));
        // No call row is created and the call screen never opens.
        assertTrue(ApiServer.get().state.table(OneByOneEndpoints.CALLS).isEmpty());
        assertFalse(OneByOneChatActivity.IS_OPEN);
    }

    @Test
    public void videoCallsSwitchedOffShowTheLockAndTheReasonAndAreNotRequested() {
        long mia = SquareJobTest.anchor("Mia", 2, 1, "");
        // Setting switched to 1 on Mia's setting row of type 2 turns her video calls off, as the
        // sheet checks below show.
        OneByOneEndpoints.setting(ApiServer.get().state, mia, 2).put("switched", 1);
        Activity chat = CallJobTest.openCallChoice(500);
        View sheet = CallJobTest.sheet(chat);
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.iv_video_lock).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.tv_video_price).getVisibility());
        // The voice price still shows, so only video is locked.
        assertEquals("（30钻/分钟）", ((android.widget.TextView) sheet.findViewById(R.id.tv_voice_price)).getText().toString());

        sheet.findViewById(R.id.bt_video).performClick();
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() != null
                && AppStart.visibleTexts(AppStart.shownDialog().getWindow().getDecorView()).contains("对方已关闭视频通话")));
        // The refusal happens in the app alone; no call request reaches the server.
        assertTrue(ApiServer.get().received("v1/one2one/request_call").isEmpty());
    }

    @Test
    public void withLessThanTheNextMinuteLeftTheConnectedCallAsksToRecharge() throws Exception {
        long mia = SquareJobTest.anchor("Mia", 2, 1, "");
        // With 100 diamonds, the first minute costs 60 and leaves 40, less than the next minute.
        Activity calling = CallJobTest.callFromTheSquare(100);
        CallJobTest.as(mia, "v1/one2one/accept_call", JSONObject.of("callId", CallJobTest.call().getIntValue("callId")));
        CallJobTest.connect(calling);

        View money = calling.findViewById(R.id.cv_money);
        // The low-balance card appears on its own, without any tap.
        assertTrue(AppStart.waitFor(() -> money.getVisibility() == View.VISIBLE));
        assertTrue(AppStart.visibleTexts(money).contains("余额不足一分钟，请及时充值，否则通话将被挂断"));
        assertEquals(40, CallJobTest.balance(AppStart.storedUser().getLongValue("uid")));
        AppStart.close(calling);
    }
}
