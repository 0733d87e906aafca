/*
 * Tests ScreenCaptureManager's consent path under Robolectric's default application. Each test
 * stores a user, runs the app up to the main screen's intent, calls screenCaptureStart with an
 * Answers listener and plays the system's answer into ScreenCaptureActivity through its shadow.
 * Answers turns each callback into one string, so a single assertion checks both the order and the
 * content of every call. The Zego test only checks that its assistant activity asks for consent
 * with request code 1001.
 */
package cn.brivarix.live.module.record;

import android.app.Activity;
import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cn.brivarix.live.testing.AppStart;
import im.zego.internal.screencapture.CaptureConfig;
import im.zego.internal.screencapture.ZegoScreenCaptureManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screen capture consent: the recording layer asks ScreenCaptureManager, which opens the
 * transparent ScreenCaptureActivity; it asks the system for the MediaProjection consent and hands
 * the answer back. The Zego screen share asks through its own assistant activity.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenCaptureJobTest {

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    @Test
    public void theConsentAnswerReachesTheListener() {
        // Each test stores a user under its own name.
        AppStart.storeUser("Rec");
        toMainScreen();
        Answers answers = new Answers();
        // what RecordScreenLayer does when recording starts
        ScreenCaptureManager.getInstance().screenCaptureStart(answers);

        Activity consent = AppStart.next(null);
        assertTrue(consent instanceof ScreenCaptureActivity);
        ShadowActivity.IntentForResult prompt = shadowOf(consent).getNextStartedActivityForResult();
        assertNotNull(prompt);
        // The "projection" extra is an arbitrary marker; Answers logs it to show that the same
        // data reaches the listener.
        Intent granted = new Intent().putExtra("projection", "granted");
        shadowOf(consent).receiveResult(prompt.intent, Activity.RESULT_OK, granted);

        // -1 is RESULT_OK; the log holds one result entry and no start entry.
        assertEquals("[result -1 granted]", answers.log.toString());
        assertTrue(consent.isFinishing());
    }

    @Test
    public void aDeclinedConsentIsHandedOnToo() {
        AppStart.storeUser("Rec2");
        toMainScreen();
        Answers answers = new Answers();
        ScreenCaptureManager.getInstance().screenCaptureStart(answers);
        Activity consent = AppStart.next(null);
        ShadowActivity.IntentForResult prompt = shadowOf(consent).getNextStartedActivityForResult();

        shadowOf(consent).receiveResult(prompt.intent, Activity.RESULT_CANCELED, null);

        // A decline arrives as RESULT_CANCELED (0) with null data, and it still finishes the
        // consent screen.
        assertEquals("[result 0 null]", answers.log.toString());
        assertTrue(consent.isFinishing());
    }

    @Test
    public void withoutAConsentScreenTheListenerGetsAnErrorAndIsDropped() {
        AppStart.storeUser("Rec3");
        toMainScreen();
        // only the app's own activities resolve: no system consent screen
        shadowOf(AppStart.app()).checkActivities(true);
        Answers answers = new Answers();
        ScreenCaptureManager.getInstance().screenCaptureStart(answers);
        Activity consent = AppStart.next(null);

        assertEquals("[error -1 暂不支持录屏!]", answers.log.toString());
        assertTrue(consent.isFinishing());
        // A later result sent to the manager reaches no one: the log keeps its single error entry,
        // which shows that the listener was dropped.
        ScreenCaptureManager.getInstance().onCaptureResult(Activity.RESULT_OK, null);
        assertEquals(1, answers.log.size());
    }

    @Test
    public void theZegoScreenShareAsksForConsentThroughItsAssistant() {
        AppStart.storeUser("Share");
        Activity from = toMainScreen();
        CaptureConfig config = new CaptureConfig();
        config.captureVideo = true;
        ZegoScreenCaptureManager.startScreenCapture(from, config);

        Activity assistant = AppStart.next(null);
        assertTrue(assistant instanceof ZegoScreenCaptureManager.ZegoScreenCaptureAssistantActivity);
        ShadowActivity.IntentForResult prompt = shadowOf(assistant).getNextStartedActivityForResult();
        assertNotNull(prompt);
        assertEquals(1001, prompt.requestCode);
    }

    /** The app started with a stored user, up to the main screen's intent. */
    private static Activity toMainScreen() {
        // The splash screen starts the main screen's intent, which is popped without launching it,
        // so the next started activity a test reads is the consent screen.
        Activity splash = AppStart.launch();
        AppStart.waitFor(() -> shadowOf(AppStart.app()).peekNextStartedActivity() != null);
        shadowOf(AppStart.app()).getNextStartedActivity();
        return splash;
    }

    /**
     * The log keeps the callbacks in arrival order; the tests never expect a start entry.
     */
    private static final class Answers implements ScreenCaptureListener {
        final List<String> log = new ArrayList<>();

        @Override
        public void onCaptureStart(int resultCode, Intent data) {
            log.add("start " + resultCode);
        }

        @Override
        public void onCaptureResult(int responseCode, Intent data) {
            // Only the "projection" extra of the data is logged, and "null" is logged when there
            // is no data.
            log.add("result " + responseCode + " " + (data == null ? null : data.getStringExtra("projection")));
        }

        @Override
        public void onCaptureError(int responseCode, String msg) {
            log.add("error " + responseCode + " " + msg);
        }
    }
}
