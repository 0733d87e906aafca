package lib.evvovo.common;

/**
 * Color resource ids use the prefix 0x7f06. For example, color_efefef at 2131099852 is 0x7f0600cc,
 * entry 204.
 */
public final class R$color {
    private R$color() {
    }

    /**
     * Names are case-sensitive. color_efefef (0x7f0600cc) and color_EFEFEF (0x7f060076) are
     * separate resources that can hold different colors, so lowercase and uppercase twins must not
     * be merged or swapped.
     */
    public static final int color_efefef = 2131099852;

    public static final int color_999999 = 2131099729;
    public static final int color_e5e5e5 = 2131099848;
    public static final int color_e5e5e5_60 = 2131099849;

    /**
     * The same applies here: color_E5E5E5 (2131099763) is a different id from color_e5e5e5
     * (2131099848).
     */
    public static final int color_E5E5E5 = 2131099763;
    public static final int color_FF999999 = 2131099806;

    public static final int color_9F5C00 = 2131099731;

    /**
     * The hex in a name is not the value. color_FFDF51 holds 2131099820, an id, and the actual
     * color comes from the resource it points to.
     */
    public static final int color_FFDF51 = 2131099820;
    public static final int color_FFAB4F = 2131099807;
    public static final int color_FFAB4F_30 = 2131099808;
    public static final int color_008CCE = 2131099702;
    public static final int color_39A000 = 2131099709;
    public static final int color_FF8181 = 2131099802;
    public static final int color_F27DFF = 2131099768;
    public static final int color_F27DFF_30 = 2131099769;
    public static final int color_FE5B59 = 2131099778;


    public static final int ripple_transparent = 2131100826;
    public static final int color_transparent = 2131099867;
    /**
     * white (2131100854) and color_white (2131099868) are separate ids and can resolve to
     * different colors.
     */
    public static final int white = 2131100854;


    public static final int color_FF3366 = 2131099786;
    public static final int color_FF3366_70 = 2131099790;
    public static final int color_FF3366_10 = 2131099787;
    public static final int color_FF3366_30 = 2131099788;
    public static final int color_FF3366_60 = 2131099789;
    public static final int color_FF7599 = 2131099799;

    public static final int color_FF7599_60 = 2131099800;
    public static final int color_FF7461_70 = 2131099796;
    public static final int color_FF7563 = 2131099797;
    public static final int color_D79900 = 2131099758;
    public static final int color_FFEA00 = 2131099823;
    public static final int color_FF7563_30 = 2131099798;


    /**
     * This is still a single int id like the others. What it resolves to is decided by the
     * resource, not by this constant.
     */
    public static final int selector_color_simpe_dialog_btn_text = 2131100832;

    public static final int color_484444 = 2131099712;
    public static final int color_FFEC48 = 2131099825;
    public static final int color_50123456 = 2131099715;
    public static final int color_FF96A5 = 2131099805;
    public static final int color_EFEFEF = 2131099766;
    public static final int color_black_10 = 2131099831;
    public static final int color_FF7461 = 2131099795;
    public static final int color_F5F5F6 = 2131099775;

    public static final int color_D1D1D1 = 2131099756;
    public static final int color_black_30 = 2131099834;

    public static final int color_242423 = 2131099705;
    public static final int color_21D7EB = 2131099704;

    public static final int color_FF91FF = 2131099803;
    public static final int color_black_70 = 2131099841;


    public static final int color_a29494 = 2131099828;


    public static final int color_e7e7e7 = 2131099850;
    public static final int color_editor_overlay_line = 2131099851;
    public static final int color_c5c5c5 = 2131099846;
    public static final int color_record_fill_progress = 2131099866;

    public static final int color_F3F3F3 = 2131099770;
    public static final int color_444448 = 2131099710;
    public static final int color_484444_80 = 2131099713;


    public static final int color_white = 2131099868;

    public static final int color_black_opacity_70pct = 2131099845;
    public static final int color_white_transparent = 2131099877;
    public static final int color_black_85 = 2131099843;
    public static final int color_black_80 = 2131099842;
    public static final int color_white_80 = 2131099876;
    public static final int color_white_20 = 2131099870;
    public static final int color_black_55 = 2131099838;
    public static final int color_black_20 = 2131099833;


    public static final int color_black_40 = 2131099835;
    public static final int color_F9C9E8 = 2131099777;

    public static final int color_black_60 = 2131099840;

    public static final int color_black_6 = 2131099839;

    public static final int color_black_50 = 2131099837;

