package lib.evvovo.share;

/**
 * Style ids for bottom and right-side dialogs, tied to the built resource table.
 */
public final class R$style {
  public static final int brivarix_DialogStyleBottom_white_cor25 = 2131887319;

  public static final int brivarix_DialogStyleBottom_white_tl_tr_cor25 = 2131887320;

  public static final int brivarix_DialogStyleBottom_white_tl_tr_cor25_transparent = 2131887321;

  public static final int brivarix_dialog_Right_white_lt_lb_cor25 = 2131887342;

  public static final int brivarix_dialog_Right_white_lt_rt_cor25 = 2131887343;

  private R$style() {
  }
}
