/*
 * Declares a face-effect filter: initialization with an advanced-beauty switch, fetching effect
 * data from a FaceUnityDataResp with download progress and an optional save callback, playing or
 * cleaning the current effect, mirroring, and gift effects from asset paths.
 */
package cn.brivarix.live.faceunity;

import android.content.Context;

import cn.brivarix.live.bean.FaceUnityDataResp;

public interface IFaceunityFilter {

    void init(Context context,boolean enableAdvanced);

    void getFaceUnity(final FaceUnityDataResp resp, final DownloadProgressListener downloadProgressListener);

    void getFaceUnity(final FaceUnityDataResp resp, final DownloadProgressListener downloadProgressListener, final OnSaveSpeciaListener onSaveSpeciaListener);

    String getFileNameFromUrl(String url);

    void playCurrent();

    void cleanCurrent();

    void setMirror(boolean isMirror);

    void playGiftFaceUnity(String assetsPath);
}
