package cn.brivarix.live.faceunity;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int brivarix_icon_filter_none = 0x7f080aef;
        public static final int icon_beauty_box_style_1_normal = 0x7f080af0;
        public static final int icon_beauty_box_style_2_normal = 0x7f080af1;
        public static final int icon_beauty_box_style_3_normal = 0x7f080af2;
        public static final int icon_beauty_box_style_4_normal = 0x7f080af3;
        public static final int icon_beauty_box_style_5_normal = 0x7f080af4;
        public static final int icon_beauty_box_style_6_normal = 0x7f080af5;
        public static final int icon_beauty_box_style_7_normal = 0x7f080af6;
        public static final int icon_beauty_filter_bailiang_1 = 0x7f080af7;
        public static final int icon_beauty_filter_bailiang_2 = 0x7f080af8;
        public static final int icon_beauty_filter_bailiang_3 = 0x7f080af9;
        public static final int icon_beauty_filter_bailiang_4 = 0x7f080afa;
        public static final int icon_beauty_filter_bailiang_5 = 0x7f080afb;
        public static final int icon_beauty_filter_bailiang_6 = 0x7f080afc;
        public static final int icon_beauty_filter_bailiang_7 = 0x7f080afd;
        public static final int icon_beauty_filter_fennen_1 = 0x7f080afe;
        public static final int icon_beauty_filter_fennen_2 = 0x7f080aff;
        public static final int icon_beauty_filter_fennen_3 = 0x7f080b00;
        public static final int icon_beauty_filter_fennen_5 = 0x7f080b01;
        public static final int icon_beauty_filter_fennen_6 = 0x7f080b02;
        public static final int icon_beauty_filter_fennen_7 = 0x7f080b03;
        public static final int icon_beauty_filter_fennen_8 = 0x7f080b04;
        public static final int icon_beauty_filter_gexing_1 = 0x7f080b05;
        public static final int icon_beauty_filter_gexing_10 = 0x7f080b06;
        public static final int icon_beauty_filter_gexing_11 = 0x7f080b07;
        public static final int icon_beauty_filter_gexing_2 = 0x7f080b08;
        public static final int icon_beauty_filter_gexing_3 = 0x7f080b09;
        public static final int icon_beauty_filter_gexing_4 = 0x7f080b0a;
        public static final int icon_beauty_filter_gexing_5 = 0x7f080b0b;
        public static final int icon_beauty_filter_gexing_7 = 0x7f080b0c;
        public static final int icon_beauty_filter_heibai_1 = 0x7f080b0d;
        public static final int icon_beauty_filter_heibai_2 = 0x7f080b0e;
        public static final int icon_beauty_filter_heibai_3 = 0x7f080b0f;
        public static final int icon_beauty_filter_heibai_4 = 0x7f080b10;
        public static final int icon_beauty_filter_lengsediao_1 = 0x7f080b11;
        public static final int icon_beauty_filter_lengsediao_11 = 0x7f080b12;
        public static final int icon_beauty_filter_lengsediao_2 = 0x7f080b13;
        public static final int icon_beauty_filter_lengsediao_3 = 0x7f080b14;
        public static final int icon_beauty_filter_lengsediao_4 = 0x7f080b15;
        public static final int icon_beauty_filter_lengsediao_7 = 0x7f080b16;
        public static final int icon_beauty_filter_lengsediao_8 = 0x7f080b17;
        public static final int icon_beauty_filter_natural_1 = 0x7f080b18;
        public static final int icon_beauty_filter_natural_2 = 0x7f080b19;
        public static final int icon_beauty_filter_natural_3 = 0x7f080b1a;
        public static final int icon_beauty_filter_natural_4 = 0x7f080b1b;
        public static final int icon_beauty_filter_natural_5 = 0x7f080b1c;
        public static final int icon_beauty_filter_natural_6 = 0x7f080b1d;
        public static final int icon_beauty_filter_natural_7 = 0x7f080b1e;
        public static final int icon_beauty_filter_natural_8 = 0x7f080b1f;
        public static final int icon_beauty_filter_nuansediao_1 = 0x7f080b20;
        public static final int icon_beauty_filter_nuansediao_2 = 0x7f080b21;
        public static final int icon_beauty_filter_peach_1 = 0x7f080b22;
        public static final int icon_beauty_filter_peach_2 = 0x7f080b23;
        public static final int icon_beauty_filter_peach_3 = 0x7f080b24;
        public static final int icon_beauty_filter_peach_4 = 0x7f080b25;
        public static final int icon_beauty_filter_peach_5 = 0x7f080b26;
        public static final int icon_beauty_filter_peach_6 = 0x7f080b27;
        public static final int icon_beauty_filter_peach_7 = 0x7f080b28;
        public static final int icon_beauty_filter_peach_8 = 0x7f080b29;
        public static final int icon_beauty_filter_texture_gray_1 = 0x7f080b2a;
        public static final int icon_beauty_filter_texture_gray_2 = 0x7f080b2b;
        public static final int icon_beauty_filter_texture_gray_3 = 0x7f080b2c;
        public static final int icon_beauty_filter_texture_gray_4 = 0x7f080b2d;
        public static final int icon_beauty_filter_texture_gray_5 = 0x7f080b2e;
        public static final int icon_beauty_filter_texture_gray_6 = 0x7f080b2f;
        public static final int icon_beauty_filter_texture_gray_7 = 0x7f080b30;
        public static final int icon_beauty_filter_texture_gray_8 = 0x7f080b31;
        public static final int icon_beauty_filter_xiaoqingxin_1 = 0x7f080b32;
        public static final int icon_beauty_filter_xiaoqingxin_3 = 0x7f080b33;
        public static final int icon_beauty_filter_xiaoqingxin_4 = 0x7f080b34;
        public static final int icon_beauty_filter_xiaoqingxin_6 = 0x7f080b35;
        private drawable() {}
    }

    public static final class id {
        public static final int cv_indicator = 0x7f0901e6;
        public static final int filter_progress = 0x7f0902b6;
        public static final int rv = 0x7f09086f;
        public static final int tv = 0x7f0909dc;
        public static final int bt_compare = 0x7f090d71;
        public static final int cv_beauty_bg = 0x7f090d72;
        public static final int cv_center = 0x7f090d73;
        public static final int cv_d = 0x7f090d74;
        public static final int cv_p = 0x7f090d75;
        public static final int face_list = 0x7f090d76;
        public static final int frame_id = 0x7f090d77;
        public static final int iv_item_beauty_filter_image = 0x7f090d78;
        public static final int rb_1 = 0x7f090d79;
        public static final int rb_2 = 0x7f090d7a;
        public static final int rb_3 = 0x7f090d7b;
        public static final int rb_4 = 0x7f090d7c;
        public static final int rb_5 = 0x7f090d7d;
        public static final int rv_operate_beauty_filter = 0x7f090d7e;
        public static final int sb = 0x7f090d7f;
        public static final int sb_progress = 0x7f090d80;
        public static final int tv_item_filter_name = 0x7f090d81;
        public static final int tv_value = 0x7f090d82;
        private id() {}
    }

    public static final class layout {
        public static final int brivarix_item_beauty = 0x7f0c03ed;
        public static final int brivarix_item_beauty_filter = 0x7f0c03ee;
        public static final int brivarix_item_beauty_header = 0x7f0c03ef;
        public static final int brivarix_layout_advanced = 0x7f0c03f0;
        public static final int brivarix_layout_beauty_filter = 0x7f0c03f1;
        public static final int brivarix_layout_beauty_tablayout = 0x7f0c03f2;
        public static final int brivarix_layout_face = 0x7f0c03f3;
        private layout() {}
    }

    public static final class string {
        public static final int bailiang_1 = 0x7f11061b;
        public static final int bailiang_2 = 0x7f11061c;
        public static final int bailiang_3 = 0x7f11061d;
        public static final int bailiang_4 = 0x7f11061e;
        public static final int bailiang_5 = 0x7f11061f;
        public static final int bailiang_6 = 0x7f110620;
        public static final int bailiang_7 = 0x7f110621;
        public static final int fengge_1 = 0x7f110622;
        public static final int fengge_2 = 0x7f110623;
        public static final int fengge_3 = 0x7f110624;
        public static final int fengge_4 = 0x7f110625;
        public static final int fengge_5 = 0x7f110626;
        public static final int fengge_6 = 0x7f110627;
        public static final int fengge_7 = 0x7f110628;
        public static final int fengge_none = 0x7f110629;
        public static final int fennen_1 = 0x7f11062a;
        public static final int fennen_2 = 0x7f11062b;
        public static final int fennen_3 = 0x7f11062c;
        public static final int fennen_5 = 0x7f11062d;
        public static final int fennen_6 = 0x7f11062e;
        public static final int fennen_7 = 0x7f11062f;
        public static final int fennen_8 = 0x7f110630;
        public static final int gexing_1 = 0x7f110631;
        public static final int gexing_10 = 0x7f110632;
        public static final int gexing_11 = 0x7f110633;
        public static final int gexing_2 = 0x7f110634;
        public static final int gexing_3 = 0x7f110635;
        public static final int gexing_4 = 0x7f110636;
        public static final int gexing_5 = 0x7f110637;
        public static final int gexing_7 = 0x7f110638;
        public static final int heibai_1 = 0x7f110639;
        public static final int heibai_2 = 0x7f11063a;
        public static final int heibai_3 = 0x7f11063b;
        public static final int heibai_4 = 0x7f11063c;
        public static final int lengsediao_1 = 0x7f11063d;
        public static final int lengsediao_11 = 0x7f11063e;
        public static final int lengsediao_2 = 0x7f11063f;
        public static final int lengsediao_3 = 0x7f110640;
        public static final int lengsediao_4 = 0x7f110641;
        public static final int lengsediao_7 = 0x7f110642;
        public static final int lengsediao_8 = 0x7f110643;
        public static final int mitao_1 = 0x7f110644;
        public static final int mitao_2 = 0x7f110645;
        public static final int mitao_3 = 0x7f110646;
        public static final int mitao_4 = 0x7f110647;
        public static final int mitao_5 = 0x7f110648;
        public static final int mitao_6 = 0x7f110649;
        public static final int mitao_7 = 0x7f11064a;
        public static final int mitao_8 = 0x7f11064b;
        public static final int nuansediao_1 = 0x7f11064c;
        public static final int nuansediao_2 = 0x7f11064d;
        public static final int origin = 0x7f11064e;
        public static final int xiaoqingxin_1 = 0x7f11064f;
        public static final int xiaoqingxin_3 = 0x7f110650;
        public static final int xiaoqingxin_4 = 0x7f110651;
        public static final int xiaoqingxin_6 = 0x7f110652;
        public static final int zhiganhui_1 = 0x7f110653;
        public static final int zhiganhui_2 = 0x7f110654;
        public static final int zhiganhui_3 = 0x7f110655;
        public static final int zhiganhui_4 = 0x7f110656;
        public static final int zhiganhui_5 = 0x7f110657;
        public static final int zhiganhui_6 = 0x7f110658;
        public static final int zhiganhui_7 = 0x7f110659;
        public static final int zhiganhui_8 = 0x7f11065a;
        public static final int ziran_1 = 0x7f11065b;
        public static final int ziran_2 = 0x7f11065c;
        public static final int ziran_3 = 0x7f11065d;
        public static final int ziran_4 = 0x7f11065e;
        public static final int ziran_5 = 0x7f11065f;
        public static final int ziran_6 = 0x7f110660;
        public static final int ziran_7 = 0x7f110661;
        public static final int ziran_8 = 0x7f110662;
        private string() {}
    }
}
