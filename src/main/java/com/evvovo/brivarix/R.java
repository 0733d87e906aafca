package com.evvovo.brivarix;

public final class R {
    private R() {}

    public static final class color {
        public static final int colorAccent = 0x7f060033;
        public static final int colorPrimary = 0x7f060034;
        public static final int colorPrimaryDark = 0x7f060035;
        public static final int color_2D5FAC = 0x7f06003a;
        public static final int color_599AFF = 0x7f060047;
        public static final int register_text_color = 0x7f060497;
        private color() {}
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f070051;
        public static final int activity_vertical_margin = 0x7f070052;
        private dimen() {}
    }

    public static final class drawable {
        public static final int bt_phone_auth_login = 0x7f080130;
        public static final int bt_phone_number_bg = 0x7f080131;
        public static final int bt_raduis_20 = 0x7f080132;
        public static final int ic_launcher = 0x7f080248;
        public static final int icon_login_google = 0x7f08032d;
        public static final int icon_login_wechat = 0x7f08032f;
        public static final int icon_return_333 = 0x7f080374;
        public static final int login_facebook_bg = 0x7f08043b;
        public static final int login_google_bg = 0x7f08043c;
        public static final int login_phone_bg = 0x7f08043d;
        public static final int brivarix_splash = 0x7f08094b;
        public static final int brivarix_upgrade_canle_back = 0x7f08097b;
        public static final int pre_login_bg = 0x7f080a40;
        private drawable() {}
    }

    public static final class id {
        public static final int agree_privacy = 0x7f090064;
        public static final int btn_confim = 0x7f090117;
        public static final int btn_get_code = 0x7f090127;
        public static final int btn_login = 0x7f090133;
        public static final int cb_policy = 0x7f090165;
        public static final int disagree_privacy = 0x7f090233;
        public static final int et_code = 0x7f09027e;
        public static final int et_pass = 0x7f090293;
        public static final int et_phone = 0x7f090294;
        public static final int fl_video = 0x7f090326;
        public static final int fl_vplay_recommend__root_view = 0x7f090327;
        public static final int iv_back = 0x7f09040e;
        public static final int iv_close = 0x7f090422;
        public static final int iv_login_phone = 0x7f0904b1;
        public static final int iv_login_qq = 0x7f0904b2;
        public static final int iv_login_wechat = 0x7f0904b3;
        public static final int iv_login_weibo = 0x7f0904b4;
        public static final int iv_vplay_recommend_bg = 0x7f09054b;
        public static final int iv_vplay_recommend_close = 0x7f09054c;
        public static final int iv_vplay_recommend_fail = 0x7f09054d;
        public static final int iv_vplay_recommend_follow = 0x7f09054e;
        public static final int iv_vplay_recommend_gift = 0x7f09054f;
        public static final int iv_vplay_recommend_surface_root_lay = 0x7f090550;
        public static final int line_allow_income = 0x7f09057d;
        public static final int ll_login_layout = 0x7f090627;
        public static final int ll_policy = 0x7f090643;
        public static final int login_facebook = 0x7f090686;
        public static final int login_google = 0x7f090688;
        public static final int login_phone = 0x7f090689;
        public static final int privacy_content = 0x7f0907d3;
        public static final int rl_bind_wx_content = 0x7f090842;
        public static final int sb_bind_wx = 0x7f0908bc;
        public static final int tv_area_code = 0x7f0909fe;
        public static final int tv_code_login = 0x7f090a35;
        public static final int tv_content = 0x7f090a42;
        public static final int tv_forget_pass = 0x7f090a94;
        public static final int tv_password_login = 0x7f090b5f;
        public static final int tv_register = 0x7f090ba2;
        public static final int tv_service_policy = 0x7f090bba;
        public static final int tv_tip = 0x7f090bf0;
        public static final int tv_title = 0x7f090bf7;
        public static final int tx_bind_wx_content1 = 0x7f090c3a;
        public static final int tx_bind_wx_content2 = 0x7f090c3b;
        public static final int tx_bind_wx_content3 = 0x7f090c3c;
        private id() {}
    }

    public static final class layout {
        public static final int activity_normal_video_play_activity = 0x7f0c003a;
        public static final int activity_video_play_recommend = 0x7f0c0053;
        public static final int dialog_permission = 0x7f0c00a1;
        public static final int dialog_privacy_info = 0x7f0c00a8;
        public static final int brivarix_activity_bind_wx = 0x7f0c0107;
        public static final int brivarix_activity_code_login = 0x7f0c010d;
        public static final int brivarix_activity_forgetpass = 0x7f0c0111;
        public static final int brivarix_activity_login_phone = 0x7f0c0116;
        public static final int brivarix_activity_prelogin = 0x7f0c012c;
        private layout() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f0e0000;
        public static final int ic_launcher_beta = 0x7f0e0001;
        private mipmap() {}
    }

    public static final class string {
        public static final int BUGLY_CRASH_APP_ID = 0x7f110000;
        public static final int QQ_APP_ID = 0x7f110001;
        public static final int UPDATEAGENTAPPKEY = 0x7f110010;
        public static final int WECHAT_APP_ID = 0x7f110011;
        public static final int app_name = 0x7f110033;
        public static final int com_crashlytics_useFirebaseAppId = 0x7f11005f;
        public static final int com_google_firebase_crashlytics_mapping_file_id = 0x7f110060;
        public static final int com_google_firebase_crashlytics_version_control_info = 0x7f110061;
        public static final int default_web_client_id = 0x7f11008d;
        public static final int facebook_app_id = 0x7f1100a3;
        public static final int fb_login = 0x7f1100bd;
        public static final int fb_login_protocol_scheme = 0x7f1100be;
        public static final int firebase_database_url = 0x7f1100ce;
        public static final int forget_pwd = 0x7f1100d0;
        public static final int gcm_defaultSenderId = 0x7f1100d2;
        public static final int google_api_key = 0x7f1100de;
        public static final int google_app_id = 0x7f1100df;
        public static final int google_crash_reporting_api_key = 0x7f1100e0;
        public static final int google_login = 0x7f1100e1;
        public static final int google_storage_bucket = 0x7f1100e2;
        public static final int brivarix_act_about_company = 0x7f11015b;
        public static final int brivarix_phone_login_register = 0x7f1103c0;
        public static final int phone_login = 0x7f110568;
        public static final int project_id = 0x7f11059d;
        private string() {}
    }

    public static final class xml {
        public static final int provider_paths = 0x7f140002;
        private xml() {}
    }
}
