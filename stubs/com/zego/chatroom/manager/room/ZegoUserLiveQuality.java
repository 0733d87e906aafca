// Stand-in for the ZEGO chatroom library (com.zego.chatroom; its parts missing from the tree, not served).
package com.zego.chatroom.manager.room;

/** Quality of a seated user's stream, as reported by onLiveQualityUpdate. */
public class ZegoUserLiveQuality {
    /** 0 excellent … 3 bad */
    public int mQuality;
    public double mAudioKbps;

    @Override
    public String toString() {
        return "ZegoUserLiveQuality{mQuality=" + mQuality + ", mAudioKbps=" + mAudioKbps + '}';
    }
}
