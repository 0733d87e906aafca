/*
 * Chooses the NimMsg subclass for a message's type and subtype. The two-int method sends system
 * messages to the int overload and common gift messages to the MsgCom overload, and returns null
 * for everything else.
 */
package cn.brivarix.live.bean.nim;

import cn.brivarix.live.constants.NimMsgSubtype;

public class NimMsgFactory {
    /**
     * The two known system subtypes get their own classes; any other value becomes a NimMsgSys
     * built with that value.
     */
    public static NimMsg getNimMsg(int type) {
        NimMsg msg;
        switch (type) {
            case NimMsgSubtype.liveAuChAvatar:
                msg = new NimMsgAuChAvatar();
                break;
            case NimMsgSubtype.liveIncomeChange:
                msg = new NimMsgIncome();
                break;
            default:
                msg = new NimMsgSys(type);
                break;
        }
        return msg;
    }

    /**
     * gift gives a NimMsgGift; every other constant gives a NimMsgCom built from its ordinal.
     */
    public static NimMsg getNimMsg(NimMsg.MsgCom com) {
        NimMsg msg;
        switch (com) {
            case gift:
                msg = new NimMsgGift();
                break;
            default:
                msg = new NimMsgCom(com.ordinal());
                break;
        }
        return msg;
    }

    public static NimMsg getNimMsg(int type, int subType) {
        NimMsg msg = null;
        // Only the gift ordinal (1) produces an object here. A common text message (subtype 0)
        // returns null, as does any type other than 0 or 1.
        if (type == NimMsg.TYPE_COM) {
            if (subType == NimMsg.MsgCom.gift.ordinal()) {
                msg = getNimMsg(NimMsg.MsgCom.values()[subType]);
            }
        } else if (type == NimMsg.TYPE_SYS) {
            msg = getNimMsg(subType);
        }
        return msg;
    }
}
