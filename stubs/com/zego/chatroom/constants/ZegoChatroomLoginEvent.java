// Stand-in for the ZEGO chatroom library (com.zego.chatroom; its parts missing from the tree, not served).
package com.zego.chatroom.constants;

/** Login events reported by onLoginEventOccur. */
public final class ZegoChatroomLoginEvent {
    public static final int LOGIN = 0;
    public static final int LOGIN_SUCCESS = 1;
    public static final int LOGIN_FAILED = 2;
    public static final int LOGOUT = 3;
    public static final int TEMP_BROKEN = 4;
    public static final int RECONNECT = 5;
    public static final int DISCONNECT = 6;
    public static final int KICK_OUT = 7;

    private ZegoChatroomLoginEvent() {
    }

    public static String getLoginEventString(int loginEvent) {
        switch (loginEvent) {
            case LOGIN:
                return "LOGIN";
            case LOGIN_SUCCESS:
                return "LOGIN_SUCCESS";
            case LOGIN_FAILED:
                return "LOGIN_FAILED";
            case LOGOUT:
                return "LOGOUT";
            case TEMP_BROKEN:
                return "TEMP_BROKEN";
            case RECONNECT:
                return "RECONNECT";
            case DISCONNECT:
                return "DISCONNECT";
            case KICK_OUT:
                return "KICK_OUT";
            default:
                return "UNKNOWN(" + loginEvent + ")";
        }
    }
}
