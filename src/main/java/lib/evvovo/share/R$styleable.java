package lib.evvovo.share;

public final class R$styleable {
  /**
   * Index into NGridLayoutStyleable: maxN is at 0 and spaceHeight at 1. The array holds the R$attr
   * ids in this order, so the indices and the array must change together.
   */
  public static final int brivarix_NGridLayout_maxN = 0;

  public static final int brivarix_NGridLayout_spaceHeight = 1;

  /**
   * Attributes that can be used with a brivarix_NGridLayout.
   * <p>Includes the following attributes:</p>
   * <table>
   * <colgroup align="left" />
   * <colgroup align="left" />
   * <tr><th>Attribute</th><th>Description</th></tr>
   * <tr><td><code>{@link #brivarix_NGridLayout_maxN maxN}</code></td><td></td></tr>
   * <tr><td><code>{@link #brivarix_NGridLayout_spaceHeight spaceHeight}</code></td><td></td></tr>
   * </table>
   * @see #brivarix_NGridLayout_maxN
   * @see #brivarix_NGridLayout_spaceHeight
   */
  public static final int[] NGridLayoutStyleable = {
    2130969604, 2130969958
  };

  private R$styleable() {
  }
}
