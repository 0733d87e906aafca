/*
 * Drives the FaceUnity render kit for camera frames. onGLContextReady configures FURenderer for
 * front-camera OES textures, registers it and loads the face and hand AI models; resetParams,
 * fuReleaseEGContext and destroyFaceUnity undo that setup. All beauty values go into one static
 * FaceBeauty, reached by parameter key through faceBeautySetMapping. updateStyle either pushes
 * every stored intensity from FaceUnityParams into it or runs a preset. Each method here that adds
 * a prop first clears the prop container, so at most one prop is loaded at a time.
 */
package cn.brivarix.live.faceunity;

import android.content.Context;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;

import cn.brivarix.live.service.FileCache;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.SPConfigUtil;

import com.faceunity.wrapper.faceunity;

import com.faceunity.core.entity.FUBundleData;

import com.faceunity.core.enumeration.FUAITypeEnum;
import com.faceunity.core.enumeration.CameraFacingEnum;
import com.faceunity.core.enumeration.FUTransformMatrixEnum;
import com.faceunity.core.enumeration.FUInputTextureEnum;
import com.faceunity.core.enumeration.FUAIProcessorEnum;

import java.io.File;
import java.util.HashMap;

import com.faceunity.core.faceunity.FUAIKit;
import com.faceunity.core.faceunity.FURenderKit;
import com.faceunity.core.faceunity.FURenderManager;

import com.faceunity.core.utils.FULogger.LogLevel;

import com.faceunity.nama.FURenderer;

import com.faceunity.nama.listener.FURendererListener;

import com.faceunity.core.model.prop.sticker.Sticker;

import com.faceunity.core.model.prop.animoji.Animoji;

import com.faceunity.core.model.facebeauty.FaceBeauty;

import com.faceunity.core.callback.OperateCallback;

public class FaceUnityManager implements IFaceunityManager {
    private static final String TAG = "FaceUnityItems";

    /**
     * Static and shared by every instance. The mapping's setters, the filter methods and
     * updateStyle all change this one object in place. updateStyle also installs it with
     * FURenderKit.setFaceBeauty.
     */
    private static final FaceBeauty defaultFaceBeauty = FaceBeautySource.getDefaultFaceBeauty();

    /**
     * Set at the end of onGLContextReady and cleared by resetParams. While it is true,
     * onGLContextReady returns at once.
     */
    public boolean mInited = false;
    public int mFrameID = 0;


    private FUAIKit mFUAIKit=FUAIKit.getInstance();

    private FURenderKit mFURenderKit=FURenderKit.getInstance();

