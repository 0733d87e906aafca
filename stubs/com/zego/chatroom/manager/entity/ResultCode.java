// Stand-in for the ZEGO chatroom library (com.zego.chatroom; its parts missing from the tree, not served).
package com.zego.chatroom.manager.entity;

/** Outcome of an operation: 0 is success, anything else an error with its description. */
public class ResultCode {
    public static final ResultCode RESULT_CODE_SUCCESS = new ResultCode(0, "success");

    private final int mCode;
    private final String mMessage;

    public ResultCode(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public boolean isSuccess() {
        return mCode == 0;
    }

    @Override
    public String toString() {
        return "ResultCode{code=" + mCode + ", message=" + mMessage + '}';
    }
}
