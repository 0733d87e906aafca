/*
 * Enters a live room from the main screen against the local ApiServer, then pushes two incoming
 * text messages through NimCloud so the viewer has a known pair of sessions before the room's
 * message button is pressed. openRoomList and openHostSession are meant to run in that order: the
 * second takes the first's list dialog, and the first also stores the host in a field that the
 * tests later use for uid checks. Both tests check what is on screen through texts and stateShown,
 * which read visible text from the dialog windows. Server replies arrive asynchronously, so the
 * tests poll with AppStart.waitFor and move the app clock with AppStart.elapse.
 */
package cn.brivarix.live.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson2.JSONObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.standin.NimCloud;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.time.Duration;
import java.util.Collections;

import apiserver.ApiServer;
import apiserver.LiveRoomEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.module.live.play.LivePlayActivity;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.InApp;
import cn.brivarix.live.testing.StoredUserApplication;

/**
 * The private messages of a live room: the room's message button opens P2PMsgListDialog with the
 * host's netid (BaseLiveFragment.onClickPrivateMessage), in a room entered from the main screen; a
 * session opens as P2PMsgDetailDialog over it, and its back button closes just that.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class P2PMsgDialogsTest {

    /**
     * Runs once before any test of the class, so both tests talk to the same server and each adds
     * its own users and room.
     */
    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    @Rule
    public final InApp app = new InApp();

    /**
     * Filled by openRoomList; the tests read its uid afterwards, so openRoomList must be called
     * before host is used.
     */
    private JSONObject host;

    /** The viewer's sessions: the host wrote first, then another viewer; in the host's room, the message button. */
    private P2PMsgListDialog openRoomList() {
        JSONObject other;
        long rid;
        // The users and the room are added while holding the state object's lock, the same lock
        // the blocking test takes before it edits im_blocks.
        synchronized (ApiServer.get().state) {
            host = ApiServer.get().state.addUser("主播");
            other = ApiServer.get().state.addUser("Bob");
            // The room's rid is taken from the row addRoom returns and is needed to enter that
            // room below.
            rid = LiveRoomEndpoints.addRoom(ApiServer.get().state, host.getLongValue("uid"), "Room").getLongValue("rid");
        }
        Activity play = app.enterRoom(AppStart.launchToMain(), rid, "主播");
        // Messages are only pushed after the IM client reports LOGINED; a false result fails here
        // rather than later with an empty session list.
        assertTrue(AppStart.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED));
        String me = AppStart.storedUser().getString("netid");
        // The host's greeting is the text that openHostSession later waits for as proof that the
        // conversation loaded.
        NimCloud.get().sendP2PMessage(host.getString("netid"), me, MsgTypeEnum.text, "欢迎来到直播间", null);
        long first = System.currentTimeMillis();
        // Busy-waits on the wall clock, not the app clock, until more than 5 ms have passed, so
        // the two messages cannot share a timestamp.
        AppStart.waitFor(() -> System.currentTimeMillis() > first + 5);   // the other viewer's is newer
        NimCloud.get().sendP2PMessage(other.getString("netid"), me, MsgTypeEnum.text, "嗨", null);
        // The click shows the list as a child fragment of the current live fragment, which is why
        // the lookup below goes through getCurrentLiveFragment.
        play.findViewById(R.id.live_play_operate_message).performClick();
        AppStart.idle();
        P2PMsgListDialog list = (P2PMsgListDialog) ((LivePlayActivity) play).getCurrentLiveFragment()
                .getChildFragmentManager().findFragmentByTag("P2PMsgListDialog");
        // Rows load asynchronously, so both nicknames must be visible before the list is handed
        // back.
        assertTrue(AppStart.waitFor(() -> texts(list).containsAll(java.util.List.of("主播", "Bob"))));
        return list;
    }

    /** Opens the list's first row (the host's) as the conversation dialog. */
    private P2PMsgDetailDialog openHostSession(P2PMsgListDialog list) {
        RecyclerView rows = list.getDialog().findViewById(R.id.recent_list);
        // Row 0 must be the host's even though the other viewer's message is newer.
        assertEquals("主播", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_nickname)).getText().toString());
        // The click goes to the row's content view, brivarix_smContentView, rather than to the row
        // itself.
        rows.getChildAt(0).findViewById(R.id.brivarix_smContentView).performClick();
        AppStart.idle();
        // The detail dialog sits in the list dialog's child fragment manager, so closing it leaves
        // the list in place.
        P2PMsgDetailDialog detail = (P2PMsgDetailDialog) list.getChildFragmentManager().findFragmentByTag("P2PMsgDetailDialog");
        assertTrue(AppStart.waitFor(() -> texts(detail).contains("欢迎来到直播间")));
        return detail;
    }

    @Test
    public void theHostsSessionComesFirstAndOpensOverTheRoom() {
        P2PMsgListDialog list = openRoomList();
        P2PMsgDetailDialog detail = openHostSession(list);
        long sent = System.currentTimeMillis();

        send(detail, "主播好");

        // The first send_private_chat request recorded against the sent mark must carry the host's
        // uid as tuid.
        assertTrue(AppStart.waitFor(() -> !ApiServer.get().received("cgi-bin/send_private_chat", sent).isEmpty()));
        assertEquals(host.getLongValue("uid"),
                ApiServer.get().received("cgi-bin/send_private_chat", sent).get(0).data().getLongValue("tuid"));
        // the server's copy confirms the local message: shown once, no longer sending
        AppStart.elapse(Duration.ofSeconds(1));
        assertTrue(AppStart.waitFor(() -> texts(detail).contains("主播好")));
        // A count of exactly 1 shows that the server's copy replaced the locally added row instead
        // of appearing beside it.
        assertEquals(1, Collections.frequency(texts(detail), "主播好"));
        // stateShown returns -1 until a row shows the text and has the marker, so the wait
        // continues through that state too.
        assertTrue(AppStart.waitFor(() -> stateShown(detail, "主播好", R.id.bt_state_sending) == View.GONE));

        detail.getDialog().findViewById(R.id.tv_base_back).performClick();
        AppStart.idle();
        // Either outcome counts as closed: the dialog released (null) or only hidden.
        assertTrue(detail.getDialog() == null || !detail.getDialog().isShowing());
        assertTrue(list.getDialog().isShowing());
    }

    @Test
    public void aMessageToAHostWhoBlockedTheViewerIsMarkedForResending() {
        P2PMsgListDialog list = openRoomList();
        synchronized (ApiServer.get().state) {
            // uid is the host and tuid the viewer, the direction in which the host blocks the
            // viewer; the row is added before the session opens and before the send.
            ApiServer.get().state.table("im_blocks").add(new JSONObject()
                    .fluentPut("uid", host.getLongValue("uid")).fluentPut("tuid", AppStart.storedUser().getLongValue("uid")));
        }
        P2PMsgDetailDialog detail = openHostSession(list);

        send(detail, "在吗");

        // the refusal may come late on a loaded machine: the clock runs on until the marker shows
        assertTrue(AppStart.waitFor(() -> {
            // Each poll advances the app clock by 100 ms, so a refusal handled on a timer is still
            // reached within waitFor's attempts.
            AppStart.elapse(Duration.ofMillis(100));
            return stateShown(detail, "在吗", R.id.bt_state_resend) == View.VISIBLE;
        }));
        // A mark of 0 reads every recorded request; the message still went to the server even
        // though it ended up marked for resending.
        assertFalse(ApiServer.get().received("cgi-bin/send_private_chat", 0).isEmpty());
    }

    private static void send(P2PMsgDetailDialog detail, String text) {
        ((EditText) detail.getDialog().findViewById(R.id.et_msg_send)).setText(text);
        detail.getDialog().findViewById(R.id.btn_send).performClick();
        // Idles so the send click's work is run before the caller starts waiting.
        AppStart.idle();
    }

    /** The visibility of the given state marker on the conversation's row showing text; -1 if none. */
    private static int stateShown(P2PMsgDetailDialog detail, String text, int id) {
        // rv is the conversation's message list inside the detail dialog.
        RecyclerView rows = detail.getDialog().findViewById(R.id.rv);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // The first row that both shows the text and contains the marker view decides the
            // result.
            if (AppStart.visibleTexts(row).contains(text) && row.findViewById(id) != null) {
                return row.findViewById(id).getVisibility();
            }
        }
        // -1 is none of View's visibility values (VISIBLE 0, INVISIBLE 4, GONE 8), so a missing
        // row never satisfies a caller's comparison.
        return -1;
    }

    private static java.util.List<String> texts(androidx.fragment.app.DialogFragment dialog) {
        // An empty list for a null fragment or dialog lets waitFor poll before the dialog exists
        // or after it has been released.
        return dialog == null || dialog.getDialog() == null ? Collections.emptyList()
                : AppStart.visibleTexts(dialog.getDialog().getWindow().getDecorView());
    }
}
