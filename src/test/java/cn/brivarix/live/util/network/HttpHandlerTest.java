/*
 * Checks HttpHandler's success and failure callbacks end to end. Requests made through
 * NetWorkWarpper, HttpUtils and HttpUtilNew go to the class-wide ApiServer, and each answer comes
 * back to an Answer subclass that records what it was told. Before each test the app is started to
 * PreLoginActivity. After each test the server's theme and spending settings, its received
 * requests and the saved local user are cleared, so no test leaks into the next. Tests that need a
 * login save a User with a token the server issued, then change server state to trigger parse
 * failures, errno codes, forced logout and the spending-limit screens.
 */
package cn.brivarix.live.util.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson2.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer;
import app.network.RequestParams2;
import cn.brivarix.live.activity.VerifyWithPhotoActivity;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.bean.theme.AppThemeBeanResp;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.module.auth.ConsumerUpDialog;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.util.network.okhttp.OkHttpExecutor;
import com.evvovo.brivarix.activity.PreLoginActivity;

/**
 * The callback path every screen's requests take (NetWorkWarpper / HttpUtils → HttpHandler),
 * against the API stand-in, with the app started to its login screen: how answers are parsed,
 * the failure codes, the login cleared on 101/114, and the spending limits' screens.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpHandlerTest {

    /**
     * Static and reassigned, because one test stops the server and stores a restarted one on the
     * same port here.
     */
    private static ApiServer server;
    private Activity screen;

    @BeforeClass
    public static void api() throws IOException {
        server = AppStart.server();
    }

    @Before
    public void toTheLoginScreen() {
        // Consent is given first so the launch carries on past it; the next screen must be the
        // login screen.
        AppStart.consent();
        screen = AppStart.next(AppStart.launch());
        assertTrue(screen instanceof PreLoginActivity);
    }

    @After
    public void clear() {
        // Only the keys the tests set are removed; users and tokens added by logIn stay in the
        // server state.
        server.state.values.remove("app_theme");
        server.state.values.remove("spend");
        server.state.values.remove("spend.policy");
        server.received.clear();
        // Without this, a later test would start with the previous test's login.
        LocalUser.clear();
    }

    /** What a handler of the app is told; failures also go through the handler's own handling. */
    static class Answer<T> extends HttpHandler<T> {
        /**
         * Set only by onSuccess; it stays null after a failure.
         */
        T entity;
        ServerTip failure;
        boolean finished;

        @Override
        public void onSuccess(ServerTip tip, T entity) {
            this.entity = entity;
        }

        @Override
        public void onFailure(ServerTip tip) {
            failure = tip;
            // The base class's own handling still runs, so effects such as the toasts checked
            // below happen as they do for the app's handlers.
            super.onFailure(tip);
        }

        @Override
        public void onFinish() {
            // await() waits on this flag, so a request that never finishes fails the test with "no
            // answer".
            finished = true;
        }

        Answer<T> await() {
            assertTrue("no answer", AppStart.waitFor(() -> finished));
            return this;
        }
    }

    private static String toast() {
        // Null when no toast has been shown yet.
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // A toast whose view is a TextView has its text read from that view; otherwise the
        // shadow's recorded text is used.
        return toast.getView() instanceof TextView
                ? ((TextView) toast.getView()).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    private JSONObject logIn() {
        // Adds a server user, then saves a local User with its uid and the token the server
        // issued, so later requests are made as that user.
        JSONObject user = server.state.addUser("rules");
        User u = new User();
        u.uid = user.getLongValue("uid");
        u.token = server.state.tokenOf(u.uid);
        LocalUser.saveUser(u);
        return user;
    }

    @Test
    public void theDataIsParsedIntoTheHandlersClassAndNoDataParsesTheWholeAnswer() {
        JSONObject theme = new JSONObject();
        JSONObject statusBar = new JSONObject();
        statusBar.put("bgColor", "#FF3366");
        theme.put("statusBar", statusBar);
        server.state.values.put("app_theme", theme);

        // The trailing {} makes an anonymous subclass, so the type argument is kept in its generic
        // superclass and can be read at run time.
        Answer<AppThemeBeanResp> themed = new Answer<AppThemeBeanResp>() {};
        NetWorkWarpper.getAppTheme(themed);
        themed.await();
        // The theme stored under app_theme must arrive in the bean as ui_config.statusBar.
        assertNotNull(themed.entity.ui_config.statusBar);
        assertNull(themed.failure);

        // No data: the whole answer is parsed.
        logIn();
        // With JSONObject as the type and no data in the answer, the entity is the whole body,
        // errno and desc included.
        Answer<JSONObject> sex = new Answer<JSONObject>() {};
        NetWorkWarpper.modifyUserSex(2, sex);
        sex.await();
        assertEquals(0, sex.entity.getIntValue("errno"));
        assertEquals("success", sex.entity.getString("desc"));
    }

    @Test
    public void failuresComeWithTheirCodesAndTheServersMessageIsShown() throws Exception {
        Answer<Object> missing = new Answer<Object>() {};
        // An unknown path: the HTTP 404 becomes errno -2, with the network-error message formatted
        // with 404.
        HttpUtils.post(HttpConfig.getPostMsgUrl() + "v1/rules/missing", new RequestParams2(), missing);
        missing.await();
        assertEquals(-2, missing.failure.errno);
        assertEquals(AppStart.app().getString(cn.brivarix.live.R.string.brivarix_tips_network_error, 404), missing.failure.desc);

        // data that does not fit the handler's class (an object where a yes/no is wanted)
        JSONObject theme = new JSONObject();
        theme.put("statusBar", new JSONObject());
        server.state.values.put("app_theme", theme);
        // A Boolean cannot hold the statusBar object, so parsing fails with errno -3.
        Answer<Boolean> misfit = new Answer<Boolean>() {};
        NetWorkWarpper.getAppTheme(misfit);
        misfit.await();
        assertEquals(-3, misfit.failure.errno);

        logIn();
        Answer<Object> refused = new Answer<Object>() {};
        // The server refuses sex 5 with errno 2, and its desc is shown as a toast.
        NetWorkWarpper.modifyUserSex(5, refused);
        refused.await();
        assertEquals(2, refused.failure.errno);
        assertEquals("性别参数错误", toast());

        // Takes the port from a base URL ending in ":port/", e.g. "...:8080/" gives 8080, so the
        // server can be restarted at the same address.
        int port = Integer.parseInt(server.baseUrl().replaceAll(".*:(\\d+)/$", "$1"));
        server.stop();
        try {
            Answer<Object> unreachable = new Answer<Object>() {};
            NetWorkWarpper.modifyUserSex(2, unreachable);
            unreachable.await();
            // With the server stopped the call cannot connect, which gives errno -4.
            assertEquals(-4, unreachable.failure.errno);
        } finally {
            // Restarted in finally, so later tests find the server even when an assertion above
            // fails.
            server = ApiServer.start(port);
        }
    }

    @Test
    public void errno101And114ClearTheLoginAndOpenTheLoginScreen() {
        JSONObject me = logIn();
        // logged in on another phone: this token is no longer the server's
        server.state.tokens.put(me.getLongValue("uid"), "another-phone");
        // Clears earlier starts so the next started activity is the one the logout opens.
        shadowOf(AppStart.app()).clearNextStartedActivities();
        Answer<Object> kicked = new Answer<Object>() {};
        NetWorkWarpper.modifyUserSex(2, kicked);
        kicked.await();

        assertNull("the screen's handler is not told", kicked.failure);
        Intent login = shadowOf(AppStart.app()).getNextStartedActivity();
        assertEquals(PreLoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent must carry FLAG_ACTIVITY_NEW_TASK, which Android requires when an
        // activity is started from outside an activity.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("登录已失效，请重新登录", toast());

        me = logIn();
        // A deleted account takes the second path: the handler's onFailure is again left uncalled
        // and the login screen opens, but with its own message.
        me.put("deleted", true);
        Answer<Object> closed = new Answer<Object>() {};
        NetWorkWarpper.modifyUserSex(2, closed);
        closed.await();
        assertNull(closed.failure);
        assertEquals(PreLoginActivity.class.getName(),
                shadowOf(AppStart.app()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("该账号已注销", toast());
    }

    @Test
    public void spendingLimitsOpenTheirScreens() {
        JSONObject me = logIn();
        JSONObject spend = new JSONObject();
        // send_gift is put under the spend rules with the value "cnt", as given; auth_over 100
        // sets the day's sum above which a real name is needed.
        spend.put("cgi-bin/send_gift", "cnt");
        server.state.values.put("spend", spend);
        JSONObject policy = new JSONObject();
        policy.put("auth_over", 100);
        server.state.values.put("spend.policy", policy);

        // over the day's sum that needs a real name, without one: the face check starts by
        // asking the server for the user's real-name state (the photo check when the
        // configuration turns face checks off)
        shadowOf(AppStart.app()).clearNextStartedActivities();
        Answer<Object> unverified = new Answer<Object>() {};
        // 200 is above auth_over 100 and the user has no real name, so the server refuses with
        // 300001.
        NetWorkWarpper.sendGift(me.getLongValue("uid"), 1, 200, 0, null, unverified);
        unverified.await();
        assertEquals(300001, unverified.failure.errno);
        // Which check starts depends on the app's server configuration, so both outcomes are
        // accepted.
        if (ConfigFromServer.get().faceOcr) {
            assertTrue(AppStart.waitFor(() -> !server.received("v1/user/get_realauth_status").isEmpty()
                    || !server.received("v1/user/get_realauth_status_v2").isEmpty()));
        } else {
            assertEquals(VerifyWithPhotoActivity.class.getName(),
                    shadowOf(AppStart.app()).getNextStartedActivity().getComponent().getClassName());
        }

        // the user's own day limit: the dialog that lifts it with a phone code
        me.put("day_limit", 50);
        Answer<Object> overLimit = new Answer<Object>() {};
        // A spend of 60 against the user's own limit of 50 gives errno 300004.
        NetWorkWarpper.sendGift(me.getLongValue("uid"), 1, 60, 0, null, overLimit);
        overLimit.await();
        assertEquals(300004, overLimit.failure.errno);
        // The dialog is added through the fragment manager after the callback, so the queued work
        // is run before the lookup.
        AppStart.idle();
        assertTrue(((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentByTag("ConsumerUpDialog") instanceof ConsumerUpDialog);

        // under both: the spend goes through to the gift endpoint
        Answer<Object> small = new Answer<Object>() {};
        // 10 is under both 50 and 100, so no limit code from 300001 to 300006 may come back, and
        // exactly one spending row is stored.
        NetWorkWarpper.sendGift(me.getLongValue("uid"), 1, 10, 0, null, small);
        small.await();
        assertFalse(small.failure != null && small.failure.errno >= 300001 && small.failure.errno <= 300006);
        assertEquals(1, server.state.table("spending").size());
    }

    @Test
    public void finishedCallsAreNotKeptByNetGosExecutor() throws Exception {
        logIn();
        // Two calls in turn, each awaited until the dispatcher has no running call, so the second
        // never overlaps the first.
        for (int i = 0; i < 2; i++) {
            RequestParams2 params = new RequestParams2();
            params.add("sex", 2);
            Answer<Object> sex = new Answer<Object>() {};
            HttpUtilNew.postCompatible(HttpConfig.getPostMsgUrl() + "v1/user/setting/sex", params, null, sex);
            sex.await();
            assertTrue(AppStart.waitFor(() -> OkHttpExecutor.getClient().dispatcher().runningCallsCount() == 0));
        }
        // the untagged calls it keeps for cancel(tag): only the last, not every one sent
        Field calls = OkHttpExecutor.class.getDeclaredField("calls");
        calls.setAccessible(true);
        assertEquals(1, ((Map<?, List<?>>) calls.get(null)).get(null).size());
    }
}
