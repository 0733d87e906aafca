package cn.brivarix.live.module.officialchannel;

import android.app.Activity;
import android.net.Uri;

import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.Arrays;

import apiserver.ApiServer;
import apiserver.ApiState;
import apiserver.ChannelEndpoints;
import apiserver.LiveRoomEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;

import static org.junit.Assert.assertTrue;

/**
 * A viewer opens an official channel by its link from the main screen: the host whose show runs now
 * is on air, and the channel's bar opens its schedule.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class OfficialChannelJobTest {

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    /** The channel (Bob on from now - 1 min, Cat an hour later), opened from the main screen past the mobile data question. */
    private static Activity open(long now) {
        long rid = channel(now);
        AppStart.storedUser();
        Activity main = AppStart.launchToMain();
        JmpManager.dispatchEvent(main, Uri.parse("brivarix://room?rid=" + rid));
        Activity play = AppStart.next(main);
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() instanceof android.app.AlertDialog));
        ((android.app.AlertDialog) AppStart.shownDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        return play;
    }

    private static long channel(long now) {
        ApiState st = ApiServer.get().state;
        synchronized (st) {
            long bob = st.addUser("Bob").getLongValue("uid");
            long cat = st.addUser("Cat").getLongValue("uid");
            LiveRoomEndpoints.addRoom(st, bob, "Bob live");
            long owner = st.addUser("官方").getLongValue("uid");
            JSONObject room = LiveRoomEndpoints.addRoom(st, owner, "官方频道");
            room.put("channel", JSONObject.of("name", "官方频道", "hlogo", "", "vlogo", ""));
            st.table(ChannelEndpoints.SHOWS).add(JSONObject.of("channel", room.getLongValue("rid"), "uid", bob,
                    "show_time", "20:00-21:00", "start", now - 60_000, "end", now + 3_600_000));
            st.table(ChannelEndpoints.SHOWS).add(JSONObject.of("channel", room.getLongValue("rid"), "uid", cat,
                    "show_time", "21:00-22:00", "start", now + 3_600_000, "end", now + 7_200_000));
            return room.getLongValue("rid");
        }
    }

    @Test
    public void theChannelShowsTheHostOnAirAndItsSchedule() {
        Activity play = open(System.currentTimeMillis());
        // the channel's bar: its name; tapped, its schedule
        assertTrue(AppStart.waitFor(() -> play.findViewById(R.id.tv_switch_tips) != null && play.findViewById(R.id.tv_switch_tips).isShown()
                && "官方频道".contentEquals(((android.widget.TextView) play.findViewById(R.id.tv_switch_tips)).getText())));
        play.findViewById(R.id.fl_offical_channel_other).performClick();
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(play.findViewById(R.id.ll_channel_list))
                .containsAll(Arrays.asList("Bob", "正在直播", "Cat", "21:00-22:00"))));
    }

    @Test
    public void beforeTheFirstShowTheChannelWaitsForItsHost() {
        Activity play = open(System.currentTimeMillis() + 120_000);
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(play).contains("主播正在准备中\n请耐心等待")));
    }
}
