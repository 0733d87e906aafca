// Stand-in for the NetEase NIM SDK (not served): an in-memory IM, see com.netease.nimlib.standin.NimCloud.
package com.netease.nimlib.sdk.msg.constant;

/** Delivery state of a message. */
public enum MsgStatusEnum {
    sending,
    success,
    fail
}
