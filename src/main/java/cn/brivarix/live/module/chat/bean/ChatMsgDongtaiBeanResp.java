/*
 * Response wrapper holding one ChatMsgDongtaiBean in its post field.
 */
package cn.brivarix.live.module.chat.bean;

import cn.brivarix.live.database.chatext.ChatMsgDongtaiBean;

public class ChatMsgDongtaiBeanResp {
    public ChatMsgDongtaiBean post;
}
