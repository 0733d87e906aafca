/*
 * Gets an image for a host Activity or Fragment, either from the camera or from the system photo
 * picker, and can send it through ClipImageActivity for cropping before reporting it to an
 * OnPhotoUpdateImpl listener. onSelectItem chooses the source and whether to crop. It sets
 * gotoClip, which the later result handling reads. Picker results arrive through the launcher
 * registered in the constructor. Camera and crop results arrive only if the host forwards its own
 * onActivityResult calls here. sImgPath carries the camera output file from the launch to the
 * result, and onDestroy drops the host and listener references.
 */
package cn.brivarix.live.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.usercenter.ClipImageActivity;
import cn.brivarix.live.bean.resp.ApplyImageResp;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.FileUtil;
import cn.brivarix.live.util.PermissionTipManager;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.img.BitmapUtils;

import java.io.File;

import permission.PermissionCallback;

public class TakePhotoManager {

    /**
     * Request codes passed to AppUtils.launchAppForResult and matched again in onActivityResult.
     * REQUEST_CLIP is used for the crop page, whether the image came from the camera or the
     * picker.
     */
    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_ALBUM = 2;
    public static final int REQUEST_CLIP = 3;
    /**
     * mActivity is set only when the host is an Activity; for a Fragment host it stays null and
     * mContext comes from getActivity(), which is null if the fragment is not yet attached.
     */
    private Activity mActivity;
    private Fragment mFragment;
    private Context mContext;
    private View.OnCreateContextMenuListener mOnCreateContextMenuListener;
    /**
     * Absolute path of the camera output file, recorded before the camera launches. The camera
     * writes to EXTRA_OUTPUT and returns no image data, so this path is the only link to the photo
     * when the result comes back.
     */
    public String sImgPath;
    private int clickPos;//点击对话框的位置  0,拍照  1:从相册选择
    /**
     * Decides whether a returned image goes to the crop page (true) or straight to the listener
     * (false). It is read when the result returns, so it must keep the value set at launch until
     * then.
     */
    private boolean gotoClip;

    private static final String TAG = "TakePhotoManager";

    /**
     * A FragmentActivity host passes both the Activity and the ComponentActivity checks; a
     * Fragment host takes the last branch. Any other host gets no context and no picker launcher.
     */
    private TakePhotoManager(View.OnCreateContextMenuListener mOnCreateContextMenuListener) {
        this.mOnCreateContextMenuListener = mOnCreateContextMenuListener;
        if (mOnCreateContextMenuListener instanceof Activity) {
            mContext = (Context) mOnCreateContextMenuListener;
            mActivity = (Activity) mOnCreateContextMenuListener;
        }

        // The picker passes a null Uri when the user backs out, so nothing is reported then. With
        // gotoClip the Uri goes to the crop page, whose result returns through onActivityResult as
        // REQUEST_CLIP. Otherwise BitmapUtils turns it into a file path for the listener.
        ActivityResultCallback<Uri> callback = uri -> {
            if (uri != null) {
                if (gotoClip) {
                    openClipPageFromAlbum(uri, REQUEST_CLIP);
                } else {
                    if (mContext != null) {
                        if (mOnPhotoUpdateImpl != null) {
                            String path = BitmapUtils.getPhotoPath(mContext, uri);
                            mOnPhotoUpdateImpl.onUpdateUrl(path);
                        }
                    }
                }
            }
        };

        // AndroidX only allows registerForActivityResult before the host reaches STARTED, so the
        // manager has to be created during the host's creation, not later on a click.
        if (mOnCreateContextMenuListener instanceof ComponentActivity) {
            pickMedia = ((ComponentActivity) mOnCreateContextMenuListener).registerForActivityResult(new PickVisualMedia(), callback);
        }
        if (mOnCreateContextMenuListener instanceof Fragment) {
            mFragment = (Fragment) mOnCreateContextMenuListener;
            mContext = mFragment.getActivity();
            pickMedia = ((Fragment) mOnCreateContextMenuListener).registerForActivityResult(new PickVisualMedia(), callback);
        }

    }

