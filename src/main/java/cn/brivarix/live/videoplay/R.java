package cn.brivarix.live.videoplay;

public final class R {
    private R() {}

    public static final class anim {
        public static final int alpha_video_exit = 2130771990;
        public static final int anim_enter_from_bottom = 2130771991;
        public static final int anim_exit_to_bottom = 2130771992;
        private anim() {}
    }

    public static final class drawable {
        public static final int btn_video_edit_back = 2131231052;
        public static final int btn_video_play_comment = 2131231054;
        public static final int btn_video_play_comment_close = 2131231055;
        public static final int btn_video_play_follow = 2131231056;
        public static final int btn_video_play_follow_add = 2131231057;
        public static final int btn_video_play_follow_success = 2131231058;
        public static final int btn_video_play_for_living = 2131231059;
        public static final int btn_video_play_guide_first = 2131231060;
        public static final int btn_video_play_like = 2131231061;
        public static final int btn_video_play_like_selector = 2131231062;
        public static final int btn_video_play_report = 2131231063;
        public static final int btn_video_play_send = 2131231064;
        public static final int btn_video_play_share = 2131231065;
        public static final int btn_video_play_unlike = 2131231066;
        public static final int circle_gradient_ff7563_ff3366 = 2131231080;
        public static final int dialog_video_play_comment = 2131231144;
        public static final int frame_video_play_anchor = 2131231281;
        public static final int frame_video_play_input_comment = 2131231282;
        public static final int image_video_play_double_click = 2131231685;
        public static final int brivarix_video_play_mask = 2131233172;
        private drawable() {}
    }

    public static final class id {
        public static final int bt_back = 2131296476;
        public static final int comment_item_iv_photo = 2131296675;
        public static final int comment_item_tv_content = 2131296676;
        public static final int comment_item_tv_nickname = 2131296677;
        public static final int comment_item_tv_time = 2131296678;
        public static final int dialog_video_play_comment_layer = 2131296804;
        public static final int dialog_video_play_comment_send = 2131296805;
        public static final int dialog_video_play_et_comment = 2131296806;
        public static final int fl_root = 2131297052;
        public static final int fl_video = 2131297062;
        public static final int stub_video_play_guide_layer = 2131298653;
        public static final int stub_video_play_view_pager = 2131298654;
        public static final int video_play_cb_follow = 2131299509;
        public static final int video_play_cb_like = 2131299510;
        public static final int video_play_comment_close = 2131299511;
        public static final int video_play_comment_fragment = 2131299512;
        public static final int video_play_comment_layer = 2131299513;
        public static final int video_play_comment_recycle = 2131299514;
        public static final int video_play_comment_send = 2131299515;
        public static final int video_play_comment_title = 2131299516;
        public static final int video_play_dialog_comment_send = 2131299517;
        public static final int video_play_dialog_et_comment = 2131299518;
        public static final int video_play_double_anim = 2131299519;
        public static final int video_play_double_like = 2131299520;
        public static final int video_play_et_comment = 2131299521;
        public static final int video_play_frame_video = 2131299522;
        public static final int video_play_iv_background = 2131299523;
        public static final int video_play_iv_comment = 2131299524;
        public static final int video_play_iv_mask = 2131299525;
        public static final int video_play_iv_photo = 2131299526;
        public static final int video_play_iv_report = 2131299527;
        public static final int video_play_iv_share = 2131299528;
        public static final int video_play_root_view = 2131299529;
        public static final int video_play_stub_mask = 2131299530;
        public static final int video_play_tv_anchor = 2131299531;
        public static final int video_play_tv_content = 2131299532;
        public static final int video_play_tv_like_count = 2131299533;
        public static final int video_play_tv_living = 2131299534;
        public static final int video_play_tv_username = 2131299535;
        public static final int video_play_vertical_pager = 2131299536;
        private id() {}
    }

    public static final class layout {
        public static final int activity_video_play = 2131492944;
        public static final int activity_video_play_comment = 2131492945;
        public static final int activity_video_play_comment_item = 2131492946;
        public static final int dialog_video_play_bottom_coment = 2131493042;
        public static final int include_video_play_layer = 2131493074;
        public static final int stub_video_play_guide_layer = 2131493806;
        public static final int stub_video_play_like_layer = 2131493807;
        public static final int stub_video_play_mask = 2131493808;
        public static final int stub_video_play_viewpager = 2131493809;
        private layout() {}
    }

    public static final class string {
        public static final int app_name = 2131820595;
        public static final int brivarix_dynamic_video_checking_toast = 2131821206;
        public static final int brivarix_dynamic_video_refused_toast = 2131821208;
        public static final int video_play_for_living = 2131822078;
        private string() {}
    }
}
