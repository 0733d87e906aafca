// Stand-in for the NetEase NIM SDK (not served): an in-memory IM, see com.netease.nimlib.standin.NimCloud.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

/** Body of a non-text message; toJson gives what travels on the wire. */
public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}
