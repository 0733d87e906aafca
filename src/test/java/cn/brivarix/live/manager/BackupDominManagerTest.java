package cn.brivarix.live.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import apiserver.ApiServer;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.util.SPConfigUtil;

/**
 * Backup domains, from the app's start: the Application asks the config service (the API
 * stand-in's app_conf, at the fixed config addresses) for the app's backup domains and stores
 * them; from then on the API, H5 and probe URLs go to them; in debug mode URLs stay.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupDominManagerTest {

    private static ApiServer server;

    /** Runs before the Application of the test is created, i.e. before the app's start. */
    @BeforeClass
    public static void serveDomains() throws Exception {
        server = AppStart.server();
        server.received.clear();
        BackupDomains.serve(server, otherName());
        BackupDomains.newProcess();
    }

    @AfterClass
    public static void forget() throws Exception {
        BackupDomains.forget(server);
    }

    /** The stand-in under another name: requests sent there reach it with that Host. */
    static String otherName() {
        return "localhost:" + server.baseUrl().replaceAll(".*:(\\d+)/$", "$1");
    }

    @Test
    public void theStartFetchesTheBackupDomainsAndLaterRequestsGoThere() {
        // the answer is stored, then read back into the manager
        assertTrue(AppStart.waitFor(() -> BackupDominManager.getInstance().needAppendParams("http://img.cdn.test/a.png")));
        ApiServer.Request asked = server.received("app_conf").get(0);
        assertTrue(asked.query, asked.query.matches("nwtime=\\d+&sign=[0-9a-f]{32}&app=APP_ID_PLACEHOLDER&version=.*"));
        assertEquals(otherName(), SPConfigUtil.load("SP_API_BACK_UP_DOMAIN"));

        // The splash's theme request goes to the backup domain.
        AppStart.consent();
        AppStart.launch();
        assertTrue(AppStart.waitFor(() -> !server.received("v1/liveroom/ui_config").isEmpty()));
        List<ApiServer.Request> theme = server.received("v1/liveroom/ui_config");
        assertEquals(otherName(), theme.get(0).header("Host"));

        String api = HttpConfig.getCompletedApiUrl("get_global_conf");
        LiveCore.setDebugModel(true);
        assertEquals(api, BackupDominManager.getInstance().replaceUrl(api));
        LiveCore.setDebugModel(false);
    }
}
