/*
 * Runs the teenager-mode flows through the app's screens against the shared API server: setting a
 * guardian password from Settings, the lock screen on the next start, the timed and night-time
 * password checks, changing the password, turning the mode off, and the main screen's tip dialog.
 * Steps pass state through SPConfigUtil keys (the password's MD5, the tip's last show time and
 * acknowledgement count) and through IntentCacheData.isMainActivityRunning, which restart() clears
 * so the next launch behaves as a new process. localHour moves the default time zone so the local
 * hour is fixed, and the @After method puts the original zone back after each test.
 */
package cn.brivarix.live.module.teenager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson2.JSONObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import apiserver.ApiServer;
import cn.brivarix.live.R;
import cn.brivarix.live.module.settings.SettingsJobTest;
import cn.brivarix.live.module.teenager.activity.TeenagerModeActivity;
import cn.brivarix.live.module.teenager.activity.TeenagerModeInputPwdActivity;
import cn.brivarix.live.module.teenager.activity.TeenagerModeIntroActivity;
import cn.brivarix.live.module.teenager.activity.TeenagerModeSetPwdActivity;
import cn.brivarix.live.module.teenager.dialog.TeenagerModeTipDialog;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;
import cn.brivarix.live.util.MD5Utils;
import cn.brivarix.live.util.SPConfigUtil;

