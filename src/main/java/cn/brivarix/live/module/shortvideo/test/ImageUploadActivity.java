/*
 * Test screen that starts a background upload of a fixed image and video with a fixed comment,
 * then closes itself with an exit animation.
 */
package cn.brivarix.live.module.shortvideo.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.brivarix.live.module.imageupload.ImageUploadPresenter;
import cn.brivarix.live.module.shortvideo.module.upload.VideoUploadService;
import cn.brivarix.live.module.upload.bean.UploadParam;
import cn.brivarix.live.ui.activity.BaseActivity;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.videopublish.R;

public class ImageUploadActivity extends BaseActivity {

    private ImageUploadPresenter mImageUploadPresenter;

    private String imagePath = "/sdcard/upload_image.jpg";
    private String videoPath = "/storage/emulated/0/Android/data/com.evvovo.brivarix/cache/export/export.mp4";


    public static void intentStart(Context context) {
        Intent videoPlay = new Intent(context, ImageUploadActivity.class);
        // Starts the screen through AppUtils.launchApp instead of calling startActivity directly.
        AppUtils.launchApp(context, videoPlay);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_upload);
    }

    public void onUploadClick(View view) {

        // Both paths are fixed strings, and nothing here checks that the files exist.
        UploadParam param = new UploadParam();
        param.setImagePath(imagePath);
        param.setVideoPath(videoPath);
        param.setComment("哈哈哈哈哈");
        // mContext comes from BaseActivity. The upload itself is left to VideoUploadService, and
        // this screen finishes right after handing it off.
        VideoUploadService.uploadStart(mContext, param);
        finish();
        // Called right after finish so the exit animation replaces the default transition; 0 means
        // no enter animation for the screen underneath.
        overridePendingTransition(0, R.anim.activity_video_edit_exit);

    }
}
