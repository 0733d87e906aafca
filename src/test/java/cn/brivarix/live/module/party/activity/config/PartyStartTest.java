/*
 * Tests the party start flow under Robolectric against the local API server: from the main screen
 * the test taps "+" and then 派对 with camera, audio and pictures granted, then checks where the
 * start check leads. The tests seed the rows they rely on before launching, through the server's
 * tables (party types, rooms, hosts, accounts) and the stored user's fields. Each outcome is read
 * from the next started activity, a shown dialog or toast, or the rows the app made the server
 * write.
 */
package cn.brivarix.live.module.party.activity.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

import apiserver.ApiServer;
import apiserver.PartyEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.module.party.activity.config.dialog.PartyConfigTipDialog;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;

/** "+" → 派对 on the main screen: the start check's gates, then the party's set-up page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class PartyStartTest {

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    /** The main screen, its "+" tapped and 派对 chosen, with camera, audio and pictures granted. */
    private static Activity tapParty(Activity main) {
        main.findViewById(R.id.tab_start_living).performClick();
        // Lets queued main-looper work run, so the entry dialog opened by the tap is showing
        // before it is looked up.
        AppStart.idle();
        AppStart.shownDialog().findViewById(R.id.dialog_home_entry_party).performClick();
        return main;
    }

    private static Activity launch() {
        // Granted before launch so that only the server-side gates under test decide where 派对
        // leads.
        shadowOf(AppStart.app()).grantPermissions("android.permission.CAMERA",
                "android.permission.RECORD_AUDIO", "android.permission.READ_MEDIA_IMAGES");
        return AppStart.launchToMain();
    }

    @Test
    public void aHostSetsUpAPartyFromTheServersTypesAndEntersItsRoom() {
        JSONObject user = AppStart.storedUser();
        List<JSONObject> types = ApiServer.get().state.table(PartyEndpoints.PARTY_TYPES);
        // Cleared so that exactly the two types added below are offered, and ROOMS starts empty so
        // that the later get(0) is the room this test creates.
        types.clear();
        ApiServer.get().state.table(PartyEndpoints.ROOMS).clear();
        types.add(JSONObject.of("theme", "交友", "bgImageUrl", "", "partyType", 1));
        types.add(JSONObject.of("theme", "唱歌", "bgImageUrl", "", "partyType", 2));
        user.put("pic", "face.png");
        // Listing the uid as a party host gives the right to start; the second test adds no such
        // row and expects PartyConfigTipDialog instead.
        ApiServer.get().state.table(PartyEndpoints.PARTY_HOSTS).add(JSONObject.of("uid", user.getLongValue("uid")));

        Activity config = AppStart.next(tapParty(launch()));

        assertTrue(config instanceof PartyConfigActivity);
        // The types come from the server after the page opens, so the test waits on 唱歌 and then
        // checks the rest directly.
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(config).contains("唱歌")));
        assertTrue(AppStart.visibleTexts(config).containsAll(List.of("交友", "开启派对")));

        // a name, then start: the server wants a bound phone first, so the host is sent to verify one
        ((android.widget.EditText) config.findViewById(R.id.et_act_config_party_name)).setText("周五派对");
        // With phone true in live_model the server demands a bound phone, and no accounts row for
        // this uid exists yet.
        ApiServer.get().state.values.put("live_model", JSONObject.of("phone", true));
        config.findViewById(R.id.tv_act_config_party_start).performClick();
        assertTrue(AppStart.waitFor(() -> shadowOf(AppStart.app()).peekNextStartedActivity() != null));
        assertEquals(cn.brivarix.live.module.auth.AuthPhoneActivity.class.getName(),
                shadowOf(AppStart.app()).getNextStartedActivity().getComponent().getClassName());
        // The refused start created no room row.
        assertTrue(ApiServer.get().state.table(PartyEndpoints.ROOMS).isEmpty());

        // with a phone bound, start again: the stand-in opens the room and the app enters it
        ApiServer.get().state.table("accounts").add(JSONObject.of("uid", user.getLongValue("uid"), "phone", "13800000000"));
        // Same button again; the accounts row now carries a phone, so the phone gate passes.
        config.findViewById(R.id.tv_act_config_party_start).performClick();
        assertTrue(AppStart.waitFor(() -> shadowOf(AppStart.app()).peekNextStartedActivity() != null));
        JSONObject room = ApiServer.get().state.table(PartyEndpoints.ROOMS).get(0);
        assertEquals("周五派对", room.getString("title"));
        // roomMode 2 is the value the third test treats as a party room.
        assertEquals(2, room.getIntValue("roomMode"));
        android.content.Intent entered = shadowOf(AppStart.app()).getNextStartedActivity();
        // The entering intent's data URI carries the created room's rid.
        assertTrue(entered.getDataString().contains(String.valueOf(room.getLongValue("rid"))));
        assertTrue(config.isFinishing());
    }

    @Test
    public void aUserWithoutTheRightIsToldSoAndOneWithoutAPictureIsAskedForOne() {
        JSONObject user = AppStart.storedUser();
        user.put("pic", "face.png");
        // This test adds no PARTY_HOSTS row, so the tip dialog is expected; closing it leaves the
        // main screen ready for a second tap.
        Activity main = tapParty(launch());
        AppStart.waitForDialog(d -> d instanceof PartyConfigTipDialog).findViewById(R.id.iv_dialog_party_party_tip_close).performClick();

        // Dropping pic from the stored user makes the next tap on the same main screen meet the
        // picture gate.
        user.remove("pic");
        tapParty(main);
        AppStart.waitForDialog(d -> AppStart.visibleTexts(d.getWindow().getDecorView()).contains("上传头像后才能开派对哦"));
        // Neither gate starts an activity.
        assertNull(shadowOf(AppStart.app()).getNextStartedActivity());
    }

    @Test
    public void aHostWhoseRoomIsOpenGoesBackToItOnlyWhenItIsAPartyRoom() {
        JSONObject user = AppStart.storedUser();
        long uid = user.getLongValue("uid");
        user.put("pic", "face.png");
        ApiServer.get().state.table(PartyEndpoints.PARTY_HOSTS).add(JSONObject.of("uid", uid));
        // An open room (isliving 1) owned by the user with roomMode 1, which is not a party room.
        JSONObject room = JSONObject.of("rid", 7001L, "uid", uid, "roomMode", 1, "isliving", 1);
        ApiServer.get().state.table(PartyEndpoints.ROOMS).add(room);

        Activity main = tapParty(launch());
        // The open non-party room stops the start check with this toast and no navigation.
        assertTrue(AppStart.waitFor(() -> ShadowToast.getLatestToast() != null
                && "系统繁忙，请稍后重试".equals(((TextView) ShadowToast.getLatestToast().getView()).getText().toString())));
        assertNull(shadowOf(AppStart.app()).getNextStartedActivity());

        // The ROOMS table holds this same object, so switching it to mode 2 changes the server's
        // row for the second tap.
        room.put("roomMode", 2);
        tapParty(main);
        assertTrue(AppStart.waitFor(() -> shadowOf(AppStart.app()).peekNextStartedActivity() != null));
        // The app goes back into rid 7001 instead of opening the set-up page.
        assertTrue(shadowOf(AppStart.app()).getNextStartedActivity().getDataString().contains("7001"));
    }
}
