/*
 * Drives the host's PK flows in a Robolectric app against the in-process API server: friend
 * invitations, the PK mode switch, a refusal, and random matching. liveHost seeds a second live
 * host in the server's tables, hostLive puts the stored user on the live push screen, and as()
 * plays the other host by posting to the server under that host's uid and token. Assertions read
 * both the shown dialogs and the server's tables, and each table access is taken under the lock on
 * the shared ApiState. The public static helpers are imported by the other PK tests.
 */
package cn.brivarix.live.module.live.push.pushtogether;

import android.app.Dialog;

import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.widget.TextView;

import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import apiserver.ApiServer;
import apiserver.ApiState;
import apiserver.HomeEndpoints;
import apiserver.PkEndpoints;
import cn.brivarix.live.module.live.push.pushtogether.connect.ConnectingDialog;
import cn.brivarix.live.module.live.push.pushtogether.invitelist.InviteListDialog;
import cn.brivarix.live.ui.dialog.PkFriendDialog;
import cn.brivarix.live.ui.dialog.PkRandomDialog;
import cn.brivarix.live.ui.dialog.PkRandomStartDialog;
import cn.brivarix.live.ui.refresh.recyclerview.IRecyclerViewLayout;
import cn.brivarix.live.R;
import cn.brivarix.live.module.live.push.HostLive;
import cn.brivarix.live.module.live.push.LivePushActivity;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.util.SPConfigUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * PK from the host's live: the bottom bar's PK → friend PK → the terms → a host live now → invited;
 * the stand-in holds the invitation and the app waits for the answer.
 */
@RunWith(RobolectricTestRunner.class)
public class PkJobTest {

    /**
     * Runs once before any test in the class, so every test here shares one server and its tables,
     * and a test must cope with rows that earlier tests left behind.
     */
    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    /** The stored user goes live from the main screen (HostLive), its IM client, as in a new process, not logged in. */
    public static LivePushActivity hostLive(String name) {
        // Logout runs before HostLive so the live screen starts against a signed-out IM client,
        // whatever an earlier test in the same process left.
        com.netease.nimlib.sdk.NIMClient.getService(com.netease.nimlib.sdk.auth.AuthService.class).logout();
        return new HostLive(name).push;
    }

    /**
     * Seeds another host who is live: a new user plus a room row with isliving set to 1, both
     * added under the state's lock. It returns the new uid for as() and for later assertions.
     */
    public static long liveHost(String name, long rid) {
        ApiState st = ApiServer.get().state;
        synchronized (st) {
            long uid = st.addUser(name).getLongValue("uid");
            st.table(HomeEndpoints.ROOMS).add(new JSONObject().fluentPut("rid", rid).fluentPut("uid", uid).fluentPut("isliving", 1));
            return uid;
        }
    }

