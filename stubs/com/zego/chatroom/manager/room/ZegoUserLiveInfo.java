// Stand-in for the ZEGO chatroom library (com.zego.chatroom; its parts missing from the tree, not served).
package com.zego.chatroom.manager.room;

import android.view.View;

/**
 * Cached settings and state of one user's live. The status combines the wish (live status 0 off,
 * 1 started, 2 running) with the stream state (2 = published or playing): 0 off, 1 connecting, 2 live.
 */
class ZegoUserLiveInfo {
    boolean mFirstFrame;
    int mVolume = 100;
    View mVideoView;
    int mViewMode = 1;
    private int mLiveStatus;
    private int mStreamStatus;

    void setLiveStatus(int liveStatus) {
        mLiveStatus = liveStatus;
    }

    void setStreamStatus(int streamStatus) {
        mStreamStatus = streamStatus;
    }

    int getStatus() {
        if (mLiveStatus == 0) {
            return 0;
        }
        return mStreamStatus == 2 ? 2 : 1;
    }
}
