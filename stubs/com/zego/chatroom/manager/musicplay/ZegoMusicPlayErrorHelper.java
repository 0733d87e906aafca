// Stand-in for the ZEGO chatroom library (com.zego.chatroom; its parts missing from the tree, not served).
package com.zego.chatroom.manager.musicplay;

import com.zego.chatroom.manager.entity.ResultCode;

public final class ZegoMusicPlayErrorHelper {
    private ZegoMusicPlayErrorHelper() {
    }

    /** The media player's error code as a ResultCode. */
    public static ResultCode createResultCodeByMediaPlayerReason(int reason) {
        if (reason == 0) {
            return ResultCode.RESULT_CODE_SUCCESS;
        }
        String desc;
        switch (reason) {
            case -1:
                desc = "media file error";
                break;
            case -2:
                desc = "media path error";
                break;
            case -3:
                desc = "media decode error";
                break;
            default:
                desc = "media player error";
                break;
        }
        return new ResultCode(reason, desc);
    }
}
