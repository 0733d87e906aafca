package cn.brivarix.live.module.officialchannel;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import apiserver.ApiServer;
import apiserver.ApiState;
import apiserver.ChannelEndpoints;
import apiserver.LiveRoomEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.testing.AppStart;

import static cn.brivarix.live.module.live.push.pushtogether.PkJobTest.hostLive;
import static org.junit.Assert.assertTrue;

/** A host live whose show on an official channel begins is told so: the channel's bar, its countdown, and it goes at the show's end. */
@RunWith(RobolectricTestRunner.class)
public class OfficialChannelHostJobTest {

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    /** The channel's bar text, or null when it is not shown (the IM notices reach the app 100 ms late: the clock runs on). */
    private static String bar(Activity push) {
        AppStart.elapse(java.time.Duration.ofMillis(200));
        TextView tips = push.findViewById(R.id.tv_switch_tips);
        return tips == null || !tips.isShown() ? null : tips.getText().toString();
    }

    @Test
    public void aHostOnAirSeesTheChannelItsCountdownAndItsEnd() {
        Activity push = hostLive("Erin");
        long erin = AppStart.storedUser().getLongValue("uid");
        JSONObject show;
        ApiState st = ApiServer.get().state;
        synchronized (st) {
            JSONObject room = LiveRoomEndpoints.addRoom(st, st.addUser("官方").getLongValue("uid"), "官方频道");
            room.put("channel", JSONObject.of("name", "官方频道", "hlogo", "", "vlogo", ""));
            show = JSONObject.of("channel", room.getLongValue("rid"), "uid", erin, "show_time", "20:00-21:00",
                    "start", System.currentTimeMillis(), "end", System.currentTimeMillis() + 3_600_000);
            st.table(ChannelEndpoints.SHOWS).add(show);
        }
        assertTrue(AppStart.waitFor(() -> "正在直播\n官方频道".equals(bar(push))));
        synchronized (st) {
            show.put("end", System.currentTimeMillis() + 5_000);
        }
        assertTrue(AppStart.waitFor(() -> String.valueOf(bar(push)).endsWith("秒\n切换主播")));
        assertTrue(AppStart.waitFor(() -> bar(push) == null));
    }
}
