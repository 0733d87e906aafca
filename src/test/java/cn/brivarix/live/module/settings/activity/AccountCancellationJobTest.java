/*
 * Walks from settings to the account cancellation page and presses its button three times: once
 * with the protocol box unchecked, once checked but backing out of the confirm dialog, and once
 * confirmed. It reuses openSettings, tap and toast from SettingsJobTest, and checks the server's
 * received deleteAccount calls and the stored user's deleted flag.
 */
package cn.brivarix.live.module.settings.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import apiserver.ApiServer;
import cn.brivarix.live.R;
import cn.brivarix.live.module.settings.SettingsJobTest;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;
import cn.brivarix.live.ui.dialog.ConfirmDialog;
import com.evvovo.brivarix.activity.PreLoginActivity;

/**
 * Settings → 账号注销: the button does nothing until the protocol box is checked; then, confirmed,
 * the stand-in closes the account and the app returns to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class AccountCancellationJobTest {

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    @Test
    public void theAccountIsClosedOnlyWithTheProtocolChecked() {
        Activity settings = SettingsJobTest.openSettings();
        settings.findViewById(R.id.tv_setting_account).performClick();
        Activity page = AppStart.next(settings);

        // tap is used instead of performClick, because performClick runs the listener even on a
        // disabled view, while a touch does not.
        SettingsJobTest.tap(page.findViewById(R.id.tv_account_cancellation));
        // instanceof is also false for null, so this passes whether no dialog is shown or some
        // other dialog is.
        assertFalse(AppStart.shownDialog() instanceof ConfirmDialog);

        ((CheckBox) page.findViewById(R.id.cb_account_cancellation_switch_protocol)).setChecked(true);
        SettingsJobTest.tap(page.findViewById(R.id.tv_account_cancellation));
        Dialog confirm = AppStart.shownDialog();
        assertTrue(confirm instanceof ConfirmDialog);
        // "我再想想" keeps the account
        confirm.findViewById(lib.evvovo.common.R.id.tv_negative).performClick();
        // Backing out must not send any deleteAccount request to the server.
        assertTrue(ApiServer.get().received("v1/userPrivacy/deleteAccount").isEmpty());

        SettingsJobTest.tap(page.findViewById(R.id.tv_account_cancellation));
        AppStart.shownDialog().findViewById(lib.evvovo.common.R.id.tv_positive).performClick();
        // Confirming must lead to the login screen, show the success toast and set the deleted
        // flag on the server's user record.
        Activity login = AppStart.next(page);
        assertTrue(login instanceof PreLoginActivity);
        assertEquals("注销成功", SettingsJobTest.toast());
        assertTrue(AppStart.storedUser().getBooleanValue("deleted"));
    }
}
