/*
 * Robolectric tests that drive ZegoPushStreamImpl and ZegoStreamImpl in the order the host and
 * audience pages call them. A separate ZegoLiveRoom in the same room plays the other phone. The
 * room id is the channel number as text, so bindChannel(9001) pairs with loginRoom("9001").
 * Callbacks are written into string lists (Events.log, PlayerLog), which the tests search for
 * entries such as "pushSuccess host-9001". Each test uses its own room and stream names so streams
 * from other tests don't show up.
 */
package cn.brivarix.live.impl.zego;

import android.app.Activity;
import android.view.SurfaceView;

import com.alibaba.fastjson2.JSONObject;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;
import cn.brivarix.live.bean.LiveStream;
import cn.brivarix.live.stream.OnStreamCallback;
import cn.brivarix.live.testing.AppStart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's Zego wrapper against the LiveRoom stand-in, called as the host page (PushActivity) and
 * the audience page (PlayActivity) call it; the other side of the room is a second LiveRoom, as
 * another phone would be.
 */
@RunWith(RobolectricTestRunner.class)
public class ZegoStreamJobTest {

    /**
     * Runs once for the class, so the heartbeat probe rows of every test land in the same server
     * state.
     */
    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    @Test
    public void theHostsStreamIsPublishedSeenAndPlayedInTheRoom() {
        AppStart.storeUser("Host");
        Activity page = AppStart.launch();
        Events events = new Events();
        // PushActivity.loadViews / pushStream
        ZegoApiManager.getInstance().initSDK(page);
        ZegoPushStreamImpl host = new ZegoPushStreamImpl();
        host.setStreamCallback(events);
        host.enableCamera(true);
        host.bindLiveType(0);
        host.bindPreviewView(new SurfaceView(page));
        host.enablePreview(true);
        host.bindChannel(9001);
        host.startStream(new LiveStream(0, "host-9001", (String) null), true);
        // The wait's result is ignored; the following assert fails with the whole log as its
        // message.
        AppStart.waitFor(() -> events.log.contains("pushSuccess host-9001"));
        assertTrue(events.log.toString(), events.log.contains("pushSuccess host-9001"));

        // another phone joins the room: the stream list holds the host's stream, and it plays
        ZegoLiveRoom viewer = new ZegoLiveRoom();
        // setUser is static and sets the identity for the viewer's login that follows.
        ZegoLiveRoom.setUser("200002", "Viewer");
        List<String> seen = new ArrayList<>();
        viewer.setZegoLivePlayerCallback(new PlayerLog(seen));
        // The login callback adds one "listed" entry for each stream already in the room, so the
        // host's stream must be in the list at login.
        viewer.loginRoom("9001", "Viewer", 2, (code, streams) -> {
            for (ZegoStreamInfo s : streams) {
                seen.add("listed " + s.streamID);
            }
        });
        viewer.startPlayingStream("host-9001", new SurfaceView(page));
        // Idling the main looper lets the login and play callbacks run before the lists are
        // checked.
        AppStart.idle();
        assertTrue(seen.toString(), seen.contains("listed host-9001"));
        assertTrue(seen.toString(), seen.contains("playing host-9001"));

        // the publish heartbeat reaches the probe with the stream and the room
        ApiServer server = ApiServer.get();
        // The wait ends once a heartbeat for the stream has been recorded; rid must match the
        // bound channel.
        AppStart.waitFor(() -> heartbeat(server, "host-9001") != null);
        JSONObject beat = heartbeat(server, "host-9001");
        assertEquals(9001L, beat.getLongValue("rid"));

        // the host stops: the room's list no longer holds it
        host.onDestroy();
        // A fresh login after onDestroy lists the room's streams again; an empty list shows the
        // host's stream was removed.
        ZegoLiveRoom late = new ZegoLiveRoom();
        List<String> later = new ArrayList<>();
        late.loginRoom("9001", "Late", 2, (code, streams) -> {
            for (ZegoStreamInfo s : streams) {
                later.add(s.streamID);
            }
        });
        AppStart.idle();
        assertTrue(later.toString(), later.isEmpty());
        viewer.logoutRoom();
        late.logoutRoom();
    }

