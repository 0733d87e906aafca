/*
 * Walks the short-video publish path on Robolectric, from the main screen's "+" dialog through the
 * film picker, crop and edit screens to the upload service and the server's post and VOD tables.
 * deviceVideo must run before the app queries media: it writes the clip, sets the cursor the
 * DeviceMedia provider returns, registers that provider, grants permissions and installs a player
 * listener that keeps the static player field on the newest MediaPlayer. describe and
 * ShadowMediaExtractor then tell the media shadows about that path, and they answer by path, so a
 * copied or cut file needs its own description. The DevicePlayer shadow, named in @Config, governs
 * every MediaPlayer in these tests.
 */
package cn.brivarix.live.module.shortvideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;
import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.view.TextureView;
import android.view.ViewGroup;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import cn.brivarix.live.module.shortvideo.module.edit.VideoEditActivity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import com.alibaba.fastjson2.JSONObject;

import apiserver.ApiServer;
import apiserver.ShortVideoEndpoints;
import apiserver.UiKitEndpoints;
import cn.brivarix.live.module.shortvideo.module.upload.VideoUploadService;
import cn.brivarix.live.R;
import cn.brivarix.live.module.shortvideo.module.crop.VideoCropActivity;
import cn.brivarix.live.module.shortvideo.module.film.CameraFilmActivity;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;

