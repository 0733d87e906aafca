/*
 * Displays one image, given as the "url" extra, full screen in a zoomable PhotoView and lets the
 * user save it. The loader callback keeps the full-size bitmap in sourceBitmap and shows a copy
 * shrunk to the screen when the image is larger. Tapping the photo closes the screen. A long press
 * opens an option dialog, and its choice requests the media-image permission. Once the permission
 * is granted, sourceBitmap is written to storage on an IO thread and the outcome is reported on
 * the main thread.
 */
package cn.brivarix.live.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.SuperActivity;
import cn.brivarix.live.imageloader.ImageLoadCallback;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.rx.ErrorHandlerObserver;
import cn.brivarix.live.ui.dialog.OptionDialog;
import cn.brivarix.live.util.FileUtil;
import cn.brivarix.live.util.PermissionTipManager;
import cn.brivarix.live.util.ToastUtils;

import com.github.chrisbanes.photoview.PhotoView;

import io.reactivex.ObservableSource;
import io.reactivex.Observable;

import io.reactivex.functions.Function;

public class ImageScanActivity extends SuperActivity {

    /**
     * The click handler closes the screen only while this value is nonzero.
     */
    private int imageStatus = 0;
    private PhotoView mIvImage;
    private ProgressBar loading;
    private OptionDialog mDialog;

    // scales the bitmap down to fit inside width x height, keeping its aspect ratio
    private Bitmap createResizedBitmap(Bitmap input, int width, int height) {
        int bmpWidth = input.getWidth();
        int bmpHeight = input.getHeight();
        float rate = bmpWidth * 1.0f / width;
        float heightRate = bmpHeight * 1.0f / height;
        int newWidth, newHeight;
        // The axis that overflows more sets the scale. For a 1080x1920 screen, a 2000x1000 bitmap
        // gives rates 1.85 and 0.52, so width becomes 1080 and height 1080*1000/2000 = 540. A
        // 1000x3000 bitmap gives 0.93 and 1.56, so height becomes 1920 and width 640. Integer
        // division rounds the derived side down.
        if (rate > heightRate) {
            newWidth = width;
            newHeight = (newWidth * bmpHeight) / bmpWidth;
        } else {
            newHeight = height;
            newWidth = (newHeight * bmpWidth) / bmpHeight;
        }
        return Bitmap.createScaledBitmap(input, newWidth, newHeight, true);
    }

    public static Intent getStartIntent(Context context, String imagePath) {
        Intent intent = new Intent(context, ImageScanActivity.class);
        intent.putExtra("url", imagePath);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_activity_image_scan);
        mIvImage = (PhotoView) findViewById(R.id.iv_image);
        loading = (ProgressBar) findViewById(R.id.loading);

        initExtra();
        initListener();
    }

    /**
     * The unscaled bitmap from the loader. Saving uses it rather than the displayed copy, and it
     * stays null until a load succeeds.
     */
    private Bitmap sourceBitmap;

    private void initExtra() {
        final String url = getIntent().getStringExtra("url");
        // With no url nothing is loaded and the tap and long-press listeners below are not
        // installed, though the view's own listeners from initListener still are.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoader.get().loadImage(url, new ImageLoadCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                if (bitmap == null) {
                    ToastUtils.showShort(mContext.getString(R.string.brivarix_loading_pic_error));
                    return;
                }
                // Screen size is read when the image arrives. Resizing happens only if either side
                // exceeds the screen, so smaller images are shown as they are.
                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                int screenHeight = getResources().getDisplayMetrics().heightPixels;
                sourceBitmap = bitmap;
                if (bitmap.getHeight() > screenHeight || bitmap.getWidth() > screenWidth) {
                    mIvImage.setImageBitmap(createResizedBitmap(bitmap, screenWidth, screenHeight));
                } else {
                    mIvImage.setImageBitmap(bitmap);
                }
                // The spinner is hidden only on success. On a failure or a null bitmap it stays
                // visible behind the toast.
                loading.setVisibility(View.GONE);
            }

            @Override
            public void onFailure() {
                ToastUtils.showShort(mContext.getString(R.string.brivarix_loading_pic_error));
            }
        });
        // A tap on the photo, caught through PhotoView's attacher, closes the screen.
        mIvImage.getAttacher().setOnPhotoTapListener(new com.github.chrisbanes.photoview.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                finish();
            }
        });
        mIvImage.getAttacher().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // This listener shows the dialog even before the image has loaded, in which case
                // saveImageToLocal does nothing because sourceBitmap is still null. Returning
                // false leaves the event unconsumed.
                String[] items = new String[]{"保存图片到本地"};
                showOptionDialog(items);
                return false;
            }
        });
    }

    private void initListener() {
        mIvImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageStatus != 0) {
                    finish();
                }
            }
        });
        mIvImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Here the dialog is offered only once a bitmap exists, and returning true
                // consumes the long press.
                if (sourceBitmap != null) {
                    String[] items = new String[]{"保存图片到本地"};
                    showOptionDialog(items);
                }
                return true;
            }
        });
    }

    private void saveBitmap(Bitmap bitmap) {

        // Saving runs on the IO scheduler and the toast on the main thread. Errors thrown while
        // saving go to ErrorHandlerObserver's error handling instead of onNext.
        Observable.just(bitmap)
                .flatMap(new Function<Bitmap, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(Bitmap bitmap) throws Exception {
                        String path = FileUtil.saveBitmap(ImageScanActivity.this, bitmap);
                        return Observable.just(path);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlerObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        // An empty path from FileUtil counts as a failed save.
                        if (TextUtils.isEmpty(s)) {
                            ToastUtils.showShort(R.string.brivarix_fail_try_later);
                        } else {
                            ToastUtils.showShort(getString(R.string.brivarix_act_bitmap_saved));
                        }
                    }
                });
    }

    private void saveImageToLocal() {
        if (sourceBitmap != null) {
            saveBitmap(sourceBitmap);
        }
    }

    private void showOptionDialog(String[] items) {
        // One dialog is created on first use and reused after that, and its items and listener are
        // replaced on each call.
        if (mDialog == null) {
            mDialog = new OptionDialog(mContext);
        }
        mDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int index) {
                // Any item triggers the save, since only one item is ever passed. The dialog is
                // dismissed before the permission request, which uses request code 273. If the
                // permission is denied, nothing is saved.
                mDialog.dismiss();
                PermissionTipManager.applyPermissions(ImageScanActivity.this, new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                        273, "保存图片",
                        new permission.PermissionCallback() {
                            @Override
                            public void onApplyPermissionSuccess(int requestCode) {
                                saveImageToLocal();
                            }

                            @Override
                            public void onApplyPermissionFailed(int requestCode, String[] deniedPermissions) {

                            }
                        });
            }
        });
        // Showing is skipped when the dialog is already visible or the activity is finishing, so
        // no dialog is attached to a window that is going away.
        if (!mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
    }

}
