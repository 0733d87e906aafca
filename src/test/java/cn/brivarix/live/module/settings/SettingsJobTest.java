/*
 * Runs the real app under Robolectric with the stored user already logged in, against a local
 * ApiServer started once for the class. openSettings walks from the main screen's Mine tab to
 * SettingActivity, and the other settings test classes reuse it together with toast and tap. The
 * first test puts a 3 MB file in the cache directory, checks the intent each entry starts, opens
 * About, then clears the cache. The second follows the logout dialog and checks that the server's
 * token for the user changes. The third checks that feedback opens a chat.
 */
package cn.brivarix.live.module.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.LinkedHashMap;
import java.util.Map;

import apiserver.ApiServer;
import cn.brivarix.live.R;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.module.onebyone.activity.OneByOneChargeSetActivity;
import cn.brivarix.live.module.settings.activity.AccountCancellationActivity;
import cn.brivarix.live.module.settings.activity.PermissionManagerActivity;
import cn.brivarix.live.module.settings.black.BlackListActivity;
import cn.brivarix.live.module.teenager.activity.TeenagerModeIntroActivity;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;
import com.evvovo.brivarix.activity.PreLoginActivity;

/**
 * Settings from the app's start (main screen → Mine → 我的设置): each entry opens its screen,
 * about shows the version, clearing the cache empties it, logout returns to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class SettingsJobTest {

    /**
     * The server has to be running before any activity loads, because screens such as settings ask
     * it for data as soon as they open.
     */
    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    /** The stored user's main screen → the Mine tab → settings. */
    public static Activity openSettings() {
        // idle runs the main looper's pending work after the tab click, so the Mine page has
        // settled before its setting item is looked up and clicked.
        Activity main = AppStart.launchToMain();
        main.findViewById(R.id.tab_mine).performClick();
        AppStart.idle();
        main.findViewById(R.id.brivarix_item_userpage_setting).performClick();
        // AppStart.next returns the activity started from main, and the instanceof check fails at
        // once if the item opened some other screen.
        Activity settings = AppStart.next(main);
        assertTrue(settings instanceof SettingActivity);
        return settings;
    }

    /** The text of the toast shown last (the app's own toasts reuse one Toast with a text view). */
    public static String toast() {
        // If the latest toast's view is a TextView, its text is read directly; otherwise the text
        // ShadowToast recorded for the latest toast is returned.
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        return t.getView() instanceof TextView ? ((TextView) t.getView()).getText().toString()
                : org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** A finger's tap (down, up), which a disabled view does not turn into a click. */
    public static void tap(View view) {
        // Both events share the down time t, and the up event comes 50 ms later, which is too soon
        // to count as a long press; the touch lands at (1, 1) inside the view.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // View handles ACTION_UP by posting its click instead of running it at once, so the looper
        // has to idle before the click's effects can be checked.
        AppStart.idle();
    }

    @Test
    public void eachEntryOpensItsScreenAndTheCacheIsCleared() throws IOException {
        // A 3 MB file makes the shown cache size reach megabytes and gives clearing something to
        // delete; the assertion near the end checks that this file is gone.
        File big = new File(AppStart.app().getCacheDir(), "p21-cache.bin");
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            f.setLength(3 * 1024 * 1024);
        }
        Activity settings = openSettings();
        // LinkedHashMap keeps insertion order, so the entries are clicked in this order. The
        // screens are not really launched: each loop turn takes that click's intent with
        // getNextStartedActivity, so the next turn reads only its own.
        Map<Integer, Class<?>> entries = new LinkedHashMap<>();
        entries.put(R.id.tv_permission_manager, PermissionManagerActivity.class);
        entries.put(R.id.tv_black_list, BlackListActivity.class);
        entries.put(R.id.tv_onebyone_charge, OneByOneChargeSetActivity.class);
        entries.put(R.id.tv_setting_teenager_mode, TeenagerModeIntroActivity.class);
        entries.put(R.id.tv_setting_account, AccountCancellationActivity.class);
        entries.put(R.id.tv_setting_about, AboutActivity.class);
        for (Map.Entry<Integer, Class<?>> e : entries.entrySet()) {
            settings.findViewById(e.getKey()).performClick();
            AppStart.idle();
            Intent started = shadowOf(AppStart.app()).getNextStartedActivity();
            assertEquals(e.getValue().getName(), started.getComponent().getClassName());
        }
        // About is clicked a second time and now really entered with next, so its visible texts
        // can be read; closing it brings settings back to the front.
        settings.findViewById(R.id.tv_setting_about).performClick();
        Activity about = AppStart.next(settings);
        assertTrue(AppStart.visibleTexts(about).contains(cn.brivarix.live.util.AppUtils.getVersionName()));
        AppStart.close(about);

        TextView size = settings.findViewById(R.id.tv_setting_cache_size);
        // The cache size appears later than the screen, so waitFor polls until the text ends in
        // MB.
        assertTrue(AppStart.waitFor(() -> size.getText().toString().endsWith("MB")));
        settings.findViewById(R.id.ll_clear_cache).performClick();
        // These two checks run straight after the click with no idle, so they only pass if the
        // click sets the in-progress text and shows the loading view synchronously.
        assertEquals("清理中", size.getText().toString());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_setting_cache_loading).getVisibility());
        // When the loading view hides, clearing is done: the 3 MB file must be gone and the size
        // must no longer be in megabytes.
        assertTrue(AppStart.waitFor(() -> settings.findViewById(R.id.tv_setting_cache_loading).getVisibility() != View.VISIBLE));
        assertFalse(big.exists());
        assertFalse(size.getText().toString().endsWith("MB"));
    }

    @Test
    public void logoutEndsTheSessionAndOpensTheLoginScreen() {
        // The token is read before logout so that it can be compared with the server's token for
        // the same uid afterwards.
        long uid = AppStart.storedUser().getLongValue("uid");
        String token = ApiServer.get().state.tokenOf(uid);
        Activity settings = openSettings();
        // a user without a phone number (no password to change) sees no password row
        assertTrue(AppStart.waitFor(() -> !ApiServer.get().received("v1/setting/get_user_settings").isEmpty()));
        assertTrue(AppStart.waitFor(() -> settings.findViewById(R.id.ll_update_pwd).getVisibility() == View.GONE));

        // Logout only shows a dialog; nothing happens until tv_unbind_ok in that dialog confirms
        // it.
        settings.findViewById(R.id.btn_logout).performClick();
        AppStart.idle();
        assertNotNull(AppStart.shownDialog());
        AppStart.shownDialog().findViewById(R.id.tv_unbind_ok).performClick();

        // After confirming, the next screen must be the login screen, settings must be finishing
        // and the locally stored uid must be reset to 0.
        Activity login = AppStart.next(settings);
        assertTrue(login instanceof PreLoginActivity);
        assertFalse(token.equals(ApiServer.get().state.tokenOf(uid)));
        assertTrue(settings.isFinishing());
        assertEquals(0, User.getLocalUid());
    }

    /** Settings → 反馈: the chat with the customer service that the server's configuration names. */
    @Test
    public void feedbackOpensTheCustomerServiceChat() {
        Activity settings = openSettings();
        settings.findViewById(R.id.tv_setting_feedback).performClick();
        Activity chat = AppStart.next(settings);
        // String.valueOf(chat) is the failure message, so a failed check names the activity that
        // actually opened.
        assertTrue(String.valueOf(chat), chat instanceof cn.brivarix.live.module.chat.ChatDetailActivity);
        // waitFor is needed because the chat's texts only appear after the screen has loaded its
        // data.
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(chat).contains("客服")));
    }
}