/** Publishing a short video: "+" → 小视频 (the daily limit, the device's videos), crop, edit and upload. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class, shadows = VideoPublishJobTest.DevicePlayer.class)
public class VideoPublishJobTest {

    @BeforeClass
    public static void api() throws IOException {
        // Starts the shared API server once, before any test launches the app.
        AppStart.server();
    }

    /** A 12-second clip on the device, listed by its media store; the app may read it. */
    static File deviceVideo() throws IOException {
        // The default of 12 000 ms is what the picker later shows as 00:00:12.
        return deviceVideo(12_000);
    }

    static File deviceVideo(int ms) throws IOException {
        // The name is fixed, so each call overwrites the same file in the app's external files
        // directory.
        File file = new File(AppStart.app().getExternalFilesDir(null), "holiday.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The media shadows answer by path, so the content here matters only where a test
            // copies or reads the file.
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        // Each call replaces the static cursor, so the provider lists exactly one video, the
        // latest one described.
        DeviceMedia.videos = new MatrixCursor(new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.WIDTH,
                MediaStore.Video.Media.HEIGHT});
        // One row: id 1, the file's path and name, the given length in ms as a long, and a
        // 720×1280 size.
        DeviceMedia.videos.addRow(new Object[]{1, file.getAbsolutePath(), "holiday.mp4", (long) ms, 720, 1280});
        ProviderInfo media = new ProviderInfo();
        media.authority = MediaStore.AUTHORITY;
        // Registering under MediaStore.AUTHORITY routes the app's media store queries to
        // DeviceMedia.
        Robolectric.buildContentProvider(DeviceMedia.class).create(media);
        // Reading device videos is granted up front, so the picker does not stop at a permission
        // request.
        shadowOf(AppStart.app()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO,
                "android.permission.FOREGROUND_SERVICE_MEDIA_PROJECTION");
        // the device's players answer a call in the wrong state with an error, as devices do
        ShadowMediaPlayer.setCreateListener((created, shadow) -> {
            // Overwritten on each creation, so after surface() or a screen start the field holds
            // the player that screen just made.
            player = created;
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        });
        describe(file.getAbsolutePath(), ms);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getAbsolutePath()),
                MediaFormat.createVideoFormat("video/avc", 720, 1280), CLIP_SAMPLES);
        return file;
    }

    /** The player the app created last. */
    static MediaPlayer player;

    /** The clip's one video track, as the device's extractor reads it. */
    static final byte[] CLIP_SAMPLES = {0, 0, 0, 1, 0x65, 1, 2, 3, 4, 5};

    /** What the device's media framework makes of a file of that length: a frame each millisecond. */
    static void describe(String path, int ms) {
        DataSource source = DataSource.toDataSource(path);
        // MediaInfo's second argument is the preparation delay; 0 makes prepare finish at once.
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(ms, 0));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
        // One small bitmap is reused for every frame time.
        Bitmap frame = Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888);
        // Frames run from 0 to ms×1000 µs inclusive, so a 12 000 ms clip gets 12 001 frames. 1000L
        // makes the product a long, which keeps it from overflowing int.
        for (long us = 0; us <= ms * 1000L; us += 1000) {
            ShadowMediaMetadataRetriever.addFrame(source, us, frame);
        }
    }

    /** The screen's video view gets its surface (the display does that; Robolectric has no TextureView). */
    static void surface(TextureView view) {
        // The listener is the one the screen installed on its view. idle then runs the work the
        // screen posts, so the player can be started before the next assert.
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        AppStart.idle();
    }

    /** The main screen's "+" → 小视频. */
    static Activity plusVideo() {
        Activity main = AppStart.launchToMain();
        main.findViewById(R.id.tab_start_living).performClick();
        // The first tab opens the entry dialog, and its video entry starts the film screen from
        // main.
        AppStart.shownDialog().findViewById(R.id.dialog_home_entry_video).performClick();
        return main;
    }

    static String toast() {
        // Same lookup as ShortVideoJobTest.toast: null when no toast exists, otherwise the text of
        // its TextView.
        return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void aDeviceVideoIsPickedCroppedEditedAndPublished() throws IOException {
        File clip = deviceVideo();
        ApiServer.get().state.values.put("video_auto_pass", true);
        Activity main = plusVideo();
        Activity film = AppStart.next(main);
        assertTrue(film instanceof CameraFilmActivity);
        RecyclerView grid = film.findViewById(cn.brivarix.live.videopublish.R.id.camera_film_recycle_view);
        // Exactly one item is expected, the single row DeviceMedia returns.
        assertTrue(AppStart.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1));
        // Idling lets the cell bind its duration text before it is looked for.
        AppStart.idle();
        assertTrue(AppStart.visibleTexts(film).contains("00:00:12"));

        // 下一步 before choosing a video is refused
        clickText(film, "下一步");
        assertEquals("请选择视频", toast());

        // The only cell is the clip listed by the cursor.
        grid.getChildAt(0).performClick();
        clickText(film, "下一步");
        // the crop screen plays the clip once its view has a surface and shows its frames
        Activity crop = AppStart.next(film);
        assertTrue(crop instanceof VideoCropActivity);
        surface(crop.findViewById(cn.brivarix.live.videopublish.R.id.video_crop_texture_view));
        RecyclerView thumbs = crop.findViewById(cn.brivarix.live.videopublish.R.id.video_crop_recycler_view);
        assertTrue(AppStart.waitFor(() -> thumbs.getAdapter().getItemCount() == 10));
        // The crop screen's player was given the device clip's path.
        assertEquals(DataSource.toDataSource(clip.getAbsolutePath()), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());

        // 确定: the whole clip is cut to the app's cache and handed to the edit screen
        crop.findViewById(cn.brivarix.live.videopublish.R.id.video_crop_iv_sure).performClick();
        Activity edit = AppStart.next(crop);
        assertTrue(edit instanceof VideoEditActivity);
        String cut = edit.getIntent().getStringExtra("ROUTE_FILE_PATH");
        // The cut holds the extractor's samples for the clip, not the file's raw bytes.
        assertArrayEquals(CLIP_SAMPLES, Files.readAllBytes(new File(cut).toPath()));
        assertEquals(12_000, edit.getIntent().getIntExtra("videoDuration", 0));
        // The cut is a new path, so its length and frames must be described before the edit
        // screen's player and retriever use it.
        describe(cut, 12_000);
        // The edit screen's TextureView is the first child of its container.
        surface((TextureView) ((ViewGroup) edit.findViewById(cn.brivarix.live.videopublish.R.id.video_edit_video_container)).getChildAt(0));
        assertEquals(DataSource.toDataSource(cut), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());

        // 发布 with a text: the cover is the cut's first frame, the upload runs as the system runs it
        ((TextView) edit.findViewById(cn.brivarix.live.videopublish.R.id.video_edit_et_comment)).setText("假期的海边");
        edit.findViewById(cn.brivarix.live.videopublish.R.id.video_edit_tv_next_step).performClick();
        // Publishing finishes the edit screen before the upload has run.
        assertTrue(edit.isFinishing());
        runUploadService();
        assertTrue(AppStart.waitFor(() -> "发布成功!".equals(toast())));
        JSONObject post = null;
        // The loop keeps the last post whose content matches, so if several match, the one
        // furthest down the list is checked.
        for (JSONObject p : ApiServer.get().state.table(UiKitEndpoints.POSTS)) {
            post = "假期的海边".equals(p.getString("content")) ? p : post;
        }
        assertNotNull(post);
        // the VOD store holds the cut, the post its cover in the image store
        assertArrayEquals(CLIP_SAMPLES, (byte[]) ApiServer.get().state.values.get("vod/" + post.getString("vid")));
        assertTrue(post.getString("coverUrl").startsWith(ApiServer.get().baseUrl()));

        // and the video tab lists it
        ShortVideoJobTest.videoTab(main, "假期的海边");
    }

    @Test
    public void aClipOfSixtyOneSecondsIsNotCut() throws IOException {
        File clip = deviceVideo(61_000);
        // Starts the crop screen directly with the 61-second clip, skipping the picker.
        Activity crop = AppStart.start(new Intent(AppStart.app(), VideoCropActivity.class).putExtra("ROUTE_FILE_PATH", clip.getAbsolutePath()));
        surface(crop.findViewById(cn.brivarix.live.videopublish.R.id.video_crop_texture_view));
        crop.findViewById(cn.brivarix.live.videopublish.R.id.video_crop_iv_sure).performClick();
        assertEquals("小视频最大支持60秒", toast());
        // No dialog of any kind has been shown, only the toast.
        assertTrue(ShadowDialog.getLatestDialog() == null);
    }

    @Test
    public void aVideoWithoutAFirstFrameIsNotPublished() throws IOException {
        File clip = deviceVideo();
        // The copy has a new path that describe() never saw, so the retriever has no frame for it.
        File unreadable = new File(clip.getParentFile(), "dark.mp4");
        Files.copy(clip.toPath(), unreadable.toPath());
        AppStart.launchToMain();
        Activity edit = AppStart.start(new Intent(AppStart.app(), VideoEditActivity.class)
                .putExtra("ROUTE_FILE_PATH", unreadable.getAbsolutePath()).putExtra("videoDuration", 12_000));
        edit.findViewById(cn.brivarix.live.videopublish.R.id.video_edit_tv_next_step).performClick();
        assertEquals("获取默认封面失败!请重试", toast());
        assertTrue(!edit.isFinishing());
        // Neither an upload task nor a request for upload parameters may follow a missing cover.
        assertTrue(!VideoUploadService.hasUploadTask());
        assertTrue(ApiServer.get().received("v1/post/video/get_upload_params").isEmpty());
    }

    @Test
    public void theEditPreviewIsSilentWhileTheUserIsInAnotherApp() throws IOException {
        File clip = deviceVideo();
        Activity edit = AppStart.start(new Intent(AppStart.app(), VideoEditActivity.class)
                .putExtra("ROUTE_FILE_PATH", clip.getAbsolutePath()).putExtra("videoDuration", 12_000));
        surface((TextureView) ((ViewGroup) edit.findViewById(cn.brivarix.live.videopublish.R.id.video_edit_video_container)).getChildAt(0));
        assertTrue(player.isPlaying());
        // The same player instance is checked through background and resume, so the edit screen
        // must pause and restart it rather than make a new one.
        AppStart.background(edit);
        assertTrue(!player.isPlaying());
        AppStart.resume(edit);
        assertTrue(player.isPlaying());
    }

    @Test
    public void theDailyLimitKeepsTheFilmScreenShut() {
        // A limit of 0 refuses the very first video of the day.
        ApiServer.get().state.values.put(ShortVideoEndpoints.DAILY_VIDEO_LIMIT, 0);
        try {
            Activity main = plusVideo();
            assertTrue(AppStart.waitFor(() -> "今天发布的小视频已达上限(0个)".equals(toast())));
            // No activity is queued after the dialog, so the film screen was never started.
            assertEquals(null, shadowOf(AppStart.app()).getNextStartedActivity());
        } finally {
            // Removing the key in finally keeps a failed assert from leaving the limit on for
            // later tests in the class.
            ApiServer.get().state.values.remove(ShortVideoEndpoints.DAILY_VIDEO_LIMIT);
        }
    }

    /** The upload service the app asked for, created and started as the system does. */
    static void runUploadService() {
        Intent start;
        do {
            // Started services are taken from the queue one at a time and the others are
            // discarded. If the upload intent was never queued, start becomes null and the loop
            // throws.
            start = shadowOf(AppStart.app()).getNextStartedService();
        } while (!VideoUploadService.class.getName().equals(start.getComponent().getClassName()));
        // create() then startCommand runs the service as the system would, with flags 0 and start
        // id 1.
        Robolectric.buildService(VideoUploadService.class, start).create().startCommand(0, 1);
    }

    /** The device's media store: the videos on the device. */
    public static class DeviceMedia extends ContentProvider {
        /**
         * Set by deviceVideo. Every query returns this one cursor whatever its uri, projection or
         * selection.
         */
        static MatrixCursor videos;

        /**
         * The provider only answers queries; inserts, deletes and updates change nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return videos; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    static void clickText(Activity activity, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        // The text is the assertion message, so a missing view fails with the text that was looked
        // for.
        assertNotNull(text, found.isEmpty() ? null : found.get(0));
        found.get(0).performClick();
    }

    /**
     * The device's player where Robolectric's differs: start() before a source is refused (the
     * player is left in its error state; the one error it reports leads here only to calls a
     * device drops), and a source may be set after such an error.
     */
    @Implements(MediaPlayer.class)
    public static class DevicePlayer extends ShadowMediaPlayer {
        @Implementation
        @Override
        protected void start() {
            // With no source, start moves to ERROR and skips the base shadow, so no playback
            // begins.
            if (getDataSource() == null) {
                setState(State.ERROR);
                return;
            }
            super.start();
        }

        @Override
        public void setDataSource(DataSource source) throws IOException {
            // A player left in ERROR is put back to IDLE first, so the base shadow accepts the new
            // source instead of treating the call as one in a wrong state.
            if (getState() == State.ERROR) {
                setState(State.IDLE);
            }
            super.setDataSource(source);
        }
    }
}
