package cn.brivarix.live.bean.nim;

/**
 * 系统消息：type is TYPE_SYS and subtype says which system message it is.
 */
public class NimMsgSys extends NimMsg {

    public NimMsgSys() {
        super(TYPE_SYS);
    }

    public NimMsgSys(int subtype) {
        super(TYPE_SYS);
        this.subtype = subtype;
    }
}
