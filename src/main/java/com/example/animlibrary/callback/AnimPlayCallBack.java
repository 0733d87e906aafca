package com.example.animlibrary.callback;

/**
 * What an animation reports to the player that started it: it has started, it has ended, or it
 * could not be played. After an end or a failure the player goes on with its next item.
 */
public interface AnimPlayCallBack {

    void animPlayStarted();

    void animPlayEnd();

    void animPlayFailed();
}
