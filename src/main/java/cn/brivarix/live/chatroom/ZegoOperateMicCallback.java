/*
 * Reports the outcome of a seat operation: the manager calls onSuccess or onFailed once per
 * completion.
 */
package cn.brivarix.live.chatroom;

public interface ZegoOperateMicCallback {

    void onSuccess();

    void onFailed();
}
