package cn.brivarix.live.bean.nim;

/**
 * 普通消息（公屏聊天、礼物）：type is TYPE_COM and subtype is a MsgCom ordinal.
 */
public class NimMsgCom extends NimMsg {

    public NimMsgCom(int subtype) {
        super(TYPE_COM);
        this.subtype = subtype;
    }
}
