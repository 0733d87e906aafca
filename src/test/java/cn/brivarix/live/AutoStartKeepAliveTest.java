/*
 * Launches the app to MainActivity with a stored user and reads which keep-alive services were
 * started, and in what order, from Robolectric's started-service queue. Both tests set the local
 * auto-start flag. The second also gives the test server a global configuration with
 * enableAndroidAutoStart false, which the After method removes so that later tests get the
 * server's default.
 */
package cn.brivarix.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson2.JSONObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;
import apiserver.StartEndpoints;
import cn.brivarix.live.main.MainActivity;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;
import cn.brivarix.live.util.SPConfigUtil;

/**
 * The main screen starts the keep-alive services (KeepService, LocalService, then JobKeepService)
 * once the user was sent to the system's auto-start settings, unless the server's configuration
 * turns auto start off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class AutoStartKeepAliveTest {

    /**
     * The order matters: the result is compared with equals against the order in which the
     * services were started.
     */
    private static final List<String> KEEP_ALIVE = List.of(
            KeepService.class.getName(), LocalService.class.getName(), JobKeepService.class.getName());

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    @After
    public void serverDefaults() {
        // Removes the override so that only the test that sets it sees auto start turned off.
        ApiServer.get().state.values.remove(StartEndpoints.GLOBAL_CONF);
    }

    @Test
    public void theMainScreenStartsTheKeepAliveServicesAfterTheAutoStartSettings() {
        // what PermissionBackgroundActivity stores when it sends the user to the auto-start settings
        SPConfigUtil.save("LOCAL_ANDROID_AUTO_START", true);

        assertTrue(AppStart.launchToMain() instanceof MainActivity);

        // All three services start, in this order, and no other started service is counted.
        assertEquals(KEEP_ALIVE, keepAliveStarted());
    }

    @Test
    public void nothingStartsWhenTheServerTurnsAutoStartOff() {
        JSONObject conf = new JSONObject();
        conf.put("enableAndroidAutoStart", false);
        ApiServer.get().state.values.put(StartEndpoints.GLOBAL_CONF, conf);
        SPConfigUtil.save("LOCAL_ANDROID_AUTO_START", true);

        assertTrue(AppStart.launchToMain() instanceof MainActivity);

        // With auto start off on the server, the local flag alone starts none of the three.
        assertEquals(List.of(), keepAliveStarted());
    }

    private static List<String> keepAliveStarted() {
        // Drains the queue, so each call sees only services started since the last drain. Intents
        // with no component, or for other services, are consumed but not counted.
        List<String> out = new ArrayList<>();
        Intent started;
        while ((started = shadowOf(AppStart.app()).getNextStartedService()) != null) {
            if (started.getComponent() != null && KEEP_ALIVE.contains(started.getComponent().getClassName())) {
                out.add(started.getComponent().getClassName());
            }
        }
        return out;
    }
}
