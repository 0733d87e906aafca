/*
 * Public-field reply; pitems holds ExchangeInfoItem entries and avaexp is an int.
 */
package cn.brivarix.live.bean.resp;

import java.util.List;

/**
 * 兑换页：可用爱豆和兑换档位
 */
public class ExchangeInfoResp {
    public int avaexp;
    public List<ExchangeInfoItem> pitems;
}
