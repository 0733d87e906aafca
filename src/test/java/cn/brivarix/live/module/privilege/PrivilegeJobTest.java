package cn.brivarix.live.module.privilege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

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
 * Privileges by the user's level, from the stand-in: in the settings' 权限管理 a privilege with
 * switches opens its detail, whose switch is sent at once, one above the user's level opens nothing;
 * PrivilegeActivity's list (no screen of the app opens it, so it is started by its intent) sends its
 * own switches when it closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class PrivilegeJobTest {

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    /** The stored user at level 2 and three privileges: a switch (level 1), one with switches (2), one locked (3). */
    private static JSONObject seed() {
        JSONObject me = AppStart.storedUser();
        me.put("nobility_nid", 2);
        List<JSONObject> privileges = ApiServer.get().state.table("privileges");
        privileges.clear();
        privileges.add(JSONObject.of("key", "set_gift_mystery", "title", "神秘人送礼", "detail", "送礼时隐藏身份", "level", 1));
        privileges.add(JSONObject.of("title", "进场隐身", "levelDesc", "伯爵可用", "level", 2, "detail", "进入直播间不提示",
                "func", JSONArray.of(JSONObject.of("key", "enter_invisible", "subtitle", "隐身进场", "subtitleDesc", "不出现在观众列表"))));
        privileges.add(JSONObject.of("title", "防踢", "levelDesc", "公爵可用", "level", 3,
                "func", JSONArray.of(JSONObject.of("key", "against_kick", "subtitle", "防踢", "subtitleDesc", "不会被踢出房间"))));
        return me;
    }

    /** Mine → 设置 → 权限管理: the privileges below; a locked one opens nothing, an unlocked one its detail. */
    @Test
    public void fromTheSettingsAPrivilegesSwitchIsSentAtOnce() {
        JSONObject me = seed();
        Activity settings = cn.brivarix.live.module.settings.SettingsJobTest.openSettings();
        settings.findViewById(R.id.tv_permission_manager).performClick();
        Activity page = AppStart.next(settings);
        RecyclerView rows = page.findViewById(R.id.rv);
        // the list sits below the page's switches, off the screen: its rows are read as they are
        assertTrue(AppStart.waitFor(() -> rows.getChildCount() == 3));
        assertEquals("公爵可用", ((android.widget.TextView) rows.getChildAt(2).findViewById(R.id.tv_privilege_desc)).getText().toString());

        rows.getChildAt(2).performClick();
        AppStart.idle();
        assertEquals(null, org.robolectric.Shadows.shadowOf(AppStart.app()).peekNextStartedActivity());

        rows.getChildAt(1).performClick();
        Activity detail = AppStart.next(page);
        assertTrue(detail instanceof PrivilegeDetailActivity);
        assertTrue(AppStart.visibleTexts(detail).containsAll(List.of("隐身进场", "进入直播间不提示")));
        ((CheckBox) detail.findViewById(R.id.privilege_detail_cb_change)).setChecked(true);
        assertTrue(AppStart.waitFor(() -> me.getJSONObject("privileges_on") != null
                && me.getJSONObject("privileges_on").getBooleanValue("enter_invisible")));
    }

    @Test
    public void theListsOwnSwitchIsSentWhenItCloses() {
        JSONObject me = seed();
        Activity main = AppStart.launchToMain();
        Activity list = AppStart.start(new Intent(main, PrivilegeActivity.class));
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(list).containsAll(List.of("神秘人送礼", "进场隐身", "公爵可用"))));
        RecyclerView rows = list.findViewById(R.id.privilege_recycle_view);
        assertFalse(rows.getChildAt(2).isEnabled());

        int sent = ApiServer.get().received("v1/privilege/setting").size();
        ((CheckBox) rows.getChildAt(0).findViewById(R.id.privilege_detail_cb_change)).setChecked(true);
        AppStart.idle();
        assertEquals(sent, ApiServer.get().received("v1/privilege/setting").size());
        AppStart.close(list);
        assertTrue(AppStart.waitFor(() -> me.getJSONObject("privileges_on") != null
                && me.getJSONObject("privileges_on").getBooleanValue("set_gift_mystery")));
        assertEquals(1, me.getJSONObject("privileges_on").size());
    }

    /** A switch turned on, the user steps away to another app and back: it is sent, and the list read again keeps it on. */
    @Test
    public void theListsOwnSwitchSurvivesLeavingAndComingBack() {
        JSONObject me = seed();
        Activity main = AppStart.launchToMain();
        Activity list = AppStart.start(new Intent(main, PrivilegeActivity.class));
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(list).contains("神秘人送礼")));
        RecyclerView rows = list.findViewById(R.id.privilege_recycle_view);
        ((CheckBox) rows.getChildAt(0).findViewById(R.id.privilege_detail_cb_change)).setChecked(true);

        AppStart.background(list);
        assertTrue(AppStart.waitFor(() -> me.getJSONObject("privileges_on") != null
                && me.getJSONObject("privileges_on").getBooleanValue("set_gift_mystery")));
        PrivilegeAdapter adapter = (PrivilegeAdapter) rows.getAdapter();
        Object shown = adapter.getItem(0);
        AppStart.resume(list);
        // the list read again on the return
        assertTrue(AppStart.waitFor(() -> adapter.getItem(0) != shown));
        AppStart.idle();
        assertTrue(((CheckBox) rows.getChildAt(0).findViewById(R.id.privilege_detail_cb_change)).isChecked());
        AppStart.close(list);
    }
}
