/*
 * Carries one state-update request: its generator, callback and retry count. cancel marks the task
 * cancelled and drops both references, so readers must check isCancelled before using them.
 */
package com.zego.chatroom.manager.state;

import androidx.annotation.NonNull;

class SetStateTask {
    ZegoSetStateCallback mSetStateCallback;
    StateGenerator mStateGenerator;
    private boolean mCancelled = false;
    int mRetryCount;

    SetStateTask(@NonNull StateGenerator stateGenerator, ZegoSetStateCallback setStateCallback) {
        mStateGenerator = stateGenerator;
        mSetStateCallback = setStateCallback;
    }

    final void cancel() {
        mCancelled = true;
        mStateGenerator = null;
        mSetStateCallback = null;
    }

    final boolean isCancelled() {
        return mCancelled;
    }
}
