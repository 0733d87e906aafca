/*
 * Result of handling an order: status codes, status text and the user's display info.
 */
package cn.brivarix.live.bean.resp;

public class DealOrderResp {

    public int status;

    //状态名称
    public String statusText;

    public int refundStatus;
    public String nick;
    public String headurl;
}
