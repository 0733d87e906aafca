/*
 * Runs a host's live against the fake API with one viewer already muted in the host's room. It
 * opens the user-management sheet from the more menu, lifts the mute from the list and checks both
 * the sheet's counter and the server's room record.
 */
package cn.brivarix.live.module.live.push.usermanager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Arrays;

import apiserver.ApiServer;
import cn.brivarix.live.R;
import cn.brivarix.live.module.live.push.HostLive;
import cn.brivarix.live.testing.AppStart;

import static org.junit.Assert.assertTrue;

/** While live: "more" → 管理 → the muted viewers' tab → 解除 → the viewer may speak again. */
@RunWith(RobolectricTestRunner.class)
public class LiveUserManagerJobTest {

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    @Test
    public void theHostLiftsAViewersSilence() {
        HostLive host = new HostLive("Fay");
        // The API state is edited under its own lock.
        synchronized (ApiServer.get().state) {
            JSONObject viewer = ApiServer.get().state.addUser("Gus");
            JSONArray silenced = new JSONArray();
            silenced.add(viewer.getLongValue("uid"));
            // Only the host's room gets the muted list, which holds Gus's uid.
            for (JSONObject room : ApiServer.get().state.table("rooms")) {
                if (room.getLongValue("uid") == host.uid) {
                    room.put("silenced", silenced);
                }
            }
        }
        host.tap(host.more(), "管理");
        // The sheet is found through its fragment tag, LiveUserManagerDialog.
        View sheet = host.push.getSupportFragmentManager().findFragmentByTag("LiveUserManagerDialog").getView();
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(sheet).containsAll(Arrays.asList("已禁言用户（1/100）", "Gus"))));
        RecyclerView list = sheet.findViewById(R.id.base_pullview);
        // The test takes the list's second child as Gus's row; its cancel button opens a confirm
        // dialog.
        list.getChildAt(1).findViewById(R.id.bt_cancel).performClick();
        AppStart.idle();
        // Confirming with the dialog's positive button carries out the unmute.
        AppStart.shownDialog().findViewById(lib.evvovo.common.R.id.tv_positive).performClick();
        // The counter going from 1/100 to 0/100 shows that the sheet refreshed after the unmute.
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(sheet).contains("已禁言用户（0/100）")));
        // The room's silenced array on the fake server must now be empty.
        assertTrue(host.room().getJSONArray("silenced").isEmpty());
    }
}
