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
import apiserver.KtvEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.module.live.play.LivePlayActivity;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;

/** A KTV room (KtvFragment in LivePlayActivity), opened by its link from the main screen, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class KtvRoomJobTest {

    private long rid;
    private Activity opened;

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    @After
    public void close() {
        if (opened != null) {
            AppStart.close(opened);
        }
    }

    /** Bob's KTV room, open (1) or shut (0), with its mic queue. */
    private JSONObject room(int open, JSONArray mics) {
        ApiState st = ApiServer.get().state;
        synchronized (st) {
            long bob = st.addUser("Bob").getLongValue("uid");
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

    /** A song of the catalogue whose backing track, lyric and pitch line the resource host serves. */
    private static long song(String name, String singer) {
        ApiState st = ApiServer.get().state;
        synchronized (st) {
            long sid = 100 + st.table(KtvEndpoints.SONGS).size();
            for (String kind : new String[]{"accompany", "lyric", "mel"}) {
                st.values.put("res/ktv/" + sid + "." + kind, (name + " " + kind).getBytes());
            }
            st.table(KtvEndpoints.SONGS).add(new JSONObject().fluentPut("sid", sid).fluentPut("name", name)
                    .fluentPut("singer", singer).fluentPut("duration", 215).fluentPut("accompany", "ktv/" + sid + ".accompany")
                    .fluentPut("lyric", "ktv/" + sid + ".lyric").fluentPut("mel", "ktv/" + sid + ".mel"));
            return sid;
        }
    }

    @Test
    public void aChosenSongIsDownloadedThenQueuedOnTheMic() throws InterruptedException {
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
        assertTrue(AppStart.waitFor(() -> later() && "排麦".contentEquals(((TextView) row(choose, "晴天").findViewById(R.id.tv_choose)).getText())));
        assertTrue(new java.io.File(cn.brivarix.live.SongManager.saveFileDir, sid + ".accompany").isFile());
        Thread.sleep(600); // the list ignores a second tap within 500 ms
        row(choose, "晴天").findViewById(R.id.tv_choose).performClick();

        // the server queues the user with the song; the room's chat room tells the room, which shows the place
        assertTrue(AppStart.visibleTexts(play).toString(), AppStart.waitFor(() -> AppStart.visibleTexts(play).contains("前方还有0人")));
        assertTrue(choose.isFinishing());
        JSONObject queued = room.getJSONArray("mics").getJSONObject(0);
        assertEquals(AppStart.storedUser().getLongValue("uid"), queued.getLongValue("uid"));
        assertEquals(sid, queued.getLongValue("sid"));
    }

    private static boolean later() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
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
        android.content.Intent intent = new android.content.Intent(AppStart.app(), FileDownloadService.SeparateProcessService.class);
        FileDownloadService service = org.robolectric.Robolectric.buildService(FileDownloadService.SeparateProcessService.class, intent).create().get();
        shadowOf(AppStart.app()).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));
    }
}
