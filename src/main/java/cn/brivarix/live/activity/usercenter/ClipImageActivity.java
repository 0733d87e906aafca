package cn.brivarix.live.activity.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.BaseTitleOnClickActivity;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ApplyImageResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.manager.UploadImageManager;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.InputStream;

/**
 * 裁剪头像：显示所选图片（文件路径或 content:// 地址），取中间的正方形，上传后把
 * ApplyImageResp 放在 EXTRA_IMGBEAN_OUT 里返回
 */
public class ClipImageActivity extends BaseTitleOnClickActivity {

    /**
     * The same key is written by getStartIntent and read back in onCreate.
     */
    private static final String EXTRA_IMG_PATH = "EXTRA_IMG_PATH";
    /** 裁剪结果的边长 */
    private static final int CLIP_SIZE = 640;

    private ImageView mClipImageView;
    private Bitmap mSource;
    /**
     * It is not reset on success, because the activity finishes then.
     */
    private boolean mUploading;

    public static Intent getStartIntent(Context context, String imgPath) {
        Intent intent = new Intent(context, ClipImageActivity.class);
        intent.putExtra(EXTRA_IMG_PATH, imgPath);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainContent(R.layout.brivarix_activity_clip_image);
        setMainTitle(R.string.brivarix_activity_clip_text);
        mClipImageView = findViewById(R.id.clip_image_view);
        setClickListener(R.id.clip);
        mSource = decode(getIntent().getStringExtra(EXTRA_IMG_PATH));
        if (mSource == null) {
            ToastUtils.showShort(R.string.brivarix_error_img_path_exception);
            finish();
            // The return after finish keeps setImageBitmap from running with a null bitmap.
            return;
        }
        mClipImageView.setImageBitmap(mSource);
    }

    private Bitmap decode(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // Addresses with these schemes go through the ContentResolver, and any other string is
        // decoded as a plain file path. Both an exception while opening and data that cannot be
        // decoded give null, and onCreate handles both the same way.
        if (path.startsWith("content:") || path.startsWith("file:")) {
            try (InputStream in = getContentResolver().openInputStream(Uri.parse(path))) {
                return BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                return null;
            }
        }
        return BitmapFactory.decodeFile(path);
    }

    /** The centred square of the picture, at CLIP_SIZE (or smaller for a small picture). */
    private Bitmap clip() {
        // Example: a 1080x1920 picture gives side 1080 at offset (0, 420) and is scaled down to
        // 640x640; a 500x300 picture gives side 300 at offset (100, 0) and stays 300x300.
        int side = Math.min(mSource.getWidth(), mSource.getHeight());
        Bitmap square = Bitmap.createBitmap(mSource, (mSource.getWidth() - side) / 2, (mSource.getHeight() - side) / 2, side, side);
        return side > CLIP_SIZE ? Bitmap.createScaledBitmap(square, CLIP_SIZE, CLIP_SIZE, true) : square;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.clip && !mUploading && mSource != null) {
            mUploading = true;
            // The crop is made before the first request, so both callbacks upload that same
            // bitmap.
            final Bitmap clipped = clip();
            NetWorkWarpper.applyImageUpload(new HttpHandler<ApplyImageResp>() {
                @Override
                public void onSuccess(ServerTip tip, final ApplyImageResp resp) {
                    UploadImageManager.uploadImageBitmap(clipped, resp, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                            // The result and finish are posted to the UI thread; the upload
                            // callback is not assumed to run there.
                            runOnUiThread(() -> {
                                Intent data = new Intent();
                                // The caller reads the ApplyImageResp from the first request under
                                // this key, not the upload's own result.
                                data.putExtra("EXTRA_IMGBEAN_OUT", resp);
                                setResult(Activity.RESULT_OK, data);
                                finish();
                            });
                        }

                        @Override
                        public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                            runOnUiThread(() -> {
                                // Clearing the flag lets the user tap again to retry the whole
                                // two-step upload.
                                mUploading = false;
                                ToastUtils.showShort(R.string.brivarix_paramer_error);
                            });
                        }
                    });
                }

                @Override
                public void onFailure(ServerTip tip) {
                    // HttpHandler's default failure handling runs first, then the button is
                    // re-enabled.
                    super.onFailure(tip);
                    mUploading = false;
                }
            });
        }
    }
}
