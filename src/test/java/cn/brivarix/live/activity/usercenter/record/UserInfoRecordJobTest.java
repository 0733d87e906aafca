/*
 * Opens the voice intro screen by dispatching its link from the main screen, with the microphone
 * permission granted. The server holds two texts in a fixed order: the first one shown, and then
 * the one a refresh brings. A touch held for two seconds on the record button is then released,
 * and the refusal toast is read.
 */
package cn.brivarix.live.activity.usercenter.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import apiserver.ApiServer;
import cn.brivarix.live.R;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;

/**
 * The voice intro, opened by its link (brivarix://editRecord) from the main screen: the text to
 * read comes from the API stand-in; recording is the microphone's (a device): held too short, the
 * code refuses it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class UserInfoRecordJobTest {

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
        // Insertion order matters: this text is expected on opening, and the next one after a
        // refresh.
        ApiServer.get().state.table("voice_texts").add(new JSONObject().fluentPut("text", "春眠不觉晓，处处闻啼鸟"));
        ApiServer.get().state.table("voice_texts").add(new JSONObject().fluentPut("text", "床前明月光，疑是地上霜"));
    }

    /**
     * Sends one touch event at (10, 10) whose down time and event time are both the current
     * uptime, with no meta keys.
     */
    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    @Test
    public void theTextToReadComesFromTheServerAndATooShortRecordingIsRefused() {
        Activity main = AppStart.launchToMain();
        // The permission is granted before the screen opens, so holding the button records instead
        // of asking.
        shadowOf(AppStart.app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        JmpManager.dispatchEvent(main, Uri.parse("brivarix://editRecord"));
        Activity record = AppStart.next(main);
        assertTrue(record instanceof UserInfoRecordActivity);
        TextView text = record.findViewById(R.id.tv_record_text);
        assertTrue(AppStart.waitFor(() -> "春眠不觉晓，处处闻啼鸟".contentEquals(text.getText())));

        record.findViewById(R.id.bt_record_refresh).performClick();
        assertTrue(AppStart.waitFor(() -> "床前明月光，疑是地上霜".contentEquals(text.getText())));

        View hold = record.findViewById(R.id.tv_record_operate);
        touch(hold, MotionEvent.ACTION_DOWN);
        // Two seconds pass between press and release, which is shorter than the minimum in the
        // message asserted below.
        AppStart.elapse(java.time.Duration.ofSeconds(2));
        touch(hold, MotionEvent.ACTION_UP);
        // The release is handled before the latest toast is read.
        AppStart.idle();

        // read before later answers' notices: ToastUtils shows its text as its one toast's view
        assertEquals("录音时间不能少于6秒", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }
}
