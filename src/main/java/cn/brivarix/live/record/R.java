package cn.brivarix.live.record;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int icon_record_screen_close=2131231600;
        public static final int icon_record_screen_publish=2131231602;
        public static final int icon_record_screen_share_close=2131231603;
        public static final int live_icon_live_close_normal=2131231777;
        public static final int live_icon_live_close_pressed=2131231778;
        public static final int live_icon_live_shot_normal=2131231784;
        public static final int live_icon_live_shot_pressed=2131231785;
        public static final int brivarix_icon_change_white_normal=2131232220;
        public static final int brivarix_icon_change_white_selected=2131232221;
        public static final int brivarix_icon_record_screen_guide=2131232448;
        public static final int brivarix_icon_share_friend=2131232468;
        public static final int brivarix_icon_share_friend_selected=2131232469;
        public static final int brivarix_icon_share_friend_selector=2131232470;
        public static final int brivarix_icon_share_qq=2131232473;
        public static final int brivarix_icon_share_qq_selected=2131232474;
        public static final int brivarix_icon_share_qq_selector=2131232475;
        public static final int brivarix_icon_share_qzone=2131232476;
        public static final int brivarix_icon_share_qzone_selected=2131232477;
        public static final int brivarix_icon_share_qzone_selector=2131232478;
        public static final int brivarix_icon_share_wechat=2131232481;
        public static final int brivarix_icon_share_wechat_selected=2131232482;
        public static final int brivarix_icon_share_wechat_selector=2131232483;
        public static final int brivarix_icon_share_weibo=2131232484;
        public static final int brivarix_icon_share_weibo_selected=2131232485;
        public static final int brivarix_icon_share_weibo_selector=2131232486;
        public static final int brivarix_record_screen_progress_background=2131232855;
        public static final int progress_record_screen_drawable=2131233348;
        public static final int progress_record_screen_handle_drawable=2131233349;
        public static final int record_screen_background_shape=2131233352;
        public static final int record_screen_edittext_shape=2131233353;
        public static final int record_screen_iv_circle=2131233354;
        public static final int shape_record_screen_item=2131233401;
        private drawable() {}
    }

    public static final class id {
        public static final int iv_image=2131297407;
        public static final int record_screen_edit=2131298310;
        public static final int record_screen_iv_close=2131298311;
        public static final int record_screen_iv_cover=2131298312;
        public static final int record_screen_iv_guide=2131298313;
        public static final int record_screen_iv_record=2131298314;
        public static final int record_screen_layer=2131298315;
        public static final int record_screen_output_progress=2131298316;
        public static final int record_screen_share_group=2131298317;
        public static final int record_screen_stub_guide=2131298318;
        public static final int record_screen_time_progress=2131298319;
        public static final int record_screen_toolbar=2131298320;
        public static final int record_screen_tv_cancel=2131298321;
        public static final int record_screen_tv_progress=2131298322;
        public static final int record_screen_tv_publish=2131298323;
        public static final int record_screen_tv_scrennshot=2131298324;
        public static final int record_screen_view_blocking=2131298325;
        public static final int record_screen_view_pager=2131298326;
        private id() {}
    }

    public static final class layout {
        public static final int include_record_screen_handle_layer=2131493073;
        public static final int brivarix_record_screenshot_dialog=2131493587;
        public static final int record_screen_layer=2131493752;
        public static final int stub_record_screen_guide_layer=2131493800;
        public static final int video_record_activity=2131493827;
        public static final int video_record_test_activity=2131493828;
        private layout() {}
    }

    public static final class string {
        public static final int app_name=2131820595;
        private string() {}
    }

    public static final class style {
        public static final int TransparentActivityDialog=2131886866;
        private style() {}
    }
}
