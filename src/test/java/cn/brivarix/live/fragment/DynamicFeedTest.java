package cn.brivarix.live.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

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
import apiserver.ApiState;
import apiserver.UiKitEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;

/** The dynamic tab: its post lists (the kit's adapters, pull-to-refresh list and banner). */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class DynamicFeedTest {

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    /** A post by a new user, written minutesAgo minutes ago. */
    private static long post(String author, String content, int minutesAgo) {
        ApiState state = ApiServer.get().state;
        synchronized (state) {
            JSONObject user = state.addUser(author);
            List<JSONObject> posts = state.table(UiKitEndpoints.POSTS);
            posts.add(new JSONObject().fluentPut("id", posts.size() + 1).fluentPut("uid", user.getLongValue("uid"))
                    .fluentPut("content", content).fluentPut("ctime", System.currentTimeMillis() - minutesAgo * 60_000L)
                    .fluentPut("likers", new JSONArray()));
            return user.getLongValue("uid");
        }
    }

    @Test
    public void theFollowedUsersPostsAreListed() {
        long bob = post("Bob", "今天的直播真开心", 5);
        post("Carol", "不关注的人的动态", 3);
        long me = AppStart.storedUser().getLongValue("uid");
        synchronized (ApiServer.get().state) {
            ApiServer.get().state.table(UiKitEndpoints.FOLLOWS).add(new JSONObject().fluentPut("uid", me).fluentPut("tuid", bob));
        }
        Activity main = AppStart.launchToMain();

        main.findViewById(R.id.tab_dynamic).performClick();

        // the first page, 关注: the followed author's post with its name and actions; no one else's
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(main).contains("今天的直播真开心")));
        List<String> texts = AppStart.visibleTexts(main);
        assertTrue(texts.toString(), texts.containsAll(List.of("Bob", "点赞", "评论", "分享")));
        assertFalse(texts.contains("不关注的人的动态"));
    }
}
