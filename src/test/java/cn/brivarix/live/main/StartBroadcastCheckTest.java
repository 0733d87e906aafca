/*
 * Taps the main screen's centre button and then the start entry in the dialog it opens, and checks
 * how the app shows the server's pre-check answer. tapStartLive() grants camera and audio
 * permissions before launching. The first test leaves the stored user without a head picture and
 * expects the upload alert. The second gives the user a head picture and a ban message in the
 * server state, and expects only a toast.
 */
package cn.brivarix.live.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;

import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

import apiserver.ApiServer;
import apiserver.UiKitEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;
import cn.brivarix.live.ui.dialog.MAlertDialog;

/**
 * The main screen's centre button, "开播": the pre-check the server answers, shown through the
 * kit's loading dialog, alert and toast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class StartBroadcastCheckTest {

    @BeforeClass
    public static void api() throws IOException {
        // Starts the API server once for the class, shared by both tests.
        AppStart.server();
    }

    /** The user taps the centre button, then "开播" in the dialog it opens. */
    private static Activity tapStartLive() {
        // The camera and audio permissions are granted before the launch, so the tap is not
        // stopped by a permission request.
        shadowOf(AppStart.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity main = AppStart.launchToMain();
        main.findViewById(R.id.tab_start_living).performClick();
        // The looper is drained after each click, so the dialog exists before it is looked up and
        // its button clicked.
        AppStart.idle();
        AppStart.shownDialog().findViewById(R.id.dialog_home_entry_live).performClick();
        AppStart.idle();
        return main;
    }

    @Test
    public void aUserWithoutHeadPictureIsAskedToUploadOne() {
        // The start time is taken before the tap, so received() counts only this test's pre-check
        // requests.
        long start = System.currentTimeMillis();
        Activity main = tapStartLive();

        Dialog alert = AppStart.waitForDialog(d -> d instanceof MAlertDialog);
        // The texts are compared in order: the message, then the cancel button, then the upload
        // button.
        assertEquals(List.of("开播前请先上传一张本人头像", "取消", "上传头像"), AppStart.visibleTexts(alert.getWindow().getDecorView()));
        // the check went out once, with the network type; the button is usable again
        List<ApiServer.Request> sent = ApiServer.get().received("cgi-bin/live_precheck", start);
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).data().containsKey("nettype"));
        // After the answer, the centre button is enabled again.
        assertTrue(main.findViewById(R.id.tab_start_living).isEnabled());

        alert.findViewById(R.id.tv_unbind_cancel).performClick();
        assertFalse(alert.isShowing());
    }

    @Test
    public void aUserBarredFromBroadcastingIsToldWhy() {
        // The bans map is keyed by the uid as a string, while the users map below takes the
        // numeric uid.
        String uid = AppStart.storedUser().getString("uid");
        synchronized (ApiServer.get().state) {
            // The user is given a head picture, so the pre-check does not answer with the upload
            // alert.
            ApiServer.get().state.users.get(AppStart.storedUser().getLongValue("uid")).put("head", "http://127.0.0.1/h.png");
            ApiServer.get().state.values.put(UiKitEndpoints.LIVE_BANS, new JSONObject().fluentPut(uid, "你已被禁播至明天"));
        }
        // The finally block removes the ban even when an assertion fails, so the other test's user
        // is not barred.
        try {
            tapStartLive();

            assertTrue(AppStart.waitFor(() -> "你已被禁播至明天".equals(ShadowToast.getTextOfLatestToast())));
            // The ban is shown only as a toast; no alert dialog opens.
            assertFalse(AppStart.shownDialog() instanceof MAlertDialog);
        } finally {
            ApiServer.get().state.values.remove(UiKitEndpoints.LIVE_BANS);
        }
    }
}
