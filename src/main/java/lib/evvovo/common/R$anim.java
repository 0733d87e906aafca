package lib.evvovo.common;

/**
 * Holds the animation resource ids. Each int packs package, type and entry: 2130771980 is
 * 0x7f01000c, so package byte 0x7f, type byte 0x01 and entry 0x000c. Every field in this class
 * shares the 0x7f01 prefix.
 */
public final class R$anim {
    /**
     * Private, so the class serves only as a holder of constants and is never instantiated.
     */
    private R$anim() {
    }

    /**
     * These are compile-time constants, so referencing classes inline the number. A changed value
     * reaches them only after they are recompiled.
     */
    public static final int activity_close_in_anim = 2130771980;
    public static final int activity_open_in_anim = 2130771982;
    public static final int activity_close_out_anim = 2130771981;
    public static final int activity_open_out_anim = 2130771983;

    public static final int dchlib_anim_alpha_out_long_time = 2130772017;
    public static final int dchlib_anim_empty = 2130772018;

    public static final int anim_window_to_bottom = 2130771994;
    public static final int anim_window_to_top = 2130771995;

    public static final int update_loading_progressbar_anim = 2130772085;

    public static final int brivarix_loading = 2130772053;
    public static final int brivarix_push_bottom_in = 2130772057;
    public static final int brivarix_push_bottom_out = 2130772058;

    public static final int dialog_bottom_enter = 2130772023;
    public static final int dialog_bottom_exit = 2130772024;

    public static final int h5_dialog_bottom_enter = 2130772026;
    public static final int h5_dialog_bottom_exit = 2130772027;
    public static final int h5_dialog_center_enter = 2130772028;
    public static final int h5_dialog_center_exit = 2130772029;
    public static final int h5_dialog_left_enter = 2130772030;
    public static final int h5_dialog_left_exit = 2130772031;
    public static final int h5_dialog_right_enter = 2130772032;
    public static final int h5_dialog_right_exit = 2130772033;
    public static final int h5_dialog_top_enter = 2130772034;
    public static final int h5_dialog_top_exit = 2130772035;

    public static final int trans_top_exit_100 = 2130772084;

    public static final int brivarix_dialog_out_right_alpha_change = 2130772051;
    public static final int brivarix_dialog_in_right_alpha_change = 2130772049;
}
