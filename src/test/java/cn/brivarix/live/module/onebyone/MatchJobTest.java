/*
 * Exercises the square's voice match and the deep-linked video match on top of CallTestBase, which
 * shortens the ring sounds and clears the one-to-one tables after each test. Each test seeds
 * anchors in the ApiServer state, opens the match screen, then checks the result on both sides:
 * the app's screens and toasts, and the CALLS table and requests the server received. openMatch
 * gives the stored user a balance and the microphone permission, brings up the square and waits
 * for the NIM client to log in before tapping the voice match button.
 */
package cn.brivarix.live.module.onebyone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import apiserver.ApiServer;
import apiserver.OneByOneEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.module.onebyone.activity.OneByOneChatActivity;
import cn.brivarix.live.module.onebyone.activity.OneByOneMatchActivity;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;

/** The square's voice match (OneByOneMatchActivity): the stand-in connects a free anchor, or tells the match failed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class MatchJobTest extends CallTestBase {

    @Test
    public void aVoiceMatchConnectsTheAnchorOnLine() {
        // Lily is offline (online 0), so Mia, added next with online 1, is the only anchor a match
        // can connect.
        SquareJobTest.anchor("Lily", 2, 0, "");
        long mia = SquareJobTest.anchor("Mia", 2, 1, "");
        Activity matching = openMatch(100);
        // The type icon is checked by the resource it was created from: the voice drawable here,
        // the video one in the second test.
        assertEquals(R.drawable.brivarix_onebyone_match_type_voice, shadowOf(((android.widget.ImageView) matching.findViewById(R.id.iv_type)).getDrawable()).getCreatedFromResId());

        Activity call = AppStart.next(matching);
        assertTrue(String.valueOf(call), call instanceof OneByOneChatActivity);
        // The call screen shows the callee's name together with the in-call controls.
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(call).containsAll(List.of("Mia", "静音", "免提", "挂断"))));
        assertEquals(mia, CallJobTest.call().getLongValue("tuid"));
        // Voice matches are stored with callType 1.
        assertEquals(1, CallJobTest.call().getIntValue("callType"));
        // openMatch set the balance to 100, so 30 has been taken once the call is set up.
        assertEquals(70, CallJobTest.balance(AppStart.storedUser().getLongValue("uid")));
        assertTrue(AppStart.waitFor(() -> !ApiServer.get().received("v1/one2one/join_call").isEmpty()));
        // The call screen is closed here, before CallTestBase clears the tables.
        AppStart.close(call);
    }

    /** Reached by a tapped link (brivarix://oneByOneMatch, type 0: video) this time. */
    @Test
    public void withNobodyFreeTheMatchEndsAsTimedOut() {
        // The only anchor is offline, so nobody can be matched.
        SquareJobTest.anchor("Lily", 2, 0, "");
        AppStart.storedUser().put("balance", 100);
        // A video match needs the camera as well as the microphone.
        shadowOf(AppStart.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The activity launched by the link leads through two AppStart.next steps to the match
        // screen.
        Activity matching = AppStart.next(AppStart.next(AppStart.launch("brivarix://oneByOneMatch?type=0")));
        assertTrue(String.valueOf(matching), matching instanceof OneByOneMatchActivity);
        assertEquals(R.drawable.brivarix_onebyone_match_type_video, shadowOf(((android.widget.ImageView) matching.findViewById(R.id.iv_type)).getDrawable()).getCreatedFromResId());

        // The match screen finishes by itself; no call screen follows.
        assertTrue(AppStart.waitFor(matching::isFinishing));
        assertEquals("匹配超时!", CallJobTest.lastToast());
        // A failed match leaves no row in CALLS.
        assertTrue(ApiServer.get().state.table(OneByOneEndpoints.CALLS).isEmpty());
    }

    /** The stored user (with this balance, the microphone allowed) taps the square's voice match. */
    private static Activity openMatch(long balance) {
        AppStart.storedUser().put("balance", balance);
        shadowOf(AppStart.app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity main = SquareJobTest.launchToSquare();
        // The tap waits until the NIM client reports LOGINED.
        assertTrue(AppStart.waitFor(() -> com.netease.nimlib.sdk.NIMClient.getStatus() == com.netease.nimlib.sdk.StatusCode.LOGINED));
        main.findViewById(R.id.bt_match_voice).performClick();
        Activity matching = AppStart.next(main);
        assertTrue(String.valueOf(matching), matching instanceof OneByOneMatchActivity);
        return matching;
    }
}
