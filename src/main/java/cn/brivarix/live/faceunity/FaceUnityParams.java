/*
 * Keeps one shared set of beauty settings for the live face-effect renderer: skin parameters in
 * paramsNormalMap, face-shape parameters in paramsAdvancedMap, and the filter name and level,
 * chosen style, sticker path and special-effect path. The constructor first runs a one-time wipe
 * of older preference keys. It then seeds both maps through FaceBeautySource.getSelectValue and
 * reads style and filter from SPConfigUtil. Most setters change the stored value, raise
 * updateFaceParams and push the change to the IFaceunityManager service got from LivePluginProxy;
 * some also persist it through SPConfigUtil. saveParams writes both maps to SharedPreferences in
 * one batch.
 */
package cn.brivarix.live.faceunity;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import cn.brivarix.live.bean.BeautyAdvncedBean;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.sdk.core.LivePluginProxy;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.SPConfigUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;
import java.util.Map;

/**
 * Callers reach it through getInstance. Its fields are public, so writing them directly skips the
 * updateFaceParams flag and the push to the manager that the setters perform.
 */
public class FaceUnityParams {


    public final static String TAG = "FaceUnityParams";
    private final static  String  BEAUTY_TYPE_NATURE = "origin";
    private final static  String  BEAUTY_TYPE_ZIRAN = "ziran";
    private final static  String  BEAUTY_TYPE_DANYA = "danya";
    private final static  String  BEAUTY_TYPE_FENNNEN = "fennen";
    private final static  String  BEAUTY_TYPE_QINGXIN = "qingxin";
    /**
     * Indexed by setFilterName(int): position 0 is "origin", and any index outside 0..4 falls back
     * to it.
     */
    private final static  String[] FILTERS = {BEAUTY_TYPE_NATURE,BEAUTY_TYPE_ZIRAN, BEAUTY_TYPE_DANYA , BEAUTY_TYPE_FENNNEN,  BEAUTY_TYPE_QINGXIN} ;
    /**
     * An empty string means no special effect is set; clearSpecial restores it.
     */
    public  String specialPath = "";
    /**
     * Never changed in this class, so isEnableAdvanced returns true.
     */
    private boolean enableAdvanced = true;

    private static FaceUnityParams sInstance = null;
    /**
     * 是否更新人脸参数
     */
    public boolean updateFaceParams = true;
    /**
     * 美颜滤镜 普通
     */
    public String mFilterName = "ziran1";
    /**
     * 美颜滤镜
     */
    public float mBeautyFilterLevel = 0.65F;

    /**
     * Display labels in the same order as FILTERS, five entries each, so one index selects both a
     * label and its filter name.
     */
    public String[] mFilterTexts = {"原图","自然","淡雅","粉嫩","清新"};
    /**
     * 贴纸
     */
    public String mCurrentPropPath = "";

    public float mFaceType;

    /**
     * 选中的美颜风格
     */
    public String faceChooseStyle;

    /**
     * 高级美颜参数
     */
    public ArrayMap<String, Float> paramsAdvancedMap = new ArrayMap<>();
    /**
     * 普通美颜参数
     */
    public ArrayMap<String, Float> paramsNormalMap = new ArrayMap<>();
    /**
     * Builds the instance on the first call. The second null check inside the class lock stops two
     * threads that both saw null from each constructing one.
     */
    public static FaceUnityParams getInstance() {

        if (sInstance == null) {
            synchronized (FaceUnityParams.class) {
                if (sInstance == null) {
                    sInstance = new FaceUnityParams();
                }
            }
        }
        return sInstance;
    }


