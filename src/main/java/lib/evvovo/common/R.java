package lib.evvovo.common;

public final class R {
    private R() {}

    public static final class anim {
        public static final int activity_close_in_anim = 2130771980;
        public static final int activity_close_out_anim = 2130771981;
        public static final int activity_open_in_anim = 2130771982;
        public static final int activity_open_out_anim = 2130771983;
        public static final int anim_window_to_bottom = 2130771994;
        public static final int anim_window_to_top = 2130771995;
        public static final int dchlib_anim_alpha_out_long_time = 2130772017;
        public static final int dchlib_anim_empty = 2130772018;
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
        public static final int brivarix_dialog_in_right_alpha_change = 2130772049;
        public static final int brivarix_dialog_out_right_alpha_change = 2130772051;
        public static final int brivarix_loading = 2130772053;
        public static final int brivarix_push_bottom_in = 2130772057;
        public static final int brivarix_push_bottom_out = 2130772058;
        public static final int trans_top_exit_100 = 2130772084;
        public static final int update_loading_progressbar_anim = 2130772085;
        private anim() {}
    }

    public static final class array {
        public static final int level_bg_place_holder_res_ids = 2130903041;
        public static final int level_bg_res_ids = 2130903042;
        public static final int level_icon_res_ids = 2130903043;
        public static final int brivarix_userinfo_dialog_attention = 2130903065;
        private array() {}
    }

    public static final class attr {
        public static final int AnimationDuration = 2130968576;
        public static final int bottomLeftRadius = 2130968724;
        public static final int bottomRightRadius = 2130968727;
        public static final int bv_endColor = 2130968768;
        public static final int bv_radius = 2130968769;
        public static final int bv_startColor = 2130968770;
        public static final int bv_width = 2130968771;
        public static final int canLoop = 2130968772;
        public static final int civ_border_color = 2130968850;
        public static final int civ_border_overlay = 2130968851;
        public static final int civ_border_width = 2130968852;
        public static final int civ_fill_color = 2130968853;
        public static final int cornesRadius = 2130968998;
        public static final int drawableBottomHeight = 2130969057;
        public static final int drawableBottomWidth = 2130969058;
        public static final int drawableCenter = 2130969059;
        public static final int drawableLeftHeight = 2130969063;
        public static final int drawableLeftWidth = 2130969064;
        public static final int drawableRightHeight = 2130969066;
        public static final int drawableRightWidth = 2130969067;
        public static final int drawableTopHeight = 2130969073;
        public static final int drawableTopWidth = 2130969074;
        public static final int el_position = 2130969108;
        public static final int el_top = 2130969109;
        public static final int el_width = 2130969110;
        public static final int enableColor = 2130969116;
        public static final int enableTextColor = 2130969118;
        public static final int flex_margin = 2130969179;
        public static final int flexlayout = 2130969180;
        public static final int gradient_Orientation = 2130969237;
        public static final int gradient_centerColor = 2130969238;
        public static final int gradient_endColor = 2130969239;
        public static final int gradient_startColor = 2130969240;
        public static final int heart_bitmap = 2130969251;
        public static final int heart_color = 2130969252;
        public static final int heart_max = 2130969254;
        public static final int heart_progress = 2130969255;
        public static final int imageradius = 2130969303;
        public static final int isSmallStyle = 2130969333;
        public static final int levelDrawableHeight = 2130969477;
        public static final int levelDrawableWidth = 2130969478;
        public static final int lib_commom_round_framelayout_radius = 2130969479;
        public static final int lib_commom_round_framelayout_round_color = 2130969480;
        public static final int lib_commom_round_textview_radius = 2130969481;
        public static final int lib_commom_round_textview_round_color = 2130969482;
        public static final int brivarix_sri_only_br_bl = 2130969531;
        public static final int brivarix_sri_radius = 2130969532;
        public static final int brivarix_sri_rectangle = 2130969533;
        public static final int row = 2130969860;
        public static final int row_margin = 2130969861;
        public static final int sb_animationDuration = 2130969870;
        public static final int sb_normalBackgroundColor = 2130969871;
        public static final int sb_normalStrokeColor = 2130969872;
        public static final int sb_normalStrokeWidth = 2130969873;
        public static final int sb_normalTextColor = 2130969874;
        public static final int sb_pressedBackgroundColor = 2130969875;
        public static final int sb_pressedStrokeColor = 2130969876;
        public static final int sb_pressedStrokeWidth = 2130969877;
        public static final int sb_pressedTextColor = 2130969878;
        public static final int sb_radius = 2130969879;
        public static final int sb_round = 2130969880;
        public static final int sb_strokeDashGap = 2130969881;
        public static final int sb_strokeDashWidth = 2130969882;
        public static final int sb_unableBackgroundColor = 2130969883;
        public static final int sb_unableStrokeColor = 2130969884;
        public static final int sb_unableStrokeWidth = 2130969885;
        public static final int sb_unableTextColor = 2130969886;
        public static final int shadowColor = 2130969903;
        public static final int shapeType = 2130969915;
        public static final int singleLine = 2130969939;
        public static final int siv_normalBackground = 2130969941;
        public static final int siv_pressedBackground = 2130969942;
        public static final int siv_selectBackground = 2130969943;
        public static final int siv_unableBackground = 2130969944;
        public static final int solidColor = 2130969956;
        public static final int strokeDashGap = 2130969992;
        public static final int strokeDashWidth = 2130969993;
        public static final int stroke_Color = 2130969995;
        public static final int stroke_Width = 2130969996;
        public static final int topLeftRadius = 2130970232;
        public static final int topRightRadius = 2130970234;
        public static final int touchSolidColor = 2130970240;
        public static final int touchTextColor = 2130970241;
        private attr() {}
    }

    public static final class color {
        public static final int color_008CCE = 2131099702;
        public static final int color_21D7EB = 2131099704;
        public static final int color_242423 = 2131099705;
        public static final int color_39A000 = 2131099709;
        public static final int color_444448 = 2131099710;
        public static final int color_484444 = 2131099712;
        public static final int color_484444_80 = 2131099713;
        public static final int color_50123456 = 2131099715;
        public static final int color_576B95 = 2131099717;
        public static final int color_999999 = 2131099729;
        public static final int color_9F5C00 = 2131099731;
        public static final int color_D1D1D1 = 2131099756;
        public static final int color_D79900 = 2131099758;
        public static final int color_E5E5E5 = 2131099763;
        public static final int color_EFEFEF = 2131099766;
        public static final int color_F27DFF = 2131099768;
        public static final int color_F27DFF_30 = 2131099769;
        public static final int color_F3F3F3 = 2131099770;
        public static final int color_F5F5F6 = 2131099775;
        public static final int color_F9C9E8 = 2131099777;
        public static final int color_FE5B59 = 2131099778;
        public static final int color_FE837A = 2131099779;
        public static final int color_FF3366 = 2131099786;
        public static final int color_FF3366_10 = 2131099787;
        public static final int color_FF3366_30 = 2131099788;
        public static final int color_FF3366_60 = 2131099789;
        public static final int color_FF3366_70 = 2131099790;
        public static final int color_FF7461 = 2131099795;
        public static final int color_FF7461_70 = 2131099796;
        public static final int color_FF7563 = 2131099797;
        public static final int color_FF7563_30 = 2131099798;
        public static final int color_FF7599 = 2131099799;
        public static final int color_FF7599_60 = 2131099800;
        public static final int color_FF8181 = 2131099802;
        public static final int color_FF91FF = 2131099803;
        public static final int color_FF96A5 = 2131099805;
        public static final int color_FF999999 = 2131099806;
        public static final int color_FFAB4F = 2131099807;
        public static final int color_FFAB4F_30 = 2131099808;
        public static final int color_FFDF51 = 2131099820;
        public static final int color_FFEA00 = 2131099823;
        public static final int color_FFEC48 = 2131099825;
        public static final int color_a29494 = 2131099828;
        public static final int color_black = 2131099830;
        public static final int color_black_10 = 2131099831;
        public static final int color_black_15 = 2131099832;
        public static final int color_black_20 = 2131099833;
        public static final int color_black_30 = 2131099834;
        public static final int color_black_40 = 2131099835;
        public static final int color_black_48 = 2131099836;
        public static final int color_black_50 = 2131099837;
        public static final int color_black_55 = 2131099838;
        public static final int color_black_6 = 2131099839;
        public static final int color_black_60 = 2131099840;
        public static final int color_black_70 = 2131099841;
        public static final int color_black_80 = 2131099842;
        public static final int color_black_85 = 2131099843;
        public static final int color_black_90 = 2131099844;
        public static final int color_black_opacity_70pct = 2131099845;
        public static final int color_c5c5c5 = 2131099846;
        public static final int color_e5e5e5 = 2131099848;
        public static final int color_e5e5e5_60 = 2131099849;
        public static final int color_e7e7e7 = 2131099850;
        public static final int color_editor_overlay_line = 2131099851;
        public static final int color_efefef = 2131099852;
        public static final int color_pic_occupy_1 = 2131099856;
        public static final int color_pic_occupy_2 = 2131099857;
        public static final int color_pic_occupy_3 = 2131099858;
        public static final int color_pic_occupy_4 = 2131099859;
        public static final int color_pic_occupy_5 = 2131099860;
        public static final int color_pic_occupy_6 = 2131099861;
        public static final int color_pic_occupy_7 = 2131099862;
        public static final int color_pic_occupy_8 = 2131099863;
        public static final int color_record_fill_progress = 2131099866;
        public static final int color_transparent = 2131099867;
        public static final int color_white = 2131099868;
        public static final int color_white_10 = 2131099869;
        public static final int color_white_20 = 2131099870;
        public static final int color_white_30 = 2131099871;
        public static final int color_white_40 = 2131099872;
        public static final int color_white_50 = 2131099873;
        public static final int color_white_60 = 2131099874;
        public static final int color_white_70 = 2131099875;
        public static final int color_white_80 = 2131099876;
        public static final int color_white_transparent = 2131099877;
        public static final int brivarix_484444 = 2131099974;
        public static final int brivarix_55555 = 2131099976;
        public static final int brivarix_999999 = 2131099985;
        public static final int brivarix_black = 2131099995;
        public static final int brivarix_black_10 = 2131099996;
        public static final int brivarix_black_15 = 2131099997;
        public static final int brivarix_black_20 = 2131099998;
        public static final int brivarix_black_30 = 2131099999;
        public static final int brivarix_black_40 = 2131100000;
        public static final int brivarix_black_50 = 2131100001;
        public static final int brivarix_black_55 = 2131100002;
        public static final int brivarix_black_6 = 2131100003;
        public static final int brivarix_black_60 = 2131100004;
        public static final int brivarix_black_70 = 2131100005;
        public static final int brivarix_black_80 = 2131100006;
        public static final int brivarix_black_85 = 2131100007;
        public static final int brivarix_black_90 = 2131100008;
        public static final int brivarix_common_line_color = 2131100037;
        public static final int brivarix_e5e5e5 = 2131100041;
        public static final int brivarix_ededed = 2131100042;
        public static final int brivarix_f7 = 2131100045;
        public static final int brivarix_nickname_0 = 2131100077;
        public static final int brivarix_nickname_00 = 2131100078;
        public static final int brivarix_nickname_10 = 2131100079;
        public static final int brivarix_nickname_110 = 2131100080;
        public static final int brivarix_nickname_20 = 2131100081;
        public static final int brivarix_nickname_30 = 2131100082;
        public static final int brivarix_nickname_40 = 2131100083;
        public static final int brivarix_nickname_40_60 = 2131100084;
        public static final int brivarix_nickname_50 = 2131100085;
        public static final int brivarix_nickname_60_80 = 2131100086;
        public static final int brivarix_nickname_80_100 = 2131100087;
        public static final int brivarix_rank_crown_copper = 2131100093;
        public static final int brivarix_rank_crown_gold = 2131100094;
        public static final int brivarix_rank_crown_silver = 2131100095;
        public static final int brivarix_selector_btn_color = 2131100104;
        public static final int brivarix_selector_video_recommend_btn = 2131100111;
        public static final int brivarix_text_selected_color = 2131100129;
        public static final int brivarix_text_userinfo_dialog_gray = 2131100130;
        public static final int brivarix_transparent = 2131100133;
        public static final int brivarix_white = 2131100139;
        public static final int brivarix_white_10 = 2131100140;
        public static final int brivarix_white_20 = 2131100141;
        public static final int brivarix_white_30 = 2131100142;
        public static final int brivarix_white_40 = 2131100143;
        public static final int brivarix_white_50 = 2131100144;
        public static final int brivarix_white_60 = 2131100145;
        public static final int brivarix_white_70 = 2131100146;
        public static final int brivarix_white_80 = 2131100147;
        public static final int ripple_transparent = 2131100826;
        public static final int selector_color_simpe_dialog_btn_text = 2131100832;
        public static final int white = 2131100854;
        private color() {}
    }

