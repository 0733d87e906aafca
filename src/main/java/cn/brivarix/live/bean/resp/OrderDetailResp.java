/*
 * Order detail response: the order plus both sides' head URLs, nicknames and network ids.
 */
package cn.brivarix.live.bean.resp;

/**
 * 订单详情
 */
public class OrderDetailResp {
    public OrderDetail detail;
    public String headurl;
    public String nick;
    public String theadurl;
    public String tnick;
    public String userNetid; //	用户网易ID
    public String tuserNetid; //	游戏人网易ID
}
