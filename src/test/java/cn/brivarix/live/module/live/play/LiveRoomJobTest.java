package cn.brivarix.live.module.live.play;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.widget.EditText;

import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import apiserver.ApiServer;
import apiserver.LiveRoomEndpoints;
import cn.brivarix.live.R;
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
        org.robolectric.shadows.ShadowLog.stream = System.out;
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) main.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        org.robolectric.Shadows.shadowOf(caps).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI);
        org.robolectric.Shadows.shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        JmpManager.dispatchEvent(main, Uri.parse("brivarix://room?rid=" + room.getLongValue("rid")));
        Activity play = AppStart.next(main);
        assertTrue(String.valueOf(play), play instanceof LivePlayActivity);
        AppStart.waitFor(() -> !ApiServer.get().received("cgi-bin/join_room").isEmpty());
        AppStart.waitFor(() -> false);
        System.out.println("TEXTS " + AppStart.visibleTexts(play));
        play.findViewById(R.id.live_play_operate_chat).performClick();
        AppStart.idle();
        ((EditText) play.findViewById(R.id.et_input)).setText("hello room");
        play.findViewById(R.id.btn_send_msg).performClick();
        AppStart.waitFor(() -> false);
        System.out.println("TEXTS2 " + AppStart.visibleTexts(play));
        try { java.lang.reflect.Field f = com.netease.nimlib.standin.NimClientCore.class.getDeclaredField("enteredRooms"); f.setAccessible(true); System.out.println("ENTERED " + f.get(com.netease.nimlib.standin.NimClientCore.get())); } catch (Exception e) { throw new RuntimeException(e); }
        for (androidx.fragment.app.Fragment fr : ((androidx.fragment.app.FragmentActivity) play).getSupportFragmentManager().getFragments()) { android.widget.ListView l = fr.getView() == null ? null : fr.getView().findViewById(R.id.lv_live_msg); if (fr instanceof cn.brivarix.live.module.live.base.BaseLiveFragment) try { java.lang.reflect.Field a = cn.brivarix.live.module.live.base.BaseLiveFragment.class.getDeclaredField("mRecvMsg"); a.setAccessible(true); java.lang.reflect.Field b = cn.brivarix.live.module.live.base.BaseLiveFragment.class.getDeclaredField("mMsgAdapter"); b.setAccessible(true); System.out.println("FIELDS " + a.get(fr) + " " + b.get(fr) + " " + l); } catch (Exception e) { throw new RuntimeException(e); }
            System.out.println("FR " + fr + " " + (l == null ? "nolv" : l.getAdapter() == null ? "noad" : l.getAdapter().getCount() + "")); }
        android.widget.ListView lv = play.findViewById(R.id.lv_live_msg);
        System.out.println("LV " + lv + " " + (lv == null ? -1 : lv.getAdapter().getCount()) + " nim=" + com.netease.nimlib.sdk.NIMClient.getStatus());
        System.out.println("PROBE " + ApiServer.get().state.table("probe_events"));
        System.out.println("REQ " + ApiServer.get().received.stream().map(r -> r.path).collect(java.util.stream.Collectors.toList()));
    }
}
