// Stand-in for the NetEase NIM SDK (not served): an in-memory IM, see com.netease.nimlib.standin.NimCloud.
package com.netease.nimlib.sdk.msg.constant;

/** Kind of message body. */
public enum MsgTypeEnum {
    /** The empty message made by MessageBuilder.createEmptyMessage (a query anchor). */
    undef,
    text,
    image,
    custom
}
