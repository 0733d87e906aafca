package com.evvovo.brivarix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.MediaPlayer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson2.JSONObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import apiserver.ApiServer;
import cn.brivarix.live.R;
import cn.brivarix.live.module.teenager.TeenagerModeJobTest;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;
import cn.brivarix.live.util.MD5Utils;
import cn.brivarix.live.util.SPConfigUtil;

/** The plain video player, as teenager mode's video list opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class NormalVideoPlayJobTest {

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    @After
    public void zone() {
        TimeZone.setDefault(TeenagerModeJobTest.ZONE);
    }

    @Test
    public void aTeenagerModeVideoPlaysAndOneWithoutALinkIsRefused() {
        // the stand-in's VOD store serves the clip (5 s); the second listed video has no link
        String url = ApiServer.get().baseUrl() + "vod/young1";
        ApiServer.get().state.values.put("vod/young1", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        ApiServer.get().state.table("young_videos").add(new JSONObject().fluentPut("coverUrl", "c1.png").fluentPut("videoUrl", url));
        ApiServer.get().state.table("young_videos").add(new JSONObject().fluentPut("coverUrl", "c2.png").fluentPut("videoUrl", ""));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(mp));
        // teenager mode is on: the main screen opens its video list (by day: at night the password page comes on top)
        TeenagerModeJobTest.localHour(12);
        SPConfigUtil.save("SP_TEENAGER_MODE_PWD", MD5Utils.getStringMD5("2580"));
        Activity list = AppStart.next(AppStart.launchToMain());
        RecyclerView videos = list.findViewById(R.id.rv_list);
        assertTrue(AppStart.waitFor(() -> videos.getChildCount() == 2));

        videos.getChildAt(0).performClick();
        Activity player = AppStart.next(list);
        assertTrue(player instanceof NormalVideoPlayActivity);
        assertTrue(AppStart.waitFor(() -> players.stream().anyMatch(MediaPlayer::isPlaying)));
        player.findViewById(R.id.iv_close).performClick();
        assertTrue(player.isFinishing());

        videos.getChildAt(1).performClick();
        Activity refused = AppStart.next(list);
        assertTrue(refused.isFinishing());
        assertEquals("播放失败，视频链接为空", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertFalse(list.isFinishing());
    }
}
