/*
 * Wraps the single order carried by an offer-price response.
 */
package cn.brivarix.live.bean.commerce.resp;

import cn.brivarix.live.bean.commerce.CommerceOrder;

public class OfferPriceResp {

    public CommerceOrder order;

}
