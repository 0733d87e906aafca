/*
 * Checks one-to-one calls end to end and provides the helpers the other call tests share. The
 * app's side is driven by openCallChoice, which reaches the call choice sheet, and by
 * callFromTheSquare, which goes on to the calling page. The other user's side goes through as and
 * post, which send JSON requests with that user's uid and token straight to the API server.
 * connect hands the calling page the connect intent that the answer started. call and balance read
 * the results back from the server state.
 */
package cn.brivarix.live.module.onebyone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson2.JSONObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import apiserver.ApiServer;
import apiserver.OneByOneEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.module.chat.ChatDetailActivity;
import cn.brivarix.live.module.onebyone.activity.OneByOneChatActivity;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;

/**
 * A video call from the square: say hi to an anchor, the chat's call button, the call choice,
 * the calling page; the anchor answers (the stand-in's IM push), the call connects, its timer
 * runs and the stand-in charges the first minute; the anchor hangs up and the summary shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class CallJobTest extends CallTestBase {

    /**
     * Covers a video call from the stored user with 500 diamonds, at 60 per minute.
     */
    @Test
    public void aVideoCallRingsConnectsIsChargedAndEndsWithTheSummary() throws Exception {
        long mia = SquareJobTest.anchor("Mia", 2, 1, "在线等你");
        Activity calling = callFromTheSquare(500);
        assertTrue(AppStart.visibleTexts(calling).toString(),
                AppStart.visibleTexts(calling).containsAll(List.of("Mia", "女丨22岁", "正在等待对方接受邀请…")));
        // The first recorded call request targets Mia with callType 0, the type the video button
        // sends.
        JSONObject request = ApiServer.get().received("v1/one2one/request_call").get(0).data();
        assertEquals(mia, request.getLongValue("tuid"));
        assertEquals(0, request.getIntValue("callType"));
        int callId = call().getIntValue("callId");

        // Mia accepts through her own request, as her app would.
        as(mia, "v1/one2one/accept_call", JSONObject.of("callId", callId));
        connect(calling);

        TextView time = calling.findViewById(R.id.tv_time);
        // the call's clock runs (a second or more since the stand-in's start time)
        assertTrue(AppStart.waitFor(() -> time.getText().toString().matches("00:0[1-9]")));
        // The first minute is charged at once: 500 - 60 = 440, and Mia's income is 60.
        assertEquals(440, balance(AppStart.storedUser().getLongValue("uid")));
        assertEquals(60, ApiServer.get().state.users.get(mia).getLongValue("income"));

        as(mia, "v1/one2one/hang_up_call", JSONObject.of("callId", callId));
        assertTrue(AppStart.waitFor(calling::isFinishing));
        // The summary toast gives a duration under ten seconds and the 60 diamonds charged.
        assertTrue(lastToast(), lastToast().matches("通话已结束，时长00:0\\d，消费60钻"));
        assertEquals(OneByOneEndpoints.ENDED, call().getString("state"));
        AppStart.close(calling);
    }

    @Test
    public void anIncomingVoiceCallRingsIsAnsweredAndHungUp() throws Exception {
        // Covers a voice call from Mia: she has 100 diamonds and pays 30 for the first minute.
        long mia = SquareJobTest.anchor("Mia", 2, 1, "");
        ApiServer.get().state.users.get(mia).put("balance", 100);
        // Only the microphone is granted, as a voice call needs no camera.
        shadowOf(AppStart.app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity main = AppStart.launchToMain();
        // The call reaches the app as an IM push, so the IM login must finish first.
        assertTrue(AppStart.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED));
        long me = AppStart.storedUser().getLongValue("uid");

        // callType 1 is the voice type.
        as(mia, "v1/one2one/request_call", JSONObject.of("tuid", me, "callType", 1));
        Activity ringing = AppStart.next(main);
        assertTrue(String.valueOf(ringing), ringing instanceof OneByOneChatActivity);
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(ringing).containsAll(List.of("Mia", "正在呼叫你…", "接听"))));

        // iv_ask is the answer button on the ringing screen.
        ringing.findViewById(R.id.iv_ask).performClick();
        connect(ringing);
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(ringing).containsAll(List.of("静音", "免提"))));
        // Mia pays 100 - 30 = 70, and the stored user earns 30.
        assertEquals(70, balance(mia));
        assertEquals(30, ApiServer.get().state.users.get(me).getLongValue("income"));

        ringing.findViewById(R.id.iv_hang_up).performClick();
        assertTrue(AppStart.waitFor(ringing::isFinishing));
        // Hanging up finishes the screen first; the server call reaches the ended state only
        // later, so it is polled.
        assertTrue(AppStart.waitFor(() -> OneByOneEndpoints.ENDED.equals(call().getString("state"))));
        AppStart.close(ringing);
    }

    @Test
    public void theCameraButtonWhileCallingShowsTheHeadInTheFloatWindow() {
        SquareJobTest.anchor("Mia", 2, 1, "");
        Activity calling = callFromTheSquare(500);
        // Walks up from the small video view to the float window that holds it, to find the head
        // image inside that window.
        android.view.View window = (android.view.View) ((OneByOneChatActivity) calling).getMinVideoView().getParent();
        while (!(window instanceof cn.brivarix.live.module.onebyone.view.OneByOneFloatVideoView)) {
            window = (android.view.View) window.getParent();
        }
        android.view.View head = window.findViewById(R.id.iv_head);
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(calling).contains("关闭摄像头")));
        // While the camera is on, the head image is hidden.
        assertFalse(head.isShown());

        // Each camera tap flips the button text and the head image; two taps return to the start.
        calling.findViewById(R.id.iv_camera).performClick();
        assertTrue(AppStart.visibleTexts(calling).contains("打开摄像头"));
        assertTrue(head.isShown());
        calling.findViewById(R.id.iv_camera).performClick();
        assertTrue(AppStart.visibleTexts(calling).contains("关闭摄像头"));
        assertFalse(head.isShown());
        AppStart.close(calling);
    }

    @Test
    public void theProfilesCallButtonRingsTheAnchor() {
        long nina = SquareJobTest.anchor("Nina", 2, 1, "");
        // 500 diamonds covers the 60-per-minute video price.
        AppStart.storedUser().put("balance", 500);
        shadowOf(AppStart.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Starts from Nina's profile page instead of the square.
        Activity page = cn.brivarix.live.module.user.UserPageJobTest.openPage("Nina");
        page.findViewById(R.id.btn_call).performClick();
        assertTrue(AppStart.waitFor(() -> sheet(page) != null && AppStart.visibleTexts(sheet(page)).contains("（60钻/分钟）")));
        sheet(page).findViewById(R.id.bt_video).performClick();
        Activity calling = AppStart.next(page);
        assertTrue(String.valueOf(calling), calling instanceof OneByOneChatActivity);
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(calling).containsAll(List.of("Nina", "正在等待对方接受邀请…"))));
        assertEquals(nina, call().getLongValue("tuid"));
        AppStart.close(calling);
    }

    @Test
    public void aTappedOutgoingCallLinkRingsTheAnchor() {
        long mia = SquareJobTest.anchor("Mia", 2, 1, "");
        AppStart.storedUser().put("balance", 500);
        shadowOf(AppStart.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The link opens first the main screen and then the calling page, so two next calls are
        // needed.
        Activity main = AppStart.next(AppStart.launch("brivarix://outgoingCall?tuid=" + mia + "&type=0"));
        Activity calling = AppStart.next(main);
        assertTrue(String.valueOf(calling), calling instanceof OneByOneChatActivity);
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(calling).containsAll(List.of("Mia", "正在等待对方接受邀请…"))));
        assertEquals(mia, call().getLongValue("tuid"));
        // Nobody has answered, so the call is still ringing.
        assertEquals(OneByOneEndpoints.RINGING, call().getString("state"));
        AppStart.close(calling);
    }

    /**
     * The stored user (with this balance, camera and microphone allowed) starts the app, says hi
     * to the square's first anchor, and in that chat picks a video call: the calling page.
     */
    static Activity callFromTheSquare(long balance) {
        // Reuses openCallChoice and then picks video on the sheet once its price has loaded.
        Activity chat = openCallChoice(balance);
        android.view.View sheet = sheet(chat);
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(sheet).contains("（60钻/分钟）")));
        sheet.findViewById(R.id.bt_video).performClick();
        Activity calling = AppStart.next(chat);
        assertTrue(String.valueOf(calling), calling instanceof OneByOneChatActivity);
        // Lets the calling page's queued work run before it is returned.
        AppStart.idle();
        return calling;
    }

    /** As callFromTheSquare, up to the call choice sheet over the chat with the anchor; the chat. */
    static Activity openCallChoice(long balance) {
        // The balance is set on the stored user before the app starts.
        AppStart.storedUser().put("balance", balance);
        shadowOf(AppStart.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity main = SquareJobTest.launchToSquare();
        // Waits for the IM login before saying hi, since the chat and later call pushes go through
        // IM.
        assertTrue(AppStart.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED));
        assertTrue(AppStart.waitFor(() -> main.findViewById(R.id.iv_say_hi) != null && main.findViewById(R.id.iv_say_hi).isShown()));
        main.findViewById(R.id.iv_say_hi).performClick();
        Activity chat = AppStart.next(main);
        assertTrue(String.valueOf(chat), chat instanceof ChatDetailActivity);

        // btn_pic opens the chat's function panel, where the call entry is listed.
        chat.findViewById(R.id.btn_pic).performClick();
        AppStart.idle();
        RecyclerView functions = chat.findViewById(R.id.rv_controller_chat);
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(functions).contains("通话")));
        // Clicks every panel cell whose texts contain the call label; the loop does not stop at
        // the first one.
        for (int i = 0; i < functions.getChildCount(); i++) {
            if (AppStart.visibleTexts(functions.getChildAt(i)).contains("通话")) {
                functions.getChildAt(i).performClick();
            }
        }
        // The sheet is a fragment added later, so it is polled for.
        assertTrue(AppStart.waitFor(() -> sheet(chat) != null));
        return chat;
    }

    /** The call choice sheet shown over the chat, or null. */
    static android.view.View sheet(Activity chat) {
        // The sheet is found by its fragment tag.
        androidx.fragment.app.Fragment sheet = ((FragmentActivity) chat).getSupportFragmentManager().findFragmentByTag("UserInfoCallDialog");
        // null while the fragment is not added or has no view.
        return sheet == null ? null : sheet.getView();
    }

    /** The anchor's answer reached the app (IM push 2002): the call screen is handed the connect page. */
    static void connect(Activity calling) {
        // A one-element array lets the polling lambda keep the intent it found.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns from the app's queue, so each
        // started activity is read once.
        assertTrue(AppStart.waitFor(() -> (next[0] = shadowOf(AppStart.app()).getNextStartedActivity()) != null));
        // A missing view type extra reads as -1 and fails the check.
        assertEquals(OneByOneChatActivity.VIEW_TYPE_CONNECT, next[0].getIntExtra(OneByOneChatActivity.DATA_VIEW_TYPE, -1));
        // The intent goes to the calling page already open, not to a new activity.
        AppStart.deliver(calling, next[0]);
    }

    /** The text of the toast shown last (ToastUtils shows its text in a view of its own). */
    static String lastToast() {
        List<android.widget.Toast> shown = shadowOf(AppStart.app()).getShownToasts();
        // With no toast shown yet, the result is an empty string.
        if (shown.isEmpty()) {
            return "";
        }
        android.widget.Toast last = shown.get(shown.size() - 1);
        // A toast with a custom view gives its visible texts joined; otherwise the shadow's latest
        // toast text is used.
        return last.getView() == null ? ShadowToast.getTextOfLatestToast() : String.join("", AppStart.visibleTexts(last.getView()));
    }

    /**
     * The call made last in the CALLS table. At least one call must exist, because an empty list
     * makes get(-1) throw.
     */
    static JSONObject call() {
        List<JSONObject> calls = ApiServer.get().state.table(OneByOneEndpoints.CALLS);
        return calls.get(calls.size() - 1);
    }

    static long balance(long uid) {
        // Reads the live balance from the server's user row, not the app's copy.
        return ApiServer.get().state.users.get(uid).getLongValue("balance");
    }

    /** The other user's app calls the stand-in (with that user's login): it succeeds. */
    static void as(long uid, String path, JSONObject data) throws IOException {
        JSONObject answer = post(uid, path, data);
        // The whole answer is the failure message, so a refused request shows its errno and desc.
        assertEquals(answer.toJSONString(), 0, answer.getIntValue("errno"));
    }

    /** The other user's app calls the stand-in (with that user's login): the answer. */
    static JSONObject post(long uid, String path, JSONObject data) throws IOException {
        // The request body wraps data with the uid and that user's token from the server state.
        JSONObject body = JSONObject.of("uid", uid, "token", ApiServer.get().state.tokenOf(uid), "data", data);
        HttpURLConnection c = (HttpURLConnection) new URL(ApiServer.get().baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        // Reads the whole answer as UTF-8 JSON. For HTTP error statuses,
        // HttpURLConnection.getInputStream throws IOException instead.
        return JSONObject.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }
}