    public static final int color_black_48 = 2131099836;
    public static final int color_FE837A = 2131099779;

    public static final int color_white_50 = 2131099873;
    public static final int color_white_60 = 2131099874;

    public static final int color_white_70 = 2131099875;


    public static final int color_white_10 = 2131099869;

    public static final int color_white_30 = 2131099871;
    public static final int color_white_40 = 2131099872;

    public static final int color_black = 2131099830;
    public static final int color_black_15 = 2131099832;
    public static final int color_black_90 = 2131099844;

    /**
     * These values follow the sorted order of the names rather than the numeric suffix. _10 is
     * 2131100079, _110 is 2131100080 and _20 is 2131100081, so an id cannot be computed from the
     * suffix.
     */
    public static final int brivarix_nickname_0 = 2131100077;
    public static final int brivarix_nickname_00 = 2131100078;
    public static final int brivarix_nickname_10 = 2131100079;
    public static final int brivarix_nickname_20 = 2131100081;
    public static final int brivarix_nickname_30 = 2131100082;
    public static final int brivarix_nickname_40_60 = 2131100084;
    public static final int brivarix_nickname_60_80 = 2131100086;
    public static final int brivarix_nickname_80_100 = 2131100087;

    public static final int brivarix_nickname_110 = 2131100080;
    public static final int brivarix_nickname_40 = 2131100083;
    public static final int brivarix_nickname_50 = 2131100085;
    public static final int brivarix_selector_btn_color = 2131100104;
    /**
     * brivarix_484444 (2131099974) is a separate resource from color_484444 (2131099712). The same
     * holds for the other brivarix_ colors that echo color_ names.
     */
    public static final int brivarix_484444 = 2131099974;

    public static final int brivarix_rank_crown_gold = 2131100094;
    public static final int brivarix_rank_crown_silver = 2131100095;
    public static final int brivarix_rank_crown_copper = 2131100093;

    /**
     * These are eight consecutive ids, 2131099856 through 2131099863, in suffix order 1 to 8. Any
     * index arithmetic over them depends on these exact numbers.
     */
    public static final int color_pic_occupy_1 = 2131099856;
    public static final int color_pic_occupy_2 = 2131099857;
    public static final int color_pic_occupy_3 = 2131099858;
    public static final int color_pic_occupy_4 = 2131099859;
    public static final int color_pic_occupy_5 = 2131099860;
    public static final int color_pic_occupy_6 = 2131099861;
    public static final int color_pic_occupy_7 = 2131099862;
    public static final int color_pic_occupy_8 = 2131099863;

    public static final int brivarix_e5e5e5 = 2131100041;
    public static final int brivarix_f7 = 2131100045;
    public static final int brivarix_white_80 = 2131100147;
    public static final int brivarix_white_70 = 2131100146;
    public static final int brivarix_black_80 = 2131100006;
    public static final int brivarix_white_40 = 2131100143;
    public static final int brivarix_999999 = 2131099985;
    public static final int brivarix_55555 = 2131099976;
    public static final int brivarix_black_20 = 2131099998;
    public static final int brivarix_black = 2131099995;
    public static final int brivarix_black_70 = 2131100005;
    public static final int brivarix_white = 2131100139;
    public static final int brivarix_common_line_color = 2131100037;
    public static final int brivarix_black_90 = 2131100008;
    public static final int brivarix_black_6 = 2131100003;
    public static final int brivarix_black_85 = 2131100007;

    public static final int brivarix_white_60 = 2131100145;
    public static final int brivarix_black_40 = 2131100000;
    public static final int brivarix_white_20 = 2131100141;

    public static final int brivarix_white_10 = 2131100140;
    public static final int brivarix_black_15 = 2131099997;
    public static final int brivarix_black_10 = 2131099996;
    public static final int brivarix_black_60 = 2131100004;
    public static final int brivarix_black_30 = 2131099999;

    public static final int brivarix_text_selected_color = 2131100129;
    public static final int brivarix_selector_video_recommend_btn = 2131100111;

    /**
     * brivarix_transparent, color_transparent and ripple_transparent are three distinct ids and
     * are not interchangeable.
     */
    public static final int brivarix_transparent = 2131100133;

    public static final int brivarix_black_50 = 2131100001;
    public static final int brivarix_black_55 = 2131100002;
    public static final int brivarix_ededed = 2131100042;
    public static final int brivarix_white_50 = 2131100144;
    public static final int brivarix_white_30 = 2131100142;

    public static final int brivarix_text_userinfo_dialog_gray = 2131100130;

    public static final int color_576B95 = 2131099717;
}
