/*
 * Holds one hex-written integer constant for the party-in-hand mode.
 */
package cn.brivarix.live.itype;

public interface IDanmuMode {
    /**
     * 掌上派对模式
     */
    public static final int MODE_PARTY_IN_HAND = 0x01;
}
