// Stand-in for the ZEGO chatroom library (com.zego.chatroom; its parts missing from the tree, not served).
package com.zego.chatroom.manager.musicplay;

import com.zego.chatroom.manager.entity.ResultCode;

/** Listener of ZegoMusicPlayer; called on the main thread. state: 0 stopped, 1 playing, 2 paused. */
public interface ZegoMusicPlayCallback {
    boolean shouldPlayMusicResource(ZegoMusicResource resource);

    void onMusicPlayStateChange(ZegoMusicResource resource, int state, ResultCode resultCode);

    void onMusicBufferStateChange(boolean isBuffering);

    void onMusicSeekTo(long millisecond);

    void onSoundEffectStart(ZegoMusicResource resource);
}
