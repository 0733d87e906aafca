/*
 * Plays a media file given by path, with optional looping, and controls sending and receiving side
 * data mixed into the stream.
 */
package cn.brivarix.live.stream;

import java.nio.ByteBuffer;

public interface IMediaPlayer {
    void startMedirPlay(String path,boolean isLoop);
    void stopMediaPlay();
    void enableMixExtalMediaInfo(boolean enable);
    void sendExtalMediaInfo(ByteBuffer buffer, int mediaSideInfoLen);
    void enableMixExtalMediaInfoCallback(boolean enable);
    long getCurrentPlayDuration();
}
