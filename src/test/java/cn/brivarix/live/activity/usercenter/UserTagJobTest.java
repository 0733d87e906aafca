/*
 * Drives the tag screen reached from the Mine tab's "not added" label. The server holds one tag
 * group with two tags for both tests. Setting auth to 1 on the stored user before launch gives the
 * certified path: a picked tag is saved and ends up in the stored user. Without that flag, the
 * screen shows its no-content view and never asks for tags.
 */
package cn.brivarix.live.activity.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import apiserver.ApiServer;
import cn.brivarix.live.R;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;

/** Tags from the Mine tab: "未添加" opens UserTagActivity; a certified user picks tags, others are sent to certification. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class UserTagJobTest {

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
        JSONArray tags = new JSONArray();
        tags.add(new JSONObject().fluentPut("tid", 31).fluentPut("tname", "唱歌"));
        tags.add(new JSONObject().fluentPut("tid", 32).fluentPut("tname", "跳舞"));
        // One group with limit 2 and bigType 1, holding tags 31 and 32.
        ApiServer.get().state.table("tag_groups").add(new JSONObject()
                .fluentPut("name", "才艺").fluentPut("limit", 2).fluentPut("bigType", 1).fluentPut("tags", tags));
    }

    /** Mine → the "not added" tag → the tag screen. */
    private static Activity openTags() {
        Activity main = AppStart.launchToMain();
        main.findViewById(R.id.tab_mine).performClick();
        // The Mine page fills its labels after loading, so the test waits for the label before
        // tapping it.
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(main).contains("未添加")));
        AppStart.textView(main.getWindow().getDecorView(), "未添加").performClick();
        Activity tags = AppStart.next(main);
        assertTrue(tags instanceof UserTagActivity);
        return tags;
    }

    @Test
    public void aCertifiedUserPicksATagAndTheServerKeepsIt() {
        // Set before openTags launches the app, so the screen sees a certified user.
        AppStart.storedUser().put("auth", 1);
        Activity tags = openTags();
        // The tag names come from the server, so the test waits until the second tag's text is
        // shown.
        assertTrue(AppStart.waitFor(() -> AppStart.textView(tags.getWindow().getDecorView(), "跳舞") != null));

        AppStart.textView(tags.getWindow().getDecorView(), "跳舞").performClick();
        // The tap's selection is settled before tv_base_right saves.
        AppStart.idle();
        tags.findViewById(R.id.tv_base_right).performClick();

        assertTrue(AppStart.waitFor(tags::isFinishing));
        // After saving, the stored user's tag list holds only the tag that was picked.
        JSONArray mine = AppStart.storedUser().getJSONArray("tags");
        assertEquals(1, mine.size());
        assertEquals("跳舞", mine.getJSONObject(0).getString("tname"));
    }

    @Test
    public void aUserNotCertifiedIsSentToCertification() {
        // The request log is filtered from this moment, so requests from earlier tests don't
        // count.
        long since = System.currentTimeMillis();
        Activity tags = openTags();
        assertEquals(View.VISIBLE, tags.findViewById(R.id.ll_root_no_content).getVisibility());
        assertEquals(View.GONE, tags.findViewById(R.id.ll_root_content).getVisibility());
        // No tag list was requested during this test.
        assertTrue(ApiServer.get().received("v1/anchor/tag/get_all_tags", since).isEmpty());
    }
}