    public static TakePhotoManager newInstance(View.OnCreateContextMenuListener onCreateContextMenuListener) {
        return new TakePhotoManager(onCreateContextMenuListener);
    }

    /**
     * Opens any app that can return an openable image through ACTION_GET_CONTENT under
     * REQUEST_ALBUM. The string resource goes to AppUtils for the case where no app can be opened.
     */
    private void onAlbumClick() {
        if (!FileUtil.isExternalStorageMounted()) {
            ToastUtils.showShort(R.string.brivarix_sdcard_unmounted_error);
            return;
        }
        try {
            Intent albumIntent = new Intent();
            albumIntent.setType("image/*");
            albumIntent.setAction(Intent.ACTION_GET_CONTENT);
            albumIntent.addCategory(Intent.CATEGORY_OPENABLE);
            AppUtils.launchAppForResult(mOnCreateContextMenuListener, albumIntent, REQUEST_ALBUM,
                    R.string.brivarix_album_cannot_open_error);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onTakePhotoClick(int requestCode) {
        if (!FileUtil.isExternalStorageMounted()) {
            ToastUtils.showShort(R.string.brivarix_sdcard_unmounted_error);
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                File outputImage = new File(LiveCore.getContext().getExternalCacheDir(),
                        "/temp/" + System.currentTimeMillis() + ".jpg");//拍照存储路径
                // The camera app cannot create missing folders in this app's cache, so the temp
                // directory is made first.
                if (!outputImage.getParentFile().exists()) {
                    outputImage.getParentFile().mkdirs();
                }
                // The authority is the package name plus ".fileProvider" and has to match a
                // provider declared in the manifest, or getUriForFile throws.
                Uri imageUri = FileProvider.getUriForFile(mContext,
                        mContext.getPackageName() + ".fileProvider",
                        outputImage);

                sImgPath = outputImage.getAbsolutePath();

                Intent cameraIntent = new Intent();
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                AppUtils.launchAppForResult(mOnCreateContextMenuListener, cameraIntent, requestCode);
            } else {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                sImgPath = FileUtil.getCameraPath();
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(sImgPath)));
                AppUtils.launchAppForResult(mOnCreateContextMenuListener, cameraIntent, requestCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The Uri is passed as a string; ClipImageActivity's result comes back under requestCode,
     * which callers set to REQUEST_CLIP.
     */
    private void openClipPageFromAlbum(Uri uri, int requestCode) {

        if (uri == null) {
            ToastUtils.showShort(R.string.brivarix_paramer_error);
            return;
        }
        if (mContext != null) {
            AppUtils.launchAppForResult(mOnCreateContextMenuListener, ClipImageActivity.getStartIntent(mContext, uri.toString()), requestCode);
        }
    }

    /**
     * Crops the last camera photo by its file path; with no recorded path nothing is launched.
     */
    private void openClipPageFromCamera(int requestCode) {

        if (TextUtils.isEmpty(sImgPath)) {
            return;
        }

        if (mContext != null) {
            AppUtils.launchAppForResult(mOnCreateContextMenuListener, ClipImageActivity.getStartIntent(mContext, sImgPath), requestCode);
        }
    }

    /**
     * Null when the host is neither a ComponentActivity nor a Fragment, which is why onSelectItem
     * checks it before launching.
     */
    ActivityResultLauncher<PickVisualMediaRequest> pickMedia;


    /**
     * Cancelled or failed results (anything but RESULT_OK) are dropped. A camera result either
     * goes on to cropping or reports sImgPath. A crop result reports the URL of the ApplyImageResp
     * the crop page returns.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_ALBUM:
                //相册
                break;
            case REQUEST_CAMERA:
                if (gotoClip) {
                    openClipPageFromCamera(REQUEST_CLIP);
                } else {
                    //拍照
                    if (mOnPhotoUpdateImpl != null) {
                        mOnPhotoUpdateImpl.onUpdateUrl(sImgPath);
                    }
                }
                break;
            case REQUEST_CLIP:
                //裁剪
                if (data != null) {
                    // The crop page returns its result as a Serializable extra under this key; a
                    // missing extra gives null and nothing is reported.
                    ApplyImageResp imageResp = (ApplyImageResp) data.getSerializableExtra("EXTRA_IMGBEAN_OUT");
                    if (mOnPhotoUpdateImpl != null && imageResp != null) {
                        mOnPhotoUpdateImpl.onUpdateUrl(imageResp.getUrl());
                    }
                }
                break;
        }
    }


    /**
     * The argument is a local file path for uncropped images and the ApplyImageResp URL for
     * cropped ones.
     */
    public interface OnPhotoUpdateImpl {
        public void onUpdateUrl(String url);
    }

    private OnPhotoUpdateImpl mOnPhotoUpdateImpl;

    public void setOnPhotoUpdateListener(OnPhotoUpdateImpl onPhotoUpdateImpl) {
        mOnPhotoUpdateImpl = onPhotoUpdateImpl;
    }

    /**
     * After this, results that arrive late find a null context or listener and report nothing. The
     * picker launcher stays registered with the host.
     */
    public void onDestroy() {
        mActivity = null;
        mFragment = null;
        mContext = null;
        mOnPhotoUpdateImpl = null;
    }

    /**
     * Positions 0 and 1 take a camera photo or a picked image and crop it; 2 and 3 do the same
     * without cropping; any other value does nothing. The permission request needs a
     * FragmentActivity: the host's own if it is one, else the current activity from LiveCore.
     */
    public void onSelectItem(int pos) {
        clickPos = pos;

        FragmentActivity fragmentActivity = null;
        if (mActivity instanceof FragmentActivity) {
            fragmentActivity = (FragmentActivity) mActivity;
        } else {
            // This branch covers Fragment hosts, where mActivity is null; if the current activity
            // is not a FragmentActivity either, null is passed on.
            if (LiveCore.getCurrentActivity().get() instanceof FragmentActivity) {
                fragmentActivity = (FragmentActivity) LiveCore.getCurrentActivity().get();
            }
        }
        switch (pos) {
            case 0://拍照

                PermissionTipManager.applyPermissions(fragmentActivity,
                        new String[]{Manifest.permission.CAMERA}, 16 | 256, "拍照", new PermissionCallback() {
                            @Override
                            public void onApplyPermissionSuccess(int i) {
                                // gotoClip changes only once permission is granted; a denied
                                // request runs the empty failure callback and launches nothing.
                                gotoClip = true;
                                onTakePhotoClick(REQUEST_CAMERA);
                            }

                            @Override
                            public void onApplyPermissionFailed(int i, String[] strings) {

                            }
                        });


                break;
            case 1://从相册获取
                if (pickMedia != null) {
                    // Set before launching because the picker callback reads it when the picker
                    // returns.
                    gotoClip = true;
                    pickMedia.launch(
                            new PickVisualMediaRequest.Builder()
                                    .setMediaType(PickVisualMedia.ImageOnly.INSTANCE)
                                    .build());
                }
                break;
            case 2://拍照

                PermissionTipManager.applyPermissions(fragmentActivity,
                        new String[]{Manifest.permission.CAMERA}, 16 | 256, "拍照", new PermissionCallback() {
                            @Override
                            public void onApplyPermissionSuccess(int i) {
                                gotoClip = false;
                                onTakePhotoClick(REQUEST_CAMERA);
                            }

                            @Override
                            public void onApplyPermissionFailed(int i, String[] strings) {

                            }
                        });

                break;
            case 3://从相册选取

                if (pickMedia != null) {
                    gotoClip = false;
                    pickMedia.launch(
                            new PickVisualMediaRequest.Builder()
                                    .setMediaType(PickVisualMedia.ImageOnly.INSTANCE)
                                    .build());
                }

                break;
            default:
                break;
        }
    }

}
