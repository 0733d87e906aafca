/*
 * Checks the invite-list dialog against server rows seeded in one locked block: two live hosts,
 * one host who is offline, an invitation from the stored user to Bob, and a line that Carol is
 * already in. The dialog is shown over a bare FragmentActivity, and the test waits until its
 * adapter holds two rows. It then matches each row to its host by uid and checks the invite and
 * line flags, and tears the screen down at the end.
 */
package cn.brivarix.live.module.live.push.pushtogether.invitelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.List;

import apiserver.ApiServer;
import apiserver.ApiState;
import apiserver.HomeEndpoints;
import apiserver.PkEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;

/**
 * The host's list of hosts live now to invite (co-host / PK), opened in the app the stored user starts
 * to: the rows the stand-in computes, one already invited and one already in a line.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class InviteListDialogTest {

    /**
     * Starts the shared API server once for the whole class.
     */
    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    @Test
    public void listsLiveHostsWithTheirInviteState() {
        // the host's live screen (its more menu) is not in the app yet: the dialog opens over a plain
        // screen of the app the stored user started (the main screen's downloads would outlive it)
        long me = AppStart.storeUser("Alice").getLongValue("uid");
        // setup() takes the activity through create, start and resume, so the dialog has a resumed
        // window to attach to.
        org.robolectric.android.controller.ActivityController<androidx.fragment.app.FragmentActivity> screen =
                org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup();
        Activity main = screen.get();
        ApiState st = ApiServer.get().state;
        long bob, carol;
        synchronized (st) {
            bob = live(st, "Bob", 801);
            carol = live(st, "Carol", 802);
            // Dave's room has isliving 0, so only Bob and Carol are expected in the list, which
            // the wait for exactly two rows checks.
            long off = st.addUser("Dave").getLongValue("uid");
            st.table(HomeEndpoints.ROOMS).add(new JSONObject().fluentPut("rid", 803).fluentPut("uid", off).fluentPut("isliving", 0));
            // An invitation from the stored user to Bob should make Bob's row report hadInvited.
            st.table(PkEndpoints.LINE_INVITES).add(new JSONObject().fluentPut("uid", me).fluentPut("tuid", bob));
            // Carol is the uid of a LINES row, so her row should report that she can't be asked to
            // line.
            st.table(PkEndpoints.LINES).add(new JSONObject().fluentPut("uid", carol).fluentPut("tuid", 1));
        }

        InviteListDialog dialog = new InviteListDialog(main);
        dialog.show();
        AppStart.idle();
        assertEquals("邀请在线主播", ((TextView) dialog.findViewById(R.id.dialog_title_text)).getText().toString());
        // rows() returns an empty list until the adapter is set, so this count check can start
        // polling before the server replies.
        assertTrue(AppStart.waitFor(() -> rows(dialog).size() == 2));
        List<InviteListItemBean> rows = rows(dialog);
        // The test doesn't fix the row order, so each host's row is found by uid: if row 0 isn't
        // Bob's, row 1 is.
        InviteListItemBean b = rows.get(0).uid == bob ? rows.get(0) : rows.get(1);
        InviteListItemBean c = rows.get(0).uid == carol ? rows.get(0) : rows.get(1);
        assertTrue(b.hadInvited());
        assertTrue(b.couldLine());
        assertFalse(c.couldLine());
        assertFalse(c.hadInvited());
        dialog.dismiss();
        // Dismissing the dialog and destroying the screen keeps this activity from lingering into
        // later tests.
        screen.pause().stop().destroy();
    }

    private static long live(ApiState st, String name, long rid) {
        long uid = st.addUser(name).getLongValue("uid");
        st.table(HomeEndpoints.ROOMS).add(new JSONObject().fluentPut("rid", rid).fluentPut("uid", uid).fluentPut("isliving", 1));
        return uid;
    }

    @SuppressWarnings("unchecked")
    private static List<InviteListItemBean> rows(InviteListDialog dialog) {
        return ((cn.brivarix.live.ui.refresh.recyclerview.IRecyclerViewLayout) dialog.findViewById(R.id.i_recyclerview))
                .recyclerView.getAdapter() == null ? List.of()
                : ((InviteListAdapter) ((cn.brivarix.live.ui.refresh.recyclerview.IRecyclerViewLayout)
                dialog.findViewById(R.id.i_recyclerview)).recyclerView.getAdapter()).getDataList();
    }
}
