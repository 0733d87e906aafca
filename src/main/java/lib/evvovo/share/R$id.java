package lib.evvovo.share;

/**
 * View ids for the share layouts. Values must match the resource table they were built with.
 */
public final class R$id {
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

  private R$id() {
  }
}
