/*
 * Supplies face-beauty defaults, filter and style menu lists, and per-style parameter sets for the
 * FaceUnity render kit. A remote JSON config passed to updateOnlineDefault fills a static cache of
 * default values and the default filter, and is saved through SPConfigUtil so that getDefaultValue
 * can reload it when the cache is empty. getSelectValue puts a user's saved value in front of that
 * default. Each style key is written out in several places: the CONFIG constants,
 * buildStylesParams, the styleParams runnables that push a FaceBeauty into FURenderKit, and
 * getStyleParam's value map, so a change to one style must be made in each of them. All state is
 * static and shared by every caller.
 */
package cn.brivarix.live.faceunity;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import cn.brivarix.live.bean.BeautyAdvncedBean;
import cn.brivarix.live.bean.FaceBeautyFilterBean;
import cn.brivarix.live.bean.FaceBeautyStyleBean;
import cn.brivarix.live.util.SPConfigUtil;

import com.alibaba.fastjson2.JSONObject;
import com.alibaba.fastjson2.TypeReference;

import com.faceunity.core.entity.FUBundleData;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.faceunity.core.faceunity.FURenderKit;
import com.faceunity.core.model.facebeauty.FaceBeauty;

public class FaceBeautySource {

    /**
     * Cache of online default values keyed by parameter name. Only updateOnlineDefault fills it,
     * getDefaultValue reads it, and nothing in the class ever clears it.
     */
    private static ArrayMap<String, Float> onlineDefalutMap = new ArrayMap<>();
    /**
     * Default filter name and level, replaced by the filter style and level of a successfully read
     * online config.
     */
    public static String onLineDefalutFilterName = "ziran1";
    public static float onLineDefalutFilterLevel = 0.65f;

    /**
     * Relative path to the face beautification bundle, shared by getDefaultFaceBeauty and every
     * style runnable.
     */
    private static final String face_beautification_path = "graphics" + File.separator + "face_beautification.bundle";

    /**
     * Package-private accessor that the styleParams lambdas call to build their bundle data.
     */
    static String getFaceBeautificationPath() {
        return face_beautification_path;
    }

    /**
     * Returns a new FaceBeauty on each call, with no intensities set here.
     */
    public static FaceBeauty getDefaultFaceBeauty() {
        return new FaceBeauty(new FUBundleData(face_beautification_path));
    }



