/*
 * Callback contract for sending a gift message, showing or hiding the input dialog, and sending a
 * red packet.
 */
package cn.brivarix.live.ui;

import cn.brivarix.live.bean.nim.NimMsgGift;

/**
 * 1、发送礼物回调方法
 * 2、显示/关闭 输入框回调方法
 */

public interface OnSendGiftImpl {
    void onSendGift(NimMsgGift msg);

    void onShowInputDialog(boolean show);

    void onSendRedpacket();
}
