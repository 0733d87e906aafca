/*
 * Holds shared string constants used as keys with SPConfigUtil, plus a list of filter display
 * names. The HAS_NEW_* keys hold whether a menu item still shows its "new" badge: the dialog reads
 * them with a default of true, and HostMoreAdapter saves false when the item is tapped.
 */
package cn.brivarix.live.module.live.push;

public interface SpType {
    String HAS_NEW_BEAUTY = "has_new_beauty";
    String HAS_NEW_FACEUNITY = "has_new_faceunity";
    String HAS_NEW_LIVE_CALL = "has_new_live_call";

    String HAS_NEW_SUBTITLING = "has_new_subtitling";
    String HAS_NEW_EAR_BACK = "has_new_ear_back";
    String HAS_NEW_PUSH_TOGETHER = "has_new_push_together";
    String HAS_NEW_ANHOR_BACK = "has_new_anhor_back";
    String HAS_NEW_DRESS_UP = "HAS_NEW_DRESS_UP";
    String BEAUTY_WHITE = "beauty_white";
    String BEAUTY_RED_LEVEL = "red_level";
    String BEAUTY_EYE = "beauty_eye";
    String BEAUTY_FACE = "beauty_face";
    String BEAUTY_SKIP = "beauty_skip";
    String FILTER_NAME = "filter_name";

    // 录屏
    String HAS_RECORD_SCREEN = "has_record_screen";

    // 快速重启推流
    String HAS_NEW_QUICK_REOPEN = "has_new_quick_reopen";

    /**
     * Interface fields are implicitly public static final, so this is one array shared by every
     * user, in display order.
     */
    String[] mFilters = new String[]{"原图", "柔光", "冷光", "梦幻", "怀旧", "阳光"};

}
