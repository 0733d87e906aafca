/*
 * Bundles what is needed to load one FaceUnity effect: a url or path with optional raw bytes, an
 * optional database record, gift-face timing, and listeners for download progress and saving.
 * needDownload and isFrombroadCaster start false, and index starts at 0.
 */
package cn.brivarix.live.bean;

import cn.brivarix.live.database.FaceUnityMessage;
import cn.brivarix.live.faceunity.DownloadProgressListener;
import cn.brivarix.live.faceunity.OnSaveSpeciaListener;

public class FaceUnityData {
    public FaceUnityMessage faceunityMessage;
    public GiftFace giftFace;
    public int index = 0;
    public byte[] bytes;
    public boolean isFrombroadCaster = false;
    public DownloadProgressListener listener = null;
    public boolean needDownload = false;
    public OnSaveSpeciaListener saveListener;
    public String url;

    public FaceUnityData() {}

    public FaceUnityData(String path, byte[] bytes) {
        this.url = path;
        this.bytes = bytes;
    }

    /**
     * Returns null when no gift face is attached.
     */
    public String getGiftFacelocaPath() {
        if (this.giftFace == null) {
            return null;
        }
        return this.giftFace.giftFacelocaPath;
    }

    public static class GiftFace {
        public int delay;
        public String giftFacelocaPath;
        public int time;
        public int type;
    }
}
