/*
 * Holds a payment request's type, item, price and callback string in public fields that the
 * constructor sets.
 */
package cn.brivarix.live.bean.event;

import lib.evvovo.core.plugin.IProguard;

public class DoPayDialogEvent implements IProguard {
    public int type;
    public int item;
    public String callback;
    public int price;
    /**
     * Values for the type field; DoPayEvent defines the same two values.
     */
    public static final int TYPE_WX_PAY = 0;
    public static final int TYPE_ALIPAY = 1;

    public DoPayDialogEvent(int type, int item,int price, String callback) {
        super();
        this.type = type;
        this.item = item;
        this.price = price;
        this.callback = callback;
    }
}
