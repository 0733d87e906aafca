/*
 * Receives media side data in a buffer, plus play start, stop, error and end events.
 */
package cn.brivarix.live.stream;

import java.nio.ByteBuffer;

public interface OnMediaInfoCallback {
    void onMediaInfoCallback(ByteBuffer buffer, int bufferSize);
    void onPlayStop();
    void onPlayStart();
    void onPlayError();
    void onPlayEnd();
}
