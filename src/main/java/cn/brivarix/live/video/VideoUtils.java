/*
 * Static helpers that persist camera preferences through SPConfigUtil and hold the chosen pull and
 * push engine types.
 */
package cn.brivarix.live.video;

import cn.brivarix.live.util.SPConfigUtil;

/**
 * 现在只提供部分的集成工具方法
 * 此类已经废弃
 */
@Deprecated
public class VideoUtils {

    public interface VideoType {
        int ksv = 0;
        int zego = 1;
    }

    /**
     * pulltype defaults to 0 (VideoType.ksv) and pushtype to 1 (VideoType.zego); both are mutable
     * statics shared app-wide.
     */
    public static int pulltype;
    public static int pushtype = 1;

    public static boolean getBeauty() {
        return SPConfigUtil.loadBoolean("SP_STATE_BEAUTY", true);
    }

    public static void saveBeauty(boolean beauty) {
        SPConfigUtil.save("SP_STATE_BEAUTY", beauty);
    }

    public static void saveCamera(boolean frontCamera) {
        SPConfigUtil.save("SP_STATE_CAMERA", frontCamera);
    }

    /**
     * Defaults to true, so the front camera is used unless saved otherwise; the mirror flag
     * defaults to false.
     */
    public static boolean getCamera() {
        return SPConfigUtil.loadBoolean("SP_STATE_CAMERA", true);
    }

    public static void saveFrontCameraMirror(boolean mirror) {
        SPConfigUtil.save("SP_STATE_FRONT_CAMERA_MIRROR", mirror);
    }

    public static boolean getFrontCameraMirror() {
        return SPConfigUtil.loadBoolean("SP_STATE_FRONT_CAMERA_MIRROR", false);
    }
}
