/*
 * Holds an order number, sign, nonce and nested state info.
 */
package cn.brivarix.live.bean;

public class VerifyWithPhotoStateBean {
    public String orderNo;
    public String sign;


    public String nonce;
    public VerifyWithPhotoStateInfoBean list;
}