    /** Another host's app: a request to the stand-in as that host. */
    public static JSONObject as(long uid, String path, JSONObject data) throws IOException {
        // Writing a body makes HttpURLConnection send a POST; the envelope wraps the request data
        // with the acting host's uid and the token the server holds for that uid.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(ApiServer.get().baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        String token;
        // The token is read under the same lock that every other access to the shared state uses.
        synchronized (ApiServer.get().state) {
            token = ApiServer.get().state.tokenOf(uid);
        }
        c.getOutputStream().write(new JSONObject().fluentPut("uid", uid).fluentPut("token", token).fluentPut("data", data)
                .toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // The whole reply is read as UTF-8 JSON; an HTTP error status makes getInputStream throw
        // IOException, which fails the calling test.
        return JSONObject.parseObject(new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
    }

    public static List<String> texts(Dialog dialog) {
        // Collects the visible texts of the dialog's whole window, so callers can check content
        // without knowing the layout's view ids.
        return AppStart.visibleTexts(dialog.getWindow().getDecorView());
    }

    @Test
    public void aHostInvitesALiveHostToAFriendPk() {
        // Each test uses its own host name and room id (901 here), so rows from other tests in the
        // shared tables don't match its checks.
        long bob = liveHost("Bob", 901);
        invite(hostLive("Erin"), "Bob");
        assertTrue(texts(AppStart.shownDialog()).contains("正在等待对方接受邀请 Bob"));
        synchronized (ApiServer.get().state) {
            List<JSONObject> invites = ApiServer.get().state.table(PkEndpoints.PK_INVITES);
            // The last row is this test's invitation even if earlier tests left rows in the table.
            JSONObject invite = invites.get(invites.size() - 1);
            assertEquals(bob, invite.getLongValue("tuid"));
            // invite() only presses start, so these are the terms the friend-PK dialog had
            // selected on its own: 5 minutes and no penalty.
            assertEquals(5, invite.getIntValue("time"));
            assertEquals("无", invite.getString("penalty"));
        }
    }

    /** The bottom bar's PK → friend PK → the terms as offered → the host named in the list: the waiting dialog shows. */
    static void invite(LivePushActivity push, String name) {
        // idle() lets the PK choice dialog show; the later steps use waitFor because the offered
        // terms and the host list come back from the server.
        push.findViewById(R.id.vg_operation_pk).performClick();
        AppStart.idle();
        AppStart.shownDialog().findViewById(R.id.friend).performClick();
        // the PK's terms come from the stand-in's options: durations, penalties with "none" and "custom"
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() instanceof PkFriendDialog
                && texts(AppStart.shownDialog()).containsAll(Arrays.asList("5分钟", "15分钟", "无", "学猫叫", "自定义"))));
        AppStart.shownDialog().findViewById(R.id.start_pk).performClick();
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() instanceof InviteListDialog
                && texts(AppStart.shownDialog()).contains(name)));
        // The row is found by its visible text rather than by position, since the list may also
        // hold hosts seeded by other tests; the click goes to that row's invite button.
        IRecyclerViewLayout list = AppStart.shownDialog().findViewById(R.id.i_recyclerview);
        for (int i = 0; i < list.recyclerView.getChildCount(); i++) {
            if (AppStart.visibleTexts(list.recyclerView.getChildAt(i)).contains(name)) {
                list.recyclerView.getChildAt(i).findViewById(R.id.item_list_invite).performClick();
            }
        }
        // invite() returns with the connecting dialog on screen, which callers then treat as the
        // waiting dialog.
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() instanceof ConnectingDialog));
    }

    /** The toast shown last (the app's toasts carry their text in a custom view). */
    public static String toast() {
        // Returns null when no toast has been shown yet, so a waitFor that compares with an
        // expected string stays false until one appears.
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        return t.getView() instanceof TextView ? ((TextView) t.getView()).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theModeDecidesTheRandomEntryAndTheSwitchIsKeptWhenTheServerTakesIt() {
        LivePushActivity push = hostLive("Erin");
        long erin = AppStart.storedUser().getLongValue("uid");
        push.findViewById(R.id.vg_operation_pk).performClick();
        AppStart.idle();
        Dialog select = AppStart.shownDialog();
        // The default mode shows the random entry; selecting the spv_three mode hides it.
        assertTrue(select.findViewById(R.id.random).isShown());
        select.findViewById(R.id.spv_three).performClick();
        assertFalse(select.findViewById(R.id.random).isShown());
        // The test waits for the stored preference, then checks that Erin's PREFS row on the
        // server has rand_pk set to 1.
        select.findViewById(R.id.iv_pk_switch).performClick();
        assertTrue(AppStart.waitFor(() -> SPConfigUtil.loadBoolean("SP_RANDOM_PK_SWITCH")));
        synchronized (ApiServer.get().state) {
            for (JSONObject p : ApiServer.get().state.table(PkEndpoints.PREFS)) {
                if (p.getLongValue("uid") == erin) {
                    assertEquals(1, p.getIntValue("rand_pk"));
                }
            }
        }
    }

    @Test
    public void aRefusalIsToldToTheInviterAndEndsHerWait() throws IOException {
        // Ben plays the invited host; his replies go through as() with his own token.
        long bob = liveHost("Ben", 921);
        invite(hostLive("Erin"), "Ben");
        Dialog waiting = AppStart.shownDialog();
        String id;
        synchronized (ApiServer.get().state) {
            List<JSONObject> invites = ApiServer.get().state.table(PkEndpoints.PK_INVITES);
            // The invitation's id, taken from the newest PK_INVITES row, is the id that refuse_pk
            // and accept_pk name.
            id = invites.get(invites.size() - 1).getString("id");
        }
        // errno 0 is the success reply; the refusal should then reach Erin's app as a toast and
        // close her waiting dialog.
        assertEquals(0, as(bob, "v1/line_pk/refuse_pk", new JSONObject().fluentPut("id", id)).getIntValue("errno"));
        assertTrue(AppStart.waitFor(() -> "对方拒绝了你的“好友PK”邀请".equals(toast())));
        // closed on the refusal itself, not by its own count running out
        assertFalse(waiting.isShowing());
        // an answered invitation can't be answered again
        assertEquals(7, as(bob, "v1/line_pk/accept_pk", new JSONObject().fluentPut("id", id)).getIntValue("errno"));
    }

    @Test
    public void aRandomPkPairsTheHostWithAnotherWaitingHost() throws IOException {
        long rob = liveHost("Rob", 931);
        // Erin opens the random entry first and the matching dialog shows its 10s count before Rob
        // asks, so the server already has her waiting when Rob's ask_rand_pk arrives.
        hostLive("Erin").findViewById(R.id.vg_operation_pk).performClick();
        AppStart.idle();
        AppStart.shownDialog().findViewById(R.id.random).performClick();
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() instanceof PkRandomDialog && texts(AppStart.shownDialog()).contains("10s")));
        as(rob, "v1/line_pk/ask_rand_pk", new JSONObject());
        // matched: the opponent shows and the PK runs on the stand-in
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() instanceof PkRandomStartDialog && texts(AppStart.shownDialog()).contains("Rob")));
        synchronized (ApiServer.get().state) {
            List<JSONObject> pks = ApiServer.get().state.table(PkEndpoints.PKS);
            // The newest PKS row must hold Erin as uid and Rob as tuid.
            assertEquals(Arrays.asList(AppStart.storedUser().getLongValue("uid"), rob),
                    Arrays.asList(pks.get(pks.size() - 1).getLongValue("uid"), pks.get(pks.size() - 1).getLongValue("tuid")));
        }
    }
}
