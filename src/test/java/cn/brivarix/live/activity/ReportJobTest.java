/*
 * Drives reporting another user through the UI on Robolectric against the local API server.
 * openReport reaches the report screen from a user's page, and the test sends the report twice.
 * With no reason picked it gets only a toast and no request. With a reason and text it checks the
 * row the server stores and that the screen finishes. openReport is static and package-visible, so
 * other tests can reach the same screen the same way.
 */
package cn.brivarix.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.List;

import apiserver.ApiServer;
import apiserver.ShareEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.module.settings.SettingsJobTest;
import cn.brivarix.live.module.user.UserPageJobTest;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;

/**
 * Reporting a user from their page (more → 举报 → ReportActivity): without a reason nothing is sent;
 * with one the report reaches the stand-in (table reports) and the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class ReportJobTest {

    @BeforeClass
    public static void api() throws IOException {
        // Starts the shared API server once for the whole class; every test and helper here talks
        // to it.
        AppStart.server();
    }

    /** The user's page, its more sheet, 举报: the report screen. */
    static Activity openReport(String name) {
        Activity page = UserPageJobTest.openPage(name);
        page.findViewById(R.id.iv_more).performClick();
        AppStart.idle();
        Dialog sheet = AppStart.shownDialog();
        View item = AppStart.textView(sheet.getWindow().getDecorView(), "举报");
        // The matched text view sits inside a sheet row, and the row is what takes the click, so
        // climb parents until the view whose parent is the RecyclerView, which is the row itself.
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        Activity report = AppStart.next(page);
        assertTrue(report instanceof ReportActivity);
        return report;
    }

    @Test
    public void aUserIsReportedWithAReason() {
        JSONObject henry = ApiServer.get().state.addUser("Henry");
        // Grabbed before anything is sent, so afterwards the list's last entry is the report this
        // test made.
        List<JSONObject> reports = ApiServer.get().state.table(ShareEndpoints.REPORTS);
        Activity report = openReport("Henry");

        report.findViewById(R.id.report).performClick();
        AppStart.idle();
        assertEquals("请选择举报原因", SettingsJobTest.toast());
        // No report_user request reached the server: without a reason the report screen stops
        // before sending.
        assertEquals(0, ApiServer.get().received("v1/user/report_user").size());

        report.findViewById(R.id.item3).performClick();
        assertTrue(report.findViewById(R.id.item3).isSelected());
        ((EditText) report.findViewById(R.id.report_text)).setText("发广告");
        report.findViewById(R.id.report).performClick();
        assertTrue(AppStart.waitFor(report::isFinishing));
        assertEquals("举报成功，我们会尽快处理", SettingsJobTest.toast());
        JSONObject sent = reports.get(reports.size() - 1);
        assertEquals("report_user", sent.getString("kind"));
        assertEquals(henry.getLongValue("uid"), sent.getLongValue("tuid"));
        assertEquals(AppStart.storedUser().getLongValue("uid"), sent.getLongValue("uid"));
        // The third option, item3, arrives as reason 3, and the typed text arrives as content.
        assertEquals(3, sent.getIntValue("reason"));
        assertEquals("发广告", sent.getString("content"));
    }
}