    /**
     * Expects JSON shaped as beautyConf.android holding a filter object with style and level and a
     * beauty object of numbers. For example
     * {"beautyConf":{"android":{"filter":{"style":"ziran2","level":0.5},"beauty":{"blur_level":4,"color_level":0.3}}}}
     * sets the filter to ziran2 at 0.5 and caches blur_level 4.0 and color_level 0.3. Null or
     * empty input does nothing.
     */
    public static void updateOnlineDefault(String beautyParams) {
        if (!TextUtils.isEmpty(beautyParams)) {
            try {
                // If any object on this path is absent, getJSONObject yields null and the next
                // call throws, which the catch below absorbs.
                JSONObject jsonObject = JSONObject.parseObject(beautyParams).getJSONObject("beautyConf").getJSONObject("android");
                JSONObject filterJSONObect = jsonObject.getJSONObject("filter");
                // These statics are assigned before the beauty object is read. A later failure in
                // the try leaves them changed while the cache and the stored copy are not updated.
                // A missing level unboxes null into a float and throws after the name has already
                // been set.
                onLineDefalutFilterName = filterJSONObect.getString("style");
                onLineDefalutFilterLevel = filterJSONObect.getFloat("level");
                // Round-trips the beauty object through a string into a plain Map, so its values
                // arrive as the parser's own number types. The loop below checks for those types.
                Map<String, Object> map = JSONObject.parseObject(jsonObject.getJSONObject("beauty").toJSONString(),
                        new TypeReference<Map<String, Object>>() {
                        });
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    String k = entry.getKey();
                    Object v = entry.getValue();
                    // Only BigDecimal values (decimals such as 0.65) and Integer values (whole
                    // numbers such as 4) are cached. Any other value type, such as a string or
                    // boolean, is skipped without error.
                    if (v instanceof BigDecimal) {
                        BigDecimal d = (BigDecimal) v;
                        // Puts into the existing map without clearing it first, so a key that an
                        // earlier config set and a newer one omits keeps its old value.
                        onlineDefalutMap.put(k, d.floatValue());
                    } else if (v instanceof Integer) {
                        Integer h = (Integer) v;
                        onlineDefalutMap.put(k, h.floatValue());
                    }
                }
                // The raw string is stored only when every step above succeeded. That stored copy
                // is what getDefaultValue reloads.
                SPConfigUtil.save("OnlineDefaultBeautyJson", beautyParams);
            } catch (Exception e) {
                // malformed or incomplete config is ignored
            }
        }
    }

    /**
     * Returns the online default for key, or the caller's fallback when the cache has no entry for
     * it.
     */
    public static float getDefaultValue(String key, float defalut) {
        // An empty cache triggers a reload of the stored config. If nothing is stored, or it fails
        // to parse, the cache stays empty and the reload is tried again on every call.
        if (onlineDefalutMap.size() == 0) {
            updateOnlineDefault(SPConfigUtil.load("OnlineDefaultBeautyJson"));
        }
        // Example: with a cached blur_level of 4.0, getDefaultValue("blur_level", 4.2f) returns
        // 4.0; for a key the config did not contain, it returns 4.2.
        Float r = onlineDefalutMap.get(key);
        if (r == null) {
            return defalut;
        }
        return r;
    }

    /**
     * Precedence is the user's saved value under the same key, then the online default, then the
     * caller's default. With no saved value, an online blur_level of 4 and a passed 4.2, the
     * result is 4.0. The online default is computed even when a saved value exists, because it is
     * the fallback argument.
     */
    public static float getSelectValue(String key, float defalut) {
        return SPConfigUtil.loadFloat(key, getDefaultValue(key, defalut));
    }

    /**
     * Same list as buildFilters(int), using the package's standard none icon for the origin entry.
     */
    public static ArrayList<FaceBeautyFilterBean> buildFilters() {
        return buildFilters(R.drawable.brivarix_icon_filter_none);
    }

    /**
     * Same list as buildStylesParams(int), using the standard none icon for the no-style entry.
     */
    public static ArrayList<FaceBeautyStyleBean> buildStylesParams() {
        return buildStylesParams(R.drawable.brivarix_icon_filter_none);
    }

    /**
     * Builds the face-shape entries in the order added. Keys such as cheek_thinning, cheek_small,
     * eye_enlarging and intensity_nose are the same strings getStyleParam writes, so a style's map
     * can be matched to these entries by key.
     */
    public static ArrayList<BeautyAdvncedBean> buildAdvecnParams() {
        ArrayList<BeautyAdvncedBean> list = new ArrayList<>();
        list.add(BeautyAdvncedBean.createAdvncedBean("cheek_thinning", "瘦脸", 0.3f, 0d, 0d, 1d));
        list.add(BeautyAdvncedBean.createAdvncedBean("cheek_v", "v脸", 0.3f, 0d, 0d, 1d));
        list.add(BeautyAdvncedBean.createAdvncedBean("cheek_narrow", "窄脸", 0f, 0d, 0d, 0.5d));
        list.add(BeautyAdvncedBean.createAdvncedBean("cheek_small", "小脸", 0f, 0d, 0d, 0.5d));
        list.add(BeautyAdvncedBean.createAdvncedBean("intensity_cheekbones", "颧骨", 0.3f, 0d, 0d, 1d));
        list.add(BeautyAdvncedBean.createAdvncedBean("intensity_lower_jaw", "下颌", 0f, 0d, 0d, 1d));
        list.add(BeautyAdvncedBean.createAdvncedBean("eye_enlarging", "大眼", 0.4f, 0d, 0d, 1d));
        list.add(BeautyAdvncedBean.createAdvncedBean("intensity_eye_circle", "圆眼", 0f, 0d, 0d, 1d));
        list.add(BeautyAdvncedBean.createAdvncedBean("intensity_chin", "下巴", 0.3f, 0.5d, 0d, 1d));
        list.add(BeautyAdvncedBean.createAdvncedBean("intensity_forehead", "额头", 0.3f, 0.5d, 0d, 1d));
        list.add(BeautyAdvncedBean.createAdvncedBean("intensity_nose", "瘦鼻", 0.7f, 0d, 0d, 1d));
        list.add(BeautyAdvncedBean.createAdvncedBean("intensity_mouth", "嘴型", 0.4f, 0.5d, 0d, 1d));
        list.add(BeautyAdvncedBean.createAdvncedBean("intensity_canthus", "眼角", 0f, 0d, 0d, 1d));
        list.add(BeautyAdvncedBean.createAdvncedBean("intensity_eye_space", "眼距", 0.5f, 0.5d, 0d, 1d));
        list.add(BeautyAdvncedBean.createAdvncedBean("intensity_eye_rotate", "眼型", 0.5f, 0.5d, 0d, 1d));
        list.add(BeautyAdvncedBean.createAdvncedBean("intensity_long_nose", "长鼻", 0.5f, 0.5d, 0d, 1d));
        list.add(BeautyAdvncedBean.createAdvncedBean("intensity_philtrum", "人中", 0.5f, 0.5d, 0d, 1d));
        list.add(BeautyAdvncedBean.createAdvncedBean("intensity_smile", "嘴角", 0f, 0d, 0d, 1d));

        return list;
    }

    /**
     * Builds the skin entries in the order added. blur_level is the only entry whose last argument
     * is 6 rather than 1, in line with style blur values such as 3.6 and 4.2 that exceed 1.
     */
    public static ArrayList<BeautyAdvncedBean> buildNormalParams() {
        ArrayList<BeautyAdvncedBean> list = new ArrayList<>();
        list.add(BeautyAdvncedBean.createNormalBean("blur_level", "磨皮", 4.2f, 0d, 0d, 6d));
        list.add(BeautyAdvncedBean.createNormalBean("color_level", "美白", 0.5f, 0d, 0d, 1d));
        list.add(BeautyAdvncedBean.createNormalBean("red_level", "红润", 0.5f, 0d, 0d, 1d));
        list.add(BeautyAdvncedBean.createNormalBean("sharpen", "锐化", 0.2f, 0d, 0d, 1d));
        list.add(BeautyAdvncedBean.createNormalBean("eye_bright", "亮眼", 0.7f, 0d, 0d, 1d));
        list.add(BeautyAdvncedBean.createNormalBean("tooth_whiten", "美牙", 0.5f, 0d, 0d, 1d));
        list.add(BeautyAdvncedBean.createNormalBean("remove_pouch_strength", "黑眼圈", 1f, 0d, 0d, 1d));
        list.add(BeautyAdvncedBean.createNormalBean("remove_nasolabial_folds_strength", "法令纹", 1f, 0d, 0d, 1d));

        return list;
    }


    /**
     * Anonymous HashMap filled by an instance initializer. Running a style's Runnable builds a new
     * FaceBeauty and hands it to FURenderKit, replacing the FaceBeauty that was there rather than
     * adjusting it, so any intensity the style leaves unset stays at FaceBeauty's own default. An
     * unknown or empty key yields null from get, so a caller must check before calling run.
     */
    public static HashMap<String, Runnable> styleParams = new HashMap<String, Runnable>() {
        {
            this.put("kuaishou", () -> {
                FaceBeauty config = new FaceBeauty(new FUBundleData(FaceBeautySource.getFaceBeautificationPath()));
                // Every style sets face shape 1 and blur type 2, the same values as the
                // face_shape_level and blur_type entries that getStyleParam adds for all keys.
                config.setFaceShapeIntensity(1);
                config.setBlurType(2);
                config.setColorIntensity(0.5);
                config.setBlurIntensity(3.6);
                config.setEyeBrightIntensity(0.35);
                config.setToothIntensity(0.25);
                // The kuaishou numbers (color 0.5, blur 3.6, thinning 0.45, v 0.08, small 0.05,
                // enlarging 0.3) are repeated in getStyleParam's kuaishou case and must be edited
                // together.
                config.setCheekThinningIntensity(0.45);
                config.setCheekVIntensity(0.08);
                config.setCheekSmallIntensity(0.05);
                config.setEyeEnlargingIntensity(0.3);
                FURenderKit.getInstance().setFaceBeauty(config);
            });

            this.put("qingyan", () -> {
                FaceBeauty config = new FaceBeauty(new FUBundleData(FaceBeautySource.getFaceBeautificationPath()));
                config.setFaceShapeIntensity(1);
                config.setBlurType(2);
                // qingyan also sets a filter name. getStyleParam records only its filter_level of
                // 0.3, not the name.
                config.setFilterName("ziran3");
                config.setFilterIntensity(0.3);
                config.setColorIntensity(0.4);
                config.setRedIntensity(0.2);
                config.setBlurIntensity(3.6);
                config.setEyeBrightIntensity(0.5);
                config.setToothIntensity(0.4);
                config.setCheekThinningIntensity(0.3);
                config.setNoseIntensity(0.5);
                config.setEyeEnlargingIntensity(0.25);
                FURenderKit.getInstance().setFaceBeauty(config);
            });

            this.put("zijietiaodong", () -> {
                FaceBeauty config = new FaceBeauty(new FUBundleData(FaceBeautySource.getFaceBeautificationPath()));
                config.setFaceShapeIntensity(1);
                config.setBlurType(2);
                config.setColorIntensity(0.4);
                config.setRedIntensity(0.3);
                // 2.4 is the lowest blur of the seven styles; getStyleParam's zijietiaodong case
                // repeats it.
                config.setBlurIntensity(2.4);
                config.setCheekThinningIntensity(0.3);
                config.setCheekSmallIntensity(0.15);
                config.setEyeEnlargingIntensity(0.65);
                config.setNoseIntensity(0.3);
                FURenderKit.getInstance().setFaceBeauty(config);
            });

            this.put("huajiao", () -> {
                FaceBeauty config = new FaceBeauty(new FUBundleData(FaceBeautySource.getFaceBeautificationPath()));
                config.setFaceShapeIntensity(1);
                config.setBlurType(2);
                // huajiao sets no filter name, so getStyleParam gives it a filter_level of 0, as
                // it does for kuaishou and zijietiaodong.
                config.setColorIntensity(0.7);
                config.setBlurIntensity(3.9);
                config.setCheekThinningIntensity(0.3);
                config.setCheekSmallIntensity(0.05);
                config.setEyeEnlargingIntensity(0.65);
                FURenderKit.getInstance().setFaceBeauty(config);
            });

            this.put("yingke", () -> {
                FaceBeauty config = new FaceBeauty(new FUBundleData(FaceBeautySource.getFaceBeautificationPath()));
                config.setFaceShapeIntensity(1);
                config.setBlurType(2);
                // yingke and shangtang share fennen2 at different strengths, 0.5 here and 0.8
                // below; each strength matches that style's filter_level in getStyleParam.
                config.setFilterName("fennen2");
                config.setFilterIntensity(0.5);
                config.setColorIntensity(0.6);
                config.setBlurIntensity(3d);
                config.setCheekThinningIntensity(0.5);
                config.setEyeEnlargingIntensity(0.65);
                FURenderKit.getInstance().setFaceBeauty(config);
            });

            this.put("shangtang", () -> {
                FaceBeauty config = new FaceBeauty(new FUBundleData(FaceBeautySource.getFaceBeautificationPath()));
                config.setFaceShapeIntensity(1);
                config.setBlurType(2);
                config.setFilterName("fennen2");
                config.setFilterIntensity(0.8);
                config.setColorIntensity(0.7);
                // 4.2 is the highest style blur and equals the blur_level default in
                // buildNormalParams.
                config.setBlurIntensity(4.2);
                config.setEyeEnlargingIntensity(0.6);
                config.setCheekThinningIntensity(0.3);
                FURenderKit.getInstance().setFaceBeauty(config);
            });

            this.put("biaozhun", () -> {
                FaceBeauty config = new FaceBeauty(new FUBundleData(FaceBeautySource.getFaceBeautificationPath()));
                config.setFaceShapeIntensity(1);
                config.setBlurType(2);
                config.setFilterName("ziran5");
                config.setFilterIntensity(0.55);
                config.setColorIntensity(0.2);
                // Only biaozhun sets red above color, 0.65 against 0.2.
                config.setRedIntensity(0.65);
                config.setBlurIntensity(3.3);
                config.setCheekSmallIntensity(0.05);
                config.setCheekThinningIntensity(0.1);
                FURenderKit.getInstance().setFaceBeauty(config);
            });
        }
    };


    /**
     * Returns a new map of parameter values for a style key, holding the same numbers that key's
     * styleParams runnable applies, plus shared entries that every key gets.
     */
    static public ArrayMap<String, Float> getStyleParam(String key) {
        ArrayMap<String, Float> faceB = new ArrayMap<>();
        // A null key throws NullPointerException from the string switch. An unknown key, including
        // the empty key of the no-style entry in buildStylesParams, matches no case and gets only
        // the shared entries.
        switch (key) {
            case "kuaishou":
                // filter_level is 0 for styles whose runnable sets no filter name.
                faceB.put("filter_level", 0f);
                faceB.put("color_level", 0.5f);
                faceB.put("blur_level", 3.6f);
                faceB.put("eye_bright", 0.35f);
                faceB.put("tooth_whiten", 0.25f);

                faceB.put("cheek_thinning", 0.45f);
                faceB.put("cheek_v", 0.08f);
                faceB.put("cheek_small", 0.05f);
                faceB.put("eye_enlarging", 0.3f);
                break;
            case "qingyan":
                faceB.put("filter_level", 0.3f);
                faceB.put("color_level", 0.4f);
                faceB.put("red_level", 0.2f);
                faceB.put("blur_level", 3.6f);
                faceB.put("eye_bright", 0.5f);
                faceB.put("tooth_whiten", 0.4f);

                faceB.put("cheek_thinning", 0.3f);
                faceB.put("intensity_nose", 0.5f);
                faceB.put("eye_enlarging", 0.25f);
                break;
            case "zijietiaodong":
                faceB.put("filter_level", 0f);
                faceB.put("color_level", 0.4f);
                faceB.put("red_level", 0.3f);
                faceB.put("blur_level", 2.4f);
                faceB.put("cheek_thinning", 0.3f);
                faceB.put("cheek_small", 0.15f);
                faceB.put("eye_enlarging", 0.65f);
                faceB.put("intensity_nose", 0.3f);
                break;
            case "huajiao":
                faceB.put("filter_level", 0f);
                faceB.put("color_level", 0.7f);
                faceB.put("blur_level", 3.9f);
                faceB.put("cheek_thinning", 0.3f);
                faceB.put("cheek_small", 0.05f);
                faceB.put("eye_enlarging", 0.65f);
                break;
            case "yingke":
                faceB.put("filter_level", 0.5f);
                faceB.put("color_level", 0.6f);
                faceB.put("blur_level", 3.0f);
                faceB.put("cheek_thinning", 0.5f);
                faceB.put("eye_enlarging", 0.65f);
                break;
            case "shangtang":
                faceB.put("filter_level", 0.8f);
                faceB.put("color_level", 0.7f);
                faceB.put("blur_level", 4.2f);
                faceB.put("eye_enlarging", 0.6f);
                faceB.put("cheek_thinning", 0.3f);
                break;
            case "biaozhun":
                faceB.put("filter_level", 0.55f);
                faceB.put("color_level", 0.2f);
                faceB.put("red_level", 0.65f);
                faceB.put("blur_level", 3.3f);
                faceB.put("cheek_small", 0.05f);
                faceB.put("cheek_thinning", 0.1f);
                break;
        }

        // Added after the switch for every key. None of the case keys overlap with these, so
        // nothing is overwritten; for example, huajiao yields 6 style entries plus these 5, 11 in
        // all. face_shape, skin_detect and heavy_blur are set only here.
        faceB.put("face_shape", 4f);
        faceB.put("skin_detect", 1f);
        faceB.put("face_shape_level", 1f);
        faceB.put("heavy_blur", 0f);
        faceB.put("blur_type", 2f);
        return faceB;
    }


    /**
     * Style keys used by buildStylesParams. styleParams and getStyleParam spell the same values as
     * literals, so renaming a constant alone breaks the link between a menu entry and its
     * parameters.
     */
    public static final String CONFIG_KUAISHOU = "kuaishou";
    public static final String CONFIG_QINGYAN = "qingyan";
    public static final String CONFIG_ZIJIETIAODONG = "zijietiaodong";
    public static final String CONFIG_HUAJIAO = "huajiao";
    public static final String CONFIG_YINGKE = "yingke";
    public static final String CONFIG_SHANGTANG = "shangtang";
    public static final String CONFIG_BIAOZHUN = "biaozhun";

    /**
     * Builds the filter menu in display order. The first entry, origin, uses the caller's icon and
     * the four-argument constructor with an explicit 0f; every other entry uses the three-argument
     * form. The default ziran1 and the filters the styles select (ziran3, ziran5, fennen2) are all
     * in this list.
     */
    public static ArrayList<FaceBeautyFilterBean> buildFilters(int noneIconResId) {
        ArrayList<FaceBeautyFilterBean> list = new ArrayList<>();
        list.add(new FaceBeautyFilterBean("origin", noneIconResId, R.string.origin, 0f));
        list.add(new FaceBeautyFilterBean("ziran1", R.drawable.icon_beauty_filter_natural_1, R.string.ziran_1));
        list.add(new FaceBeautyFilterBean("ziran2", R.drawable.icon_beauty_filter_natural_2, R.string.ziran_2));
        list.add(new FaceBeautyFilterBean("ziran3", R.drawable.icon_beauty_filter_natural_3, R.string.ziran_3));
        list.add(new FaceBeautyFilterBean("ziran4", R.drawable.icon_beauty_filter_natural_4, R.string.ziran_4));
        list.add(new FaceBeautyFilterBean("ziran5", R.drawable.icon_beauty_filter_natural_5, R.string.ziran_5));
        list.add(new FaceBeautyFilterBean("ziran6", R.drawable.icon_beauty_filter_natural_6, R.string.ziran_6));
        list.add(new FaceBeautyFilterBean("ziran7", R.drawable.icon_beauty_filter_natural_7, R.string.ziran_7));
        list.add(new FaceBeautyFilterBean("ziran8", R.drawable.icon_beauty_filter_natural_8, R.string.ziran_8));
        list.add(new FaceBeautyFilterBean("zhiganhui1", R.drawable.icon_beauty_filter_texture_gray_1, R.string.zhiganhui_1));
        list.add(new FaceBeautyFilterBean("zhiganhui2", R.drawable.icon_beauty_filter_texture_gray_2, R.string.zhiganhui_2));
        list.add(new FaceBeautyFilterBean("zhiganhui3", R.drawable.icon_beauty_filter_texture_gray_3, R.string.zhiganhui_3));
        list.add(new FaceBeautyFilterBean("zhiganhui4", R.drawable.icon_beauty_filter_texture_gray_4, R.string.zhiganhui_4));
        list.add(new FaceBeautyFilterBean("zhiganhui5", R.drawable.icon_beauty_filter_texture_gray_5, R.string.zhiganhui_5));
        list.add(new FaceBeautyFilterBean("zhiganhui6", R.drawable.icon_beauty_filter_texture_gray_6, R.string.zhiganhui_6));
        list.add(new FaceBeautyFilterBean("zhiganhui7", R.drawable.icon_beauty_filter_texture_gray_7, R.string.zhiganhui_7));
        list.add(new FaceBeautyFilterBean("zhiganhui8", R.drawable.icon_beauty_filter_texture_gray_8, R.string.zhiganhui_8));
        list.add(new FaceBeautyFilterBean("mitao1", R.drawable.icon_beauty_filter_peach_1, R.string.mitao_1));
        list.add(new FaceBeautyFilterBean("mitao2", R.drawable.icon_beauty_filter_peach_2, R.string.mitao_2));
        list.add(new FaceBeautyFilterBean("mitao3", R.drawable.icon_beauty_filter_peach_3, R.string.mitao_3));
        list.add(new FaceBeautyFilterBean("mitao4", R.drawable.icon_beauty_filter_peach_4, R.string.mitao_4));
        list.add(new FaceBeautyFilterBean("mitao5", R.drawable.icon_beauty_filter_peach_5, R.string.mitao_5));
        list.add(new FaceBeautyFilterBean("mitao6", R.drawable.icon_beauty_filter_peach_6, R.string.mitao_6));
        list.add(new FaceBeautyFilterBean("mitao7", R.drawable.icon_beauty_filter_peach_7, R.string.mitao_7));
        list.add(new FaceBeautyFilterBean("mitao8", R.drawable.icon_beauty_filter_peach_8, R.string.mitao_8));
        list.add(new FaceBeautyFilterBean("bailiang1", R.drawable.icon_beauty_filter_bailiang_1, R.string.bailiang_1));
        list.add(new FaceBeautyFilterBean("bailiang2", R.drawable.icon_beauty_filter_bailiang_2, R.string.bailiang_2));
        list.add(new FaceBeautyFilterBean("bailiang3", R.drawable.icon_beauty_filter_bailiang_3, R.string.bailiang_3));
        list.add(new FaceBeautyFilterBean("bailiang4", R.drawable.icon_beauty_filter_bailiang_4, R.string.bailiang_4));
        list.add(new FaceBeautyFilterBean("bailiang5", R.drawable.icon_beauty_filter_bailiang_5, R.string.bailiang_5));
        list.add(new FaceBeautyFilterBean("bailiang6", R.drawable.icon_beauty_filter_bailiang_6, R.string.bailiang_6));
        list.add(new FaceBeautyFilterBean("bailiang7", R.drawable.icon_beauty_filter_bailiang_7, R.string.bailiang_7));
        list.add(new FaceBeautyFilterBean("fennen1", R.drawable.icon_beauty_filter_fennen_1, R.string.fennen_1));
        list.add(new FaceBeautyFilterBean("fennen2", R.drawable.icon_beauty_filter_fennen_2, R.string.fennen_2));
        list.add(new FaceBeautyFilterBean("fennen3", R.drawable.icon_beauty_filter_fennen_3, R.string.fennen_3));
        list.add(new FaceBeautyFilterBean("fennen5", R.drawable.icon_beauty_filter_fennen_5, R.string.fennen_5));
        list.add(new FaceBeautyFilterBean("fennen6", R.drawable.icon_beauty_filter_fennen_6, R.string.fennen_6));
        list.add(new FaceBeautyFilterBean("fennen7", R.drawable.icon_beauty_filter_fennen_7, R.string.fennen_7));
        list.add(new FaceBeautyFilterBean("fennen8", R.drawable.icon_beauty_filter_fennen_8, R.string.fennen_8));
        list.add(new FaceBeautyFilterBean("lengsediao1", R.drawable.icon_beauty_filter_lengsediao_1, R.string.lengsediao_1));
        list.add(new FaceBeautyFilterBean("lengsediao2", R.drawable.icon_beauty_filter_lengsediao_2, R.string.lengsediao_2));
        list.add(new FaceBeautyFilterBean("lengsediao3", R.drawable.icon_beauty_filter_lengsediao_3, R.string.lengsediao_3));
        list.add(new FaceBeautyFilterBean("lengsediao4", R.drawable.icon_beauty_filter_lengsediao_4, R.string.lengsediao_4));
        list.add(new FaceBeautyFilterBean("lengsediao7", R.drawable.icon_beauty_filter_lengsediao_7, R.string.lengsediao_7));
        list.add(new FaceBeautyFilterBean("lengsediao8", R.drawable.icon_beauty_filter_lengsediao_8, R.string.lengsediao_8));
        list.add(new FaceBeautyFilterBean("lengsediao11", R.drawable.icon_beauty_filter_lengsediao_11, R.string.lengsediao_11));
        list.add(new FaceBeautyFilterBean("nuansediao1", R.drawable.icon_beauty_filter_nuansediao_1, R.string.nuansediao_1));
        list.add(new FaceBeautyFilterBean("nuansediao2", R.drawable.icon_beauty_filter_nuansediao_2, R.string.nuansediao_2));
        list.add(new FaceBeautyFilterBean("gexing1", R.drawable.icon_beauty_filter_gexing_1, R.string.gexing_1));
        list.add(new FaceBeautyFilterBean("gexing2", R.drawable.icon_beauty_filter_gexing_2, R.string.gexing_2));
        list.add(new FaceBeautyFilterBean("gexing3", R.drawable.icon_beauty_filter_gexing_3, R.string.gexing_3));
        list.add(new FaceBeautyFilterBean("gexing4", R.drawable.icon_beauty_filter_gexing_4, R.string.gexing_4));
        list.add(new FaceBeautyFilterBean("gexing5", R.drawable.icon_beauty_filter_gexing_5, R.string.gexing_5));
        list.add(new FaceBeautyFilterBean("gexing7", R.drawable.icon_beauty_filter_gexing_7, R.string.gexing_7));
        list.add(new FaceBeautyFilterBean("gexing10", R.drawable.icon_beauty_filter_gexing_10, R.string.gexing_10));
        list.add(new FaceBeautyFilterBean("gexing11", R.drawable.icon_beauty_filter_gexing_11, R.string.gexing_11));
        list.add(new FaceBeautyFilterBean("xiaoqingxin1", R.drawable.icon_beauty_filter_xiaoqingxin_1, R.string.xiaoqingxin_1));
        list.add(new FaceBeautyFilterBean("xiaoqingxin3", R.drawable.icon_beauty_filter_xiaoqingxin_3, R.string.xiaoqingxin_3));
        list.add(new FaceBeautyFilterBean("xiaoqingxin4", R.drawable.icon_beauty_filter_xiaoqingxin_4, R.string.xiaoqingxin_4));
        list.add(new FaceBeautyFilterBean("xiaoqingxin6", R.drawable.icon_beauty_filter_xiaoqingxin_6, R.string.xiaoqingxin_6));
        list.add(new FaceBeautyFilterBean("heibai1", R.drawable.icon_beauty_filter_heibai_1, R.string.heibai_1));
        list.add(new FaceBeautyFilterBean("heibai2", R.drawable.icon_beauty_filter_heibai_2, R.string.heibai_2));
        list.add(new FaceBeautyFilterBean("heibai3", R.drawable.icon_beauty_filter_heibai_3, R.string.heibai_3));
        list.add(new FaceBeautyFilterBean("heibai4", R.drawable.icon_beauty_filter_heibai_4, R.string.heibai_4));
        return list;
    }

    /**
     * The first entry has an empty key for no style: getStyleParam("") returns only the shared
     * entries and styleParams.get("") returns null. The remaining seven follow the same order as
     * the styleParams puts.
     */
    public static ArrayList<FaceBeautyStyleBean> buildStylesParams(int noneIconResId) {
        ArrayList<FaceBeautyStyleBean> faceBeautyFileNames = new ArrayList<>();
        faceBeautyFileNames.add(new FaceBeautyStyleBean("", noneIconResId, R.string.fengge_none));
        faceBeautyFileNames.add(new FaceBeautyStyleBean(CONFIG_KUAISHOU, R.drawable.icon_beauty_box_style_1_normal, R.string.fengge_1));
        faceBeautyFileNames.add(new FaceBeautyStyleBean(CONFIG_QINGYAN, R.drawable.icon_beauty_box_style_2_normal, R.string.fengge_2));
        faceBeautyFileNames.add(new FaceBeautyStyleBean(CONFIG_ZIJIETIAODONG, R.drawable.icon_beauty_box_style_3_normal, R.string.fengge_3));
        faceBeautyFileNames.add(new FaceBeautyStyleBean(CONFIG_HUAJIAO, R.drawable.icon_beauty_box_style_4_normal, R.string.fengge_4));
        faceBeautyFileNames.add(new FaceBeautyStyleBean(CONFIG_YINGKE, R.drawable.icon_beauty_box_style_5_normal, R.string.fengge_5));
        faceBeautyFileNames.add(new FaceBeautyStyleBean(CONFIG_SHANGTANG, R.drawable.icon_beauty_box_style_6_normal, R.string.fengge_6));
        faceBeautyFileNames.add(new FaceBeautyStyleBean(CONFIG_BIAOZHUN, R.drawable.icon_beauty_box_style_7_normal, R.string.fengge_7));
        return faceBeautyFileNames;
    }

    /**
     * Single-method interface taking a double, so a lambda or method reference can implement it.
     */
    interface FaceBeautySetParamInterface {
        void setValue(double v);
    }
}
