/*
 * Walks from the main screen's start tab to the host screen, with camera and audio granted, and
 * checks how the server's precheck answer steers it. Each test stores a fresh user, shapes that
 * user's data in the shared server state, then presses live. A user without an avatar gets an
 * upload dialog, a banned avatar gets the server's reason as a toast, and an accepted one opens
 * LivePushActivity.
 */
package cn.brivarix.live.module.live.push;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import apiserver.ApiServer;
import cn.brivarix.live.R;
import cn.brivarix.live.testing.AppStart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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

    /**
     * Both permissions are granted before the tap so no prompt stands between the tab and the live
     * entry; idle() after each click lets the dialog show before the next lookup.
     */
    private static Activity pressLive(JSONObject user) {
        Activity main = AppStart.launchToMain();
        shadowOf(AppStart.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        main.findViewById(R.id.tab_start_living).performClick();
        AppStart.idle();
        AppStart.shownDialog().findViewById(R.id.dialog_home_entry_live).performClick();
        AppStart.idle();
        return main;
    }

    /**
     * Reads the newest toast's text from its view when that is a TextView, otherwise from the
     * shadow's recorded text; null when no toast was shown.
     */
    private static String latestToast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        return toast.getView() instanceof TextView ? ((TextView) toast.getView()).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void withoutAvatarTheServerRefusesAndAnUploadIsOffered() {
        JSONObject user = AppStart.storeUser("Alice");
        Activity main = pressLive(user);
        AppStart.waitForDialog(d -> AppStart.visibleTexts(d.getWindow().getDecorView()).contains("开播前请先上传一张本人头像"));
        // The refusal keeps the user on the main screen, so no activity start is queued.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void anAvatarNotApprovedIsToldWithTheServersReason() {
        JSONObject user = AppStart.storeUser("Carol");
        JSONObject bans = new JSONObject();
        // live_bans maps a uid to the reason the server returns; the user row is edited in place,
        // both under the state's lock.
        synchronized (ApiServer.get().state) {
            user.put("head", "http://img/carol.png");
            bans.put(user.getString("uid"), "头像审核未通过，请更换头像后再开播");
            ApiServer.get().state.values.put("live_bans", bans);
        }
        Activity main = pressLive(user);
        try {
            assertTrue(AppStart.waitFor(() -> "头像审核未通过，请更换头像后再开播".equals(latestToast())));
            assertNull(shadowOf(main).getNextStartedActivity());
        } finally {
            synchronized (ApiServer.get().state) {
                ApiServer.get().state.values.remove("live_bans");
            }
        }
    }

    @Test
    public void withAvatarTheHostScreenOpens() {
        JSONObject user = AppStart.storeUser("Bob");
        synchronized (ApiServer.get().state) {
            user.put("head", "http://img/bob.png");
        }
        Activity main = pressLive(user);
        assertTrue(AppStart.waitFor(() -> {
            // peek leaves the start queued, so next(main) can still take it later.
            Intent next = shadowOf(AppStart.app()).peekNextStartedActivity();
            return next != null && LivePushActivity.class.getName().equals(next.getComponent().getClassName());
        }));
    }

    @Test
    public void aFullTitleTypedOverTakesTheNewTitle() {
        JSONObject user = AppStart.storeUser("Dave");
        synchronized (ApiServer.get().state) {
            user.put("head", "http://img/dave.png");
        }
        Activity main = pressLive(user);
        assertTrue(AppStart.waitFor(() -> {
            Intent next = shadowOf(AppStart.app()).peekNextStartedActivity();
            return next != null && LivePushActivity.class.getName().equals(next.getComponent().getClassName());
        }));
        Activity push = AppStart.next(main);
        EditText title = push.findViewById(R.id.et_title);
        // 16 ideographs: the title's whole limit (32, an ideograph counts 2)
        title.setText("今晚一起来唱歌聊天交朋友看星星吧");
        assertEquals(16, title.getText().length());

        // the user selects the whole title and types a new one over it
        title.selectAll();
        // Committing through the input connection replaces the selection as a keyboard does; with
        // the title already at its limit, the new title must still land, leaving length 1.
        title.onCreateInputConnection(new EditorInfo()).commitText("新", 1);

        assertEquals("新", title.getText().toString());
    }
}
