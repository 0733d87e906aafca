/*
 * Declares the renderer service that FaceUnityParams obtains through LivePluginProxy.getService
 * and notifies of beauty, filter, style and special-effect changes. It also covers GL context
 * creation and release, per-frame processing of byte images and textures, and an indexed item
 * array for stickers and props.
 */
package cn.brivarix.live.faceunity;

import android.content.Context;

public interface IFaceunityManager {

    void onGLContextReady(Context context);

    void fuCreateEGLContext();

    void fuReleaseEGContext();

    void fuRenderToI420Image(final byte[] img, final int w, final int h);

    Integer fuDualInputToTexture(final byte[] img, final int tex, final int w, final int h);

    int onDrawOesFrame(int texId, int w, int h);

    void playPunish();

    public void destroyFaceUnity();

    Boolean hasInited();

    Boolean checkItems();

    void clearBeauty();

    void resetParams();

    void checkFilterName(Context context);

    void enableBeauty(boolean enable);

    void updateFilterIntensity(double intensity);

    /**
     * FaceUnityParams.setFilterName(String) passes -1 as the intensity.
     */
    void onFilterSelected(String currentName,double intensity);

    /**
     * FaceUnityParams sends float values widened to double; blur_level arrives already multiplied
     * by 6 from setBeautyBlurLevel.
     */
    void updateParamIntensity(String key,double intensity);

    void onCamareChange();

    Integer findFirstEmptyIndex();

    void resizeItemLength(int length);

    void setItemByIndex(int index, int itemRef);

    Integer getItemByIndex(int index);

    void setSticker(int index, int stickerId);

    void setPropItemFromSpectators(boolean isOn, String key, String propPath, int productId);

    void setFrameId(int frameId);

    void updateStyle(String key);

    void clearSpecial();

    void updateSpecial();
}
