/*
 * Payment channel codes, with 2 meaning unknown and left to the server.
 */
package cn.brivarix.live.itype;

public interface IPayType {
    /** 微信 */
    int WE_CHAT = 0;
    /** 支付宝 */
    int ALI = 1;
    /** 未知，由后台参考 */
    int UNKNOW = 2;
}
