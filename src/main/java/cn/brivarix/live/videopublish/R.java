package cn.brivarix.live.videopublish;

public final class R {
    private R() {}

    public static final class anim {
        public static final int activity_video_edit_exit = 0x7f010010;
        public static final int anim_enter_from_bottom = 0x7f010017;
        public static final int anim_exit_to_bottom = 0x7f010018;
        private anim() {}
    }

    public static final class attr {
        public static final int leftThumbDrawable = 0x7f04037f;
        public static final int leftThumbIndex = 0x7f040380;
        public static final int lineColor = 0x7f04038f;
        public static final int lineHeight = 0x7f040390;
        public static final int maskColor = 0x7f0403cb;
        public static final int rightThumbDrawable = 0x7f0404e2;
        public static final int rightThumbIndex = 0x7f0404e3;
        public static final int thumbWidth = 0x7f040646;
        public static final int tickCount = 0x7f04064a;
        private attr() {}
    }

    public static final class color {
        public static final int dialog_beauty_filter_tab_text = 0x7f060126;
        public static final int video_operate_text_color = 0x7f0604b3;
        public static final int video_record_radio_text_color = 0x7f0604b4;
        private color() {}
    }

    public static final class drawable {
        public static final int btn_camera_film_next = 0x7f080134;
        public static final int btn_video_crop_music = 0x7f08014b;
        public static final int btn_video_edit_back = 0x7f08014c;
        public static final int btn_video_edit_next_step = 0x7f08014d;
        public static final int btn_video_record = 0x7f08015b;
        public static final int btn_video_record_close = 0x7f08015c;
        public static final int btn_video_record_delete_part = 0x7f08015d;
        public static final int btn_video_record_fore = 0x7f08015e;
        public static final int btn_video_record_pause = 0x7f08015f;
        public static final int btn_video_record_sure = 0x7f080160;
        public static final int dialog_beauty_filter_iv_item = 0x7f080199;
        public static final int dialog_beauty_tab_bar = 0x7f08019a;
        public static final int dialog_music_crop_notify = 0x7f0801a2;
        public static final int dialog_video_progress_background = 0x7f0801a9;
        public static final int frame_video_cover_selected = 0x7f080230;
        public static final int frame_video_record_radio = 0x7f080233;
        public static final int frame_video_record_radio_layer = 0x7f080234;
        public static final int frame_video_selector = 0x7f080235;
        public static final int ic_progress_left = 0x7f080251;
        public static final int ic_progress_line = 0x7f080252;
        public static final int ic_progress_right = 0x7f080253;
        public static final int image_video_play_double_click = 0x7f0803c5;
        public static final int brivarix_icon_return_normal = 0x7f0806c7;
        public static final int brivarix_icon_return_pressed = 0x7f0806c8;
        public static final int brivarix_selector_back = 0x7f0808a1;
        public static final int brivarix_song_default = 0x7f08094a;
        public static final int music_shape_download = 0x7f080a18;
        public static final int shape_video_music_item = 0x7f080a86;
        public static final int tv_video_record_beauty = 0x7f080a93;
        public static final int tv_video_record_camera = 0x7f080a94;
        public static final int tv_video_record_crop = 0x7f080a95;
        public static final int tv_video_record_filter = 0x7f080a96;
        public static final int tv_video_record_music = 0x7f080a97;
        public static final int tv_video_record_volume = 0x7f080a98;
        public static final int video_edit_comment_line = 0x7f080ab3;
        public static final int video_edit_crop_back = 0x7f080ab4;
        public static final int video_edit_crop_sure = 0x7f080ab5;
        public static final int video_edit_music_default_logo = 0x7f080ab6;
        public static final int video_filter_original = 0x7f080ab7;
        public static final int video_play_follow_add = 0x7f080ab8;
        public static final int video_play_follow_success = 0x7f080ab9;
        public static final int video_publish_share_complete = 0x7f080aba;
        public static final int video_record_beauty_disable = 0x7f080abb;
        public static final int video_record_beauty_enable = 0x7f080abc;
        public static final int video_record_camera_disable = 0x7f080abd;
        public static final int video_record_camera_enable = 0x7f080abe;
        public static final int video_record_close = 0x7f080abf;
        public static final int video_record_close_disable = 0x7f080ac0;
        public static final int video_record_cover = 0x7f080ac1;
        public static final int video_record_crop_disable = 0x7f080ac2;
        public static final int video_record_crop_enable = 0x7f080ac3;
        public static final int video_record_filter_disable = 0x7f080ac4;
        public static final int video_record_filter_enable = 0x7f080ac5;
        public static final int video_record_iv_circle = 0x7f080ac6;
        public static final int video_record_music_disable = 0x7f080ac7;
        public static final int video_record_music_enable = 0x7f080ac8;
        public static final int video_record_tv_volume_disable = 0x7f080ac9;
        public static final int video_record_tv_volume_enable = 0x7f080aca;
        public static final int video_record_upload_local = 0x7f080acb;
        private drawable() {}
    }

