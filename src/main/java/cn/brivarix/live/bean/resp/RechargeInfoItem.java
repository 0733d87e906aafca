/*
 * Describes one purchasable recharge item as public fields. It is Serializable, so it can go
 * through Java serialization as a whole.
 */
package cn.brivarix.live.bean.resp;

import java.io.Serializable;

public class RechargeInfoItem implements Serializable {
    public int coupon;
    public String desc;
    public int is_top;
    public int payType;
    public int item;
    public int price;
    public String pid;
    public int amount;
}
