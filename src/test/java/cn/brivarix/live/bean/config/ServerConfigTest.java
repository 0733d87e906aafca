package cn.brivarix.live.bean.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson2.JSONObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Field;

import apiserver.ApiServer;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.SPConfigUtil;

/**
 * The server's configuration, from the app's start with a stored user: the splash asks for it
 * (get_global_conf with the app's version), the app takes it as its configuration and stores it;
 * the next start reads the stored one back before any answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerConfigTest {

    private static ApiServer server;

    @BeforeClass
    public static void serverConfig() throws IOException {
        server = AppStart.server();
        JSONObject conf = new JSONObject();
        conf.put("share_url", "http://share.test/room");
        conf.put("baguaRemind", "先看看####再说");
        conf.put("faceOcr", false);
        server.state.values.put("global_conf", conf);
    }

    /** Later tests start with the built-in configuration. */
    @AfterClass
    public static void forget() throws Exception {
        server.state.values.remove("global_conf");
        newProcess();
    }

    private static void newProcess() throws Exception {
        Field instance = ConfigFromServer.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void theSplashTakesTheServersConfigurationAndTheNextStartReadsItBack() throws Exception {
        ConfigFromServer before = ConfigFromServer.get();
        AppStart.storeUser("Carol");
        AppStart.launch();
        assertTrue(AppStart.waitFor(() -> "http://share.test/room".equals(ConfigFromServer.get().share_url)));

        ApiServer.Request asked = server.received("cgi-bin/get_global_conf").get(0);
        assertEquals(AppUtils.getVersionCode(), asked.data().getIntValue("curversion"));
        ConfigFromServer taken = ConfigFromServer.get();
        assertNotSame(before, taken);
        assertFalse(taken.faceOcr);
        assertEquals("再说", taken.getBaguaRemindHint(AppStart.app()));
        assertTrue(AppStart.waitFor(() -> SPConfigUtil.load("SP_CONFIG").contains("share.test")));

        // A new process: nothing in memory, the stored configuration is read at the start.
        newProcess();
        ConfigFromServer.initConfigure(AppStart.app());
        ConfigFromServer read = ConfigFromServer.get();
        assertNotSame(taken, read);
        assertEquals("http://share.test/room", read.share_url);
        assertFalse(read.faceOcr);
    }
}