    @Test
    public void theAudiencePlaysWhatIsPublishedAndHearsWhenItGoes() {
        AppStart.storeUser("Viewer");
        Activity page = AppStart.launch();
        ZegoLiveRoom anchor = new ZegoLiveRoom();
        ZegoLiveRoom.setUser("300003", "Anchor");
        // The anchor publishes before the audience starts, so the stream exists when the audience
        // plays it.
        anchor.loginRoom("9002", "Anchor", 1, null);
        anchor.startPublishing("anchor-9002", "anchor-9002", 0);

        Events events = new Events();
        // PlayActivity: the audience's stream object
        ZegoApiManager.getInstance().initSDK(page);
        ZegoStreamImpl audience = new ZegoStreamImpl();
        audience.bindChannel(9002);
        audience.bindPullView(new SurfaceView(page));
        audience.setStreamCallback(events);
        audience.bindLiveType(1);
        audience.startStream("anchor-9002", false);
        AppStart.waitFor(() -> events.log.contains("playSuccess anchor-9002"));
        assertTrue(events.log.toString(), events.log.contains("playSuccess anchor-9002"));
        // mixing and sound levels are taken
        audience.enableMixExtalMediaInfo(true);
        audience.startMedirPlay("/sdcard/none.mp3", false);
        audience.enableSoundLevelCallback(true);
        audience.stopMediaPlay();

        // Stopping the anchor's publish must reach the audience as onRoomStreamRemove, logged as
        // "roomRemove".
        anchor.stopPublishing();
        AppStart.idle();
        assertTrue(events.log.toString(), events.log.contains("roomRemove anchor-9002"));
        audience.onDestroy();
        anchor.logoutRoom();
    }

    @Test
    public void aStreamIdTakenBySomeoneElseIsRetriedAndReported() {
        AppStart.storeUser("Second");
        Activity page = AppStart.launch();
        ZegoLiveRoom other = new ZegoLiveRoom();
        ZegoLiveRoom.setUser("400004", "Other");
        other.loginRoom("9003", "Other", 1, null);
        // Publishing taken-9003 first makes the host's publish of the same id fail.
        other.startPublishing("taken-9003", "taken-9003", 0);

        Events events = new Events();
        ZegoApiManager.getInstance().initSDK(page);
        ZegoPushStreamImpl host = new ZegoPushStreamImpl();
        host.setStreamCallback(events);
        host.bindPreviewView(new SurfaceView(page));
        host.enablePreview(true);
        host.bindChannel(9003);
        host.startStream(new LiveStream(0, "taken-9003", (String) null), true);
        // a failed publish is retried every 2 s; the fifth failure is reported
        for (int i = 0; i < 5; i++) {
            AppStart.idle();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        }
        AppStart.idle();
        assertTrue(events.log.toString(), events.log.contains("pushError taken-9003"));
        // The id stays taken throughout, so no retry may succeed.
        assertTrue(events.log.toString(), !events.log.contains("pushSuccess taken-9003"));
        host.onDestroy();
        other.logoutRoom();
    }

    /**
     * Scans probe_events under the state's lock and returns the data of the first probe/heartbeat
     * row whose stream_url equals the stream, or null if none, which makes it usable as a wait
     * condition.
     */
    private static JSONObject heartbeat(ApiServer server, String stream) {
        synchronized (server.state) {
            for (JSONObject row : server.state.table("probe_events")) {
                JSONObject data = row.getJSONObject("data");
                if ("probe/heartbeat".equals(row.getString("path")) && stream.equals(data.getString("stream_url"))) {
                    return data;
                }
            }
        }
        return null;
    }

    /** What the page hears from the stream object. */
    private static final class Events implements OnStreamCallback {
        /**
         * Entries are the event name and the stream, a response code or an error code, matched by
         * exact text.
         */
        final List<String> log = new ArrayList<>();

        /**
         * Quality, connect-mike, play-start and retry events are not logged, so no test can assert
         * on them.
         */
        @Override public void onPublishQuality(double encodeFps, double bitrate) { }
        @Override public void onPushSuccess(String stream) { log.add("pushSuccess " + stream); }
        @Override public void onPushError(String stream) { log.add("pushError " + stream); }
        @Override public void onPushStop(String stream) { log.add("pushStop " + stream); }
        @Override public void onLoginFailed(long response) { log.add("loginFailed " + response); }
        @Override public void onRoomStreamAdd(String stream) { log.add("roomAdd " + stream); }
        @Override public void onRoomStreamRemove(String stream) { log.add("roomRemove " + stream); }
        @Override public void onPlayStreamSuccess(String stream) { log.add("playSuccess " + stream); }
        @Override public void onConnectMikeStart() { }
        @Override public void onConnectMikeComplete() { }
        @Override public void onPlayStreamStart() { }
        @Override public void onPlayError(int errorCode) { log.add("playError " + errorCode); }
        @Override public void onRetryError() { }
    }

    /**
     * Writes into the caller's list, so the viewer's login callback and play state go into one
     * list.
     */
    private static final class PlayerLog implements IZegoLivePlayerCallback {
        final List<String> log;

        PlayerLog(List<String> log) {
            this.log = log;
        }

        @Override public void onPlayStateUpdate(int state, String streamID) {
            // State 0 is logged as playing; any other state is logged as failed.
            log.add(state == 0 ? "playing " + streamID : "failed " + streamID);
        }
        @Override public void onInviteJoinLiveRequest(int seq, String fromUserID, String fromUserName, String roomID) { }
        @Override public void onRecvEndJoinLiveCommand(String fromUserID, String fromUserName, String roomID) { }
        @Override public void onVideoSizeChangedTo(String streamID, int width, int height) { }
    }
}
