package com.evvovo.brivarix;

/**
 * Generated dimension IDs; regenerate them with the resources rather than edit by hand.
 */
public final class R$dimen {
  public static final int activity_horizontal_margin = 0x7f070051;

  public static final int activity_vertical_margin = 0x7f070052;

  private R$dimen() {}
}
