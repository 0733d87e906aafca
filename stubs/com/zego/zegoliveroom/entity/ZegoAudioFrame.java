// Stand-in for the ZEGO LiveRoom SDK (old com.zego.zegoliveroom API; not served by any registry).
package com.zego.zegoliveroom.entity;

import java.nio.ByteBuffer;

/** One block of PCM audio handed to IZegoAudioPrepCallback2. */
public class ZegoAudioFrame {
    public ByteBuffer buffer;
    public int bufLen;
}
