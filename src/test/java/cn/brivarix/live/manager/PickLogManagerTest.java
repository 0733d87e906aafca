/*
 * Runs the log pickup end to end against the API server, whose state the tests read and write in
 * this JVM under its lock. One test logs the stored user into IM, sends the 1020 notice and waits
 * for the single log file to be uploaded and its address saved. A second makes the server's
 * credentials expire before they are issued, so the upload fails and nothing is reported. A third
 * removes the log folder, so the pickup fails before any upload grant is asked for. Each test
 * counts received requests before acting and compares afterwards, because earlier tests in the
 * same JVM leave requests behind.
 */
package cn.brivarix.live.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson2.JSONObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.standin.NimClientCore;
import com.netease.nimlib.standin.NimCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer;
import cn.brivarix.live.main.MainApplication;
import cn.brivarix.live.service.FileCache;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;
import cn.brivarix.live.xlog.XLogUtils;

/**
 * The log pickup: the server's IM message 1020 asks the app for its log files; the app
 * acknowledges, uploads each file to the object store with the grant and STS credentials the
 * server gives (UploadImage/MultiFileUpload → OssService → Aliyun OSS), and reports their
 * addresses (v1/log/save). The app starts for a user stored by an earlier session (its IM
 * service and log are started by the Application).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class PickLogManagerTest {

    @BeforeClass
    public static void api() throws Exception {
        // Starts the server once for the class, and its state persists across the tests. That is
        // why the @After hook has to restore the credential lifetime.
        AppStart.server();
    }

    /** The IM client stand-in lives in the JVM: a new process has no IM session yet. */
    @Before
    public void noImSession() {
        // Logging out makes the launch in the first test perform a fresh login, which its wait on
        // LOGINED and on the account then observes.
        NIMClient.getService(AuthService.class).logout();
    }

    @After
    public void serverDefaults() {
        synchronized (server().state) {
            // Removing the override returns the server to its default lifetime. Without this, the
            // negative value set by the refusal test would carry into later tests.
            server().state.values.remove("sts_lifetime_ms");
        }
    }

    @Test
    public void theServersLogRequestUploadsTheLogFilesAndReportsThem() throws Exception {
        JSONObject user = AppStart.storedUser();
        AppStart.launchToMain();
        // The wait needs the IM session to belong to the stored user, because the notice below is
        // addressed to that user's netid.
        assertTrue(AppStart.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED
                && user.getString("netid").equals(NimClientCore.get().getAccount())));
        // This baseline lets the wait below look only for a save beyond those already received,
        // whatever earlier tests sent.
        int saved = server().received("v1/log/save").size();

        Map<String, Object> request = new HashMap<>();
        request.put("type", 1);
        // The payload carries subtype 1020, the log request this class describes.
        request.put("subtype", 1020);
        NimCloud.get().sendP2PMessage("sys_notice", user.getString("netid"), MsgTypeEnum.text, "提取日志", request);

        assertTrue(AppStart.waitFor(() -> server().received("v1/log/save").size() > saved));
        File[] logs = new File(FileCache.XLOG_PATH).listFiles();
        // Exactly one log file is expected, so the first listed file is the one that was uploaded.
        assertEquals(1, logs.length);
        // The object key is the uid, an underscore and the file name: uid 42 with file a.xlog
        // gives 42_a.xlog, which stored() looks up as brivarix-img/42_a.xlog.
        String key = user.getLongValue("uid") + "_" + logs[0].getName();
        // The stored object must match the file on disk byte for byte.
        assertArrayEquals(Files.readAllBytes(logs[0].toPath()), stored(key));
        JSONObject pickup = pickupOf(user.getLongValue("uid"));
        // The matched pickup row must show both the acknowledgement and the reported URLs, and the
        // first URL must end with the key.
        assertTrue(pickup.containsKey("acknowledgedAt"));
        String url = pickup.getJSONArray("urls").getString(0);
        assertTrue(url, url.endsWith("/" + key));
    }

    @Test
    public void credentialsTheStoreRefusesEndTheUploadWithoutAReport() throws Exception {
        // Writing and flushing a line puts a file in the log folder, so the failure below comes
        // from the store and not from an empty or missing folder.
        XLogUtils.i("test", "a line of the day's log");
        XLogUtils.appenderFlush(true);
        synchronized (server().state) {
            // A lifetime of minus one minute makes the issued credentials already expired when the
            // app receives them.
            server().state.values.put("sts_lifetime_ms", -60_000L);
        }
        int saved = server().received("v1/log/save").size();
        List<String> failures = new ArrayList<>();

        PickLogManager.pickupLog(callback(failures));

        assertTrue(AppStart.waitFor(() -> !failures.isEmpty()));
        assertEquals("上传文件失败", failures.get(0));
        // The save count is unchanged, because a failed upload sends no report.
        assertEquals(saved, server().received("v1/log/save").size());
    }

    @Test
    public void withoutALogFolderThereIsNothingToUpload() {
        // the app's start makes the folder on an io thread (MainApplication.initXlog), then registers its activity
        // callbacks: once they are there, nothing makes the folder again
        assertTrue(AppStart.waitFor(PickLogManagerTest::logStarted));
        File folder = new File(FileCache.XLOG_PATH);
        // (the log's writer thread may add a file while the folder is emptied: empty it again)
        while (folder.exists()) {
            // The listing can be null once the folder is gone, hence the check before deleting its
            // files.
            File[] left = folder.listFiles();
            if (left != null) {
                for (File f : left) {
                    f.delete();
                }
            }
            folder.delete();
        }
        int grants = server().received("cgi-bin/apply_image_upload").size();
        List<String> failures = new ArrayList<>();

        PickLogManager.pickupLog(callback(failures));

        // The failure must already be recorded when pickupLog returns, so this check runs without
        // any wait.
        assertEquals(1, failures.size());
        assertEquals("log文件夹不存在", failures.get(0));
        // The grant count is unchanged: the missing folder stops the pickup before it asks for an
        // upload grant.
        assertEquals(grants, server().received("cgi-bin/apply_image_upload").size());
    }

    private static PickLogManager.UploadLogCallBack callback(List<String> failures) {
        return new PickLogManager.UploadLogCallBack() {
            @Override
            public void onSuccess() {
                failures.add("success");
            }

            @Override
            public void onFailed(String info) {
                failures.add(info);
            }
        };
    }

    /**
     * Reads Application's private callback list by reflection and reports whether any callback's
     * class is nested in MainApplication, which marks the end of the app's start. Copying the list
     * with toArray avoids iterating it while the main thread changes it. A reflection failure
     * becomes an IllegalStateException, not a false result.
     */
    private static boolean logStarted() {
        try {
            Field registered = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
            registered.setAccessible(true);
            for (Object callback : ((List<?>) registered.get(AppStart.app())).toArray()) {
                if (callback.getClass().getName().startsWith(MainApplication.class.getName() + "$")) {
                    return true;
                }
            }
            return false;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static ApiServer server() {
        return ApiServer.get();
    }

    private static byte[] stored(String key) {
        synchronized (server().state) {
            // Objects are stored under the bucket name, a slash and the key, matching the form
            // hostImage in the image loader test writes.
            return (byte[]) server().state.values.get("brivarix-img/" + key);
        }
    }

    private static JSONObject pickupOf(long uid) {
        synchronized (server().state) {
            for (JSONObject p : server().state.table("log_pickups")) {
                // Rows without urls are skipped, so the match is a pickup whose addresses were
                // saved.
                if (p.getLongValue("uid") == uid && p.containsKey("urls")) {
                    return p;
                }
            }
        }
        throw new AssertionError("no saved log pickup for " + uid);
    }
}
