/*
 * Checks that tapping a listed short video while the device reports cellular transport opens the
 * player screen with a confirmation dialog and no playing player, and that the dialog's 暂停播放
 * option finishes that screen. The post, the video tab and the network switch all come from
 * ShortVideoJobTest's package-visible helpers, so changes there change this flow too.
 */
package cn.brivarix.live.module.shortvideo;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.net.NetworkCapabilities;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cn.brivarix.live.R;
import cn.brivarix.live.module.shortvideo.play.VideoPlayActivity;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;

/** On mobile data the short-video player asks before it plays (its own JVM: the flow answer is kept app-wide). */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class MobileDataPlayTest {

    @BeforeClass
    public static void api() throws IOException {
        // Starts the shared API server once for the class, before any test reads its state or
        // launches the app.
        AppStart.server();
    }

    @Test
    public void onMobileDataNothingPlaysUntilAskedAndPausingCloses() {
        ShortVideoJobTest.video("Cora", "山间小路");
        List<MediaPlayer> players = new ArrayList<>();
        // Collecting every created MediaPlayer lets the asserts check that none is playing,
        // whichever instance the player screen made.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(mp));
        Activity main = ShortVideoJobTest.videoTab("山间小路");
        // This has to come after videoTab, which sets Wi-Fi on each call and would otherwise
        // replace the cellular capabilities.
        ShortVideoJobTest.network(NetworkCapabilities.TRANSPORT_CELLULAR);
        main.findViewById(R.id.item_video_backg_id).performClick();
        Activity player = AppStart.next(main);
        assertTrue(player instanceof VideoPlayActivity);
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() != null));
        Dialog ask = AppStart.shownDialog();
        assertTrue(AppStart.visibleTexts(ask.getWindow().getDecorView()).contains("移动网络观看将消耗流量，是否继续播放"));
        assertTrue(players.stream().noneMatch(MediaPlayer::isPlaying));

        ArrayList<View> pause = new ArrayList<>();
        ask.getWindow().getDecorView().findViewsWithText(pause, "暂停播放", View.FIND_VIEWS_WITH_TEXT);
        // get(0) throws if no view carries the text, so a renamed button fails here rather than at
        // the finishing check.
        pause.get(0).performClick();
        assertTrue(player.isFinishing());
        assertTrue(players.stream().noneMatch(MediaPlayer::isPlaying));
    }
}
