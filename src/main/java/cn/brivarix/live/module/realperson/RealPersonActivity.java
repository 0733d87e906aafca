/*
 * Full-screen capture screen that puts a camera fragment and a RealPersonFragment overlay in the
 * same container. The overlay's take button triggers the camera, and the captured bitmap is
 * uploaded as a jpg. On success the resulting URL goes back to the caller under DATA_URL with
 * RESULT_OK and the screen finishes. On upload failure it shows a toast and stays open.
 */
package cn.brivarix.live.module.realperson;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.SuperActivity;
import cn.brivarix.live.manager.UploadImageManager;
import cn.brivarix.live.ui.fragment.CameraFragment;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.ToastUtils;

public class RealPersonActivity extends SuperActivity {

    /**
     * Intent extra key under which the uploaded image URL is returned to the caller.
     */
    public static final String DATA_URL = "data_url";

    private CameraFragment mCameraFragment;
    private RealPersonFragment mRealPersonFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        fullScreen();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fl_container);
        mCameraFragment = new CameraFragment();
        mRealPersonFragment = new RealPersonFragment();
        // replace clears the container and adds the camera first. The following add stacks the
        // overlay after it, so the overlay's buttons sit above the camera preview.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, mCameraFragment).commitAllowingStateLoss();
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, mRealPersonFragment).commitAllowingStateLoss();
        mRealPersonFragment.setOnTakeClickListener(new RealPersonFragment.OnTakeClickListener() {
            @Override
            public void takePhoto() {
                mCameraFragment.takePhoto();
            }
        });
        mCameraFragment.setOnTakePhotoListener(new CameraFragment.OnTakePhotoListener() {
            @Override
            public void bitmapPhoto(Bitmap bitmap) {
                // The progress dialog stays up until the upload callback dismisses it, in either
                // fail or success.
                showProgressDialog();
                UploadImageManager.applyAnduploadOssBitmap("jpg", bitmap, new UploadImageManager.UploadImageCallBack() {
                    @Override
                    public void fail(int code) {
                        ToastUtils.showShort("图片上传失败!");
                        dismissProgressDialog();
                    }

                    @Override
                    public void success(String ossUrl) {
                        LogUtils.e("applyAnduploadOssBitmap", ossUrl);
                        dismissProgressDialog();
                        Intent intent = new Intent();
                        intent.putExtra(DATA_URL, ossUrl);
                        RealPersonActivity.this.setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });
            }
        });
    }
}
