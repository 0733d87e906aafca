/*
 * Receives audio as a byte array together with a maximum data length.
 */
package cn.brivarix.live.stream;

public interface OnAudioCallback {
    void onAudioCallback(byte [] data, int dataMaxLength);
}