    public static final class id {
        public static final int base_line_top = 0x7f0900aa;
        public static final int base_notify = 0x7f0900ac;
        public static final int beauty_filter_filter_name = 0x7f0900b4;
        public static final int beauty_filter_filter_photo = 0x7f0900b5;
        public static final int bt_back = 0x7f0900dc;
        public static final int camera_film_recycle_view = 0x7f090154;
        public static final int dialog_video_progress = 0x7f090227;
        public static final int dialog_video_tv_notify = 0x7f090228;
        public static final int dialog_video_tv_progress = 0x7f090229;
        public static final int frame_content_id = 0x7f090338;
        public static final int frame_progress_id = 0x7f09033d;
        public static final int item_music_img_id = 0x7f0903df;
        public static final int item_tv_music_download_status = 0x7f0903e4;
        public static final int item_tv_music_length_id = 0x7f0903e5;
        public static final int item_tv_music_name_id = 0x7f0903e6;
        public static final int music_crop_iv_sure = 0x7f09073e;
        public static final int music_crop_tv_start = 0x7f09073f;
        public static final int music_crop_wave_layer = 0x7f090740;
        public static final int music_item_ll = 0x7f090741;
        public static final int music_tab_id = 0x7f090742;
        public static final int music_volume_change_sound = 0x7f090743;
        public static final int music_volume_iv_sure = 0x7f090744;
        public static final int music_volume_original_sound = 0x7f090745;
        public static final int parcent_circle = 0x7f09079e;
        public static final int recycleview_id = 0x7f09081b;
        public static final int rv_topic = 0x7f0908b1;
        public static final int select_cover_iv_cover = 0x7f0908e2;
        public static final int select_cover_recycle_covers = 0x7f0908e3;
        public static final int test_tv = 0x7f09099b;
        public static final int tv_base_back = 0x7f090a0d;
        public static final int tv_base_save = 0x7f090a11;
        public static final int tv_base_title = 0x7f090a12;
        public static final int video_cover_iv_thumb = 0x7f090ca2;
        public static final int video_crop_iv_cancel = 0x7f090ca3;
        public static final int video_crop_iv_sure = 0x7f090ca4;
        public static final int video_crop_iv_thumb = 0x7f090ca5;
        public static final int video_crop_layer = 0x7f090ca6;
        public static final int video_crop_range_notify = 0x7f090ca7;
        public static final int video_crop_range_slider = 0x7f090ca8;
        public static final int video_crop_recycler_view = 0x7f090ca9;
        public static final int video_crop_texture_view = 0x7f090caa;
        public static final int video_crop_trim_view = 0x7f090cab;
        public static final int video_edit_et_comment = 0x7f090cad;
        public static final int video_edit_root_layer = 0x7f090cae;
        public static final int video_edit_tv_next_step = 0x7f090caf;
        public static final int video_edit_video_container = 0x7f090cb0;
        public static final int video_item_cb_selected = 0x7f090cb1;
        public static final int video_item_iv_thumb = 0x7f090cb2;
        public static final int video_item_tv_duration = 0x7f090cb3;
        public static final int video_record_iv_circle = 0x7f090cd1;
        public static final int video_record_iv_delete = 0x7f090cd2;
        public static final int video_record_iv_pause = 0x7f090cd3;
        public static final int video_record_iv_record = 0x7f090cd4;
        public static final int video_record_iv_sure = 0x7f090cd5;
        public static final int view_copy_url = 0x7f090cde;
        public static final int view_fly_share = 0x7f090ce8;
        public static final int view_friends_share = 0x7f090ceb;
        public static final int view_ngrid = 0x7f090d01;
        public static final int view_qq_share = 0x7f090d05;
        public static final int view_qzone_share = 0x7f090d07;
        public static final int view_wechat_share = 0x7f090d17;
        public static final int view_weibo_share = 0x7f090d18;
        private id() {}
    }

