/*
 * Holds a recharge response: a balance, the purchasable items and the payment channels.
 */
package cn.brivarix.live.bean.resp;

import java.util.ArrayList;
import java.util.List;

public class RechargeInfo {
    public int balance;

    public List<RechargeInfoItem> pitems;

    public ArrayList<RechargeChannels> channels;
}