/**
 * Teenager mode from the app's start: the guardian password set from Settings, the lock screen on
 * the next start, the 40-minute and 22:00–06:00 password checks, changing the password, turning the mode off (a wrong
 * password refused), and when the main screen's tip is shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class TeenagerModeJobTest {

    /**
     * Captured when the class loads, before any test moves the zone.
     */
    public static final TimeZone ZONE = TimeZone.getDefault();

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    @After
    public void zone() {
        // Restores the zone even when a test fails, so later tests see the real clock.
        TimeZone.setDefault(ZONE);
    }

    /** The phone's clock shows this hour now (its time zone moved there; restore ZONE after). */
    public static void localHour(int hour) {
        // off is the target hour minus the current UTC hour, mod 24. For example, UTC 15 and
        // target 12 give floorMod(-3, 24) = 21.
        int off = Math.floorMod(hour - ZonedDateTime.now(ZoneOffset.UTC).getHour(), 24);
        // Offsets above 14 are taken as negative, keeping the zone within −12…+14, so 21 becomes
        // "GMT-03:00"; %+03d writes the sign and two digits. Minutes are not changed.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", off > 14 ? off - 24 : off)));
    }

    private static void type(Activity screen, String text) {
        ((TextView) screen.findViewById(R.id.et_pwd)).setText(text);
        // idle runs the work the input posts, such as toasts and screen starts, before the next
        // assert.
        AppStart.idle();
    }

    @Test
    public void passwordSetLocksTheNextStartAndOnlyItTurnsTheModeOff() {
        localHour(12);
        ApiServer.get().state.table("young_videos").add(new JSONObject().fluentPut("coverUrl", "cover1.png").fluentPut("videoUrl", "v1.mp4"));
        // Two entries, matching the two rows the lock screen's list must show later.
        ApiServer.get().state.table("young_videos").add(new JSONObject().fluentPut("coverUrl", "cover2.png").fluentPut("videoUrl", "v2.mp4"));
        Activity settings = SettingsJobTest.openSettings();
        settings.findViewById(R.id.tv_setting_teenager_mode).performClick();
        Activity intro = AppStart.next(settings);
        intro.findViewById(R.id.tv_enter).performClick();
        Activity set = AppStart.next(intro);
        assertTrue(set instanceof TeenagerModeSetPwdActivity);

        type(set, "12");
        // Two digits keep the next button disabled, and four enable it.
        assertFalse(set.findViewById(R.id.tv_next).isEnabled());
        type(set, "1234");
        set.findViewById(R.id.tv_next).performClick();
        assertEquals("确认监护密码", ((TextView) set.findViewById(R.id.tv_tip1)).getText().toString());
        type(set, "4321");
        set.findViewById(R.id.tv_next).performClick();
        assertEquals("监护密码输入不一致", SettingsJobTest.toast());
        // A mismatched confirmation stores nothing.
        assertEquals("", SPConfigUtil.load("SP_TEENAGER_MODE_PWD"));
        type(set, "1234");
        set.findViewById(R.id.tv_next).performClick();
        // Only the MD5 of the password is stored.
        assertEquals(MD5Utils.getStringMD5("1234"), SPConfigUtil.load("SP_TEENAGER_MODE_PWD"));
        assertTrue(AppStart.next(set) instanceof TeenagerModeActivity);
        assertTrue(intro.isFinishing());

        // the next start (a new process: no main screen running): the main screen opens the lock screen
        restart();
        Activity main = AppStart.launchToMain();
        Activity lock = AppStart.next(main);
        assertTrue(lock instanceof TeenagerModeActivity);
        RecyclerView videos = lock.findViewById(R.id.rv_list);
        assertTrue(AppStart.waitFor(() -> videos.getChildCount() == 2));
        assertTrue(AppStart.visibleTexts(lock).contains("ID：" + AppStart.storedUser().getLongValue("uid")));
        // Back on the lock screen does not close it.
        lock.onBackPressed();
        assertFalse(lock.isFinishing());

        lock.findViewById(R.id.tv_exit).performClick();
        Activity exit = AppStart.next(lock);
        assertTrue(exit instanceof TeenagerModeInputPwdActivity);
        // Typing four digits checks the password with no button press; a wrong one clears the
        // field and leaves the lock screen open.
        type(exit, "9999");
        assertEquals("监护密码错误！", SettingsJobTest.toast());
        assertEquals("", ((TextView) exit.findViewById(R.id.et_pwd)).getText().toString());
        assertFalse(lock.isFinishing());
        type(exit, "1234");
        // The right password clears the stored value and finishes both the lock and the password
        // screens.
        assertEquals("", SPConfigUtil.load("SP_TEENAGER_MODE_PWD"));
        assertTrue(lock.isFinishing());
        assertTrue(exit.isFinishing());
    }

    @Test
    public void afterFortyMinutesThePasswordIsAskedAndItKeepsTheMode() {
        localHour(12);
        // A stored MD5 is enough for the main screen to open the lock screen at start.
        SPConfigUtil.save("SP_TEENAGER_MODE_PWD", MD5Utils.getStringMD5("2580"));
        Activity lock = AppStart.next(AppStart.launchToMain());
        assertTrue(lock instanceof TeenagerModeActivity);
        AppStart.elapse(Duration.ofSeconds(1));
        assertNull(shadowOf(AppStart.app()).peekNextStartedActivity());

        // 1 s plus 39 min is still under 40 minutes, so nothing is started yet.
        AppStart.elapse(Duration.ofMinutes(39));
        assertNull(shadowOf(AppStart.app()).peekNextStartedActivity());
        // The extra minute passes 40 minutes, and the password screen opens on top of the lock
        // screen.
        AppStart.elapse(Duration.ofMinutes(1));
        Activity check = AppStart.next(lock);
        assertTrue(check instanceof TeenagerModeInputPwdActivity);
        // 修改密码: the current one first, then the new one twice
        check.findViewById(R.id.tv_update_pwd).performClick();
        Activity change = AppStart.next(check);
        TextView tip = change.findViewById(R.id.tv_tip);
        // The current password must be typed first, and a wrong one is refused with a toast.
        type(change, "0000");
        assertEquals("原密码错误！", SettingsJobTest.toast());
        type(change, "2580");
        assertEquals("请输入新密码", tip.getText().toString());
        type(change, "1357");
        assertEquals("请确认新密码", tip.getText().toString());
        type(change, "1358");
        assertEquals("两次密码不一致", SettingsJobTest.toast());
        type(change, "1357");
        assertTrue(change.isFinishing());
        assertEquals(MD5Utils.getStringMD5("1357"), SPConfigUtil.load("SP_TEENAGER_MODE_PWD"));

        // The check screen accepts the new password, and the lock screen stays open.
        type(check, "1357");
        assertTrue(check.isFinishing());
        assertFalse(lock.isFinishing());
        assertEquals(MD5Utils.getStringMD5("1357"), SPConfigUtil.load("SP_TEENAGER_MODE_PWD"));
    }

    @Test
    public void atNightThePasswordIsAskedAtOnceAndBackClosesTheApp() {
        localHour(23);
        SPConfigUtil.save("SP_TEENAGER_MODE_PWD", MD5Utils.getStringMD5("2580"));
        Activity main = AppStart.launchToMain();
        // Half a second lets the delayed password screen be queued after the lock screen.
        AppStart.elapse(Duration.ofMillis(500));
        // the lock screen, and half a second later the password page on top of it (newest first)
        android.content.Intent onTop = shadowOf(AppStart.app()).getNextStartedActivity();
        android.content.Intent below = shadowOf(AppStart.app()).getNextStartedActivity();
        assertEquals(TeenagerModeActivity.class.getName(), below.getComponent().getClassName());
        assertEquals(TeenagerModeInputPwdActivity.class.getName(), onTop.getComponent().getClassName());
        // Both screens are started in stack order, the lock screen first.
        Activity lock = AppStart.start(below);
        Activity check = AppStart.start(onTop);

        // Back on the night check finishes the check, lock and main screens alike.
        check.onBackPressed();
        assertTrue(check.isFinishing());
        assertTrue(lock.isFinishing());
        assertTrue(main.isFinishing());
    }

    /** The app's process ended: the next launch starts it anew (Splash opens the main screen). */
    private static void restart() {
        cn.brivarix.live.util.IntentCacheData.isMainActivityRunning = false;
    }

    /** The teenager-mode tip on the screen, or null (other start dialogs may come after it). */
    private static android.app.Dialog tip() {
        // Searches every shown dialog for a teenager-mode tip that is still showing, since other
        // start dialogs may be shown after it.
        return org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof TeenagerModeTipDialog && d.isShowing()).findFirst().orElse(null);
    }

    @Test
    public void theTipShowsOnceADayUntilKnownFourTimes() {
        Activity main = AppStart.launchToMain();
        assertTrue(AppStart.waitFor(() -> tip() != null));
        tip().findViewById(R.id.tv_i_knew).performClick();
        assertNull(tip());
        assertEquals(1, SPConfigUtil.loadIntValue("SP_TEENAGER_MODE_I_KNEW_COUNT", 0));

        // within a day: not again
        restart();
        main = AppStart.launchToMain();
        // Two seconds give a delayed tip time to appear before checking that it did not.
        AppStart.elapse(Duration.ofSeconds(2));
        assertNull(tip());

        // a day later, known 4 times: not again
        SPConfigUtil.save("SP_TEENAGER_MODE_LAST_SHOW_TIME", System.currentTimeMillis() - 86_400_001L);
        SPConfigUtil.save("SP_TEENAGER_MODE_I_KNEW_COUNT", 4);
        restart();
        main = AppStart.launchToMain();
        AppStart.elapse(Duration.ofSeconds(2));
        assertNull(tip());

        // known 3 times: shown; entering the mode opens the intro
        SPConfigUtil.save("SP_TEENAGER_MODE_I_KNEW_COUNT", 3);
        restart();
        main = AppStart.launchToMain();
        assertTrue(AppStart.waitFor(() -> tip() != null));
        tip().findViewById(R.id.tv_enter).performClick();
        assertTrue(AppStart.next(main) instanceof TeenagerModeIntroActivity);
    }
}