    public static final class dimen {
        public static final int base_dpi=2131165268;
        public static final int base_heigth=2131165269;
        public static final int base_width=2131165270;
        public static final int brivarix__px_12_w750=2131165370;
        public static final int brivarix__px_13_w750=2131165371;
        public static final int brivarix__px_18_w750=2131165372;
        public static final int brivarix__px_24_w750=2131165373;
        public static final int brivarix__px_30_w750=2131165374;
        public static final int brivarix__px_42_w750=2131165375;
        public static final int brivarix__px_5_w750=2131165376;
        public static final int brivarix__px_8_w750=2131165377;
        public static final int brivarix_header_footer_left_right_padding=2131165381;
        public static final int brivarix_header_footer_top_bottom_padding=2131165382;
        public static final int brivarix_px_0_5_w750=2131165398;
        public static final int brivarix_px_0_w750=2131165399;
        public static final int brivarix_px_1000_w750=2131165400;
        public static final int brivarix_px_1001_w750=2131165401;
        public static final int brivarix_px_1002_w750=2131165402;
        public static final int brivarix_px_1003_w750=2131165403;
        public static final int brivarix_px_1004_w750=2131165404;
        public static final int brivarix_px_1005_w750=2131165405;
        public static final int brivarix_px_1006_w750=2131165406;
        public static final int brivarix_px_1007_w750=2131165407;
        public static final int brivarix_px_1008_w750=2131165408;
        public static final int brivarix_px_1009_w750=2131165409;
        public static final int brivarix_px_100_w750=2131165410;
        public static final int brivarix_px_1010_w750=2131165411;
        public static final int brivarix_px_1011_w750=2131165412;
        public static final int brivarix_px_1012_w750=2131165413;
        public static final int brivarix_px_1013_w750=2131165414;
        public static final int brivarix_px_1014_w750=2131165415;
        public static final int brivarix_px_1015_w750=2131165416;
        public static final int brivarix_px_1016_w750=2131165417;
        public static final int brivarix_px_1017_w750=2131165418;
        public static final int brivarix_px_1018_w750=2131165419;
        public static final int brivarix_px_1019_w750=2131165420;
        public static final int brivarix_px_101_w750=2131165421;
        public static final int brivarix_px_1020_w750=2131165422;
        public static final int brivarix_px_1021_w750=2131165423;
        public static final int brivarix_px_1022_w750=2131165424;
        public static final int brivarix_px_1023_w750=2131165425;
        public static final int brivarix_px_1024_w750=2131165426;
        public static final int brivarix_px_102_w750=2131165427;
        public static final int brivarix_px_103_w750=2131165428;
        public static final int brivarix_px_104_w750=2131165429;
        public static final int brivarix_px_105_w750=2131165430;
        public static final int brivarix_px_106_w750=2131165431;
        public static final int brivarix_px_107_w750=2131165432;
        public static final int brivarix_px_108_w750=2131165433;
        public static final int brivarix_px_109_w750=2131165434;
        public static final int brivarix_px_10_w750=2131165435;
        public static final int brivarix_px_110_w750=2131165436;
        public static final int brivarix_px_111_w750=2131165437;
        public static final int brivarix_px_112_w750=2131165438;
        public static final int brivarix_px_113_w750=2131165439;
        public static final int brivarix_px_114_w750=2131165440;
        public static final int brivarix_px_115_w750=2131165441;
        public static final int brivarix_px_116_w750=2131165442;
        public static final int brivarix_px_117_w750=2131165443;
        public static final int brivarix_px_118_w750=2131165444;
        public static final int brivarix_px_119_w750=2131165445;
        public static final int brivarix_px_11_w750=2131165446;
        public static final int brivarix_px_120_w750=2131165447;
        public static final int brivarix_px_121_w750=2131165448;
        public static final int brivarix_px_122_w750=2131165449;
        public static final int brivarix_px_123_w750=2131165450;
        public static final int brivarix_px_124_w750=2131165451;
        public static final int brivarix_px_125_w750=2131165452;
        public static final int brivarix_px_126_w750=2131165453;
        public static final int brivarix_px_127_w750=2131165454;
        public static final int brivarix_px_128_w750=2131165455;
        public static final int brivarix_px_129_w750=2131165456;
        public static final int brivarix_px_12_w750=2131165457;
        public static final int brivarix_px_130_w750=2131165458;
        public static final int brivarix_px_131_w750=2131165459;
        public static final int brivarix_px_132_w750=2131165460;
        public static final int brivarix_px_133_w750=2131165461;
        public static final int brivarix_px_134_w750=2131165462;
        public static final int brivarix_px_135_w750=2131165463;
        public static final int brivarix_px_136_w750=2131165464;
        public static final int brivarix_px_137_w750=2131165465;
        public static final int brivarix_px_138_w750=2131165466;
        public static final int brivarix_px_139_w750=2131165467;
        public static final int brivarix_px_13_w750=2131165468;
        public static final int brivarix_px_140_w750=2131165469;
        public static final int brivarix_px_141_w750=2131165470;
        public static final int brivarix_px_142_w750=2131165471;
        public static final int brivarix_px_143_w750=2131165472;
        public static final int brivarix_px_144_w750=2131165473;
        public static final int brivarix_px_145_w750=2131165474;
        public static final int brivarix_px_146_w750=2131165475;
        public static final int brivarix_px_147_w750=2131165476;
        public static final int brivarix_px_148_w750=2131165477;
        public static final int brivarix_px_149_w750=2131165478;
        public static final int brivarix_px_14_w750=2131165479;
        public static final int brivarix_px_1500_w750=2131165480;
        public static final int brivarix_px_150_w750=2131165481;
        public static final int brivarix_px_151_w750=2131165482;
        public static final int brivarix_px_152_w750=2131165483;
        public static final int brivarix_px_153_w750=2131165484;
        public static final int brivarix_px_154_w750=2131165485;
        public static final int brivarix_px_155_w750=2131165486;
        public static final int brivarix_px_156_w750=2131165487;
        public static final int brivarix_px_157_w750=2131165488;
        public static final int brivarix_px_158_w750=2131165489;
        public static final int brivarix_px_159_w750=2131165490;
        public static final int brivarix_px_15_w750=2131165491;
        public static final int brivarix_px_160_w750=2131165492;
        public static final int brivarix_px_161_w750=2131165493;
        public static final int brivarix_px_162_w750=2131165494;
        public static final int brivarix_px_163_w750=2131165495;
        public static final int brivarix_px_164_w750=2131165496;
        public static final int brivarix_px_165_w750=2131165497;
        public static final int brivarix_px_166_w750=2131165498;
        public static final int brivarix_px_167_w750=2131165499;
        public static final int brivarix_px_168_w750=2131165500;
        public static final int brivarix_px_169_w750=2131165501;
        public static final int brivarix_px_16_w750=2131165502;
        public static final int brivarix_px_170_w750=2131165503;
        public static final int brivarix_px_171_w750=2131165504;
        public static final int brivarix_px_172_w750=2131165505;
        public static final int brivarix_px_173_w750=2131165506;
        public static final int brivarix_px_174_w750=2131165507;
        public static final int brivarix_px_175_w750=2131165508;
        public static final int brivarix_px_176_w750=2131165509;
        public static final int brivarix_px_177_w750=2131165510;
        public static final int brivarix_px_178_w750=2131165511;
        public static final int brivarix_px_179_w750=2131165512;
        public static final int brivarix_px_17_w750=2131165513;
        public static final int brivarix_px_180_w750=2131165514;
        public static final int brivarix_px_181_w750=2131165515;
        public static final int brivarix_px_182_w750=2131165516;
        public static final int brivarix_px_183_w750=2131165517;
        public static final int brivarix_px_184_w750=2131165518;
        public static final int brivarix_px_185_w750=2131165519;
        public static final int brivarix_px_186_w750=2131165520;
        public static final int brivarix_px_187_w750=2131165521;
        public static final int brivarix_px_188_w750=2131165522;
        public static final int brivarix_px_189_w750=2131165523;
        public static final int brivarix_px_18_w750=2131165524;
        public static final int brivarix_px_190_w750=2131165525;
        public static final int brivarix_px_191_w750=2131165526;
        public static final int brivarix_px_192_w750=2131165527;
        public static final int brivarix_px_193_w750=2131165528;
        public static final int brivarix_px_194_w750=2131165529;
        public static final int brivarix_px_195_w750=2131165530;
        public static final int brivarix_px_196_w750=2131165531;
        public static final int brivarix_px_197_w750=2131165532;
        public static final int brivarix_px_198_w750=2131165533;
        public static final int brivarix_px_199_w750=2131165534;
        public static final int brivarix_px_19_w750=2131165535;
        public static final int brivarix_px_1_w750=2131165536;
        public static final int brivarix_px_200_w750=2131165537;
        public static final int brivarix_px_201_w750=2131165538;
        public static final int brivarix_px_202_w750=2131165539;
        public static final int brivarix_px_203_w750=2131165540;
        public static final int brivarix_px_204_w750=2131165541;
        public static final int brivarix_px_205_w750=2131165542;
        public static final int brivarix_px_206_w750=2131165543;
        public static final int brivarix_px_207_w750=2131165544;
        public static final int brivarix_px_208_w750=2131165545;
        public static final int brivarix_px_209_w750=2131165546;
        public static final int brivarix_px_20_w750=2131165547;
        public static final int brivarix_px_210_w750=2131165548;
        public static final int brivarix_px_211_w750=2131165549;
        public static final int brivarix_px_212_w750=2131165550;
        public static final int brivarix_px_213_w750=2131165551;
        public static final int brivarix_px_214_w750=2131165552;
        public static final int brivarix_px_215_w750=2131165553;
        public static final int brivarix_px_216_w750=2131165554;
        public static final int brivarix_px_217_w750=2131165555;
        public static final int brivarix_px_218_w750=2131165556;
        public static final int brivarix_px_219_w750=2131165557;
        public static final int brivarix_px_21_w750=2131165558;
        public static final int brivarix_px_220_w750=2131165559;
        public static final int brivarix_px_221_w750=2131165560;
        public static final int brivarix_px_222_w750=2131165561;
        public static final int brivarix_px_223_w750=2131165562;
        public static final int brivarix_px_224_w750=2131165563;
        public static final int brivarix_px_225_w750=2131165564;
        public static final int brivarix_px_226_w750=2131165565;
        public static final int brivarix_px_227_w750=2131165566;
        public static final int brivarix_px_228_w750=2131165567;
        public static final int brivarix_px_229_w750=2131165568;
        public static final int brivarix_px_22_w750=2131165569;
        public static final int brivarix_px_230_w750=2131165570;
        public static final int brivarix_px_231_w750=2131165571;
        public static final int brivarix_px_232_w750=2131165572;
        public static final int brivarix_px_233_w750=2131165573;
        public static final int brivarix_px_234_w750=2131165574;
        public static final int brivarix_px_235_w750=2131165575;
        public static final int brivarix_px_236_w750=2131165576;
        public static final int brivarix_px_237_w750=2131165577;
        public static final int brivarix_px_238_w750=2131165578;
        public static final int brivarix_px_239_w750=2131165579;
        public static final int brivarix_px_23_w750=2131165580;
        public static final int brivarix_px_240_w750=2131165581;
        public static final int brivarix_px_241_w750=2131165582;
        public static final int brivarix_px_242_w750=2131165583;
        public static final int brivarix_px_243_w750=2131165584;
        public static final int brivarix_px_244_w750=2131165585;
        public static final int brivarix_px_245_w750=2131165586;
        public static final int brivarix_px_246_w750=2131165587;
        public static final int brivarix_px_247_w750=2131165588;
        public static final int brivarix_px_248_w750=2131165589;
        public static final int brivarix_px_249_w750=2131165590;
        public static final int brivarix_px_24_w750=2131165591;
        public static final int brivarix_px_250_w750=2131165592;
        public static final int brivarix_px_251_w750=2131165593;
        public static final int brivarix_px_252_w750=2131165594;
        public static final int brivarix_px_253_w750=2131165595;
        public static final int brivarix_px_254_w750=2131165596;
        public static final int brivarix_px_255_w750=2131165597;
        public static final int brivarix_px_256_w750=2131165598;
        public static final int brivarix_px_257_w750=2131165599;
        public static final int brivarix_px_258_w750=2131165600;
        public static final int brivarix_px_259_w750=2131165601;
        public static final int brivarix_px_25_w750=2131165602;
        public static final int brivarix_px_260_w750=2131165603;
        public static final int brivarix_px_261_w750=2131165604;
        public static final int brivarix_px_262_w750=2131165605;
        public static final int brivarix_px_263_w750=2131165606;
        public static final int brivarix_px_264_w750=2131165607;
        public static final int brivarix_px_265_w750=2131165608;
        public static final int brivarix_px_266_w750=2131165609;
        public static final int brivarix_px_267_w750=2131165610;
        public static final int brivarix_px_268_w750=2131165611;
        public static final int brivarix_px_269_w750=2131165612;
        public static final int brivarix_px_26_w750=2131165613;
        public static final int brivarix_px_270_w750=2131165614;
        public static final int brivarix_px_271_w750=2131165615;
        public static final int brivarix_px_272_w750=2131165616;
        public static final int brivarix_px_273_w750=2131165617;
        public static final int brivarix_px_274_w750=2131165618;
        public static final int brivarix_px_275_w750=2131165619;
        public static final int brivarix_px_276_w750=2131165620;
        public static final int brivarix_px_277_w750=2131165621;
        public static final int brivarix_px_278_w750=2131165622;
        public static final int brivarix_px_279_w750=2131165623;
        public static final int brivarix_px_27_w750=2131165624;
        public static final int brivarix_px_280_w750=2131165625;
        public static final int brivarix_px_281_w750=2131165626;
        public static final int brivarix_px_282_w750=2131165627;
        public static final int brivarix_px_283_w750=2131165628;
        public static final int brivarix_px_284_w750=2131165629;
        public static final int brivarix_px_285_w750=2131165630;
        public static final int brivarix_px_286_w750=2131165631;
        public static final int brivarix_px_287_w750=2131165632;
        public static final int brivarix_px_288_w750=2131165633;
        public static final int brivarix_px_289_w750=2131165634;
        public static final int brivarix_px_28_w750=2131165635;
        public static final int brivarix_px_290_w750=2131165636;
        public static final int brivarix_px_291_w750=2131165637;
        public static final int brivarix_px_292_w750=2131165638;
        public static final int brivarix_px_293_w750=2131165639;
        public static final int brivarix_px_294_w750=2131165640;
        public static final int brivarix_px_295_w750=2131165641;
        public static final int brivarix_px_296_w750=2131165642;
        public static final int brivarix_px_297_w750=2131165643;
        public static final int brivarix_px_298_w750=2131165644;
        public static final int brivarix_px_299_w750=2131165645;
        public static final int brivarix_px_29_w750=2131165646;
        public static final int brivarix_px_2_w750=2131165647;
        public static final int brivarix_px_300_w750=2131165648;
        public static final int brivarix_px_301_w750=2131165649;
        public static final int brivarix_px_302_w750=2131165650;
        public static final int brivarix_px_303_w750=2131165651;
        public static final int brivarix_px_304_w750=2131165652;
        public static final int brivarix_px_305_w750=2131165653;
        public static final int brivarix_px_306_w750=2131165654;
        public static final int brivarix_px_307_w750=2131165655;
        public static final int brivarix_px_308_w750=2131165656;
        public static final int brivarix_px_309_w750=2131165657;
        public static final int brivarix_px_30_w750=2131165658;
        public static final int brivarix_px_310_w750=2131165659;
        public static final int brivarix_px_311_w750=2131165660;
        public static final int brivarix_px_312_w750=2131165661;
        public static final int brivarix_px_313_w750=2131165662;
        public static final int brivarix_px_314_w750=2131165663;
        public static final int brivarix_px_315_w750=2131165664;
        public static final int brivarix_px_316_w750=2131165665;
        public static final int brivarix_px_317_w750=2131165666;
        public static final int brivarix_px_318_w750=2131165667;
        public static final int brivarix_px_319_w750=2131165668;
        public static final int brivarix_px_31_w750=2131165669;
        public static final int brivarix_px_320_w750=2131165670;
        public static final int brivarix_px_321_w750=2131165671;
        public static final int brivarix_px_322_w750=2131165672;
        public static final int brivarix_px_323_w750=2131165673;
        public static final int brivarix_px_324_w750=2131165674;
        public static final int brivarix_px_325_w750=2131165675;
        public static final int brivarix_px_326_w750=2131165676;
        public static final int brivarix_px_327_w750=2131165677;
        public static final int brivarix_px_328_w750=2131165678;
        public static final int brivarix_px_329_w750=2131165679;
        public static final int brivarix_px_32_w750=2131165680;
        public static final int brivarix_px_330_w750=2131165681;
        public static final int brivarix_px_331_w750=2131165682;
        public static final int brivarix_px_332_w750=2131165683;
        public static final int brivarix_px_333_w750=2131165684;
        public static final int brivarix_px_334_w750=2131165685;
        public static final int brivarix_px_335_w750=2131165686;
        public static final int brivarix_px_336_w750=2131165687;
        public static final int brivarix_px_337_w750=2131165688;
        public static final int brivarix_px_338_w750=2131165689;
        public static final int brivarix_px_339_w750=2131165690;
        public static final int brivarix_px_33_w750=2131165691;
        public static final int brivarix_px_340_w750=2131165692;
        public static final int brivarix_px_341_w750=2131165693;
        public static final int brivarix_px_342_w750=2131165694;
        public static final int brivarix_px_343_w750=2131165695;
        public static final int brivarix_px_344_w750=2131165696;
        public static final int brivarix_px_345_w750=2131165697;
        public static final int brivarix_px_346_w750=2131165698;
        public static final int brivarix_px_347_w750=2131165699;
        public static final int brivarix_px_348_w750=2131165700;
        public static final int brivarix_px_349_w750=2131165701;
        public static final int brivarix_px_34_w750=2131165702;
        public static final int brivarix_px_350_w750=2131165703;
        public static final int brivarix_px_351_w750=2131165704;
        public static final int brivarix_px_352_w750=2131165705;
        public static final int brivarix_px_353_w750=2131165706;
        public static final int brivarix_px_354_w750=2131165707;
        public static final int brivarix_px_355_w750=2131165708;
        public static final int brivarix_px_356_w750=2131165709;
        public static final int brivarix_px_357_w750=2131165710;
        public static final int brivarix_px_358_w750=2131165711;
        public static final int brivarix_px_359_w750=2131165712;
        public static final int brivarix_px_35_w750=2131165713;
        public static final int brivarix_px_360_w750=2131165714;
        public static final int brivarix_px_361_w750=2131165715;
        public static final int brivarix_px_362_w750=2131165716;
        public static final int brivarix_px_363_w750=2131165717;
        public static final int brivarix_px_364_w750=2131165718;
        public static final int brivarix_px_365_w750=2131165719;
        public static final int brivarix_px_366_w750=2131165720;
        public static final int brivarix_px_367_w750=2131165721;
        public static final int brivarix_px_368_w750=2131165722;
        public static final int brivarix_px_369_w750=2131165723;
        public static final int brivarix_px_36_w750=2131165724;
        public static final int brivarix_px_370_w750=2131165725;
        public static final int brivarix_px_371_w750=2131165726;
        public static final int brivarix_px_372_w750=2131165727;
        public static final int brivarix_px_373_w750=2131165728;
        public static final int brivarix_px_374_w750=2131165729;
        public static final int brivarix_px_375_w750=2131165730;
        public static final int brivarix_px_376_w750=2131165731;
        public static final int brivarix_px_377_w750=2131165732;
        public static final int brivarix_px_378_w750=2131165733;
        public static final int brivarix_px_379_w750=2131165734;
        public static final int brivarix_px_37_w750=2131165735;
        public static final int brivarix_px_380_w750=2131165736;
        public static final int brivarix_px_381_w750=2131165737;
        public static final int brivarix_px_382_w750=2131165738;
        public static final int brivarix_px_383_w750=2131165739;
        public static final int brivarix_px_384_w750=2131165740;
        public static final int brivarix_px_385_w750=2131165741;
        public static final int brivarix_px_386_w750=2131165742;
        public static final int brivarix_px_387_w750=2131165743;
        public static final int brivarix_px_388_w750=2131165744;
        public static final int brivarix_px_389_w750=2131165745;
        public static final int brivarix_px_38_w750=2131165746;
        public static final int brivarix_px_390_w750=2131165747;
        public static final int brivarix_px_391_w750=2131165748;
        public static final int brivarix_px_392_w750=2131165749;
        public static final int brivarix_px_393_w750=2131165750;
        public static final int brivarix_px_394_w750=2131165751;
        public static final int brivarix_px_395_w750=2131165752;
        public static final int brivarix_px_396_w750=2131165753;
        public static final int brivarix_px_397_w750=2131165754;
        public static final int brivarix_px_398_w750=2131165755;
        public static final int brivarix_px_399_w750=2131165756;
        public static final int brivarix_px_39_w750=2131165757;
        public static final int brivarix_px_3_w750=2131165758;
        public static final int brivarix_px_400_w750=2131165759;
        public static final int brivarix_px_401_w750=2131165760;
        public static final int brivarix_px_402_w750=2131165761;
        public static final int brivarix_px_403_w750=2131165762;
        public static final int brivarix_px_404_w750=2131165763;
        public static final int brivarix_px_405_w750=2131165764;
        public static final int brivarix_px_406_w750=2131165765;
        public static final int brivarix_px_407_w750=2131165766;
        public static final int brivarix_px_408_w750=2131165767;
        public static final int brivarix_px_409_w750=2131165768;
        public static final int brivarix_px_40_w750=2131165769;
        public static final int brivarix_px_410_w750=2131165770;
        public static final int brivarix_px_411_w750=2131165771;
        public static final int brivarix_px_412_w750=2131165772;
        public static final int brivarix_px_413_w750=2131165773;
        public static final int brivarix_px_414_w750=2131165774;
        public static final int brivarix_px_415_w750=2131165775;
        public static final int brivarix_px_416_w750=2131165776;
        public static final int brivarix_px_417_w750=2131165777;
        public static final int brivarix_px_418_w750=2131165778;
        public static final int brivarix_px_419_w750=2131165779;
        public static final int brivarix_px_41_w750=2131165780;
        public static final int brivarix_px_420_w750=2131165781;
        public static final int brivarix_px_421_w750=2131165782;
        public static final int brivarix_px_422_w750=2131165783;
        public static final int brivarix_px_423_w750=2131165784;
        public static final int brivarix_px_424_w750=2131165785;
        public static final int brivarix_px_425_w750=2131165786;
        public static final int brivarix_px_426_w750=2131165787;
        public static final int brivarix_px_427_w750=2131165788;
        public static final int brivarix_px_428_w750=2131165789;
        public static final int brivarix_px_429_w750=2131165790;
        public static final int brivarix_px_42_w750=2131165791;
        public static final int brivarix_px_430_w750=2131165792;
        public static final int brivarix_px_431_w750=2131165793;
        public static final int brivarix_px_432_w750=2131165794;
        public static final int brivarix_px_433_w750=2131165795;
        public static final int brivarix_px_434_w750=2131165796;
        public static final int brivarix_px_435_w750=2131165797;
        public static final int brivarix_px_436_w750=2131165798;
        public static final int brivarix_px_437_w750=2131165799;
        public static final int brivarix_px_438_w750=2131165800;
        public static final int brivarix_px_439_w750=2131165801;
        public static final int brivarix_px_43_w750=2131165802;
        public static final int brivarix_px_440_w750=2131165803;
        public static final int brivarix_px_441_w750=2131165804;
        public static final int brivarix_px_442_w750=2131165805;
        public static final int brivarix_px_443_w750=2131165806;
        public static final int brivarix_px_444_w750=2131165807;
        public static final int brivarix_px_445_w750=2131165808;
        public static final int brivarix_px_446_w750=2131165809;
        public static final int brivarix_px_447_w750=2131165810;
        public static final int brivarix_px_448_w750=2131165811;
        public static final int brivarix_px_449_w750=2131165812;
        public static final int brivarix_px_44_w750=2131165813;
        public static final int brivarix_px_450_w750=2131165814;
        public static final int brivarix_px_451_w750=2131165815;
        public static final int brivarix_px_452_w750=2131165816;
        public static final int brivarix_px_453_w750=2131165817;
        public static final int brivarix_px_454_w750=2131165818;
        public static final int brivarix_px_455_w750=2131165819;
        public static final int brivarix_px_456_w750=2131165820;
        public static final int brivarix_px_457_w750=2131165821;
        public static final int brivarix_px_458_w750=2131165822;
        public static final int brivarix_px_459_w750=2131165823;
        public static final int brivarix_px_45_w750=2131165824;
        public static final int brivarix_px_460_w750=2131165825;
        public static final int brivarix_px_461_w750=2131165826;
        public static final int brivarix_px_462_w750=2131165827;
        public static final int brivarix_px_463_w750=2131165828;
        public static final int brivarix_px_464_w750=2131165829;
        public static final int brivarix_px_465_w750=2131165830;
        public static final int brivarix_px_466_w750=2131165831;
        public static final int brivarix_px_467_w750=2131165832;
        public static final int brivarix_px_468_w750=2131165833;
        public static final int brivarix_px_469_w750=2131165834;
        public static final int brivarix_px_46_w750=2131165835;
        public static final int brivarix_px_470_w750=2131165836;
        public static final int brivarix_px_471_w750=2131165837;
        public static final int brivarix_px_472_w750=2131165838;
        public static final int brivarix_px_473_w750=2131165839;
        public static final int brivarix_px_474_w750=2131165840;
        public static final int brivarix_px_475_w750=2131165841;
        public static final int brivarix_px_476_w750=2131165842;
        public static final int brivarix_px_477_w750=2131165843;
        public static final int brivarix_px_478_w750=2131165844;
        public static final int brivarix_px_479_w750=2131165845;
        public static final int brivarix_px_47_w750=2131165846;
        public static final int brivarix_px_480_w750=2131165847;
        public static final int brivarix_px_481_w750=2131165848;
        public static final int brivarix_px_482_w750=2131165849;
        public static final int brivarix_px_483_w750=2131165850;
        public static final int brivarix_px_484_w750=2131165851;
        public static final int brivarix_px_485_w750=2131165852;
        public static final int brivarix_px_486_w750=2131165853;
        public static final int brivarix_px_487_w750=2131165854;
        public static final int brivarix_px_488_w750=2131165855;
        public static final int brivarix_px_489_w750=2131165856;
        public static final int brivarix_px_48_w750=2131165857;
        public static final int brivarix_px_490_w750=2131165858;
        public static final int brivarix_px_491_w750=2131165859;
        public static final int brivarix_px_492_w750=2131165860;
        public static final int brivarix_px_493_w750=2131165861;
        public static final int brivarix_px_494_w750=2131165862;
        public static final int brivarix_px_495_w750=2131165863;
        public static final int brivarix_px_496_w750=2131165864;
        public static final int brivarix_px_497_w750=2131165865;
        public static final int brivarix_px_498_w750=2131165866;
        public static final int brivarix_px_499_w750=2131165867;
        public static final int brivarix_px_49_w750=2131165868;
        public static final int brivarix_px_4_w750=2131165869;
        public static final int brivarix_px_500_w750=2131165870;
        public static final int brivarix_px_501_w750=2131165871;
        public static final int brivarix_px_502_w750=2131165872;
        public static final int brivarix_px_503_w750=2131165873;
        public static final int brivarix_px_504_w750=2131165874;
        public static final int brivarix_px_505_w750=2131165875;
        public static final int brivarix_px_506_w750=2131165876;
        public static final int brivarix_px_507_w750=2131165877;
        public static final int brivarix_px_508_w750=2131165878;
        public static final int brivarix_px_509_w750=2131165879;
        public static final int brivarix_px_50_w750=2131165880;
        public static final int brivarix_px_510_w750=2131165881;
        public static final int brivarix_px_511_w750=2131165882;
        public static final int brivarix_px_512_w750=2131165883;
        public static final int brivarix_px_513_w750=2131165884;
        public static final int brivarix_px_514_w750=2131165885;
        public static final int brivarix_px_515_w750=2131165886;
        public static final int brivarix_px_516_w750=2131165887;
        public static final int brivarix_px_517_w750=2131165888;
        public static final int brivarix_px_518_w750=2131165889;
        public static final int brivarix_px_519_w750=2131165890;
        public static final int brivarix_px_51_w750=2131165891;
        public static final int brivarix_px_520_w750=2131165892;
        public static final int brivarix_px_521_w750=2131165893;
        public static final int brivarix_px_522_w750=2131165894;
        public static final int brivarix_px_523_w750=2131165895;
        public static final int brivarix_px_524_w750=2131165896;
        public static final int brivarix_px_525_w750=2131165897;
        public static final int brivarix_px_526_w750=2131165898;
        public static final int brivarix_px_527_w750=2131165899;
        public static final int brivarix_px_528_w750=2131165900;
        public static final int brivarix_px_529_w750=2131165901;
        public static final int brivarix_px_52_w750=2131165902;
        public static final int brivarix_px_530_w750=2131165903;
        public static final int brivarix_px_531_w750=2131165904;
        public static final int brivarix_px_532_w750=2131165905;
        public static final int brivarix_px_533_w750=2131165906;
        public static final int brivarix_px_534_w750=2131165907;
        public static final int brivarix_px_535_w750=2131165908;
        public static final int brivarix_px_536_w750=2131165909;
        public static final int brivarix_px_537_w750=2131165910;
        public static final int brivarix_px_538_w750=2131165911;
        public static final int brivarix_px_539_w750=2131165912;
        public static final int brivarix_px_53_w750=2131165913;
        public static final int brivarix_px_540_w750=2131165914;
        public static final int brivarix_px_541_w750=2131165915;
        public static final int brivarix_px_542_w750=2131165916;
        public static final int brivarix_px_543_w750=2131165917;
        public static final int brivarix_px_544_w750=2131165918;
        public static final int brivarix_px_545_w750=2131165919;
        public static final int brivarix_px_546_w750=2131165920;
        public static final int brivarix_px_547_w750=2131165921;
        public static final int brivarix_px_548_w750=2131165922;
        public static final int brivarix_px_549_w750=2131165923;
        public static final int brivarix_px_54_w750=2131165924;
        public static final int brivarix_px_550_w750=2131165925;
        public static final int brivarix_px_551_w750=2131165926;
        public static final int brivarix_px_552_w750=2131165927;
        public static final int brivarix_px_553_w750=2131165928;
        public static final int brivarix_px_554_w750=2131165929;
        public static final int brivarix_px_555_w750=2131165930;
        public static final int brivarix_px_556_w750=2131165931;
        public static final int brivarix_px_557_w750=2131165932;
        public static final int brivarix_px_558_w750=2131165933;
        public static final int brivarix_px_559_w750=2131165934;
        public static final int brivarix_px_55_w750=2131165935;
        public static final int brivarix_px_560_w750=2131165936;
        public static final int brivarix_px_561_w750=2131165937;
        public static final int brivarix_px_562_w750=2131165938;
        public static final int brivarix_px_563_w750=2131165939;
        public static final int brivarix_px_564_w750=2131165940;
        public static final int brivarix_px_565_w750=2131165941;
        public static final int brivarix_px_566_w750=2131165942;
        public static final int brivarix_px_567_w750=2131165943;
        public static final int brivarix_px_568_w750=2131165944;
        public static final int brivarix_px_569_w750=2131165945;
        public static final int brivarix_px_56_w750=2131165946;
        public static final int brivarix_px_570_w750=2131165947;
        public static final int brivarix_px_571_w750=2131165948;
        public static final int brivarix_px_572_w750=2131165949;
        public static final int brivarix_px_573_w750=2131165950;
        public static final int brivarix_px_574_w750=2131165951;
        public static final int brivarix_px_575_w750=2131165952;
        public static final int brivarix_px_576_w750=2131165953;
        public static final int brivarix_px_577_w750=2131165954;
        public static final int brivarix_px_578_w750=2131165955;
        public static final int brivarix_px_579_w750=2131165956;
        public static final int brivarix_px_57_w750=2131165957;
        public static final int brivarix_px_580_w750=2131165958;
        public static final int brivarix_px_581_w750=2131165959;
        public static final int brivarix_px_582_w750=2131165960;
        public static final int brivarix_px_583_w750=2131165961;
        public static final int brivarix_px_584_w750=2131165962;
        public static final int brivarix_px_585_w750=2131165963;
        public static final int brivarix_px_586_w750=2131165964;
        public static final int brivarix_px_587_w750=2131165965;
        public static final int brivarix_px_588_w750=2131165966;
        public static final int brivarix_px_589_w750=2131165967;
        public static final int brivarix_px_58_w750=2131165968;
        public static final int brivarix_px_590_w750=2131165969;
        public static final int brivarix_px_591_w750=2131165970;
        public static final int brivarix_px_592_w750=2131165971;
        public static final int brivarix_px_593_w750=2131165972;
        public static final int brivarix_px_594_w750=2131165973;
        public static final int brivarix_px_595_w750=2131165974;
        public static final int brivarix_px_596_w750=2131165975;
        public static final int brivarix_px_597_w750=2131165976;
        public static final int brivarix_px_598_w750=2131165977;
        public static final int brivarix_px_599_w750=2131165978;
        public static final int brivarix_px_59_w750=2131165979;
        public static final int brivarix_px_5_w750=2131165980;
        public static final int brivarix_px_600_w750=2131165981;
        public static final int brivarix_px_601_w750=2131165982;
        public static final int brivarix_px_602_w750=2131165983;
        public static final int brivarix_px_603_w750=2131165984;
        public static final int brivarix_px_604_w750=2131165985;
        public static final int brivarix_px_605_w750=2131165986;
        public static final int brivarix_px_606_w750=2131165987;
        public static final int brivarix_px_607_w750=2131165988;
        public static final int brivarix_px_608_w750=2131165989;
        public static final int brivarix_px_609_w750=2131165990;
        public static final int brivarix_px_60_w750=2131165991;
        public static final int brivarix_px_610_w750=2131165992;
        public static final int brivarix_px_611_w750=2131165993;
        public static final int brivarix_px_612_w750=2131165994;
        public static final int brivarix_px_613_w750=2131165995;
        public static final int brivarix_px_614_w750=2131165996;
        public static final int brivarix_px_615_w750=2131165997;
        public static final int brivarix_px_616_w750=2131165998;
        public static final int brivarix_px_617_w750=2131165999;
        public static final int brivarix_px_618_w750=2131166000;
        public static final int brivarix_px_619_w750=2131166001;
        public static final int brivarix_px_61_w750=2131166002;
        public static final int brivarix_px_620_w750=2131166003;
        public static final int brivarix_px_621_w750=2131166004;
        public static final int brivarix_px_622_w750=2131166005;
        public static final int brivarix_px_623_w750=2131166006;
        public static final int brivarix_px_624_w750=2131166007;
        public static final int brivarix_px_625_w750=2131166008;
        public static final int brivarix_px_626_w750=2131166009;
        public static final int brivarix_px_627_w750=2131166010;
        public static final int brivarix_px_628_w750=2131166011;
        public static final int brivarix_px_629_w750=2131166012;
        public static final int brivarix_px_62_w750=2131166013;
        public static final int brivarix_px_630_w750=2131166014;
        public static final int brivarix_px_631_w750=2131166015;
        public static final int brivarix_px_632_w750=2131166016;
        public static final int brivarix_px_633_w750=2131166017;
        public static final int brivarix_px_634_w750=2131166018;
        public static final int brivarix_px_635_w750=2131166019;
        public static final int brivarix_px_636_w750=2131166020;
        public static final int brivarix_px_637_w750=2131166021;
        public static final int brivarix_px_638_w750=2131166022;
        public static final int brivarix_px_639_w750=2131166023;
        public static final int brivarix_px_63_w750=2131166024;
        public static final int brivarix_px_640_w750=2131166025;
        public static final int brivarix_px_641_w750=2131166026;
        public static final int brivarix_px_642_w750=2131166027;
        public static final int brivarix_px_643_w750=2131166028;
        public static final int brivarix_px_644_w750=2131166029;
        public static final int brivarix_px_645_w750=2131166030;
        public static final int brivarix_px_646_w750=2131166031;
        public static final int brivarix_px_647_w750=2131166032;
        public static final int brivarix_px_648_w750=2131166033;
        public static final int brivarix_px_649_w750=2131166034;
        public static final int brivarix_px_64_w750=2131166035;
        public static final int brivarix_px_650_w750=2131166036;
        public static final int brivarix_px_651_w750=2131166037;
        public static final int brivarix_px_652_w750=2131166038;
        public static final int brivarix_px_653_w750=2131166039;
        public static final int brivarix_px_654_w750=2131166040;
        public static final int brivarix_px_655_w750=2131166041;
        public static final int brivarix_px_656_w750=2131166042;
        public static final int brivarix_px_657_w750=2131166043;
        public static final int brivarix_px_658_w750=2131166044;
        public static final int brivarix_px_659_w750=2131166045;
        public static final int brivarix_px_65_w750=2131166046;
        public static final int brivarix_px_660_w750=2131166047;
        public static final int brivarix_px_661_w750=2131166048;
        public static final int brivarix_px_662_w750=2131166049;
        public static final int brivarix_px_663_w750=2131166050;
        public static final int brivarix_px_664_w750=2131166051;
        public static final int brivarix_px_665_w750=2131166052;
        public static final int brivarix_px_666_w750=2131166053;
        public static final int brivarix_px_667_w750=2131166054;
        public static final int brivarix_px_668_w750=2131166055;
        public static final int brivarix_px_669_w750=2131166056;
        public static final int brivarix_px_66_w750=2131166057;
        public static final int brivarix_px_670_w750=2131166058;
        public static final int brivarix_px_671_w750=2131166059;
        public static final int brivarix_px_672_w750=2131166060;
        public static final int brivarix_px_673_w750=2131166061;
        public static final int brivarix_px_674_w750=2131166062;
        public static final int brivarix_px_675_w750=2131166063;
        public static final int brivarix_px_676_w750=2131166064;
        public static final int brivarix_px_677_w750=2131166065;
        public static final int brivarix_px_678_w750=2131166066;
        public static final int brivarix_px_679_w750=2131166067;
        public static final int brivarix_px_67_w750=2131166068;
        public static final int brivarix_px_680_w750=2131166069;
        public static final int brivarix_px_681_w750=2131166070;
        public static final int brivarix_px_682_w750=2131166071;
        public static final int brivarix_px_683_w750=2131166072;
        public static final int brivarix_px_684_w750=2131166073;
        public static final int brivarix_px_685_w750=2131166074;
        public static final int brivarix_px_686_w750=2131166075;
        public static final int brivarix_px_687_w750=2131166076;
        public static final int brivarix_px_688_w750=2131166077;
        public static final int brivarix_px_689_w750=2131166078;
        public static final int brivarix_px_68_w750=2131166079;
        public static final int brivarix_px_690_w750=2131166080;
        public static final int brivarix_px_691_w750=2131166081;
        public static final int brivarix_px_692_w750=2131166082;
        public static final int brivarix_px_693_w750=2131166083;
        public static final int brivarix_px_694_w750=2131166084;
        public static final int brivarix_px_695_w750=2131166085;
        public static final int brivarix_px_696_w750=2131166086;
        public static final int brivarix_px_697_w750=2131166087;
        public static final int brivarix_px_698_w750=2131166088;
        public static final int brivarix_px_699_w750=2131166089;
        public static final int brivarix_px_69_w750=2131166090;
        public static final int brivarix_px_6_w750=2131166091;
        public static final int brivarix_px_700_w750=2131166092;
        public static final int brivarix_px_701_w750=2131166093;
        public static final int brivarix_px_702_w750=2131166094;
        public static final int brivarix_px_703_w750=2131166095;
        public static final int brivarix_px_704_w750=2131166096;
        public static final int brivarix_px_705_w750=2131166097;
        public static final int brivarix_px_706_w750=2131166098;
        public static final int brivarix_px_707_w750=2131166099;
        public static final int brivarix_px_708_w750=2131166100;
        public static final int brivarix_px_709_w750=2131166101;
        public static final int brivarix_px_70_w750=2131166102;
        public static final int brivarix_px_710_w750=2131166103;
        public static final int brivarix_px_711_w750=2131166104;
        public static final int brivarix_px_712_w750=2131166105;
        public static final int brivarix_px_713_w750=2131166106;
        public static final int brivarix_px_714_w750=2131166107;
        public static final int brivarix_px_715_w750=2131166108;
        public static final int brivarix_px_716_w750=2131166109;
        public static final int brivarix_px_717_w750=2131166110;
        public static final int brivarix_px_718_w750=2131166111;
        public static final int brivarix_px_719_w750=2131166112;
        public static final int brivarix_px_71_w750=2131166113;
        public static final int brivarix_px_720_w750=2131166114;
        public static final int brivarix_px_721_w750=2131166115;
        public static final int brivarix_px_722_w750=2131166116;
        public static final int brivarix_px_723_w750=2131166117;
        public static final int brivarix_px_724_w750=2131166118;
        public static final int brivarix_px_725_w750=2131166119;
        public static final int brivarix_px_726_w750=2131166120;
        public static final int brivarix_px_727_w750=2131166121;
        public static final int brivarix_px_728_w750=2131166122;
        public static final int brivarix_px_729_w750=2131166123;
        public static final int brivarix_px_72_w750=2131166124;
        public static final int brivarix_px_730_w750=2131166125;
        public static final int brivarix_px_731_w750=2131166126;
        public static final int brivarix_px_732_w750=2131166127;
        public static final int brivarix_px_733_w750=2131166128;
        public static final int brivarix_px_734_w750=2131166129;
        public static final int brivarix_px_735_w750=2131166130;
        public static final int brivarix_px_736_w750=2131166131;
        public static final int brivarix_px_737_w750=2131166132;
        public static final int brivarix_px_738_w750=2131166133;
        public static final int brivarix_px_739_w750=2131166134;
        public static final int brivarix_px_73_w750=2131166135;
        public static final int brivarix_px_740_w750=2131166136;
        public static final int brivarix_px_741_w750=2131166137;
        public static final int brivarix_px_742_w750=2131166138;
        public static final int brivarix_px_743_w750=2131166139;
        public static final int brivarix_px_744_w750=2131166140;
        public static final int brivarix_px_745_w750=2131166141;
        public static final int brivarix_px_746_w750=2131166142;
        public static final int brivarix_px_747_w750=2131166143;
        public static final int brivarix_px_748_w750=2131166144;
        public static final int brivarix_px_749_w750=2131166145;
        public static final int brivarix_px_74_w750=2131166146;
        public static final int brivarix_px_750_w750=2131166147;
        public static final int brivarix_px_751_w750=2131166148;
        public static final int brivarix_px_752_w750=2131166149;
        public static final int brivarix_px_753_w750=2131166150;
        public static final int brivarix_px_754_w750=2131166151;
        public static final int brivarix_px_755_w750=2131166152;
        public static final int brivarix_px_756_w750=2131166153;
        public static final int brivarix_px_757_w750=2131166154;
        public static final int brivarix_px_758_w750=2131166155;
        public static final int brivarix_px_759_w750=2131166156;
        public static final int brivarix_px_75_w750=2131166157;
        public static final int brivarix_px_760_w750=2131166158;
        public static final int brivarix_px_761_w750=2131166159;
        public static final int brivarix_px_762_w750=2131166160;
        public static final int brivarix_px_763_w750=2131166161;
        public static final int brivarix_px_764_w750=2131166162;
        public static final int brivarix_px_765_w750=2131166163;
        public static final int brivarix_px_766_w750=2131166164;
        public static final int brivarix_px_767_w750=2131166165;
        public static final int brivarix_px_768_w750=2131166166;
        public static final int brivarix_px_769_w750=2131166167;
        public static final int brivarix_px_76_w750=2131166168;
        public static final int brivarix_px_770_w750=2131166169;
        public static final int brivarix_px_771_w750=2131166170;
        public static final int brivarix_px_772_w750=2131166171;
        public static final int brivarix_px_773_w750=2131166172;
        public static final int brivarix_px_774_w750=2131166173;
        public static final int brivarix_px_775_w750=2131166174;
        public static final int brivarix_px_776_w750=2131166175;
        public static final int brivarix_px_777_w750=2131166176;
        public static final int brivarix_px_778_w750=2131166177;
        public static final int brivarix_px_779_w750=2131166178;
        public static final int brivarix_px_77_w750=2131166179;
        public static final int brivarix_px_780_w750=2131166180;
        public static final int brivarix_px_781_w750=2131166181;
        public static final int brivarix_px_782_w750=2131166182;
        public static final int brivarix_px_783_w750=2131166183;
        public static final int brivarix_px_784_w750=2131166184;
        public static final int brivarix_px_785_w750=2131166185;
        public static final int brivarix_px_786_w750=2131166186;
        public static final int brivarix_px_787_w750=2131166187;
        public static final int brivarix_px_788_w750=2131166188;
        public static final int brivarix_px_789_w750=2131166189;
        public static final int brivarix_px_78_w750=2131166190;
        public static final int brivarix_px_790_w750=2131166191;
        public static final int brivarix_px_791_w750=2131166192;
        public static final int brivarix_px_792_w750=2131166193;
        public static final int brivarix_px_793_w750=2131166194;
        public static final int brivarix_px_794_w750=2131166195;
        public static final int brivarix_px_795_w750=2131166196;
        public static final int brivarix_px_796_w750=2131166197;
        public static final int brivarix_px_797_w750=2131166198;
        public static final int brivarix_px_798_w750=2131166199;
        public static final int brivarix_px_799_w750=2131166200;
        public static final int brivarix_px_79_w750=2131166201;
        public static final int brivarix_px_7_w750=2131166202;
        public static final int brivarix_px_800_w750=2131166203;
        public static final int brivarix_px_801_w750=2131166204;
        public static final int brivarix_px_802_w750=2131166205;
        public static final int brivarix_px_803_w750=2131166206;
        public static final int brivarix_px_804_w750=2131166207;
        public static final int brivarix_px_805_w750=2131166208;
        public static final int brivarix_px_806_w750=2131166209;
        public static final int brivarix_px_807_w750=2131166210;
        public static final int brivarix_px_808_w750=2131166211;
        public static final int brivarix_px_809_w750=2131166212;
        public static final int brivarix_px_80_w750=2131166213;
        public static final int brivarix_px_810_w750=2131166214;
        public static final int brivarix_px_811_w750=2131166215;
        public static final int brivarix_px_812_w750=2131166216;
        public static final int brivarix_px_813_w750=2131166217;
        public static final int brivarix_px_814_w750=2131166218;
        public static final int brivarix_px_815_w750=2131166219;
        public static final int brivarix_px_816_w750=2131166220;
        public static final int brivarix_px_817_w750=2131166221;
        public static final int brivarix_px_818_w750=2131166222;
        public static final int brivarix_px_819_w750=2131166223;
        public static final int brivarix_px_81_w750=2131166224;
        public static final int brivarix_px_820_w750=2131166225;
        public static final int brivarix_px_821_w750=2131166226;
        public static final int brivarix_px_822_w750=2131166227;
        public static final int brivarix_px_823_w750=2131166228;
        public static final int brivarix_px_824_w750=2131166229;
        public static final int brivarix_px_825_w750=2131166230;
        public static final int brivarix_px_826_w750=2131166231;
        public static final int brivarix_px_827_w750=2131166232;
        public static final int brivarix_px_828_w750=2131166233;
        public static final int brivarix_px_829_w750=2131166234;
        public static final int brivarix_px_82_w750=2131166235;
        public static final int brivarix_px_830_w750=2131166236;
        public static final int brivarix_px_831_w750=2131166237;
        public static final int brivarix_px_832_w750=2131166238;
        public static final int brivarix_px_833_w750=2131166239;
        public static final int brivarix_px_834_w750=2131166240;
        public static final int brivarix_px_835_w750=2131166241;
        public static final int brivarix_px_836_w750=2131166242;
        public static final int brivarix_px_837_w750=2131166243;
        public static final int brivarix_px_838_w750=2131166244;
        public static final int brivarix_px_839_w750=2131166245;
        public static final int brivarix_px_83_w750=2131166246;
        public static final int brivarix_px_840_w750=2131166247;
        public static final int brivarix_px_841_w750=2131166248;
        public static final int brivarix_px_842_w750=2131166249;
        public static final int brivarix_px_843_w750=2131166250;
        public static final int brivarix_px_844_w750=2131166251;
        public static final int brivarix_px_845_w750=2131166252;
        public static final int brivarix_px_846_w750=2131166253;
        public static final int brivarix_px_847_w750=2131166254;
        public static final int brivarix_px_848_w750=2131166255;
        public static final int brivarix_px_849_w750=2131166256;
        public static final int brivarix_px_84_w750=2131166257;
        public static final int brivarix_px_850_w750=2131166258;
        public static final int brivarix_px_851_w750=2131166259;
        public static final int brivarix_px_852_w750=2131166260;
        public static final int brivarix_px_853_w750=2131166261;
        public static final int brivarix_px_854_w750=2131166262;
        public static final int brivarix_px_855_w750=2131166263;
        public static final int brivarix_px_856_w750=2131166264;
        public static final int brivarix_px_857_w750=2131166265;
        public static final int brivarix_px_858_w750=2131166266;
        public static final int brivarix_px_859_w750=2131166267;
        public static final int brivarix_px_85_w750=2131166268;
        public static final int brivarix_px_860_w750=2131166269;
        public static final int brivarix_px_861_w750=2131166270;
        public static final int brivarix_px_862_w750=2131166271;
        public static final int brivarix_px_863_w750=2131166272;
        public static final int brivarix_px_864_w750=2131166273;
        public static final int brivarix_px_865_w750=2131166274;
        public static final int brivarix_px_866_w750=2131166275;
        public static final int brivarix_px_867_w750=2131166276;
        public static final int brivarix_px_868_w750=2131166277;
        public static final int brivarix_px_869_w750=2131166278;
        public static final int brivarix_px_86_w750=2131166279;
        public static final int brivarix_px_870_w750=2131166280;
        public static final int brivarix_px_871_w750=2131166281;
        public static final int brivarix_px_872_w750=2131166282;
        public static final int brivarix_px_873_w750=2131166283;
        public static final int brivarix_px_874_w750=2131166284;
        public static final int brivarix_px_875_w750=2131166285;
        public static final int brivarix_px_876_w750=2131166286;
        public static final int brivarix_px_877_w750=2131166287;
        public static final int brivarix_px_878_w750=2131166288;
        public static final int brivarix_px_879_w750=2131166289;
        public static final int brivarix_px_87_w750=2131166290;
        public static final int brivarix_px_880_w750=2131166291;
        public static final int brivarix_px_881_w750=2131166292;
        public static final int brivarix_px_882_w750=2131166293;
        public static final int brivarix_px_883_w750=2131166294;
        public static final int brivarix_px_884_w750=2131166295;
        public static final int brivarix_px_885_w750=2131166296;
        public static final int brivarix_px_886_w750=2131166297;
        public static final int brivarix_px_887_w750=2131166298;
        public static final int brivarix_px_888_w750=2131166299;
        public static final int brivarix_px_889_w750=2131166300;
        public static final int brivarix_px_88_w750=2131166301;
        public static final int brivarix_px_890_w750=2131166302;
        public static final int brivarix_px_891_w750=2131166303;
        public static final int brivarix_px_892_w750=2131166304;
        public static final int brivarix_px_893_w750=2131166305;
        public static final int brivarix_px_894_w750=2131166306;
        public static final int brivarix_px_895_w750=2131166307;
        public static final int brivarix_px_896_w750=2131166308;
        public static final int brivarix_px_897_w750=2131166309;
        public static final int brivarix_px_898_w750=2131166310;
        public static final int brivarix_px_899_w750=2131166311;
        public static final int brivarix_px_89_w750=2131166312;
        public static final int brivarix_px_8_w750=2131166313;
        public static final int brivarix_px_900_w750=2131166314;
        public static final int brivarix_px_901_w750=2131166315;
        public static final int brivarix_px_902_w750=2131166316;
        public static final int brivarix_px_903_w750=2131166317;
        public static final int brivarix_px_904_w750=2131166318;
        public static final int brivarix_px_905_w750=2131166319;
        public static final int brivarix_px_906_w750=2131166320;
        public static final int brivarix_px_907_w750=2131166321;
        public static final int brivarix_px_908_w750=2131166322;
        public static final int brivarix_px_909_w750=2131166323;
        public static final int brivarix_px_90_w750=2131166324;
        public static final int brivarix_px_910_w750=2131166325;
        public static final int brivarix_px_911_w750=2131166326;
        public static final int brivarix_px_912_w750=2131166327;
        public static final int brivarix_px_913_w750=2131166328;
        public static final int brivarix_px_914_w750=2131166329;
        public static final int brivarix_px_915_w750=2131166330;
        public static final int brivarix_px_916_w750=2131166331;
        public static final int brivarix_px_917_w750=2131166332;
        public static final int brivarix_px_918_w750=2131166333;
        public static final int brivarix_px_919_w750=2131166334;
        public static final int brivarix_px_91_w750=2131166335;
        public static final int brivarix_px_920_w750=2131166336;
        public static final int brivarix_px_921_w750=2131166337;
        public static final int brivarix_px_922_w750=2131166338;
        public static final int brivarix_px_923_w750=2131166339;
        public static final int brivarix_px_924_w750=2131166340;
        public static final int brivarix_px_925_w750=2131166341;
        public static final int brivarix_px_926_w750=2131166342;
        public static final int brivarix_px_927_w750=2131166343;
        public static final int brivarix_px_928_w750=2131166344;
        public static final int brivarix_px_929_w750=2131166345;
        public static final int brivarix_px_92_w750=2131166346;
        public static final int brivarix_px_930_w750=2131166347;
        public static final int brivarix_px_931_w750=2131166348;
        public static final int brivarix_px_932_w750=2131166349;
        public static final int brivarix_px_933_w750=2131166350;
        public static final int brivarix_px_934_w750=2131166351;
        public static final int brivarix_px_935_w750=2131166352;
        public static final int brivarix_px_936_w750=2131166353;
        public static final int brivarix_px_937_w750=2131166354;
        public static final int brivarix_px_938_w750=2131166355;
        public static final int brivarix_px_939_w750=2131166356;
        public static final int brivarix_px_93_w750=2131166357;
        public static final int brivarix_px_940_w750=2131166358;
        public static final int brivarix_px_941_w750=2131166359;
        public static final int brivarix_px_942_w750=2131166360;
        public static final int brivarix_px_943_w750=2131166361;
        public static final int brivarix_px_944_w750=2131166362;
        public static final int brivarix_px_945_w750=2131166363;
        public static final int brivarix_px_946_w750=2131166364;
        public static final int brivarix_px_947_w750=2131166365;
        public static final int brivarix_px_948_w750=2131166366;
        public static final int brivarix_px_949_w750=2131166367;
        public static final int brivarix_px_94_w750=2131166368;
        public static final int brivarix_px_950_w750=2131166369;
        public static final int brivarix_px_951_w750=2131166370;
        public static final int brivarix_px_952_w750=2131166371;
        public static final int brivarix_px_953_w750=2131166372;
        public static final int brivarix_px_954_w750=2131166373;
        public static final int brivarix_px_955_w750=2131166374;
        public static final int brivarix_px_956_w750=2131166375;
        public static final int brivarix_px_957_w750=2131166376;
        public static final int brivarix_px_958_w750=2131166377;
        public static final int brivarix_px_959_w750=2131166378;
        public static final int brivarix_px_95_w750=2131166379;
        public static final int brivarix_px_960_w750=2131166380;
        public static final int brivarix_px_961_w750=2131166381;
        public static final int brivarix_px_962_w750=2131166382;
        public static final int brivarix_px_963_w750=2131166383;
        public static final int brivarix_px_964_w750=2131166384;
        public static final int brivarix_px_965_w750=2131166385;
        public static final int brivarix_px_966_w750=2131166386;
        public static final int brivarix_px_967_w750=2131166387;
        public static final int brivarix_px_968_w750=2131166388;
        public static final int brivarix_px_969_w750=2131166389;
        public static final int brivarix_px_96_w750=2131166390;
        public static final int brivarix_px_970_w750=2131166391;
        public static final int brivarix_px_971_w750=2131166392;
        public static final int brivarix_px_972_w750=2131166393;
        public static final int brivarix_px_973_w750=2131166394;
        public static final int brivarix_px_974_w750=2131166395;
        public static final int brivarix_px_975_w750=2131166396;
        public static final int brivarix_px_976_w750=2131166397;
        public static final int brivarix_px_977_w750=2131166398;
        public static final int brivarix_px_978_w750=2131166399;
        public static final int brivarix_px_979_w750=2131166400;
        public static final int brivarix_px_97_w750=2131166401;
        public static final int brivarix_px_980_w750=2131166402;
        public static final int brivarix_px_981_w750=2131166403;
        public static final int brivarix_px_982_w750=2131166404;
        public static final int brivarix_px_983_w750=2131166405;
        public static final int brivarix_px_984_w750=2131166406;
        public static final int brivarix_px_985_w750=2131166407;
        public static final int brivarix_px_986_w750=2131166408;
        public static final int brivarix_px_987_w750=2131166409;
        public static final int brivarix_px_988_w750=2131166410;
        public static final int brivarix_px_989_w750=2131166411;
        public static final int brivarix_px_98_w750=2131166412;
        public static final int brivarix_px_990_w750=2131166413;
        public static final int brivarix_px_991_w750=2131166414;
        public static final int brivarix_px_992_w750=2131166415;
        public static final int brivarix_px_993_w750=2131166416;
        public static final int brivarix_px_994_w750=2131166417;
        public static final int brivarix_px_995_w750=2131166418;
        public static final int brivarix_px_996_w750=2131166419;
        public static final int brivarix_px_997_w750=2131166420;
        public static final int brivarix_px_998_w750=2131166421;
        public static final int brivarix_px_999_w750=2131166422;
        public static final int brivarix_px_99_w750=2131166423;
        public static final int brivarix_px_9_w750=2131166424;
        private dimen() {}
    }

