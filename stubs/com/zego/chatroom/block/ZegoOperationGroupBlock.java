// Stand-in for the ZEGO chatroom library (com.zego.chatroom; its parts missing from the tree, not served).
package com.zego.chatroom.block;

/** Seat operations run together by ZegoChatroom.runSeatOperationGroup. */
public interface ZegoOperationGroupBlock {
    void execute();
}
