/*
 * Chat-board message; the String constructor stores the text and sets the inherited showType to 0.
 */
package cn.brivarix.live.bean.resp;

import cn.brivarix.live.bean.BaseType;

/**
 * 直播间发言板
 */
public class LiveRecvMsg extends BaseType {

    public LiveRecvMsg() {
    }

    public LiveRecvMsg(String msg) {
        this.msg = msg;
        showType = 0;
    }

    public String msg;
}
