package com.evvovo.brivarix;

/**
 * Generated launcher icon IDs; regenerate them with the resources rather than edit.
 */
public final class R$mipmap {
  public static final int ic_launcher = 0x7f0e0000;

  public static final int ic_launcher_beta = 0x7f0e0001;

  private R$mipmap() {}
}
