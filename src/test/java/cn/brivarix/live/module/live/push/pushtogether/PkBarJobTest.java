package cn.brivarix.live.module.live.push.pushtogether;

import android.widget.TextView;

import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import apiserver.ApiServer;
import apiserver.GiftEndpoints;
import apiserver.PkEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.module.live.push.LivePushActivity;
import cn.brivarix.live.testing.AppStart;

import static cn.brivarix.live.module.live.push.pushtogether.PkJobTest.as;
import static cn.brivarix.live.module.live.push.pushtogether.PkJobTest.hostLive;
import static cn.brivarix.live.module.live.push.pushtogether.PkJobTest.liveHost;
import static cn.brivarix.live.module.live.push.pushtogether.PkJobTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A running friend PK on the inviter's live: the PK bar shows the value of the gifts each host got
 * (the stand-in's scores); when the PK's time is up it shows who won and the loser's penalty, then goes.
 * A class of its own: a second live in one JVM may not hear the IM notices.
 */
@RunWith(RobolectricTestRunner.class)
public class PkBarJobTest {

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    private static String text(android.app.Activity a, int id) {
        android.view.View v = a.findViewById(id);
        return v != null && v.isShown() ? ((TextView) v).getText().toString() : null;
    }

    @Test
    public void thePkBarShowsBothSidesGiftsAndTheEndPunishesTheLoser() throws IOException {
        long bob = liveHost("Bob", 931);
        LivePushActivity push = hostLive("Erin");
        long erin = AppStart.storedUser().getLongValue("uid");
        long fan = fanWithGift("Fan", 31, "Rose");
        String id = friendPk(erin, bob);
        // the acceptance (3091) readies the two-host PK layout, then the PK bar shows
        assertTrue(AppStart.waitFor(() -> "PK即将开始！".equals(toast()) && text(push, R.id.tv_scout_our) != null));
        as(fan, "cgi-bin/send_gift", new JSONObject().fluentPut("tuid", erin).fluentPut("gid", 31).fluentPut("cnt", 3));
        as(fan, "cgi-bin/send_gift", new JSONObject().fluentPut("tuid", bob).fluentPut("gid", 31).fluentPut("cnt", 1));
        assertTrue(AppStart.waitFor(() -> "30".equals(text(push, R.id.tv_scout_our)) && "10".equals(text(push, R.id.tv_scout_other))));
        startedMinutesAgo(id, 5);
        // time is up: Erin won, her side shows the win, Bob's side the loss, and the penalty's time runs
        assertTrue(AppStart.waitFor(() -> result(push, R.drawable.lowshow_pk_win)));
        assertEquals(R.drawable.brivarix_pk_sofa_lose, image(push.findViewById(R.id.other_seat1), R.id.iv_seat_sofa));
        assertTrue(image(push.findViewById(R.id.our_seat1), R.id.iv_seat_sofa) != R.drawable.brivarix_pk_sofa_lose);
        assertEquals(R.drawable.brivarix_pk_punishment, image(push, R.id.iv_countdown_state));
        synchronized (ApiServer.get().state) {
            assertEquals(erin, ApiServer.get().state.table(PkEndpoints.PKS).get(0).getLongValue("winner"));
            assertEquals(bob, ApiServer.get().state.table(PkEndpoints.PUNISH).get(0).getLongValue("uid"));
        }
        startedMinutesAgo(id, 6);
        // the penalty's time is over: the PK ends and the bar goes
        assertTrue(AppStart.waitFor(() -> text(push, R.id.tv_scout_our) == null));
    }

    @Test
    public void aTieShowsADrawAndNoPenalty() throws IOException {
        long cy = liveHost("Cy", 932);
        LivePushActivity push = hostLive("Erin");
        long erin = AppStart.storedUser().getLongValue("uid");
        long fan = fanWithGift("Fay", 32, "Lily");
        String id = friendPk(erin, cy);
        assertTrue(AppStart.waitFor(() -> text(push, R.id.tv_scout_our) != null));
        as(fan, "cgi-bin/send_gift", new JSONObject().fluentPut("tuid", erin).fluentPut("gid", 32).fluentPut("cnt", 2));
        as(fan, "cgi-bin/send_gift", new JSONObject().fluentPut("tuid", cy).fluentPut("gid", 32).fluentPut("cnt", 2));
        assertTrue(AppStart.waitFor(() -> "20".equals(text(push, R.id.tv_scout_our)) && "20".equals(text(push, R.id.tv_scout_other))));
        startedMinutesAgo(id, 5);
        // a draw: neither side is marked the loser and no penalty runs
        assertTrue(AppStart.waitFor(() -> result(push, R.drawable.lowshow_pk_dogfall)));
        assertTrue(image(push.findViewById(R.id.other_seat1), R.id.iv_seat_sofa) != R.drawable.brivarix_pk_sofa_lose
                && image(push.findViewById(R.id.our_seat1), R.id.iv_seat_sofa) != R.drawable.brivarix_pk_sofa_lose);
        assertTrue(image(push, R.id.iv_countdown_state) != R.drawable.brivarix_pk_punishment);
    }

    /** A fan with 1000 to spend, and a gift worth 10 in the stand-in: the fan's uid. */
    static long fanWithGift(String name, int gid, String gift) {
        synchronized (ApiServer.get().state) {
            ApiServer.get().state.table(GiftEndpoints.GIFTS).add(JSONObject.of("gid", gid, "name", gift, "price", 10, "type", 1));
            return ApiServer.get().state.addUser(name).fluentPut("balance", 1000).getLongValue("uid");
        }
    }

    /** The host asks the other for a five-minute PK with a penalty, which the other accepts: the PK's id. */
    static String friendPk(long host, long other) throws IOException {
        String id = as(host, "v1/line_pk/ask_pk", new JSONObject().fluentPut("tuid", other).fluentPut("time", 5).fluentPut("penalty", "学猫叫"))
                .getJSONObject("data").getString("id");
        as(other, "v1/line_pk/accept_pk", new JSONObject().fluentPut("id", id));
        return id;
    }

    /** Moves the PK's start back, as if it had started that many minutes ago. */
    static void startedMinutesAgo(String id, int minutes) {
        synchronized (ApiServer.get().state) {
            for (JSONObject pk : ApiServer.get().state.table(PkEndpoints.PKS)) {
                if (id.equals(pk.getString("id"))) {
                    pk.put("start", System.currentTimeMillis() - minutes * 60_000L);
                }
            }
        }
    }

    /** Whether the PK's result image is the given one. */
    private static boolean result(android.app.Activity a, int drawable) {
        android.view.View v = a.findViewById(R.id.sdv_result);
        return v != null && v.isShown() && String.valueOf(((com.facebook.drawee.view.SimpleDraweeView) v).getController())
                .contains("uri=res:/" + drawable + ",");
    }

    /** The resource an image view shows, 0 when it is hidden or empty. */
    static int image(android.app.Activity a, int id) {
        return image(a.getWindow().getDecorView(), id);
    }

    static int image(android.view.View root, int id) {
        android.widget.ImageView v = root.findViewById(id);
        return v != null && v.isShown() && v.getDrawable() != null ? shadowOf(v.getDrawable()).getCreatedFromResId() : 0;
    }
}
