package cn.brivarix.live.module.live.push;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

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
 * Hosting a live from the main screen: "+" → live → the pre-live page (title, no share) → start:
 * the stand-in lists the room, the count-down ends in publishing to the media room the server
 * named; a screen lock pauses the live and unlocking resumes it; closing the room ends the live and the end page shows the figures the server computed.
 */
@RunWith(RobolectricTestRunner.class)
public class HostLiveJobTest {

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    private static JSONObject room(long uid) {
        synchronized (ApiServer.get().state) {
            for (JSONObject room : ApiServer.get().state.table("rooms")) {
                if (room.getLongValue("uid") == uid) {
                    return room.clone();
                }
            }
        }
        return null;
    }

    @Test
    public void aLiveIsPublishedListedAndEndsWithTheServersFigures() {
        JSONObject user = AppStart.storeUser("Dora");
        long uid = user.getLongValue("uid");
        synchronized (ApiServer.get().state) {
            user.put("head", "http://img/dora.png");
            user.put("phone", "13800000001");
        }
        Activity main = AppStart.launchToMain();
        shadowOf(AppStart.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        main.findViewById(R.id.tab_start_living).performClick();
        AppStart.idle();
        AppStart.shownDialog().findViewById(R.id.dialog_home_entry_live).performClick();
        assertTrue(AppStart.waitFor(() -> {
            Intent next = shadowOf(AppStart.app()).peekNextStartedActivity();
            return next != null && LivePushActivity.class.getName().equals(next.getComponent().getClassName());
        }));
        LivePushActivity push = (LivePushActivity) AppStart.next(main);
        AppStart.idle();

        ((EditText) push.findViewById(R.id.et_title)).setText("Dora live");
        ((ViewGroup) push.findViewById(R.id.ll_live_share)).getChildAt(0).performClick();  // no share
        push.findViewById(R.id.btn_start_show).performClick();
        // after the count-down the room asks on a mobile network; the host goes on
        assertTrue(AppStart.waitFor(() -> {
            AppStart.elapse(java.time.Duration.ofMillis(100));
            return AppStart.shownDialog() instanceof AlertDialog;
        }));
        JSONObject live = room(uid);
        assertEquals("Dora live", live.getString("title"));
        assertEquals(1, live.getIntValue("isliving"));
        ((AlertDialog) AppStart.shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();

        long rid = live.getLongValue("rid");
        List<String> streams = new ArrayList<>();
        new ZegoLiveRoom().loginRoom(String.valueOf(rid), "viewer", 2, (err, list) -> {
            for (ZegoStreamInfo s : list) {
                streams.add(s.streamID);
            }
        });
        assertTrue(AppStart.waitFor(() -> streams.contains("live-" + rid)));

        // the host's "more" panel offers the live's functions
        push.getCurrentLiveFragment().getView().findViewById(R.id.live_push_operate_more).performClick();
        AppStart.idle();
        android.app.Dialog more = AppStart.shownDialog();
        assertTrue(AppStart.visibleTexts(more.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("欢迎语", "红包", "美颜")));
        // the welcome text: written, sent for review
        androidx.recyclerview.widget.RecyclerView fun = more.findViewById(R.id.rv_fun);
        for (int i = 0; i < fun.getChildCount(); i++) {
            android.view.View cell = fun.getChildAt(i);
            if ("欢迎语".equals(((android.widget.TextView) cell.findViewById(R.id.item_tv)).getText().toString())) {
                cell.performClick();
            }
        }
        AppStart.idle();
        android.app.Dialog welcome = AppStart.shownDialog();
        ((EditText) welcome.findViewById(R.id.et_dialog_salutatory_custom_edit)).setText("欢迎来到Dora的直播间");
        welcome.findViewById(R.id.tv_dialog_salutatory_confirm).performClick();
        assertTrue(AppStart.waitFor(() -> !welcome.isShowing()));
        synchronized (ApiServer.get().state) {
            assertEquals("欢迎来到Dora的直播间", ApiServer.get().state.table("salutatories").get(0).getString("salutatory"));
        }

        // locking the screen pauses the live on the server, unlocking resumes it
        AppStart.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertTrue(AppStart.waitFor(() -> room(uid).getIntValue("pause") == 1));
        AppStart.app().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        assertTrue(AppStart.waitFor(() -> room(uid).getIntValue("pause") == 0));

        synchronized (ApiServer.get().state) {
            JSONObject viewer = new JSONObject();
            viewer.put("rid", rid);
            viewer.put("uid", 777L);
            ApiServer.get().state.table("room_viewers").add(viewer);
        }
        push.getCurrentLiveFragment().getView().findViewById(R.id.live_room_iv_exit).performClick();
        AppStart.idle();
        AppStart.shownDialog().findViewById(R.id.tv_unbind_ok).performClick();
        assertTrue(AppStart.waitFor(() -> shadowOf(AppStart.app()).peekNextStartedActivity() != null));
        Activity end = AppStart.next(push);
        assertTrue(end instanceof PushExitActivity);
        assertEquals("1", ((android.widget.TextView) end.findViewById(R.id.tv_total)).getText().toString());
        assertEquals(0, room(uid).getIntValue("isliving"));
    }
}
