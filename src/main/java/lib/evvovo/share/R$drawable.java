package lib.evvovo.share;

/**
 * Drawable ids for this package. Values must match the resource table they were built with. Normal
 * and selected (or pressed) variants of the same icon have consecutive ids.
 */
public final class R$drawable {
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

  private R$drawable() {
  }
}
