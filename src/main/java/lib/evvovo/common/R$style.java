package lib.evvovo.common;

/**
 * Style resource IDs, used where Android expects a style or theme, for example the theme argument
 * of a Dialog constructor or Context.setTheme. The rules for string IDs apply here too: each ID
 * must exist in the packaged resource table, and values are inlined into callers at compile time.
 */
public final class R$style {
    /**
     * Names are ordered by character code, capitals before lower case, and the IDs rise in that
     * same order. The numbers have gaps, so an ID must never be computed from another by adding an
     * offset.
     */
    public static final int AnimPopupWindow = 2131886082;
    public static final int BaseDialogStyle = 2131886374;
    public static final int CustomBottomSheetStyle = 2131886382;
    public static final int DialogBottomAnimShow = 2131886384;
    public static final int DialogBottomToTop = 2131886385;
    public static final int DialogCenterAlpha = 2131886386;
    public static final int DialogLeftToRight = 2131886387;
    public static final int DialogRightToLeft = 2131886388;
    public static final int DialogTopToBottom = 2131886389;
    public static final int DialogTransparent = 2131886390;
    public static final int DragPagerTheme = 2131886391;
    public static final int MineCustomTabText = 2131886419;
    public static final int PermissionDialogExitAnimation = 2131886422;
    public static final int ShareDialogStyle = 2131886517;
    public static final int TransparentBottomSheetDialogTheme = 2131886867;
    public static final int base_0_0 = 2131887260;
    public static final int base_0_match = 2131887261;
    public static final int base_0_wrap = 2131887262;
    public static final int base_1_match = 2131887263;
    public static final int base_1_wrap = 2131887264;
    public static final int base_match_0 = 2131887265;
    public static final int base_match_1 = 2131887266;
    public static final int base_match_match = 2131887267;
    public static final int base_match_wrap = 2131887268;
    public static final int base_root_view = 2131887269;
    public static final int base_wrap_0 = 2131887270;
    public static final int base_wrap_1 = 2131887271;
    public static final int base_wrap_match = 2131887272;
    public static final int base_wrap_wrap = 2131887273;
    public static final int dialog_bg_transparent = 2131887283;
    public static final int brivarix_AnimBottom = 2131887301;
    public static final int brivarix_AnimRight = 2131887303;
    public static final int brivarix_DialogStyleBottom = 2131887310;
    public static final int brivarix_DialogStyleBottom_comment = 2131887317;
    public static final int brivarix_DialogStyleBottom_transparent = 2131887318;
    public static final int brivarix_DialogStyleRight = 2131887323;
    public static final int brivarix_customProgressBar = 2131887333;
    public static final int brivarix_dialog = 2131887334;
    public static final int brivarix_dialog_Right_No_Bg = 2131887336;
    public static final int brivarix_dialog_Right_transparent = 2131887340;
    public static final int brivarix_dialog_show_softinput = 2131887346;
    public static final int brivarix_dialog_transparent = 2131887347;
    public static final int brivarix_line_horizontal = 2131887349;
    public static final int brivarix_line_horizontal_f7f7f7 = 2131887350;
    public static final int brivarix_line_vertical = 2131887351;
    public static final int brivarix_liveroom_bottom_tab_style = 2131887352;
    public static final int brivarix_liveroom_middle_tab_title_style = 2131887353;
    public static final int brivarix_liveroom_middle_tab_value_style = 2131887354;
    public static final int brivarix_loading_pb_big = 2131887356;
    public static final int new_level_style = 2131887374;
    public static final int new_level_style_small = 2131887375;
    public static final int transparent_Dialog = 2131887392;

    /**
     * The constructor is private, so this class is never instantiated and exists only to hold the
     * constants.
     */
    private R$style() {
    }
}
