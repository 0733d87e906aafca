package cn.brivarix.live.bean.nim;

/**
 * P2P 消息的扩展字段：the NimMsg fields plus the uid of the user the message is about.
 */
public class NimMsgMain extends NimMsg {
    public long uid;
}
