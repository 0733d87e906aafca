/*
 * Turns a block of PCM audio into a 12-byte side-info buffer by detecting the block's pitch,
 * converting it to a level, and packing the level with rid and timestamp.
 */
package cn.brivarix.live;

import cn.brivarix.live.ktv.score.PitchJni;

import java.nio.ByteBuffer;

public class PcmConvert {

    /**
     * Reads bytesRead bytes from the buffer's current position and advances it, throwing
     * BufferUnderflowException if fewer remain. The little-endian layout is rid's low 32 bits at
     * 0–3, level at 4–7 and timestamp at 8–11, and the result is flipped for reading.
     */
    public static ByteBuffer getExtralMediaInfo(ByteBuffer buffer, int bytesRead, long rid, int timestamp){
        byte[] shorts = new byte[bytesRead];
        buffer.get(shorts);
        float hz = PitchJni.getPitch(shorts);
        int level = PitchJni.hz2level(hz);
        byte[] extra = new byte[12];
        extra[0] = (byte) (rid & 0xFF);
        extra[1] = (byte) (rid >> 8 & 0xFF);
        extra[2] = (byte) (rid >> 16 & 0xFF);
        extra[3] = (byte) (rid >> 24 & 0xFF);

        extra[4] = (byte) (level & 0xFF);
        extra[5] = (byte) (level >> 8 & 0xFF);
        extra[6] = (byte) (level >> 16 & 0xFF);
        extra[7] = (byte) (level >> 24 & 0xFF);

        extra[8] = (byte) (timestamp & 0xFF);
        extra[9] = (byte) (timestamp >> 8 & 0xFF);
        extra[10] = (byte) (timestamp >> 16 & 0xFF);
        extra[11] = (byte) (timestamp >> 24 & 0xFF);

        ByteBuffer data = ByteBuffer.allocateDirect(12);
        data.put(extra,0,12);
        data.flip();
        return data;
    }
}