    /**
     * The reset must run before the loads below because it clears filter_name and filter_level. On
     * the run that performs the reset, those two reads fall back to the FaceBeautySource online
     * defaults. Each map entry takes its value from FaceBeautySource.getSelectValue, with the
     * literal as the fallback.
     */
    private FaceUnityParams() {
        /**以下逻辑用于处理新版本清除主播美颜相关配置的值**/
        dealNewVersionResetValue();

        /**基础肤色类**/
        paramsNormalMap.put("blur_level", FaceBeautySource.getSelectValue("blur_level", 4.2F));
        paramsNormalMap.put("color_level", FaceBeautySource.getSelectValue("color_level", 0.5F));
        paramsNormalMap.put("red_level", FaceBeautySource.getSelectValue("red_level", 0.5F));
        paramsNormalMap.put("sharpen", FaceBeautySource.getSelectValue("sharpen", 0.2f));
        paramsNormalMap.put("tooth_whiten", FaceBeautySource.getSelectValue("tooth_whiten", 0.5F));
        paramsNormalMap.put("remove_pouch_strength", FaceBeautySource.getSelectValue("remove_pouch_strength", 1.0F));
        paramsNormalMap.put("remove_nasolabial_folds_strength", FaceBeautySource.getSelectValue("remove_nasolabial_folds_strength", 1.0F));
        paramsNormalMap.put("eye_bright", FaceBeautySource.getSelectValue("eye_bright", 0.7F));

        /**精细美型类**/
        //瘦脸
        paramsAdvancedMap.put("cheek_thinning", FaceBeautySource.getSelectValue("cheek_thinning", 0.3F));
        //v脸
        paramsAdvancedMap.put("cheek_v", FaceBeautySource.getSelectValue("cheek_v", 0.3F));
        //窄脸
        paramsAdvancedMap.put("cheek_narrow",FaceBeautySource.getSelectValue("cheek_narrow",0.0F));
        //小脸
        paramsAdvancedMap.put("cheek_small",FaceBeautySource.getSelectValue("cheek_small",0.0F));
        //大眼
        paramsAdvancedMap.put("eye_enlarging", FaceBeautySource.getSelectValue("eye_enlarging", 0.4F));
        //下巴
        paramsAdvancedMap.put("intensity_chin", FaceBeautySource.getSelectValue("intensity_chin", 0.3F));
        //额头
        paramsAdvancedMap.put("intensity_forehead", FaceBeautySource.getSelectValue("intensity_forehead", 0.3F));
        //鼻子
        paramsAdvancedMap.put("intensity_nose", FaceBeautySource.getSelectValue("intensity_nose", 0.7F));
        //嘴形
        paramsAdvancedMap.put("intensity_mouth", FaceBeautySource.getSelectValue("intensity_mouth", 0.4F));
        //内眼角
        paramsAdvancedMap.put("intensity_canthus", FaceBeautySource.getSelectValue("intensity_canthus", 0F));
        //眼距
        paramsAdvancedMap.put("intensity_eye_space", FaceBeautySource.getSelectValue("intensity_eye_space", 0.5F));
        //眼睛角度
        paramsAdvancedMap.put("intensity_eye_rotate", FaceBeautySource.getSelectValue("intensity_eye_rotate", 0.5F));
        //长鼻
        paramsAdvancedMap.put("intensity_long_nose", FaceBeautySource.getSelectValue("intensity_long_nose", 0.5F));
        //人中
        paramsAdvancedMap.put("intensity_philtrum", FaceBeautySource.getSelectValue("intensity_philtrum", 0.5F));
        //微笑嘴角
        paramsAdvancedMap.put("intensity_smile", FaceBeautySource.getSelectValue("intensity_smile", 0F));
        //颧骨
        paramsAdvancedMap.put("intensity_cheekbones", FaceBeautySource.getSelectValue("intensity_cheekbones", 0.3F));
        //下颔
        paramsAdvancedMap.put("intensity_lower_jaw", FaceBeautySource.getSelectValue("intensity_lower_jaw", 0F));
        //大眼圆瞳
        paramsAdvancedMap.put("intensity_eye_circle", FaceBeautySource.getSelectValue("intensity_eye_circle", 0F));


        /**美颜风格名**/
        faceChooseStyle = SPConfigUtil.load("fengge_name", "");
        /**风格滤镜强度**/
        mBeautyFilterLevel = SPConfigUtil.loadFloat("filter_level",FaceBeautySource.onLineDefalutFilterLevel);
        /**风格滤镜名字**/
        mFilterName = SPConfigUtil.load("filter_name",FaceBeautySource.onLineDefalutFilterName);
    }

