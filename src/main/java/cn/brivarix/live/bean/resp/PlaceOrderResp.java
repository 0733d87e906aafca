/*
 * Response to placing an order, returning the created order's details.
 */
package cn.brivarix.live.bean.resp;

/**
 * 下单
 */
public class PlaceOrderResp {

    public OrderDetail order;
}
