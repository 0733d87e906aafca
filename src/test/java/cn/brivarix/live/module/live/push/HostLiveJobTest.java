/*
 * Runs a whole hosted live against the local API server. A host goes live, and the room is read
 * back from the server. A second ZegoLiveRoom session logs in as a viewer and must see the host's
 * stream. One viewer row is then put into the server state, and the host closes the room through
 * the exit button and its confirm dialog. The end page must count that viewer, and the room must
 * read as no longer living.
 */
package cn.brivarix.live.module.live.push;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.fastjson2.JSONObject;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;
import cn.brivarix.live.R;
import cn.brivarix.live.activity.PushExitActivity;
import cn.brivarix.live.testing.AppStart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Hosting a live from the main screen: after the count-down the stand-in lists the room and the
 * host publishes to the media room the server named; closing the room ends the live and the end
 * page shows the figures the server computed.
 */
@RunWith(RobolectricTestRunner.class)
public class HostLiveJobTest {

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    @Test
    public void aLiveIsPublishedListedAndEndsWithTheServersFigures() {
        HostLive host = new HostLive("Dora");
        JSONObject live = host.room();
        assertEquals("Dora live", live.getString("title"));
        assertEquals(1, live.getIntValue("isliving"));
        long rid = live.getLongValue("rid");
        List<String> streams = new ArrayList<>();
        // Logs in under the room's rid as a second user and collects each stream ID the callback
        // lists; the list fills from the callback, so the next line polls it.
        new ZegoLiveRoom().loginRoom(String.valueOf(rid), "viewer", 2, (err, list) -> {
            for (ZegoStreamInfo s : list) {
                streams.add(s.streamID);
            }
        });
        assertTrue(AppStart.waitFor(() -> streams.contains("live-" + rid)));

        // The server state is shared with its request threads, so the row is added under its lock;
        // with this single row for the rid, the end page's total reads "1".
        synchronized (ApiServer.get().state) {
            JSONObject viewer = new JSONObject();
            viewer.put("rid", rid);
            viewer.put("uid", 777L);
            ApiServer.get().state.table("room_viewers").add(viewer);
        }
        host.view(R.id.live_room_iv_exit).performClick();
        AppStart.idle();
        AppStart.shownDialog().findViewById(R.id.tv_unbind_ok).performClick();
        // Polls until an activity launch is queued, which next() then takes as started from the
        // host screen.
        assertTrue(AppStart.waitFor(() -> shadowOf(AppStart.app()).peekNextStartedActivity() != null));
        Activity end = AppStart.next(host.push);
        assertTrue(end instanceof PushExitActivity);
        assertEquals("1", ((TextView) end.findViewById(R.id.tv_total)).getText().toString());
        // room() asks the server again, so this 0 reflects the ended live.
        assertEquals(0, host.room().getIntValue("isliving"));
    }
}
