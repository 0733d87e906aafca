/*
 * Drives the home screen from launch under Robolectric against a local API server whose tables the
 * tests fill first. Each test seeds rows with addRoom or by adding to an ApiState table, calls
 * AppStart.launchToMain, and polls with waitFor until a list holds the expected row count. It then
 * clicks, scrolls or drags, and checks adapter data, visible texts or the next started intent. The
 * server starts once per class and clear empties the six home tables before every test. fragment
 * and tab walk the fragment tree; list, data and rooms read a pulled list and its
 * header-and-footer adapter.
 */
package cn.brivarix.live.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;
import apiserver.ApiState;
import apiserver.HomeEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.activity.SearchActivity;
import cn.brivarix.live.activity.SearchTagLiveActivity;
import cn.brivarix.live.fragment.liverooms.HomeTabItemFragment;
import cn.brivarix.live.fragment.liverooms.HotRoomsFragment;
import cn.brivarix.live.fragment.liverooms.TagItemFragment;
import cn.brivarix.live.module.home.dialog.HomeVideoDialog;
import cn.brivarix.live.album.ChoosePicActivity;
import cn.brivarix.live.module.live.play.LivePlayActivity;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;
import cn.brivarix.live.ui.widget.AutoRecyclerView;
import cn.brivarix.live.ui.widget.RecyclerAdapterWithHF;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home feed's jobs from the app's start: the hot list, a room card, search. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class HomeFeedJobTest {

    /**
     * One server serves every test in the class, so rows a test adds stay in place until the next
     * clear empties them.
     */
    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    @Before
    public void clear() {
        // Every write to the state in this class takes this same lock. Users are not cleared, only
        // these tables. Because addRoom numbers rooms from the ROOMS size, the first room after a
        // clear is always 9001.
        ApiState st = ApiServer.get().state;
        synchronized (st) {
            for (String t : new String[]{HomeEndpoints.ROOMS, HomeEndpoints.HOME_TABS, HomeEndpoints.FOLLOWS,
                    HomeEndpoints.HOT_BANNERS, HomeEndpoints.TAGS, HomeEndpoints.HOT_PARTIES}) {
                st.table(t).clear();
            }
        }
    }

    @Test
    public void hotListPagesAndOpensTheTappedRoom() {
        // The live hosts' online counts run 999 for 主播1, then 998 for 主播2 down to 975 for 主播25, so
        // 主播1 ranks first among them.
        addRoom("主播1", 999, true);
        for (int i = 2; i <= 25; i++) {
            addRoom("主播" + i, 1000 - i, true);
        }
        // This resting host has the highest count, 5000. Its absence from the list therefore comes
        // from the isliving filter, not from its rank.
        addRoom("休息的主播", 5000, false);
        Activity main = AppStart.launchToMain();
        // the list shown (the tabs are built again once the server's tabs come)
        assertTrue(AppStart.waitFor(() -> rooms(list(main, HotRoomsFragment.class)) == HomeEndpoints.PAGE_SIZE));
        AutoRecyclerView list = list(main, HotRoomsFragment.class);
        // most watched first, the resting host left out
        assertTrue(AppStart.visibleTexts(main).contains("主播1"));
        assertFalse(AppStart.visibleTexts(main).contains("休息的主播"));

        // scrolled to the end, the next page comes
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // scrollToPosition reports no scroll state, so the idle callback is fed by hand after the
        // clock moves on 50 ms.
        AppStart.elapse(java.time.Duration.ofMillis(50));
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // The 25 live rooms now fill two pages, and the resting room is still absent.
        assertTrue(AppStart.waitFor(() -> rooms(list) == 25));

        // a host who went live since: pulled down, the list starts again from the first page with them on top
        long fresh = addRoom("新主播", 5000, true);
        list.scrollToPosition(0);
        AppStart.elapse(java.time.Duration.ofMillis(50));
        // MotionEvent.obtain takes the down time, event time, action, x, y and meta state. At y =
        // 0 the action is 0 (down) and after that it is 2 (move), with the finger going from 100
        // to 1100 in 20 px steps and event times equal to y.
        for (int y = 0; y <= 1000; y += 20) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, y, y == 0 ? 0 : 2, 100, 100 + y, 0));
        }
        // Action 1 (up) at 1100 ends a 1000 px downward drag, which the list takes as a pull to
        // refresh.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 1020, 1, 100, 1100, 0));
        // After the refresh only the first page is loaded again, and 新主播 with 5000 online must
        // appear among it.
        assertTrue(AppStart.waitFor(() -> rooms(list) == HomeEndpoints.PAGE_SIZE && AppStart.visibleTexts(main).contains("新主播")));
        RecyclerAdapterWithHF adapter = (RecyclerAdapterWithHF) list.getAdapter();
        // Adapter position getHeadSize() is the first data row after any header rows, here the
        // fresh host's card.
        list.findViewHolderForAdapterPosition(adapter.getHeadSize()).itemView.performClick();
        Intent play = shadowOf(AppStart.app()).getNextStartedActivity();
        assertEquals(LivePlayActivity.class.getName(), play.getComponent().getClassName());
        // the player gets the list's live rooms, opened at the one tapped
        JSONArray rooms = JSONArray.parseArray(play.getDataString());
        // All PAGE_SIZE loaded rooms go to the player, and index 0 is the tapped card.
        assertEquals(HomeEndpoints.PAGE_SIZE, rooms.size());
        assertEquals(0, play.getIntExtra("ROOM_INDEX", -1));
        assertEquals(fresh, rooms.getJSONObject(0).getLongValue("mRoomId"));
    }

    @Test
    public void hotListKeepsOneTopPartyRowWhenPaging() {
        ApiState st = ApiServer.get().state;
        synchronized (st) {
            // The party row's tid is "9". Below, the first room added, 主播1, gets tids ["9"], which
            // ties that room to the party.
            st.table(HomeEndpoints.HOT_PARTIES).add(new JSONObject().fluentPut("tid", "9").fluentPut("tname", "派对")
                    .fluentPut("title", "派对").fluentPut("row", 0).fluentPut("ktv_room", 1));
        }
        for (int i = 1; i <= 25; i++) {
            addRoom("主播" + i, 1000 - i, true);
        }
        synchronized (st) {
            st.table(HomeEndpoints.ROOMS).get(0).put("tids", JSONArray.of("9"));
        }
        Activity main = AppStart.launchToMain();
        // the party row on top of the first page
        assertTrue(AppStart.waitFor(() -> rooms(list(main, HotRoomsFragment.class)) == HomeEndpoints.PAGE_SIZE + 1));
        AutoRecyclerView list = list(main, HotRoomsFragment.class);
        assertTrue(data(list).get(0) instanceof cn.brivarix.live.bean.resp.HotRoomPartyBean);

        // the next page adds its rooms, not the party row again
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppStart.elapse(java.time.Duration.ofMillis(50));
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // Every LiveRoom of both pages is in the data, and the count of party beans stays at 1
        // after the second page is appended.
        assertTrue(AppStart.waitFor(() -> data(list).stream().filter(o -> o instanceof cn.brivarix.live.bean.LiveRoom).count() == 25));
        assertEquals(1, data(list).stream().filter(o -> o instanceof cn.brivarix.live.bean.resp.HotRoomPartyBean).count());
    }

    @Test
    public void hotBannerTapOpensItsLink() {
        ApiState st = ApiServer.get().state;
        synchronized (st) {
            // A banner with jump 0 whose target is the page that tapping it should open.
            st.table(HomeEndpoints.HOT_BANNERS).add(new JSONObject().fluentPut("img", "").fluentPut("jump", 0)
                    .fluentPut("target", "https://act.example/spring").fluentPut("title", "春季活动"));
        }
        addRoom("主播", 10, true);
        Activity main = AppStart.launchToMain();
        // the banner row first, then the room
        assertTrue(AppStart.waitFor(() -> rooms(list(main, HotRoomsFragment.class)) == 2));
        assertTrue(data(list(main, HotRoomsFragment.class)).get(0) instanceof cn.brivarix.live.bean.HotBanner);
        // first searches the list's views for the ConvenientBanner. The first child of the
        // banner's own RecyclerView is the page clicked.
        com.bigkoo.convenientbanner.ConvenientBanner<?> banner = first(list(main, HotRoomsFragment.class),
                com.bigkoo.convenientbanner.ConvenientBanner.class);
        first(banner, RecyclerView.class).getChildAt(0).performClick();
        // jump 0: a web page
        Intent web = shadowOf(AppStart.app()).getNextStartedActivity();
        assertEquals(cn.brivarix.live.activity.WebActivity.class.getName(), web.getComponent().getClassName());
        // Checking the extras' string form finds the URL without depending on the name of the
        // extra key.
        assertTrue(web.getExtras().toString().contains("https://act.example/spring"));
    }

    /** The first view of that type under root. */
    static <T> T first(View root, Class<T> type) {
        // Depth-first and pre-order: root itself is checked before its children, and the first
        // match down the tree wins. The result is null when nothing matches, including for an
        // empty ViewGroup.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                T found = first(((android.view.ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void searchFindsUsersByNickname() {
        // Two nicknames contain 星河, and one of those hosts is not live.
        addRoom("星河", 10, true);
        addRoom("小星河", 10, false);
        addRoom("歌手", 10, true);
        Activity main = AppStart.launchToMain();
        main.findViewById(R.id.iv_home_search).performClick();
        Activity search = AppStart.next(main);
        assertTrue(search instanceof SearchActivity);
        EditText field = search.findViewById(R.id.et_search);

        // nothing typed: the code's toast, no request
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(search.getString(R.string.brivarix_act_search_et_error), ShadowToast.getTextOfLatestToast());

        field.setText("星河");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AutoRecyclerView results = search.findViewById(R.id.rv_search_content);
        // Both 星河 and 小星河 are listed although 小星河 is resting, so the search goes by nickname and
        // not by live state. 歌手 is left out.
        assertTrue(AppStart.waitFor(() -> rooms(results) == 2));
        List<String> texts = AppStart.visibleTexts(search);
        assertTrue(texts.contains("小星河"));
        assertFalse(texts.contains("歌手"));

        // no one matches: the server's errno 103 shows the "no user" view
        field.setText("没有这个人");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View none = search.findViewById(R.id.fl_nodata_search);
        assertTrue(AppStart.waitFor(() -> none.getVisibility() == View.VISIBLE));
        // When the no-data view shows, the result list is hidden.
        assertEquals(View.GONE, results.getVisibility());
    }

    @Test
    public void serverTabsListTheirClassificationsRooms() {
        ApiState st = ApiServer.get().state;
        synchronized (st) {
            // Two server tabs, cid 7 and cid 8. Only the first room added, 歌手甲, gets cids ["7"],
            // so 闲聊 belongs to neither tab.
            st.table(HomeEndpoints.HOME_TABS).add(new JSONObject().fluentPut("cid", 7).fluentPut("name", "唱歌"));
            st.table(HomeEndpoints.HOME_TABS).add(new JSONObject().fluentPut("cid", 8).fluentPut("name", "跳舞"));
        }
        long singer = addRoom("歌手甲", 50, true);
        st.table(HomeEndpoints.ROOMS).get(0).put("cids", JSONArray.of("7"));
        addRoom("闲聊", 80, true);
        Activity main = AppStart.launchToMain();
        assertTrue(AppStart.waitFor(() -> tab(main, "唱歌") != null && tab(main, "跳舞") != null));

        AppStart.tap(main.getWindow().getDecorView(), "唱歌");
        // 2 is a gap row plus the single room of cid 7.
        assertTrue(AppStart.waitFor(() -> rooms(tab(main, "唱歌").mPullView) == 2));
        // a gap row, then the classification's one live room
        assertEquals(singer, ((cn.brivarix.live.bean.LiveRoom) data(tab(main, "唱歌").mPullView).get(1)).rid);

        // a classification with nobody live: the code's empty notice
        AppStart.tap(main.getWindow().getDecorView(), "跳舞");
        // Cid 8 has no rooms, so the tab shows its notice text instead of rows.
        assertTrue(AppStart.waitFor(() -> tab(main, "跳舞").mNotify.getVisibility() == View.VISIBLE));
        assertEquals("当前没有主播在直播", tab(main, "跳舞").mNotify.getText().toString());
    }

    @Test
    public void aSmallVideoTabFirstInTheServerListKeepsTheTabsAfterIt() {
        ApiState st = ApiServer.get().state;
        synchronized (st) {
            // The tab of cid 100002 comes first in the server's list. The test only checks that
            // the tab after it, 唱歌, is still built.
            st.table(HomeEndpoints.HOME_TABS).add(new JSONObject().fluentPut("cid", 100002).fluentPut("name", "小视频"));
            st.table(HomeEndpoints.HOME_TABS).add(new JSONObject().fluentPut("cid", 7).fluentPut("name", "唱歌"));
        }
        addRoom("主播", 10, true);
        Activity main = AppStart.launchToMain();
        assertTrue(AppStart.waitFor(() -> tab(main, "唱歌") != null));
    }

    @Test
    public void followTabListsTheFollowedLiveRooms() {
        long followed = addRoom("关注的主播", 20, true);
        addRoom("别的主播", 90, true);
        ApiState st = ApiServer.get().state;
        synchronized (st) {
            // The follow row links the stored user's uid to the host uid of the first room added,
            // 关注的主播.
            st.table(HomeEndpoints.FOLLOWS).add(new JSONObject().fluentPut("uid", AppStart.storedUser().getLongValue("uid"))
                    .fluentPut("tuid", st.table(HomeEndpoints.ROOMS).get(0).getLongValue("uid")));
        }
        Activity main = AppStart.launchToMain();
        // The hot list is waited for first so the main screen is fully up before the 关注 tab is
        // tapped.
        assertTrue(AppStart.waitFor(() -> rooms(list(main, HotRoomsFragment.class)) == 2));
        AppStart.tap(main.getWindow().getDecorView(), "关注");
        // The lambda can capture only effectively final locals, so the one-element array lets it
        // keep the list it found for use after the wait.
        AutoRecyclerView[] follows = new AutoRecyclerView[1];
        // the followed host's live room only, then the row recommending hosts to follow (its own answer)
        assertTrue(AppStart.waitFor(() -> rooms(follows[0] = list(main, cn.brivarix.live.fragment.liverooms.AttentionFragment.class)) > 0
                && data(follows[0]).size() == 2));
        List<?> shown = data(follows[0]);
        assertEquals(followed, ((cn.brivarix.live.bean.LiveRoom) shown.get(0)).rid);
        assertTrue(shown.get(1) instanceof cn.brivarix.live.bean.UnAttention);
    }

    /** The home screen's list tab of that name (a classification the server gave), or null. */
    static HomeTabItemFragment tab(Activity main, String name) {
        // Breadth-first over the fragment tree, taking the child fragments of each added fragment.
        // A match must also have its view created and a TABNAME argument equal to name. Returning
        // null until then lets waitFor keep polling.
        List<Fragment> todo = new ArrayList<>(((FragmentActivity) main).getSupportFragmentManager().getFragments());
        while (!todo.isEmpty()) {
            Fragment f = todo.remove(0);
            if (f instanceof HomeTabItemFragment && f.isAdded() && f.getView() != null
                    && name.equals(f.getArguments().getString("TABNAME"))) {
                return (HomeTabItemFragment) f;
            }
            if (f.isAdded()) {
                todo.addAll(f.getChildFragmentManager().getFragments());
            }
        }
        return null;
    }

    @Test
    public void centreButtonOffersThePostEntries() {
        addRoom("主播", 10, true);
        Activity main = AppStart.launchToMain();
        // 1 means the hot list has its single room, so the main screen is ready for the centre
        // button.
        assertTrue(AppStart.waitFor(() -> rooms(list(main, HotRoomsFragment.class)) == 1));
        main.findViewById(R.id.tab_start_living).performClick();
        android.app.Dialog entries = AppStart.shownDialog();
        assertTrue(entries instanceof HomeVideoDialog);
        // a post: the dialog closes and the picture chooser opens
        entries.findViewById(R.id.dialog_home_entry_dongti).performClick();
        assertFalse(entries.isShowing());
        assertEquals(ChoosePicActivity.class.getName(),
                shadowOf(AppStart.app()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The room list of the home tab of that type on the screen now, or null. */
    static AutoRecyclerView list(Activity main, Class<? extends cn.brivarix.live.fragment.base.BasePullLazyFragment> type) {
        // The result is null both when no such fragment is added yet and when its view has not
        // been created. rooms turns that null into -1.
        cn.brivarix.live.fragment.base.BasePullLazyFragment f = fragment((FragmentActivity) main, type);
        return f == null || f.getView() == null ? null : f.mPullView;
    }

    @Test
    public void searchTagListsItsRooms() {
        ApiState st = ApiServer.get().state;
        synchronized (st) {
            // Tag tid 5. The first two rooms added, 登山客 and 骑行者, get tids ["5"]; 宅家 stays
            // untagged.
            st.table(HomeEndpoints.TAGS).add(new JSONObject().fluentPut("tid", 5).fluentPut("tname", "户外").fluentPut("type", 2));
        }
        long climber = addRoom("登山客", 30, true);
        long rider = addRoom("骑行者", 40, false);
        addRoom("宅家", 50, true);
        synchronized (st) {
            st.table(HomeEndpoints.ROOMS).get(0).put("tids", JSONArray.of("5"));
            st.table(HomeEndpoints.ROOMS).get(1).put("tids", JSONArray.of("5"));
        }
        Activity main = AppStart.launchToMain();
        main.findViewById(R.id.iv_home_search).performClick();
        Activity search = AppStart.next(main);
        assertTrue(AppStart.waitFor(() -> AppStart.textView(search.getWindow().getDecorView(), "户外") != null));
        AppStart.tap(search.getWindow().getDecorView(), "户外");
        Activity tagged = AppStart.next(search);
        assertTrue(tagged instanceof SearchTagLiveActivity);
        // a gap row, then the tag's rooms, the live one first; the untagged room left out
        assertTrue(AppStart.waitFor(() -> rooms(list(tagged, TagItemFragment.class)) == 3));
        List<?> shown = data(list(tagged, TagItemFragment.class));
        assertEquals(climber, ((cn.brivarix.live.bean.LiveRoom) shown.get(1)).rid);
        assertEquals(rider, ((cn.brivarix.live.bean.LiveRoom) shown.get(2)).rid);

        // a live card opens the player with this list's live rooms only (not a resident tab)
        AutoRecyclerView rows = list(tagged, TagItemFragment.class);
        int head = ((RecyclerAdapterWithHF) rows.getAdapter()).getHeadSize();
        // A view holder exists only once laid out, so the list scrolls there first. Position head
        // + 1 skips the gap row at head and lands on 登山客.
        rows.scrollToPosition(head + 1);
        AppStart.elapse(java.time.Duration.ofMillis(50));
        rows.findViewHolderForAdapterPosition(head + 1).itemView.performClick();
        JSONArray played = JSONArray.parseArray(shadowOf(AppStart.app()).getNextStartedActivity().getDataString());
        // Only the one live room of this list is passed to the player; the resting 骑行者 is left
        // out.
        assertEquals(1, played.size());
        assertEquals(climber, played.getJSONObject(0).getLongValue("mRoomId"));
    }

    /** The items a list's adapter holds. */
    static List<?> data(AutoRecyclerView list) {
        // Indices into this list are data positions. Adapter positions are these plus
        // getHeadSize(), as the clicks above use.
        return ((cn.brivarix.live.adapter.base.BaseRecyclerAdapter<?, ?>) ((RecyclerAdapterWithHF) list.getAdapter()).getAdapter()).getDataList();
    }

    /** The rows of a list, without its header and footer. */
    static int rooms(AutoRecyclerView list) {
        // A missing list or adapter yields -1 instead of throwing, so waitFor conditions simply
        // stay false until the view exists.
        RecyclerView.Adapter<?> a = list == null ? null : list.getAdapter();
        if (a == null) {
            return -1;
        }
        // The count covers every data row, including gap, banner and party rows, but not the
        // wrapper's header and footer.
        return a instanceof RecyclerAdapterWithHF ? ((RecyclerAdapterWithHF) a).getItemCountHF() : a.getItemCount();
    }

    static long addRoom(String host, int online, boolean living) {
        ApiState st = ApiServer.get().state;
        synchronized (st) {
            JSONObject user = st.addUser(host);
            long uid = user.getLongValue("uid");
            // Reading the size and adding happen under one lock, so the number is taken once per
            // row. After a clear the rooms get 9001, 9002 and so on.
            long rid = 9000 + st.table(HomeEndpoints.ROOMS).size() + 1;
            // started is online seconds before now; for example, online 999 puts the start 999 000
            // ms back. The returned rid is what tests compare with LiveRoom.rid and the player's
            // mRoomId.
            st.table(HomeEndpoints.ROOMS).add(new JSONObject().fluentPut("rid", rid).fluentPut("uid", uid)
                    .fluentPut("title", host + "的直播间").fluentPut("isliving", living ? 1 : 0)
                    .fluentPut("online", online).fluentPut("started", System.currentTimeMillis() - online * 1000L));
            return rid;
        }
    }

    /**
     * Breadth-first like tab, returning the first added fragment of the type. Children are
     * searched only under added fragments.
     */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        List<Fragment> todo = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        while (!todo.isEmpty()) {
            Fragment f = todo.remove(0);
            if (type.isInstance(f) && f.isAdded()) {
                return type.cast(f);
            }
            if (f.isAdded()) {
                todo.addAll(f.getChildFragmentManager().getFragments());
            }
        }
        return null;
    }
}