    public static final class drawable {
        public static final int brivarix_chat_loading_default = 0x7f080557;
        public static final int brivarix_icon_level = 0x7f080646;
        public static final int brivarix_bg_default_avatar = 0x7f080ad3;
        public static final int brivarix_bg_loading_small = 0x7f080ad5;
        public static final int brivarix_icon_about_me_logo = 0x7f080ad6;
        public static final int brivarix_icon_default_avatar = 0x7f080ad7;
        public static final int brivarix_icon_default_avatar_grey = 0x7f080ad8;
        public static final int brivarix_image_default = 0x7f080ad9;
        public static final int icon_default_service_avatar = 0x7f080ada;
        public static final int bg_toast = 0x7f080adb;
        public static final int blank_pic_live_m = 0x7f080adc;
        public static final int blank_pic_search_m = 0x7f080add;
        public static final int brivarix_bg_level_1_9 = 0x7f080ade;
        public static final int brivarix_bg_level_place_holder_50_59 = 0x7f080adf;
        public static final int brivarix_checkbox_register_agree_off = 0x7f080ae0;
        public static final int brivarix_checkbox_register_agree_on = 0x7f080ae1;
        public static final int brivarix_crown_copper = 0x7f080ae2;
        public static final int brivarix_crown_gold = 0x7f080ae3;
        public static final int brivarix_crown_silver = 0x7f080ae4;
        public static final int brivarix_icon_ai_service_avatar = 0x7f080ae5;
        public static final int brivarix_icon_level_10_19 = 0x7f080ae6;
        public static final int brivarix_icon_service_avatar = 0x7f080ae7;
        public static final int brivarix_level_flow_glod = 0x7f080ae8;
        public static final int brivarix_level_flow_white = 0x7f080ae9;
        public static final int brivarix_live_user_info_dialog = 0x7f080aea;
        public static final int brivarix_selector_dialog_cancel_btn_bg = 0x7f080aeb;
        public static final int brivarix_tag_select_show = 0x7f080aec;
        public static final int brivarix_transparent = 0x7f080aed;
        public static final int umeng_push_notification_default_small_icon = 0x7f080aee;
        private drawable() {}
    }

