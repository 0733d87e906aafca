/*
 * Tests the home screen's square tab against the ApiServer state: anchors seeded by anchor, a
 * marquee row, and tabs either from the built-in getHomePage endpoint or from a wrapper put in its
 * place. launchToSquare adds a home tab, launches the app and swipes the home pager to the square
 * page; every test starts there. serverTabs and homePage swap the getHomePage endpoint and hand
 * back the original, which each test puts back in a finally block. find looks for the filter sheet
 * through nested fragment managers. After each test the three tables filled here are removed.
 */
package cn.brivarix.live.module.onebyone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import apiserver.OneByOneEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;

/** The home screen's square tab (OneByOneMainFragment): the stand-in's anchors and marquee. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class SquareJobTest {

    @BeforeClass
    public static void api() throws IOException {
        // The API server is started once for the class.
        AppStart.server();
    }

    @After
    public void clear() {
        ApiState st = ApiServer.get().state;
        synchronized (st) {
            // Removes the three tables this class fills, so rows do not carry over into the next
            // test.
            st.tables.remove(HomeEndpoints.HOME_TABS);
            st.tables.remove(OneByOneEndpoints.ANCHORS);
            st.tables.remove(OneByOneEndpoints.MARQUEES);
        }
    }

    @Test
    public void theSquareTabListsTheAnchorsOnLineFirstWithTheMarquee() {
        // Lily is offline, Mia online and Tom a man: the list must show Mia before Lily and no
        // Tom.
        anchor("Lily", 2, 0, "爱唱歌的小姐姐");
        anchor("Mia", 2, 1, "在线等你");
        anchor("Tom", 1, 1, "男生不该出现");
        synchronized (ApiServer.get().state) {
            ApiServer.get().state.table(OneByOneEndpoints.MARQUEES).add(JSONObject.of("content", "Mia 刚刚和 Tom 视频聊了 5 分钟"));
        }
        Activity main = launchToSquare();

        // the stored user is no woman, so the list shows the women (the app asks for sex 2)
        assertTrue(AppStart.visibleTexts(main).toString(), AppStart.waitFor(
                () -> AppStart.visibleTexts(main).containsAll(List.of("Mia", "Lily", "在线等你"))));
        List<String> texts = AppStart.visibleTexts(main);
        assertTrue(texts.toString(), texts.indexOf("Mia") < texts.indexOf("Lily"));
        assertFalse(texts.contains("Tom"));
        // The square's fixed tab labels and match buttons are shown.
        assertTrue(texts.containsAll(List.of("推荐", "附近", "视频速配", "语音速配")));
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(main).contains("Mia 刚刚和 Tom 视频聊了 5 分钟")));
        // The first getHomePage request with a type key is a list request, unlike the tab request
        // serverTabs tells apart by having none; it asks for sex "2".
        assertEquals("2", ApiServer.get().received("v1/one2one/getHomePage").stream()
                .filter(r -> r.data().containsKey("type")).findFirst().get().data().getString("sex"));
    }

    @Test
    public void theFilterForMenReloadsTheListWithMenOnly() {
        anchor("Mia", 2, 1, "在线等你");
        anchor("Tom", 1, 1, "一起打游戏");
        Activity main = launchToSquare();
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(main).contains("Mia")));

        main.findViewById(R.id.iv_filter).performClick();
        // Idling lets the filter sheet attach before it is looked up.
        AppStart.idle();
        // The sheet is found through child fragment managers, as find searches them.
        android.view.View sheet = find(((androidx.fragment.app.FragmentActivity) main).getSupportFragmentManager(),
                "OneByOneListFilterDialog").getView();
        sheet.findViewById(R.id.bt_boy).performClick();
        sheet.findViewById(R.id.btn_comfirm).performClick();

        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(main).contains("Tom")));
        // With the men filter Mia is no longer listed.
        assertFalse(AppStart.visibleTexts(main).contains("Mia"));
        List<apiserver.ApiServer.Request> lists = ApiServer.get().received("v1/one2one/getHomePage");
        // The reload after the filter asked for sex 1.
        assertEquals(1, lists.get(lists.size() - 1).data().getIntValue("sex"));
    }

    @Test
    public void theFilterSheetBroughtBackAfterARestartKeepsItsChoice() {
        Activity main = launchToSquare();
        main.findViewById(R.id.iv_filter).performClick();
        AppStart.idle();
        androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment) find(
                ((androidx.fragment.app.FragmentActivity) main).getSupportFragmentManager(), "OneByOneListFilterDialog");
        // The choice is made before the state is saved, so the restored sheet has something to
        // keep.
        sheet.getView().findViewById(R.id.bt_boy).performClick();
        // as the system brings it back: made from its class name and given its saved state
        androidx.fragment.app.FragmentManager fm = sheet.getParentFragmentManager();
        // The state is saved before dismiss, since FragmentManager can save only a fragment that
        // is still added.
        androidx.fragment.app.Fragment.SavedState state = fm.saveFragmentInstanceState(sheet);
        sheet.dismiss();
        // As the system restores it, the sheet is made by class name through the FragmentFactory,
        // so only what is in the saved state comes back.
        androidx.fragment.app.DialogFragment back = (androidx.fragment.app.DialogFragment) fm.getFragmentFactory()
                .instantiate(main.getClassLoader(), sheet.getClass().getName());
        back.setInitialSavedState(state);
        back.show(fm, "OneByOneListFilterDialog");
        AppStart.idle();
        android.widget.TextView boy = back.getView().findViewById(R.id.bt_boy).findViewById(R.id.tv);
        android.widget.TextView girl = back.getView().findViewById(R.id.bt_girl).findViewById(R.id.tv);
        // Different text colours on the two buttons show that the restored sheet marks one choice.
        org.junit.Assert.assertNotEquals(girl.getCurrentTextColor(), boy.getCurrentTextColor());
        back.getView().findViewById(R.id.btn_comfirm).performClick();
        AppStart.idle();
        // Confirming dismisses the restored sheet.
        assertFalse(back.isAdded());
    }

    @Test
    public void aFailedNextPageIsAskedForAgainOnTheNextScroll() throws Exception {
        // Twenty-one anchors, Ann0 to Ann20, so that scrolling to the end asks for a further page.
        for (int i = 0; i <= 20; i++) {
            anchor("Ann" + i, 2, 1, "");
        }
        Activity main = launchToSquare();
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(main).contains("Ann0")));
        android.view.View list = AppStart.textView(main.getWindow().getDecorView(), "Ann0");
        // Walks up from the text view of Ann0 to the AutoRecyclerView holding the rows.
        while (!(list instanceof cn.brivarix.live.ui.widget.AutoRecyclerView)) {
            list = (android.view.View) list.getParent();
        }
        cn.brivarix.live.ui.widget.AutoRecyclerView rows = (cn.brivarix.live.ui.widget.AutoRecyclerView) list;
        // the server fails the next page once
        ApiServer.Endpoint pages = homePage();
        // While this handler is installed every getHomePage request fails with 500.
        ApiServer.get().on("v1/one2one/getHomePage", r -> {
            throw new ApiServer.ApiError(500, "服务器繁忙");
        });
        try {
            // Scrolls to the last row, lets 50 ms pass, then reports the idle scroll state
            // directly to start the next-page load.
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            AppStart.elapse(java.time.Duration.ofMillis(50));
            rows.onScrollStateChanged(androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE);
            // The toast shows the ApiError message.
            assertTrue(AppStart.waitFor(() -> "服务器繁忙".equals(CallJobTest.lastToast())));
        } finally {
            // The original endpoint goes back even when an assertion fails, so later tests get
            // working pages.
            ApiServer.get().on("v1/one2one/getHomePage", pages);
        }
        // After the failure, one more idle scroll asks for the page again and the row count grows.
        int shown = rows.getAdapter().getItemCount();
        rows.onScrollStateChanged(androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE);
        assertTrue(AppStart.waitFor(() -> rows.getAdapter().getItemCount() > shown));
    }

    @Test
    public void theServersTabsShowWhenItSendsNoMarquee() throws Exception {
        // Three server tabs, types 0, 1 and 2; no marquee is added in this test.
        ApiServer.Endpoint pages = serverTabs("推荐", 0, "附近", 1, "新人", 2);
        try {
            Activity main = launchToSquare();
            // The third tab's name can only have come from the server's tabs.
            assertTrue(AppStart.visibleTexts(main).toString(), AppStart.waitFor(() -> AppStart.visibleTexts(main).contains("新人")));
        } finally {
            ApiServer.get().on("v1/one2one/getHomePage", pages);
        }
    }

    @Test
    public void theFilterReachesTheListOfANewTabFromTheServer() throws Exception {
        anchor("Mia", 2, 1, "在线等你");
        anchor("Tom", 1, 1, "一起打游戏");
        ApiServer.Endpoint pages = serverTabs("推荐", 0, "新人", 2);
        try {
            Activity main = launchToSquare();
            assertTrue(AppStart.visibleTexts(main).toString(), AppStart.waitFor(() -> AppStart.visibleTexts(main).containsAll(List.of("新人", "Mia"))));
            main.findViewById(R.id.iv_filter).performClick();
            AppStart.idle();
            android.view.View sheet = find(((androidx.fragment.app.FragmentActivity) main).getSupportFragmentManager(),
                    "OneByOneListFilterDialog").getView();
            sheet.findViewById(R.id.bt_boy).performClick();
            sheet.findViewById(R.id.btn_comfirm).performClick();
            // Tom shows up in the list of the new tab after the men filter is confirmed.
            assertTrue(AppStart.visibleTexts(main).toString(), AppStart.waitFor(() -> AppStart.visibleTexts(main).contains("Tom")));
        } finally {
            ApiServer.get().on("v1/one2one/getHomePage", pages);
        }
    }

    /** The stand-in's square answers with these tabs (name, type, …); returns its own endpoint to put back. */
    private static ApiServer.Endpoint serverTabs(Object... tabs) throws Exception {
        // Arguments are name and type pairs: ("推荐", 0, "新人", 2) gives two tabs with needLocation
        // 0; an odd count throws ArrayIndexOutOfBoundsException at tabs[i + 1].
        ApiServer.Endpoint pages = homePage();
        JSONArray list = new JSONArray();
        for (int i = 0; i < tabs.length; i += 2) {
            list.add(JSONObject.of("name", tabs[i], "type", tabs[i + 1], "needLocation", 0));
        }
        ApiServer.get().on("v1/one2one/getHomePage", r -> {
            // The original endpoint answers first; only requests without a type key, the tab
            // request, get homeTabs replaced, and list requests pass through unchanged.
            JSONObject answer = (JSONObject) pages.handle(r);
            if (!r.data().containsKey("type")) {
                answer.put("homeTabs", list);
            }
            return answer;
        });
        return pages;
    }

    /** The stand-in's own square endpoint (v1/one2one/getHomePage), to wrap or put back. */
    @SuppressWarnings("unchecked")
    private static ApiServer.Endpoint homePage() throws Exception {
        // The endpoints map is private, so it is read by reflection and the handler registered
        // under the getHomePage path returned.
        java.lang.reflect.Field endpoints = ApiServer.class.getDeclaredField("endpoints");
        endpoints.setAccessible(true);
        return ((java.util.Map<String, ApiServer.Endpoint>) endpoints.get(ApiServer.get())).get("v1/one2one/getHomePage");
    }

    /** The fragment of this tag anywhere under the manager (the square shows its sheet from its own parent's). */
    private static androidx.fragment.app.Fragment find(androidx.fragment.app.FragmentManager fm, String tag) {
        // This manager is asked first; then each added fragment's child manager is searched
        // depth-first, returning the first match or null if none has the tag.
        if (fm.findFragmentByTag(tag) != null) {
            return fm.findFragmentByTag(tag);
        }
        for (androidx.fragment.app.Fragment f : fm.getFragments()) {
            androidx.fragment.app.Fragment found = f.isAdded() ? find(f.getChildFragmentManager(), tag) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** An anchor: a user of the stand-in with sex, on line or not, and a signature. */
    static long anchor(String name, int sex, int online, String signature) {
        // Under the state's lock: adds a user with this sex and an ANCHORS row with age 22 and no
        // pictures, and returns the user's uid.
        ApiState st = ApiServer.get().state;
        synchronized (st) {
            JSONObject user = st.addUser(name);
            user.put("sex", sex);
            long uid = user.getLongValue("uid");
            st.table(OneByOneEndpoints.ANCHORS).add(JSONObject.of("uid", uid, "online", online, "age", 22,
                    "signature", signature, "pictures", new JSONArray()));
            return uid;
        }
    }

    /**
     * The server lists the latest tab (cid 100004), which the square tab follows; the stored user
     * starts the app and swipes to the square.
     */
    static Activity launchToSquare() {
        ApiState st = ApiServer.get().state;
        synchronized (st) {
            // The home tab row with cid 100004 and top 1 is added before the launch.
            st.table(HomeEndpoints.HOME_TABS).add(JSONObject.of("cid", 100004, "name", "最新", "top", 1));
        }
        Activity main = AppStart.launchToMain();
        ViewPager pages = main.findViewById(R.id.fragment_home_viewpager);
        // A one-element array lets the polling lambda record the square page's index; it stays -1
        // until the adapter has a page with that title.
        int[] at = {-1};
        assertTrue(AppStart.waitFor(() -> {
            for (int i = 0; pages.getAdapter() != null && i < pages.getAdapter().getCount(); i++) {
                if ("广场".equals(String.valueOf(pages.getAdapter().getPageTitle(i)))) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        }));
        // Jumps to the square page without animation, and idles so its fragment loads before the
        // test goes on.
        pages.setCurrentItem(at[0], false);
        AppStart.idle();
        return main;
    }
}
