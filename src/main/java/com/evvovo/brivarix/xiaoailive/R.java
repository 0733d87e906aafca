package com.evvovo.brivarix.xiaoailive;

public final class R {
    private R() {}

    public static final class color {
        public static final int color_FF3366 = 0x7f06008a;
        private color() {}
    }

    public static final class dimen {
        public static final int brivarix_px_180_w750 = 0x7f07014a;
        public static final int brivarix_px_220_w750 = 0x7f070177;
        public static final int brivarix_px_48_w750 = 0x7f0702a1;
        public static final int brivarix_px_4_w750 = 0x7f0702ad;
        public static final int brivarix_px_600_w750 = 0x7f07031d;
        private dimen() {}
    }

    public static final class drawable {
        public static final int brivarix_checkbox_register_agree_off = 0x7f080ae0;
        public static final int brivarix_checkbox_register_agree_on = 0x7f080ae1;
        private drawable() {}
    }

    public static final class id {
        public static final int agree_privacy = 0x7f090064;
        public static final int btn_action = 0x7f090108;
        public static final int btn_confim = 0x7f090117;
        public static final int btn_get_code = 0x7f090127;
        public static final int btn_login = 0x7f090133;
        public static final int cb_policy = 0x7f090165;
        public static final int disagree_privacy = 0x7f090233;
        public static final int et_code = 0x7f09027e;
        public static final int et_pass = 0x7f090293;
        public static final int et_phone = 0x7f090294;
        public static final int fl_video = 0x7f090326;
        public static final int gl_top = 0x7f090362;
        public static final int iv_anim = 0x7f090401;
        public static final int iv_back = 0x7f09040e;
        public static final int iv_close = 0x7f090422;
        public static final int iv_login_phone = 0x7f0904b1;
        public static final int iv_login_qq = 0x7f0904b2;
        public static final int iv_login_wechat = 0x7f0904b3;
        public static final int iv_login_weibo = 0x7f0904b4;
        public static final int ll_policy = 0x7f090643;
        public static final int login_facebook = 0x7f090686;
        public static final int login_google = 0x7f090688;
        public static final int login_phone = 0x7f090689;
        public static final int privacy_content = 0x7f0907d3;
        public static final int sb_bind_wx = 0x7f0908bc;
        public static final int tv_area_code = 0x7f0909fe;
        public static final int tv_code_login = 0x7f090a35;
        public static final int tv_password_login = 0x7f090b5f;
        public static final int tv_register = 0x7f090ba2;
        public static final int tv_service_policy = 0x7f090bba;
        private id() {}
    }

    public static final class layout {
        public static final int activity_normal_video_play_activity = 0x7f0c003a;
        public static final int dialog_privacy_info = 0x7f0c00a8;
        public static final int brivarix_activity_bind_wx = 0x7f0c0107;
        public static final int brivarix_activity_code_login = 0x7f0c010d;
        public static final int brivarix_activity_forgetpass = 0x7f0c0111;
        public static final int brivarix_activity_login_phone = 0x7f0c0116;
        public static final int brivarix_activity_prelogin = 0x7f0c012c;
        private layout() {}
    }

    public static final class string {
        public static final int brivarix_tips_pass = 0x7f110471;
        private string() {}
    }
}
