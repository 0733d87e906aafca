/*
 * Opens the live's more panel, checks three of its entries, then taps the mirror entry twice,
 * reading the stored SP_STATE_FRONT_CAMERA_MIRROR flag after each tap.
 */
package cn.brivarix.live.module.live.push.moreoperation;

import android.app.Dialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Arrays;

import cn.brivarix.live.module.live.push.HostLive;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.util.SPConfigUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * While live: the "more" panel offers the live's functions; 镜像 mirrors the front camera (the
 * choice is stored) and a second tap within 5 s changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class HostMoreOperationJobTest {

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    @Test
    public void theMorePanelMirrorsTheCameraOnceEveryFiveSeconds() {
        HostLive host = new HostLive("Ivy");
        Dialog more = host.more();
        assertTrue(AppStart.visibleTexts(more.getWindow().getDecorView()).containsAll(Arrays.asList("美颜", "欢迎语", "红包")));
        // The flag may start either way, so the checks compare against its inverse rather than a
        // fixed value.
        boolean before = SPConfigUtil.loadBoolean("SP_STATE_FRONT_CAMERA_MIRROR", false);
        host.tap(more, "镜像");
        assertEquals(!before, SPConfigUtil.loadBoolean("SP_STATE_FRONT_CAMERA_MIRROR", false));
        // The second tap finds the entry by the label it shows after the first tap and comes well
        // within 5 s, so the flag keeps the first tap's value.
        host.tap(more, "镜像：开");
        assertEquals(!before, SPConfigUtil.loadBoolean("SP_STATE_FRONT_CAMERA_MIRROR", false));
    }
}
