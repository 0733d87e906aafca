package lib.evvovo.share;

/**
 * Layout ids for this package, tied to the built resource table.
 */
public final class R$layout {
  public static final int activity_demo = 2131492912;

  public static final int activity_share_dialog = 2131492927;

  public static final int brivarix_activity_share = 2131493180;

  public static final int brivarix_activity_weibo_share = 2131493194;

  private R$layout() {
  }
}
