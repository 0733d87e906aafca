package com.evvovo.brivarix;

/**
 * Generated color IDs. They must match the packaged resource table, so regenerate them rather than
 * edit.
 */
public final class R$color {
  public static final int colorAccent = 0x7f060033;

  public static final int colorPrimary = 0x7f060034;

  public static final int colorPrimaryDark = 0x7f060035;

  public static final int color_2D5FAC = 0x7f06003a;

  public static final int color_599AFF = 0x7f060047;

  public static final int register_text_color = 0x7f060497;

  private R$color() {}
}
