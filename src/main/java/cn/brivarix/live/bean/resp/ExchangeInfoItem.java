package cn.brivarix.live.bean.resp;

/**
 * 一个兑换档位：花 price 爱豆兑换 amount
 */
public class ExchangeInfoItem {
    public int item;//档位ID
    public int price;
    public int amount;
    public String desc;
}
