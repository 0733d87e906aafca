package cn.brivarix.live.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.util.SPConfigUtil;

/**
 * The config service has the app but no API domain for it: the start tries both config
 * addresses, stores nothing, and requests keep going to the address the code writes.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupDominManagerNoDomainTest {

    private static ApiServer server;

    @BeforeClass
    public static void serveNoApiDomain() throws Exception {
        server = AppStart.server();
        server.received.clear();
        BackupDomains.serve(server, "");
        BackupDomains.newProcess();
    }

    @AfterClass
    public static void forget() throws Exception {
        BackupDomains.forget(server);
    }

    @Test
    public void bothConfigAddressesAreTriedAndRequestsStay() throws InterruptedException {
        assertTrue(AppStart.waitFor(() -> server.received("app_conf").size() == 2));
        Thread.sleep(300);

        assertEquals("", SPConfigUtil.load("SP_API_BACK_UP_DOMAIN"));
        String api = HttpConfig.getCompletedApiUrl("get_global_conf");
        assertEquals(api, BackupDominManager.getInstance().replaceUrl(api));
    }
}
