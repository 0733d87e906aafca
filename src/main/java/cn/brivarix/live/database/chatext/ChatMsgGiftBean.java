/*
 * Public-field payload for a gift chat message: name, image, count, the inrc_recv_exp and
 * inrc_send_exp values, and a flag.
 */
package cn.brivarix.live.database.chatext;

import lib.evvovo.core.plugin.IProguard;

public class ChatMsgGiftBean implements IProguard {

    public String gname;
    public String img;

    //礼物数，连击数
    public int num;
    public int inrc_recv_exp;
    public int inrc_send_exp;

    public boolean isChatupGift;

}
