/*
 * Reaches the nickname editor the way a user does, through Mine, the user's own page and the
 * profile editor web page. The page's script request is stood in for by calling its bridge method
 * directly. The tests check that a new name is saved both on the server and in the local user, and
 * that a name of only spaces shows a toast and sends nothing. webView, openProfileEditor and
 * bridge are public static so other tests can reuse them.
 */
package cn.brivarix.live.activity.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import apiserver.ApiServer;
import cn.brivarix.live.R;
import cn.brivarix.live.activity.WebActivity;
import cn.brivarix.live.module.user.UserInfoAct;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;
import cn.brivarix.live.util.JSInterface;

/**
 * The nickname from one's own page: Mine → the name → one's page → edit opens the server's profile
 * editor page (userInfoEditUrl), whose script asks the app (JS bridge "brivarix", setNickname) for
 * NicknameEditActivity; saving sends mod_user_info.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class NicknameEditJobTest {

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    /**
     * Depth-first search in child order that returns the first WebView found, or null if the tree
     * has none; a WebView nested inside a ViewGroup is found through the recursion.
     */
    public static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Mine → name → own page → edit: the server's profile editor page (WebActivity). */
    public static Activity openProfileEditor() {
        Activity main = AppStart.launchToMain();
        main.findViewById(R.id.tab_mine).performClick();
        // The Mine tab shows the stored user's name only once the profile has loaded, so the
        // nickname is tapped after that.
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(main).contains(AppStart.storedUserName)));
        main.findViewById(R.id.tv_nickname).performClick();
        // Tapping the nickname opens an intermediate activity that then starts the user page,
        // which is why next is called twice.
        Activity forward = AppStart.next(main);
        Activity page = AppStart.next(forward);
        assertTrue(page instanceof UserInfoAct);
        assertTrue(AppStart.waitFor(() -> page.findViewById(R.id.iv_edit).getVisibility() == View.VISIBLE));
        page.findViewById(R.id.iv_edit).performClick();
        Activity web = AppStart.next(page);
        assertTrue(web instanceof WebActivity);
        return web;
    }

    /** The page's script bridge ("brivarix"). */
    public static JSInterface bridge(Activity web) {
        // Finds the WebView by searching the window's decor view and reads the interface
        // registered under "brivarix" from its shadow.
        return (JSInterface) shadowOf(webView(web.getWindow().getDecorView())).getJavascriptInterface("brivarix");
    }

    /** The editor page's script asks for the nickname screen. */
    private static Activity openNicknameEditor() {
        Activity web = openProfileEditor();
        // Calls the method the page's script would call through the bridge.
        bridge(web).setNickname();
        Activity edit = AppStart.next(web);
        assertTrue(edit instanceof NicknameEditActivity);
        return edit;
    }

    @Test
    public void aNewNicknameIsSaved() {
        Activity edit = openNicknameEditor();
        EditText input = edit.findViewById(R.id.et_input);
        // The editor opens already filled with the current nickname.
        assertEquals(AppStart.storedUserName, input.getText().toString());

        input.setText("Alicia");
        AppStart.textView(edit.getWindow().getDecorView(), "保存").performClick();

        assertTrue(AppStart.waitFor(edit::isFinishing));
        // The name is saved in two places: the server's stored user record and the app's local
        // user.
        assertEquals("Alicia", AppStart.storedUser().getString("nickname"));
        assertEquals("Alicia", AppStart.localUser().nickname);
    }

    @Test
    public void anEmptyNicknameIsNotSent() {
        Activity edit = openNicknameEditor();
        // Only requests received after this moment count, so saves made by earlier tests are
        // ignored.
        long since = System.currentTimeMillis();
        ((EditText) edit.findViewById(R.id.et_input)).setText("  ");

        AppStart.textView(edit.getWindow().getDecorView(), "保存").performClick();
        AppStart.idle();

        // A name of only spaces is turned away with a toast whose view text is "昵称".
        assertEquals("昵称", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // No mod_user_info request arrived after the timestamp, so the blank name never left the
        // device.
        assertTrue(ApiServer.get().received("cgi-bin/mod_user_info", since).isEmpty());
    }
}
