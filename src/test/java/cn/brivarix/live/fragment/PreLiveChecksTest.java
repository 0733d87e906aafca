/*
 * Robolectric tests of the checks on the pre-live page. Each test stores its own user and sets one
 * of the server values live_model or live_tags while removing the other, so the policy of an
 * earlier test in the class does not carry over. prelive() walks from the main screen to the
 * pre-live page. The tests then click the start button and check the toast, the next started
 * activity, or which requests the server received.
 */
package cn.brivarix.live.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import apiserver.ApiServer;
import cn.brivarix.live.R;
import cn.brivarix.live.module.auth.AuthPhoneActivity;
import cn.brivarix.live.testing.AppStart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pre-live page's checks: when the precheck asks for a tag and the live agreement, no start
 * without a tag, then none without the agreement ticked; with both the start goes to the server.
 * When the server wants a bound phone, a host without one is sent to verify it instead.
 */
@RunWith(RobolectricTestRunner.class)
public class PreLiveChecksTest {

    /**
     * Runs once for the class, so both tests share the server and its stored values.
     */
    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    /**
     * Reads the text of the newest toast; it expects the toast's view to be a TextView and fails
     * if no toast has been shown.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /** The main screen's "+" → live → camera and audio granted → the pre-live page. */
    private static Activity prelive() {
        Activity main = AppStart.launchToMain();
        // The permissions are granted before the click so the page opens without a permission
        // request.
        shadowOf(AppStart.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        main.findViewById(R.id.tab_start_living).performClick();
        AppStart.idle();
        AppStart.shownDialog().findViewById(R.id.dialog_home_entry_live).performClick();
        // Waits until an activity start is recorded, so AppStart.next has an activity to return.
        assertTrue(AppStart.waitFor(() -> shadowOf(AppStart.app()).peekNextStartedActivity() != null));
        Activity push = AppStart.next(main);
        AppStart.idle();
        return push;
    }

    @Test
    public void aHostWithoutPhoneIsSentToVerifyOneWhenTheServerAsks() {
        JSONObject user = AppStart.storeUser("Oto");
        JSONObject policy = new JSONObject();
        synchronized (ApiServer.get().state) {
            user.put("head", "http://img/oto.png");
            policy.put("phone", true);
            // phone: true in live_model is the server asking for a bound phone; live_tags is
            // removed so the tag and agreement checks don't apply.
            ApiServer.get().state.values.put("live_model", policy);
            ApiServer.get().state.values.remove("live_tags");
        }
        Activity push = prelive();
        // Only requests after this time count, so a start_live from an earlier test cannot make
        // the last check fail.
        long since = System.currentTimeMillis();
        push.findViewById(R.id.btn_start_show).performClick();
        assertTrue(AppStart.waitFor(() -> shadowOf(AppStart.app()).peekNextStartedActivity() != null));
        Intent next = shadowOf(AppStart.app()).getNextStartedActivity();
        assertEquals(AuthPhoneActivity.class.getName(), next.getComponent().getClassName());
        // The intent's tip extra carries the reason shown on the verification page.
        assertEquals("开播前请先完成手机号验证", next.getStringExtra("tip"));
        assertTrue(ApiServer.get().received("cgi-bin/start_live", since).isEmpty());
    }

    @Test
    public void aTagAndTheAgreementComeBeforeTheStart() {
        JSONObject user = AppStart.storeUser("Nia");
        JSONObject tags = new JSONObject();
        synchronized (ApiServer.get().state) {
            user.put("head", "http://img/nia.png");
            tags.put("enable", 1);
            tags.put("tags", JSONArray.of("聊天", "唱歌"));
            tags.put("agreementEnable", 1);
            tags.put("agreementText", "我已阅读并同意直播协议");
            tags.put("agreementTip", "请先同意直播协议");
            ApiServer.get().state.values.put("live_tags", tags);
            ApiServer.get().state.values.remove("live_model");
        }
        Activity push = prelive();
        // The tag names shown come from the tags list in live_tags.
        assertTrue(AppStart.visibleTexts(push).containsAll(JSONArray.of("聊天", "唱歌")));

        push.findViewById(R.id.btn_start_show).performClick();
        assertEquals("请选择直播标签!", toast());
        ((RecyclerView) push.findViewById(R.id.rv_tag)).getChildAt(1).performClick();
        push.findViewById(R.id.btn_start_show).performClick();
        assertEquals("请先同意直播协议", toast());
        // Neither refused click has reached get_live_model.
        assertTrue(ApiServer.get().received("v1/liveroom/get_live_model").isEmpty());

        push.findViewById(R.id.cb_agreement).performClick();
        push.findViewById(R.id.btn_start_show).performClick();
        // With a tag chosen and the agreement ticked, the start goes on to the get_live_model
        // request.
        assertTrue(AppStart.waitFor(() -> !ApiServer.get().received("v1/liveroom/get_live_model").isEmpty()));
    }
}
