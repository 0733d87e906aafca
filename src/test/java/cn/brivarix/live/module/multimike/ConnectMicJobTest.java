/*
 * Exercises the host side of connect mic against the fake API and media engine. The host's live is
 * started, viewers ask for the mic or are invited onto it through API calls made as them, and the
 * host accepts, refuses, ends a mic or starts a random match from the connect-mic panel. After
 * each UI action the test checks the panel's text, toasts, the floating viewer window and the MICS
 * rows in the API state. Helpers from other job tests start the live, call the API as a given
 * user, and read texts and toasts.
 */
package cn.brivarix.live.module.multimike;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import apiserver.ApiServer;
import apiserver.ApiState;
import apiserver.HomeEndpoints;
import apiserver.PkEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.module.live.push.LivePushActivity;
import cn.brivarix.live.module.multimike.dialog.AnchorMultiConnMicDialog;
import cn.brivarix.live.testing.AppStart;

import static cn.brivarix.live.activity.ViewerConnectMicJobTest.window;
import static cn.brivarix.live.module.live.push.pushtogether.PkJobTest.as;
import static cn.brivarix.live.module.live.push.pushtogether.PkJobTest.hostLive;
import static cn.brivarix.live.module.live.push.pushtogether.PkJobTest.texts;
import static cn.brivarix.live.module.live.push.pushtogether.PkJobTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Connect mic: a viewer of the host's live asks to join the mic; the host opens the connect-mic
 * panel from the bottom bar, sees the viewer and accepts.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectMicJobTest {

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    @Test
    public void theHostAcceptsAViewerOntoTheMic() throws IOException {
        // The stored user goes live as Erin, so roomOf with the stored uid finds her room.
        LivePushActivity push = hostLive("Erin");
        ApiState st = ApiServer.get().state;
        long rid = roomOf(AppStart.storedUser().getLongValue("uid"));
        long bob;
        synchronized (st) {
            JSONObject viewer = st.addUser("Bob");
            // A phone number is set because a viewer without one is refused, as the second test
            // shows with errno 1201.
            viewer.put("phone", "13900000002");
            bob = viewer.getLongValue("uid");
        }
        // The apply call is made as Bob, with micType 2, to Erin's room; errno 0 means the server
        // took it.
        JSONObject asked = as(bob, "v1/joinMic/applyMic", new JSONObject().fluentPut("micRid", rid).fluentPut("micType", 2));
        assertEquals(0, asked.getIntValue("errno"));

        push.findViewById(R.id.live_push_operate_conn_mike).performClick();
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() instanceof AnchorMultiConnMicDialog
                && texts(AppStart.shownDialog()).contains("Bob")));
        // Before the host accepts, the panel reports nobody on the mic.
        assertTrue(texts(AppStart.shownDialog()).contains("本场在连麦用户 0 人"));
        RecyclerView list = AppStart.shownDialog().findViewById(R.id.rv_list);
        // Kept in a local so the check below still refers to this panel after shownDialog changes.
        android.app.Dialog panel = AppStart.shownDialog();
        list.getChildAt(0).findViewById(R.id.btn_accept).performClick();
        // on the mic now; no one else asks, so the panel closes
        assertTrue(AppStart.waitFor(() -> !panel.isShowing()));
        synchronized (st) {
            // The last MICS row is the newest one, Bob's request; it holds status 1 after
            // acceptance.
            JSONObject mic = st.table(PkEndpoints.MICS).get(st.table(PkEndpoints.MICS).size() - 1);
            assertEquals(bob, mic.getLongValue("uid"));
            assertEquals(1, mic.getIntValue("status"));
        }
        // Bob's floating window shows on the host's screen; when he hangs up it goes
        assertTrue(AppStart.waitFor(() -> window(push, bob)));
        // Bob's phone publishes his stream into the host's media room (the rid): the host plays it
        com.zego.zegoliveroom.ZegoLiveRoom bobs = new com.zego.zegoliveroom.ZegoLiveRoom();
        // A second engine stands in for Bob's phone. It logs in to the media room named by the rid
        // and publishes "mic-" + rid + "-" + uid; for example, rid 5 and uid 12 give mic-5-12, the
        // stream the host's engine is then checked for.
        bobs.loginRoom(String.valueOf(rid), "Bob", 2, null);
        bobs.startPublishing("mic-" + rid + "-" + bob, "Bob", 0);
        assertTrue(AppStart.waitFor(() -> stream(push).isFirstFramed("mic-" + rid + "-" + bob)));
        // Erin ends Bob's mic from her side: the close on his window, then 确定; his window and stream go
        android.view.ViewGroup content = push.findViewById(android.R.id.content);
        android.view.View close = null;
        // The close button is taken from the last DraggableConnMicView among the content's direct
        // children, which is Bob's window.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof cn.brivarix.live.module.multimike.widget.DraggableConnMicView) close = content.getChildAt(i).findViewById(R.id.iv_close);
        }
        assertEquals(android.view.View.VISIBLE, close.getVisibility());
        close.performClick();
        // Tapping close asks for confirmation before the mic is ended.
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() != null && texts(AppStart.shownDialog()).contains("确定结束连麦?")));
        AppStart.tap(AppStart.shownDialog().getWindow().getDecorView(), "确定");
        assertTrue(AppStart.waitFor(() -> !window(push, bob)));
        // Once the window is gone, the host's engine must no longer report Bob's stream as
        // first-framed.
        assertTrue(!stream(push).isFirstFramed("mic-" + rid + "-" + bob));
        synchronized (st) {
            // Ending the mic sets the newest MICS row's status to 2.
            assertEquals(2, st.table(PkEndpoints.MICS).get(st.table(PkEndpoints.MICS).size() - 1).getIntValue("status"));
        }
        // Bob's engine leaves the media room.
        bobs.logoutRoom();
    }

    /** The room page's media engine (the page keeps it to itself). */
    public static cn.brivarix.live.stream.ILiveMixStream stream(androidx.fragment.app.FragmentActivity page) {
        // Reads the private mLiveMixStream field of the first BaseLiveFragment among the page's
        // fragments. The field is looked up on BaseLiveFragment itself, so it can be read from a
        // subclass instance. If no such fragment exists, or reflection fails, an AssertionError is
        // thrown and the calling test fails.
        try {
            java.lang.reflect.Field f = cn.brivarix.live.module.live.base.BaseLiveFragment.class.getDeclaredField("mLiveMixStream");
            f.setAccessible(true);
            for (androidx.fragment.app.Fragment room : page.getSupportFragmentManager().getFragments()) {
                if (room instanceof cn.brivarix.live.module.live.base.BaseLiveFragment) {
                    return (cn.brivarix.live.stream.ILiveMixStream) f.get(room);
                }
            }
            throw new AssertionError("no room page");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theHostRefusesAViewerAndAViewerWithoutPhoneCantAsk() throws IOException {
        LivePushActivity push = hostLive("Erin");
        ApiState st = ApiServer.get().state;
        long rid = roomOf(AppStart.storedUser().getLongValue("uid"));
        long cai, dan;
        synchronized (st) {
            JSONObject c = st.addUser("Cai");
            c.put("phone", "13900000003");
            cai = c.getLongValue("uid");
            dan = st.addUser("Dan").getLongValue("uid");
        }
        JSONObject ask = new JSONObject().fluentPut("micRid", rid).fluentPut("micType", 1);
        // Dan has no phone, so his ask is refused with errno 1201.
        assertEquals(1201, as(dan, "v1/joinMic/applyMic", ask).getIntValue("errno"));
        // Cai's first ask succeeds and its row id is kept; the same ask made again gets errno 5.
        long id = as(cai, "v1/joinMic/applyMic", ask).getJSONObject("data").getLongValue("id");
        assertEquals(5, as(cai, "v1/joinMic/applyMic", ask).getIntValue("errno"));

        push.findViewById(R.id.live_push_operate_conn_mike).performClick();
        // With micType 1, the panel lists Cai together with the text 静音.
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() instanceof AnchorMultiConnMicDialog
                && texts(AppStart.shownDialog()).containsAll(java.util.Arrays.asList("Cai", "静音"))));
        RecyclerView list = AppStart.shownDialog().findViewById(R.id.rv_list);
        // The close button on the first row refuses the request.
        list.getChildAt(0).findViewById(R.id.iv_close).performClick();
        assertTrue(AppStart.waitFor(() -> "已拒绝该申请".equals(toast())));
        synchronized (st) {
            for (JSONObject m : st.table(PkEndpoints.MICS)) {
                if (m.getLongValue("id") == id) {
                    // The refused request's row ends with status 2, the same status as an ended
                    // mic.
                    assertEquals(2, m.getIntValue("status"));
                }
            }
        }
    }

    @Test
    public void theHostInvitesAFriendWhoWatchesAndAsksForARandomMatch() throws IOException {
        LivePushActivity push = hostLive("Erin");
        ApiState st = ApiServer.get().state;
        long erin = AppStart.storedUser().getLongValue("uid");
        long rid = roomOf(erin);
        long bob;
        synchronized (st) {
            bob = st.addUser("Bob").getLongValue("uid");
            long cat = st.addUser("Cat").getLongValue("uid");
            for (long friend : new long[]{bob, cat}) {
                // Erin follows both Bob and Cat through FOLLOWS rows (uid to tuid), and both then
                // appear among her friends.
                st.table(apiserver.LiveRoomEndpoints.FOLLOWS).add(new JSONObject().fluentPut("uid", erin).fluentPut("tuid", friend));
            }
            // Only Bob gets a VIEWERS row for Erin's room.
            st.table(apiserver.LiveRoomEndpoints.VIEWERS).add(new JSONObject().fluentPut("rid", rid).fluentPut("uid", bob));
        }
        push.findViewById(R.id.live_push_operate_conn_mike).performClick();
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() instanceof AnchorMultiConnMicDialog));
        AppStart.shownDialog().findViewById(R.id.ll_friend_conn_mic).performClick();
        assertTrue(AppStart.waitFor(() -> texts(AppStart.shownDialog()).containsAll(java.util.Arrays.asList("Bob", "Cat"))));
        android.app.Dialog friends = AppStart.shownDialog();
        // Cat, not in the room, can't be invited; Bob, watching, can
        assertTrue(!inviteOf(friends, "Cat").isEnabled());
        inviteOf(friends, "Bob").performClick();
        assertTrue(AppStart.waitFor(() -> "邀请成功".equals(toast()) && texts(friends).contains("已邀请")));
        long id;
        synchronized (st) {
            // The invitation adds a new MICS row for Bob, and its id is what he accepts below.
            JSONObject mic = st.table(PkEndpoints.MICS).get(st.table(PkEndpoints.MICS).size() - 1);
            assertEquals(bob, mic.getLongValue("uid"));
            id = mic.getLongValue("id");
        }
        // Bob, told of the invitation, takes it: he is on Erin's mic
        assertEquals(0, as(bob, "v1/joinMic/acceptMic", new JSONObject().fluentPut("id", id)).getIntValue("errno"));

        // From the friends panel, 随机匹配 and then 开始匹配 start a random match; the first RAND_WAITS
        // row must hold Erin's rid.
        AppStart.tap(friends.getWindow().getDecorView(), "随机匹配");
        AppStart.tap(AppStart.shownDialog().getWindow().getDecorView(), "开始匹配");
        assertTrue(AppStart.waitFor(() -> "开始匹配".equals(toast())));
        synchronized (st) {
            assertEquals(rid, st.table(apiserver.ConnectMicEndpoints.RAND_WAITS).get(0).getLongValue("rid"));
        }
    }

    /**
     * Climbs from the view that shows the friend's name to the nearest ancestor containing an
     * item_list_invite view, and returns that button, so each friend's own button is found within
     * the list.
     */
    private static android.view.View inviteOf(android.app.Dialog list, String name) {
        android.view.View row = AppStart.textView(list.getWindow().getDecorView(), name);
        while (row.findViewById(R.id.item_list_invite) == null) {
            row = (android.view.View) row.getParent();
        }
        return row.findViewById(R.id.item_list_invite);
    }

    /**
     * Returns the rid of the first ROOMS row owned by uid, or 0 when there is none; the lookup
     * runs under the state's lock.
     */
    private static long roomOf(long uid) {
        synchronized (ApiServer.get().state) {
            for (JSONObject room : ApiServer.get().state.table(HomeEndpoints.ROOMS)) {
                if (room.getLongValue("uid") == uid) {
                    return room.getLongValue("rid");
                }
            }
        }
        return 0;
    }
}
