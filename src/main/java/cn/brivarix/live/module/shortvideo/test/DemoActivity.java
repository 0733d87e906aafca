/*
 * Test screen whose click handlers open the short-video screens with fixed sample inputs. It opens
 * the cover picker on a local file, the editor on a project file, the camera recorder, the image
 * upload test screen and the player route. onCreate must run first because it initialises ARouter,
 * which onPlayVideo needs to navigate.
 */
package cn.brivarix.live.module.shortvideo.test;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import cn.brivarix.live.bean.video.VideoPlayExtraParam;
import cn.brivarix.live.module.shortvideo.module.cover.VideoCoverActivity;
import cn.brivarix.live.module.shortvideo.module.edit.VideoEditActivity;
import cn.brivarix.live.module.shortvideo.module.film.CameraFilmActivity;
import cn.brivarix.live.videopublish.R;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

public class DemoActivity extends Activity {

    private static final String VIDEO_URL = "http://player.alicdn.com/video/aliyunmedia.mp4";
    private static final String VIDEO_ID = "4bb07a9c8d1a498683ebddfcd4eebdc9";
    /**
     * Fixed device path that is handed straight to the cover screen; nothing here checks that the
     * file exists.
     */
    private static final String VIDEO_LOCAL = "/storage/emulated/0/ksy_sv_compose_test/1508727296084.mp4";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // Debug mode is switched on before init so that it applies from the first route onward.
        ARouter.openDebug();
        ARouter.init(getApplication());
    }

    public void onVideoPublish(View view) {
    }

    /**
     * 点击图片选择封面缩略图
     */
    public void onSelectCover(View view) {
        // Every public method here that takes a View is a click handler, and the View argument is
        // never read.
        VideoCoverActivity.intentStart(this, VIDEO_LOCAL);
    }

    public void onCropVideo(View view) {
    }

    public void onEditVideo(View view) {
        // Uri.parse on a bare path yields a Uri with no scheme, and the editor receives it as it
        // is.
        VideoEditActivity.intentStart(this, Uri.parse("/data/data/cn.brivarix.live.module.shortvideo/files/project_json/20171113T111317.455+0800/project.json"));
    }

    /**
     * 选择照相视频发布视频
     */
    public void onLocalVideo(View view) {
        CameraFilmActivity.intentStart(this);
    }

    /**
     * 图片上传
     */
    public void onImageUpload(View view) {
        ImageUploadActivity.intentStart(this);
    }

    public void onPublishComplete(View view) {
    }

    /**
     * 打开视频播放页
     */
    public void onPlayVideo(View view) {
        // The player is sent an empty bean list under the ROUTE_EXTRA_ARRAYS key.
        VideoPlayExtraParam playExtraParam = new VideoPlayExtraParam();
        playExtraParam.setBeans(new ArrayList<>());
        ARouter.getInstance()
               .build("/video/play")
               .withParcelable("ROUTE_EXTRA_ARRAYS", playExtraParam)
               .navigation();
    }
}
