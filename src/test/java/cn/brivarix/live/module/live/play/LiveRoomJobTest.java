package cn.brivarix.live.module.live.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

import apiserver.ApiServer;
import apiserver.ApiState;
import apiserver.LiveRoomEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;

/** Watching a room: entered by a room link from the main screen, against the API, NIM and Zego stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class LiveRoomJobTest {

    private long uid;
    private long anchorUid;
    private long rid;
    private String netroom;

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    /**
     * The app (appid 1000, not a library) is set up before LocalUser is first loaded in a real
     * process; in this JVM an earlier start loaded it first, in library mode.
     */
    @org.junit.Before
    public void notALibrary() {
        cn.brivarix.live.bean.LocalUser.setYuntuLogin(true);
    }

    @org.junit.After
    public void asTheJvmHadIt() {
        cn.brivarix.live.bean.LocalUser.setYuntuLogin(false);
        org.robolectric.shadows.ShadowChoreographer.setPaused(false);
        // the room's screen goes, so its timers do not run on into later tests
        if (opened != null) {
            AppStart.close(opened);
        }
    }

    private Activity opened;

    /** A live room of another user; the stored user on Wi-Fi opens it by its link from the main screen. */
    private Activity enterRoom() {
        Activity play = openRoom(true, 1);
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(play).contains("Anchor")));
        // and the room is in its chat room, so the server's relays reach it (on a loaded machine the IM login can
        // come later: the room enters at its next retry, every 10 s, while the clock runs on)
        assertTrue(AppStart.waitFor(() -> inChatRoom(netroom)));
        return play;
    }

    /** Whether the app's IM client is in this chat room; while it isn't, the clock moves on 200 ms (to its next try). */
    public static boolean inChatRoom(String netroom) {
        boolean in = ((java.util.Set<?>) org.robolectric.util.ReflectionHelpers.getField(
                com.netease.nimlib.standin.NimClientCore.get(), "enteredRooms")).contains(netroom);
        if (!in) {
            AppStart.elapse(java.time.Duration.ofMillis(200));
        }
        return in;
    }

    /** Opens a room (live or ended) by its link from the main screen, on Wi-Fi or mobile data. */
    private Activity openRoom(boolean onWifi, int live) {
        ApiState state = ApiServer.get().state;
        synchronized (state) {
            anchorUid = state.addUser("Anchor").getLongValue("uid");
            JSONObject room = LiveRoomEndpoints.addRoom(state, anchorUid, "Room one");
            room.put("isliving", live);
            room.put("visits", 12);
            rid = room.getLongValue("rid");
            netroom = String.valueOf(LiveRoomEndpoints.netroom(room));
        }
        uid = AppStart.storedUser().getLongValue("uid");
        Activity main = AppStart.launchToMain();
        if (onWifi) {
            onWifi(main);
        }
        JmpManager.dispatchEvent(main, Uri.parse("brivarix://room?rid=" + rid));
        Activity play = AppStart.next(main);
        assertTrue(String.valueOf(play), play instanceof LivePlayActivity);
        opened = play;
        return play;
    }

    /** The phone is on Wi-Fi (Robolectric's default network is mobile data). */
    private static void onWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
    }

    private long joinsOfRoom() {
        return ApiServer.get().received("cgi-bin/join_room").stream().filter(r -> r.data().getLongValue("rid") == rid).count();
    }

    @Test
    public void onMobileDataTheRoomAsksBeforeJoining() {
        Activity play = openRoom(false, 1);

        android.app.AlertDialog question = (android.app.AlertDialog) AppStart.shownDialog();
        assertTrue(AppStart.visibleTexts(question.getWindow().getDecorView()).contains("当前为移动网络，继续观看将消耗流量"));
        assertEquals(0, joinsOfRoom());

        question.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(play).contains("Anchor")));
        assertEquals(1, joinsOfRoom());
    }

    @Test
    public void anEndedLiveShowsTheEndOfLivePage() {
        Activity play = openRoom(true, 0);

        Activity ended = AppStart.next(play);

        assertTrue(String.valueOf(ended), ended instanceof cn.brivarix.live.activity.liveroom.PlayExitActivity);
        assertTrue(play.isFinishing());
        List<String> texts = AppStart.visibleTexts(ended);
        assertTrue(texts.toString(), texts.containsAll(List.of("Anchor", "直播已结束", "12观看", "关注")));
        // nobody was added to the ended room
        assertTrue(rows(LiveRoomEndpoints.VIEWERS, "rid", rid).isEmpty());
    }

    private List<JSONObject> rows(String table, String key, long value) {
        synchronized (ApiServer.get().state) {
            List<JSONObject> out = new java.util.ArrayList<>();
            for (JSONObject row : ApiServer.get().state.table(table)) {
                if (row.getLongValue(key) == value) {
                    out.add(row);
                }
            }
            return out;
        }
    }

    @Test
    public void aRoomLinkJoinsTheRoomAndShowsItsAnchor() {
        Activity play = enterRoom();

        List<ApiServer.Request> joins = ApiServer.get().received("cgi-bin/join_room");
        assertEquals(rid, joins.get(joins.size() - 1).data().getLongValue("rid"));
        // the server counts the user among the room's viewers
        assertEquals(List.of(uid), rows(LiveRoomEndpoints.VIEWERS, "rid", rid).stream().map(r -> r.getLongValue("uid")).toList());
        assertTrue(AppStart.visibleTexts(play).contains("关注"));
    }

    @Test
    public void aChatLineGoesThroughTheServerAndComesBackIntoTheList() {
        Activity play = enterRoom();
        play.findViewById(R.id.live_play_operate_chat).performClick();
        AppStart.idle();

        // an empty line is refused before anything is sent (read before later answers' toasts run)
        play.findViewById(R.id.btn_send_msg).performClick();
        assertEquals("内容不能为空", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertTrue(ApiServer.get().received("cgi-bin/send_chat").stream().noneMatch(r -> r.data().getLongValue("rid") == rid));

        ((EditText) play.findViewById(R.id.et_input)).setText("hello room");
        play.findViewById(R.id.btn_send_msg).performClick();

        String line = AppStart.storedUserName + ": hello room";
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(play).stream().anyMatch(t -> t.endsWith(line))));
        assertEquals("hello room", rows(LiveRoomEndpoints.CHATS, "rid", rid).get(0).getString("msg"));
    }

    @Test
    public void followingTheAnchorFromTheRoom() {
        Activity play = enterRoom();

        play.findViewById(R.id.btn_follow).performClick();

        assertTrue(AppStart.waitFor(() -> !rows(LiveRoomEndpoints.FOLLOWS, "tuid", anchorUid).isEmpty()));
        JSONObject follow = rows(LiveRoomEndpoints.FOLLOWS, "tuid", anchorUid).get(0);
        assertEquals(uid, follow.getLongValue("uid"));
        assertEquals(rid, follow.getLongValue("rid"));
    }

    @Test
    public void leavingTheRoomTellsTheServer() {
        Activity play = enterRoom();
        // the app's heartbeat says where the user is: in the show room (location 200) rid
        assertTrue(AppStart.waitFor(() -> presence(200, rid)));

        // the first time, the room shows how to swipe to the next room instead
        play.findViewById(R.id.live_room_iv_exit).performClick();
        AppStart.idle();
        assertTrue(AppStart.visibleTexts(play).contains("上下滑动切换直播间"));
        play.findViewById(R.id.live_room_iv_exit).performClick();
        AppStart.idle();

        assertTrue(play.isFinishing());
        AppStart.close(play);
        assertTrue(AppStart.waitFor(() -> rows(LiveRoomEndpoints.VIEWERS, "rid", rid).isEmpty()));
        assertFalse(ApiServer.get().received("cgi-bin/leave_room").isEmpty());
        // and then nowhere in particular (100), in no room
        assertTrue(AppStart.waitFor(() -> presence(100, 0)));
    }

    private boolean presence(int location, long inRoom) {
        return rows(apiserver.StartEndpoints.PRESENCE, "uid", uid).stream()
                .anyMatch(r -> r.getIntValue("location") == location && r.getLongValue("rid") == inRoom);
    }

    @Test
    public void aRoomCardOfTheHotListOpensTheRoom() {
        ApiState state = ApiServer.get().state;
        synchronized (state) {
            // the rooms of earlier tests have ended: this one is the hot list's only room
            state.table(LiveRoomEndpoints.ROOMS).forEach(r -> r.put("isliving", 0));
            anchorUid = state.addUser("Card anchor").getLongValue("uid");
            rid = LiveRoomEndpoints.addRoom(state, anchorUid, "Card room").getLongValue("rid");
        }
        Activity main = AppStart.launchToMain();
        onWifi(main);
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(main).contains("Card anchor")));

        android.view.View card = find(main.getWindow().getDecorView(), "Card anchor");
        while (!card.hasOnClickListeners()) {
            card = (android.view.View) card.getParent();
        }
        card.performClick();

        Activity play = AppStart.next(main);
        opened = play;
        assertTrue(String.valueOf(play), play instanceof LivePlayActivity);
        assertTrue(AppStart.waitFor(() -> joinsOfRoom() == 1));
    }

    private static android.view.View find(android.view.View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aViewerTheAnchorPutsOutLeavesTheRoom() throws IOException {
        Activity play = enterRoom();

        // the anchor, from another phone, puts the viewer out
        asAnchor("v1/privilege/room/kicking_user", new JSONObject().fluentPut("kuid", uid).fluentPut("rid", rid));

        assertTrue(AppStart.waitFor(play::isFinishing));
        assertTrue(rows(LiveRoomEndpoints.VIEWERS, "rid", rid).isEmpty());
    }

    /** The anchor calls the server from their own phone. */
    private void asAnchor(String path, JSONObject data) throws IOException {
        java.net.HttpURLConnection call = (java.net.HttpURLConnection) new java.net.URL(ApiServer.get().baseUrl() + path).openConnection();
        call.setDoOutput(true);
        JSONObject body = new JSONObject().fluentPut("uid", anchorUid).fluentPut("token", ApiServer.get().state.tokenOf(anchorUid))
                .fluentPut("data", data);
        call.getOutputStream().write(body.toJSONString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        assertEquals(200, call.getResponseCode());
    }

    @Test
    public void theAnchorEndingTheLiveShowsTheEndPage() throws IOException {
        Activity play = enterRoom();

        asAnchor("cgi-bin/stop_live", new JSONObject().fluentPut("rid", rid));

        assertTrue(AppStart.waitFor(play::isFinishing));
        Activity ended = AppStart.next(play);
        assertTrue(String.valueOf(ended), ended instanceof cn.brivarix.live.activity.liveroom.PlayExitActivity);
        assertTrue(AppStart.visibleTexts(ended).containsAll(List.of("Anchor", "直播已结束", "1观看")));
    }

    @Test
    public void voiceInputRunsItsSessionAndLeavesTheLineAsItWas() {
        Activity play = enterRoom();
        shadowOf(play.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        play.findViewById(R.id.live_play_operate_chat).performClick();
        play.findViewById(R.id.iv_voice).performClick();
        AppStart.idle();
        android.view.View speak = play.findViewById(R.id.iv_voice_speech);

        speak.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        AppStart.idle();
        // the press reports voice input; no speech engine here: the session ends in an error
        assertTrue(AppStart.waitFor(() -> ApiServer.get().received("v1/button_report/report").stream()
                .anyMatch(r -> "clickVoiceInput".equals(r.data().getString("location")))));
        assertEquals(android.view.View.VISIBLE, play.findViewById(R.id.lav_voice).getVisibility());
        speak.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        AppStart.idle();

        assertEquals("", ((EditText) play.findViewById(R.id.et_input)).getText().toString());
        assertEquals(android.view.View.GONE, play.findViewById(R.id.lav_voice).getVisibility());
    }

    @Test
    public void aSilencedViewerCannotSpeak() {
        long me = AppStart.storedUser().getLongValue("uid");
        ApiState state = ApiServer.get().state;
        synchronized (state) {
            anchorUid = state.addUser("Anchor").getLongValue("uid");
            JSONObject room = LiveRoomEndpoints.addRoom(state, anchorUid, "Quiet room");
            room.put("silenced", new com.alibaba.fastjson2.JSONArray(List.of(me)));
            rid = room.getLongValue("rid");
        }
        Activity main = AppStart.launchToMain();
        onWifi(main);
        JmpManager.dispatchEvent(main, Uri.parse("brivarix://room?rid=" + rid));
        Activity play = AppStart.next(main);
        opened = play;
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(play).contains("Anchor")));

        play.findViewById(R.id.live_play_operate_chat).performClick();
        ((EditText) play.findViewById(R.id.et_input)).setText("let me speak");
        play.findViewById(R.id.btn_send_msg).performClick();

        assertEquals("你已被禁言", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        AppStart.idle();
        assertTrue(ApiServer.get().received("cgi-bin/send_chat").stream().noneMatch(r -> r.data().getLongValue("rid") == rid));
    }

    @Test
    public void theMorePanelSharesTheRoom() {
        Activity play = enterRoom();

        play.findViewById(R.id.fl_more).performClick();
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() instanceof cn.brivarix.live.module.live.play.moreoperation.PlayMoreOperationDialog));
        androidx.recyclerview.widget.RecyclerView row = AppStart.shownDialog().findViewById(R.id.rv_interaction);
        // the entries are record, share, dress-up, sign-in, task
        assertEquals(5, row.getAdapter().getItemCount());
        row.getChildAt(1).performClick();
        AppStart.idle();

        android.app.Dialog share = AppStart.shownDialog();
        assertTrue(String.valueOf(share), share instanceof cn.brivarix.live.ui.dialog.ShareNewDialog);
        assertTrue(AppStart.visibleTexts(share.getWindow().getDecorView()).containsAll(List.of("Anchor", "ID:" + anchorUid)));
        // the server gives the link the QR code holds
        assertTrue(AppStart.waitFor(() -> ((android.widget.ImageView) share.findViewById(R.id.iv_zcode)).getDrawable() != null));
        assertEquals(anchorUid, ApiServer.get().received("cgi-bin/get_share_info").get(0).data().getLongValue("tuid"));
    }

    @Test
    public void aRoomsTimedRedPacketShowsItsTimeLeft() {
        ApiState state = ApiServer.get().state;
        long set = System.currentTimeMillis();
        long clock = android.os.SystemClock.uptimeMillis();
        synchronized (state) {
            long next = 8000 + state.table(LiveRoomEndpoints.ROOMS).size() + 1;
            // two packets wait; 40 s of the 100 s have run
            state.table(LiveRoomEndpoints.REDPACKS).add(new JSONObject().fluentPut("rid", next).fluentPut("kind", "timer")
                    .fluentPut("total_dur", 100).fluentPut("pending_cnt", 2).fluentPut("start", set - 40_000));
        }
        Activity play = enterRoom();
        AppStart.elapse(java.time.Duration.ofSeconds(2));
        // the stand-in counts the run up to the join by the wall clock, the room counts down by the looper's clock:
        // on a loaded machine both run on while the room is entered
        long ran = (System.currentTimeMillis() - set + android.os.SystemClock.uptimeMillis() - clock) / 1000;

        android.view.View packet = play.findViewById(R.id.fl_lucky_red_packet_layer);
        assertEquals(android.view.View.VISIBLE, packet.getVisibility());
        assertEquals("2", ((TextView) packet.findViewById(R.id.red_packet_tv_count)).getText().toString());
        String left = ((TextView) packet.findViewById(R.id.tv_timeprogress)).getText().toString();
        // 60 s were left at the join: the label shows at most 01:00
        assertTrue(left, left.matches("0[01]:[0-5][0-9]"));
        int secondsLeft = Integer.parseInt(left.substring(0, 2)) * 60 + Integer.parseInt(left.substring(3));
        assertTrue(left + " after " + ran + " s", secondsLeft <= 60 && secondsLeft >= 58 - ran);
        // the share packet has no activity in this room
        assertEquals(android.view.View.GONE, play.findViewById(R.id.fl_share_red_packet_layer).getVisibility());
    }

    @Test
    public void theAnchorsCardFollowsThemFromTheRoom() {
        Activity play = enterRoom();

        play.findViewById(R.id.uib_userinfo).performClick();
        android.app.Dialog card = AppStart.shownDialog();
        assertTrue(String.valueOf(card), card instanceof cn.brivarix.live.ui.dialog.UserInfoDialog);
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(card.getWindow().getDecorView()).contains("Anchor")));
        List<String> texts = AppStart.visibleTexts(card.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("小爱号：" + anchorUid, "+ 关注", "举报")));

        card.findViewById(R.id.btn_follow).performClick();

        assertTrue(AppStart.waitFor(() -> "已关注".contentEquals(((TextView) card.findViewById(R.id.btn_follow)).getText())));
        JSONObject follow = rows(LiveRoomEndpoints.FOLLOWS, "tuid", anchorUid).get(0);
        assertEquals(uid, follow.getLongValue("uid"));
        assertEquals(rid, follow.getLongValue("rid"));
    }

    @Test
    public void theGiftButtonOpensTheGiftsOfTheServer() {
        ApiState state = ApiServer.get().state;
        synchronized (state) {
            state.table(apiserver.GiftEndpoints.GIFTS).removeIf(g -> g.getLongValue("gid") == 9101);
            state.table(apiserver.GiftEndpoints.GIFTS).add(new JSONObject().fluentPut("gid", 9101).fluentPut("name", "Rose").fluentPut("price", 10));
        }
        Activity play = enterRoom();
        // the chosen gift pulses without end: frames come only when the test moves the clock
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);

        play.findViewById(R.id.iv_send_gift).performClick();

        android.app.Dialog panel = AppStart.shownDialog();
        assertTrue(String.valueOf(panel), panel instanceof cn.brivarix.live.ui.dialog.SendGiftDialog);
        // (each look lets one frame be drawn)
        AppStart.waitFor(() -> {
            AppStart.elapse(java.time.Duration.ofMillis(20));
            return AppStart.visibleTexts(panel.getWindow().getDecorView()).containsAll(List.of("Rose", "10爱豆"));
        });
        List<String> texts = AppStart.visibleTexts(panel.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Rose", "10爱豆")));
    }

    @Test
    public void aGroupOfFifteenThousandGiftsFromAnotherViewerFliesInWithItsCount() throws IOException {
        ApiState state = ApiServer.get().state;
        long bob;
        synchronized (state) {
            state.table(apiserver.GiftEndpoints.GIFTS).removeIf(g -> g.getLongValue("gid") == 9101);
            state.table(apiserver.GiftEndpoints.GIFTS).add(new JSONObject().fluentPut("gid", 9101).fluentPut("name", "Rose").fluentPut("price", 10));
            JSONObject user = state.addUser("Bob");
            user.put("balance", 200_000);
            bob = user.getLongValue("uid");
        }
        Activity play = enterRoom();
        // the gift flies in, counts and leaves in about 2.5 s: frames come only when the test moves the clock, so no
        // run of other animations carries the clock past it between two looks
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);

        // Bob, in the room too, gives the anchor 15000 Roses as one group
        cn.brivarix.live.module.live.push.pushtogether.PkJobTest.as(bob, "cgi-bin/send_gift",
                new JSONObject().fluentPut("tuid", anchorUid).fluentPut("gid", 9101).fluentPut("cnt", 15000).fluentPut("type", 2));
        android.view.View flying = play.findViewById(R.id.gift_layout);
        // (each look lets one frame be drawn)
        assertTrue(AppStart.waitFor(() -> {
            AppStart.elapse(java.time.Duration.ofMillis(20));
            return AppStart.visibleTexts(flying).containsAll(List.of("Bob", "送出    Rose", "x15000"));
        }));
    }

    @Test
    public void theDailyTaskEntryOpensItsPageForTheAnchor() {
        ApiState state = ApiServer.get().state;
        String page = ApiServer.get().baseUrl() + "h5/task";
        synchronized (state) {
            JSONObject conf = state.values.get(apiserver.StartEndpoints.GLOBAL_CONF) instanceof JSONObject
                    ? (JSONObject) state.values.get(apiserver.StartEndpoints.GLOBAL_CONF) : new JSONObject();
            conf.put("dailyTaskWindowUrl", new JSONObject().fluentPut("url", page).fluentPut("width", 100).fluentPut("height", 60).toJSONString());
            state.values.put(apiserver.StartEndpoints.GLOBAL_CONF, conf);
        }
        Activity play = enterRoom();
        play.findViewById(R.id.fl_more).performClick();
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() instanceof cn.brivarix.live.module.live.play.moreoperation.PlayMoreOperationDialog));

        // the entries are record, share, dress-up, sign-in, task
        ((androidx.recyclerview.widget.RecyclerView) AppStart.shownDialog().findViewById(R.id.rv_interaction)).getChildAt(4).performClick();
        AppStart.idle();

        android.app.Dialog task = AppStart.shownDialog();
        assertTrue(String.valueOf(task), task instanceof cn.brivarix.live.module.live.dialog.WebDailyTaskDialog);
        android.webkit.WebView web = ((cn.brivarix.live.ui.widget.ExWebView) task.findViewById(R.id.live_web_view)).getWebView();
        assertEquals(page + "?uid=" + anchorUid, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theCardOfAnAnchorAlreadyFollowedSendsNoSecondFollow() {
        Activity play = enterRoom();
        play.findViewById(R.id.btn_follow).performClick();
        assertTrue(AppStart.waitFor(() -> !rows(LiveRoomEndpoints.FOLLOWS, "tuid", anchorUid).isEmpty()));
        int follows = ApiServer.get().received("cgi-bin/follow").size();

        play.findViewById(R.id.uib_userinfo).performClick();
        android.app.Dialog card = AppStart.shownDialog();
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(card.getWindow().getDecorView()).contains("已关注")));
        card.findViewById(R.id.btn_follow).performClick();
        AppStart.idle();

        assertEquals(follows, ApiServer.get().received("cgi-bin/follow").size());
        // the anchor's card counts the new fan
        assertTrue(AppStart.visibleTexts(card.getWindow().getDecorView()).contains("1"));
    }

    @Test
    public void aGiftPanelWithoutGiftsSaysItCouldNotReadThem() {
        synchronized (ApiServer.get().state) {
            ApiServer.get().state.table(apiserver.GiftEndpoints.GIFTS).clear();
        }
        Activity play = enterRoom();

        play.findViewById(R.id.iv_send_gift).performClick();

        assertTrue(AppStart.waitFor(() -> toasted(play, "读取礼物信息错误")));
    }

    @Test
    public void aDanmuFliesOverTheRoomWhileTheStyleHasSomeLeft() {
        long me = AppStart.storedUser().getLongValue("uid");
        synchronized (ApiServer.get().state) {
            List<JSONObject> skins = ApiServer.get().state.table(LiveRoomEndpoints.BARRAGE_SKINS);
            skins.removeIf(k -> k.getLongValue("uid") == me);
            // one danmu left of the style the user wears
            skins.add(new JSONObject().fluentPut("uid", me).fluentPut("id", 7).fluentPut("name", "Pink").fluentPut("cnt", 1).fluentPut("status", 1));
        }
        Activity play = enterRoom();
        play.findViewById(R.id.live_play_operate_chat).performClick();
        // the keyboard has the worn style selected once the room's styles are read
        cn.brivarix.live.module.live.widgets.LiveKeyboardLayer keys = play.findViewById(R.id.live_bottom_keyboard_layer);
        assertTrue(AppStart.waitFor(() -> keys.getBarrageSkinId() == 7));
        ((EditText) play.findViewById(R.id.et_input)).setText("fly");
        // a danmu runs for 6 s: the clock moves only when the test moves it
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        play.findViewById(R.id.btn_send_msg).performClick();

        // sent as chat, then as danmu; the server relays it to the room: it runs along one of the
        // danmu lanes; that was the style's last one. The wait goes on while one more of these holds
        // (the clock runs on meanwhile: the room's frames let the answers through)
        boolean[] flew = {false};
        assertTrue(cn.brivarix.live.service.ResourceDownloadJobTest.whileMoving(
                () -> flew[0] |= lanes(play.getWindow().getDecorView()).contains("fly"),
                () -> !ApiServer.get().received("cgi-bin/send_chat").isEmpty(),
                () -> !ApiServer.get().received("cgi-bin/send_barrage").isEmpty(),
                () -> toasted(play, "弹幕次数已耗尽")));
        assertEquals(0, rows(LiveRoomEndpoints.BARRAGE_SKINS, "uid", me).get(0).getIntValue("cnt"));

        // none left: the next line is plain chat
        ((EditText) play.findViewById(R.id.et_input)).setText("walk");
        play.findViewById(R.id.btn_send_msg).performClick();
        assertTrue(AppStart.waitFor(() -> rows(LiveRoomEndpoints.CHATS, "rid", rid).stream().anyMatch(c -> "walk".equals(c.getString("msg")))));
        assertEquals(1, ApiServer.get().received("cgi-bin/send_barrage").stream().filter(r -> r.data().getLongValue("rid") == rid).count());
    }

    /** A danmu that has run along its lane leaves it: a long live's lines don't pile up there. */
    @Test
    public void aDanmuThatHasRunLeavesItsLane() {
        Activity room = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        cn.brivarix.live.DanmuBase.DanmakuChannel lane = new cn.brivarix.live.DanmuBase.DanmakuChannel(room);
        room.setContentView(lane);
        lane.mStartAnimation(new cn.brivarix.live.bean.nim.DanmakuEntity("fly", 1, "Bob", 2, 0));
        assertEquals(1, lane.getChildCount());
        AppStart.elapse(java.time.Duration.ofSeconds(14));
        assertEquals(0, lane.getChildCount());
    }

    /** A swipe over the room that starts on a button of its video layer leaves that button unpressed. */
    @Test
    public void aSwipeFromAVideoLayerButtonLeavesItUnpressed() {
        Activity room = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        android.widget.FrameLayout page = new android.widget.FrameLayout(room);
        cn.brivarix.live.module.live.widgets.LiveRoomVideoLayer video = new cn.brivarix.live.module.live.widgets.LiveRoomVideoLayer(room);
        video.setId(R.id.live_container);
        android.widget.Button button = new android.widget.Button(room);
        video.addView(button, 200, 200);
        page.addView(video);
        cn.brivarix.live.module.live.widgets.HorizontalViewPager pager = new cn.brivarix.live.module.live.widgets.HorizontalViewPager(room);
        page.addView(pager);
        room.setContentView(page);
        AppStart.idle();
        pager.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 100, 100, 0));
        pager.onTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, 600, 100, 0));
        AppStart.elapse(java.time.Duration.ofSeconds(1));
        assertFalse(button.isPressed());
    }

    /** The app's toasts: plain ones, or its own view of words. */
    /** Bob watches the room; the stored user (an admin of it when admin) enters and opens Bob's card from the viewer list. */
    private android.app.Dialog cardOfViewer(boolean admin, boolean bobAdmin) {
        ApiState state = ApiServer.get().state;
        synchronized (state) {
            anchorUid = state.addUser("Anchor").getLongValue("uid");
            rid = LiveRoomEndpoints.addRoom(state, anchorUid, "Managed room").getLongValue("rid");
            bob = state.addUser("Bob").getLongValue("uid");
            state.table(LiveRoomEndpoints.VIEWERS).add(new JSONObject().fluentPut("rid", rid).fluentPut("uid", bob));
            long me = AppStart.storedUser().getLongValue("uid");
            for (long a : admin ? (bobAdmin ? new long[] {me, bob} : new long[] {me}) : new long[0]) {
                state.table("room_admins").add(new JSONObject().fluentPut("rid", rid).fluentPut("uid", a));
            }
        }
        Activity main = AppStart.launchToMain();
        onWifi(main);
        JmpManager.dispatchEvent(main, Uri.parse("brivarix://room?rid=" + rid));
        Activity play = opened = AppStart.next(main);
        androidx.recyclerview.widget.RecyclerView list = play.findViewById(R.id.rv_online_user);
        assertTrue(AppStart.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null));
        cn.brivarix.live.adapter.AvatarAdapter users = (cn.brivarix.live.adapter.AvatarAdapter) list.getAdapter();
        int at = users.getItem(0).uid == bob ? 0 : 1;
        list.findViewHolderForAdapterPosition(at).itemView.performClick();
        android.app.Dialog card = AppStart.shownDialog();
        assertTrue(String.valueOf(card), card instanceof cn.brivarix.live.ui.dialog.UserInfoDialog);
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(card.getWindow().getDecorView()).contains("Bob")));
        return card;
    }

    private long bob;

    /** The card's manage list (its action "管理"), then the entry named. */
    private void manage(android.app.Dialog card, String entry) {
        assertEquals("管理", ((TextView) card.findViewById(R.id.tv_action)).getText().toString());
        card.findViewById(R.id.tv_action).performClick();
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() instanceof cn.brivarix.live.ui.dialog.LiveManageDialog));
        android.view.View list = AppStart.shownDialog().getWindow().getDecorView();
        assertEquals(List.of("设为管理员", "踢出房间", "禁言", "举报", "拉黑", "取消"), AppStart.visibleTexts(list));
        android.view.View item = find(list, entry);
        while (!item.hasOnClickListeners()) {
            item = (android.view.View) item.getParent();
        }
        item.performClick();
    }

    @Test
    public void aRoomAdminSilencesAViewerFromTheirCardAndLetsThemSpeakAgain() {
        android.app.Dialog card = cardOfViewer(true, false);
        manage(card, "禁言");

        android.app.Dialog confirm = AppStart.shownDialog();
        assertTrue(AppStart.visibleTexts(confirm.getWindow().getDecorView()).contains("确定禁言 Bob 吗？"));
        confirm.findViewById(lib.evvovo.common.R.id.tv_positive).performClick();

        assertTrue(AppStart.waitFor(() -> toasted(opened, "禁言成功")));
        assertEquals(List.of(bob), rows(LiveRoomEndpoints.ROOMS, "rid", rid).get(0).getJSONArray("silenced").toJavaList(Long.class));

        // the card's action is now to let Bob speak again
        TextView action = card.findViewById(R.id.tv_action);
        assertEquals("解除禁言", action.getText().toString());
        action.performClick();
        AppStart.shownDialog().findViewById(R.id.tv_unbind_ok).performClick();
        assertTrue(AppStart.waitFor(() -> toasted(opened, "已解除禁言")));
        assertTrue(rows(LiveRoomEndpoints.ROOMS, "rid", rid).get(0).getJSONArray("silenced").isEmpty());
    }

    @Test
    public void aRoomAdminPutsAViewerOutFromTheirCard() {
        android.app.Dialog card = cardOfViewer(true, false);
        manage(card, "踢出房间");

        android.app.Dialog confirm = AppStart.shownDialog();
        assertTrue(AppStart.visibleTexts(confirm.getWindow().getDecorView()).contains("确定将 Bob 踢出房间吗?"));
        confirm.findViewById(R.id.tv_unbind_ok).performClick();

        assertTrue(AppStart.waitFor(() -> toasted(opened, "已踢出房间")));
        assertTrue(rows(LiveRoomEndpoints.VIEWERS, "uid", bob).isEmpty());
    }

    @Test
    public void anAdminMayNotManageAnotherAdmin() {
        assertEquals("举报", ((TextView) cardOfViewer(true, true).findViewById(R.id.tv_action)).getText().toString());
    }

    private static boolean toasted(Activity activity, String words) {
        return ShadowToast.showedToast(words) || shadowOf(activity.getApplication()).getShownToasts().stream()
                .anyMatch(t -> t.getView() instanceof TextView && words.contentEquals(((TextView) t.getView()).getText()));
    }

    /**
     * The words of the danmus running along the room's lanes: each one shown and on the screen (its
     * line of words may lie below the lane's edge on Robolectric's tall text, so it is read whole).
     */
    private static List<String> lanes(android.view.View view) {
        List<String> out = new java.util.ArrayList<>();
        if (view instanceof cn.brivarix.live.DanmuBase.DanmakuChannel) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View danmu = ((android.view.ViewGroup) view).getChildAt(i);
                if (danmu.isShown() && (danmu.getWidth() == 0 || danmu.getGlobalVisibleRect(new android.graphics.Rect()))) {
                    out.add(((TextView) danmu.findViewById(R.id.tv_content)).getText().toString());
                }
            }
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.addAll(lanes(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