    public static final class layout {
        public static final int activity_camera_film = 0x7f0c002b;
        public static final int activity_camera_film_item = 0x7f0c002c;
        public static final int activity_image_upload = 0x7f0c0035;
        public static final int activity_select_cover = 0x7f0c003e;
        public static final int activity_test = 0x7f0c0046;
        public static final int activity_video_cover_thumb_item = 0x7f0c004a;
        public static final int activity_video_crop = 0x7f0c004b;
        public static final int activity_video_crop_thumb_item = 0x7f0c004c;
        public static final int activity_video_edit = 0x7f0c004d;
        public static final int activity_video_music = 0x7f0c004e;
        public static final int activity_video_music_title_bar = 0x7f0c004f;
        public static final int dialog_beauty_filter_item = 0x7f0c0079;
        public static final int dialog_video_progress_layer = 0x7f0c00b3;
        public static final int include_publish_complete_share = 0x7f0c00d0;
        public static final int item_music = 0x7f0c00ea;
        public static final int music_recycleview_layout = 0x7f0c0354;
        public static final int recycle_layout = 0x7f0c0379;
        public static final int stub_video_crop_layer = 0x7f0c03aa;
        public static final int stub_video_edit_music_crop = 0x7f0c03ab;
        public static final int stub_video_edit_volume = 0x7f0c03ac;
        public static final int stub_video_gls_view = 0x7f0c03ad;
        public static final int stub_video_record_bottom_layer = 0x7f0c03b2;
        private layout() {}
    }

    public static final class string {
        public static final int BUGLY_CRASH_APP_ID = 0x7f110000;
        public static final int QQ_APP_ID = 0x7f110001;
        public static final int UPDATEAGENTAPPKEY = 0x7f110010;
        public static final int WECHAT_APP_ID = 0x7f110011;
        public static final int aliyun_sdcard_not_ready = 0x7f110031;
        public static final int app_name = 0x7f110033;
        public static final int notify_please_select_video = 0x7f11054d;
        public static final int notify_please_turn_on_permission = 0x7f11054e;
        public static final int video_operate_beauty = 0x7f1105f7;
        public static final int video_operate_filter = 0x7f1105f8;
        public static final int video_operate_music = 0x7f1105f9;
        public static final int video_operate_turn = 0x7f1105fa;
        public static final int video_opereate_cover = 0x7f1105fb;
        public static final int video_opereate_crop_music = 0x7f1105fc;
        public static final int video_opereate_volume = 0x7f1105fd;
        public static final int video_publish_comment_hint = 0x7f1105ff;
        public static final int video_record_notify_no_space = 0x7f110600;
        public static final int videp_play_for_living = 0x7f110602;
        private string() {}
    }

    public static final class style {
        public static final int DialogBeautyFilter = 0x7f12012f;
        public static final int MineCustomTabText = 0x7f120153;
        public static final int brivarix_dialog_shortvideo = 0x7f1204f1;
        public static final int brivarix_line_horizontal = 0x7f1204f5;
        private style() {}
    }

    public static final class styleable {
        public static final int[] RangeSlider = {
        0x7f04037f,
        0x7f040380,
        0x7f04038f,
        0x7f040390,
        0x7f0403cb,
        0x7f04040f,
        0x7f0404e2,
        0x7f0404e3,
        0x7f040646,
        0x7f04064a,
        0x7f0406a6
        };
        public static final int RangeSlider_leftThumbDrawable = 0x00000000;
        public static final int RangeSlider_leftThumbIndex = 0x00000001;
        public static final int RangeSlider_lineColor = 0x00000002;
        public static final int RangeSlider_lineHeight = 0x00000003;
        public static final int RangeSlider_maskColor = 0x00000004;
        public static final int RangeSlider_minSeparation = 0x00000005;
        public static final int RangeSlider_rightThumbDrawable = 0x00000006;
        public static final int RangeSlider_rightThumbIndex = 0x00000007;
        public static final int RangeSlider_thumbWidth = 0x00000008;
        public static final int RangeSlider_tickCount = 0x00000009;
        public static final int RangeSlider_values = 0x0000000a;
        private styleable() {}
    }
}
