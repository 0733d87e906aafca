/*
 * Callback with one method that receives a completion flag.
 */
package cn.brivarix.live.module.commerce.play.activity.pay.inter;

public interface ICommodityPayResultHandle {
    void onConfirm(boolean isComplete);
}
