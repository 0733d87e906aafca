/*
 * Enters a live room as the stored user from the main screen, after seeding an anchor and their
 * room in the fake API. It then pushes custom NIM chat-room messages from the anchor and checks
 * what the room page shows: chat lines, a lottie animation, header counts and audience, a web
 * dialog and toasts. It also checks that messages meant for another viewer or another room have no
 * effect. Messages are built from alternating keys and values, and each check polls the page's
 * views with waitFor.
 */
package cn.brivarix.live.module.message;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.standin.NimCloud;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import apiserver.ApiServer;
import apiserver.ApiState;
import apiserver.LiveRoomEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.adapter.AvatarAdapter;
import cn.brivarix.live.module.live.dialog.WebCommonDialog;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.InApp;

import static org.robolectric.Shadows.shadowOf;

/**
 * The server's messages in a live room's chat room (NIM stand-in), each seen in the room the stored
 * user entered from the main screen: NimRoomMessageHandler → RoomMessageParser → the room's page.
 * (Gifts, entrances, danmu, kick-out, the end of a live, red packets: the room parts' tests.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = cn.brivarix.live.testing.StoredUserApplication.class)
public class RoomMessagesJobTest {
    /**
     * InApp supplies enterRoom, which setup uses to open the room page.
     */
    @Rule
    public final InApp app = new InApp();

    /**
     * The room page opened in enter; every view lookup goes through it.
     */
    private Activity play;
    private JSONObject anchor;
    /**
     * The seeded room record: its rid opens the page and its netroom names the chat room that
     * messages go to.
     */
    private JSONObject room;

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    @Before
    public void enter() {
        // The anchor and the room are created under the state's lock before the app asks for them.
        ApiState state = ApiServer.get().state;
        synchronized (state) {
            anchor = state.addUser("Anchor");
            room = LiveRoomEndpoints.addRoom(state, anchor.getLongValue("uid"), "Room");
        }
        play = app.enterRoom(AppStart.launchToMain(), room.getLongValue("rid"), "Anchor");
    }

    /** The server sends a message (its keys and values) into the room's chat room. */
    private void server(Object... keysAndValues) {
        // Arguments alternate between a String key and its value, e.g. ("type", 1, "subtype", 5)
        // becomes {type:1, subtype:5}. A non-String key throws ClassCastException, and an odd
        // count throws when the missing value is read.
        JSONObject msg = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            msg.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        // Sent from the anchor's IM account as a custom message with null text, so everything the
        // room reads comes from the map.
        NimCloud.get().sendChatRoomMessage(anchor.getString("netid"), room.getString("netroom"), MsgTypeEnum.custom, null, msg);
    }

    private boolean chatShows(String line) {
        // Matches on the end of each visible text, so any prefix a chat row puts before the line
        // does not matter.
        return AppStart.visibleTexts(play.findViewById(R.id.lv_live_msg)).stream().anyMatch(t -> t.endsWith(line));
    }

    @Test
    public void theServersNoticesAreLinesOfTheChat() {
        // Each row is sent, and the entry at the same index in lines must then appear. For
        // example, subtype 15 with nickname Eve shows as "Eve: 升到了10级", while subtype 1051 without
        // a nickname shows as ": 神秘人来了".
        Object[][] sent = {
                {"type", 1, "subtype", 0, "msg", "Eve抢到了红包"},
                {"type", 1, "subtype", 6, "msg", "主播暂时离开"},
                {"type", 1, "subtype", 9, "msg", "主播回来了"},
                {"type", 1, "subtype", 1, "msg", "直播暂停"},
                {"type", 1, "subtype", 2, "msg", "直播恢复"},
                {"type", 1, "subtype", 27, "content", "Eve开通了贵族"},
                {"type", 1, "subtype", 15, "uid", 61, "nickname", "Eve", "msg", "升到了10级"},
                {"type", 1, "subtype", 1051, "msgCustomType", 0, "msg", "神秘人来了"},
                {"type", 0, "subtype", 39, "uid", 61, "nickname", "Eve", "gif", "http://127.0.0.1:1/m.gif"},
                {"type", 1, "subtype", 16, "uid", 63, "iuid", 63, "nickname", "Noble", "join_msg", "来了 坐着马车"},
                {"type", 1, "subtype", 1680009, "iuid", 62, "msg", "悄悄来了"}};
        String[] lines = {"系统公告: Eve抢到了红包", "系统公告: 主播暂时离开", "系统公告: 主播回来了", "系统公告: 直播暂停",
                "系统公告: 直播恢复", "系统公告: Eve开通了贵族", "Eve: 升到了10级", ": 神秘人来了", "Eve: magic",
                "Noble 来了 坐着马车", " 悄悄来了"};
        // Messages go one at a time, each waiting for its line, so a failure carries the missing
        // line as its assertion message.
        for (int i = 0; i < sent.length; i++) {
            server((Object[]) sent[i]);
            String line = lines[i];
            assertTrue(line, AppStart.waitFor(() -> chatShows(line)));
        }
    }

    @Test
    public void aRandomMagicMessagePlaysItsAnimationBesideTheSender() {
        server("type", 0, "subtype", 39, "uid", 61, "nickname", "Eve", "gif", "http://127.0.0.1:1/m.gif",
                "is_random_gif", 1, "lottie_name", "icon_dot.json");
        // Passes only when both the sender's chat line and a visible AiLottieAnimationView inside
        // the chat list are found.
        assertTrue(AppStart.waitFor(() -> chatShows("Eve: ") && playsAnimation(play.findViewById(R.id.lv_live_msg))));
    }

    /**
     * Depth-first search for a visible AiLottieAnimationView; only the view's own visibility is
     * checked, not its parents'.
     */
    private static boolean playsAnimation(android.view.View view) {
        if (view instanceof cn.brivarix.live.ui.widget.AiLottieAnimationView) {
            return view.getVisibility() == android.view.View.VISIBLE;
        }
        // The instanceof test in the loop condition ends the loop at once for a plain view, which
        // then returns false.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (playsAnimation(((android.view.ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theHeaderFollowsTheServersCounts() {
        // Subtype 5 carries the header counts with seq 2; total is the figure shown as diamonds.
        server("type", 1, "subtype", 5, "total", 321, "cur", 45, "online", 67, "seq", 2);
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(play).contains("321 钻石")));
        // an older count that arrives late changes nothing
        server("type", 1, "subtype", 5, "total", 100, "cur", 5, "online", 6, "seq", 1);
        // Not asserted: this wait is expected to time out, and it gives the late seq 1 message
        // time to be handled before the check below.
        AppStart.waitFor(() -> AppStart.visibleTexts(play).contains("100 钻石"));
        assertTrue(AppStart.visibleTexts(play).contains("321 钻石"));

        // Audience list with seq 3; the avatar adapter must hold both users in the order they were
        // sent.
        server("type", 1, "subtype", 4, "seq", 3, "audience", JSONArray.of(JSONObject.of("uid", 71, "nickname", "Kim"), JSONObject.of("uid", 72, "nickname", "Lee")));
        AvatarAdapter users = (AvatarAdapter) ((RecyclerView) play.findViewById(R.id.rv_online_user)).getAdapter();
        assertTrue(AppStart.waitFor(() -> users.getItemCount() == 2 && users.getItem(0).uid == 71 && users.getItem(1).uid == 72));
    }

    @Test
    public void aPageAndToastsPushedToTheViewer() {
        // Subtype 30004 opens its url in a web dialog; here the uids list holds 99 and the stored
        // user.
        server("type", 0, "subtype", 30004, "ext", JSONObject.of("url", ApiServer.get().baseUrl() + "h5/notice",
                "uids", JSONArray.of(99, AppStart.storedUser().getLongValue("uid"))));
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() instanceof WebCommonDialog));

        // (the app's toast is one, its words replaced by the next)
        server("type", 1, "subtype", 71, "toastMsg", "麦位已被主播忽略");
        assertTrue(AppStart.waitFor(() -> toasted("麦位已被主播忽略")));
        // Subtype 71 takes its words from toastMsg, while subtype 5250 takes them from toast.
        server("type", 1, "subtype", 5250, "toast", "活动已开始");
        assertTrue(AppStart.waitFor(() -> toasted("活动已开始")));
    }

    /**
     * Searches every toast shown so far for one whose view is a TextView with exactly these words.
     */
    private boolean toasted(String words) {
        return shadowOf(play.getApplication()).getShownToasts().stream()
                .anyMatch(t -> t.getView() instanceof TextView && words.contentEquals(((TextView) t.getView()).getText()));
    }

    @Test
    public void whatIsForAnotherViewerOrRoomChangesNothing() {
        long me = AppStart.storedUser().getLongValue("uid");
        // The uids list leaves out the stored user, so no dialog may open.
        server("type", 0, "subtype", 30004, "ext", JSONObject.of("url", ApiServer.get().baseUrl() + "h5/notice", "uids", JSONArray.of(99)));
        // The viewer's own quiet entrance (iuid is me) must not be shown.
        server("type", 1, "subtype", 1680009, "iuid", me, "msg", "我悄悄来了");
        // An end-of-live notice for a different rid, 1000 higher, must not close the page.
        server("type", 1, "subtype", 3, "rid", room.getLongValue("rid") + 1000, "msg", "直播已结束");
        // messages reach the room in order: once this one shows, those before it were handled
        server("type", 1, "subtype", 0, "msg", "最后一条");
        assertTrue(AppStart.waitFor(() -> chatShows("最后一条")));

        assertFalse(AppStart.shownDialog() instanceof WebCommonDialog);
        assertFalse(chatShows("我悄悄来了"));
        assertFalse(play.isFinishing());
    }
}
