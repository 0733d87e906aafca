/*
 * Shows a live camera preview in a TextureView through the legacy Camera API and takes still
 * photos. When the view's surface becomes available it opens the camera, sets display orientation,
 * focus, preview size and a picture size near 1920x1080, then starts the preview; when the surface
 * is destroyed the camera is stopped, released and cleared. The camera field and the computed
 * orientation are shared between that setup and takePhoto. takePhoto lets only one capture run at
 * a time, restarts the preview in its callback, and passes the decoded, rotated photo to the
 * registered listener.
 */
package cn.brivarix.live.ui.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.brivarix.live.util.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lib.evvovo.common.R;

public class CameraFragment extends Fragment {


    /**
     * Chooses the facing that openCamera requests; only read there.
     */
    private boolean front = true;
    /**
     * Cleared while a capture is in progress so that further takePhoto calls return at once.
     */
    private boolean canTake = true;
    /**
     * Display rotation in degrees from setCameraDisplayOrientation; takePhoto rotates captured
     * bitmaps by its negative.
     */
    private int orientation;
    private Camera camera;
    private TextureView mTextureView;
    private OnTakePhotoListener mOnTakePhotoListener;

    /**
     * Requests NV21 preview frames and prefers continuous-picture focus, then auto, otherwise
     * keeping the camera's default. Any failure is only printed, so preview setup continues.
     */
    private void initParameters(Camera camera) {
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewFormat(ImageFormat.NV21);
            if (isSupportFocus(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (isSupportFocus(Camera.Parameters.FOCUS_MODE_AUTO)) {

                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            camera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the camera field, not a parameter, so the field must already hold the open camera.
     */
    private boolean isSupportFocus(String focusMode) {
        for (String str : camera.getParameters().getSupportedFocusModes()) {
            if (focusMode.equals(str)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Returns null when no camera exists or Camera.open throws, for example when the camera is in
     * use; the caller shows a toast and stops.
     */
    private Camera openCamera() {
        Camera camera = null;
        try {
            int numberOfCameras = Camera.getNumberOfCameras();
            if (numberOfCameras > 0) {
                camera = Camera.open(front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK);
            }
        } catch (Exception e) {
        }
        return camera;
    }


    /**
     * Combines the sensor's mounting angle with the screen rotation. For a front sensor at 270
     * with rotation 0 this gives 270, mirrored to (360 - 270) % 360 = 90.
     */
    private void setCameraDisplayOrientation(Activity activity, int cameraid, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraid, info);
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degress = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degress = 0;
                break;
            case Surface.ROTATION_90:
                degress = 90;
                break;
            case Surface.ROTATION_180:
                degress = 180;
                break;
            case Surface.ROTATION_270:
                degress = 270;
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            orientation = (info.orientation + degress) % 360;
            // 解决预览镜像问题
            orientation = (360 - orientation) % 360;
        } else { // back-facing
            // Adding 360 keeps the result non-negative: a back sensor at 90 with rotation 270
            // gives (90 - 270 + 360) % 360 = 180.
            orientation = (info.orientation - degress + 360) % 360;
        }
        camera.setDisplayOrientation(orientation);
    }


    /**
     * Applies the closest supported picture size at once; with a 1920x1080 target and 1920x1080
     * supported, it is an exact match.
     */
    private void setPictureSize(Camera cm, int width, int height) {
        Camera.Parameters parameters = cm.getParameters();
        List<Camera.Size> sizeList = parameters.getSupportedPictureSizes();
        Camera.Size size = findProperSize(new Point(width, height), sizeList);
        parameters.setPictureSize(size.width, size.height);
        cm.setParameters(parameters);
    }

    /**
     * Picks the largest supported size with exactly the preview's aspect ratio and at least the
     * preview's dimensions, falling back to the largest size overall. It writes only into this
     * Parameters object and does not call setParameters.
     */
    private void setPictureSize(Camera cm) {

        Camera.Parameters parameters = cm.getParameters();
        List<Camera.Size> sizeList = parameters.getSupportedPictureSizes();
        Camera.Size size = parameters.getPreviewSize();
        // A ratio of zero, when there is no preview size, turns off the ratio match so the largest
        // size is used.
        float m = size != null ? (float) size.width / size.height : 0f;

        Camera.Size maxSize = null;
        Camera.Size properSize = null;
        if (sizeList != null) {
            int len = sizeList.size();
            for (int i = 0; i < len; i++) {
                Camera.Size temp = sizeList.get(i);
                // A size counts as larger only if both sides are at least as big, so with sizes
                // that cross, the result depends on list order.
                if (maxSize == null || (temp.width >= maxSize.width && temp.height >= maxSize.height)) {
                    maxSize = temp;
                }
                if (m > 0 && temp.width >= size.width && temp.height >= size.height && (float) temp.width / temp.height == m && (properSize == null || (temp.width >= properSize.width && temp.height >= properSize.height))) {
                    properSize = temp;
                }
            }
            if (properSize == null) {
                properSize = maxSize;
            }
            parameters.setPictureSize(properSize.width, properSize.height);
        }
    }

    /**
     * Groups sizes by aspect ratio and takes the group closest to the target ratio. Within it, it
     * picks the nearest size (sum of width and height differences) that is at least as tall as the
     * target, or the nearest size of any height. For 1920x1080, a 16:9 group of 1280x720 and
     * 960x540 has no size tall enough, so 1280x720 wins with distance 1000. Returns null when the
     * target is not positive or sizes is null.
     */
    private static Camera.Size findProperSize(Point size, List<Camera.Size> sizes) {
        Camera.Size properSize = null;
        if (size.x > 0 && size.y > 0 && sizes != null) {
            // 按宽高比分组，取比例最接近目标的一组
            List<List<Camera.Size>> spaceList = new ArrayList<>();
            for (Camera.Size m : sizes) {
                addRatioList(spaceList, m);
            }
            float r = (float) size.x / size.y;
            List<Camera.Size> list = null;
            float maxDis = Float.MAX_VALUE;
            for (List<Camera.Size> s : spaceList) {
                // The strict comparison keeps the earlier group on a tie.
                if (Math.abs((float) s.get(0).width / s.get(0).height - r) < maxDis) {
                    maxDis = Math.abs((float) s.get(0).width / s.get(0).height - r);
                    list = s;
                }
            }
            int minDis = Integer.MAX_VALUE;
            for (Camera.Size s : list) {
                int dis = Math.abs(s.width - size.x) + Math.abs(s.height - size.y);
                if (s.height >= size.y && dis < minDis) {
                    minDis = dis;
                    properSize = s;
                }
            }
            if (properSize != null) {
                return properSize;
            }
            minDis = Integer.MAX_VALUE;
            for (Camera.Size s : list) {
                int dis = Math.abs(s.width - size.x) + Math.abs(s.height - size.y);
                if (dis < minDis) {
                    minDis = dis;
                    properSize = s;
                }
            }
        }
        return properSize;
    }

    /**
     * Ratios must be exactly equal as floats, so 1920x1080 and 1280x720 share a group but 854x480
     * gets its own.
     */
    private static void addRatioList(List<List<Camera.Size>> spaceList, Camera.Size s) {
        for (List<Camera.Size> l : spaceList) {
            float r1 = (float) s.width / s.height;
            float r2 = (float) l.get(0).width / l.get(0).height;
            if (r1 == r2) {
                l.add(s);
                return;
            }
        }
        List<Camera.Size> list = new ArrayList<>();
        list.add(s);
        spaceList.add(list);
    }


    /**
     * The view's height and width are swapped so the view is compared in the camera's landscape
     * orientation. Choice order: an exact match, then the first size sharing one side, then a
     * later shared-side size smaller on some side, then the largest size.
     */
    private void setPreviewSize(Camera cm) {
        int surfaceWidth = getView().getHeight();
        int surfaceHeight = getView().getWidth();

        Camera.Parameters parameters = cm.getParameters();

        List<Camera.Size> sizeList = parameters.getSupportedPreviewSizes();

        Camera.Size maxSize = null;
        Camera.Size bestSize = null;
        Camera.Size betterSize = null;
        Camera.Size smallerSize = null;
        Camera.Size size = null;
        if (sizeList != null) {
            int len = sizeList.size();
            for (int i = 0; i < len; i++) {
                Camera.Size temp = sizeList.get(i);
                if (maxSize == null || (temp.width >= maxSize.width && temp.height >= maxSize.height)) {
                    maxSize = temp;
                }

                if (temp.width == surfaceWidth && temp.height == surfaceHeight) {
                    bestSize = temp;
                } else if (temp.width == surfaceWidth || temp.height == surfaceHeight) {
                    if (betterSize == null) {
                        betterSize = temp;
                    } else if (temp.width < surfaceWidth || temp.height < surfaceHeight) {
                        smallerSize = temp;
                    }
                }
            }

            size = maxSize;
            if (bestSize != null) {
                size = bestSize;
            } else if (betterSize != null) {
                size = betterSize;
            } else if (smallerSize != null) {
                size = smallerSize;
            }
            parameters.setPreviewSize(size.width, size.height);
            cm.setParameters(parameters);

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTextureView.getLayoutParams();
            int previewWidth = size.width;
            int previewHeight = size.height;

            // Compares the two aspect ratios by cross-multiplying, then enlarges the view along
            // one axis so the preview keeps its ratio and overflows instead of stretching. For a
            // 2160x1080 surface and a 1920x1080 preview, 2332800 is not below 2073600, so width
            // becomes 2160 * 1080 / 1920 = 1215. Integer division truncates.
            if (surfaceWidth * previewHeight < surfaceHeight * previewWidth) {
                layoutParams.height = surfaceHeight * previewWidth / previewHeight;
            } else {
                layoutParams.width = surfaceWidth * previewHeight / previewWidth;
            }
            mTextureView.setLayoutParams(layoutParams);

        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_camera, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The camera's lifetime follows the texture's surface rather than the fragment's lifecycle
     * callbacks.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTextureView = view.findViewById(R.id.camera);
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                camera = openCamera();
                if (camera == null) {
                    ToastUtils.showShort("摄像头打开失败");
                    return;
                }

                try {
                    // The output texture is bound before parameters are set, and the sizes are set
                    // before startPreview, because the preview size cannot change while a preview
                    // runs.
                    camera.setPreviewTexture(surface);
                    setCameraDisplayOrientation(getActivity(), Camera.CameraInfo.CAMERA_FACING_FRONT, camera);

                    initParameters(camera);

                    // Reads the fragment view's laid-out size, which exists once the surface is
                    // available.
                    setPreviewSize(camera);
                    setPictureSize(camera, 1920, 1080);
                    camera.startPreview();

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // The null check covers a failed open as well as repeated destruction.
                if (camera != null) {
                    camera.stopPreview();
                    camera.release();
                    // Clearing the field makes takePhoto and the picture callback skip the
                    // released camera.
                    camera = null;
                }
                // Returning true leaves releasing the SurfaceTexture to the TextureView.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });

    }

    public void setOnTakePhotoListener(OnTakePhotoListener listener) {
        mOnTakePhotoListener = listener;
    }

    /**
     * Does nothing without an open camera or while a capture is pending.
     */
    public void takePhoto() {
        if (camera==null||!canTake){
            return;
        }
        // Cleared before takePicture so a second tap before the callback cannot start another
        // capture.
        canTake = false;
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // The preview stops after a capture, so it is restarted, but only through the
                // field, which is null once the camera is released.
                if (CameraFragment.this.camera != null) {
                    CameraFragment.this.camera.startPreview();
                }
                // Re-enabled before the data checks so an empty result cannot leave captures
                // blocked.
                canTake = true;
                if (data == null || data.length == 0) {
                    return;
                }
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (mOnTakePhotoListener!=null) {
                    Matrix matrix = new Matrix();
                    // Turns the photo back by the display orientation; an orientation of 90
                    // rotates it by -90 degrees.
                    matrix.postRotate(-orientation);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    mOnTakePhotoListener.bitmapPhoto(bitmap);
                }
            }
        });
    }

    /**
     * Receives the rotated photo bitmap after each successful capture.
     */
    public interface OnTakePhotoListener {
        void bitmapPhoto(Bitmap bitmap);
    }

}
