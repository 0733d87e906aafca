package cn.brivarix.live.module.live.push;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import apiserver.ApiServer;
import cn.brivarix.live.R;
import cn.brivarix.live.testing.AppStart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start a live: the main screen's "+" → live → camera and audio granted → live_precheck → the
 * host's screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartLiveJobTest {

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    private static Activity pressLive(JSONObject user) {
        Activity main = AppStart.launchToMain();
        shadowOf(AppStart.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        main.findViewById(R.id.tab_start_living).performClick();
        AppStart.idle();
        AppStart.shownDialog().findViewById(R.id.dialog_home_entry_live).performClick();
        AppStart.idle();
        return main;
    }

    @Test
    public void withoutAvatarTheServerRefusesAndAnUploadIsOffered() {
        JSONObject user = AppStart.storeUser("Alice");
        Activity main = pressLive(user);
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(AppStart.shownDialog().getWindow().getDecorView())
                .contains("开播前请先上传一张本人头像")));
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void withAvatarTheHostScreenOpens() {
        JSONObject user = AppStart.storeUser("Bob");
        synchronized (ApiServer.get().state) {
            user.put("head", "http://img/bob.png");
        }
        Activity main = pressLive(user);
        assertTrue(AppStart.waitFor(() -> {
            Intent next = shadowOf(AppStart.app()).peekNextStartedActivity();
            return next != null && LivePushActivity.class.getName().equals(next.getComponent().getClassName());
        }));
    }
}
