package cn.brivarix.live.module.party.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import apiserver.ApiServer;
import apiserver.PartyEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;

/** The party room, entered from the main screen's "+" → 派对 by a host whose party is open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class PartyRoomJobTest {

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    private Activity enterOwnParty() {
        JSONObject user = AppStart.storedUser();
        long uid = user.getLongValue("uid");
        user.put("pic", "face.png");
        ApiServer.get().state.table(PartyEndpoints.PARTY_HOSTS).add(JSONObject.of("uid", uid));
        ApiServer.get().state.table(PartyEndpoints.ROOMS).add(
                JSONObject.of("rid", 7001L, "uid", uid, "roomMode", 2, "isliving", 1, "title", "周五派对"));
        shadowOf(AppStart.app()).grantPermissions("android.permission.CAMERA",
                "android.permission.RECORD_AUDIO", "android.permission.READ_MEDIA_IMAGES");
        Activity main = AppStart.launchToMain();
        // on Wi-Fi (Robolectric's default network is mobile data, where the room asks first)
        android.net.ConnectivityManager cm = main.getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities wifi = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        main.findViewById(R.id.tab_start_living).performClick();
        AppStart.idle();
        AppStart.shownDialog().findViewById(R.id.dialog_home_entry_party).performClick();
        assertTrue(AppStart.waitFor(() -> shadowOf(AppStart.app()).peekNextStartedActivity() != null));
        return AppStart.next(main);
    }

    @Test
    public void explore() {
        Activity play = enterOwnParty();
        AppStart.waitFor(() -> false);
        System.out.println("TEXTS " + AppStart.visibleTexts(play) + " " + play.isFinishing());
        play.findViewById(R.id.fl_more).performClick();
        AppStart.idle();
        android.view.View dialog = AppStart.shownDialog().getWindow().getDecorView();
        System.out.println("DIALOG " + AppStart.visibleTexts(dialog));
        ((android.view.View) textView(dialog, "房间公告").getParent()).performClick();
        AppStart.idle();
        Activity notice = AppStart.next(play);
        AppStart.waitFor(() -> false);
        System.out.println("NOTICE " + notice + AppStart.visibleTexts(notice));
    }

    /** The text view showing text under root. */
    private static android.widget.TextView textView(android.view.View root, String text) {
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            return (android.widget.TextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                android.widget.TextView found = textView(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
