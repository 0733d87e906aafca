// Stand-in for the ZEGO LiveRoom SDK media kit (com.zego.zegoavkit2; not served by any registry).
package com.zego.zegoavkit2.mediaside;

import java.nio.ByteBuffer;

/** Side information arriving with the streams this process plays. */
public interface IZegoMediaSideCallback {
    void onRecvMediaSideInfo(String streamID, ByteBuffer content, int dataLen);

    void onRecvMediaSideInfo(ZegoMediaSideInfoParams params);
}
