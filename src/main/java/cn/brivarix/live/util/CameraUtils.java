/*
 * Checks the camera in two ways. cameraCanUse opens and releases the default camera to test
 * hardware access. Static flags record whether another module holds the camera or microphone.
 * cameraCanUseToast needs a logged-in user and a free camera flag, and shows a toast when the
 * camera is held.
 */
package cn.brivarix.live.util;

import android.hardware.Camera;

import cn.brivarix.live.bean.User;

/**
 * 摄像头的检测和各个模块的占用控制
 */
public class CameraUtils {

    /**
     * 摄像头可以用（只判断摄像头能用不能用，不判断是不是被其他模块占用）
     *
     * @return true 可用 false 不可用
     */
    public static boolean cameraCanUse() {
        boolean canUse = true;
        Camera camera = null;
        try {
            camera = Camera.open();
        } catch (Exception e) {
            canUse = false;
        }
        // Camera.open returns null when the device has no back-facing camera.
        if (camera == null) {
            return false;
        }
        if (canUse) {
            camera.release();
        }
        return canUse;
    }

    /**
     * 摄像头/麦克风能否被直播使用
     * 需已登录，且摄像头未被其他模块占用
     */
    public static boolean cameraCanUseToast() {
        if (User.getLocalUser() == null) {
            return false;
        }
        if (isUserCamera) {
            ToastUtils.showShort("当前摄像头/麦克风被占用");
            return false;
        } else {
            return true;
        }
    }

    public static boolean isUserCamera = false;
    public static boolean isUserMIC = false;

    /**
     * This also sets the microphone flag, so to give the two flags different values, call
     * setUserMIC after this.
     */
    public static void setUserCamera(boolean isUserCamera) {
        CameraUtils.isUserCamera = isUserCamera;
        CameraUtils.isUserMIC = isUserCamera;
    }

    public static void setUserMIC(boolean isUserMIC) {
        CameraUtils.isUserMIC = isUserMIC;
    }
}
