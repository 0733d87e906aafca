/*
 * Checks that a live host's room reacts to system screen broadcasts: it is paused and then resumed
 * on the fake server, as read back through the room's pause flag.
 */
package cn.brivarix.live.module.live.receiver;

import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import cn.brivarix.live.module.live.push.HostLive;
import cn.brivarix.live.testing.AppStart;

import static org.junit.Assert.assertTrue;

/** While live: locking the screen pauses the live on the server, unlocking resumes it. */
@RunWith(RobolectricTestRunner.class)
public class ScreenLockReceiverJobTest {

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    @Test
    public void lockingPausesTheLiveAndUnlockingResumesIt() {
        HostLive host = new HostLive("Hal");
        // Screen-off must set pause to 1; waitFor polls until the flag changes or the wait gives
        // up.
        AppStart.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertTrue(AppStart.waitFor(() -> host.room().getIntValue("pause") == 1));
        // Unlocking is signalled by ACTION_USER_PRESENT, not by screen-on, and it must bring pause
        // back to 0.
        AppStart.app().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        assertTrue(AppStart.waitFor(() -> host.room().getIntValue("pause") == 0));
    }
}
