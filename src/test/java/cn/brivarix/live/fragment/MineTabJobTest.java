/*
 * Robolectric tests that start the app, open the Mine tab, and check what it shows and where its
 * entries lead. Each test first writes users, follow rows or configuration into the ApiServer
 * state, then launches the main activity and clicks the tab. It waits until the expected texts are
 * visible, then follows a click into the next activity. The checks read either that activity's
 * texts and intent or rows the server recorded.
 */
package cn.brivarix.live.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.List;

import apiserver.ApiServer;
import apiserver.StartEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.module.chat.ChatDetailActivity;
import cn.brivarix.live.module.friend.activity.FriendActivity;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;

/**
 * The Mine tab from the app's start: the logged-in user's follow, fan and friend counts from the
 * API stand-in; each count opens its list (FriendActivity), paged from the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class MineTabJobTest {

    /**
     * Runs once for the class, so every test shares one server. State written into
     * ApiServer.get().state stays for later tests, which is why the tile test removes its
     * configuration in a finally block.
     */
    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    /**
     * Adds a follow row in which uid is the follower and tuid is the followed user, so follow(bob,
     * me) makes Bob one of my fans. getLongValue gives 0 for a missing uid.
     */
    static void follow(JSONObject a, JSONObject b) {
        ApiServer.get().state.table("follows").add(new JSONObject()
                .fluentPut("uid", a.getLongValue("uid")).fluentPut("tuid", b.getLongValue("uid")));
    }

    /** The visible texts between a label and the next: the count shown before it. */
    private static String countBefore(List<String> texts, String label) {
        // Assumes the count is the visible text just before its label. A missing label gives
        // indexOf -1, and get(-2) then throws, which is why the wait below checks contains("好友")
        // first.
        return texts.get(texts.indexOf(label) - 1);
    }

    @Test
    public void theCountsShowAndOpenTheirLists() {
        JSONObject me = AppStart.storedUser();
        JSONObject bob = ApiServer.get().state.addUser("Bob");
        JSONObject carol = ApiServer.get().state.addUser("Carol");
        JSONObject dave = ApiServer.get().state.addUser("Dave");
        follow(me, bob);
        follow(me, carol);
        follow(bob, me);
        follow(dave, me);
        // The follows are written before launch so the first profile request already counts them.
        Activity main = AppStart.launchToMain();

        main.findViewById(R.id.tab_mine).performClick();
        // the counts come in two answers (profile, tags): wait for both
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(main).contains("好友")
                && "1".equals(countBefore(AppStart.visibleTexts(main), "好友"))
                && "2".equals(countBefore(AppStart.visibleTexts(main), "粉丝"))));
        // One list is read after the wait so both assertions check the same snapshot.
        List<String> mine = AppStart.visibleTexts(main);
        assertEquals("2", countBefore(mine, "关注"));
        assertEquals("2", countBefore(mine, "粉丝"));

        // fans: Bob follows back (mutual), Dave not yet (follow back offered)
        main.findViewById(R.id.tv_fan_tip).performClick();
        // The click only starts an activity; AppStart.next gives the activity main started so its
        // views can be read.
        Activity fans = AppStart.next(main);
        assertTrue(fans instanceof FriendActivity);
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(fans).containsAll(List.of("Dave", "回关", "Bob", "互相关注"))));
        // Carol is only followed by me, so she must not appear among the fans.
        assertFalse(AppStart.visibleTexts(fans).contains("Carol"));
        // The fans page is closed before the friends entry is clicked on the same main activity.
        fans.findViewById(R.id.iv_back).performClick();
        AppStart.close(fans);

        // friends: only the mutual follow
        main.findViewById(R.id.tv_friend_tip).performClick();
        Activity friends = AppStart.next(main);
        // The friend list is checked to hold Bob only, the one mutual follow.
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(friends).contains("Bob")));
        assertFalse(AppStart.visibleTexts(friends).contains("Dave"));
        assertFalse(AppStart.visibleTexts(friends).contains("Carol"));
    }

    @Test
    public void followingBackAFanFromTheListMakesAFriend() {
        JSONObject me = AppStart.storedUser();
        JSONObject erin = ApiServer.get().state.addUser("Erin");
        follow(erin, me);
        Activity main = AppStart.launchToMain();
        main.findViewById(R.id.tab_mine).performClick();
        assertTrue(AppStart.waitFor(() -> "1".equals(countBefore(AppStart.visibleTexts(main), "粉丝"))));
        main.findViewById(R.id.tv_fan_tip).performClick();
        Activity fans = AppStart.next(main);
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(fans).contains("回关")));

        ((View) AppStart.textView(fans.getWindow().getDecorView(), "回关").getParent()).performClick();

        // The label change alone could be local to the page, so the next check also looks for the
        // row uid = me, tuid = Erin in the server's follows table.
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(fans).contains("互相关注")));
        assertTrue(ApiServer.get().state.table("follows").stream().anyMatch(f ->
                f.getLongValue("uid") == me.getLongValue("uid") && f.getLongValue("tuid") == erin.getLongValue("uid")));
    }

    /** Mine → 我的收入: the income page the server's configuration names (the stand-in's own page). */
    @Test
    public void myIncomeOpensTheIncomePage() throws IOException {
        Activity main = AppStart.launchToMain();
        main.findViewById(R.id.tab_mine).performClick();
        // "认证：" is used as the sign that the Mine page has loaded before its entries are clicked.
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(main).contains("认证：")));

        main.findViewById(R.id.brivarix_item_userpage_myincome).performClick();
        Activity web = AppStart.next(main);
        // The activity is the message, so a failure names what actually opened.
        assertTrue(String.valueOf(web), web instanceof cn.brivarix.live.activity.WebActivity);
        String url = web.getIntent().getStringExtra(cn.brivarix.live.activity.WebActivity.WEB_URL);
        // The URL is built from the server's base URL, so the same server must serve the page
        // fetched below.
        assertEquals(ApiServer.get().baseUrl() + "h5/income", url);
        // Fetches the page over HTTP and checks its body, read as UTF-8, for the income title.
        // Try-with-resources closes the stream.
        try (java.io.InputStream page = new java.net.URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("我的收入"));
        }
    }

    /** Mine's activity tiles, as the server's configuration lists them: each tile is one icon over one title. */
    @Test
    public void eachActivityTileShowsOneIconAndOneTitle() {
        // GLOBAL_CONF holds exactly one userCenterBannerAction entry, so exactly one tile is
        // expected.
        ApiServer.get().state.values.put(StartEndpoints.GLOBAL_CONF, JSONObject.of("userCenterBannerAction",
                JSONArray.of(JSONObject.of("title", "活动中心", "icon", ApiServer.get().baseUrl() + "res/act.png",
                        "url", ApiServer.get().baseUrl() + "h5/task", "type", 0))));
        // The finally block removes the configuration even when an assertion fails, so later tests
        // see no tile.
        try {
            Activity main = AppStart.launchToMain();
            main.findViewById(R.id.tab_mine).performClick();
            assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(main).contains("活动中心")));

            // Child views are counted by id, so a tile that holds two titles or two icons fails
            // even though the text is visible.
            ViewGroup tiles = main.findViewById(R.id.fl_action);
            assertEquals(1, tiles.getChildCount());
            ViewGroup tile = (ViewGroup) tiles.getChildAt(0);
            int titles = 0;
            int icons = 0;
            for (int i = 0; i < tile.getChildCount(); i++) {
                int id = tile.getChildAt(i).getId();
                titles += id == R.id.brivarix_tv_userpage_title ? 1 : 0;
                icons += id == R.id.brivarix_iv_userpage_drawable ? 1 : 0;
            }
            assertEquals(1, titles);
            assertEquals(1, icons);
        } finally {
            ApiServer.get().state.values.remove(StartEndpoints.GLOBAL_CONF);
        }
    }

    /** Mine → 反馈: the chat with the customer-service account that the server's configuration names. */
    @Test
    public void feedbackOpensTheCustomerServiceChat() {
        JSONObject service = ApiServer.get().state.addUser("客服小爱");
        // kefunetid is the added user's netid, so the chat that opens must show that user's name.
        ApiServer.get().state.values.put(StartEndpoints.GLOBAL_CONF, JSONObject.of("kefunetid", service.getString("netid")));
        Activity main = AppStart.launchToMain();
        main.findViewById(R.id.tab_mine).performClick();
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(main).contains("认证：")));

        main.findViewById(R.id.brivarix_item_kefu).performClick();
        Activity chat = AppStart.next(main);
        assertTrue(chat instanceof ChatDetailActivity);
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(chat).contains("客服小爱")));
    }

    /**
     * Mine → the avatar → "from the album": a placed picture (800×600) comes back from the picker,
     * ClipImageActivity cuts its centre square and uploads it (OSS stand-in), and the profile's
     * head becomes the uploaded picture (mod_user_info).
     */
    @Test
    public void aPictureFromTheAlbumBecomesTheAvatar() throws Exception {
        Activity main = AppStart.launchToMain();
        main.findViewById(R.id.tab_mine).performClick();
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(main).contains(AppStart.storedUserName)));
        // The picture is written into the app's cache directory so the picker result can point at
        // it with a file URI.
        java.io.File picture = new java.io.File(main.getCacheDir(), "me.png");
        android.graphics.Bitmap placed = android.graphics.Bitmap.createBitmap(800, 600, android.graphics.Bitmap.Config.ARGB_8888);
        // Fills the bitmap with one opaque colour; PNG is lossless, so the quality argument of 100
        // has no effect.
        placed.eraseColor(0xFF3366CC);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            placed.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }

        main.findViewById(R.id.iv_avatar).performClick();
        // The avatar click shows a dialog; idling lets it appear before its gallery button is
        // clicked.
        AppStart.idle();
        AppStart.shownDialog().findViewById(R.id.brivarix_btn_photo_gallery).performClick();
        AppStart.idle();
        org.robolectric.shadows.ShadowActivity shadowMain = org.robolectric.Shadows.shadowOf(main);
        // Robolectric records intents started for a result instead of running them, so the
        // picker's intent is taken and answered by hand.
        android.content.Intent pick = shadowMain.getNextStartedActivityForResult().intent;
        shadowMain.receiveResult(pick, Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(picture)));
        AppStart.idle();
        // Handling the picked picture makes main start the clip activity for a result; Robolectric
        // does not launch it, so the test starts it from that intent.
        android.content.Intent clipIntent = shadowMain.getNextStartedActivityForResult().intent;
        Activity clip = AppStart.start(clipIntent);
        clip.findViewById(R.id.clip).performClick();
        // The clip page finishes once its cut and upload are done, so isFinishing marks the point
        // where its result is set.
        assertTrue(AppStart.waitFor(clip::isFinishing));
        org.robolectric.shadows.ShadowActivity shadowClip = org.robolectric.Shadows.shadowOf(clip);
        // The clip's result code and intent are handed back to main by hand, as Robolectric does
        // not route them.
        shadowMain.receiveResult(clipIntent, shadowClip.getResultCode(), shadowClip.getResultIntent());

        JSONObject me = AppStart.storedUser();
        // The user's head is null until the app has sent the uploaded picture's address to the
        // server.
        assertTrue(AppStart.waitFor(() -> me.getString("head") != null));
        // Finds the stored OSS object whose key ends the head URL; get() throws if no upload
        // matches.
        JSONObject object = ApiServer.get().state.table("oss_objects").stream()
                .filter(o -> me.getString("head").endsWith(o.getString("key"))).findFirst().get();
        // The uploaded bytes are kept in values under "bucket/key".
        byte[] stored = (byte[]) ApiServer.get().state.values.get(object.getString("bucket") + "/" + object.getString("key"));
        android.graphics.Bitmap avatar = android.graphics.BitmapFactory.decodeByteArray(stored, 0, stored.length);
        // The centre square of 800×600 has side min(800, 600) = 600, so a 600×600 result shows the
        // cut was made before upload.
        assertEquals(600, avatar.getWidth());
        assertEquals(600, avatar.getHeight());
    }
}
