/*
 * Reports the outcome of a push-together request through one of two callbacks.
 */
package cn.brivarix.live.module.officialchannel;

public interface OnPushtotherRequestListener {

    /**
     * 发起连麦成功
     */
    void onPushtogetherRequestSuccess();

    /**
     * 发起连麦失败
     */
    void onPushtogetherRequestFail();
}
