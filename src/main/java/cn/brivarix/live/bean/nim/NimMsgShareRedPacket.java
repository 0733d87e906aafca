package cn.brivarix.live.bean.nim;

import cn.brivarix.live.bean.RedpacketShareStatus;

/**
 * 分享口令红包消息：msg is the toast text and share_redpack_status the packet's progress.
 */
public class NimMsgShareRedPacket extends NimMsg {
    public RedpacketShareStatus share_redpack_status;
}
