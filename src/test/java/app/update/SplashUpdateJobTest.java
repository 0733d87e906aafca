package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.List;

import apiserver.ApiServer;
import apiserver.StartEndpoints;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.manager.UpdateCheckJobTest;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;
import cn.brivarix.live.ui.dialog.UpdateDialog;
import cn.brivarix.live.R;

/**
 * The splash screen's update check (UpdateChecker, on when the global configuration's yuntuUpdate
 * is): the update server's answer (signed request, the stand-in's newest build) shows UpdateDialog,
 * whose button opens the APK; a forced update has no cancel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class SplashUpdateJobTest {

    @BeforeClass
    public static void api() throws IOException {
        // the operators turned the update server's check on before the app starts
        AppStart.server().state.values.put(StartEndpoints.GLOBAL_CONF, JSONObject.of("yuntuUpdate", true));
    }

    private static Dialog splashUpdate() {
        assertTrue(AppStart.waitFor(() -> ConfigFromServer.get().yuntuUpdate));
        int asked = ApiServer.get().received("conf/check_update.json").size();
        AppStart.launch();
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() instanceof UpdateDialog));
        assertTrue(ApiServer.get().received("conf/check_update.json").size() > asked);
        return AppStart.shownDialog();
    }

    @Test
    public void aNewerBuildIsOfferedOnTheSplash() {
        String url = UpdateCheckJobTest.offer(5, 1);
        Dialog dialog = splashUpdate();
        List<String> texts = AppStart.visibleTexts(dialog.getWindow().getDecorView());
        assertTrue(texts.containsAll(List.of("升级提示", "修复了已知问题", "下次再说", "马上更新")));

        dialog.findViewById(R.id.tv_unbind_ok).performClick();
        AppStart.idle();
        Intent view = shadowOf(AppStart.app()).getNextStartedActivity();
        while (view != null && !Intent.ACTION_VIEW.equals(view.getAction())) {
            view = shadowOf(AppStart.app()).getNextStartedActivity();
        }
        assertEquals(url, view.getDataString());
    }

    @Test
    public void aForcedUpdateHasNoCancel() {
        UpdateCheckJobTest.offer(6, 3);
        Dialog dialog = splashUpdate();
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_unbind_cancel).getVisibility());
    }
}
