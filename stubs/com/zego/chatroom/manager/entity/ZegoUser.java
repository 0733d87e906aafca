// Stand-in for the ZEGO chatroom library (com.zego.chatroom; its parts missing from the tree, not served).
package com.zego.chatroom.manager.entity;

import android.text.TextUtils;

/** A room member as the room manager knows it; equal when the user ids are. */
public class ZegoUser {
    public String userID;
    public String userName;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ZegoUser)) {
            return false;
        }
        return TextUtils.equals(userID, ((ZegoUser) o).userID);
    }

    @Override
    public int hashCode() {
        return userID == null ? 0 : userID.hashCode();
    }

    @Override
    public String toString() {
        return "ZegoUser{userID=" + userID + ", userName=" + userName + '}';
    }
}
