/*
 * Tests the take-orders settings screen against the local ApiServer. Before any test runs, the
 * class adds one skill type with two prices to the server state. The test enables the user's chat
 * flag, opens the screen from the Mine tab, switches the skill on, picks the second price, and
 * checks the skill row stored for the user.
 */
package cn.brivarix.live.module.settings.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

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
import cn.brivarix.live.R;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;

/** Take-orders settings from Mine → 接单 (OrderSettingActivity): a skill switched on and priced. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class OrderSettingJobTest {

    @BeforeClass
    public static void api() throws IOException {
        // One skill type with two price options: spid 11 at fee 20 and spid 12 at fee 50. The
        // shared state is changed inside a block synchronized on it, as the rest of this class
        // does.
        AppStart.server();
        ApiState st = ApiServer.get().state;
        synchronized (st) {
            st.table(AccompanyEndpoints.SKILL_TYPES).add(JSONObject.of("type", 1, "name", "唱歌", "prices", JSONArray.of(
                    JSONObject.of("spid", 11, "fee", 20, "unit", 0), JSONObject.of("spid", 12, "fee", 50, "unit", 0))));
        }
    }

    @Test
    public void aUserSwitchesASkillOnAndPicksItsPriceAndBecomesATaker() {
        ApiState st = ApiServer.get().state;
        long alice = AppStart.storedUser().getLongValue("uid");
        synchronized (st) {
            // The flag is set on the user's server record before the app starts; the test then
            // waits until the take-orders item is shown on the Mine page.
            st.users.get(alice).put("chat", 1);
        }
        Activity main = AppStart.launchToMain();
        main.findViewById(R.id.tab_mine).performClick();
        assertTrue(AppStart.waitFor(() -> main.findViewById(R.id.brivarix_item_jiedan).isShown()));
        main.findViewById(R.id.brivarix_item_jiedan).performClick();
        Activity settings = AppStart.next(main);
        // The first price, 20, is what shows before any choice is made.
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(settings).containsAll(List.of("唱歌", "唱歌价格", "20爱钻/半小时"))));

        settings.findViewById(R.id.iv_order_setting_skill_switch).performClick();
        // Switching the skill on must set switched to 1 on the user's skill row on the server.
        assertTrue(AppStart.waitFor(() -> skill(alice).getIntValue("switched") == 1));

        settings.findViewById(R.id.tv_order_setting_skill_price_info).performClick();
        Dialog picker = AppStart.shownDialog();
        ((cn.brivarix.live.ui.libs.NumberPickerView) picker.findViewById(R.id.picker)).setValue(1);
        picker.dismiss();
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(settings).contains("50爱钻/半小时")));
        assertEquals(50, skill(alice).getIntValue("fee"));
    }

    /**
     * Returns the first skill row for the uid, or an empty object whose getIntValue gives 0, so
     * the waits keep polling instead of failing on null.
     */
    private static JSONObject skill(long uid) {
        synchronized (ApiServer.get().state) {
            for (JSONObject s : ApiServer.get().state.table(AccompanyEndpoints.SKILLS)) {
                if (s.getLongValue("uid") == uid) {
                    return s;
                }
            }
            return new JSONObject();
        }
    }
}