    public static final class id {
        public static final int base_layout_content = 0x7f0900a8;
        public static final int base_layout_title_bar = 0x7f0900a9;
        public static final int base_line_top = 0x7f0900aa;
        public static final int btn_grab = 0x7f09012a;
        public static final int fl_notopen = 0x7f090308;
        public static final int fl_pretty_uid = 0x7f090311;
        public static final int iv = 0x7f0903f1;
        public static final int iv_avatar = 0x7f09040a;
        public static final int iv_bg = 0x7f090414;
        public static final int iv_close = 0x7f090422;
        public static final int ll_coin = 0x7f0905ee;
        public static final int loading = 0x7f09067b;
        public static final int more = 0x7f090722;
        public static final int tv_base_back = 0x7f090a0d;
        public static final int tv_base_next = 0x7f090a0e;
        public static final int tv_base_save = 0x7f090a11;
        public static final int tv_base_title = 0x7f090a12;
        public static final int tv_content = 0x7f090a42;
        public static final int tv_gold = 0x7f090aaf;
        public static final int tv_level = 0x7f090afb;
        public static final int tv_message = 0x7f090b15;
        public static final int tv_msg = 0x7f090b27;
        public static final int tv_name = 0x7f090b30;
        public static final int tv_notify_left = 0x7f090b3f;
        public static final int tv_pretty_uid = 0x7f090b75;
        public static final int tv_time = 0x7f090bed;
        public static final int tv_tip = 0x7f090bf0;
        public static final int tv_title = 0x7f090bf7;
        public static final int tv_type = 0x7f090c03;
        public static final int vp = 0x7f090d20;
        public static final int act_base = 0x7f090d56;
        public static final int bt_close = 0x7f090d57;
        public static final int bt_confirm = 0x7f090d58;
        public static final int camera = 0x7f090d59;
        public static final int cv_prop = 0x7f090d5a;
        public static final int dialog_common_btn_left = 0x7f090d5b;
        public static final int dialog_common_btn_line = 0x7f090d5c;
        public static final int dialog_common_btn_right = 0x7f090d5d;
        public static final int dialog_common_tv_content = 0x7f090d5e;
        public static final int dialog_common_tv_title = 0x7f090d5f;
        public static final int dialog_report_cancel = 0x7f090d60;
        public static final int dialog_report_text = 0x7f090d61;
        public static final int empty_pic = 0x7f090d62;
        public static final int iv_prop = 0x7f090d63;
        public static final int iv_refesh = 0x7f090d64;
        public static final int ll_float_more = 0x7f090d65;
        public static final int loadFull = 0x7f090d66;
        public static final int noData = 0x7f090d67;
        public static final int recyler_view = 0x7f090d68;
        public static final int refreshing = 0x7f090d69;
        public static final int rv_dot = 0x7f090d6a;
        public static final int sdv_level = 0x7f090d6b;
        public static final int tv_level_text = 0x7f090d6c;
        public static final int tv_negative = 0x7f090d6d;
        public static final int tv_positive = 0x7f090d6e;
        public static final int tv_prop = 0x7f090d6f;
        public static final int view = 0x7f090d70;
        private id() {}
    }

