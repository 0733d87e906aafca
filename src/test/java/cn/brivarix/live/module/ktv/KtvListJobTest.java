/*
 * Tests the home screen's KTV tab, the KTV list link and the follow tab against the local API
 * server. Rooms are seeded with room(), and ktvTab() makes the server list the K歌 tab.
 * openKtvTab() or frames() plus a tap bring that tab up after launch. Taps that enter a room first
 * go through onWifiWithMicrophone(), which fakes a Wi-Fi network and grants the microphone. The
 * server's recorded requests then show which room was joined, and entered() waits until the app's
 * join and first heartbeat have reached the server. clear() resets the tables these tests touch,
 * so room ids start again at 5000 in each test.
 */
package cn.brivarix.live.module.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

import org.junit.After;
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
import apiserver.KtvEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.module.live.play.LivePlayActivity;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;

import static org.robolectric.Shadows.shadowOf;

/** The home screen's KTV tab (KtvListFrament): the stand-in's KTV rooms, and entering one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class KtvListJobTest {

    @BeforeClass
    public static void api() throws IOException {
        // One server for the whole class; its state persists between tests except for what clear()
        // removes.
        AppStart.server();
    }

    @After
    public void clear() {
        // Clearing ROOMS matters beyond tidiness: room() derives each rid from that table's size.
        ApiState st = ApiServer.get().state;
        synchronized (st) {
            // Home tabs, follows and the top-tab labels are removed outright, so the next test
            // gets them only if it adds them again.
            st.tables.remove(HomeEndpoints.HOME_TABS);
            st.table(KtvEndpoints.ROOMS).clear();
            st.tables.remove(HomeEndpoints.FOLLOWS);
            st.values.remove(KtvEndpoints.TOP_TAB);
        }
    }

    @Test
    public void theKtvTabListsTheOpenRoomsAndATapEntersTheRoomAsKtv() {
        // Seeded as rid 5000 (Bob, 30 listeners, song 晴天), 5001 (Carol, 80, no song) and 5002
        // (Dave, closed).
        long bob = room("Bob", "周末一起唱", 30, "晴天", 0);
        room("Carol", "夜曲专场", 80, null, 0);
        room("Dave", "已关闭", 99, null, 1);
        ktvTab();
        Activity main = AppStart.launchToMain();

        openKtvTab(main);

        // The visible texts are passed as the failure message, so a timeout shows what was on
        // screen.
        assertTrue(AppStart.visibleTexts(main).toString(), AppStart.waitFor(
                () -> AppStart.visibleTexts(main).containsAll(List.of("周末一起唱", "夜曲专场", "Carol", "Bob", "30", "80"))));
        List<String> texts = AppStart.visibleTexts(main);
        // most listeners first; the closed room is not listed; the song's icon only where one is sung
        assertTrue(texts.toString(), texts.indexOf("夜曲专场") < texts.indexOf("周末一起唱"));
        assertTrue(!texts.contains("已关闭"));
        androidx.recyclerview.widget.RecyclerView list = main.findViewById(R.id.rv_ktv);
        // Carol is expected at adapter position 1 and Bob at 2, matching the listener order above.
        android.view.View carolRow = list.findViewHolderForAdapterPosition(1).itemView;
        android.view.View bobRow = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("晴天", ((android.widget.TextView) bobRow.findViewById(R.id.tv_current)).getText().toString());
        assertEquals(android.view.View.VISIBLE, bobRow.findViewById(R.id.tv_current_icon).getVisibility());
        // Carol's room was seeded with a null song, so her row must not show the song icon.
        assertTrue(carolRow.findViewById(R.id.tv_current_icon).getVisibility() != android.view.View.VISIBLE);

        // on Wi-Fi, with the microphone allowed, a tap enters Bob's room as a KTV room
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) main.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkCapabilities wifi = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI);
        // Marks the active network as Wi-Fi; the same steps are in onWifiWithMicrophone().
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        shadowOf(AppStart.app()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Activity play = AppStart.next(main);

        assertTrue(String.valueOf(play), play instanceof LivePlayActivity);
        assertTrue(AppStart.visibleTexts(play).toString(), AppStart.waitFor(() -> AppStart.visibleTexts(play).containsAll(List.of("Bob", "虚位以待"))));
        List<ApiServer.Request> joins = ApiServer.get().received("v1/ktv_room/join_room");
        // The last join_room request must carry Bob's rid, 5000 in this test.
        assertEquals(bob, joins.get(joins.size() - 1).data().getLongValue("rid"));
        AppStart.close(play);
    }

    @Test
    public void aShortcutLabelTheServerSendsReplacesTheAppsOwnAndAnEmptyOneLeavesItAlone() {
        synchronized (ApiServer.get().state) {
            // The create label is non-empty and the join label is empty; no label for the
            // live-room shortcut is sent at all.
            ApiServer.get().state.values.put(KtvEndpoints.TOP_TAB,
                    new JSONObject().fluentPut("create_ktv_str", "开个K歌房").fluentPut("join_ktv_str", ""));
        }
        ktvTab();
        Activity main = AppStart.launchToMain();

        openKtvTab(main);

        android.widget.TextView create = main.findViewById(R.id.tv_create_ktv);
        assertTrue(AppStart.waitFor(() -> "开个K歌房".contentEquals(create.getText())));
        // The empty join label leaves the app's own text in place.
        assertEquals("快速加入", ((android.widget.TextView) main.findViewById(R.id.tv_go_ktv)).getText().toString());
        // No label was sent for this shortcut, so its own text stays too.
        assertEquals("直播任意门", ((android.widget.TextView) main.findViewById(R.id.tv_go_show)).getText().toString());
    }

    @Test
    public void theKtvListLinkOpensTheListScreenWithTheOpenRooms() {
        // No ktvTab() here, because the link opens the list screen directly rather than through
        // the home tab.
        room("Erin", "老歌联唱", 12, null, 0);
        Activity main = AppStart.launchToMain();

        cn.brivarix.live.manager.JmpManager.dispatchEvent(main, android.net.Uri.parse("brivarix://ktvroom_list"));
        Activity list = AppStart.next(main);

        assertTrue(String.valueOf(list), list instanceof KtvListAct);
        assertTrue(AppStart.visibleTexts(list).toString(),
                AppStart.waitFor(() -> AppStart.visibleTexts(list).containsAll(List.of("老歌联唱", "Erin", "12"))));
        AppStart.close(list);
    }

    @Test
    public void theShortcutsEnterTheBusiestKtvRoomTheUsersOwnNewRoomAndARandomLiveRoom() {
        // Fay gets rid 5000 with 3 listeners and Gus gets rid 5001 with 40, so the quick join must
        // pick 5001.
        room("Fay", "人少", 3, null, 0);
        long busy = room("Gus", "人多", 40, null, 0);
        ktvTab();
        Activity main = AppStart.launchToMain();
        openKtvTab(main);
        onWifiWithMicrophone(main);
        // A baseline, so the counts below are relative to joins the home screen may already have
        // made.
        int joins = ApiServer.get().received("v1/ktv_room/join_room").size();

        // 快速加入: the open room with the most listeners
        main.findViewById(R.id.iv_go_ktv).performClick();
        Activity quick = AppStart.next(main);
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(quick).contains("Gus")));
        assertEquals(busy, last("v1/ktv_room/join_room").getLongValue("rid"));
        // Exactly one more KTV join, made for the busiest room.
        assertEquals(joins + 1, ApiServer.get().received("v1/ktv_room/join_room").size());
        entered(busy);
        AppStart.close(quick);

        // 创建K歌房: the user's own new room, which they enter as its owner
        main.findViewById(R.id.iv_create_ktv).performClick();
        Activity own = AppStart.next(main);
        long me = AppStart.storedUser().getLongValue("uid");
        // Waits for a second join beyond the baseline, the one for the newly created room.
        assertTrue(AppStart.waitFor(() -> ApiServer.get().received("v1/ktv_room/join_room").size() == joins + 2));
        long mine = last("v1/ktv_room/join_room").getLongValue("rid");
        synchronized (ApiServer.get().state) {
            // The created room's row on the server must belong to the stored user.
            JSONObject row = ApiServer.get().state.table(KtvEndpoints.ROOMS).stream().filter(o -> o.getLongValue("rid") == mine).findFirst().get();
            assertEquals(me, row.getLongValue("uid"));
        }
        entered(mine);
        AppStart.close(own);

        // 直播任意门 with nobody live: the server's reason, and no room opens
        main.findViewById(R.id.iv_go_show).performClick();
        // The latest toast is null until one is shown, so the null check guards the cast.
        assertTrue(AppStart.waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null && "暂时没有正在直播的房间".contentEquals(
                ((android.widget.TextView) org.robolectric.shadows.ShadowToast.getLatestToast().getView()).getText())));
        // Nothing was queued to start, because with no live room the shortcut stays on the main
        // screen.
        assertEquals(null, shadowOf(main).peekNextStartedActivity());

        // with a live room: it opens as a live room, not a KTV room
        long live;
        synchronized (ApiServer.get().state) {
            live = apiserver.LiveRoomEndpoints.addRoom(ApiServer.get().state, ApiServer.get().state.addUser("Hal").getLongValue("uid"), "晚间直播").getLongValue("rid");
        }
        main.findViewById(R.id.iv_go_show).performClick();
        Activity random = AppStart.next(main);
        assertTrue(AppStart.waitFor(() -> !ApiServer.get().received("cgi-bin/join_room").isEmpty()
                && last("cgi-bin/join_room").getLongValue("rid") == live));
        // The KTV join count is unchanged at baseline + 2: the live room went through
        // cgi-bin/join_room, not the KTV join.
        assertEquals(joins + 2, ApiServer.get().received("v1/ktv_room/join_room").size());
        AppStart.close(random);
    }

    @Test
    public void theFollowTabShowsTheFollowedKtvRoomsAndMoreListsThem() {
        long followed = room("Ivy", "粤语金曲", 7, null, 0);
        room("Jon", "没关注", 70, null, 0);
        synchronized (ApiServer.get().state) {
            ApiState st = ApiServer.get().state;
            // Ivy's uid is read back from her room row, so the follow row points at the room's
            // owner.
            long ivy = st.table(KtvEndpoints.ROOMS).stream().filter(o -> o.getLongValue("rid") == followed).findFirst().get().getLongValue("uid");
            st.table(HomeEndpoints.FOLLOWS).add(new JSONObject().fluentPut("uid", AppStart.storedUser().getLongValue("uid")).fluentPut("tuid", ivy));
        }
        // the user has seen the hot list's enter-room guide before
        cn.brivarix.live.util.SPConfigUtil.save("SP_HAD_SHOWED_GUIDE_ENTER_LIVE", true);
        ktvTab();
        Activity main = AppStart.launchToMain();
        // the server's tabs (K歌) rebuild the tab strip, which selects 热门 again: the user taps after
        assertTrue(AppStart.waitFor(() -> AppStart.textView(main.getWindow().getDecorView(), "K歌") != null));
        frames(main);
        AppStart.tap(main.getWindow().getDecorView(), "关注");
        frames(main);

        // (two waits: on a loaded machine the follow tab's two answers can take longer than one)
        java.util.function.BooleanSupplier shown = () -> AppStart.visibleTexts(main).containsAll(List.of("关注的K歌房", "粤语金曲"));
        assertTrue(AppStart.waitFor(shown) || AppStart.waitFor(shown));
        // Jon's room, with more listeners but not followed, must not appear in the follow tab.
        assertTrue(!AppStart.visibleTexts(main).contains("没关注"));
        main.findViewById(R.id.ll_more).performClick();
        Activity list = AppStart.next(main);
        assertTrue(String.valueOf(list), list instanceof KtvAttentionListAct);
        assertTrue(AppStart.visibleTexts(list).toString(), AppStart.waitFor(() -> AppStart.visibleTexts(list).containsAll(List.of("粤语金曲", "Ivy", "7"))));
        assertTrue(!AppStart.visibleTexts(list).contains("没关注"));
        AppStart.close(list);
    }

    /**
     * Returns the body of the most recent request to a path; it fails if none has been received.
     */
    private static JSONObject last(String path) {
        List<ApiServer.Request> got = ApiServer.get().received(path);
        return got.get(got.size() - 1).data();
    }

    /** The user is in the room as the app enters it: its answer handled, the first heartbeat answered (a late one would be refused after leaving). */
    private static void entered(long rid) {
        long me = AppStart.storedUser().getLongValue("uid");
        // A VIEWERS row with this rid and the stored user's uid shows the join was answered; the
        // "beat" key shows a heartbeat arrived too.
        assertTrue(AppStart.waitFor(() -> {
            synchronized (ApiServer.get().state) {
                return ApiServer.get().state.table(KtvEndpoints.VIEWERS).stream()
                        .anyMatch(v -> v.getLongValue("rid") == rid && v.getLongValue("uid") == me && v.containsKey("beat"));
            }
        }));
    }

    /**
     * Fakes Wi-Fi on the active network and grants RECORD_AUDIO; the tests call this before a tap
     * that enters a room.
     */
    private static void onWifiWithMicrophone(Activity main) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) main.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkCapabilities wifi = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        shadowOf(AppStart.app()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
    }

    /** A room of a new user, with its owner's rid; closed 1 shuts it. */
    private static long room(String owner, String topic, int online, String song, int closed) {
        ApiState st = ApiServer.get().state;
        synchronized (st) {
            long uid = st.addUser(owner).getLongValue("uid");
            // The rid comes from the table's size. For example, with two rooms already seeded, the
            // next gets 5002.
            long rid = 5000 + st.table(KtvEndpoints.ROOMS).size();
            st.table(KtvEndpoints.ROOMS).add(new JSONObject().fluentPut("rid", rid).fluentPut("uid", uid).fluentPut("ktv", 1)
                    .fluentPut("title", topic).fluentPut("online", online).fluentPut("currentSong", song)
                    .fluentPut("isliving", 1 - closed).fluentPut("mics", new JSONArray()));
            return rid;
        }
    }

    /** The server lists the KTV tab (cid 100003) among the home tabs. */
    private static void ktvTab() {
        ApiState st = ApiServer.get().state;
        synchronized (st) {
            st.table(HomeEndpoints.HOME_TABS).add(new JSONObject().fluentPut("cid", 100003).fluentPut("name", "K歌").fluentPut("top", 1));
        }
    }

    /**
     * The screen draws frames for a second: the home pager's scroll to the selected page runs only
     * as frames are drawn (ViewPager.computeScroll), and Robolectric draws none by itself.
     */
    private static void frames(Activity main) {
        ViewPager pages = main.findViewById(R.id.fragment_home_viewpager);
        AppStart.elapse(java.time.Duration.ofSeconds(1));
        // Calls computeScroll after moving the clock a second, so the pager's pending scroll can
        // finish.
        pages.computeScroll();
        pages.computeScroll();
        AppStart.idle();
    }

    /** The user swipes to the KTV tab. */
    private static void openKtvTab(Activity main) {
        ViewPager pages = main.findViewById(R.id.fragment_home_viewpager);
        // A one-element array, so the lambda can record the index it finds.
        int[] at = {-1};
        assertTrue(AppStart.waitFor(() -> {
            // The adapter may still be null on early polls; the index stays -1 until a page titled
            // K歌 exists, and the last matching title wins.
            for (int i = 0; pages.getAdapter() != null && i < pages.getAdapter().getCount(); i++) {
                if ("K歌".equals(String.valueOf(pages.getAdapter().getPageTitle(i)))) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        }));
        // Jumps to the tab without animation, then idles so the tab's fragment gets created and
        // can load its rooms.
        pages.setCurrentItem(at[0], false);
        AppStart.idle();
    }
}
