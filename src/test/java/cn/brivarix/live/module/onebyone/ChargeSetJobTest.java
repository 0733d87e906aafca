package cn.brivarix.live.module.onebyone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import apiserver.ApiServer;
import apiserver.OneByOneEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.module.onebyone.activity.OneByOneChargeSetActivity;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;
import cn.brivarix.live.ui.libs.NumberPickerView;

/**
 * Charge settings (OneByOneChargeSetActivity, opened by the settings screen's 1v1 charge row):
 * the user's prices and switches from the stand-in; a new video price and the video
 * switch turned off are stored there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class ChargeSetJobTest {

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    @Test
    public void aNewVideoPriceAndTheVideoSwitchOffAreStored() {
        Activity settings = cn.brivarix.live.module.settings.SettingsJobTest.openSettings();
        long uid = AppStart.storedUser().getLongValue("uid");
        assertTrue(settings.findViewById(R.id.tv_onebyone_charge).isShown());
        settings.findViewById(R.id.tv_onebyone_charge).performClick();
        Activity page = AppStart.next(settings);
        assertTrue(String.valueOf(page), page instanceof OneByOneChargeSetActivity);
        TextView video = page.findViewById(R.id.tv_video_charge);
        assertTrue(AppStart.waitFor(() -> "60钻/分钟".contentEquals(video.getText())));
        assertEquals("30钻/分钟", ((TextView) page.findViewById(R.id.tv_voice_charge)).getText().toString());
        assertEquals("免费", ((TextView) page.findViewById(R.id.tv_message_charge)).getText().toString());
        assertTrue(page.findViewById(R.id.iv_switch_video).isSelected());

        // (the main screen's own dialogs may come after it: the picker is looked for among the shown ones;
        // a tap before the price list has come back only asks for it again, so the user taps again)
        Dialog[] shown = {null};
        int[] polls = {0};
        assertTrue(AppStart.waitFor(() -> {
            shown[0] = org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                    .filter(d -> d.isShowing() && d.findViewById(R.id.picker) != null).reduce((a, b) -> b).orElse(null);
            if (shown[0] == null && polls[0]++ % 25 == 0) page.findViewById(R.id.ll_video_charge).performClick();
            return shown[0] != null;
        }));
        Dialog picker = shown[0];
        ((NumberPickerView) picker.findViewById(R.id.picker)).setValue(1);
        picker.findViewById(R.id.btn_comfirm).performClick();
        assertEquals("120钻/分钟", video.getText().toString());
        assertTrue(AppStart.waitFor(() -> OneByOneEndpoints.setting(ApiServer.get().state, uid, 2).getIntValue("pid") == 22));

        page.findViewById(R.id.ll_video_switch).performClick();
        assertTrue(AppStart.waitFor(() -> OneByOneEndpoints.setting(ApiServer.get().state, uid, 2).getIntValue("switched") == 1));
        assertFalse(page.findViewById(R.id.iv_switch_video).isSelected());
        assertEquals(0, OneByOneEndpoints.setting(ApiServer.get().state, uid, 1).getIntValue("switched"));
    }

    /** A voice price is stored; then one the server has withdrawn is refused, and the page shows the stored prices again. */
    @Test
    public void aRefusedPriceShowsTheStoredPriceAgain() {
        Activity settings = cn.brivarix.live.module.settings.SettingsJobTest.openSettings();
        long uid = AppStart.storedUser().getLongValue("uid");
        settings.findViewById(R.id.tv_onebyone_charge).performClick();
        Activity page = AppStart.next(settings);
        TextView voice = page.findViewById(R.id.tv_voice_charge);
        assertTrue(AppStart.waitFor(() -> "30钻/分钟".contentEquals(voice.getText())));

        pick(page, R.id.ll_voice_charge, 1);
        assertTrue(AppStart.waitFor(() -> OneByOneEndpoints.setting(ApiServer.get().state, uid, 1).getIntValue("pid") == 12));

        JSONObject withdrawn;
        synchronized (ApiServer.get().state) {
            withdrawn = ApiServer.get().state.table(OneByOneEndpoints.PRICES).stream().filter(p -> p.getIntValue("pid") == 11).findFirst().get();
            ApiServer.get().state.table(OneByOneEndpoints.PRICES).remove(withdrawn);
        }
        int asked = ApiServer.get().received("v1/one2one/set_price").size();
        try {
            pick(page, R.id.ll_voice_charge, 0);
            assertTrue(AppStart.waitFor(() -> ApiServer.get().received("v1/one2one/set_price").size() == asked + 1));
            assertTrue(voice.getText().toString(), AppStart.waitFor(() -> "60钻/分钟".contentEquals(voice.getText())));
            assertEquals(12, OneByOneEndpoints.setting(ApiServer.get().state, uid, 1).getIntValue("pid"));
        } finally {
            synchronized (ApiServer.get().state) {
                ApiServer.get().state.table(OneByOneEndpoints.PRICES).add(withdrawn);
            }
        }
    }

    /** Opens the price picker of the row (tapping again while the price list is still on its way) and confirms the price at index. */
    private static void pick(Activity page, int row, int index) {
        Dialog[] shown = {null};
        int[] polls = {0};
        assertTrue(AppStart.waitFor(() -> {
            shown[0] = org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                    .filter(d -> d.isShowing() && d.findViewById(R.id.picker) != null).reduce((a, b) -> b).orElse(null);
            if (shown[0] == null && polls[0]++ % 25 == 0) page.findViewById(row).performClick();
            return shown[0] != null;
        }));
        ((NumberPickerView) shown[0].findViewById(R.id.picker)).setValue(index);
        shown[0].findViewById(R.id.btn_comfirm).performClick();
    }
}