    /**处理新版本重置配置的值**/
    private void dealNewVersionResetValue(){
        // Returns early once the flag saved at the end of this method is true.
        boolean isResetNew = SPConfigUtil.loadBoolean("SP_FACE_NEW_VERSION_RESET_DEFAULT_VALUE");
        if (isResetNew) return;
        LogUtils.e(TAG,"新版本清除主播美颜相关配置的值");
        SPConfigUtil.clear("beauty_face");
        SPConfigUtil.clear("beauty_white");
        SPConfigUtil.clear("beauty_skip");
        SPConfigUtil.clear("beauty_eye");
        SPConfigUtil.clear("beauty_red");
        SPConfigUtil.clear("face_choose_pos");
        SPConfigUtil.clear("filter_name");
        SPConfigUtil.clear("filter_level");
        // Saved only after all the clears; from then on, later constructions return early above
        // and the wipe is not repeated.
        SPConfigUtil.save("SP_FACE_NEW_VERSION_RESET_DEFAULT_VALUE", true);
    }

    /**
     * 设置贴纸的路径
     *
     * @param mCurrentPropPath
     */
    public void setCurrentPropPath(String mCurrentPropPath) {
        this.mCurrentPropPath = mCurrentPropPath;
    }

    /**
     * 设置磨皮等级
     *
     * @param faceBeautyBlurLevel
     */
    public void setBeautyBlurLevel(final float faceBeautyBlurLevel) {
        // Stores the slider value times 6, and the manager gets the same scaled number: 0.7
        // becomes 4.2, which is the constructor fallback for blur_level. getBeautyBlurLevel
        // returns this scaled value, not the slider value.
        paramsNormalMap.put("blur_level", faceBeautyBlurLevel * 6f);
        updateFaceParams = true;
        LivePluginProxy.getService(IFaceunityManager.class).updateParamIntensity("blur_level",  faceBeautyBlurLevel * 6f);
    }

    /**
     * 设置大眼等级
     *
     * @param faceBeautyEyeLevel
     */
    public void setBeautyEyeLevel(float faceBeautyEyeLevel) {
        paramsAdvancedMap.put("eye_enlarging", faceBeautyEyeLevel);
        updateFaceParams = true;
        LivePluginProxy.getService(IFaceunityManager.class).updateParamIntensity("eye_enlarging",  faceBeautyEyeLevel);
    }

    /**
     * 设置瘦脸等级
     *
     * @param faceBeautyCheekLevel
     */
    public void setBeautyCheekLevel(float faceBeautyCheekLevel) {
        paramsAdvancedMap.put("cheek_thinning", faceBeautyCheekLevel);
        updateFaceParams = true;
        LivePluginProxy.getService(IFaceunityManager.class).updateParamIntensity("cheek_thinning",  faceBeautyCheekLevel);
    }

    /**
     * 设置肤色等级
     *
     * @param faceBeautyColorLevel
     */
    public void setBeautyColorLevel(float faceBeautyColorLevel) {
        paramsNormalMap.put("color_level", faceBeautyColorLevel);
        updateFaceParams = true;
        LivePluginProxy.getService(IFaceunityManager.class).updateParamIntensity("color_level",  faceBeautyColorLevel);
    }

    /**
     * 红润等级，仅标记参数需要更新
     */
    public void setFaceBeautyRedLevel(float faceBeautyRedLevel) {
        // The argument is ignored and only the flag is raised, so red_level in paramsNormalMap
        // keeps its value.
        updateFaceParams = true;
    }

    /**
     * 美颜滤镜的强度
     *
     * @param level
     */
    public void setFaceBeautyFilterLevel(float level) {
        updateFaceParams = true;
        this.mBeautyFilterLevel = level;
        // The manager gets the level before it is saved under filter_level, which the constructor
        // reads back on the next construction.
        LivePluginProxy.getService(IFaceunityManager.class).updateFilterIntensity(mBeautyFilterLevel);
        SPConfigUtil.save("filter_level",level);
    }

