package lib.evvovo.common;

/**
 * Each constant is an Android resource ID for a string, passed to calls such as Context.getString
 * to get the text for the current locale. A value only has meaning against the resource table
 * packaged with the app. An ID with no entry there makes the lookup throw
 * Resources.NotFoundException.
 */
public final class R$string {
    /**
     * These are compile-time constants, so Java copies the number into every class that reads it.
     * Changing a value here without rebuilding those classes leaves them holding the old number.
     */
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
    /**
     * Mixed case is kept as is; renaming the field alone breaks code that refers to it by this
     * name.
     */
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
    /**
     * Field names match the resource names exactly, including suffixes like "2" and mixed case,
     * because the name is how a field is tied to its string entry.
     */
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

    /**
     * The constructor is private, so the class only holds constants and is never instantiated.
     */
    private R$string() {
    }
}
