package cn.brivarix.live.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.evvovo.brivarix.activity.SplashActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import cn.brivarix.live.activity.PushActivity;
import cn.brivarix.live.activity.RechargeActivity;
import cn.brivarix.live.activity.usercenter.UserPageActivity;
import cn.brivarix.live.api.LiveConfig;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.main.MainActivity;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;

/**
 * Deep links (brivarix://domain?…) through JmpManager.dispatchEvent, as a tapped notification
 * brings them: to a cold app through the launcher (Splash → MainActivity), to a running one over
 * the bus MainActivity listens to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class JmpManagerTest {

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    /**
     * LocalUser decides "logged in to the app, not a library host" once, when first loaded: in a
     * process that is after the Application set the app id; the test harness loads it earlier.
     */
    @Before
    public void asTheAppsProcessHasIt() {
        LocalUser.setYuntuLogin(!LiveConfig.getInstance().isLibrary());
    }

    @Test
    public void aTappedNotificationsLinkStartsTheAppAndOpensTheUserPageItNames() {
        // what LivePush hands the launcher when the main screen does not run
        Intent launch = AppStart.app().getPackageManager().getLaunchIntentForPackage(AppStart.app().getPackageName())
                .putExtra("EVENT_JMP_MESSAGE", "brivarix://userinfo?tuid=4242");
        Activity splash = AppStart.start(launch);
        assertTrue(splash instanceof SplashActivity);

        Activity main = AppStart.next(splash);
        assertTrue(main instanceof MainActivity);

        Intent page = next();
        assertEquals(UserPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(4242L, page.getLongExtra("EXTRA_UID", -1));
        assertEquals("homepage", page.getStringExtra("FROMPAGE"));
    }

    @Test
    public void whileTheMainScreenRunsALinkReachesItOverTheBus() {
        Activity main = AppStart.launchToMain();

        // what LivePush and the other screens do with a link while the main screen runs
        RxBus.get().post("EVENT_JMP_MESSAGE", Uri.parse("brivarix://charge?source=7"));
        AppStart.idle();

        Intent recharge = next();
        assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals("mevc", recharge.getStringExtra("FROMPAGE"));
        assertEquals(7, recharge.getIntExtra("source", 0));
    }

    @Test
    public void linksThatNameNoScreenOrAreRefusedOpenNothing() {
        Activity main = AppStart.launchToMain();

        JmpManager.dispatchEvent(main, Uri.parse("brivarix:nohost"));
        JmpManager.dispatchEvent(main, Uri.parse("brivarix://nosuchpage?x=1"));
        AppStart.idle();
        assertNull(shadowOf(AppStart.app()).getNextStartedActivity());

        // a host on the air is not sent into another room
        PushActivity.isOnLiving = true;
        try {
            JmpManager.dispatchEvent(main, Uri.parse("brivarix://room?rid=77"));
        } finally {
            PushActivity.isOnLiving = false;
        }
        assertEquals("您正在直播，无法进入其他直播间", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        AppStart.idle();
        assertNull(shadowOf(AppStart.app()).getNextStartedActivity());
    }

    /** The next screen started (through the pending intent JmpManager sends), waiting for it. */
    private static Intent next() {
        Intent[] started = new Intent[1];
        AppStart.waitFor(() -> (started[0] = shadowOf(AppStart.app()).getNextStartedActivity()) != null);
        return started[0];
    }
}
