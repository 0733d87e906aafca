package com.evvovo.brivarix;

/**
 * Generated string IDs. Names such as google_app_id and facebook_app_id follow the resource names
 * the Firebase and Facebook SDKs look up, so keep the names as they are. Values must match the
 * packaged resource table.
 */
public final class R$string {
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

  private R$string() {}
}
