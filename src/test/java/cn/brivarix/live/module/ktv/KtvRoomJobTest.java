package cn.brivarix.live.module.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.IOException;
import java.util.List;

import apiserver.ApiServer;
import apiserver.ApiState;
import apiserver.KtvEndpoints;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.module.live.play.LivePlayActivity;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;

/** A KTV room (KtvFragment in LivePlayActivity), opened by its link from the main screen, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class KtvRoomJobTest {

    private long rid;
    private Activity opened;

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    @After
    public void close() {
        if (opened != null) {
            AppStart.close(opened);
        }
    }

    /** Bob's KTV room, open (1) or shut (0), with its mic queue. */
    private JSONObject room(int open, JSONArray mics) {
        ApiState st = ApiServer.get().state;
        synchronized (st) {
            long bob = st.addUser("Bob").getLongValue("uid");
            rid = 6000 + st.table(KtvEndpoints.ROOMS).size();
            JSONObject room = new JSONObject().fluentPut("rid", rid).fluentPut("uid", bob).fluentPut("ktv", 1)
                    .fluentPut("title", "周末一起唱").fluentPut("isliving", open).fluentPut("mics", mics);
            st.table(KtvEndpoints.ROOMS).add(room);
            return room;
        }
    }

    /** The stored user on Wi-Fi opens the room by its link from the main screen. */
    private Activity open() {
        Activity main = AppStart.launchToMain();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        JmpManager.dispatchEvent(main, Uri.parse("brivarix://ktvroom?rid=" + rid));
        opened = AppStart.next(main);
        assertTrue(String.valueOf(opened), opened instanceof LivePlayActivity);
        return opened;
    }

    private List<Long> listeners() {
        synchronized (ApiServer.get().state) {
            return ApiServer.get().state.table(KtvEndpoints.VIEWERS).stream()
                    .filter(v -> v.getLongValue("rid") == rid).map(v -> v.getLongValue("uid")).toList();
        }
    }

    @Test
    public void aKtvLinkJoinsTheRoomAndShowsTheEmptyMic() {
        room(1, new JSONArray());

        Activity play = open();

        assertTrue(AppStart.visibleTexts(play).toString(), AppStart.waitFor(
                () -> AppStart.visibleTexts(play).containsAll(List.of("Bob", "虚位以待", "立即排麦"))));
        assertEquals(List.of(AppStart.storedUser().getLongValue("uid")), listeners());
    }
}