    public static final class layout {
        public static final int activity_test = 0x7f0c0046;
        public static final int brivarix_activity_weibo_share = 0x7f0c014a;
        public static final int brivarix_activity_base = 0x7f0c03d8;
        public static final int brivarix_base_title_bar = 0x7f0c03d9;
        public static final int brivarix_cb_dot = 0x7f0c03da;
        public static final int brivarix_dialog_costume_dree_up = 0x7f0c03db;
        public static final int brivarix_dialog_mission_gold_redpack = 0x7f0c03dc;
        public static final int brivarix_dialog_pg_big = 0x7f0c03dd;
        public static final int brivarix_pull_to_refresh_footer = 0x7f0c03de;
        public static final int brivarix_pull_to_refresh_header_new = 0x7f0c03df;
        public static final int brivarix_view_loopbanner = 0x7f0c03e0;
        public static final int brivarix_view_loopbanner_custom_service = 0x7f0c03e1;
        public static final int brivarix_view_loopbanner_rb_first = 0x7f0c03e2;
        public static final int dialog_common_layer = 0x7f0c03e3;
        public static final int dialog_confirm = 0x7f0c03e4;
        public static final int dialog_report_layer = 0x7f0c03e5;
        public static final int dialog_simple = 0x7f0c03e6;
        public static final int fragment_base_layout = 0x7f0c03e7;
        public static final int fragment_camera = 0x7f0c03e8;
        public static final int view_danmu_item_view = 0x7f0c03e9;
        public static final int view_danmu_layout_channel = 0x7f0c03ea;
        public static final int view_ibase_recycler_view = 0x7f0c03eb;
        public static final int view_new_level_view_control = 0x7f0c03ec;
        private layout() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f0e0000;
        private mipmap() {}
    }

