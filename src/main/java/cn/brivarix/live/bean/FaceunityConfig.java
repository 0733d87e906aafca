/*
 * Process-wide holder for the remote lists of gift and gesture effects, created lazily on the
 * first getInstance call; both lists stay null until they are set.
 */
package cn.brivarix.live.bean;

import java.util.List;

public class FaceunityConfig {
    private static FaceunityConfig sInstance;
    public List<GiftFaceUnityRemoteConfig> face_list;
    public List<GestureFaceUnityRemoteConfig> gesture_list;

    /**
     * The first call creates the instance, and later calls return that same object.
     */
    public static FaceunityConfig getInstance() {
        if (sInstance == null) {
            sInstance = new FaceunityConfig();
        }
        return sInstance;
    }

    public List<GiftFaceUnityRemoteConfig> getFaceList() {
        return this.face_list;
    }

    public List<GestureFaceUnityRemoteConfig> getGestureList() {
        return this.gesture_list;
    }

    public void setFaceList(List<GiftFaceUnityRemoteConfig> faceList) {
        this.face_list = faceList;
    }

    public void setGestureList(List<GestureFaceUnityRemoteConfig> gesture_list) {
        this.gesture_list = gesture_list;
    }
}
