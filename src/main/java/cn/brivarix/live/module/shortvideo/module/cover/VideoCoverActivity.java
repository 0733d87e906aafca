/*
 * Lets the user pick a cover frame for a video and returns it as a JPEG file path. onPostCreate
 * reads the video path extra and sets up a horizontal thumbnail list and a preview image. A bitmap
 * given to onCoverClick(Bitmap) is kept and previewed, and onCoverClick(View) writes it to the
 * image cache and finishes with its path.
 */
package cn.brivarix.live.module.shortvideo.module.cover;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.module.imageupload.ImageUploadContract;
import cn.brivarix.live.module.shortvideo.interfaces.IThumbFetcher;
import cn.brivarix.live.ui.activity.BaseActivity;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.FileUtil;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.videopublish.R;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class VideoCoverActivity extends BaseActivity implements VideoCoverThumbAdapter.OnCoverClickListener, ImageUploadContract.IView {

    private RecyclerView mRecycleCovers;
    private ImageView mIvCover;
    private IThumbFetcher mThumbFetcher;
    /**
     * Last bitmap handed in by onCoverClick(Bitmap); it stays null until then, which makes
     * onCoverClick(View) refuse to save.
     */
    private Bitmap mSelectBitmap;

    /**
     * Reads the path passed by intentStart; an absent or empty value only raises a debug toast and
     * the screen stays open.
     */
    private void initExtras() {
        String routeFilePath = getIntent().getStringExtra("ROUTE_FILE_PATH");
        if (TextUtils.isEmpty(routeFilePath)) {
            ToastUtils.showDebug("获取地址失败");
            return;
        }
    }

    private void initViews() {

        mIvCover = findViewById(R.id.select_cover_iv_cover);
        mRecycleCovers = findViewById(R.id.select_cover_recycle_covers);
        mRecycleCovers.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

    }

    /**
     * Opens this screen for a result with request code 102; the caller receives the saved cover
     * path as the "coverPath" extra.
     */
    public static void intentStart(Activity context, String videoUrl) {
        Intent intent = new Intent(context, VideoCoverActivity.class);
        intent.putExtra("ROUTE_FILE_PATH", videoUrl);
        AppUtils.startActivityForResult(context, intent, 102);
    }


    /**
     * Always reports RESULT_OK and finishes, even for a null path, so callers must check coverPath
     * for null rather than the result code.
     */
    private void setResult(String coverUri) {
        Intent intent = new Intent();
        intent.putExtra("coverPath", coverUri);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 关闭点击事件
     *
     * @param view
     */
    public void onCancelClick(View view) {
        finish();
    }

    /**
     * 发布点击事件
     *
     * @param view
     */
    public void onCoverClick(View view) {
        if (mSelectBitmap == null) {
            ToastUtils.showShort("请选择封面!");
            return;
        }
        try {
            // A fixed file name, so each save overwrites the previous cover in the image cache.
            String coverPath = FileUtil.getImageCachePath("image_temp.jpg");
            FileOutputStream out = new FileOutputStream(coverPath);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Compresses at JPEG quality 80 into memory first, then writes the bytes to the file
            // in one call.
            mSelectBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            out.write(bos.toByteArray());
            out.flush();
            out.close();
            setResult(coverPath);
            return;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after a write error: the screen still finishes, with a null path.
        setResult(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_cover);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initExtras();
        initViews();
    }

    @Override
    public void onCoverClick(Bitmap bitmap) {
        mSelectBitmap = bitmap;
        mIvCover.setImageBitmap(bitmap);
    }

    @Override
    public void onImageUploadSuccess(String imgUrl) {
        System.out.println("");
    }

    @Override
    public void onImageUploadFailed(String message) {

    }

    @Override
    public void onImageUploadProgress(int progress) {

    }
}
