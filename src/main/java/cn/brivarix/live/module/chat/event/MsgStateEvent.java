/*
 * Event carrying a chat's cid and an integer state, both public fields set by the constructor.
 */
package cn.brivarix.live.module.chat.event;

import lib.evvovo.core.plugin.IProguard;

/**
 * 私聊更新
 */
public class MsgStateEvent implements IProguard {
    public String cid;
    public int state;

    public MsgStateEvent(String cid, int state) {
        this.cid = cid;
        this.state = state;
    }
}
