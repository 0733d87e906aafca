/*
 * Same shape as DoPayDialogEvent, but it carries an h5Url string instead of a callback; the
 * constructor fills every public field.
 */
package cn.brivarix.live.bean.event;

import lib.evvovo.core.plugin.IProguard;

public class DoPayEvent implements IProguard {
    public int type;
    public int item;
    public String h5Url;
    public int price;
    public static final int TYPE_WX_PAY = 0;
    public static final int TYPE_ALIPAY = 1;

    /**
     * Arguments come in the order type, item, price, url; price is passed third although it is
     * declared last.
     */
    public DoPayEvent(int type, int item,int price, String h5Url) {
        super();
        this.type = type;
        this.item = item;
        this.price = price;
        this.h5Url = h5Url;
    }
}
