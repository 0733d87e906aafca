/*
 * Puts Erin live, opens the welcome-text dialog from the more menu, and saves a new text. It then
 * checks that the server's salutatories table holds that text once the dialog has closed.
 */
package cn.brivarix.live.module.live.push.salutatory;

import android.app.Dialog;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import apiserver.ApiServer;
import cn.brivarix.live.R;
import cn.brivarix.live.module.live.push.HostLive;
import cn.brivarix.live.testing.AppStart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** While live: "more" → 欢迎语 → the host's own welcome text is sent to the server for review. */
@RunWith(RobolectricTestRunner.class)
public class SalutatoryJobTest {

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    @Test
    public void theHostsWelcomeTextGoesToTheServer() {
        HostLive host = new HostLive("Erin");
        host.tap(host.more(), "欢迎语");
        Dialog welcome = AppStart.shownDialog();
        ((EditText) welcome.findViewById(R.id.et_dialog_salutatory_custom_edit)).setText("欢迎来到Erin的直播间");
        welcome.findViewById(R.id.tv_dialog_salutatory_confirm).performClick();
        // The dialog closing signals that the save went through, so the server row is read only
        // after that.
        assertTrue(AppStart.waitFor(() -> !welcome.isShowing()));
        synchronized (ApiServer.get().state) {
            assertEquals("欢迎来到Erin的直播间", ApiServer.get().state.table("salutatories").get(0).getString("salutatory"));
        }
    }
}
