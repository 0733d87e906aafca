package cn.brivarix.live.stream;

import java.nio.ByteBuffer;

public interface IMediaPlayer {
    void startMedirPlay(String path,boolean isLoop);
    void stopMediaPlay();
    void enableMixExtalMediaInfo(boolean enable);
    /**
     * The timestamp is an int despite its name, so values past int range cannot be passed.
     */
    void sendExtalMediaInfo(ByteBuffer buffer, int long_ns);
    void enableMixExtalMediaInfoCallback(boolean enable);
    long getCurrentPlayDuration();
}
