/*
 * Describes one face-beauty parameter for an adjustment control: its key, title, default, SDK
 * standard value, range and current selection. The two factories fill every field the same way and
 * differ only in where selectValue comes from: the advanced or the normal parameter store of the
 * FaceUnityParams singleton, looked up by the same key.
 */
package cn.brivarix.live.bean;

import cn.brivarix.live.faceunity.FaceBeautySource;
import cn.brivarix.live.faceunity.FaceUnityParams;

import lib.evvovo.core.plugin.IProguard;

public class BeautyAdvncedBean implements IProguard {
    public double defaultValue;
    public double maxValue;
    public double minValue;
    public String param;
    public double selectValue;
    public double standValue;
    public String title;

    public static BeautyAdvncedBean createAdvncedBean(String key, String name, float defaultScale, double beautySDKValue, double beautySDKMin, double beautySDKMax) {
        BeautyAdvncedBean beautyAdvncedBean = new BeautyAdvncedBean();
        beautyAdvncedBean.param = key;
        beautyAdvncedBean.title = name;
        // The default comes from FaceBeautySource scaled by defaultScale, while standValue,
        // minValue and maxValue are copied from the arguments; nothing here clamps selectValue
        // into the min–max range.
        beautyAdvncedBean.defaultValue = FaceBeautySource.getDefaultValue(key, defaultScale);
        beautyAdvncedBean.standValue = beautySDKValue;
        beautyAdvncedBean.minValue = beautySDKMin;
        beautyAdvncedBean.maxValue = beautySDKMax;
        beautyAdvncedBean.selectValue = FaceUnityParams.getInstance().getAdvancedParamsValue(key);
        return beautyAdvncedBean;
    }

    public static BeautyAdvncedBean createNormalBean(String key, String name, float defaultScale, double beautySDKValue, double beautySDKMin, double beautySDKMax) {
        BeautyAdvncedBean beautyAdvncedBean = new BeautyAdvncedBean();
        beautyAdvncedBean.param = key;
        beautyAdvncedBean.title = name;
        beautyAdvncedBean.defaultValue = FaceBeautySource.getDefaultValue(key, defaultScale);
        beautyAdvncedBean.standValue = beautySDKValue;
        beautyAdvncedBean.minValue = beautySDKMin;
        beautyAdvncedBean.maxValue = beautySDKMax;
        beautyAdvncedBean.selectValue = FaceUnityParams.getInstance().getNormalParamsValue(key);
        return beautyAdvncedBean;
    }
}
