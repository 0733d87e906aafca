/*
 * Receives raw audio with its length in bytes and returns a ByteBuffer.
 */
package cn.brivarix.live.stream;

import java.nio.ByteBuffer;

public interface OnRawAudioCallback {
        ByteBuffer onRawAudioCallback(ByteBuffer byteBuffer, int lengthInBytes);
}
