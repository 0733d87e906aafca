// Stand-in for the ZEGO chatroom library (com.zego.chatroom; its parts missing from the tree, not served).
package com.zego.chatroom.entity;

import android.text.TextUtils;

import com.zego.chatroom.manager.entity.ZegoUser;

/** A chatroom user; equal when the user ids are. */
public class ZegoChatroomUser {
    public String userID;
    public String userName;

    public static ZegoChatroomUser initWithZegoUser(ZegoUser user) {
        ZegoChatroomUser chatroomUser = new ZegoChatroomUser();
        if (user != null) {
            chatroomUser.userID = user.userID;
            chatroomUser.userName = user.userName;
        }
        return chatroomUser;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(userID);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ZegoChatroomUser)) {
            return false;
        }
        return TextUtils.equals(userID, ((ZegoChatroomUser) o).userID);
    }

    @Override
    public int hashCode() {
        return userID == null ? 0 : userID.hashCode();
    }

    @Override
    public String toString() {
        return "ZegoChatroomUser{userID=" + userID + ", userName=" + userName + '}';
    }
}
