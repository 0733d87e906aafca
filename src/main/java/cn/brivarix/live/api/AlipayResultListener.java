/*
 * Callback with one method for a successful payment and one for a failed payment.
 */
package cn.brivarix.live.api;

public interface AlipayResultListener {

    void onPaySuccess();

    void onPayFailed();

}
