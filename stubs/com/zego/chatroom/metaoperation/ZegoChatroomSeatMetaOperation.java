// Stand-in for the ZEGO chatroom library (com.zego.chatroom; its parts missing from the tree, not served).
package com.zego.chatroom.metaoperation;

/** One elementary change of the seat list: its type and the seat index it applies to. */
public abstract class ZegoChatroomSeatMetaOperation {
    public int mType;
    public int mIndex;

    protected ZegoChatroomSeatMetaOperation() {
    }

    public abstract boolean isValid();
}
