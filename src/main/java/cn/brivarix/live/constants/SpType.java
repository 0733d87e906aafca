/*
 * Lower-case string keys for filter and beauty settings. Some values differ from their constant
 * names.
 */
package cn.brivarix.live.constants;

public interface SpType {
    // 滤镜和美型的
    String FILTER_NAME = "filter_name";
    String FILTER_LEVEL = "filter_level";
    /**
     * The value is "face_shape", not derived from the constant name BEAUTY_FACETYPE.
     */
    String BEAUTY_FACETYPE = "face_shape";
    String BEAUTY_FACE = "beauty_face";
    String BEAUTY_SKIP = "beauty_skip";
    String BEAUTY_WHITE = "beauty_white";
    String BEAUTY_RED = "beauty_red";
    String BEAUTY_EYE = "beauty_eye";
    String BEAUTY_FACE_CHOOSE_POS = "face_choose_pos";

}
