// Stand-in for the ZEGO LiveRoom SDK (old com.zego.zegoliveroom API; not served by any registry).
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoRoomInfo;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

/** Room events: streams added (2001) or removed (2002) by the other members, connection state. */
public interface IZegoRoomCallback {
    void onKickOut(int reason, String roomID, String customReason);

    void onDisconnect(int errorCode, String roomID);

    void onReconnect(int errorCode, String roomID);

    void onTempBroken(int errorCode, String roomID);

    void onStreamUpdated(int type, ZegoStreamInfo[] streamList, String roomID);

    void onStreamExtraInfoUpdated(ZegoStreamInfo[] streamList, String roomID);

    void onRecvCustomCommand(String userID, String userName, String content, String roomID);

    void onRoomInfoUpdated(ZegoRoomInfo roomInfo, String roomID);

    void onNetworkQuality(String userID, int txQuality, int rxQuality);

    void onTokenWillExpired(String roomID, int remainTimeInSecond);

    void onFatalError(int errorCode);
}
