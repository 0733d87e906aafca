package cn.brivarix.live.module.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson2.JSONArray;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.alibaba.fastjson2.JSONObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.IOException;
import java.util.List;

import apiserver.ApiServer;
import apiserver.ApiState;
import apiserver.HomeEndpoints;
import apiserver.KtvEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.module.live.play.LivePlayActivity;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;

/** A KTV room (KtvFragment in LivePlayActivity), opened by its link from the main screen, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
// a fixed order: the tests share the one download service that the first to open a room makes
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING)
public class KtvRoomJobTest {

    private long rid;
    private Activity opened;

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    @After
    public void close() {
        System.clearProperty(com.zego.zegoliveroom.ZegoLiveRoom.PROPERTY_MIC);
        if (opened != null) {
            AppStart.close(opened);
        }
        synchronized (ApiServer.get().state) {
            ApiServer.get().state.tables.remove(KtvEndpoints.SONGS);
            ApiServer.get().state.tables.remove(apiserver.KtvRedpackEndpoints.PACKS);
        }
    }

    /** Bob's KTV room, open (1) or shut (0), with its mic queue. */
    private JSONObject room(int open, JSONArray mics) {
        long bob;
        synchronized (ApiServer.get().state) {
            bob = ApiServer.get().state.addUser("Bob").getLongValue("uid");
        }
        return room(bob, open, mics);
    }

    /** A KTV room of owner's. */
    private JSONObject room(long owner, int open, JSONArray mics) {
        ApiState st = ApiServer.get().state;
        synchronized (st) {
            long bob = owner;
            rid = 6000 + st.table(KtvEndpoints.ROOMS).size();
            JSONObject room = new JSONObject().fluentPut("rid", rid).fluentPut("uid", bob).fluentPut("ktv", 1)
                    .fluentPut("title", "周末一起唱").fluentPut("isliving", open).fluentPut("mics", mics);
            st.table(KtvEndpoints.ROOMS).add(room);
            return room;
        }
    }

    /** The stored user on Wi-Fi opens the room by its link from the main screen. */
    private Activity open() {
        bindDownloadService();
        // the room asks for the microphone: the user has allowed it
        shadowOf(AppStart.app()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        Activity main = AppStart.launchToMain();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        JmpManager.dispatchEvent(main, Uri.parse("brivarix://ktvroom?rid=" + rid));
        opened = AppStart.next(main);
        assertTrue(String.valueOf(opened), opened instanceof LivePlayActivity);
        return opened;
    }

    private List<Long> listeners() {
        synchronized (ApiServer.get().state) {
            return ApiServer.get().state.table(KtvEndpoints.VIEWERS).stream()
                    .filter(v -> v.getLongValue("rid") == rid).map(v -> v.getLongValue("uid")).toList();
        }
    }

    @Test
    public void aKtvLinkJoinsTheRoomAndShowsTheEmptyMic() {
        room(1, new JSONArray());

        Activity play = open();

        assertTrue(AppStart.visibleTexts(play).toString(), AppStart.waitFor(
                () -> AppStart.visibleTexts(play).containsAll(List.of("Bob", "虚位以待", "立即排麦"))));
        assertEquals(List.of(AppStart.storedUser().getLongValue("uid")), listeners());
    }

    @Test
    public void aShutRoomShowsWhyAndAddsNobody() {
        room(0, new JSONArray());

        Activity play = open();

        assertTrue(AppStart.visibleTexts(play).toString(), AppStart.waitFor(() -> AppStart.visibleTexts(play).contains("K歌房已关闭")));
        assertTrue(listeners().isEmpty());
        assertTrue(!AppStart.visibleTexts(play).contains("立即排麦"));
    }

    @Test
    public void theOwnerRenamesTheRoomWhichWaitsForReview() {
        JSONObject room = room(AppStart.storedUser().getLongValue("uid"), 1, new JSONArray());
        room.put("notice", "欢迎来唱");
        Activity play = open();
        assertTrue(AppStart.visibleTexts(play).toString(), AppStart.waitFor(() -> AppStart.visibleTexts(play).contains("虚位以待")));

        play.findViewById(R.id.live_push_operate_more).performClick();
        AppStart.idle();
        AppStart.shownDialog().findViewById(R.id.vg_manager).performClick();
        Activity setting = AppStart.next(play);
        assertTrue(String.valueOf(setting), setting instanceof KtvSettingAct);
        android.widget.EditText name = setting.findViewById(R.id.et_ktv_name);
        assertTrue(AppStart.waitFor(() -> "周末一起唱".contentEquals(name.getText())));
        assertEquals("欢迎来唱", ((TextView) setting.findViewById(R.id.et_ktv_about)).getText().toString());

        // nothing changed: nothing is sent
        setting.findViewById(R.id.tv_base_next).performClick();
        AppStart.idle();
        assertTrue(ApiServer.get().received("v1/ktv_room/manage/setting").isEmpty());

        name.setText("夜唱");
        setting.findViewById(R.id.tv_base_next).performClick();
        assertTrue(AppStart.waitFor(setting::isFinishing));
        assertEquals("夜唱", room.getString("audit_name"));
        assertEquals("周末一起唱", room.getString("title"));
    }

    @Test
    public void aSongTheSearchDoesNotFindCanBeAskedFor() {
        song("晴天", "周杰伦");
        room(1, new JSONArray());
        Activity play = open();
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(play).contains("立即排麦")));
        play.findViewById(R.id.bt_apply).performClick();
        Activity choose = AppStart.next(play);
        choose.findViewById(R.id.vg_search).performClick();
        Activity search = AppStart.next(choose);

        ((TextView) search.findViewById(R.id.et_search)).setText("稻香");
        assertTrue(AppStart.waitFor(() -> search.findViewById(R.id.vg_feed_back).getVisibility() == View.VISIBLE));
        search.findViewById(R.id.tv_feed_back).performClick();
        Activity ask = AppStart.next(search);
        assertTrue(String.valueOf(ask), ask instanceof FeedbackMusicAct);

        // the singer is missing: refused before anything is sent
        ((TextView) ask.findViewById(R.id.et_music_name)).setText("稻香");
        ask.findViewById(R.id.bt_commit).performClick();
        assertEquals("歌手名不能为空", ((TextView) org.robolectric.shadows.ShadowToast.getLatestToast().getView()).getText().toString());
        ((TextView) ask.findViewById(R.id.et_ahor_name)).setText("周杰伦");
        ask.findViewById(R.id.bt_commit).performClick();

        assertTrue(AppStart.waitFor(ask::isFinishing));
        JSONObject asked = ApiServer.get().state.table(KtvEndpoints.SONG_REQUESTS).get(0);
        assertEquals("稻香", asked.getString("name"));
        assertEquals("周杰伦", asked.getString("author"));
    }

    @Test
    public void aRedPacketTheServerOffersOpensIntoTheBalanceOnce() {
        room(1, new JSONArray());
        Activity play = open();
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(play).contains("虚位以待")));
        ApiState st = ApiServer.get().state;
        JSONObject me = AppStart.storedUser();
        int hid;
        synchronized (st) {
            hid = apiserver.KtvRedpackEndpoints.offer(st, rid, me.getLongValue("uid"), 88);
        }

        // the private message (109) shows the offer; 抢 opens it: its diamonds join the balance
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() != null && AppStart.shownDialog().findViewById(R.id.btn_grab) != null));
        AppStart.shownDialog().findViewById(R.id.btn_grab).performClick();
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() != null && AppStart.shownDialog().findViewById(R.id.tv_price) != null));
        assertTrue(AppStart.visibleTexts(AppStart.shownDialog().getWindow().getDecorView()).containsAll(List.of("88", "爱钻")));
        assertEquals(88, me.getIntValue("balance"));
        AppStart.shownDialog().findViewById(R.id.tv_over).performClick();

        // told of the same packet again, the user can't open it twice: the refusal shows, the offer closes
        synchronized (st) {
            apiserver.KtvRedpackEndpoints.tell(st, rid, me.getLongValue("uid"), hid);
        }
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() != null && AppStart.shownDialog().findViewById(R.id.btn_grab) != null));
        android.app.Dialog again = AppStart.shownDialog();
        again.findViewById(R.id.btn_grab).performClick();
        assertTrue(AppStart.waitFor(() -> !again.isShowing()));
        assertEquals("红包已领取", ((TextView) org.robolectric.shadows.ShadowToast.getLatestToast().getView()).getText().toString());
        assertTrue(AppStart.shownDialog() == null);
        assertEquals(88, me.getIntValue("balance"));
    }

    @Test
    public void leavingOffersTheTwoBusiestLiveRoomsAndLeaveGoesOut() {
        ApiState st = ApiServer.get().state;
        synchronized (st) {
            for (String[] r : new String[][]{{"Amy", "3"}, {"Benjamin", "50"}, {"Cid", "20"}}) {
                apiserver.LiveRoomEndpoints.addRoom(st, st.addUser(r[0]).getLongValue("uid"), "直播").put("online", Integer.parseInt(r[1]));
            }
        }
        room(1, new JSONArray());
        Activity play = open();
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(play).contains("虚位以待")));

        play.findViewById(R.id.live_room_iv_exit).performClick();

        assertTrue(String.valueOf(AppStart.shownDialog()), AppStart.waitFor(() -> AppStart.shownDialog() instanceof cn.brivarix.live.module.ktv.dialog.KtvRecommendDialog
                && AppStart.visibleTexts(AppStart.shownDialog().getWindow().getDecorView()).containsAll(
                List.of("Benj...的直播间", "50人正在观看", "Cid的直播间", "20人正在观看"))));
        AppStart.shownDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(AppStart.waitFor(play::isFinishing));
        assertTrue(AppStart.waitFor(() -> listeners().isEmpty()));
    }

    @Test
    public void theInviteButtonSharesTheRoomWithTheServersText() {
        long bob = room(1, new JSONArray()).getLongValue("uid");
        Activity play = open();
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(play).contains("虚位以待")));

        play.findViewById(R.id.ll_invate).performClick();
        AppStart.idle();
        android.app.Dialog sheet = AppStart.shownDialog();
        assertTrue(String.valueOf(sheet), sheet instanceof cn.brivarix.live.module.ktv.dialog.KtvShareDialog);
        sheet.findViewById(R.id.view_qq_share).performClick();

        assertTrue(!sheet.isShowing());
        assertTrue(AppStart.waitFor(() -> !ApiServer.get().received("v1/share/get_share_ktv").isEmpty()));
        assertEquals(bob, ApiServer.get().received("v1/share/get_share_ktv").get(0).data().getLongValue("tuid"));
    }

    @Test
    public void theOwnerSeesTheRoomsAdminsAndRemovesOne() {
        ApiState st = ApiServer.get().state;
        long kim;
        JSONObject room = room(AppStart.storedUser().getLongValue("uid"), 1, new JSONArray());
        synchronized (st) {
            kim = st.addUser("Kim").getLongValue("uid");
            room.put("admins", new JSONArray(List.of(kim, st.addUser("Lee").getLongValue("uid"))));
        }
        Activity play = open();
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(play).contains("虚位以待")));

        play.findViewById(R.id.live_push_operate_more).performClick();
        AppStart.idle();
        AppStart.shownDialog().findViewById(R.id.vg_admin).performClick();
        Activity admins = AppStart.next(play);
        assertTrue(AppStart.visibleTexts(admins).toString(), AppStart.waitFor(() -> AppStart.visibleTexts(admins).containsAll(List.of("Kim", "Lee"))));
        ((androidx.recyclerview.widget.RecyclerView) admins.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.btn_del).performClick();
        AppStart.idle();
        AppStart.shownDialog().findViewById(R.id.tv_unbind_ok).performClick();

        assertTrue(AppStart.waitFor(() -> !AppStart.visibleTexts(admins).contains("Kim")));
        assertEquals(1, room.getJSONArray("admins").size());
        assertTrue(!room.getJSONArray("admins").contains(kim));
        AppStart.close(admins);
    }

    /** A queue entry of a new user (or of uid), singing (status 1) or waiting. */
    private static JSONObject entry(ApiState st, long uid, long sid, int id, int status) {
        return new JSONObject().fluentPut("id", id).fluentPut("uid", uid).fluentPut("sid", sid).fluentPut("status", status);
    }

    @Test
    public void theOwnerPinsAWaitingSongNextInLine() {
        long sid = 0; // no song: the owner's app has nothing to fetch
        ApiState st = ApiServer.get().state;
        JSONArray mics = new JSONArray();
        synchronized (st) {
            for (String[] e : new String[][]{{"Ann", "1"}, {"Ben", "0"}, {"Cat", "0"}}) {
                mics.add(entry(st, st.addUser(e[0]).getLongValue("uid"), sid, 900 + mics.size(), Integer.parseInt(e[1])));
            }
        }
        room(AppStart.storedUser().getLongValue("uid"), 1, mics);
        Activity play = open();
        assertTrue(AppStart.visibleTexts(play).toString(), AppStart.waitFor(() -> AppStart.visibleTexts(play).containsAll(List.of("Ann", "2人等待中"))));

        play.findViewById(R.id.bt_apply).performClick();
        AppStart.idle();
        androidx.recyclerview.widget.RecyclerView rows = AppStart.shownDialog().findViewById(R.id.rv_mic_list);
        assertTrue(AppStart.visibleTexts(rows).containsAll(List.of("Ann", "Ben", "Cat")));
        rows.findViewHolderForAdapterPosition(2).itemView.performLongClick();
        android.widget.PopupWindow menu = shadowOf(AppStart.app()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.ll_one).performClick();

        assertTrue(AppStart.waitFor(() -> !ApiServer.get().received("v1/ktv_room/top_mic").isEmpty()));
        assertTrue(AppStart.waitFor(() -> mics.getJSONObject(1).getIntValue("id") == 902));
        assertEquals(List.of(900, 902, 901), mics.stream().map(m -> ((JSONObject) m).getIntValue("id")).toList());
        assertEquals(1, mics.getJSONObject(1).getIntValue("isTop"));
    }

    @Test
    public void aSingerWhoseSongTheOwnerRemovesIsToldWhy() {
        long sid = nextSid++;
        ApiState st = ApiServer.get().state;
        synchronized (st) { // a song of the catalogue without files: the app has nothing to fetch
            st.table(KtvEndpoints.SONGS).add(new JSONObject().fluentPut("sid", sid).fluentPut("name", "晴天").fluentPut("singer", "周杰伦"));
        }
        JSONArray mics = new JSONArray();
        synchronized (st) {
            mics.add(entry(st, st.addUser("Ann").getLongValue("uid"), sid, 910, 1));
            mics.add(entry(st, AppStart.storedUser().getLongValue("uid"), sid, 911, 0));
        }
        JSONObject room = room(1, mics);
        Activity play = open();
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(play).contains("前方还有1人")));

        synchronized (st) {
            KtvEndpoints.remove(st, room, mics.getJSONObject(1), room.getLongValue("uid"));
        }

        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() instanceof cn.brivarix.live.module.ktv.dialog.KtvMsgDialog));
        android.app.Dialog told = AppStart.shownDialog();
        assertTrue(AppStart.visibleTexts(told.getWindow().getDecorView()).contains("你点的《晴天》已被房主移出麦序"));
        told.findViewById(R.id.tv_ok).performClick();
        assertTrue(!told.isShowing());
    }

    @Test
    public void theEndOfASongShowsItsGrade() {
        long sid = nextSid++;
        ApiState st = ApiServer.get().state;
        JSONArray mics = new JSONArray();
        synchronized (st) { // a song without files: nothing to fetch, no pitch line to score against (score 0)
            st.table(KtvEndpoints.SONGS).add(new JSONObject().fluentPut("sid", sid).fluentPut("name", "晴天").fluentPut("singer", "周杰伦"));
            mics.add(entry(st, AppStart.storedUser().getLongValue("uid"), sid, 920, 1));
        }
        JSONObject room = room(1, mics);
        Activity play = open();
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(play).contains("正在演唱")));

        // the singer ends the song from its settings: off the mic its app reports the score, the room is told the grade
        assertTrue(play.findViewById(R.id.ll_mic_set).isShown() && !AppStart.visibleTexts(play.findViewById(R.id.ll_mic_set)).isEmpty());
        play.findViewById(R.id.ll_mic_set).performClick();
        AppStart.shownDialog().findViewById(R.id.tv_delete_mic).performClick();
        AppStart.idle();
        AppStart.shownDialog().findViewById(R.id.tv_start).performClick();
        com.airbnb.lottie.LottieAnimationView grade = play.findViewById(R.id.lav_score);
        assertTrue(AppStart.waitFor(() -> grade.isShown() && grade.getComposition() != null));
        assertEquals("C", grade.getComposition().getLayers().get(0).getName());

        // now a listener: the room is told the owner's grade, and the offered 关注 follows the singer
        long owner = room.getLongValue("uid"), me = AppStart.storedUser().getLongValue("uid");
        synchronized (st) {
            KtvEndpoints.tellRoom(st, room, KtvEndpoints.micMessage(st, room, 118).fluentPut("micUid", owner).fluentPut("scoreLevel", "B"));
        }
        View follow = play.findViewById(R.id.tv_ktv_follow);
        assertTrue(AppStart.waitFor(follow::isShown));
        follow.performClick();
        assertTrue(AppStart.waitFor(() -> !follow.isShown()));
        synchronized (st) {
            assertTrue(st.table(HomeEndpoints.FOLLOWS).stream().anyMatch(f -> f.getLongValue("uid") == me && f.getLongValue("tuid") == owner));
        }
    }

    private static long nextSid = 100;

    /** A timed lyric as ParserLyric reads it: [line start,length] then <word start,length,0>word. */
    private static final String LYRIC = "[ti:晴天]\n[ar:周杰伦]\n[20000,1500]<0,500,0>故<500,500,0>事<1000,500,0>的\n[40000,1000]<0,500,0>小<500,500,0>黄\n";

    /** The lyric's pitch line as LyricReader reads it: each line one note A (level 9): int key, then {start, end, level, line} ^ key. */
    private static final byte[] MEL = java.nio.ByteBuffer.allocate(36).order(java.nio.ByteOrder.LITTLE_ENDIAN)
            .putInt(0).putInt(20000 ^ 0xfffba3ed).putInt(21500 ^ 0xfffba3ed).putInt(9 ^ 0xfffba3ed).putInt(0xfffba3ed)
            .putInt(40000 ^ 0xfffba3ed).putInt(41000 ^ 0xfffba3ed).putInt(9 ^ 0xfffba3ed).putInt(0xfffba3ed).array();

    /** A song of the catalogue whose backing track, lyric and pitch line the resource host serves. */
    private static long song(String name, String singer) {
        ApiState st = ApiServer.get().state;
        synchronized (st) {
            long sid = nextSid++; // a new file name each time: the downloader keeps what it fetched
            for (String kind : new String[]{"accompany", "lyric", "mel"}) {
                st.values.put("res/ktv/" + sid + "." + kind, kind.equals("lyric") ? LYRIC.getBytes() : kind.equals("mel") ? MEL : (name + " " + kind).getBytes());
            }
            st.table(KtvEndpoints.SONGS).add(new JSONObject().fluentPut("sid", sid).fluentPut("name", name)
                    .fluentPut("singer", singer).fluentPut("duration", 215).fluentPut("accompany", "ktv/" + sid + ".accompany")
                    .fluentPut("lyric", "ktv/" + sid + ".lyric").fluentPut("mel", "ktv/" + sid + ".mel"));
            return sid;
        }
    }

    @Test
    public void aChosenSongIsDownloadedQueuedSungAndLeft() throws InterruptedException, IOException {
        // the singer's microphone hears a steady A (440 Hz): a WAV file of 16 kHz mono
        java.io.File tone = java.io.File.createTempFile("a440", ".wav");
        tone.deleteOnExit();
        int rate = 16000, n = rate * 120;
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + 2 * n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + 2 * n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(2 * rate).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(2 * n);
        for (int i = 0; i < n; i++) {
            wav.putShort((short) (12000 * Math.sin(2 * Math.PI * 440 * i / rate)));
        }
        java.nio.file.Files.write(tone.toPath(), wav.array());
        System.setProperty(com.zego.zegoliveroom.ZegoLiveRoom.PROPERTY_MIC, tone.getPath());
        long sid = song("晴天", "周杰伦");
        song("夜曲", "周杰伦");
        JSONObject room = room(1, new JSONArray());
        Activity play = open();
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(play).contains("立即排麦")));

        // nobody queues yet: the mic button goes straight to choosing a song
        play.findViewById(R.id.bt_apply).performClick();
        Activity choose = AppStart.next(play);
        assertTrue(String.valueOf(choose), choose instanceof ChooseMusicAct);
        assertTrue(AppStart.visibleTexts(choose).toString(), AppStart.waitFor(() -> AppStart.visibleTexts(choose).containsAll(List.of("晴天", "夜曲", "周杰伦", "3:35"))));

        // the first tap downloads the backing track from the resource host, then the row offers to queue
        View row = row(choose, "晴天");
        row.findViewById(R.id.tv_choose).performClick();
        // the downloader hands its results to the main thread a few ms later: let that time pass
        // (on a loaded machine the download can take longer than one wait)
        java.util.function.BooleanSupplier fetched = () -> later() && "排麦".contentEquals(((TextView) row(choose, "晴天").findViewById(R.id.tv_choose)).getText());
        assertTrue(AppStart.waitFor(fetched) || AppStart.waitFor(fetched));
        assertTrue(new java.io.File(cn.brivarix.live.SongManager.saveFileDir, sid + ".accompany").isFile());
        Thread.sleep(600); // the list ignores a second tap within 500 ms
        row(choose, "晴天").findViewById(R.id.tv_choose).performClick();

        // the server queues the user with the song; the room's chat room tells the room, which shows the place
        assertTrue(AppStart.visibleTexts(play).toString(), AppStart.waitFor(() -> AppStart.visibleTexts(play).contains("前方还有0人")));
        assertTrue(choose.isFinishing());
        JSONObject queued = room.getJSONArray("mics").getJSONObject(0);
        assertEquals(AppStart.storedUser().getLongValue("uid"), queued.getLongValue("uid"));
        assertEquals(sid, queued.getLongValue("sid"));

        // first in the queue: the server asks the user to start; they take the mic and sing
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() != null && AppStart.shownDialog().findViewById(R.id.tv_start) != null));
        AppStart.shownDialog().findViewById(R.id.tv_start).performClick();
        assertTrue(AppStart.visibleTexts(play).toString(), AppStart.waitFor(() -> AppStart.visibleTexts(play).contains("正在演唱")));
        assertEquals(1, queued.getIntValue("status"));
        // as the screen redraws, the lyric follows the backing track's clock in the Zego stand-in's player
        cn.brivarix.live.ktv.score.LyricView lyric = play.findViewById(R.id.lv_lyric);
        // (the lyric's download can take longer than one wait on a loaded machine: up to three)
        java.util.function.BooleanSupplier loaded = () -> later() && lyric.isShown() && lyric.getDrawer().getLyric().size() == 3;
        assertTrue(AppStart.waitFor(loaded) || AppStart.waitFor(loaded) || AppStart.waitFor(loaded));
        assertEquals(cn.brivarix.live.ktv.score.ParserLyric.LYRIC_POINT, sungLine(lyric)); // the countdown
        assertTrue(AppStart.waitFor(() -> later(500) && "故事的".equals(sungLine(lyric))));
        sing(2000); // through the line, graded every 50 ms against its note
        assertTrue(AppStart.waitFor(() -> later(500) && "小黄".equals(sungLine(lyric))));
        sing(1000); // the next line's note: the first line's score is shown
        assertTrue(AppStart.waitFor(() -> ApiServer.get().state.table(KtvEndpoints.PLAY_EVENTS).stream()
                .anyMatch(e -> e.getIntValue("id") == queued.getIntValue("id") && "start_sing".equals(e.getString("event")))));

        // the singer's settings: a fault of the song, one of the server's reasons, is reported
        synchronized (ApiServer.get().state) {
            ApiServer.get().state.values.put(KtvEndpoints.FEEDBACK_REASONS, new JSONArray(List.of("伴奏有杂音", "歌词不同步")));
        }
        play.findViewById(R.id.ll_mic_set).performClick();
        android.app.Dialog settings = AppStart.shownDialog();
        settings.findViewById(R.id.tv_back_list).performClick();
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() != settings
                && AppStart.visibleTexts(AppStart.shownDialog().getWindow().getDecorView()).contains("歌词不同步")));
        android.app.Dialog feedback = AppStart.shownDialog();
        AppStart.textView(feedback.getWindow().getDecorView(), "歌词不同步").performClick();
        assertTrue(AppStart.waitFor(() -> !feedback.isShowing()));
        assertEquals(List.of(new JSONObject().fluentPut("uid", AppStart.storedUser().getLongValue("uid")).fluentPut("sid", sid)
                .fluentPut("description", "歌词不同步")), ApiServer.get().state.table(KtvEndpoints.SONG_PROBLEMS));
        settings.dismiss();

        // the mic list shows the user on the mic; leaving it empties the mic
        play.findViewById(R.id.bt_apply).performClick();
        AppStart.idle();
        android.app.Dialog list = AppStart.shownDialog();
        assertTrue(AppStart.visibleTexts(list.getWindow().getDecorView()).containsAll(List.of(AppStart.storedUserName, "晴天", "下麦")));
        androidx.recyclerview.widget.RecyclerView rows = list.findViewById(R.id.rv_mic_list);
        rows.getChildAt(0).findViewById(R.id.tv_delete_mic).performClick();
        AppStart.idle();
        AppStart.shownDialog().findViewById(R.id.tv_start).performClick();
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(play).contains("虚位以待")));
        assertTrue(room.getJSONArray("mics").isEmpty());
        // the singer's app reported the song's score for the queue entry: sung on the note, above 0
        assertTrue(AppStart.waitFor(() -> ApiServer.get().state.table(KtvEndpoints.SCORES).stream()
                .anyMatch(sc -> sc.getIntValue("id") == queued.getIntValue("id"))));
        assertTrue(ApiServer.get().state.table(KtvEndpoints.SCORES).toString(), ApiServer.get().state.table(KtvEndpoints.SCORES).stream()
                .anyMatch(sc -> sc.getIntValue("id") == queued.getIntValue("id") && sc.getIntValue("score") > 0));
        // while singing, the song's lyric, pitch line and backing track were fetched
        for (String kind : new String[]{"lyric", "mel", "accompany"}) {
            java.io.File file = new java.io.File(cn.brivarix.live.SongManager.saveFileDir, sid + "." + kind);
            assertTrue(kind, AppStart.waitFor(() -> later() && file.isFile()));
        }
    }

    @Test
    public void aSongStillDownloadingWhenThePickerOpensAgainIsOfferedThere() {
        long sid = song("晴天", "周杰伦");
        room(1, new JSONArray());
        Activity play = open();
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(play).contains("立即排麦")));
        // the resource host holds the backing track back until let go
        java.util.concurrent.CountDownLatch go = new java.util.concurrent.CountDownLatch(1);
        ApiServer.get().onRaw(apiserver.GiftEndpoints.RES_PREFIX, (ex, req, body) -> {
            try {
                go.await(req.path.endsWith(sid + ".accompany") ? 20 : 0, java.util.concurrent.TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            apiserver.GiftEndpoints.resource(ApiServer.get(), ex, req);
        });

        // the user taps the song, leaves the picker while it downloads, opens it again and taps it again
        play.findViewById(R.id.bt_apply).performClick();
        Activity first = AppStart.next(play);
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(first).contains("晴天")));
        row(first, "晴天").findViewById(R.id.tv_choose).performClick();
        assertTrue(AppStart.waitFor(() -> !ApiServer.get().received("res/ktv/" + sid + ".accompany").isEmpty()));
        AppStart.close(first);
        play.findViewById(R.id.bt_apply).performClick();
        Activity choose = AppStart.next(play);
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(choose).contains("晴天")));
        row(choose, "晴天").findViewById(R.id.tv_choose).performClick();
        go.countDown();

        // once the track is in, this picker's row offers to queue
        java.util.function.BooleanSupplier fetched = () -> later() && "排麦".contentEquals(((TextView) row(choose, "晴天").findViewById(R.id.tv_choose)).getText());
        assertTrue(AppStart.waitFor(fetched) || AppStart.waitFor(fetched));
    }

    /** The line the lyric view marks as being sung when it is drawn. */
    private static String sungLine(cn.brivarix.live.ktv.score.LyricView lyric) {
        lyric.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(lyric.getWidth(), lyric.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        return lyric.getDrawer().getCurrLyric().lrc;
    }

    /** ms of the song in small steps, each with a moment for the microphone's capture thread to hand over its frames. */
    private static void sing(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 25) {
            later(25);
            Thread.sleep(15);
        }
    }

    private static boolean later() {
        return later(50);
    }

    private static boolean later(long ms) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
        return true;
    }

    /** The row of a song in the picker's first page. */
    private static View row(Activity choose, String song) {
        androidx.recyclerview.widget.RecyclerView list = choose.findViewById(R.id.rv_music);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView name = child.findViewById(R.id.tv_music_name);
            if (name != null && song.contentEquals(name.getText())) {
                return child;
            }
        }
        throw new AssertionError("no row " + song);
    }

    /** What Android does when FileDownloader binds its download service (its own process): the service is created and its binder handed over. */
    private static void bindDownloadService() {
        com.liulishuo.filedownloader.FileDownloader.setup(AppStart.app());
        // a connection an earlier test's app made is not this app's
        if (com.liulishuo.filedownloader.FileDownloader.getImpl().isServiceConnected()) {
            com.liulishuo.filedownloader.FileDownloader.getImpl().unBindService();
        }
        android.content.Intent intent = new android.content.Intent(AppStart.app(), FileDownloadService.SeparateProcessService.class);
        if (downloadService == null) {
            downloadService = org.robolectric.Robolectric.buildService(FileDownloadService.SeparateProcessService.class, intent).create().get().onBind(intent);
        }
        shadowOf(AppStart.app()).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), downloadService);
    }

    /**
     * The service is made once in this JVM: the process it would run in is this one, where a new service takes over
     * the downloader's message flow, so the downloads of the one still bound would report to nobody.
     */
    private static android.os.IBinder downloadService;
}
