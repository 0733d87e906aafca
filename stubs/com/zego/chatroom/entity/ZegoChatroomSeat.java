// Stand-in for the ZEGO chatroom library (com.zego.chatroom; its parts missing from the tree, not served).
package com.zego.chatroom.entity;

/** One seat: status 0 empty, 1 taken (mZegoUser sits there), 2 closed; isMute mutes its mic. */
public class ZegoChatroomSeat {
    public static final int STATUS_EMPTY = 0;
    public static final int STATUS_USED = 1;
    public static final int STATUS_CLOSED = 2;

    public ZegoChatroomUser mZegoUser;
    public int mStatus;
    public boolean isMute;

    public static ZegoChatroomSeat emptySeat() {
        return new ZegoChatroomSeat();
    }

    @Override
    public String toString() {
        return "ZegoChatroomSeat{mZegoUser=" + mZegoUser + ", mStatus=" + mStatus + ", isMute=" + isMute + '}';
    }
}
