package cn.brivarix.live.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson2.JSONObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.util.SPConfigUtil;

/**
 * Backup domains: the manager asks the config service (the API stand-in's app_conf) for the app's
 * backup domains, stores them and rewrites the API / H5 / probe URLs onto them; in debug mode it
 * leaves URLs alone. The Application here is the plain one: the manifest's is not in the build
 * while HttpHandler's import cycle (MainApplication, LiveLogin, BaseActivity, …) is listed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackupDominManagerTest {

    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void newProcess() throws Exception {
        // The manager fetches once a process: a new process is a new instance.
        Field instance = BackupDominManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        LiveCore.setContext(RuntimeEnvironment.getApplication());
        LiveCore.setDebugModel(false);
        server.state.table("app_conf").clear();
        server.received.clear();
    }

    private static String host() {
        return "localhost:" + server.baseUrl().replaceAll(".*:(\\d+)/$", "$1");
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    private static long configRequests() {
        return server.received.stream().filter(r -> r.path.equals("app_conf")).count();
    }

    @Test
    public void backupDomainsAreFetchedStoredAndRewriteTheApiUrls() throws Exception {
        JSONObject row = new JSONObject();
        row.put("app", "APP_ID_PLACEHOLDER");
        row.put("apidomin", host());
        row.put("h5domin", host());
        row.put("imagedomin_new", "[\"img.cdn.test\"]");
        server.state.table("app_conf").add(row);
        String api = HttpConfig.getCompletedApiUrl("get_global_conf");

        BackupDominManager.getInstance().requestBackupDomainConfig();
        await(() -> !BackupDominManager.getInstance().replaceUrl(api).equals(api));

        ApiServer.Request sent = server.received.get(0);
        assertTrue(sent.query, sent.query.matches("nwtime=\\d+&sign=[0-9a-f]{32}&app=APP_ID_PLACEHOLDER&version=.*"));
        assertEquals(host(), SPConfigUtil.load("SP_API_BACK_UP_DOMAIN"));
        assertEquals("http://" + host() + "/cgi-bin/get_global_conf",
                BackupDominManager.getInstance().replaceUrl(api));
        assertEquals(1, configRequests());

        // The stored domains are read at the next start; the image domains mark URLs that take
        // extra parameters.
        newProcess();
        BackupDominManager.getInstance().requestBackupDomainConfig();
        await(() -> BackupDominManager.getInstance().needAppendParams("http://img.cdn.test/a.png"));
        assertFalse(BackupDominManager.getInstance().needAppendParams("http://other.test/a.png"));

        LiveCore.setDebugModel(true);
        assertEquals(api, BackupDominManager.getInstance().replaceUrl(api));
    }

    @Test
    public void withoutDomainsForTheAppBothConfigAddressesAreTriedAndUrlsStay() throws Exception {
        JSONObject other = new JSONObject();
        other.put("app", "another-app");
        other.put("apidomin", host());
        server.state.table("app_conf").add(other);
        String api = HttpConfig.getCompletedApiUrl("get_global_conf");

        BackupDominManager.getInstance().requestBackupDomainConfig();
        await(() -> configRequests() == 2);
        Thread.sleep(200);

        assertEquals("", SPConfigUtil.load("SP_API_BACK_UP_DOMAIN"));
        assertEquals(api, BackupDominManager.getInstance().replaceUrl(api));
    }
}