    /**
     * 获取相机预览角度，为显示图像做 顺时针旋转
     *
     * @param cameraFacing
     * @return 角度
     */
    private int getCameraOrientation(int cameraFacing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        int numCameras = android.hardware.Camera.getNumberOfCameras();
        int cameraId = -1;
        // Scans cameras in id order and stops at the first whose facing matches, so with two such
        // cameras the lower id wins.
        for (int i = 0; i < numCameras; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == cameraFacing) {
                cameraId = i;
                break;
            }
        }
        LogUtils.e(TAG, "getCameraOrientation=" + info.orientation);
        // No camera has that facing: return 90 rather than the orientation left in info by the
        // last camera scanned.
        if (cameraId < 0) {
            return 90;
        }
        return info.orientation;
    }

    private String getPropPath(String path) {
        // Keeps only the file name after the last '/' and places it in the face cache folder.
        // Example: "a/b/x.bundle" gives the face folder plus "/x.bundle". With no '/', lastIndexOf
        // gives -1, so substring(0) keeps the whole path.
        int mPosition = path.lastIndexOf("/");
        return FileCache.getFaceFolderPath() + File.separator + path.substring(mPosition + 1);
    }

    /**
     * Maps FaceUnityParams parameter keys to setters on defaultFaceBeauty. Keys missing from this
     * map are ignored by updateParamIntensity and updateStyle. It is filled once in an instance
     * initializer, and every method reference is bound to the static FaceBeauty.
     */
    private final HashMap<String, FaceBeautySetParamInterface> faceBeautySetMapping = new HashMap<String, FaceBeautySetParamInterface>() {
        {
            put("color_level", defaultFaceBeauty::setColorIntensity);
            put("blur_level", defaultFaceBeauty::setBlurIntensity);
            put("red_level", defaultFaceBeauty::setRedIntensity);
            put("sharpen", defaultFaceBeauty::setSharpenIntensity);
            put("eye_bright", defaultFaceBeauty::setEyeBrightIntensity);
            put("tooth_whiten", defaultFaceBeauty::setToothIntensity);
            put("remove_pouch_strength", defaultFaceBeauty::setRemovePouchIntensity);
            put("remove_nasolabial_folds_strength", defaultFaceBeauty::setRemoveLawPatternIntensity);

            //瘦脸型
            put("face_shape_level", defaultFaceBeauty::setFaceShapeIntensity);
            //瘦脸
            put("cheek_thinning", defaultFaceBeauty::setCheekThinningIntensity);
            //V脸
            put("cheek_v", defaultFaceBeauty::setCheekVIntensity);
            //窄脸
            put("cheek_narrow", defaultFaceBeauty::setCheekNarrowIntensity);
            //小脸
            put("cheek_small", defaultFaceBeauty::setCheekSmallIntensity);
            //瘦颧骨
            put("intensity_cheekbones", defaultFaceBeauty::setCheekBonesIntensity);
            //瘦下颌骨
            put("intensity_lower_jaw", defaultFaceBeauty::setLowerJawIntensity);
            //大眼
            put("eye_enlarging", defaultFaceBeauty::setEyeEnlargingIntensity);
            //圆眼
            put("intensity_eye_circle", defaultFaceBeauty::setEyeCircleIntensity);
            //下巴
            put("intensity_chin", defaultFaceBeauty::setChinIntensity);
            //额头
            put("intensity_forehead", defaultFaceBeauty::setForHeadIntensity);
            //鼻子
            put("intensity_nose", defaultFaceBeauty::setNoseIntensity);
            //嘴型
            put("intensity_mouth", defaultFaceBeauty::setMouthIntensity);
            //大眼 眼角
            put("intensity_canthus", defaultFaceBeauty::setCanthusIntensity);
            //眼屬距
            put("intensity_eye_space", defaultFaceBeauty::setEyeSpaceIntensity);
            //眼睛角度
            put("intensity_eye_rotate", defaultFaceBeauty::setEyeRotateIntensity);
            //长鼻
            put("intensity_long_nose", defaultFaceBeauty::setLongNoseIntensity);
            //缩人中
            put("intensity_philtrum", defaultFaceBeauty::setPhiltrumIntensity);
            //微笑嘴角
            put("intensity_smile", defaultFaceBeauty::setSmileIntensity);
        }
    };

    private int reloadCount = 0;

    @Override
    public void clearBeauty() {
    }

    /**
     * Gives each map entry, whatever FaceBeauty setter it wraps, the same single-double call
     * shape.
     */
    interface FaceBeautySetParamInterface {
        void setValue(double value);
    }

    @Override
    public void updateParamIntensity(String type, double value) {
        // An unknown type is ignored without error, so a misspelled key changes nothing.
        if (faceBeautySetMapping.containsKey(type)) {
            faceBeautySetMapping.get(type).setValue(value);
        }
    }

    @Override
    public void setPropItemFromSpectators(boolean isPlayCarEffect, String bundlePath, String localUrl, int type) {
        // Only when isPlayCarEffect is true is the path recorded and the prop replaced; otherwise
        // the current prop is left alone.
        if (!isPlayCarEffect) {
            return;
        } else {
            FaceUnityParams.getInstance().setCurrentPropPath(bundlePath);
        }
        // Props are cleared even when bundlePath is empty, so an empty path just removes the
        // current prop. bundlePath is only tested for emptiness; localUrl is what gets loaded.
        // type 1 loads an Animoji, any other value a Sticker.
        mFURenderKit.getPropContainer().removeAllProp();
        if (!TextUtils.isEmpty(bundlePath)) {
            if (type == 1) {
                Animoji mItemHandle = new Animoji(new FUBundleData(localUrl));
                mFURenderKit.getPropContainer().addProp(mItemHandle);
            } else {
                Sticker mItemHandle = new Sticker(new FUBundleData(localUrl));
                // The log line includes the result of addProp.
                LogUtils.e(TAG, "localUrl=" + localUrl + "," + mFURenderKit.getPropContainer().addProp(mItemHandle));
            }
        }
    }

    @Override
    public void updateStyle(String styleKey) {
        // A null or empty key means custom values: the static FaceBeauty is installed, then every
        // stored intensity is pushed through the mapping. The normal map goes first and the
        // advanced map second, so a key present in both ends with the advanced value. A non-empty
        // key runs the preset stored under that key in FaceBeautySource.styleParams, which must
        // contain it.
        if (TextUtils.isEmpty(styleKey)) {
            FURenderKit.getInstance().setFaceBeauty(defaultFaceBeauty);
            //非预设效果 直接设置所有参数
            ArrayMap<String, Float> intensityMap = FaceUnityParams.getInstance().getParamsNormalMap();
            // The ArrayMap is walked by index with keyAt and valueAt rather than through an
            // iterator.
            for (int i = 0; i < intensityMap.size(); i++) {
                int index = i;
                String paramKey = intensityMap.keyAt(index);
                float intensityValue = intensityMap.valueAt(index);
                if (faceBeautySetMapping.get(paramKey)!=null)
                    faceBeautySetMapping.get(paramKey).setValue(intensityValue);
            }
            ArrayMap<String, Float> intensityAdvancedMap = FaceUnityParams.getInstance().getParamsAdvancedMap();
            //非预设效果 直接设置所有参数
            for (int i = 0; i < intensityAdvancedMap.size(); i++) {
                int index = i;
                String paramKey = intensityAdvancedMap.keyAt(index);
                float intensityValue = intensityAdvancedMap.valueAt(index);
                if (faceBeautySetMapping.get(paramKey)!=null)
                    faceBeautySetMapping.get(paramKey).setValue(intensityValue);
            }
            // Filter name and level are applied last, after both intensity loops.
            defaultFaceBeauty.setFilterName(FaceUnityParams.getInstance().mFilterName);
            defaultFaceBeauty.setFilterIntensity(FaceUnityParams.getInstance().mBeautyFilterLevel);
        } else {
            //预设效果 调用预设代码
            FaceBeautySource.styleParams.get(styleKey).run();
        }
    }

    @Override
    public void enableBeauty(boolean enable) {
    }

    @Override
    public void updateFilterIntensity(double value) {
        defaultFaceBeauty.setFilterIntensity(value);
    }

    @Override
    public void onFilterSelected(String filterPath, double value) {
        defaultFaceBeauty.setFilterName(filterPath);
        // The filter name is set even when value is negative; a negative value keeps the current
        // intensity. Example: onFilterSelected(path, -1) switches the filter only.
        if (value < 0) {
            return;
        }
        defaultFaceBeauty.setFilterIntensity(value);
    }


    @Override
    public void playPunish() {
        // Replaces any current prop with the sticker bundle named here.
        Sticker mItemHandle = new Sticker(new FUBundleData("shuai.bundle"));
        mFURenderKit.getPropContainer().removeAllProp();
        mFURenderKit.getPropContainer().addProp(mItemHandle);
    }

    @Override
    public Boolean checkItems() {
        return false;
    }

    @Override
    public Boolean hasInited() {
        return mInited;
    }

    @Override
    public Integer fuDualInputToTexture(final byte[] bytes, int tex, int w, int h) {
        return 0;
    }

    @Override
    public void checkFilterName(Context context) {
        if(!SPConfigUtil.loadBoolean("SP_IS_START_COMMERCE_LIVE")){
            TextUtils.isEmpty(FaceUnityParams.getInstance().mFilterName);
        }
    }

    @Override
    public void onCamareChange() {
        // Like onGLContextReady, this uses the front camera's sensor orientation whichever camera
        // is active.
        FURenderer.getInstance().setInputOrientation(getCameraOrientation(Camera.CameraInfo.CAMERA_FACING_FRONT));
    }

    @Override
    public int onDrawOesFrame(final int tex, int w, int h) {
        // Renders one OES texture frame through FURenderer and returns the int it produces.
        return FURenderer.getInstance().onDrawFrameSingleInputReturn(tex, w, h);
    }

    @Override
    public void fuRenderToI420Image(final byte[] img, int w, int h) {
    }

    @Override
    public Integer getItemByIndex(int index) {
        return 1;
    }

    @Override
    public void setItemByIndex(int index, int value) {
    }

    @Override
    public void setSticker(int type, int itemId) {
    }

    @Override
    public void fuCreateEGLContext() {
        // resetParams runs first, clearing props and mInited so that the next onGLContextReady
        // configures again. The kit then gets its EGL context before the renderer is prepared.
        resetParams();
        mFURenderKit.createEGLContext();
        FURenderer.getInstance().prepareRenderer();
        LogUtils.e(TAG, "faceunity version ===> " + faceunity.fuGetVersion());
    }

    @Override
    public void fuReleaseEGContext() {
        LogUtils.e(TAG, "fuReleaseEGContext");
        // Props are removed before the EGL context is released, and the kit itself is released
        // last.
        mFURenderKit.getPropContainer().removeAllProp();
        mFURenderKit.releaseEGLContext();
        mFURenderKit.release();
    }

    @Override
    public void onGLContextReady(Context context) {

        // Setup runs once per initialisation; repeated calls return here until resetParams clears
        // mInited.
        if (mInited) {
            return;
        }
        LogUtils.e(TAG, "onGLContextReady");


        FURenderKit.getInstance().setReadBackSync(false);
        FURenderer mFURenderer=FURenderer.getInstance();
        mFURenderer.setMarkFPSEnable(true);

        //设置前置相机
        mFURenderer.setCameraFacing(CameraFacingEnum.CAMERA_FRONT);
        //设置图像来源角度
        mFURenderer.setInputOrientation(getCameraOrientation(Camera.CameraInfo.CAMERA_FACING_FRONT));
        //设置设备方向
        mFURenderer.setDeviceOrientation(90);
        // Input buffers and textures are declared as unrotated and flipped vertically; the output
        // gets no flip.
        mFURenderer.setInputBufferMatrix(FUTransformMatrixEnum.CCROT0_FLIPVERTICAL);
        mFURenderer.setInputTextureMatrix(FUTransformMatrixEnum.CCROT0_FLIPVERTICAL);
        mFURenderer.setOutputMatrix(FUTransformMatrixEnum.CCROT0);
        //输入纹理类型 外部纹理类型（OES）
        mFURenderer.setInputTextureType(FUInputTextureEnum.FU_ADM_FLAG_EXTERNAL_OES_TEXTURE);
        // onPrepare switches tracking to the face processor and re-applies the style stored in
        // FaceUnityParams through updateStyle. The other callbacks do nothing.
        mFURenderer.setFURendererListener(new FURendererListener() {
            @Override
            public void onPrepare() {
                //track face
                mFURenderer.setAIProcessTrackType(FUAIProcessorEnum.FACE_PROCESSOR);
                updateStyle(FaceUnityParams.getInstance().faceChooseStyle);
            }

            @Override
            public void onRelease() {

            }

            @Override
            public void onFpsChanged(double v, double v1) {

            }

            @Override
            public void onTrackStatusChanged(FUAIProcessorEnum trackType, int i) {

            }
        });
        // prepareRenderer is called only when registration succeeds; a failure is only logged.
        // mInited is still set at the end of this method, whatever the callback reports and
        // whenever it arrives.
        FURenderManager.registerFURender(context, authpack.A(), new OperateCallback() {
            @Override
            public void onSuccess(int code, String msg) {
                mFURenderer.prepareRenderer();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                Log.e(TAG, "errCode:" + errCode + "   errMsg:" + errMsg);
            }
        });
        FURenderManager.setKitDebug(LogLevel.TRACE);
        FURenderManager.setCoreDebug(LogLevel.INFO);
        // Model bundles are named by paths relative to a FaceUnity folder, joined with
        // File.separator.
        String faceModel = "FaceUnity"+File.separator+"ai_face_processor_lite.bundle";
        String gestureModel = "FaceUnity"+File.separator+"ai_hand_processor.bundle";
        mFUAIKit.loadAIProcessor(faceModel, FUAITypeEnum.FUAITYPE_FACEPROCESSOR);
        mFUAIKit.loadAIProcessor(gestureModel, FUAITypeEnum.FUAITYPE_HANDGESTURE);
        mFrameID = 0;
        // Re-applies the saved special-effect sticker, if there is one, after the models are
        // loaded.
        updateSpecial();
        mInited = true;
    }

    @Override
    public void resetParams() {
        mFURenderKit.getPropContainer().removeAllProp();
        // Clearing mInited lets onGLContextReady run its setup again;
        // FaceUnityParams.updateFaceParams is raised as well.
        mInited = false;
        mFrameID = 0;
        FaceUnityParams.getInstance().updateFaceParams = true;
    }

    @Override
    public void destroyFaceUnity() {
        //reset as need
        resetParams();
        // resetParams runs first, emptying the prop container and clearing mInited. Then the
        // library destroys its items, handles device loss, shuts down and releases its EGL
        // context, in that order.
        faceunity.fuDestroyAllItems();
        faceunity.fuOnDeviceLost();
        faceunity.fuDone();
        faceunity.fuReleaseEGLContext();
    }

    @Override
    public void clearSpecial() {
        LogUtils.e(TAG, "removeProp");
        mFURenderKit.getPropContainer().removeAllProp();
    }

    @Override
    public void updateSpecial() {
        String specialPath = FaceUnityParams.getInstance().getSpecialPath();
        // An empty path clears all props. Otherwise the special sticker replaces whatever prop is
        // loaded, including one from setPropItemFromSpectators or playPunish.
        if (TextUtils.isEmpty(specialPath)) {
            mFURenderKit.getPropContainer().removeAllProp();
        } else {
            Sticker mItemHandle = new Sticker(new FUBundleData(specialPath));
            mFURenderKit.getPropContainer().removeAllProp();
            mFURenderKit.getPropContainer().addProp(mItemHandle);
        }
    }

    @Override
    public void setFrameId(int frameId) {
        mFrameID = frameId;
    }

    @Override
    public void resizeItemLength(int length) {


    }

    @Override
    public Integer findFirstEmptyIndex() {
        return -1;
    }

}
