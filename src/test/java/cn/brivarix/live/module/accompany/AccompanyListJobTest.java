/*
 * Exercises the home screen's accompany tab against server tables for takers, skills, orders,
 * follows, presence and greetings. Each test seeds rows under the state lock and adds the tab to
 * the home tabs. It then launches the main screen, swipes to the tab by its title, reads visible
 * texts, taps list rows and follows the next activity. The @Before hook clears takers and skills,
 * so rows from earlier tests do not appear in the lists. taker() builds one user with a taker row
 * and a matching skill. row() climbs from a text view to its list row so the row can be tapped,
 * and OrderJobTest uses it too.
 */
package cn.brivarix.live.module.accompany;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson2.JSONObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.List;

import apiserver.AccompanyEndpoints;
import apiserver.ApiServer;
import apiserver.ApiState;
import apiserver.HomeEndpoints;
import apiserver.StartEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.module.accompany.activity.PlaceOrderActivity;
import cn.brivarix.live.module.user.UserInfoAct;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;

/** The home screen's accompany tab (AccompanyListFragment): takers for a user, greetings for a taker. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class AccompanyListJobTest {

    @BeforeClass
    public static void api() throws IOException {
        // Starts the server once for the class. Its tables keep rows between tests unless a hook
        // clears them.
        AppStart.server();
    }

    @Before
    public void noTakers() {
        synchronized (ApiServer.get().state) {
            ApiServer.get().state.table(AccompanyEndpoints.TAKERS).clear();
            // Only takers and skills are cleared here, so orders, follows and home tabs keep rows
            // from earlier tests.
            ApiServer.get().state.table(AccompanyEndpoints.SKILLS).clear();
        }
    }

    @Test
    public void aUserSeesTheTakersActiveFirstAndATapOpensTheTakersPage() {
        // Bob has status 2, Carol status 1 and Dave a skill with switched 0. The test expects
        // Carol above Bob and expects Dave not to be listed at all.
        long bob = taker("Bob", "王者荣耀", 2, 1);
        taker("Carol", "声优", 1, 1);
        taker("Dave", "不接单", 1, 0);
        accompanyTab();
        Activity main = AppStart.launchToMain();

        openTab(main);

        assertTrue(AppStart.visibleTexts(main).toString(),
                AppStart.waitFor(() -> AppStart.visibleTexts(main).containsAll(List.of("Bob", "Carol", "王者荣耀", "活跃", "在线"))));
        List<String> texts = AppStart.visibleTexts(main);
        // List order is checked through the positions of the names among the visible texts.
        assertTrue(texts.toString(), texts.indexOf("Carol") < texts.indexOf("Bob"));
        assertFalse(texts.contains("Dave"));
        // not a taker: nobody to greet
        assertTrue(AppStart.shownDialog() == null || AppStart.shownDialog().findViewById(R.id.dialog_accompany_greet) == null);

        row(AppStart.textView(main.getWindow().getDecorView(), "Bob")).performClick();
        Activity page = AppStart.next(main);
        assertTrue(String.valueOf(page), page instanceof UserInfoAct);
        // The profile opened from the row must carry the tapped taker's uid under EXTRA_UID; -1 is
        // returned when the extra is missing.
        assertEquals(bob, page.getIntent().getLongExtra("EXTRA_UID", -1));
    }

    /** A taker's page, from the tab, offers 预约 (she offers a skill): it opens the order page, where the order is placed. */
    @Test
    public void aTakersPageBooksHerWithItsAppointmentButton() {
        long bob = taker("Bob", "王者荣耀", 2, 1);
        accompanyTab();
        // Gives the stored user 100 coins, so a 20-coin booking is affordable.
        AppStart.storedUser().put("balance", 100);
        Activity main = AppStart.launchToMain();
        openTab(main);
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(main).contains("Bob")));
        row(AppStart.textView(main.getWindow().getDecorView(), "Bob")).performClick();
        Activity page = AppStart.next(main);
        // The appointment button is only clicked once it is shown.
        assertTrue(AppStart.waitFor(() -> page.findViewById(R.id.btn_appointment).isShown()));

        page.findViewById(R.id.btn_appointment).performClick();
        Activity place = AppStart.next(page);
        assertTrue(String.valueOf(place), place instanceof PlaceOrderActivity);
        // The order page must show the taker, the skill and its fee of 20.
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(place).containsAll(List.of("Bob", "王者荣耀", "20 爱钻"))));
        place.findViewById(R.id.btn_confirm).performClick();
        ApiState st = ApiServer.get().state;
        // The booking is confirmed by an order row in the server state whose tuid is Bob.
        assertTrue(AppStart.waitFor(() -> {
            synchronized (st) {
                return st.table(AccompanyEndpoints.ORDERS).stream().anyMatch(o -> o.getLongValue("tuid") == bob);
            }
        }));
    }

    @Test
    public void aTakerSeesWhoOrderedAndGreetsTheUsersOnLine() {
        ApiState st = ApiServer.get().state;
        long alice = AppStart.storedUser().getLongValue("uid");
        long erin;
        long frank;
        synchronized (st) {
            // A switched-on skill for the stored user makes her a taker here. A finished order
            // from Erin gives her a customer to list.
            st.table(AccompanyEndpoints.SKILLS).add(JSONObject.of("yid", 900, "uid", alice, "name", "唱歌", "fee", 10, "duration", 30, "switched", 1));
            erin = st.addUser("Erin").getLongValue("uid");
            st.table(AccompanyEndpoints.ORDERS).add(JSONObject.of("id", 900, "uid", erin, "tuid", alice, "status", 7, "ctime", 1L));
            frank = st.addUser("Frank").getLongValue("uid");
            st.table(StartEndpoints.PRESENCE).clear();
            // Presence is cleared and refilled with Frank alone, so the greeting dialog is
            // expected to list exactly one user.
            st.table(StartEndpoints.PRESENCE).add(JSONObject.of("uid", frank, "type", 2, "at", System.currentTimeMillis()));
        }
        accompanyTab();
        Activity main = AppStart.launchToMain();

        openTab(main);

        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(main).containsAll(List.of("Erin", "私聊"))));
        // Waiting for the greet button, not just for any dialog, skips other pop-ups the start may
        // show.
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() != null && AppStart.shownDialog().findViewById(R.id.dialog_accompany_greet) != null));
        Dialog greet = AppStart.shownDialog();
        // One item, matching the single presence row.
        assertEquals(1, ((RecyclerView) greet.findViewById(R.id.dialog_accompany_rv)).getAdapter().getItemCount());
        greet.findViewById(R.id.dialog_accompany_greet).performClick();

        // The dialog closes as soon as greet is clicked, before the server answers.
        assertFalse(greet.isShowing());
        assertTrue(AppStart.waitFor(() -> {
            synchronized (st) {
                return !st.table(AccompanyEndpoints.HELLOS).isEmpty();
            }
        }));
        JSONObject hello = st.table(AccompanyEndpoints.HELLOS).get(0);
        assertEquals(alice, hello.getLongValue("uid"));
        // The greeting goes from the stored user to Frank, the only user online.
        assertEquals(frank, hello.getLongValue("tuid"));
    }

    @Test
    public void theFollowedTakersScreenListsOnlyTheTakersTheUserFollows() {
        long bob = taker("Bob", "王者荣耀", 2, 1);
        long carol = taker("Carol", "声优", 1, 0);
        ApiState st = ApiServer.get().state;
        synchronized (st) {
            long alice = AppStart.storedUser().getLongValue("uid");
            st.table(HomeEndpoints.FOLLOWS).add(JSONObject.of("uid", alice, "tuid", bob));
            // The user follows both takers. Carol's only skill is switched off, and the screen is
            // expected to list Bob alone.
            st.table(HomeEndpoints.FOLLOWS).add(JSONObject.of("uid", alice, "tuid", carol));
        }
        Activity main = AppStart.launchToMain();

        Activity list = AppStart.start(new android.content.Intent(main, cn.brivarix.live.module.accompany.activity.AccompanyAttentionListActivity.class));

        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(list).containsAll(List.of("我关注的陪伴主播", "Bob", "王者荣耀"))));
        assertFalse(AppStart.visibleTexts(list).contains("Carol"));
    }

    /** A user with a taker's row and one skill (switched 1 offered). */
    private static long taker(String name, String label, int status, int switched) {
        ApiState st = ApiServer.get().state;
        synchronized (st) {
            long uid = st.addUser(name).getLongValue("uid");
            st.table(AccompanyEndpoints.TAKERS).add(JSONObject.of("uid", uid, "label", label, "status", status, "seconds", 0));
            // The skill id is the uid cast to int, giving each taker's one skill its own id while
            // uids fit in an int.
            st.table(AccompanyEndpoints.SKILLS).add(JSONObject.of("yid", (int) uid, "uid", uid, "name", label, "fee", 20, "duration", 60, "switched", switched));
            return uid;
        }
    }

    private static void accompanyTab() {
        ApiState st = ApiServer.get().state;
        synchronized (st) {
            // The tab is found later by its title, 陪伴, not by its cid.
            st.table(HomeEndpoints.HOME_TABS).add(JSONObject.of("cid", 100005, "name", "陪伴", "top", 1));
        }
    }

    /** The user swipes to the accompany tab; its list. */
    private static void openTab(Activity main) {
        ViewPager pages = main.findViewById(R.id.fragment_home_viewpager);
        // A one-element array lets the lambda record the index, because the locals it captures
        // must be effectively final.
        int[] at = {-1};
        assertTrue(AppStart.waitFor(() -> {
            // The adapter is rechecked on every poll because it may not be set yet. If several
            // pages share the title, the last one wins.
            for (int i = 0; pages.getAdapter() != null && i < pages.getAdapter().getCount(); i++) {
                if ("陪伴".equals(String.valueOf(pages.getAdapter().getPageTitle(i)))) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        }));
        // Jumping without smooth scrolling, then idling, lets the tab's list load before the
        // caller reads it.
        pages.setCurrentItem(at[0], false);
        AppStart.idle();
    }

    /** The list row a view sits in. */
    static android.view.View row(android.view.View v) {
        // Walks up the parents until the direct parent is a RecyclerView. The view must sit inside
        // one, or the cast fails once the parents run out of views.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (android.view.View) v.getParent();
        }
        return v;
    }
}
