/*
 * Turns state-sync error codes into ResultCode objects carrying a fixed English description for
 * each known code.
 */
package com.zego.chatroom.manager.state;

import com.zego.chatroom.manager.entity.ResultCode;

public final class ZegoStateSyncErrorHelper {

    /**
     * Package-private, unlike the other codes, yet still matched by createSetStateResultCode.
     */
    static final int kZegoStateSyncErrorDuplicate = 1;

    public static final int ERROR_CODE_HAS_NO_EFFECT = 1000;
    public static final int ERROR_CODE_ILLEGAL_OPERATION = 10003;
    public static final int ERROR_CODE_OTHER = 10001;

    public static final int kInvalidParamError = 10001001;

    public static final int kZegoStateSyncErrorNoStateType = 2;
    public static final int kZegoStateSyncErrorInitStateFailed = 3;
    public static final int kZegoStateSyncErrorIllegalState = 4;
    public static final int kZegoStateSyncErrorExceededTheLimit = 10;
    /**
     * Codes outside the switch whose decimal text begins with these digits are described as
     * network errors.
     */
    private static final String NETWORK_ERROR_PREFIX = "512";

    /**
     * Returns a new ResultCode for every input, including 0 for success. For example, 4 gives
     * "operation error illegal state", 5120 gives "network error, please retry", and 7 gives
     * "undefined error".
     */
    public static ResultCode createSetStateResultCode(int errorCode) {

        String desc = "undefined error";
        switch (errorCode) {

            case 0:
                desc = "success";
                break;

            case kZegoStateSyncErrorDuplicate:
                desc = "update state task duplication";
                break;

            case kZegoStateSyncErrorNoStateType:
                desc = "get state no exist error";
                break;

            case kZegoStateSyncErrorInitStateFailed:
                desc = "add state already exist error";
                break;

            case kZegoStateSyncErrorIllegalState:
                desc = "operation error illegal state";
                break;

            case kZegoStateSyncErrorExceededTheLimit:
                desc = "update state task retry count exceeded the limit";
                break;

            case ERROR_CODE_HAS_NO_EFFECT:
                desc = "operation has no effect";
                break;

            case ERROR_CODE_OTHER:
                desc = "operation error other";
                break;

            case ERROR_CODE_ILLEGAL_OPERATION:
                desc = "operation error illegal operation";
                break;

            case 10000105:
                desc = "not logged in room error";
                break;

            case 52001009:
                desc = "update state seq error";
                break;

            default:

                // The match is on the decimal string, so a negative code never matches because its
                // text starts with a minus sign.
                if (String.valueOf(errorCode).startsWith(NETWORK_ERROR_PREFIX)) {
                    desc = "network error, please retry";
                }
                break;
        }

        return new ResultCode(errorCode, desc);
    }
}
