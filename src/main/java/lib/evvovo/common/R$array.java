package lib.evvovo.common;

public final class R$array {
    private R$array() {
    }

    /**
     * Array resource ids use type byte 0x03, so 2130903041 is 0x7f030001.
     */
    public static final int level_bg_place_holder_res_ids = 2130903041;
    public static final int level_bg_res_ids = 2130903042;
    public static final int level_icon_res_ids = 2130903043;
    public static final int brivarix_userinfo_dialog_attention = 2130903065;
}
