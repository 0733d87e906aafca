/*
 * Describes a seat operation that targets a user and a seat index, with a strict flag that
 * tightens what isValid accepts.
 */
package com.zego.chatroom.metaoperation;

import com.zego.chatroom.entity.ZegoChatroomUser;

public final class ZegoChatroomSeatBlankMetaOperation extends ZegoChatroomSeatMetaOperation {
    public ZegoChatroomUser mUser;
    public boolean isStrict;

    private ZegoChatroomSeatBlankMetaOperation() {
    }

    /**
     * The only constructor is private, so this factory is the only way to build one, and it always
     * sets mType to 1.
     */
    public static ZegoChatroomSeatBlankMetaOperation operationForUser(ZegoChatroomUser user, int index, boolean isStrict) {
        ZegoChatroomSeatBlankMetaOperation operation = new ZegoChatroomSeatBlankMetaOperation();
        operation.mType = 1;
        operation.mUser = user;
        operation.mIndex = index;
        operation.isStrict = isStrict;
        return operation;
    }

    @Override
    public boolean isValid() {
        // Because the factory always sets mType to 1, this branch applies whenever isStrict is
        // true: a valid user and a real seat index (0 or more) are both required.
        if (mType == 1 && isStrict) {
            return mUser != null && mUser.isValid() && mIndex >= 0;
        }
        // When the user is missing or invalid, only a non-negative index passes. For example, a
        // null user with index -1 is rejected.
        if (mUser == null || !mUser.isValid()) {
            return mIndex >= 0;
        }
        // A valid user may also use index -1, so a non-strict operation for a valid user with
        // index -1 is accepted.
        return mIndex >= -1;
    }

    @Override
    public String toString() {
        return "ZegoChatroomSeatBlankMetaOperation{" +
                "mUser=" + mUser +
                ", mType=" + mType +
                ", mIndex=" + mIndex +
                ", isStrict=" + isStrict +
                '}';
    }
}
