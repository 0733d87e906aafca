/*
 * Seeds a host's room, admins, blocked users or muted viewers directly into the server's tables,
 * shows the user manager dialog over the main screen, and checks its tabs through their visible
 * texts. The undo helper finds a tab's fragment inside the dialog and removes a listed user
 * through its confirmation. The count in each tab's title is then expected to drop, and the server
 * rows are expected to be gone. The second test checks paging of the muted list with load-more.
 */
package cn.brivarix.live.module.live.push.usermanager;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Arrays;

import apiserver.ApiServer;
import apiserver.ApiState;
import apiserver.LiveRoomEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.module.live.push.usermanager.fragment.LiveAdminFragment;
import cn.brivarix.live.module.live.push.usermanager.fragment.LiveBlackFragment;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.ui.widget.AutoRecyclerView;

import static org.junit.Assert.assertTrue;

/**
 * The user manager's other tabs: the host's blocked users (unblocked from the list) and the room's
 * admins (their right taken away); each tab's count follows the server's.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveUserManagerDialogTest {

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    /**
     * Looks up the dialog fragment by its tag and walks its child fragments to the one of the
     * given tab class. It checks that the name is listed, presses the cancel button in list child
     * 1, and confirms the prompt that follows.
     */
    private static void undo(FragmentActivity main, Class<? extends Fragment> tab, String name) {
        for (Fragment f : main.getSupportFragmentManager().findFragmentByTag("LiveUserManagerDialog").getChildFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                RecyclerView list = f.getView().findViewById(R.id.base_pullview);
                assertTrue(AppStart.visibleTexts(list).contains(name));
                list.getChildAt(1).findViewById(R.id.bt_cancel).performClick();
                AppStart.idle();
                // The confirmation is a separate dialog whose positive button id comes from the
                // common library's R class.
                AppStart.shownDialog().findViewById(lib.evvovo.common.R.id.tv_positive).performClick();
            }
        }
    }

    @Test
    public void theHostUnblocksAUserAndRemovesAnAdmin() {
        ApiState st = ApiServer.get().state;
        long uid = AppStart.storeUser("Kim").getLongValue("uid");
        long rid;
        synchronized (st) {
            // addRoom makes a room for the host; Lee becomes its admin through room_admins, and
            // the host blocks Max through im_blocks.
            rid = LiveRoomEndpoints.addRoom(st, uid, "Kim live").getLongValue("rid");
            JSONObject admin = new JSONObject();
            admin.put("rid", rid);
            admin.put("uid", st.addUser("Lee").getLongValue("uid"));
            st.table("room_admins").add(admin);
            JSONObject block = new JSONObject();
            block.put("uid", uid);
            block.put("tuid", st.addUser("Max").getLongValue("uid"));
            st.table("im_blocks").add(block);
        }
        FragmentActivity main = (FragmentActivity) AppStart.launchToMain();
        LiveUserManagerDialog.show(uid, rid, main.getSupportFragmentManager());
        AppStart.idle();
        View sheet = main.getSupportFragmentManager().findFragmentByTag("LiveUserManagerDialog").getView();

        sheet.findViewById(R.id.tv_black).performClick();
        // Tab titles carry used/limit counts: 1 of 200 blocked users here and 1 of 5 admins below,
        // and each count drops to 0 after undo.
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(sheet).containsAll(Arrays.asList("我拉黑的用户（1/200）", "Max"))));
        undo(main, LiveBlackFragment.class, "Max");
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(sheet).contains("我拉黑的用户（0/200）")));

        sheet.findViewById(R.id.tv_admin).performClick();
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(sheet).containsAll(Arrays.asList("我设置的管理员（1/5）", "Lee"))));
        undo(main, LiveAdminFragment.class, "Lee");
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(sheet).contains("我设置的管理员（0/5）")));
        // Both server tables end up empty, since each seeded table held only the one row that was
        // undone.
        synchronized (st) {
            assertTrue(st.table("im_blocks").isEmpty() && st.table("room_admins").isEmpty());
        }
    }

    @Test
    public void loadingMoreBringsEachPageOfMutedViewersOnce() {
        ApiState st = ApiServer.get().state;
        long uid = AppStart.storeUser("Ned").getLongValue("uid");
        long rid;
        synchronized (st) {
            JSONObject room = LiveRoomEndpoints.addRoom(st, uid, "Ned live");
            rid = room.getLongValue("rid");
            JSONArray silenced = new JSONArray();
            // The muted viewers are stored as a uid array under the room row's silenced key, not
            // as rows of a table of their own.
            for (int i = 1; i <= 45; i++) {
                silenced.add(st.addUser("Mute" + i).getLongValue("uid"));
            }
            room.put("silenced", silenced);
        }
        FragmentActivity main = (FragmentActivity) AppStart.launchToMain();
        LiveUserManagerDialog.show(uid, rid, main.getSupportFragmentManager());
        AppStart.idle();
        AutoRecyclerView list = main.getSupportFragmentManager().findFragmentByTag("LiveUserManagerDialog").getView().findViewById(R.id.base_pullview);
        // pages of 20: the first on opening, then one a load-more, the third the last 5
        assertTrue(AppStart.waitFor(() -> list.getTrueChildCount() == 20));
        // onLoad is called directly in place of scrolling to the end of the list.
        list.onLoad();
        assertTrue(AppStart.waitFor(() -> list.getTrueChildCount() == 40));
        list.onLoad();
        assertTrue(AppStart.waitFor(() -> list.getTrueChildCount() == 45));
    }
}
