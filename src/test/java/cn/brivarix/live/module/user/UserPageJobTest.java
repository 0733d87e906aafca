package cn.brivarix.live.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.io.IOException;
import java.util.List;

import apiserver.ApiServer;
import apiserver.ApiState;
import apiserver.GiftEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.activity.usercenter.UserPageActivity;
import cn.brivarix.live.module.chat.ChatDetailActivity;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;

/**
 * A user's page from the app's start (search → the user's row → UserPageActivity → UserInfoAct):
 * follow and unfollow reach the API stand-in's follows; a user who hides their lists shows "***".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class UserPageJobTest {

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    /** Main screen → search → the user found by name → their page. */
    public static Activity openPage(String name) {
        Activity main = AppStart.launchToMain();
        main.findViewById(R.id.iv_home_search).performClick();
        Activity search = AppStart.next(main);
        EditText field = search.findViewById(R.id.et_search);
        field.setText(name);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = search.findViewById(R.id.rv_search_content);
        assertTrue(AppStart.waitFor(() -> results.getChildCount() > 0
                && AppStart.visibleTexts(results.getChildAt(0)).contains(name)));
        results.getChildAt(0).performClick();
        Activity forward = AppStart.next(search);
        assertTrue(forward instanceof UserPageActivity);
        Activity page = AppStart.next(forward);
        assertTrue(page instanceof UserInfoAct);
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(page).contains(name)));
        return page;
    }

    private static long fansOf(JSONObject user) {
        return ApiServer.get().state.table("follows").stream()
                .filter(f -> f.getLongValue("tuid") == user.getLongValue("uid")).count();
    }

    @Test
    public void followAndUnfollowFromTheUsersPage() {
        JSONObject frank = ApiServer.get().state.addUser("Frank");
        Activity page = openPage("Frank");
        List<String> texts = AppStart.visibleTexts(page);
        assertTrue(texts.contains("关注"));
        assertEquals(0, fansOf(frank));

        page.findViewById(R.id.btn_follow).performClick();
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(page).contains("已关注")));
        assertEquals(1, fansOf(frank));

        page.findViewById(R.id.btn_follow).performClick();
        assertTrue(AppStart.waitFor(() -> !AppStart.visibleTexts(page).contains("已关注")));
        assertEquals(0, fansOf(frank));
    }

    @Test
    public void hiddenListsShowStarsAndDoNotOpen() {
        JSONObject gina = ApiServer.get().state.addUser("Gina");
        gina.put("hideFansList", 1);
        Activity page = openPage("Gina");
        assertTrue(AppStart.visibleTexts(page).contains("***"));

        page.findViewById(R.id.ll_fans).performClick();
        AppStart.idle();

        // ToastUtils shows its text in the one Toast it reuses, as that toast's view
        assertEquals("该用户隐藏了列表~", ((android.widget.TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertFalse(org.robolectric.Shadows.shadowOf(AppStart.app()).peekNextStartedActivity() != null);
    }

    @Test
    public void aGiftFromTheUsersPageIsPaidAndTheChatWithThemOpens() {
        ApiState state = ApiServer.get().state;
        JSONObject hana;
        synchronized (state) {
            // the server names no tab for private gifts: those of tab 0 are offered
            state.table(GiftEndpoints.GIFTS).add(JSONObject.of("gid", 11, "name", "Rose", "price", 10));
            hana = state.addUser("Hana");
        }
        AppStart.storedUser().put("balance", 100);
        // view animations run as views are drawn, as on a device (the chosen gift pulses without end)
        ShadowView.setUseRealViewAnimations(true);
        Activity page = openPage("Hana");

        page.findViewById(R.id.btn_gift).performClick();
        // the gift popup shows at once; the page's say-hi guide, shown a second after the page by the wall clock, is
        // another popup and may come after it
        View panel = shadowOf(AppStart.app()).getLatestPopupWindow().getContentView();
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(panel).contains("Rose")));
        panel.findViewById(R.id.btn_send_gift).performClick();

        assertTrue(AppStart.waitFor(() -> "90".contentEquals(((TextView) panel.findViewById(R.id.tv_charge_coin)).getText())));
        JSONObject sent = state.table(GiftEndpoints.GIFT_SENDS).get(0);
        assertEquals(List.of(hana.getLongValue("uid"), 11L, 10), List.of(sent.getLongValue("tuid"), sent.getLongValue("gid"), sent.getIntValue("cost")));
        assertTrue(AppStart.next(page) instanceof ChatDetailActivity);
    }
}
