/*
 * Sends requests through HttpApi.doPost and doGet to the test server and subscribes an Outcome,
 * which records the value, the error, and the code and message that BizErrorObserver passes on.
 * The server starts once for the class. Before each test, app state is reset, the server's
 * received list is cleared, debug mode is turned on and dev mode off. Tests check what the server
 * received, what the monitor uploaded, and the code each failure maps to. A non-200 status or a
 * plain I/O error gives -2, dev mode gives -999 with the exception text, and a server errno comes
 * through with its description.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.util.SPConfigUtil;

/**
 * The Rx request path (HttpApi → HttpDispatcher) against the API stand-in: how a request is built
 * and its answer turned into one value or one error, with the codes the app's observers read.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpDispatcherTest {

    /**
     * Shared by all tests. The I/O error test stops it and starts a new server on the same port,
     * which replaces this reference.
     */
    private static ApiServer server;

    @BeforeClass
    public static void api() throws IOException {
        server = AppStart.server();
    }

    @Before
    public void setUp() {
        AppStart.reset();
        // URLs as the code writes them (the backup domains are BackupDominManagerTest's).
        LiveCore.setDebugModel(true);
        HttpConfig.setDevModel(false);
        // Each test reads server.received, so the previous test's requests are cleared first.
        server.received.clear();
    }

    @After
    public void tearDown() {
        HttpConfig.setDevModel(false);
        LiveCore.setDebugModel(false);
        // Clears the stored user so that a login made in one test does not reach the next.
        LocalUser.clear();
    }

    /** The observer the app's callers use, recording what it is told. */
    static final class Outcome extends BizErrorObserver<Object> {
        /**
         * Released by onNext or onBizError, whichever ends the request. onError leaves the release
         * to onBizError, which the error tests expect the base class to call with the code.
         */
        final CountDownLatch done = new CountDownLatch(1);
        int code;
        String msg;
        Throwable error;
        Object value;

        @Override
        public void onNext(Object o) {
            value = o;
            done.countDown();
        }

        @Override
        public void onError(Throwable e) {
            error = e;
            // The error is stored before super.onError, so it is already set when onBizError
            // releases the latch.
            super.onError(e);
        }

        @Override
        public void onBizError(int errorCode, String errorMsg) {
            code = errorCode;
            msg = errorMsg;
            done.countDown();
        }

        Outcome await() throws InterruptedException {
            // Fails with "no answer" if neither callback arrives within ten seconds.
            assertTrue("no answer", done.await(10, TimeUnit.SECONDS));
            return this;
        }
    }

    private static Outcome post(String url, Class<?> clazz) throws InterruptedException {
        Outcome o = new Outcome();
        // The cast is unchecked so that any response class can be passed. The empty RequestParams2
        // means the server sees only what the request builder adds.
        HttpApi.doPost(url, new RequestParams2(), (Class<Object>) clazz).subscribe(o);
        return o.await();
    }

    private LocalUser logIn() {
        // Creates the user on the server, saves its uid and server token as the local user, and
        // returns the user as the app reads it back, which is what requests will send.
        JSONObject user = server.state.addUser("rules");
        User u = new User();
        u.uid = user.getLongValue("uid");
        u.token = server.state.tokenOf(u.uid);
        LocalUser.saveUser(u);
        return User.getLocalUser();
    }

    /**
     * Polls every 20 ms for up to 10 s. It is used where the result arrives with no observer to
     * wait on.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    @Test
    public void requestsCarryTheBaseRequestAndTheMonitorUploadsWhatEachGot() throws Exception {
        LocalUser me = logIn();
        // The monitor sends its entries in batches of 40 requests.
        for (int i = 0; i < 40; i++) {
            // Forty distinct 404 paths, one full monitor batch; missing0 is the first request.
            post(HttpConfig.getPostMsgUrl() + "v1/rules/missing" + i, Object.class);
        }
        // The monitor upload has no observer, so the test polls the server's monitor table until
        // an entry for these paths appears.
        await(() -> server.state.table("monitor").stream()
                .anyMatch(e -> e.getString("api").startsWith("/v1/rules/missing")));

        ApiServer.Request asked = server.received("v1/rules/missing0").get(0);
        // Even with empty parameters, the request body carries the user's uid and token, term 0
        // and apiVersion 1.
        assertEquals(me.uid, asked.body.getLongValue("uid"));
        assertEquals(me.token, asked.body.getString("token"));
        assertEquals(0, asked.body.getIntValue("term"));
        assertEquals(1, asked.body.getIntValue("apiVersion"));
        ApiServer.Request upload = server.received.stream()
                .filter(r -> r.path.equals("probe/api/monitor")).findFirst().get();
        // The monitor posts its entries as a JSON array under "data".
        assertTrue(upload.body.get("data") instanceof JSONArray);
        JSONObject entry = server.state.table("monitor").stream()
                .filter(e -> e.getString("api").startsWith("/v1/rules/missing")).findFirst().get();
        // Each monitor entry holds the HTTP status, the code the observer got (-2 for the 404) and
        // the uid.
        assertEquals(404, entry.getIntValue("http_status"));
        assertEquals(-2, entry.getIntValue("code"));
        assertEquals(me.uid, entry.getLongValue("uid"));
    }

    @Test
    public void aGetSendsItsParametersInTheQuery() throws Exception {
        RequestParams2 params = new RequestParams2();
        params.add("lang", "zh");
        Outcome o = new Outcome();
        HttpApi.doGet(HttpConfig.getPostMsgUrl() + "v1/rules/list", params, Object.class).subscribe(o);
        o.await();
        // doGet sends its parameters as the query string; one parameter gives exactly lang=zh.
        assertEquals("lang=zh", server.received("v1/rules/list").get(0).query);
    }

    @Test
    public void aNon200StatusIsMinus2AndAServerErrnoComesWithItsDesc() throws Exception {
        Outcome missing = post(HttpConfig.getPostMsgUrl() + "v1/rules/missing", Object.class);
        // A 404 becomes code -2 with a message carrying the status in parentheses.
        assertEquals(-2, missing.code);
        assertEquals("网络错误(404)", missing.msg);

        // The backup-domain config service refuses an unsigned request.
        Outcome unsigned = post(HttpConfig.route("https://config-a.example/app_conf"), Object.class);
        // The server's answer carries errno 1, and the observer gets 1 as the code and the
        // server's description as the message.
        assertEquals(1, unsigned.code);
        assertEquals("缺少参数", unsigned.msg);
    }

    @Test
    public void anIoErrorIsMinus2OrMinus999InDevMode() throws Exception {
        String url = HttpConfig.getPostMsgUrl() + "v1/rules/any";
        // Takes the port from the base URL's trailing ":port/" so that the server can be started
        // again at the same address; a URL ending in ":43210/" gives 43210.
        int port = Integer.parseInt(server.baseUrl().replaceAll(".*:(\\d+)/$", "$1"));
        // With the server stopped, the next connection fails with an I/O error.
        server.stop();

        Outcome plain = post(url, Object.class);
        // Outside dev mode, an I/O error gives -2 and a fixed message with no exception text.
        assertEquals(-2, plain.code);
        assertEquals("网络请求异常!", plain.msg);

        HttpConfig.setDevModel(true);
        Outcome dev = post(url, Object.class);
        // In dev mode, the same failure gives -999 and the exception's own text as the message.
        assertEquals(-999, dev.code);
        assertTrue(dev.msg, dev.msg.contains("Failed to connect"));
        // The same address again, as the rest of the run knows it.
        server = ApiServer.start(port);
    }

    @Test
    public void errno101And114ClearTheLogin() throws Exception {
        String url = HttpConfig.getPostMsgUrl() + "v1/user/get_realauth_status";
        LocalUser me = logIn();
        // Logged in elsewhere: the server's token is no longer this one.
        server.state.tokens.put(me.uid, "another-device");
        // The token mismatch yields errno 101. The observer gets an AccountKickedException and the
        // code, and the local user and its SP_USER entry are both cleared.
        Outcome kicked = post(url, Object.class);
        assertTrue(kicked.error instanceof AccountKickedException);
        assertEquals(101, kicked.code);
        assertEquals(0, User.getLocalUser().uid);
        assertEquals("", SPConfigUtil.load("SP_USER"));

        me = logIn();
        // Marking the user deleted yields errno 114 and a SessionExpiredException, and the login
        // is cleared again.
        server.state.users.get(me.uid).put("deleted", true);
        Outcome closed = post(url, Object.class);
        assertTrue(closed.error instanceof SessionExpiredException);
        assertEquals(114, closed.code);
        assertEquals(0, User.getLocalUser().uid);
    }
}
