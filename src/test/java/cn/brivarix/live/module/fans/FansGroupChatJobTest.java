/*
 * Runs the fans group chat end to end against the in-process API server. The @Before puts a group
 * owned by the stored user into the shared state, with one current member, Bob. Each test launches
 * the app, walks the UI to a chat, and compares the list or a toast with what the server received
 * or stored. Bob's lines are written straight into the server state through FansEndpoints.say, so
 * they reach the app only by way of the server. Two helpers read the list differently: held reads
 * the adapter's messages, while lines and collect read the visible text of rows currently laid
 * out.
 */
package cn.brivarix.live.module.fans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson2.JSONObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

import apiserver.ApiServer;
import apiserver.ApiState;
import apiserver.FansEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.module.fans.activity.FansGroupActivity;
import cn.brivarix.live.module.fans.activity.FansGroupChatActivity;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.InApp;
import cn.brivarix.live.testing.StoredUserApplication;

/**
 * The fans group chat from the app's start: the owner's group (Mine → my fans group) and its chat
 * through the API and IM stand-ins, @-mentions and mutes in the full-screen chat, a viewer who is
 * not a fan (a fans-group link), and the sign-in notice over the Mine tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class FansGroupChatJobTest {

    /**
     * Tests pass each newly reached activity through app.opened, which hands back an activity the
     * test goes on using.
     */
    @Rule
    public final InApp app = new InApp();

    private JSONObject me;
    private JSONObject bob;

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    /** The stored user owns a group ("小太阳") with one fan, Bob. */
    @Before
    public void myGroupWithAFan() throws ApiServer.ApiError {
        ApiState state = ApiServer.get().state;
        synchronized (state) {
            me = AppStart.storedUser();
            // The name written into the returned group record is what the page shows later, so the
            // record is held by the state rather than rebuilt on each call.
            FansEndpoints.group(state, me.getLongValue("uid")).put("name", "小太阳");
            bob = state.addUser("Bob");
            long now = System.currentTimeMillis();
            // A membership row ties a fan (uid) to a group owner (tuid). An expireAt 86,400,000 ms
            // (one day) after now keeps Bob a current fan for the whole test.
            state.table(FansEndpoints.MEMBERS).add(new JSONObject().fluentPut("tuid", me.getLongValue("uid"))
                    .fluentPut("uid", bob.getLongValue("uid")).fluentPut("joinedAt", now).fluentPut("expireAt", now + 86_400_000L));
        }
    }

    /** Bob's line, sent through the server as his app sends it. */
    private void bobSays(String text) throws ApiServer.ApiError {
        // When the server refuses a line, say throws ApiError. The exception passes out of the
        // synchronized block and releases the lock, and the mute test relies on this.
        synchronized (ApiServer.get().state) {
            // roomId is read from the owner's group record, so the line goes to the room that
            // group's chat uses.
            FansEndpoints.say(ApiServer.get().state, bob, new JSONObject().fluentPut("tuid", me.getLongValue("uid"))
                    .fluentPut("roomId", FansEndpoints.group(ApiServer.get().state, me.getLongValue("uid")).getLongValue("roomId"))
                    .fluentPut("msg_type", 1).fluentPut("text", text));
        }
    }

    /** Mine → 我的粉丝团 → the chat tab of my group's page. */
    private FansGroupActivity myGroupsChat() {
        Activity main = AppStart.launchToMain();
        main.findViewById(R.id.tab_mine).performClick();
        // Idling lets the tab switch run, so the Mine page's fans entry exists before it is looked
        // up and clicked.
        AppStart.idle();
        main.findViewById(R.id.user_page_fans).performClick();
        // AppStart.next(main) is the activity started from main, here the owner's group page.
        FansGroupActivity page = (FansGroupActivity) (app.opened(AppStart.next(main)));
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(page).contains("小太阳")));
        clickText(page.getWindow().getDecorView(), "团嗨聊");
        // The chat counts as ready only once its input box exists and is shown. The lookup is
        // repeated inside the wait because the view may not exist until the chat tab's content has
        // been built.
        assertTrue(AppStart.waitFor(() -> page.findViewById(R.id.et_msg_send) != null && page.findViewById(R.id.et_msg_send).isShown()));
        return page;
    }

    /**
     * Clicks the first view showing text, or the nearest ancestor with a click listener, so a
     * label inside a clickable tab still triggers it. If no ancestor has one, the topmost view
     * reached is clicked. If byText finds nothing it returns null, and the loop then throws
     * NullPointerException. The looper is idled afterwards so the click's effects run before the
     * caller goes on.
     */
    private static void clickText(View root, String text) {
        View view = byText(root, text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppStart.idle();
    }

    /**
     * Searches depth first, children in index order, and returns the first TextView whose text
     * equals the string exactly. Unlike collect, it does not skip hidden views.
     */
    private static View byText(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = byText(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The chat tab of the group of a host whose fan the stored user is not (opened by its link). */
    private static View chatOfGroupNotJoined(JSONObject host) {
        Activity main = AppStart.launchToMain();
        // The link is dispatched on the main activity, and the group then appears as a dialog
        // fragment tagged FansGroupDialog over main, not as a new activity.
        JmpManager.dispatchEvent(main, Uri.parse("brivarix://fans_group_detail?tuid=" + host.getLongValue("uid")));
        DialogFragment[] dialog = new DialogFragment[1];
        // The one-element array lets the lambda hand the found fragment out, since a lambda can
        // only capture effectively final locals. The wait also needs getDialog() to be non-null,
        // because the window is read from the dialog.
        assertTrue(AppStart.waitFor(() -> (dialog[0] = (DialogFragment) ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentByTag("FansGroupDialog")) != null && dialog[0].getDialog() != null));
        // All lookups below go through the dialog window's decor view, because the chat lives in
        // that dialog and not in main's layout.
        View root = dialog[0].getDialog().getWindow().getDecorView();
        // the group loaded (not joined: privilege, task, chat)
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(root).containsAll(List.of("Lv.1", "团任务", "团嗨聊"))));
        clickText(root, "团嗨聊");
        assertTrue(AppStart.waitFor(() -> root.findViewById(R.id.et_msg_send) != null && root.findViewById(R.id.et_msg_send).isShown()));
        return root;
    }

    /**
     * Fills the input and taps send without idling or waiting, so each caller waits for the
     * outcome it expects.
     */
    private static void send(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.et_msg_send)).setText(text);
        screen.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void theOwnerChatsWithTheGroupThroughItsChatRoom() throws Exception {
        FansGroupActivity page = myGroupsChat();

        send(page, "大家好");
        // The owner's line is listed under the stored user's nickname, Alice, in held's "name:
        // text" form.
        assertTrue(AppStart.waitFor(() -> held(page).contains("Alice: 大家好")));
        // After the send, the input box is left empty.
        assertEquals("", ((EditText) page.findViewById(R.id.et_msg_send)).getText().toString());
        bobSays("主播好");
        // my line once, though both the server's answer and the room's push brought it
        assertTrue(AppStart.waitFor(() -> held(page).equals(List.of("Alice: 大家好", "Bob: 主播好"))));
    }

    /** The chat's lines as the list holds them: "name: text". */
    private static List<String> held(Activity screen) {
        // Delegates to the View form, so the same reading works for a dialog's root (as in the
        // latest-lines test) and for an activity.
        return held(screen.getWindow().getDecorView());
    }

    private static List<String> held(View screen) {
        // held reads the adapter's data rather than the drawn rows, so it includes lines that are
        // not laid out. Each item is taken as a ChatRoomMessage and turned into a FansGroupMsg for
        // its nickname and text.
        RecyclerView list = ((cn.brivarix.live.ui.refresh.recyclerview.IRecyclerViewLayout) screen.findViewById(R.id.pull_view)).recyclerView;
        List<String> out = new java.util.ArrayList<>();
        for (Object m : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            cn.brivarix.live.module.fans.entity.FansGroupMsg line = cn.brivarix.live.module.fans.entity.FansGroupMsg
                    .transFansGroupMsg((com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage) m);
            out.add(line.getUserInfo().nickname + ": " + line.text);
        }
        return out;
    }

    /** The texts of the chat list's rows on the screen. */
    private static List<String> lines(Activity screen) {
        // Unlike held, lines only sees rows the RecyclerView currently has as children, and only
        // their visible texts. A name and its text therefore come out as separate entries, for
        // example "Bob" and "在吗".
        RecyclerView list = ((cn.brivarix.live.ui.refresh.recyclerview.IRecyclerViewLayout) screen.findViewById(R.id.pull_view)).recyclerView;
        List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            collect(list.getChildAt(i), out);
        }
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE hides its whole subtree, so the walk stops here without
        // visiting its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews are skipped, so blank labels never enter the list.
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).length() > 0) {
            out.add(((android.widget.TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            collect(((android.view.ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The row of the chat list whose line has this text: its avatar. */
    private static View avatarOf(Activity screen, String line) {
        // Matches rows by their visible texts. The first laid-out row that contains the line wins,
        // and its iv_avatar is returned; if no row matches, an AssertionError is thrown.
        RecyclerView list = ((cn.brivarix.live.ui.refresh.recyclerview.IRecyclerViewLayout) screen.findViewById(R.id.pull_view)).recyclerView;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            List<String> texts = new java.util.ArrayList<>();
            collect(row, texts);
            if (texts.contains(line)) {
                return row.findViewById(R.id.iv_avatar);
            }
        }
        throw new AssertionError("no row " + line);
    }

    /** The owner's popup on a member (shown last): its row at position. */
    private static void choose(int position) {
        android.widget.PopupWindow[] shown = new android.widget.PopupWindow[1];
        // Waits until the latest popup is showing and its option list has more than position rows
        // laid out, so getChildAt(position) below exists; for example, choose(3) needs at least
        // four rows.
        assertTrue(AppStart.waitFor(() -> (shown[0] = shadowOf(AppStart.app()).getLatestPopupWindow()) != null && shown[0].isShowing()
                && shown[0].getContentView().findViewById(R.id.rv_options) != null
                && ((RecyclerView) shown[0].getContentView().findViewById(R.id.rv_options)).getChildCount() > position));
        // The latest popup is read from the application's shadow, so the popup is found without a
        // view tree to search.
        android.widget.PopupWindow popup = shown[0];
        ((RecyclerView) popup.getContentView().findViewById(R.id.rv_options)).getChildAt(position).performClick();
        AppStart.idle();
    }

    @Test
    public void inTheFullScreenChatTheOwnerMentionsAndMutesAFan() throws Exception {
        FansGroupActivity page = myGroupsChat();
        bobSays("在吗");
        assertTrue(AppStart.waitFor(() -> lines(page).contains("在吗")));

        // a long press on a member's head in the small chat opens the full-screen chat
        avatarOf(page, "在吗").performLongClick();
        // The long press starts a new activity from the group page, and next returns it.
        Activity chat = AppStart.next(page);
        assertTrue(String.valueOf(chat), chat instanceof FansGroupChatActivity);
        app.opened(chat);
        assertTrue(AppStart.waitFor(() -> lines(chat).containsAll(List.of("Bob", "在吗"))));

        // there the owner's popup: @TA puts the member in the line, the server gets whom it names
        avatarOf(chat, "在吗").performLongClick();
        // Options are picked by child index: 3 here fills the mention into the input, and 0
        // further down mutes.
        choose(3);
        EditText input = chat.findViewById(R.id.et_msg_send);
        // The mention goes into the input as "@Bob " with a trailing space, and append keeps it,
        // so the line sent is "@Bob 来了".
        assertEquals("@Bob ", input.getText().toString());
        input.append("来了");
        // since is taken before the click, so received(path, since) returns only requests from
        // this send; get(0) is then this send's request.
        long since = System.currentTimeMillis();
        chat.findViewById(R.id.btn_send).performClick();
        assertTrue(AppStart.waitFor(() -> lines(chat).contains("@Bob 来了")));
        JSONObject sent = ApiServer.get().received("v1/fansgroup/chat", since).get(0).data();
        // atids lists the uids of the members the line names, here only Bob's.
        assertEquals(List.of(bob.getLongValue("uid")), sent.getJSONArray("atids").toJavaList(Long.class));

        // muting for an hour: the server refuses Bob's lines
        avatarOf(chat, "在吗").performLongClick();
        choose(0);
        // The mute has reached the server once MUTES holds a row.
        assertTrue(AppStart.waitFor(() -> !ApiServer.get().state.table(FansEndpoints.MUTES).isEmpty()));
        try {
            bobSays("我还在");
            // Reaching this line means say returned normally for a muted member, and the test
            // fails here.
            throw new AssertionError("a muted fan's line was taken");
        } catch (ApiServer.ApiError refused) {
            // The refusal's message is the server's text for a muted member.
            assertEquals("你已被禁言", refused.getMessage());
        }
    }

    @Test
    public void aViewerWhoIsNoFanCannotSpeak() {
        ApiState state = ApiServer.get().state;
        JSONObject carol;
        synchronized (state) {
            // Carol is a new user whom the stored user does not follow as a fan, so her group
            // opens in its not-joined form.
            carol = state.addUser("Carol");
        }
        View root = chatOfGroupNotJoined(carol);

        // since marks the moment before this attempt, so the empty check below covers only
        // requests made from here on.
        long since = System.currentTimeMillis();
        ((EditText) root.findViewById(R.id.et_msg_send)).setText("你好");
        root.findViewById(R.id.btn_send).performClick();
        // Idling lets the toast be posted before it is read.
        AppStart.idle();
        // The latest toast's view is taken as a TextView holding the message.
        assertEquals("加入粉丝团，一起团嗨聊吧~", ((android.widget.TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertTrue(ApiServer.get().received("v1/fansgroup/chat", since).isEmpty());
    }

    /** A viewer who is no fan sees the group chat's latest three lines, not its oldest. */
    @Test
    public void aViewerWhoIsNoFanSeesTheLatestThreeLines() throws Exception {
        ApiState state = ApiServer.get().state;
        JSONObject carol;
        JSONObject dave;
        synchronized (state) {
            carol = state.addUser("Carol");
            dave = state.addUser("Dave");
            long now = System.currentTimeMillis();
            // Dave becomes the only member of Carol's group for a day, which lets say store his
            // lines in that group.
            state.table(FansEndpoints.MEMBERS).add(new JSONObject().fluentPut("tuid", carol.getLongValue("uid"))
                    .fluentPut("uid", dave.getLongValue("uid")).fluentPut("joinedAt", now).fluentPut("expireAt", now + 86_400_000L));
        }
        // Five lines are stored in order, from 一 (oldest) to 五 (newest).
        for (String text : List.of("一", "二", "三", "四", "五")) {
            synchronized (state) {
                FansEndpoints.say(state, dave, new JSONObject().fluentPut("tuid", carol.getLongValue("uid"))
                        .fluentPut("roomId", FansEndpoints.group(state, carol.getLongValue("uid")).getLongValue("roomId"))
                        .fluentPut("msg_type", 1).fluentPut("text", text));
            }
            Thread.sleep(5); // each line at its own time
        }
        View root = chatOfGroupNotJoined(carol);
        // Reads from the dialog's root. The wait covers both the list appearing and the first
        // messages arriving.
        assertTrue(AppStart.waitFor(() -> root.findViewById(R.id.pull_view) != null && !held(root).isEmpty()));
        // Of the five lines, held contains only the last three, oldest first: 三, 四, 五.
        assertEquals(List.of("Dave: 三", "Dave: 四", "Dave: 五"), held(root));
    }

    @Test
    public void theSignInNoticeShowsOverTheMineTabWhileTheDailyTaskIsDue() {
        // The flag is set on the server's record of the stored user before launch, so the app sees
        // it when it loads that user.
        me.put("dailyTaskGuide", 1);
        Activity main = AppStart.launchToMain();

        // The notice is a PopupWindow, so it is found through the application shadow's latest
        // popup rather than in the main activity's views.
        assertTrue(AppStart.waitFor(() -> shadowOf(AppStart.app()).getLatestPopupWindow() != null
                && shadowOf(AppStart.app()).getLatestPopupWindow().isShowing()));
        View tip = shadowOf(AppStart.app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_tip);
        assertEquals("点击领取奖励", ((android.widget.TextView) tip).getText().toString());
    }
}
