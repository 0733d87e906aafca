/*
 * Tests screen recording in a live room. It adds a live room to the server state, enters it
 * through the InApp rule, opens the record layer and presses record. It answers the consent screen
 * with granted(), then builds the capture service that the layer started and checks its foreground
 * notice and the layer's bar. aacEncoder and granted are public static helpers. The first
 * registers an AAC encoder, which Robolectric lacks, that copies its input to its output and into
 * a byte stream. The second builds the consent data around a Binder token that stands for a proxy
 * IMediaProjection.
 */
package cn.brivarix.live.module.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;

import apiserver.ApiServer;
import apiserver.ApiState;
import apiserver.LiveRoomEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.module.record.widgets.RecordScreenLayer;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.InApp;
import cn.brivarix.live.testing.StoredUserApplication;

/** Recording the screen in a room: the record button, the record layer, the consent, the capture service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class RecordScreenJobTest {

    @Rule
    public final InApp app = new InApp();

    private Activity room;

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    @Test
    public void theRecordButtonRunsTheCaptureAsFarAsTheHostAllows() {
        ApiState state = ApiServer.get().state;
        long rid;
        // The server state is locked while the user and room are added, since the server reads the
        // same object.
        synchronized (state) {
            JSONObject r = LiveRoomEndpoints.addRoom(state, state.addUser("Anchor").getLongValue("uid"), "Room one");
            // isliving set to 1 marks the room as live before the app enters it.
            r.put("isliving", 1);
            rid = r.getLongValue("rid");
        }
        // The encoder is registered before the room opens; the bytes it hears are not read in this
        // test.
        aacEncoder(new java.io.ByteArrayOutputStream());
        Activity main = AppStart.launchToMain();
        room = app.enterRoom(main, rid, "Anchor");
        shadowOf(AppStart.app()).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");

        room.findViewById(R.id.live_play_operate_screen_record).performClick();
        AppStart.idle();
        RecordScreenLayer layer = room.findViewById(cn.brivarix.live.record.R.id.record_screen_layer);
        assertNotNull(layer);
        assertEquals(View.VISIBLE, layer.getVisibility());

        // 录制: the system is asked for the screen-capture consent, which the user gives
        layer.findViewById(cn.brivarix.live.record.R.id.record_screen_iv_record).performClick();
        Activity consent = AppStart.next(room);
        assertTrue(consent instanceof ScreenCaptureActivity);
        // The consent screen's own request to the system is taken off its queue and answered with
        // RESULT_OK and the projection token.
        ShadowActivity.IntentForResult prompt = shadowOf(consent).getNextStartedActivityForResult();
        shadowOf(consent).receiveResult(prompt.intent, Activity.RESULT_OK, granted());

        // from Android 10 the capture runs in the foreground service the layer starts
        Intent service;
        // Other services may have been started before the capture service, so started services are
        // popped until one with CaptureScreenService's class name turns up or the queue runs empty
        // (null).
        do {
            service = shadowOf(AppStart.app()).getNextStartedService();
        } while (service != null && !CaptureScreenService.class.getName().equals(service.getComponent().getClassName()));
        assertNotNull(service);
        // The layer passes the consent's result code on in the "code" extra; here that is
        // RESULT_OK, -1.
        assertEquals(Activity.RESULT_OK, service.getIntExtra("code", 0));
        // Robolectric does not run started services, so the service is built from the recorded
        // intent and given one start command, with flags 0 and start id 1.
        CaptureScreenService capture = Robolectric.buildService(CaptureScreenService.class, service).create().startCommand(0, 1).get();
        // it goes to the foreground with its notice; the layer shows its recording bar and guide
        assertEquals("正在录屏", shadowOf(capture).getLastForegroundNotification().extras.getString("android.text"));
        assertEquals(View.VISIBLE, layer.findViewById(cn.brivarix.live.record.R.id.record_screen_toolbar).getVisibility());
        assertEquals(View.GONE, layer.findViewById(cn.brivarix.live.record.R.id.record_screen_iv_record).getVisibility());
        assertTrue(AppStart.visibleTexts(room).contains("点击屏幕任意位置结束录制"));
    }

    /** The phone's AAC encoder (Robolectric's lists none), which keeps the PCM it is given in heard. */
    public static void aacEncoder(java.io.ByteArrayOutputStream heard) {
        // A mono AAC format at 44100 Hz is the one capability the registered codec lists.
        android.media.MediaFormat aac = android.media.MediaFormat.createAudioFormat(android.media.MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1);
        // Adding the codec to ShadowMediaCodecList makes a lookup of an AAC encoder find the name
        // "aac.encoder", which the next line binds to behaviour.
        org.robolectric.shadows.ShadowMediaCodecList.addCodec(org.robolectric.shadows.MediaCodecInfoBuilder.newBuilder().setName("aac.encoder").setIsEncoder(true)
                .setCapabilities(org.robolectric.shadows.MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(aac).setIsEncoder(true).build()).build());
        // CodecConfig takes 3600 bytes as the input and output buffer sizes; the lambda runs once
        // for each filled input buffer.
        org.robolectric.shadows.ShadowMediaCodec.addEncoder("aac.encoder", new org.robolectric.shadows.ShadowMediaCodec.CodecConfig(3600, 3600, (in, out) -> {
            byte[] b = new byte[in.remaining()];
            in.get(b);
            // The lambda runs on whichever thread feeds the codec, so writes lock heard, and a
            // reader that also locks it sees only whole writes.
            synchronized (heard) {
                heard.write(b, 0, b.length);
            }
            // Only as many bytes as fit in the output buffer are copied on, while heard keeps the
            // whole input.
            out.put(b, 0, Math.min(b.length, out.remaining()));
        }));
    }

    /** What the system's consent screen hands back when the user allows the capture: the token of a projection (the system's, answering nothing). */
    public static Intent granted() {
        android.os.Binder token = new android.os.Binder();
        // The proxy answers asBinder with the token, any primitive return type with its zero value
        // (an element of a new one-element array, so a boolean gives false and an int gives 0),
        // and anything else with null.
        Object projection = java.lang.reflect.Proxy.newProxyInstance(RecordScreenJobTest.class.getClassLoader(),
                new Class<?>[]{android.media.projection.IMediaProjection.class}, (p, m, a) -> "asBinder".equals(m.getName()) ? token
                        : m.getReturnType().isPrimitive() && m.getReturnType() != void.class ? java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(m.getReturnType(), 1), 0) : null);
        // With the proxy attached under the IMediaProjection descriptor, queryLocalInterface on
        // the token returns the proxy, so code in this process turning the binder back into an
        // IMediaProjection gets it without a remote call.
        token.attachInterface((android.os.IInterface) projection, "android.media.projection.IMediaProjection");
        android.os.Bundle extras = new android.os.Bundle();
        // The token goes under EXTRA_MEDIA_PROJECTION, the extra that MediaProjectionManager reads
        // from the consent data.
        extras.putBinder(android.media.projection.MediaProjectionManager.EXTRA_MEDIA_PROJECTION, token);
        return new Intent().putExtras(extras);
    }
}
