package lib.evvovo.share;

public final class R {
    private R() {}

    public static final class attr {
        public static final int maxN = 2130969604;
        public static final int spaceHeight = 2130969958;
        private attr() {}
    }

    public static final class drawable {
        public static final int dialog_share_background = 2131231143;
        public static final int icon_share_xiaoai_normal = 2131231606;
        public static final int icon_share_xiaoai_normal_pressed = 2131231607;
        public static final int brivarix_bg_dialog_white_cor25 = 2131231852;
        public static final int brivarix_bg_dialog_white_lt_lb_cor25 = 2131231856;
        public static final int brivarix_bg_dialog_white_lt_rt_cor25 = 2131231857;
        public static final int brivarix_screenshot_icon_share_dongtai_normal = 2131232888;
        public static final int brivarix_screenshot_icon_share_dongtai_selected = 2131232889;
        public static final int brivarix_screenshot_icon_share_friend_normal = 2131232890;
        public static final int brivarix_screenshot_icon_share_friend_selected = 2131232891;
        public static final int brivarix_screenshot_icon_share_link_normal = 2131232892;
        public static final int brivarix_screenshot_icon_share_link_selected = 2131232893;
        public static final int brivarix_screenshot_icon_share_qq_normal = 2131232894;
        public static final int brivarix_screenshot_icon_share_qq_selected = 2131232895;
        public static final int brivarix_screenshot_icon_share_qzone_normal = 2131232896;
        public static final int brivarix_screenshot_icon_share_qzone_selected = 2131232897;
        public static final int brivarix_screenshot_icon_share_wechat_normal = 2131232898;
        public static final int brivarix_screenshot_icon_share_wechat_selected = 2131232899;
        public static final int brivarix_screenshot_icon_share_weibo_normal = 2131232900;
        public static final int brivarix_screenshot_icon_share_weibo_selected = 2131232901;
        public static final int brivarix_screenshot_share_dongtai = 2131232903;
        public static final int brivarix_screenshot_share_friends = 2131232904;
        public static final int brivarix_screenshot_share_im = 2131232905;
        public static final int brivarix_screenshot_share_link = 2131232906;
        public static final int brivarix_screenshot_share_qq = 2131232907;
        public static final int brivarix_screenshot_share_qzone = 2131232908;
        public static final int brivarix_screenshot_share_sina = 2131232909;
        public static final int brivarix_screenshot_share_wechat = 2131232910;
        public static final int brivarix_share_fly = 2131233090;
        private drawable() {}
    }

    public static final class id {
        public static final int view_copy_url = 2131299550;
        public static final int view_dongti_share = 2131299555;
        public static final int view_fly_share = 2131299560;
        public static final int view_friends_share = 2131299563;
        public static final int view_im_share = 2131299568;
        public static final int view_ngrid = 2131299585;
        public static final int view_qq_share = 2131299589;
        public static final int view_qzone_share = 2131299591;
        public static final int view_wechat_share = 2131299607;
        public static final int view_weibo_share = 2131299608;
        private id() {}
    }

    public static final class layout {
        public static final int activity_demo = 2131492912;
        public static final int activity_share_dialog = 2131492927;
        public static final int brivarix_activity_share = 2131493180;
        public static final int brivarix_activity_weibo_share = 2131493194;
        private layout() {}
    }

    public static final class string {
        public static final int BUGLY_CRASH_APP_ID = 2131820544;
        public static final int QQ_APP_ID = 2131820545;
        public static final int UPDATEAGENTAPPKEY = 2131820560;
        public static final int WECHAT_APP_ID = 2131820561;
        public static final int app_name = 2131820595;
        public static final int brivarix_qq_client_no_exist = 2131821566;
        public static final int brivarix_recharge_fail = 2131821577;
        public static final int brivarix_share_unfind = 2131821649;
        public static final int brivarix_wb_client_no_exist = 2131821779;
        public static final int brivarix_wx_client_no_exist = 2131821781;
        private string() {}
    }

    public static final class style {
        public static final int brivarix_DialogStyleBottom_white_cor25 = 2131887319;
        public static final int brivarix_DialogStyleBottom_white_tl_tr_cor25 = 2131887320;
        public static final int brivarix_DialogStyleBottom_white_tl_tr_cor25_transparent = 2131887321;
        public static final int brivarix_dialog_Right_white_lt_lb_cor25 = 2131887342;
        public static final int brivarix_dialog_Right_white_lt_rt_cor25 = 2131887343;
        private style() {}
    }

    public static final class styleable {
        public static final int[] NGridLayoutStyleable = {
        2130969604, 2130969958
        };
        public static final int brivarix_NGridLayout_maxN = 0;
        public static final int brivarix_NGridLayout_spaceHeight = 1;
        private styleable() {}
    }
}
