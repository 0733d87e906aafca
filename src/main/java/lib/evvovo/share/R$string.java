package lib.evvovo.share;

/**
 * String resource ids only. The texts, including the app id entries, live in the resources.
 */
public final class R$string {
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

  private R$string() {
  }
}
