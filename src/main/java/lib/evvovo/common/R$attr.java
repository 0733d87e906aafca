package lib.evvovo.common;

/**
 * Attribute resource ids used by XML layouts and styles. All of them share the prefix 0x7f04, so
 * AnimationDuration at 2130968576 is 0x7f040000, entry zero.
 */
public final class R$attr {
    private R$attr() {
    }

    /**
     * Declaration order does not set the values, so moving lines changes nothing. Editing a number
     * detaches the name from the attribute it stood for.
     */
    public static final int flex_margin = 2130969179;
    public static final int row = 2130969860;
    public static final int flexlayout = 2130969180;
    public static final int row_margin = 2130969861;

    public static final int isSmallStyle = 2130969333;
    public static final int solidColor = 2130969956;
    public static final int enableColor = 2130969116;
    public static final int touchSolidColor = 2130970240;
    public static final int enableTextColor = 2130969118;
    public static final int touchTextColor = 2130970241;
    public static final int topLeftRadius = 2130970232;
    public static final int bottomRightRadius = 2130968727;
    public static final int bottomLeftRadius = 2130968724;
    public static final int topRightRadius = 2130970234;
    public static final int shadowColor = 2130969903;
    public static final int imageradius = 2130969303;
    public static final int cornesRadius = 2130968998;
    public static final int gradient_Orientation = 2130969237;
    public static final int gradient_startColor = 2130969240;
    public static final int gradient_centerColor = 2130969238;
    public static final int gradient_endColor = 2130969239;
    public static final int drawableLeftWidth = 2130969064;
    public static final int drawableLeftHeight = 2130969063;
    public static final int drawableRightWidth = 2130969067;
    public static final int drawableRightHeight = 2130969066;
    public static final int drawableTopWidth = 2130969074;
    public static final int drawableTopHeight = 2130969073;
    public static final int drawableBottomWidth = 2130969058;
    public static final int drawableBottomHeight = 2130969057;
    public static final int drawableCenter = 2130969059;
    public static final int levelDrawableWidth = 2130969478;
    public static final int levelDrawableHeight = 2130969477;
    public static final int strokeDashWidth = 2130969993;
    public static final int strokeDashGap = 2130969992;
    /**
     * stroke_Width and strokeDashWidth are separate attributes with separate ids. A value set
     * under one name is not seen under the other.
     */
    public static final int stroke_Width = 2130969996;
    public static final int stroke_Color = 2130969995;
    public static final int shapeType = 2130969915;
    public static final int singleLine = 2130969939;

    public static final int civ_border_width = 2130968852;
    public static final int civ_border_color = 2130968850;
    public static final int civ_border_overlay = 2130968851;
    public static final int civ_fill_color = 2130968853;

    public static final int el_top = 2130969109;
    public static final int el_position = 2130969108;
    public static final int el_width = 2130969110;

    public static final int heart_bitmap = 2130969251;
    public static final int heart_color = 2130969252;
    public static final int heart_max = 2130969254;
    public static final int heart_progress = 2130969255;

    public static final int canLoop = 2130968772;
    /**
     * This is a different attribute from sb_animationDuration (2130969870). A view that reads one
     * ignores values given for the other.
     */
    public static final int AnimationDuration = 2130968576;

    public static final int lib_commom_round_framelayout_round_color = 2130969480;
    public static final int lib_commom_round_framelayout_radius = 2130969479;

    public static final int lib_commom_round_textview_radius = 2130969481;
    public static final int lib_commom_round_textview_round_color = 2130969482;
    public static final int bv_startColor = 2130968770;
    public static final int bv_endColor = 2130968768;
    public static final int bv_radius = 2130968769;
    public static final int bv_width = 2130968771;

    /**
     * sb_strokeDashGap (2130969881) and strokeDashGap (2130969992) are distinct ids, as are the
     * other sb_ stroke attributes and their unprefixed counterparts.
     */
    public static final int sb_strokeDashGap = 2130969881;
    public static final int sb_strokeDashWidth = 2130969882;
    public static final int sb_normalStrokeColor = 2130969872;
    public static final int sb_normalStrokeWidth = 2130969873;
    public static final int sb_pressedStrokeColor = 2130969876;
    public static final int sb_unableStrokeColor = 2130969884;
    public static final int sb_pressedStrokeWidth = 2130969877;
    public static final int sb_unableStrokeWidth = 2130969885;
    public static final int sb_normalBackgroundColor = 2130969871;
    public static final int sb_pressedBackgroundColor = 2130969875;
    public static final int sb_unableBackgroundColor = 2130969883;
    public static final int sb_pressedTextColor = 2130969878;
    public static final int sb_unableTextColor = 2130969886;
    public static final int sb_normalTextColor = 2130969874;
    public static final int sb_radius = 2130969879;
    public static final int sb_animationDuration = 2130969870;
    public static final int sb_round = 2130969880;

    /**
     * The siv_ background attributes each have their own id. Setting the normal background does
     * not supply the pressed, selected or unable ones.
     */
    public static final int siv_pressedBackground = 2130969942;
    public static final int siv_normalBackground = 2130969941;
    public static final int siv_selectBackground = 2130969943;
    public static final int siv_unableBackground = 2130969944;

    public static final int brivarix_sri_radius = 2130969532;
    public static final int brivarix_sri_rectangle = 2130969533;
    public static final int brivarix_sri_only_br_bl = 2130969531;
}
