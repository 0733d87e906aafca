/*
 * Exercises the home screen's dynamic tab against posts, follows and banners seeded in the API
 * server's tables. post adds a new user and a post by them dated the given number of minutes back.
 * followedPage makes the stored user follow that author, opens the tab, and waits until the post
 * shows and the list's refresh has settled, then returns the decor view. Views are found through
 * shown and textView, which match only what is on screen because other pages reuse the same ids.
 * The server's received requests and tables are then checked for likes, deletes, pull-to-refresh
 * and banner taps.
 */
package cn.brivarix.live.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;


import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

import apiserver.ApiServer;
import apiserver.ApiState;
import apiserver.UiKitEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.ui.widget.AutoRecyclerView;
import cn.brivarix.live.testing.StoredUserApplication;

/** The dynamic tab: its post lists (the kit's adapters, pull-to-refresh list and banner). */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class DynamicFeedTest {

    @BeforeClass
    public static void api() throws IOException {
        // Starts the shared API server once for the class.
        AppStart.server();
    }

    /** A post by a new user, written minutesAgo minutes ago. */
    private static long post(String author, String content, int minutesAgo) {
        // Same as the four-argument form, with no pictures.
        return post(author, content, minutesAgo, null);
    }

    /**
     * Adds a user named author and a post by them under the state lock, and returns the new user's
     * uid. The post id is the table size plus one, and ctime is now minus minutesAgo minutes (5
     * gives 300000 ms earlier). pictures is a ';'-joined list of URLs or null, and likers starts
     * empty.
     */
    private static long post(String author, String content, int minutesAgo, String pictures) {
        ApiState state = ApiServer.get().state;
        synchronized (state) {
            JSONObject user = state.addUser(author);
            List<JSONObject> posts = state.table(UiKitEndpoints.POSTS);
            posts.add(new JSONObject().fluentPut("id", posts.size() + 1).fluentPut("uid", user.getLongValue("uid"))
                    .fluentPut("content", content).fluentPut("ctime", System.currentTimeMillis() - minutesAgo * 60_000L)
                    .fluentPut("pictureUrl", pictures).fluentPut("likers", new JSONArray()));
            return user.getLongValue("uid");
        }
    }

    @Test
    public void theFollowedUsersPostsAreListed() {
        long bob = post("Bob", "今天的直播真开心", 5);
        // Carol is never followed, so her post must not appear on the followed page.
        post("Carol", "不关注的人的动态", 3);

        // the first page, 关注: the followed author's post with its name and actions; no one else's
        List<String> texts = AppStart.visibleTexts(followedPage(bob, "今天的直播真开心"));
        assertTrue(texts.toString(), texts.containsAll(List.of("Bob", "点赞", "评论", "分享")));
        assertFalse(texts.contains("不关注的人的动态"));
    }

    /** The main screen on the dynamic tab, its first page (关注) loaded with a post of a followed user. */
    private static View followedPage(long author, String content) {
        // The stored user's uid, which becomes the follower in the FOLLOWS row added next.
        long me = AppStart.storedUser().getLongValue("uid");
        synchronized (ApiServer.get().state) {
            ApiServer.get().state.table(UiKitEndpoints.FOLLOWS).add(new JSONObject().fluentPut("uid", me).fluentPut("tuid", author));
        }
        Activity main = AppStart.launchToMain();
        main.findViewById(R.id.tab_dynamic).performClick();
        // The test fails if the post never becomes visible.
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(main).contains(content)));
        // the page's loads on entry (it is shown and made visible: two) end and its header closes
        long end = System.currentTimeMillis() + 1500;
        // Moves the clock in 100 ms steps until at least 1500 ms of wall time have passed and the
        // visible pull list reports no refresh; the wait's result is not asserted.
        AppStart.waitFor(() -> {
            AppStart.elapse(java.time.Duration.ofMillis(100));
            AutoRecyclerView list = shown(main.getWindow().getDecorView(), R.id.base_pullview);
            return System.currentTimeMillis() > end && list.isNoneRefreshState();
        });
        return main.getWindow().getDecorView();
    }

    /** The view with that id the user sees on the screen (other pages hold the same ids). */
    private static <T extends View> T shown(View root, int id) {
        if (root.getId() == id && root.getGlobalVisibleRect(new android.graphics.Rect())) {
            return (T) root;
        }
        if (root instanceof android.view.ViewGroup && root.getVisibility() == View.VISIBLE) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = shown(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aLikeCountsAtOnceAndReachesTheServerOnce() {
        long bob = post("Bob", "喜欢这条", 5);
        View page = followedPage(bob, "喜欢这条");
        // The like label reads 点赞 while the post has no likes.
        TextView count = shown(page, R.id.tv_dynamic_item_like);
        assertEquals("点赞", count.getText().toString());

        shown(page, R.id.dynamic_item_like).performClick();
        // The count changes at once, without waiting for the server.
        assertEquals("1", count.getText().toString());
        long me = AppStart.storedUser().getLongValue("uid");
        // Waits until the stored user's uid is in the post's likers array on the server.
        assertTrue(AppStart.waitFor(() -> likers("喜欢这条").contains(me)));

        // a liked post ignores a second tap
        shown(page, R.id.dynamic_item_like).performClick();
        assertEquals("1", count.getText().toString());
        // Exactly one like_posts request from this user, so the second tap sent nothing.
        assertEquals(1, ApiServer.get().received("v1/user/like_posts").stream()
                .filter(r -> r.uid() == me).count());
    }

    /**
     * Returns the likers array of the first post with this content, or null if no post has it.
     */
    private static JSONArray likers(String content) {
        synchronized (ApiServer.get().state) {
            for (JSONObject p : ApiServer.get().state.table(UiKitEndpoints.POSTS)) {
                if (content.equals(p.getString("content"))) {
                    return p.getJSONArray("likers");
                }
            }
        }
        return null;
    }

    /** One's own post: its row's more button offers 删除 (the sheet's operation row); confirmed, the server deletes it. */
    @Test
    public void onesOwnPostIsDeletedFromItsRow() {
        long bob = post("Bob", "旧照片", 5);
        JSONObject mine;
        synchronized (ApiServer.get().state) {
            // The post is given to the stored user so that its row offers deletion; mine is the
            // table's own row, which the final check looks for.
            mine = ApiServer.get().state.table(UiKitEndpoints.POSTS).stream().filter(p -> "旧照片".equals(p.getString("content"))).findFirst().get();
            mine.put("uid", AppStart.storedUser().getLongValue("uid"));
        }
        View row = AppStart.textView(followedPage(bob, "旧照片"), "旧照片");
        // Climbs from the post's text up to the row that is a direct child of the RecyclerView.
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.dynamic_item_operation).performClick();
        AppStart.idle();
        Dialog sheet = AppStart.shownDialog();
        assertEquals(List.of("删除", "取消"), AppStart.visibleTexts(sheet.getWindow().getDecorView()));
        AppStart.tap(sheet.getWindow().getDecorView(), "删除");
        // Accepts the confirmation dialog that follows 删除.
        AppStart.shownDialog().findViewById(R.id.tv_unbind_ok).performClick();

        assertTrue(AppStart.waitFor(() -> !ApiServer.get().received("v1/user/delete_posts").isEmpty()));
        // The delete request carries the post's id as pid.
        assertEquals(mine.getIntValue("id"), ApiServer.get().received("v1/user/delete_posts").get(0).data().getIntValue("pid"));
        assertTrue(AppStart.waitFor(() -> !ApiServer.get().state.table(UiKitEndpoints.POSTS).contains(mine)));
    }

    @Test
    public void aPostsPictureOpensTheViewerAtThatPicture() {
        // Base URL from the brivarix.api.base system property, used to build the picture URLs.
        String base = System.getProperty("brivarix.api.base");
        // Two picture URLs joined by ';' give the grid two cells.
        long bob = post("Bob", "两张照片", 5, base + "pic/a.png;" + base + "pic/b.png");
        View page = followedPage(bob, "两张照片");
        android.widget.GridView grid = shown(page, R.id.images_show);
        assertEquals(2, grid.getAdapter().getCount());

        // Taps the second cell, so the viewer must open at 2/2.
        shown(grid.getChildAt(1), R.id.image).performClick();
        AppStart.idle();

        Dialog viewer = AppStart.shownDialog();
        assertTrue(AppStart.visibleTexts(viewer.getWindow().getDecorView()).contains("2/2"));
        // more: the kit's item sheet offers saving, cancel closes it
        viewer.findViewById(R.id.iv_more).performClick();
        AppStart.idle();
        Dialog sheet = AppStart.shownDialog();
        assertTrue(AppStart.visibleTexts(sheet.getWindow().getDecorView()).contains("保存到相册"));
        // back closes the viewer
        viewer.findViewById(R.id.iv_back).performClick();
        // A second passes so the viewer's dismissal completes before isShowing is checked.
        AppStart.elapse(java.time.Duration.ofSeconds(1));
        assertFalse(viewer.isShowing());
    }

    /** The user pulls the list down from its top and lets go. */
    private static void pullDown(View list) {
        // Sends a down at y 10, then moves every 30 px down to y 900 with event times offset by
        // the same amount, then an up at 1000 ms; every event is at x 100 and shares one down
        // time.
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 900; y += 30) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 900, 0));
    }

    @Test
    public void pullingDownFetchesThePostsNewerThanTheLastSeen() {
        long bob = post("Bob", "第一条", 10);
        View page = followedPage(bob, "第一条");
        long seen;
        synchronized (ApiServer.get().state) {
            List<JSONObject> posts = ApiServer.get().state.table(UiKitEndpoints.POSTS);
            // seen is the ctime of the last post in the table, the one the list showed, read
            // before the newer post is added.
            seen = posts.get(posts.size() - 1).getLongValue("ctime");
            posts.add(new JSONObject().fluentPut("id", posts.size() + 1).fluentPut("uid", bob)
                    .fluentPut("content", "第二条").fluentPut("ctime", System.currentTimeMillis()));
        }
        // Requests received before this moment are skipped when the refresh request is read.
        long start = System.currentTimeMillis();

        pullDown(shown(page, R.id.base_pullview));

        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(page).contains("第二条")));
        // the newest page, asked with the time of the newest post the list had shown
        JSONObject sent = ApiServer.get().received("v1/community/get_community_post", start).get(0).data();
        // The refresh asks for page 1, and its recentTime must equal the ctime the list had shown.
        assertEquals(1, sent.getIntValue("page_num"));
        assertEquals(seen, sent.getLongValue("recentTime"));
    }

    @Test
    public void theNewestPageShowsTheBannersAndABannerOpensItsPage() {
        // The page the banner must open in WebActivity.
        String target = System.getProperty("brivarix.api.base") + "activity/spring.html";
        synchronized (ApiServer.get().state) {
            ApiServer.get().state.table(UiKitEndpoints.BANNERS).add(new JSONObject().fluentPut("type", 0)
                    .fluentPut("img", System.getProperty("brivarix.api.base") + "pic/banner.png").fluentPut("target", target).fluentPut("jump", 0));
        }
        post("Dora", "最新的一条", 1);
        Activity main = AppStart.launchToMain();
        main.findViewById(R.id.tab_dynamic).performClick();
        AppStart.idle();
        // Switches the dynamic tab's pager to the 最新 page.
        textView(main.getWindow().getDecorView(), "最新").performClick();

        // the frames drawn while the pager scrolls to the page
        HomeTabDynamicFragment tabs = (HomeTabDynamicFragment) AppStart.visibleFragments((androidx.fragment.app.FragmentActivity) main).get(0);
        // Sixty 16 ms steps, 960 ms in all, each followed by computeScroll so the pager's scroll
        // advances as frames would advance it.
        for (int i = 0; i < 60; i++) {
            AppStart.elapse(java.time.Duration.ofMillis(16));
            tabs.viewpager.computeScroll();
        }

        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(main).contains("最新的一条")));
        // the banner row above the posts; the user taps its page
        View picture = shown(shown(main.getWindow().getDecorView(), R.id.cb_banner), R.id.live_adapter_img_id);
        ((View) picture.getParent()).performClick();

        // The banner tap must start WebActivity with the target passed as WEB_URL.
        android.content.Intent started = org.robolectric.Shadows.shadowOf(AppStart.app()).getNextStartedActivity();
        assertEquals(cn.brivarix.live.activity.WebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(target, started.getStringExtra(cn.brivarix.live.activity.WebActivity.WEB_URL));
    }

    /**
     * Like shown, but matches a TextView whose text equals the given text exactly and descends
     * into groups whatever their visibility; it returns the first visible match depth-first, else
     * null.
     */
    private static TextView textView(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.getGlobalVisibleRect(new android.graphics.Rect())) {
            return (TextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = textView(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
