/*
 * Wraps outgoing chat text as a BaseType item whose showType is set to 1.
 */
package cn.brivarix.live.bean;

public class LiveSendMsg extends BaseType {
    public String msg;

    public LiveSendMsg(String msg) {
        this.showType = 1;
        this.msg = msg;
    }
}
