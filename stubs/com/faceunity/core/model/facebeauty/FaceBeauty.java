// Stand-in for the FaceUnity beauty SDK (FURenderKit, com.faceunity:core; not served by any registry).
// The tree imported these under renamed names (kit.*, renderer.*, enums.*, beauty.*, bundle.*, prop.*,
// model.*, callback.*, logging.*, entity.*, sdk.*); the importers now point at these real names.
package com.faceunity.core.model.facebeauty;

import com.faceunity.core.entity.FUBundleData;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Beauty settings (skin, shape, filter) held for the renderer: each setter stores its value, which
 * the renderer reads when it draws. This stand-in draws nothing, so the values are only kept.
 */
public class FaceBeauty {
    private final FUBundleData mControlBundle;
    private final Map<String, Double> mParams = new LinkedHashMap<>();
    private String mFilterName;
    private int mBlurType;

    public FaceBeauty(FUBundleData controlBundle) {
        mControlBundle = controlBundle;
    }

    private void set(String key, double value) {
        mParams.put(key, value);
    }

    public void setFilterName(String name) {
        mFilterName = name;
    }

    public void setFilterIntensity(double value) {
        set("filter_level", value);
    }

    public void setBlurType(int type) {
        mBlurType = type;
    }

    public void setBlurIntensity(double value) {
        set("blur_level", value);
    }

    public void setColorIntensity(double value) {
        set("color_level", value);
    }

    public void setRedIntensity(double value) {
        set("red_level", value);
    }

    public void setSharpenIntensity(double value) {
        set("sharpen", value);
    }

    public void setEyeBrightIntensity(double value) {
        set("eye_bright", value);
    }

    public void setToothIntensity(double value) {
        set("tooth_whiten", value);
    }

    public void setRemovePouchIntensity(double value) {
        set("remove_pouch_strength", value);
    }

    public void setRemoveLawPatternIntensity(double value) {
        set("remove_nasolabial_folds_strength", value);
    }

    public void setFaceShapeIntensity(double value) {
        set("face_shape_level", value);
    }

    public void setCheekThinningIntensity(double value) {
        set("cheek_thinning", value);
    }

    public void setCheekVIntensity(double value) {
        set("cheek_v", value);
    }

    public void setCheekNarrowIntensity(double value) {
        set("cheek_narrow", value);
    }

    public void setCheekSmallIntensity(double value) {
        set("cheek_small", value);
    }

    public void setCheekBonesIntensity(double value) {
        set("intensity_cheekbones", value);
    }

    public void setLowerJawIntensity(double value) {
        set("intensity_lower_jaw", value);
    }

    public void setEyeEnlargingIntensity(double value) {
        set("eye_enlarging", value);
    }

    public void setEyeCircleIntensity(double value) {
        set("intensity_eye_circle", value);
    }

    public void setChinIntensity(double value) {
        set("intensity_chin", value);
    }

    public void setForHeadIntensity(double value) {
        set("intensity_forehead", value);
    }

    public void setNoseIntensity(double value) {
        set("intensity_nose", value);
    }

    public void setMouthIntensity(double value) {
        set("intensity_mouth", value);
    }

    public void setCanthusIntensity(double value) {
        set("intensity_canthus", value);
    }

    public void setEyeSpaceIntensity(double value) {
        set("intensity_eye_space", value);
    }

    public void setEyeRotateIntensity(double value) {
        set("intensity_eye_rotate", value);
    }

    public void setLongNoseIntensity(double value) {
        set("intensity_long_nose", value);
    }

    public void setPhiltrumIntensity(double value) {
        set("intensity_philtrum", value);
    }

    public void setSmileIntensity(double value) {
        set("intensity_smile", value);
    }
}
