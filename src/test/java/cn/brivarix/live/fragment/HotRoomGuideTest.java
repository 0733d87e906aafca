package cn.brivarix.live.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.time.Duration;

import cn.brivarix.live.R;
import cn.brivarix.live.fragment.liverooms.HotRoomsFragment;
import cn.brivarix.live.module.live.play.LivePlayActivity;
import cn.brivarix.live.module.teenager.dialog.TeenagerModeTipDialog;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;
import cn.brivarix.live.util.SPConfigUtil;

/** The hot list's first-use guide: shown over a room once the list is in; tapping it enters that room and marks the guide done. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class HotRoomGuideTest {

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    @Test
    public void theGuideOverTheThirdRoomEntersItAndIsMarkedDone() {
        for (int i = 1; i <= 4; i++) {
            HomeFeedJobTest.addRoom("主播" + i, 100 - i, true);
        }
        Activity main = AppStart.launchToMain();
        // the start's pop-ups come first: the teenager-mode tip, 我知道了
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() instanceof TeenagerModeTipDialog));
        AppStart.shownDialog().findViewById(R.id.tv_i_knew).performClick();
        ViewGroup guide = main.findViewById(R.id.fl_guide_view);
        // shown once the list is in and the pop-ups are done (its header folds away after 400 ms)
        assertTrue(AppStart.waitFor(() -> {
            AppStart.elapse(Duration.ofMillis(200));
            return main.findViewById(R.id.iv_finger) != null;
        }));
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottom_guide_view).getVisibility());

        // the highlight is the third room's live photo (by viewers: 主播3): tapped at its centre
        View photo = HomeFeedJobTest.list(main, HotRoomsFragment.class).getChildAt(3).findViewById(R.id.iv_live_photo);
        View layout = guide.getChildAt(0);
        int[] at = new int[2];
        int[] host = new int[2];
        photo.getLocationOnScreen(at);
        layout.getLocationOnScreen(host);
        float x = at[0] - host[0] + photo.getWidth() / 2f, y = at[1] - host[1] + photo.getHeight() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        AppStart.idle();
        Intent play = shadowOf(AppStart.app()).getNextStartedActivity();
        assertEquals(LivePlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(2, play.getIntExtra("ROOM_INDEX", -1));
        assertTrue(SPConfigUtil.loadBoolean("SP_HAD_SHOWED_GUIDE_ENTER_LIVE", false));
        assertEquals(View.GONE, guide.getVisibility());
    }
}
