/*
 * Final payment outcome callbacks that LivePay fires; a pending Alipay result fires neither.
 */
package cn.brivarix.live.api;

public interface PayResultListener {
    void onPaySuccess();

    void onPayFailed();
}
