/*
 * Checks two fans group rules against the in-process API server. The first test pays a renewal
 * from a balance of 150 on a membership with ten days left. It then checks the success notice, the
 * balance, an expiry forty days out, and a fan count that stays at one after the page reloads. The
 * second test has the owner's edit dialog refuse an empty name in the app, with no request sent.
 * It then sends a name and notice and checks the page, the stored group and its isreview flag.
 */
package cn.brivarix.live.module.fans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

import apiserver.ApiServer;
import apiserver.ApiState;
import apiserver.FansEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.module.fans.activity.FansGroupActivity;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.InApp;
import cn.brivarix.live.testing.StoredUserApplication;

/** The rules the fans group jobs rest on: a renewal adds its days to what is left; the owner's edit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class FansGroupRulesTest {

    @Rule
    public final InApp app = new InApp();

    private static final long DAY = 24L * 3600 * 1000;

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    /**
     * Returns the text of the view with this id in the dialog, which is taken to be a TextView.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void aRenewalAddsItsDaysToWhatIsLeft() throws Exception {
        ApiState state = ApiServer.get().state;
        JSONObject anchor;
        JSONObject mine;
        long now = System.currentTimeMillis();
        synchronized (state) {
            anchor = state.addUser("Anchor");
            FansEndpoints.group(state, anchor.getLongValue("uid")).put("name", "小太阳");
            // The membership began 20 days ago with 10 days left. mine is the very object added to
            // the table, so the expiry check below reads what the renewal wrote into that row.
            mine = new JSONObject().fluentPut("tuid", anchor.getLongValue("uid"))
                    .fluentPut("uid", AppStart.storedUser().getLongValue("uid")).fluentPut("joinedAt", now - 20 * DAY)
                    .fluentPut("expireAt", now + 10 * DAY);
            state.table(FansEndpoints.MEMBERS).add(mine);
        }
        // A balance of 150 covers one renewal at 100 and leaves 50.
        AppStart.storedUser().put("balance", 150);
        Activity main = AppStart.launchToMain();
        ARouter.getInstance().build("/main/route_fans_group_detail_tag").withLong("TUID", anchor.getLongValue("uid")).navigation(main);
        Activity page = app.opened(AppStart.next(main));
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(page).containsAll(List.of("续费粉丝团", "粉丝团成员(1)"))));

        page.findViewById(R.id.tv_fans_bottom_open_or_continue_fee).performClick();
        Dialog charge = AppStart.shownDialog();
        assertEquals("续费粉丝团", text(charge, R.id.btn_comfirm));
        // The current expiry is shown as a yyyy-MM-dd date and checked only by its pattern, since
        // the date depends on today.
        assertTrue(text(charge, R.id.tv_fans_consume_count).matches("当前粉丝团资格：\\d{4}-\\d{2}-\\d{2}到期"));
        charge.findViewById(R.id.btn_comfirm).performClick();

        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() != charge && AppStart.shownDialog() != null
                && AppStart.visibleTexts(AppStart.shownDialog().getWindow().getDecorView()).contains("续费成功，粉丝团资格延长30天")));
        assertEquals(50, AppStart.storedUser().getIntValue("balance"));
        // 10 days left + 30 renewed = 40 days, measured from the same now the row was built with.
        // The half day added before the integer division rounds to the nearest whole day.
        assertEquals(40, (mine.getLongValue("expireAt") - now + DAY / 2) / DAY);
        // the renewal keeps one membership: the group still counts one fan
        long reload = System.currentTimeMillis();
        // reload is taken before the click, so the price-list request seen after it marks the
        // page's reload. Only after that is the member count read again.
        AppStart.shownDialog().findViewById(R.id.btn_comfirm).performClick();
        assertTrue(AppStart.waitFor(() -> !ApiServer.get().received("v1/fansgroup/get_price_list", reload).isEmpty()));
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(page).contains("粉丝团成员(1)")));
    }

    @Test
    public void theOwnerRenamesTheGroupNotWithAnEmptyName() throws Exception {
        Activity main = AppStart.launchToMain();
        main.findViewById(R.id.tab_mine).performClick();
        AppStart.idle();
        main.findViewById(R.id.user_page_fans).performClick();
        FansGroupActivity page = (FansGroupActivity) (app.opened(AppStart.next(main)));
        // The stored user's group has no notice yet, so the page shows the placeholder.
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(page).contains("公告：你没有填写公告喔~")));

        page.findViewById(R.id.iv_edit).performClick();
        Dialog edit = AppStart.shownDialog();
        long since = System.currentTimeMillis();
        // The name field is still empty here, so confirming is stopped in the app: a toast appears
        // and update_group is never requested.
        edit.findViewById(R.id.btn_comfirm).performClick();
        AppStart.idle();
        assertEquals("粉丝团名称不能为空", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertTrue(ApiServer.get().received("v1/fansgroup/update_group", since).isEmpty());

        ((EditText) edit.findViewById(R.id.et_board_content)).setText("星星团");
        ((EditText) edit.findViewById(R.id.et_notice_content)).setText("每晚八点见");
        edit.findViewById(R.id.btn_comfirm).performClick();

        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(page).containsAll(List.of("星星团", "公告：每晚八点见"))));
        // After the accepted edit, the dialog is no longer showing.
        assertTrue(!edit.isShowing());
        JSONObject group = FansEndpoints.group(ApiServer.get().state, AppStart.storedUser().getLongValue("uid"));
        assertEquals("星星团", group.getString("name"));
        // The server's group record carries isreview = 1 after the edit.
        assertEquals(1, group.getIntValue("isreview"));
    }
}
