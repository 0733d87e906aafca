package lib.evvovo.share;

/**
 * Attribute ids for this package. Values must match the resource table they were built with.
 */
public final class R$attr {
  public static final int maxN = 2130969604;

  public static final int spaceHeight = 2130969958;

  private R$attr() {
  }
}
