/*
 * Tests the blacklist screen using rows added straight into the server's im_blocks table. The
 * first test blocks two users and adds a block between those two others, checks that only the
 * stored user's two appear with a 2/200 header, lifts one block from that user's page, and reopens
 * the list to see 1/200. The second adds 45 blocks and checks that pages load 20 rows at a time,
 * one page per scroll to the end.
 */
package cn.brivarix.live.module.settings.black;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import apiserver.ApiServer;
import cn.brivarix.live.R;
import cn.brivarix.live.module.settings.SettingsJobTest;
import cn.brivarix.live.module.user.UserInfoAct;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;

/**
 * Settings → 黑名单: the users the stand-in has as blocked by the user, with count and limit;
 * a row opens the user's page, whose 解除拉黑 lifts the block.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class BlackListJobTest {

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    /**
     * Each im_blocks row records who blocked (uid) and who was blocked (tuid), with the current
     * time.
     */
    private static void block(JSONObject by, JSONObject whom) {
        ApiServer.get().state.table("im_blocks").add(new JSONObject().fluentPut("uid", by.getLongValue("uid"))
                .fluentPut("tuid", whom.getLongValue("uid")).fluentPut("date", System.currentTimeMillis()));
    }

    /**
     * Only rows currently attached to the RecyclerView are searched; null is returned when no such
     * row shows the name.
     */
    private static View rowOf(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppStart.visibleTexts(list.getChildAt(i)).contains(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theListShowsTheBlockedAndOneIsRemoved() {
        JSONObject me = AppStart.storedUser();
        JSONObject bob = ApiServer.get().state.addUser("Bob");
        JSONObject carol = ApiServer.get().state.addUser("Carol");
        block(me, bob);
        block(me, carol);
        // A block between two other users must not count, which is why the header below expects 2
        // and not 3.
        block(bob, carol);
        Activity settings = SettingsJobTest.openSettings();

        settings.findViewById(R.id.tv_black_list).performClick();
        Activity black = AppStart.next(settings);
        RecyclerView list = black.findViewById(R.id.base_pullview);
        assertTrue(AppStart.waitFor(() -> rowOf(list, "Bob") != null && rowOf(list, "Carol") != null));
        assertTrue(AppStart.visibleTexts(black).contains("黑名单（2/200）"));

        rowOf(list, "Bob").performClick();
        Activity page = AppStart.next(black);
        assertTrue(page instanceof UserInfoAct);
        // The unblock button only appears once the user page has loaded, hence the wait.
        View unblock = page.findViewById(R.id.tv_black);
        assertTrue(AppStart.waitFor(() -> unblock.getVisibility() == View.VISIBLE));
        unblock.performClick();
        assertTrue(AppStart.waitFor(() -> unblock.getVisibility() == View.GONE));
        // The block from the stored user to the unblocked user must be gone from the server's
        // table.
        assertFalse(ApiServer.get().state.table("im_blocks").stream().anyMatch(b ->
                b.getLongValue("uid") == me.getLongValue("uid") && b.getLongValue("tuid") == bob.getLongValue("uid")));
        AppStart.close(page);
        AppStart.close(black);

        // Reopening the list reloads it, so the row and header reflect the table after the block
        // was lifted.
        settings.findViewById(R.id.tv_black_list).performClick();
        Activity again = AppStart.next(settings);
        RecyclerView list2 = again.findViewById(R.id.base_pullview);
        assertTrue(AppStart.waitFor(() -> rowOf(list2, "Carol") != null));
        assertEquals(null, rowOf(list2, "Bob"));
        assertTrue(AppStart.visibleTexts(again).contains("黑名单（1/200）"));
    }

    @Test
    public void scrollingToTheEndLoadsEachFurtherPageOnce() {
        JSONObject me = AppStart.storedUser();
        for (int i = 0; i < 45; i++) {
            block(me, ApiServer.get().state.addUser("Blocked" + i));
        }
        // The user's blocks are counted from the table instead of assuming 45, so any rows already
        // there for this user are included in the last expected total.
        long mine = ApiServer.get().state.table("im_blocks").stream().filter(b -> b.getLongValue("uid") == me.getLongValue("uid")).count();
        Activity settings = SettingsJobTest.openSettings();
        settings.findViewById(R.id.tv_black_list).performClick();
        Activity black = AppStart.next(settings);
        cn.brivarix.live.ui.widget.AutoRecyclerView list = black.findViewById(R.id.base_pullview);
        // The first page shows 20 rows.
        assertTrue(AppStart.waitFor(() -> rows(list) == 20));

        // pages of 20: each scroll to the end brings the next page, 2 then 3
        for (int shown : new int[]{40, (int) mine}) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            AppStart.elapse(java.time.Duration.ofMillis(50));
            list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
            assertTrue(AppStart.waitFor(() -> rows(list) >= shown));
            assertEquals(shown, rows(list));
        }
    }

    private static int rows(cn.brivarix.live.ui.widget.AutoRecyclerView list) {
        // Returns -1 while no adapter is set, so the waits keep polling instead of failing.
        return list.getAdapter() == null ? -1 : ((cn.brivarix.live.ui.widget.RecyclerAdapterWithHF) list.getAdapter()).getItemCountHF();
    }
}
