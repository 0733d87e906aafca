/*
 * Robolectric tests of a post's page, reached by tapping the post on the main screen's dynamic
 * tab, against the shared API server. seed adds two users, a post by the first that the stored
 * user follows, a like by the second, and one comment from the second, and returns the post id.
 * openPost finds the post's text in the view tree, taps its parent, and waits for the seeded
 * comment on the page that opens. The tests check commenting, replying to a comment's writer,
 * refusing empty input, one-way liking, the likers list and a topic link, reading server tables
 * under the state's lock.
 */
package cn.brivarix.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

import apiserver.ApiServer;
import apiserver.ApiState;
import apiserver.PostEndpoints;
import apiserver.UiKitEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;

/** A post's page, opened from the dynamic tab: the post, its comments, commenting and replying, its likers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class PostPageJobTest {

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    /** Bob's post (followed by the stored user), commented on and liked by Carol; its id. */
    private static int seed(String content) {
        ApiState state = ApiServer.get().state;
        synchronized (state) {
            // The stored user is the follower written below.
            long me = AppStart.storedUser().getLongValue("uid");
            long bob = state.addUser("Bob").getLongValue("uid");
            long carol = state.addUser("Carol").getLongValue("uid");
            List<JSONObject> posts = state.table(UiKitEndpoints.POSTS);
            // Ids are 1-based positions in the posts table, so each new post gets the next one as
            // long as posts are only appended.
            int id = posts.size() + 1;
            // commentCount 1 matches the one comment added below, and Carol is the only liker.
            posts.add(new JSONObject().fluentPut("id", id).fluentPut("uid", bob).fluentPut("content", content)
                    .fluentPut("ctime", System.currentTimeMillis() - 60_000).fluentPut("commentCount", 1)
                    .fluentPut("likers", new JSONArray(List.of(carol))));
            state.table(UiKitEndpoints.FOLLOWS).add(new JSONObject().fluentPut("uid", me).fluentPut("tuid", bob));
            // The seeded comment is addressed to Bob, the post's writer.
            state.table(PostEndpoints.COMMENTS).add(new JSONObject().fluentPut("pid", id).fluentPut("uid", carol)
                    .fluentPut("tuid", bob).fluentPut("content", "拍得真好").fluentPut("ctime", System.currentTimeMillis()));
            return id;
        }
    }

    /** The main screen's dynamic tab, then the post tapped: its page. */
    private static Activity openPost(String content) {
        Activity main = AppStart.launchToMain();
        main.findViewById(R.id.tab_dynamic).performClick();
        // The post must be shown on the tab before it can be tapped.
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(main).contains(content)));
        ((View) text(main.getWindow().getDecorView(), content).getParent()).performClick();
        Activity page = AppStart.next(main);
        // Carol's comment on the page shows that the comments have loaded.
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(page).contains("拍得真好")));
        return page;
    }

    private static TextView text(View root, String text) {
        // Depth-first search for the first shown TextView whose text equals the given text;
        // isShown also rules out a view under a hidden parent, and null means none matched.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the app's toast (ToastUtils shows it as its one toast's view). */
    static String toast() {
        // Expects that a toast was shown with a TextView as its view.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    private static List<JSONObject> comments(int pid) {
        synchronized (ApiServer.get().state) {
            // Collects this post's comments in table order while the lock is held.
            return ApiServer.get().state.table(PostEndpoints.COMMENTS).stream().filter(c -> c.getIntValue("pid") == pid).toList();
        }
    }

    @Test
    public void aPostsPageShowsItsCommentsTakesANewOneAndListsItsLikers() {
        int pid = seed("周末去爬山");
        Activity page = openPost("周末去爬山");
        List<String> texts = AppStart.visibleTexts(page);
        // One liker and one comment, both from seed.
        assertTrue(texts.toString(), texts.containsAll(List.of("Bob", "周末去爬山", "Carol", "拍得真好", "1人赞过", "评论 1")));

        ((EditText) page.findViewById(R.id.ed_comment)).setText("风景不错");
        page.findViewById(R.id.commit_submit).performClick();
        // The count moves from 1 to 2 once the comment is sent.
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(page).contains("评论 2")));
        // get(1): the new comment comes after the seeded one in the table.
        assertEquals("风景不错", comments(pid).get(1).getString("content"));
        assertTrue(AppStart.visibleTexts(page).containsAll(List.of("Alice", "风景不错")));

        // the likers line opens the list of who liked the post
        page.findViewById(R.id.like_layout).performClick();
        // The likers list opens from the post's page.
        Activity likers = AppStart.next(page);
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(likers).contains("Carol")));
    }

    /** Liked on its page, the post counts the user at once and on the stand-in; a second tap takes nothing back (the code's like is one-way). */
    @Test
    public void aPostLikedOnItsPageStaysLiked() {
        int pid = seed("海边日出");
        Activity page = openPost("海边日出");
        // Requests already logged are counted first, so only this test's requests are compared.
        int sent = ApiServer.get().received("v1/user/like_posts").size();
        page.findViewById(R.id.dynamic_item_like).performClick();
        // Shown at once, without waiting for the server: one liker plus the user makes 2.
        assertTrue(AppStart.visibleTexts(page).contains("2人赞过"));
        long me = AppStart.storedUser().getLongValue("uid");
        assertTrue(AppStart.waitFor(() -> PostEndpoints.post(ApiServer.get().state, pid).getJSONArray("likers").contains(me)));

        page.findViewById(R.id.dynamic_item_like).performClick();
        AppStart.idle();
        assertTrue(AppStart.visibleTexts(page).contains("2人赞过"));
        // Exactly one like request across both taps, and the server still lists 2 likers.
        assertEquals(sent + 1, ApiServer.get().received("v1/user/like_posts").size());
        assertEquals(2, PostEndpoints.post(ApiServer.get().state, pid).getJSONArray("likers").size());
    }

    @Test
    public void anEmptyCommentIsRefusedAndAReplyGoesToTheCommentsWriter() {
        int pid = seed("新买的相机");
        Activity page = openPost("新买的相机");
        EditText box = page.findViewById(R.id.ed_comment);
        // Submitting the empty box shows the empty-comment toast.
        page.findViewById(R.id.commit_submit).performClick();
        assertEquals("评论内容不能为空", toast());

        // a tap on Carol's comment answers her: the box starts with the reply words, which alone are refused
        ((View) text(page.getWindow().getDecorView(), "拍得真好").getParent()).performClick();
        // The reply prefix names the comment's writer.
        assertEquals("回复Carol：", box.getText().toString());
        page.findViewById(R.id.commit_submit).performClick();
        // A box holding only the prefix is refused with its own message, and nothing reaches the
        // server: still one comment.
        assertEquals("请输入回复内容", toast());
        assertEquals(1, comments(pid).size());

        // append keeps the prefix in the box, yet the content the server stores comes without it.
        box.append("谢谢推荐");
        page.findViewById(R.id.commit_submit).performClick();
        assertTrue(AppStart.waitFor(() -> comments(pid).size() == 2));
        JSONObject reply = comments(pid).get(1);
        assertEquals("谢谢推荐", reply.getString("content"));
        // A reply is stored with type 1 and with tuid set to Carol's uid.
        assertEquals(1, reply.getIntValue("type"));
        assertEquals("Carol", ApiServer.get().state.users.get(reply.getLongValue("tuid")).getString("nickname"));
        // The page then shows the reply as written by Alice to Carol.
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(page).contains("Alice回复Carol")));
    }

    @Test
    public void aPostsTopicOpensTheTopicsPageWithItsPosts() {
        int pid = seed("#周末去哪儿 湖边露营");
        synchronized (ApiServer.get().state) {
            // fluentPut returns the post, so put chains on it; topicId and topic are set on the
            // stored post before the page loads it.
            PostEndpoints.post(ApiServer.get().state, pid).fluentPut("topicId", 7).put("topic", "#周末去哪儿");
        }
        Activity page = openPost("#周末去哪儿 湖边露营");
        TextView content = page.findViewById(R.id.dynamic_item_tv_content);
        android.text.Spanned text = (android.text.Spanned) content.getText();
        // Calls the first clickable span in the content directly, as a tap on the topic text
        // would.
        text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)[0].onClick(content);

        Activity topic = AppStart.next(page);
        assertTrue(topic instanceof cn.brivarix.live.module.dynamic.PostTopicActivity);
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(topic).contains("#周末去哪儿 湖边露营")));
        // The first topic-list request the server logged carries topic_id 7 from the post.
        assertEquals(7, ApiServer.get().received("v1/user/get_topic_list").get(0).data().getIntValue("topic_id"));
    }
}
