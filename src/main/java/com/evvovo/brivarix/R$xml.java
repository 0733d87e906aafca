package com.evvovo.brivarix;

/**
 * Generated XML resource ID; regenerate it rather than edit.
 */
public final class R$xml {
  public static final int provider_paths = 0x7f140002;

  private R$xml() {}
}
