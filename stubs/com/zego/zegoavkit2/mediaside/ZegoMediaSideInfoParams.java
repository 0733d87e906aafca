// Stand-in for the ZEGO LiveRoom SDK media kit (com.zego.zegoavkit2; not served by any registry).
package com.zego.zegoavkit2.mediaside;

import java.nio.ByteBuffer;

/** Side information (SEI) received with a played stream. */
public class ZegoMediaSideInfoParams {
    public String streamID;
    public ByteBuffer SEIData;
    public int SEIDataLength;
}
