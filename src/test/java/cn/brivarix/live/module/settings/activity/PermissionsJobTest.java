/*
 * Tests the permission manager, background, push and privacy screens against the local ApiServer
 * and the phone's permission and preference state. openPermissions opens the permission page from
 * settings and waits for a fresh settings load, so every check made after a return reads freshly
 * loaded values. The first test changes switches, backs out to save them, checks the stored values
 * and the toast, then reopens the page and checks that going back with no changes sends nothing.
 * The other tests check the background page's intents, the push switch saved through
 * PushConfigActivity, and the privacy rows read again when the screen resumes.
 */
package cn.brivarix.live.module.settings.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.List;

import apiserver.ApiServer;
import cn.brivarix.live.R;
import cn.brivarix.live.module.settings.SettingsJobTest;
import cn.brivarix.live.module.settings.activity.privacy.PrivacySettingActivity;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;
import cn.brivarix.live.util.SPConfigUtil;

/**
 * Settings → 权限管理 (PermissionManagerActivity, its background page), the push settings
 * (PushConfigActivity) and the privacy settings (PrivacySettingActivity): switches stored on the
 * API stand-in (or, for the in-app ones, in the app's preferences) and shown again on return.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class PermissionsJobTest {

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    /**
     * The settings object on the stored user's server record; the checks below read the saved
     * switch values from it.
     */
    private static JSONObject stored() {
        return AppStart.storedUser().getJSONObject("settings");
    }

    private static Activity openPermissions(Activity settings) {
        // The request count is taken before the click, so the wait needs a new settings request
        // and is not satisfied by one from an earlier visit; the selected live-time switch shows
        // that the response has been applied.
        long before = ApiServer.get().received("v1/setting/get_user_settings").size();
        settings.findViewById(R.id.tv_permission_manager).performClick();
        Activity page = AppStart.next(settings);
        assertTrue(page instanceof PermissionManagerActivity);
        // loaded: "show live time" is on for every user here
        assertTrue(AppStart.waitFor(() -> ApiServer.get().received("v1/setting/get_user_settings").size() > before
                && page.findViewById(R.id.iv_switch_live_time).isSelected()));
        return page;
    }

    @Test
    public void switchesAreStoredOnTheServerAndShownAgain() {
        Activity settings = SettingsJobTest.openSettings();
        Activity page = openPermissions(settings);
        // Starting values before any change: the push switch is on and the hide-fans-list switch
        // is off.
        assertTrue(page.findViewById(R.id.iv_switch_app_push).isSelected());
        assertFalse(page.findViewById(R.id.iv_switch_hide_fans_list).isSelected());

        // These clicks only change the page; nothing is sent until the back press below.
        page.findViewById(R.id.iv_switch_chat_up).performClick();
        page.findViewById(R.id.iv_switch_hide_fans_list).performClick();
        // the master push switch off takes the live and message pushes with it
        page.findViewById(R.id.iv_switch_app_push).performClick();
        assertFalse(page.findViewById(R.id.iv_switch_anchor_start_live).isSelected());
        assertFalse(page.findViewById(R.id.iv_switch_msg_push).isSelected());
        // in-app notices off takes vibration with it (kept on the phone)
        page.findViewById(R.id.iv_switch_msg_in_app_notify).performClick();
        // The back press saves the changes. waitFor polls until the page finishes, then the
        // success toast is checked.
        page.onBackPressed();

        assertTrue(AppStart.waitFor(page::isFinishing));
        assertEquals("设置成功", SettingsJobTest.toast());
        // Each switch that was clicked is flipped in the stored settings, the pushes that follow
        // the main push switch are 0 too, and showLiveTime, which was never touched, stays 1.
        JSONObject s = stored();
        assertEquals(0, s.getIntValue("chatUpEnable"));
        assertEquals(1, s.getIntValue("hideFansList"));
        assertEquals(0, s.getIntValue("switchPush"));
        assertEquals(0, s.getIntValue("switchLivePush"));
        assertEquals(0, s.getIntValue("switchMsgPush"));
        assertEquals(1, s.getIntValue("showLiveTime"));
        // The default passed here is true, so false can only come from a value the page actually
        // wrote to the app's preferences.
        assertFalse(SPConfigUtil.loadBoolean("MSG_IN_APP_VIBRATION", true));
        AppStart.close(page);

        // Reopened from the same settings screen, so the switches reflect freshly loaded values.
        Activity again = openPermissions(settings);
        assertFalse(again.findViewById(R.id.iv_switch_chat_up).isSelected());
        assertTrue(again.findViewById(R.id.iv_switch_hide_fans_list).isSelected());
        assertFalse(again.findViewById(R.id.iv_switch_app_push).isSelected());
        assertFalse(again.findViewById(R.id.iv_switch_msg_in_app_vibration).isSelected());
        // nothing changed: the page closes without sending
        int sent = ApiServer.get().received("v1/setting/set_user_settings").size();
        again.onBackPressed();
        // Checked straight away without waitFor: with nothing to save, the page finishes during
        // the back press itself.
        assertTrue(again.isFinishing());
        assertEquals(sent, ApiServer.get().received("v1/setting/set_user_settings").size());
    }

    @Test
    public void backgroundPageKeepsTheAutoStartVisitAndAsksForTheBatteryWhitelist() {
        Activity settings = SettingsJobTest.openSettings();
        Activity page = openPermissions(settings);
        page.findViewById(R.id.ll_permission_background).performClick();
        Activity background = AppStart.next(page);
        assertTrue(background instanceof PermissionBackgroundActivity);

        // The button must store the auto-start flag. The empty loop then drains every intent
        // started so far, so the next read returns only the intent the battery button starts.
        background.findViewById(R.id.bt_background).performClick();
        assertTrue(SPConfigUtil.loadBoolean("LOCAL_ANDROID_AUTO_START", false));
        while (shadowOf(AppStart.app()).getNextStartedActivity() != null) {
            // the vendor's auto-start screen
        }
        background.findViewById(R.id.bt_battery).performClick();
        Intent asked = shadowOf(AppStart.app()).getNextStartedActivity();
        // The battery request must use the ignore-battery-optimizations action with a package: URI
        // naming this app.
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, asked.getAction());
        assertEquals("package:" + AppStart.app().getPackageName(), asked.getDataString());
    }

    /** PushConfigActivity has no entry in the app's screens: it is opened by its intent. */
    @Test
    public void pushSwitchIsStoredAndShownAgain() {
        Activity settings = SettingsJobTest.openSettings();
        // AppStart.start launches the screen from its own intent; the live notice switch starts
        // out on.
        Activity push = AppStart.start(PushConfigActivity.getStartIntent(settings));
        assertTrue(push.findViewById(R.id.iv_live_notice_switch).isSelected());

        push.findViewById(R.id.iv_live_notice_switch).performClick();
        // waitFor polls until the switch shows off; after that the server must have 0 for live
        // pushes and still 1 for other pushes.
        assertTrue(AppStart.waitFor(() -> !push.findViewById(R.id.iv_live_notice_switch).isSelected()));
        assertEquals(0, stored().getIntValue("switchLivePush"));
        assertEquals(1, stored().getIntValue("switchOtherPush"));
        AppStart.close(push);

        Activity again = AppStart.start(PushConfigActivity.getStartIntent(settings));
        assertFalse(again.findViewById(R.id.iv_live_notice_switch).isSelected());
        assertTrue(again.findViewById(R.id.iv_other_push_switch).isSelected());
        // the permission page reads the same switch from the server
        assertFalse(openPermissions(settings).findViewById(R.id.iv_switch_anchor_start_live).isSelected());
    }

    /** PrivacySettingActivity (opened by its intent): each group's grant, read again on return. */
    @Test
    public void privacyRowsFollowTheGrantedPermissions() {
        Activity settings = SettingsJobTest.openSettings();
        // Only the camera is granted before the screen opens, so the location row shows the
        // go-to-settings text and the camera row shows it as enabled.
        shadowOf(AppStart.app()).grantPermissions(Manifest.permission.CAMERA);
        Activity privacy = AppStart.start(PrivacySettingActivity.getStartIntent(settings));
        RecyclerView rows = privacy.findViewById(R.id.rv_privacy_setting);
        assertEquals(List.of("允许小爱访问位置信息", "去设置"), AppStart.visibleTexts(rows.getChildAt(0)));
        assertEquals(List.of("允许小爱使用相机功能", "已开启"), AppStart.visibleTexts(rows.getChildAt(1)));

        // Clicking the location row must start the system's app-details settings screen.
        rows.getChildAt(0).findViewById(R.id.tv_item_privacy_setting).performClick();
        Intent details = shadowOf(AppStart.app()).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
        // Location is granted while the screen is in the background, so the row can only read
        // enabled after resume if the screen checks the permissions again on return.
        AppStart.background(privacy);
        shadowOf(AppStart.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppStart.resume(privacy);
        assertEquals(List.of("允许小爱访问位置信息", "已开启"), AppStart.visibleTexts(rows.getChildAt(0)));
    }
}
