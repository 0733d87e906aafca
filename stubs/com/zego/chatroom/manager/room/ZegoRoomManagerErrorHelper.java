// Stand-in for the ZEGO chatroom library (com.zego.chatroom; its parts missing from the tree, not served).
package com.zego.chatroom.manager.room;

import com.zego.chatroom.manager.entity.ResultCode;

/** ResultCodes for the SDK's publish and play states and for broken connections. */
final class ZegoRoomManagerErrorHelper {
    static final int ERROR_LIVE_TEMP_BROKEN = 20001;

    private ZegoRoomManagerErrorHelper() {
    }

    static ResultCode createResultCodeByLiveEventTempBrokenReason() {
        return new ResultCode(ERROR_LIVE_TEMP_BROKEN, "live temporarily broken");
    }

    static ResultCode createResultCodeByPublishState(int stateCode) {
        return stateCode == 0 ? ResultCode.RESULT_CODE_SUCCESS
                : new ResultCode(stateCode, "publish failed, state " + stateCode);
    }

    static ResultCode createResultCodeByPlayState(int stateCode) {
        return stateCode == 0 ? ResultCode.RESULT_CODE_SUCCESS
                : new ResultCode(stateCode, "play failed, state " + stateCode);
    }

    static ResultCode createResultCodeByLoginError(int errorCode) {
        return errorCode == 0 ? ResultCode.RESULT_CODE_SUCCESS
                : new ResultCode(errorCode, "login failed, error " + errorCode);
    }
}
