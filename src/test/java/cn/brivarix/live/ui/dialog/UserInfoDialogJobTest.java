package cn.brivarix.live.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import apiserver.ApiServer;
import apiserver.ApiState;
import apiserver.LiveRoomEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.InApp;
import cn.brivarix.live.testing.StoredUserApplication;

/**
 * The room card (UserInfoDialog) opened from the room's header (the anchor): private message and
 * report (following from the card is LiveRoomJobTest's).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class UserInfoDialogJobTest {

    @Rule
    public final InApp app = new InApp();

    private Activity play;
    private long anchorUid;
    private long rid;

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    /** The stored user, on Wi-Fi, enters Hana's live room by its link and taps the anchor in the header. */
    private Dialog openAnchorCard() {
        ApiState state = ApiServer.get().state;
        synchronized (state) {
            anchorUid = state.addUser("Hana").getLongValue("uid");
            rid = LiveRoomEndpoints.addRoom(state, anchorUid, "Hana's room").getLongValue("rid");
        }
        Activity main = AppStart.launchToMain();
        play = app.enterRoom(main, rid, "Hana");
        play.findViewById(R.id.uib_userinfo).performClick();
        assertTrue(AppStart.waitFor(() -> card() != null));
        Dialog card = card();
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(card.getWindow().getDecorView()).contains("Hana")));
        return card;
    }

    /** The room card on the screen (other dialogs, a loading notice, may show over it). */
    private static Dialog card() {
        for (Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d instanceof UserInfoDialog && d.isShowing()) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void aPrivateMessageFromTheCardAsksForTheAnchorsSession() {
        Dialog card = openAnchorCard();

        // a private message: the card asks for the anchor's IM session, hands it on and closes; the
        // room opens the conversation with the anchor over itself
        long sent = System.currentTimeMillis();
        card.findViewById(R.id.btn_message).performClick();

        assertTrue(AppStart.waitFor(() -> !card.isShowing()));
        ApiServer.Request session = ApiServer.get().received("v1/one2one/get_session_info", sent).get(0);
        assertEquals("im" + anchorUid, session.data().getJSONArray("netids").getString(0));
        androidx.fragment.app.FragmentManager room = ((cn.brivarix.live.module.live.play.LivePlayActivity) play)
                .getCurrentLiveFragment().getChildFragmentManager();
        assertTrue(AppStart.waitFor(() -> room.findFragmentByTag("P2PMsgDetailDialog") instanceof P2PMsgDetailDialog
                && ((P2PMsgDetailDialog) room.findFragmentByTag("P2PMsgDetailDialog")).getDialog().isShowing()));
        Dialog chat = ((P2PMsgDetailDialog) room.findFragmentByTag("P2PMsgDetailDialog")).getDialog();
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(chat.getWindow().getDecorView()).contains("Hana")));
    }

    @Test
    public void reportOpensTheReportScreenForTheAnchorInThisRoom() {
        Dialog card = openAnchorCard();
        while (shadowOf(AppStart.app()).getNextStartedActivity() != null) {
            // the screens the start opened
        }

        card.findViewById(R.id.tv_action).performClick();

        Intent report = shadowOf(AppStart.app()).getNextStartedActivity();
        assertEquals("cn.brivarix.live.activity.ReportActivity", report.getComponent().getClassName());
        assertEquals(anchorUid, report.getLongExtra("REPORT_TUID", 0));
        assertEquals(rid, report.getLongExtra("REPORT_RID", 0));
    }
}
