package cn.brivarix.live.module.onebyone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson2.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;
import apiserver.GiftEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;
import cn.brivarix.live.ui.dialog.SendGiftDialog;

/** A gift in a connected call: the call screen's gift button, the panel, v1/one2one/send_gift; the call's room plays it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class CallGiftJobTest extends CallTestBase {

    @Test
    public void aBigGiftSentInTheCallIsChargedAndPlaysOnTheCallScreen() throws Exception {
        long mia = SquareJobTest.anchor("Mia", 2, 1, "");
        ApiServer.get().state.table(GiftEndpoints.GIFTS).add(JSONObject.of("gid", 21, "name", "游艇", "price", 100, "type", 1, "track_type", 4));
        Activity calling = CallJobTest.callFromTheSquare(500);
        CallJobTest.as(mia, "v1/one2one/accept_call", JSONObject.of("callId", CallJobTest.call().getIntValue("callId")));
        CallJobTest.connect(calling);
        assertTrue(AppStart.waitFor(() -> CallJobTest.balance(AppStart.storedUser().getLongValue("uid")) == 440));

        // view animations run as views are drawn (the gift panel's pulses repeat without end)
        org.robolectric.shadows.ShadowView.setUseRealViewAnimations(true);
        calling.findViewById(R.id.iv_gift).performClick();
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() instanceof SendGiftDialog
                && AppStart.visibleTexts(AppStart.shownDialog().getWindow().getDecorView()).contains("游艇")));
        // the user picks the ship (its cell) and sends it
        android.view.View cell = AppStart.textView(AppStart.shownDialog().getWindow().getDecorView(), "游艇");
        while (!cell.hasOnClickListeners()) {
            cell = (android.view.View) cell.getParent();
        }
        cell.performClick();
        AppStart.shownDialog().findViewById(R.id.iv_sendbtn).performClick();
        // the call's room tells both sides: the ship sails over the call screen with its line
        String line = AppStart.storedUserName + "送了一个游艇";
        assertTrue(AppStart.waitFor(() -> says(calling.getWindow().getDecorView(), line)));
        assertEquals(340, CallJobTest.balance(AppStart.storedUser().getLongValue("uid")));
        assertEquals(CallJobTest.call().getIntValue("callId"), ApiServer.get().state.table(GiftEndpoints.GIFT_SENDS).get(0).getIntValue("rid"));
        AppStart.close(calling);
    }

    /** Whether a text view under v was given the text (shown or not: the ship hides once it has sailed across). */
    static boolean says(android.view.View v, String text) {
        if (v instanceof android.widget.TextView) {
            return text.contentEquals(((android.widget.TextView) v).getText());
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            if (says(((android.view.ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

}
