/*
 * Starts VipActivity directly from its intent on the running app, with nobility levels added to
 * the server's nobility_levels table. The first test puts the user at level 1 with 1500
 * contribution and checks the tab labels, the current level and end date, a benefit cell, and how
 * much contribution the second level still needs. The second checks that each tab has the same
 * left and right margin, taken from a dimension resource.
 */
package cn.brivarix.live.module.settings.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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
import cn.brivarix.live.R;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;

/**
 * The nobility page (VipActivity; no screen of the app opens it yet, so it is started by its
 * intent on the running app): the levels from the stand-in as tabs, the user's level with its end
 * date, and on a higher level's page the contribution still missing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class VipJobTest {

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    @Test
    public void theLevelsShowTheUsersOwnAndWhatTheNextNeeds() {
        JSONObject me = AppStart.storedUser();
        // The user is at level 1 with send_exp 1500; level 2 costs 5000, so the second page should
        // say 5000 - 1500 = 3500 is still missing.
        me.put("nobility_nid", 1);
        me.put("nobility_etime", "2027-01-31");
        me.put("send_exp", 1500);
        JSONArray cells = JSONArray.of(JSONObject.of("title", "专属勋章", "subTitle", "身份标识", "owned", 1));
        // Both levels share the same cells array, so the benefit cell shows on either page.
        ApiServer.get().state.table("nobility_levels").add(JSONObject.of("nid", 1, "name", "骑士贵族", "upgradeCost", 1000, "viewConfigs", cells));
        ApiServer.get().state.table("nobility_levels").add(JSONObject.of("nid", 2, "name", "伯爵贵族", "upgradeCost", 5000, "viewConfigs", cells));
        Activity main = AppStart.launchToMain();

        Activity vip = AppStart.start(VipActivity.getStartActIntent(main, "http://h5.example/noble"));

        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(vip).containsAll(
                List.of("骑士", "伯爵", "当前等级：骑士贵族", "有效期至：2027-01-31", "专属勋章"))));
        ((androidx.viewpager.widget.ViewPager) vip.findViewById(R.id.vp_vip)).setCurrentItem(1, false);
        AppStart.idle();
        assertTrue(AppStart.visibleTexts(vip).contains("还差3500贡献值成为伯爵贵族"));
    }

    @Test
    public void theLevelTabsStandApartByTheirMargin() {
        // The table is cleared so that only the two levels added below are present.
        ApiServer.get().state.table("nobility_levels").clear();
        ApiServer.get().state.table("nobility_levels").add(JSONObject.of("nid", 1, "name", "骑士贵族", "upgradeCost", 1000, "viewConfigs", new JSONArray()));
        ApiServer.get().state.table("nobility_levels").add(JSONObject.of("nid", 2, "name", "伯爵贵族", "upgradeCost", 5000, "viewConfigs", new JSONArray()));
        Activity main = AppStart.launchToMain();

        Activity vip = AppStart.start(VipActivity.getStartActIntent(main, "http://h5.example/noble"));

        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(vip).containsAll(List.of("骑士", "伯爵"))));
        // The tab strip is the first child of the tab layout; each tab in it must have left and
        // right margins equal to brivarix_px_40_w750 in pixels.
        ViewGroup strip = (ViewGroup) ((ViewGroup) vip.findViewById(R.id.tab_vip_title)).getChildAt(0);
        int margin = vip.getResources().getDimensionPixelSize(R.dimen.brivarix_px_40_w750);
        for (int i = 0; i < strip.getChildCount(); i++) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) strip.getChildAt(i).getLayoutParams();
            assertEquals(List.of(margin, margin), List.of(params.leftMargin, params.rightMargin));
        }
    }
}
