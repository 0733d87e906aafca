/*
 * Opens gated live rooms by deep link and follows the viewer through VipCheckerActivity: the code
 * prompt, the price prompt, and what happens when the balance is short. The checker's result is
 * handed back to the play activity by hand, and a new join_room request then shows the room let
 * the viewer in. The last test skips the checker by sending the code check straight to the server,
 * then reads the share text from the room's more-operations dialog. The play field is set by
 * openGatedRoom and used by returnResult and the asserts, so openGatedRoom must run first in each
 * test that uses them.
 */
package cn.brivarix.live.module.viplive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.IOException;

import apiserver.ApiServer;
import apiserver.ApiState;
import apiserver.LiveRoomEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.activity.RechargeJobTest;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.module.live.play.moreoperation.PlayMoreOperationDialog;
import cn.brivarix.live.module.live.push.pushtogether.PkJobTest;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.InApp;
import cn.brivarix.live.testing.StoredUserApplication;

/**
 * VIP and password rooms: opening such a room by its link, the join answer sends the viewer to
 * VipCheckerActivity, which asks for the code or the price; a wrong code is refused, the right
 * code (or paying) lets the room join; a viewer let in shares the room with its code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class VipRoomJobTest {

    /**
     * Rule that supplies opened and enterRoom to track and enter in-app screens.
     */
    @Rule
    public final InApp app = new InApp();

    /**
     * The room activity the link opened; the checker was started from it and its result goes back
     * here.
     */
    private Activity play;

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    /**
     * Resumes Choreographer frames after each test so a paused clock cannot carry into the next
     * test.
     */
    @org.junit.After
    public void asTheJvmHadIt() {
        org.robolectric.shadows.ShadowChoreographer.setPaused(false);
    }

    /** A live room of Anchor with the given gate; opened by its link from the main screen on Wi-Fi → VipCheckerActivity. */
    private Activity openGatedRoom(String code, int price) {
        ApiState state = ApiServer.get().state;
        JSONObject room;
        // Room fields are set under the state's lock so the server never sees a half-built gated
        // room.
        synchronized (state) {
            room = LiveRoomEndpoints.addRoom(state, state.addUser("Anchor").getLongValue("uid"), "VIP room");
            room.put("isliving", 1);
            room.put("vip_code", code);
            room.put("vip_price", price);
            // A code, a price and 300 free seconds make up the gate; passing null as the code
            // leaves only the price.
            room.put("vip_free_time", 300);
        }
        Activity main = AppStart.launchToMain();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // Gives the active network a Wi-Fi transport before the link is dispatched, so the room
        // opens in the Wi-Fi case.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        JmpManager.dispatchEvent(main, Uri.parse("brivarix://room?rid=" + room.getLongValue("rid")));
        play = app.opened(AppStart.next(main));
        Activity checker = AppStart.next(play);
        // The message of this assert is the activity that opened, so a wrong screen is named on
        // failure.
        assertTrue(String.valueOf(checker), checker instanceof VipCheckerActivity);
        return checker;
    }

    /** The checker's result handed back to the room, as the system does when it finishes. */
    private void returnResult(Activity checker) {
        // The result exists only once the checker finishes, so that is awaited first.
        assertTrue(AppStart.waitFor(checker::isFinishing));
        ShadowActivity result = shadowOf(checker);
        // If the room started the checker for a result, that request's intent is the one answered;
        // otherwise the checker's own intent stands in as the request.
        shadowOf(play).receiveResult(shadowOf(play).peekNextStartedActivityForResult() != null
                        ? shadowOf(play).getNextStartedActivityForResult().intent : checker.getIntent(),
                result.getResultCode(), result.getResultIntent());
        AppStart.idle();
    }

    private long joinsAnswered() {
        // Counts join_room requests the server got; a rise after the result means the room joined.
        return ApiServer.get().received("cgi-bin/join_room").size();
    }

    @Test
    public void aWrongCodeIsRefusedAndTheRightOneLetsTheRoomJoin() {
        Activity checker = openGatedRoom("8866", 0);
        Dialog ask = AppStart.shownDialog();
        EditText code = ask.findViewById(R.id.et_vip_code);

        code.setText("1234");
        ask.findViewById(R.id.btn_comfirm).performClick();
        // A wrong code brings the refusal toast while the dialog stays up and the checker keeps
        // running.
        assertTrue(AppStart.waitFor(() -> "邀请码错误".equals(RechargeJobTest.toast())));
        assertTrue(ask.isShowing());
        assertTrue(!checker.isFinishing());

        code.setText("8866");
        ask.findViewById(R.id.btn_comfirm).performClick();
        // The count is taken before the result is delivered, so a later rise comes from the join
        // it triggers.
        long before = joinsAnswered();
        returnResult(checker);
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(play).contains("Anchor")));
        assertTrue(joinsAnswered() > before);
        // the code's free minutes count down on the room
        assertTrue(play.findViewById(R.id.tv_vip_free_time).isShown());
    }

    @Test
    public void aPaidRoomTakesItsPriceOffTheBalance() {
        AppStart.storedUser().put("balance", 120);
        Activity checker = openGatedRoom(null, 100);
        Dialog ask = AppStart.shownDialog();
        assertTrue(AppStart.visibleTexts(ask.getWindow().getDecorView()).contains("这是会员直播间，进入需支付100爱钻"));

        ask.findViewById(R.id.btn_comfirm).performClick();
        returnResult(checker);
        // 120 balance − 100 price = 20 left.
        assertEquals(20, AppStart.storedUser().getIntValue("balance"));
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(play).contains("Anchor")));
    }

    @Test
    public void tooFewCoinsForThePriceKeepTheRoomShut() {
        AppStart.storedUser().put("balance", 50);
        Activity checker = openGatedRoom(null, 100);
        Dialog ask = AppStart.shownDialog();

        ask.findViewById(R.id.btn_comfirm).performClick();

        assertTrue(AppStart.waitFor(() -> "余额不足".equals(RechargeJobTest.toast())));
        // With 50 against a price of 100 nothing is taken, and the dialog stays open for another
        // try.
        assertEquals(50, AppStart.storedUser().getIntValue("balance"));
        assertTrue(ask.isShowing() && !checker.isFinishing());
        // giving up closes the room too
        ask.findViewById(R.id.btn_cancel).performClick();
        returnResult(checker);
        // Cancel ends the checker with RESULT_CANCELED, and the room that started it finishes as
        // well.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(checker).getResultCode());
        assertTrue(play.isFinishing());
    }

    @Test
    public void aViewerLetInSharesTheRoomWithItsCode() throws IOException {
        ApiState state = ApiServer.get().state;
        long rid;
        synchronized (state) {
            JSONObject room = LiveRoomEndpoints.addRoom(state, state.addUser("Anchor").getLongValue("uid"), "VIP room");
            room.put("vip", 1);
            room.put("vip_code", "8866");
            rid = room.getLongValue("rid");
        }
        // the viewer entered the code before (the checker's part: the first test)
        PkJobTest.as(AppStart.storedUser().getLongValue("uid"), "v1/vip/live/verify_code", JSONObject.of("rid", rid, "code", "8866"));
        Activity room = app.enterRoom(AppStart.launchToMain(), rid, "Anchor");

        room.findViewById(R.id.fl_more).performClick();
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() instanceof PlayMoreOperationDialog));
        // the entries are record, share, …
        ((RecyclerView) AppStart.shownDialog().findViewById(R.id.rv_interaction)).getChildAt(1).performClick();
        // The share text names the anchor and carries the room's code.
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(AppStart.shownDialog().getWindow().getDecorView())
                .contains("Anchor邀请你进入VIP直播间(邀请码:8866)")));
    }
}