    public static final class string {
        public static final int app_name = 2131820595;
        public static final int bagua_first = 2131820599;
        public static final int dialog_report_cancel_text = 2131820687;
        public static final int dialog_report_content_text = 2131820688;
        public static final int error_json_parse = 2131820701;
        public static final int error_network = 2131820702;
        public static final int lib_common_cancel_text = 2131820818;
        public static final int lib_common_confirm_text = 2131820819;
        public static final int lib_common_live_duration = 2131820820;
        public static final int brivarix_album_cannot_open_error = 2131821063;
        public static final int brivarix_bind_text = 2131821116;
        public static final int brivarix_cancel_text = 2131821127;
        public static final int brivarix_confirm_text = 2131821153;
        public static final int brivarix_home_room_no_location = 2131821254;
        public static final int brivarix_host_beauty_item1 = 2131821257;
        public static final int brivarix_host_beauty_item2 = 2131821258;
        public static final int brivarix_host_beauty_item3 = 2131821259;
        public static final int brivarix_host_beauty_item4 = 2131821260;
        public static final int brivarix_host_beauty_item5 = 2131821261;
        public static final int brivarix_img_path_error = 2131821276;
        public static final int brivarix_img_save_success = 2131821277;
        public static final int brivarix_lastUpdateTime = 2131821294;
        public static final int brivarix_liveroom_user_dialog_attention = 2131821370;
        public static final int brivarix_liveroom_user_dialog_attention_bt = 2131821371;
        public static final int brivarix_liveroom_user_dialog_fans = 2131821373;
        public static final int brivarix_liveroom_user_dialog_home = 2131821374;
        public static final int brivarix_liveroom_user_dialog_money = 2131821375;
        public static final int brivarix_liveroom_user_dialog_report = 2131821377;
        public static final int brivarix_liveroom_user_dialog_send_count = 2131821378;
        public static final int brivarix_liveroom_user_dialog_zero = 2131821379;
        public static final int brivarix_load_full = 2131821380;
        public static final int brivarix_more = 2131821441;
        public static final int brivarix_next_setup = 2131821458;
        public static final int brivarix_no_data = 2131821459;
        public static final int brivarix_ok_text = 2131821468;
        public static final int brivarix_paramer_error = 2131821494;
        public static final int brivarix_pull_to_refresh = 2131821543;
        public static final int brivarix_refresh_complete = 2131821598;
        public static final int brivarix_refreshing = 2131821599;
        public static final int brivarix_release_to_refresh = 2131821603;
        public static final int brivarix_sdcard_unmounted_error = 2131821628;
        public static final int brivarix_title_input_limit_new = 2131821685;
        public static final int brivarix_user_id = 2131821708;
        public static final int brivarix_userinfo_dialog_default_nickname = 2131821724;
        public static final int brivarix_verify_before_contact_service = 2131821736;
        public static final int brivarix_verify_before_hint_text = 2131821737;
        public static final int brivarix_verify_before_sure = 2131821738;
        public static final int brivarix_verify_before_top_text = 2131821739;
        public static final int brivarix_vip_live_pay = 2131821765;
        public static final int picture_image_loading = 2131821937;
        public static final int picture_load_image_failed = 2131821938;
        public static final int picture_next_album = 2131821939;
        public static final int picture_previous_album = 2131821940;
        public static final int picture_save_fail = 2131821941;
        public static final int picture_save_succeed = 2131821942;
        public static final int pull_to_refresh_footer_hint_ready = 2131821982;
        public static final int pull_to_refresh_from_bottom_pull_label = 2131821983;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 2131821984;
        public static final int pull_to_refresh_from_bottom_release_label = 2131821985;
        public static final int pull_to_refresh_header_hint_loading = 2131821986;
        public static final int pull_to_refresh_header_hint_normal2 = 2131821987;
        public static final int pull_to_refresh_header_hint_ready = 2131821988;
        public static final int pull_to_refresh_network_error = 2131821989;
        public static final int pull_to_refresh_no_more_data = 2131821990;
        public static final int pull_to_refresh_pull_label = 2131821991;
        public static final int pull_to_refresh_refreshing_label = 2131821992;
        public static final int pull_to_refresh_release_label = 2131821993;
        public static final int pushmsg_center_load_more_ongoing_text = 2131821995;
        public static final int pushmsg_center_no_more_msg = 2131821996;
        public static final int pushmsg_center_pull_release_text = 2131821997;
        public static final int pushmsg_center_pull_up_text = 2131821998;
        public static final int xsearch_loading = 2131822104;
        private string() {}
    }

