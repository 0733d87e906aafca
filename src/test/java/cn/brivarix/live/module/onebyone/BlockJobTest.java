/*
 * Checks blocking from a chat's settings. An anchor is seeded and the stored user reaches the chat
 * with her through CallJobTest.openCallChoice. The test then opens the settings page and confirms
 * the block in its sheet. It checks the success toast and the tuid of the recorded block request.
 * Finally, a call request sent in the anchor's name must be refused with the blocked description.
 */
package cn.brivarix.live.module.onebyone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import apiserver.ApiServer;
import cn.brivarix.live.R;
import cn.brivarix.live.module.chat.ChatSettingActivity;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;

/** Blocking a user from the chat's settings (v1/one2one/block): the stand-in then refuses that user's calls. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class BlockJobTest {

    @BeforeClass
    public static void api() throws IOException {
        // The API server is started once, before any test in this class.
        AppStart.server();
    }

    @Test
    public void aBlockedUserCanNoLongerCall() throws IOException {
        long mia = SquareJobTest.anchor("Mia", 2, 1, "");
        ApiServer.get().state.users.get(mia).put("balance", 500);
        // openCallChoice ends with the call choice sheet open over the chat; it is dismissed
        // before the settings are used.
        Activity chat = CallJobTest.openCallChoice(500);
        ((com.google.android.material.bottomsheet.BottomSheetDialogFragment) ((FragmentActivity) chat)
                .getSupportFragmentManager().findFragmentByTag("UserInfoCallDialog")).dismiss();

        // The title bar's right button opens the chat's settings as the next activity.
        chat.findViewById(R.id.iv_right).performClick();
        Activity settings = AppStart.next(chat);
        assertTrue(String.valueOf(settings), settings instanceof ChatSettingActivity);
        settings.findViewById(R.id.bt_black).performClick();
        // Lets the main looper run so the BlackDialog fragment is attached and has a view before
        // it is looked up.
        AppStart.idle();
        View sheet = ((FragmentActivity) settings).getSupportFragmentManager().findFragmentByTag("BlackDialog").getView();
        sheet.findViewById(R.id.btn_black).performClick();

        assertTrue(AppStart.waitFor(() -> "拉黑成功".equals(CallJobTest.lastToast())));
        long me = AppStart.storedUser().getLongValue("uid");
        // The first recorded block request names Mia as the tuid.
        assertEquals(mia, ApiServer.get().received("v1/one2one/block").get(0).data().getLongValue("tuid"));
        // post rather than as, because this answer must carry an error, and as would assert errno
        // 0.
        JSONObject answer = CallJobTest.post(mia, "v1/one2one/request_call", JSONObject.of("tuid", me, "callType", 1));
        assertEquals("对方已将你拉黑", answer.getString("desc"));
    }
}
