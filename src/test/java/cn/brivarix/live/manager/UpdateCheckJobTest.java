package cn.brivarix.live.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson2.JSONObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import apiserver.ApiServer;
import apiserver.StartEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.module.teenager.dialog.TeenagerModeTipDialog;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;

/**
 * The update check of the main screen (ApkUpgradeManager after the start's pop-ups, v1/app/check_upgrade):
 * the stand-in's newest build (values.latest_version; this build is version 1) gives no update, a
 * normal one (closable) or a forced one (no close); its button opens the APK's address, which the
 * stand-in's download host serves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class UpdateCheckJobTest {

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    /** The newest build the stand-in offers (code, oldest served code), its APK on the download host. */
    static String offer(int code, int minCode) {
        ApiServer server = ApiServer.get();
        String url = server.baseUrl() + "apk/brivarix-" + code + ".apk";
        server.state.values.put("apk/brivarix-" + code + ".apk", new byte[]{'P', 'K', 3, 4, (byte) code});
        server.state.values.put(StartEndpoints.LATEST_VERSION, JSONObject.of("code", code, "min_code", minCode,
                "url", url, "content", "修复了已知问题", "name", "1." + code + ".0"));
        return url;
    }

    private static FragmentActivity main;

    /** The user leaves the app: the dialog goes with the screen (its one-at-a-time flag with it). */
    @After
    public void leave() {
        AppStart.close(main);
    }

    /** The main screen from the start, once its update check is answered; the upgrade dialog it shows, or null. */
    private static DialogFragment startAndCheck() {
        // a new process has not checked yet (the flag outlives an earlier test's app in this JVM)
        GlobalManager.getInstance().setShowBuglyUpgrade(false);
        int asked = ApiServer.get().received("v1/app/check_upgrade").size();
        main = (FragmentActivity) AppStart.launchToMain();
        // the start's pop-ups come first: the teenager-mode tip, 我知道了
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() instanceof TeenagerModeTipDialog));
        AppStart.shownDialog().findViewById(R.id.tv_i_knew).performClick();
        assertTrue(AppStart.waitFor(() -> ApiServer.get().received("v1/app/check_upgrade").size() > asked));
        AppStart.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("UpgradeDialog") != null);
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("UpgradeDialog");
    }

    @Test
    public void aNewerBuildIsOfferedAndItsApkComesFromTheStandIn() throws IOException {
        String url = offer(5, 1);
        DialogFragment dialog = startAndCheck();
        assertNotNull(dialog);
        View root = dialog.requireView();
        assertTrue(AppStart.visibleTexts(root).contains("修复了已知问题"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.iv_close).getVisibility());

        root.findViewById(R.id.v_check).performClick();
        AppStart.idle();
        Intent view = shadowOf(AppStart.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
        try (InputStream apk = new URL(view.getDataString()).openStream()) {
            assertArrayEquals(new byte[]{'P', 'K', 3, 4, 5}, apk.readAllBytes());
        }
    }

    @Test
    public void aBuildBelowTheOldestServedMustUpdate() {
        offer(6, 3);
        DialogFragment dialog = startAndCheck();
        assertEquals(View.GONE, dialog.requireView().findViewById(R.id.iv_close).getVisibility());
    }

    @Test
    public void aForcedUpdateStaysWhenBackIsPressed() {
        offer(6, 3);
        Dialog shown = startAndCheck().requireDialog();
        shown.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shown.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppStart.idle();
        assertTrue(shown.isShowing());
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("UpgradeDialog"));
    }

    @Test
    public void aForcedUpdateBroughtBackAfterARestartStillOffersTheUpdate() {
        offer(6, 3);
        DialogFragment dialog = startAndCheck();
        // as the system brings it back: made from its class name, given its arguments and saved state
        androidx.fragment.app.FragmentManager fm = main.getSupportFragmentManager();
        androidx.fragment.app.Fragment.SavedState state = fm.saveFragmentInstanceState(dialog);
        dialog.dismiss();
        DialogFragment back = (DialogFragment) fm.getFragmentFactory().instantiate(main.getClassLoader(), dialog.getClass().getName());
        back.setArguments(dialog.getArguments());
        back.setInitialSavedState(state);
        back.show(fm, "UpgradeDialog");
        AppStart.idle();
        assertTrue(AppStart.visibleTexts(back.requireView()).contains("修复了已知问题"));
        assertEquals(View.GONE, back.requireView().findViewById(R.id.iv_close).getVisibility());
    }

    @Test
    public void theNewestBuildIsNotAskedToUpdate() {
        offer(1, 1);
        assertNull(startAndCheck());
    }
}