    public static final class style {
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
        private style() {}
    }

    public static final class styleable {
        public static final int[] AutoLayout = {
        0x7f04025b,
        0x7f04025c,
        0x7f040504,
        0x7f040505,
        0x7f040553
        };
        public static final int AutoLayout_flex_margin = 0;
        public static final int AutoLayout_flexlayout = 1;
        public static final int AutoLayout_row = 2;
        public static final int AutoLayout_row_margin = 3;
        public static final int AutoLayout_singleLine = 4;
        public static final int[] BorderView = {
        0x7f0400c0,
        0x7f0400c1,
        0x7f0400c2,
        0x7f0400c3
        };
        public static final int BorderView_bv_endColor = 0;
        public static final int BorderView_bv_radius = 1;
        public static final int BorderView_bv_startColor = 2;
        public static final int BorderView_bv_width = 3;
        public static final int[] DrawableCheckBox = { 0x7f0401e1, 0x7f0401e2, 0x7f0401e7, 0x7f0401e8, 0x7f0401ea, 0x7f0401eb, 0x7f0401f1, 0x7f0401f2 };
        public static final int DrawableCheckBox_drawableBottomHeight = 0;
        public static final int DrawableCheckBox_drawableBottomWidth = 1;
        public static final int DrawableCheckBox_drawableLeftHeight = 2;
        public static final int DrawableCheckBox_drawableLeftWidth = 3;
        public static final int DrawableCheckBox_drawableRightHeight = 4;
        public static final int DrawableCheckBox_drawableRightWidth = 5;
        public static final int DrawableCheckBox_drawableTopHeight = 6;
        public static final int DrawableCheckBox_drawableTopWidth = 7;
        public static final int[] DrawableTextView = { 0x7f0401e1, 0x7f0401e2, 0x7f0401e7, 0x7f0401e8, 0x7f0401ea, 0x7f0401eb, 0x7f0401f1, 0x7f0401f2 };
        public static final int DrawableTextView_drawableBottomHeight = 0;
        public static final int DrawableTextView_drawableBottomWidth = 1;
        public static final int DrawableTextView_drawableLeftHeight = 2;
        public static final int DrawableTextView_drawableLeftWidth = 3;
        public static final int DrawableTextView_drawableRightHeight = 4;
        public static final int DrawableTextView_drawableRightWidth = 5;
        public static final int DrawableTextView_drawableTopHeight = 6;
        public static final int DrawableTextView_drawableTopWidth = 7;
        public static final int[] EdgeLayout = { 0x7f040214, 0x7f040215, 0x7f040216 };
        public static final int EdgeLayout_el_position = 0;
        public static final int EdgeLayout_el_top = 1;
        public static final int EdgeLayout_el_width = 2;
        public static final int[] HeartProgressView = { 0x7f0402a3, 0x7f0402a4, 0x7f0402a6, 0x7f0402a7 };
        public static final int HeartProgressView_heart_bitmap = 0;
        public static final int HeartProgressView_heart_color = 1;
        public static final int HeartProgressView_heart_max = 2;
        public static final int HeartProgressView_heart_progress = 3;
        public static final int[] ShadowImageView = { 0x7f04052f };
        public static final int ShadowImageView_shadowColor = 0;
        public static final int[] autoLayoutAttrs = {  };
        public static final int[] brivarix_SquareRImageView = { 0x7f0403bb, 0x7f0403bc, 0x7f0403bd };
        public static final int brivarix_SquareRImageView_brivarix_sri_only_br_bl = 0;
        public static final int brivarix_SquareRImageView_brivarix_sri_radius = 1;
        public static final int brivarix_SquareRImageView_brivarix_sri_rectangle = 2;
        public static final int[] circleImageViewAttrs = {
        0x7f040112, 0x7f040113, 0x7f040114, 0x7f040115
        };
        public static final int[] convenientBannerAttrs = {
        0x7f0400c4
        };
        public static final int[] drawableCheckBoxAttrs = {
        0x7f0401e1,
        0x7f0401e2,
        0x7f0401e7,
        0x7f0401e8,
        0x7f0401ea,
        0x7f0401eb,
        0x7f0401f1,
        0x7f0401f2
        };
        public static final int[] drawableRadioButtonAttrs = {
        0x7f0401e1,
        0x7f0401e2,
        0x7f0401e7,
        0x7f0401e8,
        0x7f0401ea,
        0x7f0401eb,
        0x7f0401f1,
        0x7f0401f2
        };
        public static final int[] drawableTextViewAttrs = {
        0x7f0401e1,
        0x7f0401e2,
        0x7f0401e7,
        0x7f0401e8,
        0x7f0401ea,
        0x7f0401eb,
        0x7f0401f1,
        0x7f0401f2
        };
        public static final int[] edgeLayoutAttrs = {
        0x7f040214,
        0x7f040215,
        0x7f040216
        };
        public static final int[] heartProgressViewAttrs = {
        0x7f0402a3,
        0x7f0402a4,
        0x7f0402a6,
        0x7f0402a7
        };
        public static final int[] levelAttrs = {
        0x01010095,
        0x01010098,
        0x010100f5,
        0x0101013f,
        0x7f040385,
        0x7f040386
        };
        public static final int[] newLevelViewControlAttrs = {
        0x7f0402f5
        };
        public static final int[] roundFrameLayoutAttrs = {
        0x7f040387,
        0x7f040388
        };
        public static final int[] roundImageViewAttrs = {
        0x7f0402d7
        };
        public static final int[] roundTextViewAttrs = {
        0x7f040389,
        0x7f04038a,
        0x7f040506,
        0x7f040507,
        0x7f040508,
        0x7f040509,
        0x7f04050a,
        0x7f04050b,
        0x7f04050c
        };
        public static final int[] shadowImageViewAttrs = {
        0x7f04052f
        };
        public static final int[] shapeLayoutAttrs = {
        0x7f040094,
        0x7f040097,
        0x7f0401a6,
        0x7f04021c,
        0x7f040295,
        0x7f040296,
        0x7f040297,
        0x7f040298,
        0x7f04053b,
        0x7f040564,
        0x7f040588,
        0x7f040589,
        0x7f04058b,
        0x7f04058c,
        0x7f040678,
        0x7f04067a,
        0x7f040680
        };
        public static final int[] shapeViewAttrs = {
        0x7f040094,
        0x7f040097,
        0x7f0401a6,
        0x7f0401e3,
        0x7f04021c,
        0x7f04021e,
        0x7f040295,
        0x7f040296,
        0x7f040297,
        0x7f040298,
        0x7f04053b,
        0x7f040564,
        0x7f040588,
        0x7f040589,
        0x7f04058b,
        0x7f04058c,
        0x7f040678,
        0x7f04067a,
        0x7f040680,
        0x7f040681
        };
        public static final int[] squareRImageViewAttrs = {
        0x7f0403bb,
        0x7f0403bc,
        0x7f0403bd
        };
        public static final int[] stateButtonAttrs = {
        0x7f04050e,
        0x7f04050f,
        0x7f040510,
        0x7f040511,
        0x7f040512,
        0x7f040513,
        0x7f040514,
        0x7f040515,
        0x7f040516,
        0x7f040517,
        0x7f040518,
        0x7f040519,
        0x7f04051a,
        0x7f04051b,
        0x7f04051c,
        0x7f04051d,
        0x7f04051e
        };
        public static final int[] stateImageViewAttrs = {
        0x7f040000,
        0x7f040555,
        0x7f040556,
        0x7f040557,
        0x7f040558
        };
        public static final int CircleImageView_civ_border_color = 0;
        public static final int CircleImageView_civ_border_overlay = 1;
        public static final int CircleImageView_civ_border_width = 2;
        public static final int CircleImageView_civ_fill_color = 3;
        public static final int DrawableRadioButton_drawableBottomHeight = 0;
        public static final int DrawableRadioButton_drawableBottomWidth = 1;
        public static final int DrawableRadioButton_drawableLeftHeight = 2;
        public static final int DrawableRadioButton_drawableLeftWidth = 3;
        public static final int DrawableRadioButton_drawableRightHeight = 4;
        public static final int DrawableRadioButton_drawableRightWidth = 5;
        public static final int DrawableRadioButton_drawableTopHeight = 6;
        public static final int DrawableRadioButton_drawableTopWidth = 7;
        public static final int NewLevelViewControl_isSmallStyle = 0;
        public static final int RoundTextView_lib_commom_round_textview_radius = 0;
        public static final int RoundTextView_lib_commom_round_textview_round_color = 1;
        public static final int RoundTextView_rt_bottomLeftRadius = 2;
        public static final int RoundTextView_rt_bottomRightRadius = 3;
        public static final int RoundTextView_rt_radius = 4;
        public static final int RoundTextView_rt_stroke_color = 5;
        public static final int RoundTextView_rt_stroke_width = 6;
        public static final int RoundTextView_rt_topLeftRadius = 7;
        public static final int RoundTextView_rt_topRightRadius = 8;
        public static final int ShapeLayout_bottomLeftRadius = 0;
        public static final int ShapeLayout_bottomRightRadius = 1;
        public static final int ShapeLayout_cornesRadius = 2;
        public static final int ShapeLayout_enableColor = 3;
        public static final int ShapeLayout_gradient_Orientation = 4;
        public static final int ShapeLayout_gradient_centerColor = 5;
        public static final int ShapeLayout_gradient_endColor = 6;
        public static final int ShapeLayout_gradient_startColor = 7;
        public static final int ShapeLayout_shapeType = 8;
        public static final int ShapeLayout_solidColor = 9;
        public static final int ShapeLayout_strokeDashGap = 10;
        public static final int ShapeLayout_strokeDashWidth = 11;
        public static final int ShapeLayout_stroke_Color = 12;
        public static final int ShapeLayout_stroke_Width = 13;
        public static final int ShapeLayout_topLeftRadius = 14;
        public static final int ShapeLayout_topRightRadius = 15;
        public static final int ShapeLayout_touchSolidColor = 16;
        public static final int ShapeView_bottomLeftRadius = 0;
        public static final int ShapeView_bottomRightRadius = 1;
        public static final int ShapeView_cornesRadius = 2;
        public static final int ShapeView_drawableCenter = 3;
        public static final int ShapeView_enableColor = 4;
        public static final int ShapeView_enableTextColor = 5;
        public static final int ShapeView_gradient_Orientation = 6;
        public static final int ShapeView_gradient_centerColor = 7;
        public static final int ShapeView_gradient_endColor = 8;
        public static final int ShapeView_gradient_startColor = 9;
        public static final int ShapeView_shapeType = 10;
        public static final int ShapeView_solidColor = 11;
        public static final int ShapeView_strokeDashGap = 12;
        public static final int ShapeView_strokeDashWidth = 13;
        public static final int ShapeView_stroke_Color = 14;
        public static final int ShapeView_stroke_Width = 15;
        public static final int ShapeView_topLeftRadius = 16;
        public static final int ShapeView_topRightRadius = 17;
        public static final int ShapeView_touchSolidColor = 18;
        public static final int ShapeView_touchTextColor = 19;
        public static final int StateButton_sb_animationDuration = 0;
        public static final int StateButton_sb_normalBackgroundColor = 1;
        public static final int StateButton_sb_normalStrokeColor = 2;
        public static final int StateButton_sb_normalStrokeWidth = 3;
        public static final int StateButton_sb_normalTextColor = 4;
        public static final int StateButton_sb_pressedBackgroundColor = 5;
        public static final int StateButton_sb_pressedStrokeColor = 6;
        public static final int StateButton_sb_pressedStrokeWidth = 7;
        public static final int StateButton_sb_pressedTextColor = 8;
        public static final int StateButton_sb_radius = 9;
        public static final int StateButton_sb_round = 10;
        public static final int StateButton_sb_strokeDashGap = 11;
        public static final int StateButton_sb_strokeDashWidth = 12;
        public static final int StateButton_sb_unableBackgroundColor = 13;
        public static final int StateButton_sb_unableStrokeColor = 14;
        public static final int StateButton_sb_unableStrokeWidth = 15;
        public static final int StateButton_sb_unableTextColor = 16;
        public static final int StateImageView_AnimationDuration = 0;
        public static final int StateImageView_siv_normalBackground = 1;
        public static final int StateImageView_siv_pressedBackground = 2;
        public static final int StateImageView_siv_selectBackground = 3;
        public static final int StateImageView_siv_unableBackground = 4;
        public static final int brivarix_ConvenientBanner_canLoop = 0;
        public static final int brivarix_Level_android_layout_height = 2;
        public static final int brivarix_Level_android_minWidth = 3;
        public static final int brivarix_Level_android_textColor = 1;
        public static final int brivarix_Level_android_textSize = 0;
        public static final int brivarix_Level_levelDrawableHeight = 4;
        public static final int brivarix_Level_levelDrawableWidth = 5;
        public static final int brivarix_RoundImageView_imageradius = 0;
        public static final int lib_commom_RoundFrameLayout_lib_commom_round_framelayout_radius = 0;
        public static final int lib_commom_RoundFrameLayout_lib_commom_round_framelayout_round_color = 1;
        private styleable() {}
    }
}
