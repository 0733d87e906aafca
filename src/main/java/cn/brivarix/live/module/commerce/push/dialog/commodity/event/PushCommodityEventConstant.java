/*
 * Holds four string constants, each equal to its own field name, so a value read back identifies
 * its constant.
 */
package cn.brivarix.live.module.commerce.push.dialog.commodity.event;

public class PushCommodityEventConstant {
    public static final String GO_AUCTION_BUILD = "GO_AUCTION_BUILD";
    public static final String GO_PRICE_BUILD = "GO_PRICE_BUILD";
    public static final String GO_HOME = "GO_HOME";
    public static final String PUSH_DIALOG_DISMISS = "PUSH_DIALOG_DISMISS";
}
