package com.evvovo.brivarix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson2.JSONObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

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
import cn.brivarix.live.bean.User;
import cn.brivarix.live.fragment.HomeFragment;
import cn.brivarix.live.fragment.HomeTabDynamicFragment;
import cn.brivarix.live.fragment.HomeTabMessageFragment;
import cn.brivarix.live.fragment.UserCenterPageFragment;
import cn.brivarix.live.main.MainActivity;
import cn.brivarix.live.module.home.dialog.HomeVideoDialog;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;
import cn.brivarix.live.util.SPConfigUtil;

/**
 * A start with the consent given and a logged-in user kept from an earlier session: Splash asks
 * the configuration and the theme, then opens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class StoredUserStartTest {

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    @Test
    public void aStoredUserStartsToTheMainScreenWithItsTabs() {
        // Taken before the launch so that received(path, start) counts only this start's requests,
        // not those of earlier tests against the same server.
        long start = System.currentTimeMillis();
        JSONObject user = AppStart.storedUser();
        // The server's current token for the stored user, compared below with the one the
        // configuration request carried.
        String token = ApiServer.get().state.tokenOf(user.getLongValue("uid"));

        Activity main = AppStart.launchToMain();

        assertTrue(main instanceof MainActivity);
        // Splash asked the configuration and the theme as the stored user
        List<ApiServer.Request> conf = ApiServer.get().received("cgi-bin/get_global_conf", start);
        assertFalse(conf.isEmpty());
        // The first configuration request since the start must carry the stored user's uid and
        // token, which shows Splash used the kept session rather than asking anonymously.
        assertEquals(user.getLongValue("uid"), conf.get(0).uid());
        assertEquals(token, conf.get(0).token());
        assertFalse(ApiServer.get().received("v1/liveroom/ui_config", start).isEmpty());
        // the user's IM account is logged in
        assertTrue(AppStart.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED));
        // the home tab is shown with its room lists, under the bottom bar
        List<String> texts = AppStart.visibleTexts(main);
        // The list itself is the failure message, so a missing tab title shows what was on screen
        // instead.
        assertTrue(texts.toString(), texts.containsAll(List.of("关注", "热门", "首页", "消息", "开播", "动态", "我的")));
        // Exactly one visible fragment is expected: a second visible fragment would make the list
        // differ too.
        assertEquals(List.of(HomeFragment.class), fragmentTypes(main));
    }

    @Test
    public void eachTabShowsItsPage() {
        Activity main = AppStart.launchToMain();

        // tap returns the visible fragment classes after the click has been processed, so each
        // line checks that the tab swaps to exactly that one page.
        assertEquals(List.of(HomeTabMessageFragment.class), tap(main, R.id.tab_message));
        assertEquals(List.of(HomeTabDynamicFragment.class), tap(main, R.id.tab_dynamic));
        assertTrue(AppStart.visibleTexts(main).containsAll(List.of("关注", "主播", "最新", "发布")));
        assertEquals(List.of(UserCenterPageFragment.class), tap(main, R.id.tab_mine));
        assertTrue(AppStart.visibleTexts(main).containsAll(List.of("关注", "粉丝", "好友", "签到")));
        assertEquals(List.of(HomeFragment.class), tap(main, R.id.tab_home));
    }

    @Test
    public void theCentreButtonOffersWhatToStart() {
        Activity main = AppStart.launchToMain();

        main.findViewById(R.id.tab_start_living).performClick();
        // Lets the click's posted work run, so the dialog is shown before shownDialog is asked.
        AppStart.idle();

        Dialog dialog = AppStart.shownDialog();
        assertTrue(dialog instanceof HomeVideoDialog);
        // List equality also checks the order of the texts, not just their presence.
        assertEquals(List.of("开播", "派对", "动态", "视频", "关闭"), AppStart.visibleTexts(dialog.getWindow().getDecorView()));
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void startingAgainWhileTheMainScreenRunsOpensNoSecondOne() {
        AppStart.launchToMain();

        Activity splash = AppStart.launch();

        // The second Splash finishes itself, and a null next started activity means it queued no
        // new main screen either.
        assertTrue(splash.isFinishing());
        assertEquals(null, org.robolectric.Shadows.shadowOf(AppStart.app()).getNextStartedActivity());
    }

    @Test
    public void backOnTheMainScreenFirstAsksForASecondBack() {
        Activity main = AppStart.launchToMain();

        // A single back press is expected only to warn, leaving the activity running.
        main.onBackPressed();

        assertFalse(main.isFinishing());
        assertEquals("再按一次退出", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aHomepageLinkTheAppIsStartedWithOpensItsTab() {
        // type 1 is the follow tab (index 0), else the hot tab (1) is shown first
        Activity main = AppStart.next(AppStart.launch("brivarix://homepage?type=1"));

        androidx.viewpager.widget.ViewPager pages = main.findViewById(R.id.fragment_home_viewpager);
        assertEquals(0, pages.getCurrentItem());
    }

    @Test
    public void theServersAuditModeLeavesOutTheLiveTab() {
        // Replaces the default configuration answer for this launch with one that sets only the
        // audit flag.
        ApiServer.get().state.values.put(StartEndpoints.GLOBAL_CONF, new JSONObject().fluentPut("androidAudit", true));
        try {
            Activity main = AppStart.launchToMain();

            // The home tab is hidden while the message tab stays, so the check tells audit mode
            // from a bottom bar that failed to show.
            assertEquals(View.GONE, main.findViewById(R.id.tab_home).getVisibility());
            assertEquals(View.VISIBLE, main.findViewById(R.id.tab_message).getVisibility());
        } finally {
            ApiServer.get().state.values.remove(StartEndpoints.GLOBAL_CONF);
        }
    }

    @Test
    public void theThemeTheServerSetsIsKept() {
        long now = System.currentTimeMillis();
        // This window began one minute ago and ends in an hour, so it contains now; the next one
        // ran from two hours ago to one hour ago, so it is over.
        JSONObject bar = new JSONObject().fluentPut("bgColor", "#FFEEF0").fluentPut("start", now - 60_000).fluentPut("end", now + 3_600_000);
        JSONObject ended = new JSONObject().fluentPut("bgColor", "#000000").fluentPut("start", now - 7_200_000).fluentPut("end", now - 3_600_000);
        ApiServer.get().state.values.put(StartEndpoints.APP_THEME, new JSONObject().fluentPut("statusBar", bar).fluentPut("tabBar", ended));
        try {
            AppStart.launchToMain();

            // The theme is kept after the answer arrives, not during the launch, hence the wait
            // until the stored string is no longer empty.
            assertTrue(AppStart.waitFor(() -> !SPConfigUtil.load("SP_APP_THEME").isEmpty()));
            JSONObject kept = JSONObject.parseObject(SPConfigUtil.load("SP_APP_THEME"));
            assertEquals("#FFEEF0", kept.getJSONObject("statusBar").getString("bgColor"));
            // a part whose time is over is not sent
            assertFalse(kept.containsKey("tabBar") && kept.get("tabBar") != null);
        } finally {
            ApiServer.get().state.values.remove(StartEndpoints.APP_THEME);
        }
    }

    @Test
    public void aKeptThemeColoursTheBottomBarWithinItsTime() {
        long now = System.currentTimeMillis();
        // A window from one minute ago to an hour ahead, which the launch's current time falls
        // within.
        keepBottomBarTheme("#FFEEF0", now - 60_000, now + 3_600_000);

        // 0xFFFFEEF0 is the kept "#FFEEF0" with full alpha, as a six-digit colour string is read
        // as opaque.
        assertEquals(0xFFFFEEF0, bottomColour(AppStart.launchToMain()));
    }

    @Test
    public void aKeptThemeWhoseTimeIsOverIsNotApplied() {
        long now = System.currentTimeMillis();
        // A window that ended an hour ago, so the kept colour must be ignored.
        keepBottomBarTheme("#FFEEF0", now - 7_200_000, now - 3_600_000);

        // Opaque white is the bar's colour when no kept theme applies.
        assertEquals(0xFFFFFFFF, bottomColour(AppStart.launchToMain()));
    }

    /** A theme kept from an earlier start (the server sends none now). */
    private static void keepBottomBarTheme(String colour, long start, long end) {
        // Written before the launch in the same shape as the server's theme answer (bgColor,
        // start, end), under the key the theme test above reads back.
        JSONObject bar = new JSONObject().fluentPut("bgColor", colour).fluentPut("start", start).fluentPut("end", end);
        SPConfigUtil.saveCommit("SP_APP_THEME", new JSONObject().fluentPut("bottomNavigationBar", bar).toJSONString());
    }

    private static int bottomColour(Activity main) {
        // Expects the bar's background to be a plain ColorDrawable; any other drawable would fail
        // the cast.
        return ((android.graphics.drawable.ColorDrawable) main.findViewById(R.id.rl_bottom).getBackground()).getColor();
    }

    @Test
    public void theHeartbeatTellsTheServerWhereTheUserIs() {
        // The uid the presence rows are matched against.
        long uid = AppStart.storedUser().getLongValue("uid");
        // the server wants a beat every 5 s at the default place (100)
        ApiServer.get().state.values.put(StartEndpoints.GLOBAL_CONF, new JSONObject().fluentPut("heartbeat", "{\"100\":5}"));
        try {
            Activity main = AppStart.launchToMain();

            // in the app (2), on no room, at the default place (100)
            assertTrue(AppStart.waitFor(() -> presence(uid) != null && presence(uid).getIntValue("type") == 2));
            assertEquals(100, presence(uid).getIntValue("location"));
            assertEquals(0, presence(uid).getLongValue("rid"));

            // the user switches to another app: the next beat (at most 5 s later) says the app is in the background (1)
            AppStart.background(main);
            // Five seconds is one full beat interval, so at least one beat falls after the move to
            // the background.
            AppStart.elapse(java.time.Duration.ofSeconds(5));
            assertTrue(AppStart.waitFor(() -> presence(uid).getIntValue("type") == 1));
        } finally {
            ApiServer.get().state.values.remove(StartEndpoints.GLOBAL_CONF);
        }
    }

    private static JSONObject presence(long uid) {
        // Holds the state's monitor while scanning, so the table is not walked while another
        // thread holding the same lock changes it.
        synchronized (ApiServer.get().state) {
            for (JSONObject row : ApiServer.get().state.table(StartEndpoints.PRESENCE)) {
                if (row.getLongValue("uid") == uid) {
                    return row;
                }
            }
        }
        // Null until the first beat has been recorded, which is why the wait above checks for null
        // before reading the type.
        return null;
    }

    @Test
    public void aLoginTheServerNoLongerKnowsGoesBackToTheLoginScreen() {
        // Put here, the newer token replaces the server's one, so the token kept on the device no
        // longer matches.
        JSONObject user = AppStart.storedUser();
        // the user logged in somewhere else since: the stored token is out of date
        ApiServer.get().state.tokens.put(user.getLongValue("uid"), "a-newer-token");

        Activity splash = AppStart.launch();
        Activity next = AppStart.next(splash);
        // Splash may open the main screen before the rejected session sends the user back; the
        // loop skips any main screens to reach the screen after them.
        while (next instanceof MainActivity) {
            next = AppStart.next(next);
        }

        assertTrue(String.valueOf(next), next instanceof PreLoginActivity);
        // A local uid of 0 and an empty stored user show the kept session was cleared, not just
        // left behind.
        assertEquals(0, User.getLocalUid());
        assertTrue(SPConfigUtil.load("SP_USER").isEmpty());
    }

    /**
     * Clicks the tab, runs the posted work, then reports which fragment classes are visible.
     */
    private static List<Class<?>> tap(Activity main, int tabId) {
        main.findViewById(tabId).performClick();
        AppStart.idle();
        return fragmentTypes(main);
    }

    /**
     * The classes of the fragments AppStart reports visible, in its order; the activity must be a
     * FragmentActivity for the cast.
     */
    private static List<Class<?>> fragmentTypes(Activity activity) {
        List<Class<?>> types = new java.util.ArrayList<>();
        for (Fragment f : AppStart.visibleFragments((FragmentActivity) activity)) {
            types.add(f.getClass());
        }
        return types;
    }
}