    /**
     * 美颜滤镜的名字
     */
    public void setFilterName(String filterName) {
        // The manager is told first, with -1 as the intensity; the name is then kept in the field
        // and saved under filter_name.
        LivePluginProxy.getService(IFaceunityManager.class).onFilterSelected(filterName, -1);
        updateFaceParams = true;
        this.mFilterName = filterName;
        SPConfigUtil.save("filter_name",filterName);
    }
    /**
     * 美颜滤镜的名字
     */
    public void setFilterName(int i) {
        // Unlike the String overload, this one does not notify the manager; it only stores the
        // name and persists it.
        updateFaceParams = true;
        // An out-of-range index maps to 0: for example, 7 or -1 selects "origin".
        if (i < 0 || i >= FILTERS.length){
            i = 0;
        }
        this.mFilterName = FILTERS[i];
        SPConfigUtil.save("filter_name",FILTERS[i]);
    }

    /**
     * @return new Hashmap
     */
    public Map<String, String> getEventMap() {
        // Builds a fresh map from paramsNormalMap only, turning each value into text with
        // String.valueOf (4.2f gives "4.2"). Changes to the result do not touch the stored params.
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < paramsNormalMap.size(); i++) {
            map.put(paramsNormalMap.keyAt(i), String.valueOf(paramsNormalMap.valueAt(i)));
        }
        return map;
    }

    /**
     * Resets every listed bean and its map entry to the bean's defaultValue, cast to float. It
     * then removes the saved preferences for all those params plus five older beauty keys, clears
     * the style and restores the online default filter. A bean param not yet in its map is added
     * to it.
     */
    public void clearBeauty(List<BeautyAdvncedBean> advncedBeans, List<BeautyAdvncedBean> natureBeans) {
        for (BeautyAdvncedBean bean : advncedBeans) {
            paramsAdvancedMap.put(bean.param, (float) bean.defaultValue);
            bean.selectValue = bean.defaultValue;

        }
        for (BeautyAdvncedBean bean : natureBeans) {
            paramsNormalMap.put(bean.param, (float) bean.defaultValue);
            bean.selectValue = bean.defaultValue;
        }
        // Collects every key in one list so SPConfigUtil.clear can drop them all in a single call.
        ArrayList<String> keyList = new ArrayList<>();
        for (BeautyAdvncedBean bean : advncedBeans) {
            keyList.add(bean.param);
        }
        for (BeautyAdvncedBean bean : natureBeans) {
            keyList.add(bean.param);
        }
        keyList.add("beauty_face");
        keyList.add("beauty_white");
        keyList.add("beauty_skip");
        keyList.add("beauty_eye");
        keyList.add("beauty_red");
        SPConfigUtil.clear(keyList);
        // An empty style skips the manager's clearBeauty but still stores "" and calls
        // updateStyle(""). getInstance returns this same object.
        FaceUnityParams.getInstance().setFaceChoosePos("");
        // The String overload notifies the manager and persists the default name.
        FaceUnityParams.getInstance().setFilterName(FaceBeautySource.onLineDefalutFilterName);
        mBeautyFilterLevel = FaceBeautySource.onLineDefalutFilterLevel;
        updateFaceParams = true;
    }

    /**
     * A non-empty style first makes the manager clear the current beauty state. The style is then
     * stored, saved under fengge_name and passed to updateStyle; an empty style skips only the
     * clearing step.
     */
    public void setFaceChoosePos(String pos) {
        if (!TextUtils.isEmpty(pos)) {
            LivePluginProxy.getService(IFaceunityManager.class).clearBeauty();
        }
        faceChooseStyle = pos;
        SPConfigUtil.save("fengge_name", pos);
        updateFaceParams = true;
        LivePluginProxy.getService(IFaceunityManager.class).updateStyle(pos);
    }

    /**
     * True only when a non-empty style name is held.
     */
    public boolean isSelectFace() {
        return !TextUtils.isEmpty(faceChooseStyle);
    }


    /**
     * Each getter unboxes a Float from its map, so the key must be present: an absent key yields
     * null, and unboxing it throws NullPointerException.
     */
    public float getBeautyCheekLevel() {
        return paramsAdvancedMap.get("cheek_thinning");
    }

    public float getBeautyEyeLevel() {
        return paramsAdvancedMap.get("eye_enlarging");
    }

    public float getBeautyBlurLevel() {
        return paramsNormalMap.get("blur_level");
    }

    public float getBeautyColorLevel() {
        return paramsNormalMap.get("color_level");
    }

    /**
     * Same rule: the key must already be in paramsNormalMap, such as one loaded in the
     * constructor.
     */
    public float getNormalParamsValue(String key) {
        return paramsNormalMap.get(key);
    }

    public float getAdvancedParamsValue(String key) {
        return paramsAdvancedMap.get(key);
    }

    public boolean isEnableAdvanced() {
        return enableAdvanced;
    }

    public void setSpecialPath(String specialPath){
        this.specialPath = specialPath;
    }

    public void clearSpecial(){
        setSpecialPath("");
        LivePluginProxy.getService(IFaceunityManager.class).updateSpecial();
    }

    public String getSpecialPath(){
        return specialPath;
    }

    /**
     * Returns the live map, not a copy; edits made through it bypass updateFaceParams and the
     * manager.
     */
    public ArrayMap<String, Float> getParamsNormalMap() {
        return paramsNormalMap;
    }
    public ArrayMap<String, Float> getParamsAdvancedMap() {
        return paramsAdvancedMap;
    }

    /**
     * The manager receives the key whether or not it is known locally. The value is not scaled, so
     * blur_level passed here is sent as given, unlike in setBeautyBlurLevel.
     */
    public  void updatedParams(String key,float value){
        LivePluginProxy.getService(IFaceunityManager.class).updateParamIntensity(key, value);
        //同步更新本地保存的美颜参数
        if (paramsAdvancedMap.get(key) != null){
            // The advanced map is checked first. A key in neither map is sent to the manager above
            // but not stored here.
            paramsAdvancedMap.put(key, value);
        }else if(paramsNormalMap.get(key) != null){
            paramsNormalMap.put(key, value);
        }
        updateFaceParams = true;
    }

    /**
     * Looks up the parameter set for the current style in FaceBeautySource, passing an empty style
     * through as is.
     */
    public ArrayMap<String, Float> getParamsStyleMap(){
        return FaceBeautySource.getStyleParam(faceChooseStyle);
    }

    public String getStyleFilterName(){
        // Maps the style to a fixed filter: for example, "biaozhun" gives "ziran5", while "" or
        // any unlisted style gives "origin".
        switch (faceChooseStyle){
            case "qingyan":{
                return "ziran3";
            }
            case "biaozhun":{
                return "ziran5";
            }
            case "shangtang":
            case "yingke":{
                return "fennen2";
            }
            default:{
                return BEAUTY_TYPE_NATURE;
            }
        }
    }

    /**
     * Writes each entry of both maps as a float under its own key into the "SPConfigUtil"
     * preferences file. Normal entries are written after advanced ones, so a key in both ends up
     * with the normal value. apply writes to disk asynchronously.
     */
    public void saveParams(){
        try {
            Context context = LiveCore.getContext();
            SharedPreferences store = context.getSharedPreferences("SPConfigUtil", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = store.edit();
            for (int i = 0; i < paramsAdvancedMap.size(); i++) {
                editor.putFloat(paramsAdvancedMap.keyAt(i), paramsAdvancedMap.valueAt(i));
            }
            for (int i = 0; i < paramsNormalMap.size(); i++) {
                editor.putFloat(paramsNormalMap.keyAt(i), paramsNormalMap.valueAt(i));
            }
            editor.apply();
        }catch (Exception e){
            // An exception is printed rather than thrown, so a failed save leaves the in-memory
            // values as they were, just not persisted.
            e.printStackTrace();
        }
    }
}
