/*
 * Walks a fresh launch through the privacy dialog and phone login to the area code list. It then
 * checks a BaseTitleActivity screen: the title shown above the screen's own list, and a back arrow
 * that closes only that screen. It runs under NewProcessApplication, so the flow starts from
 * launch rather than from a stored session.
 */
package cn.brivarix.live.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvovo.brivarix.activity.PhoneCodeLoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.List;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.AreaCodeActivity;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.NewProcessApplication;

/**
 * A screen built on BaseTitleActivity, reached as a user reaches it: first run → login screen →
 * phone login → the area code: the base's title bar over the screen's own content, and its back
 * arrow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NewProcessApplication.class)
public class BaseTitleActivityTest {

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    @Test
    public void theAreaCodeScreenHasTheTitleBarOverItsListAndGoesBack() {
        // The first screen after launch is the login screen, with the privacy dialog shown over
        // it.
        Activity login = AppStart.next(AppStart.launch());
        // These ids come from another module's R class, not from this app's R.
        AppStart.shownDialog().findViewById(com.evvovo.brivarix.xiaoailive.R.id.agree_privacy).performClick();
        AppStart.idle();
        login.findViewById(com.evvovo.brivarix.xiaoailive.R.id.iv_login_phone).performClick();
        Activity phone = AppStart.next(login);
        assertTrue(phone instanceof PhoneCodeLoginActivity);

        phone.findViewById(R.id.tv_area_code).performClick();
        Activity areas = AppStart.next(phone);

        assertTrue(areas instanceof AreaCodeActivity);
        // The title text set by the area code screen appears in the base class's title view.
        assertEquals("选择国家和地区", ((TextView) areas.findViewById(R.id.tv_base_title)).getText().toString());
        // the screen's content sits in the base's root, under the title bar
        assertTrue(AppStart.waitFor(() -> ((RecyclerView) areas.findViewById(R.id.rv_code)).getAdapter().getItemCount() > 0));
        List<String> texts = AppStart.visibleTexts(areas);
        // The title has to be the first visible text, which shows the bar is laid out above the
        // list content.
        assertEquals(texts.toString(), "选择国家和地区", texts.get(0));
        assertTrue(texts.toString(), texts.containsAll(List.of("中国大陆", "86", "美国")));

        areas.findViewById(R.id.tv_base_back).performClick();
        assertTrue(areas.isFinishing());
        // Back finishes only the area code screen; the phone login screen under it stays open.
        assertFalse(phone.isFinishing());
    }
}
