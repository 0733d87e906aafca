/*
 * Runs the viewer's side of connect-mic through the UI on Robolectric against the local API
 * server. enter seeds a host, a room that takes co-hosts and the stored user's phone, then opens
 * the room. askInRoom adds the 连麦 → 语音连麦 taps. request reads the newest row of the mic table,
 * while the host's side is driven by direct calls made as the host. window and roomStreams check
 * the result on the device: a floating view in the content frame, and the stream IDs a second Zego
 * client finds in the room. host and rid are set by enter in each test and read by the helpers
 * afterwards.
 */
package cn.brivarix.live.activity;

import android.app.Activity;

import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.List;

import apiserver.ApiServer;
import apiserver.ApiState;
import apiserver.LiveRoomEndpoints;
import apiserver.PkEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.module.multimike.widget.DraggableConnMicView;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.InApp;
import cn.brivarix.live.testing.StoredUserApplication;
import cn.brivarix.live.ui.dialog.ConnectMicBeautyDialog;
import cn.brivarix.live.ui.dialog.ConnectMicDialog;
import cn.brivarix.live.ui.dialog.ConnectMicOnLineDialog;
import cn.brivarix.live.ui.dialog.ConnectMicWaitDialog;

import static cn.brivarix.live.module.live.push.pushtogether.PkJobTest.as;
import static cn.brivarix.live.module.live.push.pushtogether.PkJobTest.texts;
import static cn.brivarix.live.module.live.push.pushtogether.PkJobTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Connect mic, the viewer's side: in a live room the viewer asks for the mic, the host takes or refuses the request. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class ViewerConnectMicJobTest {

    @Rule
    public final InApp app = new InApp();

    /**
     * The host's uid, set by enter; tests use it to call the server as the host.
     */
    private long host;
    /**
     * The room id, set by enter; request rows and stream IDs are matched against it.
     */
    private long rid;

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    /** From the main screen into Erin's room (she takes co-hosts), the viewer's phone as given; then 连麦 → 语音连麦. */
    private Activity enter(String phone) {
        ApiState st = ApiServer.get().state;
        // Holds the state's monitor while seeding, the same lock request() takes, so readers see
        // the user, the room and the phone change together.
        synchronized (st) {
            host = st.addUser("Erin").getLongValue("uid");
            // isconnect 1 is the room flag that lets viewers ask for the mic.
            rid = LiveRoomEndpoints.addRoom(st, host, "Erin live").fluentPut("isconnect", 1).getLongValue("rid");
            AppStart.storedUser().put("phone", phone);
        }
        // Camera and audio permissions are granted up front, so the voice and video flows are not
        // held at a permission prompt.
        shadowOf(AppStart.app()).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                "android.permission.READ_MEDIA_AUDIO");
        return app.enterRoom(AppStart.launchToMain(), rid, "Erin");
    }

    private Activity askInRoom(String phone) {
        Activity play = enter(phone);
        play.findViewById(R.id.live_play_operate_conn_mike).performClick();
        // The mic choice dialog opens asynchronously, so wait for it before tapping the voice
        // option.
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() instanceof ConnectMicDialog));
        AppStart.tap(AppStart.shownDialog().getWindow().getDecorView(), "语音连麦");
        return play;
    }

    private JSONObject request() {
        // Takes the same lock as the seeding in enter while reading the shared table.
        synchronized (ApiServer.get().state) {
            List<JSONObject> mics = ApiServer.get().state.table(PkEndpoints.MICS);
            // Returns the newest request row, or null while none exists; callers that poll check
            // for null before reading fields.
            return mics.isEmpty() ? null : mics.get(mics.size() - 1);
        }
    }

    @Test
    public void theViewerAsksForTheMicAndTheHostTakesThem() throws IOException {
        Activity play = askInRoom("13900000002");
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() instanceof ConnectMicWaitDialog));
        JSONObject mic = request();
        assertEquals(rid, mic.getLongValue("rid"));
        assertEquals(AppStart.storedUser().getLongValue("uid"), mic.getLongValue("uid"));
        // A voice request is sent with micType 1, while the video path further down expects 0.
        assertEquals(1, mic.getIntValue("micType"));

        // the host sees the viewer asking, and takes them onto the mic
        assertTrue(as(host, "v1/joinMic/applyList", new JSONObject()).toString().contains("Alice"));
        // Kept before the accept, so the wait below checks that this dialog closes, whatever
        // dialog shows next.
        android.app.Dialog waiting = AppStart.shownDialog();
        assertEquals(0, as(host, "v1/joinMic/acceptMic", new JSONObject().fluentPut("id", mic.getLongValue("id"))).getIntValue("errno"));
        assertTrue(AppStart.waitFor(() -> !waiting.isShowing()));
        // her floating window shows, and she publishes her stream into the room (Zego stand-in)
        long me = AppStart.storedUser().getLongValue("uid");
        assertTrue(AppStart.waitFor(() -> window(play, me)));
        // Stream IDs have the form mic-<rid>-<uid>; for example, room 7 and user 42 give
        // "mic-7-42".
        assertTrue(AppStart.waitFor(() -> roomStreams().contains("mic-" + rid + "-" + me)));
        // on the mic: 连麦 now offers the on-mic panel, not a new request
        play.findViewById(R.id.live_play_operate_conn_mike).performClick();
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() instanceof ConnectMicOnLineDialog
                && texts(AppStart.shownDialog()).contains("结束连麦")));
        // the viewer hangs up
        AppStart.tap(AppStart.shownDialog().getWindow().getDecorView(), "结束连麦");
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() != null && texts(AppStart.shownDialog()).contains("确定结束连麦?")));
        AppStart.tap(AppStart.shownDialog().getWindow().getDecorView(), "确定");
        // Hanging up leaves the request row at status 2, the same value the refusal test expects.
        assertTrue(AppStart.waitFor(() -> request().getIntValue("status") == 2));
        // her window goes, and so does her stream
        assertTrue(AppStart.waitFor(() -> !window(play, me)));
        assertTrue(AppStart.waitFor(() -> !roomStreams().contains("mic-" + rid + "-" + me)));
    }

    @Test
    public void onTheMicHerScreenRecordingGetsHerMicrophone() throws IOException {
        // her microphone hears a steady tone (raw 16-bit PCM, 44.1 kHz mono); the phone has an AAC encoder, whose input is kept
        java.io.File tone = java.io.File.createTempFile("tone", ".pcm");
        tone.deleteOnExit();
        // 2 bytes per sample × 44100 samples per second × 30 gives 30 seconds of 16-bit mono
        // audio.
        java.nio.ByteBuffer pcm = java.nio.ByteBuffer.allocate(2 * 44100 * 30).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        while (pcm.hasRemaining()) {
            // position()/2 is the sample index, so this writes a 440 Hz sine with peaks of ±8000;
            // near sample 25 the phase is about a quarter cycle, giving a value close to 8000.
            pcm.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * pcm.position() / 2 / 44100)));
        }
        java.nio.file.Files.write(tone.toPath(), pcm.array());
        // Points the Zego microphone input at the tone file; the finally block clears it, so later
        // tests do not pick it up.
        System.setProperty(com.zego.zegoliveroom.ZegoLiveRoom.PROPERTY_MIC, tone.getPath());
        java.io.ByteArrayOutputStream encoded = new java.io.ByteArrayOutputStream();
        // Installs an AAC encoder whose input bytes collect in encoded; the check below reads that
        // buffer under its lock.
        cn.brivarix.live.module.record.RecordScreenJobTest.aacEncoder(encoded);
        try {
            Activity play = askInRoom("13900000005");
            // The mic table is shared across tests in the class, so wait for a row of this room
            // before taking its id.
            assertTrue(AppStart.waitFor(() -> request() != null && request().getLongValue("rid") == rid));
            as(host, "v1/joinMic/acceptMic", new JSONObject().fluentPut("id", request().getLongValue("id")));
            long me = AppStart.storedUser().getLongValue("uid");
            assertTrue(AppStart.waitFor(() -> roomStreams().contains("mic-" + rid + "-" + me)));

            // on the mic she records the screen: 录屏, 录制, the system's consent, the capture service
            shadowOf(AppStart.app()).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
            play.findViewById(R.id.live_play_operate_screen_record).performClick();
            AppStart.idle();
            play.findViewById(cn.brivarix.live.record.R.id.record_screen_iv_record).performClick();
            Activity consent = AppStart.next(play);
            // Answers the consent screen's pending request with RESULT_OK and the granted data, as
            // if the user had allowed capture.
            shadowOf(consent).receiveResult(shadowOf(consent).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    cn.brivarix.live.module.record.RecordScreenJobTest.granted());
            android.content.Intent service;
            // Other services started along the way are skipped until the CaptureScreenService
            // intent comes up.
            do {
                service = shadowOf(AppStart.app()).getNextStartedService();
            } while (!cn.brivarix.live.module.record.CaptureScreenService.class.getName().equals(service.getComponent().getClassName()));
            // Robolectric does not run a started service by itself, so the test builds it with the
            // captured intent and calls onStartCommand.
            org.robolectric.Robolectric.buildService(cn.brivarix.live.module.record.CaptureScreenService.class, service).create().startCommand(0, 1);

            // as time passes, the recording's audio encoder is fed her microphone's sound
            assertTrue(AppStart.waitFor(() -> {
                // Each poll moves the clock 20 ms forward, so the capture pipeline keeps producing
                // audio between checks.
                AppStart.elapse(java.time.Duration.ofMillis(20));
                synchronized (encoded) {
                    byte[] b = encoded.toByteArray();
                    // Reads the buffer as little-endian 16-bit samples; a trailing odd byte is
                    // skipped by the i + 1 bound.
                    for (int i = 0; i + 1 < b.length; i += 2) {
                        // The low byte is masked to 0–255, and the high byte is shifted into the
                        // sign position. A sample beyond ±4000, half the tone's peak, shows that
                        // the microphone tone reached the encoder rather than silence.
                        if (Math.abs((short) ((b[i] & 0xff) | (b[i + 1] << 8))) > 4000) return true;
                    }
                    return false;
                }
            }));
        } finally {
            // Runs even when an assertion fails, so the microphone property never outlives this
            // test.
            System.clearProperty(com.zego.zegoliveroom.ZegoLiveRoom.PROPERTY_MIC);
        }
    }

    /** The page shows a floating connect-mic window for the user. */
    public static boolean window(Activity page, long uid) {
        // Only direct children of the content frame are checked, which is where the floating
        // window is expected.
        android.view.ViewGroup root = page.findViewById(android.R.id.content);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof DraggableConnMicView
                    && ((DraggableConnMicView) root.getChildAt(i)).getMicData().uid == uid) return true;
        }
        return false;
    }

    /** The streams another phone finds when it logs into the room's Zego channel. */
    private List<String> roomStreams() {
        List<String> ids = new java.util.ArrayList<>();
        // A fresh ZegoLiveRoom acts as a second phone, separate from the viewer's own session.
        com.zego.zegoliveroom.ZegoLiveRoom probe = new com.zego.zegoliveroom.ZegoLiveRoom();
        // The login callback fills ids with each stream ID in the room.
        probe.loginRoom(String.valueOf(rid), "probe", 2, (code, streams) -> {
            for (com.zego.zegoliveroom.entity.ZegoStreamInfo s : streams) ids.add(s.streamID);
        });
        // Lets the login callback run before logging out, so ids is filled when it is returned.
        AppStart.idle();
        probe.logoutRoom();
        return ids;
    }

    @Test
    public void aVideoViewerPreviewsTheFrontCameraThenAsksAndShowsVideo() throws IOException {
        Activity play = enter("13900000004");
        play.findViewById(R.id.live_play_operate_conn_mike).performClick();
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() instanceof ConnectMicDialog));
        AppStart.tap(AppStart.shownDialog().getWindow().getDecorView(), "视频连麦");
        // the front camera preview opens under the beauty panel; its 申请连麦 asks with mic type 0 (video)
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() instanceof ConnectMicBeautyDialog));
        assertTrue(play.findViewById(R.id.small_video_view).isShown());
        AppStart.tap(AppStart.shownDialog().getWindow().getDecorView(), "申请连麦");
        assertTrue(AppStart.waitFor(() -> request() != null && request().getLongValue("rid") == rid));
        assertEquals(0, request().getIntValue("micType"));
        as(host, "v1/joinMic/acceptMic", new JSONObject().fluentPut("id", request().getLongValue("id")));
        long me = AppStart.storedUser().getLongValue("uid");
        assertTrue(AppStart.waitFor(() -> window(play, me)));
        assertTrue(AppStart.waitFor(() -> roomStreams().contains("mic-" + rid + "-" + me)));
        // The video view is looked up under the content frame, where the floating connect-mic
        // window was added.
        android.view.View video = play.findViewById(android.R.id.content).findViewById(R.id.video_view);
        assertTrue(video.isShown());
    }

    @Test
    public void theHostRefusesTheViewer() throws IOException {
        askInRoom("13900000002");
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() instanceof ConnectMicWaitDialog));
        android.app.Dialog waiting = AppStart.shownDialog();
        // closeMic with action 1 is the host turning the request down; the viewer's waiting dialog
        // should then close.
        as(host, "v1/joinMic/closeMic", new JSONObject().fluentPut("id", request().getLongValue("id")).fluentPut("action", 1));
        assertTrue(AppStart.waitFor(() -> !waiting.isShowing()));
        assertEquals(2, request().getIntValue("status"));
    }

    @Test
    public void aViewerWithoutAPhoneIsSentToBindOne() {
        askInRoom("");
        assertTrue(AppStart.waitFor(() -> "连麦前请先绑定手机".equals(toast())));
        // Rows from earlier tests in the class may remain, so only a row for this room would mean
        // a request was sent.
        assertTrue(request() == null || request().getLongValue("rid") != rid);
    }

    @Test
    public void theViewerTakesTheHostsInvitation() throws IOException {
        enter("13900000003");
        // Erin invites the viewer watching her room
        JSONObject invited = as(host, "v1/joinMic/inviteMic", new JSONObject().fluentPut("tuid", AppStart.storedUser().getLongValue("uid")));
        assertEquals(0, invited.getIntValue("errno"));
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() != null && texts(AppStart.shownDialog()).contains("接受")));
        AppStart.tap(AppStart.shownDialog().getWindow().getDecorView(), "接受");
        assertTrue(AppStart.waitFor(() -> "接受成功".equals(toast())));
        // Accepting the host's invitation leaves the request row at status 1.
        assertEquals(1, request().getIntValue("status"));
    }
}
