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
        System.out.println("TEXTS " + AppStart.visibleTexts(play));
    }
}
