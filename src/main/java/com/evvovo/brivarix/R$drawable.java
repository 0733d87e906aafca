package com.evvovo.brivarix;

/**
 * Generated drawable IDs. Each value must match the packaged resource table, so change them only
 * by regenerating. The private constructor keeps this holder from being instantiated.
 */
public final class R$drawable {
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

  private R$drawable() {}
}
