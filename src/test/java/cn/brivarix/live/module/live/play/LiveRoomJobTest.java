package cn.brivarix.live.module.live.play;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;

import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import apiserver.ApiServer;
import apiserver.LiveRoomEndpoints;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class LiveRoomJobTest {

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    @Test
    public void aRoomLinkOpensTheRoom() {
        JSONObject anchor;
        JSONObject room;
        synchronized (ApiServer.get().state) {
            anchor = ApiServer.get().state.addUser("Anchor");
            room = LiveRoomEndpoints.addRoom(ApiServer.get().state, anchor.getLongValue("uid"), "Room one");
        }
        Activity main = AppStart.launchToMain();
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) main.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        org.robolectric.Shadows.shadowOf(caps).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI);
        org.robolectric.Shadows.shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        JmpManager.dispatchEvent(main, Uri.parse("brivarix://room?rid=" + room.getLongValue("rid")));
        Activity play = AppStart.next(main);
        assertTrue(String.valueOf(play), play instanceof LivePlayActivity);
        AppStart.waitFor(() -> false);
        System.out.println("TEXTS " + AppStart.visibleTexts(play));
        System.out.println("REQ " + ApiServer.get().received.stream().map(r -> r.path).collect(java.util.stream.Collectors.toList()));
    }
}
