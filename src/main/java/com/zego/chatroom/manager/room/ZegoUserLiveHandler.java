/*
 * Tracks one user's live session: setLiveStart toggles it, and engine callbacks arrive through
 * onLiveEvent, onStreamStateUpdate and onFirstFrameUpdate. Each of these is folded into the shared
 * ZegoUserLiveInfo. Live status and stream status are written separately, and the registered
 * callback hears of a change only when getStatus returns a different value than it did before the
 * write. A failed stream state clears the first-frame flag and posts a delayed retry message,
 * which stopLive removes. Subclasses supply the error mapping and override the start, stop, volume
 * and view hooks to drive the engine.
 */
package com.zego.chatroom.manager.room;

import android.os.Message;
import android.view.View;

import com.zego.chatroom.manager.entity.ResultCode;
import com.zego.chatroom.manager.entity.ZegoUser;
import com.zego.chatroom.manager.log.ZLog;
import com.zego.chatroom.manager.utils.ZegoRoomLiveManagerUIHandler;
import com.zego.zegoliveroom.ZegoLiveRoom;

public abstract class ZegoUserLiveHandler {

    private final static String TAG = ZegoUserLiveHandler.class.getSimpleName();

    ZegoLiveRoom mLiveRoom;
    ZegoUser mUser;
    private boolean isLiveStart;
    /**
     * Delay sent with each retry message; it stays 0 until setRetryTimeInterval is called.
     */
    private long mRetryTimeInterval;
    private ZegoUserLiveStateCallback mUserLiveStateCallback;
    /**
     * Keeps the last volume, view and view mode so startLive can reapply them, plus the
     * first-frame flag.
     */
    ZegoUserLiveInfo mUserLiveInfo;

    /**
     * 子类实现确定具体 errorCode
     * 设置流错误码的时候会需要使用
     */
    protected abstract ResultCode errorWithStateCode(int stateCode);

    ZegoUserLiveHandler(ZegoLiveRoom liveRoom, ZegoUser user) {

        mLiveRoom = liveRoom;
        mUser = user;
        mUserLiveInfo = new ZegoUserLiveInfo();
    }

    /**
     * Tags the message with what 16 and obj this, the same pair stopLive removes, so a stop
     * cancels pending retries for this handler only.
     */
    private void retry() {

        ZLog.d(TAG, "ZegoUserLiveHandler handler: " + this + ", retry user: " + mUser);
        Message msg = new Message();
        msg.what = 16;
        msg.obj = this;
        ZegoRoomLiveManagerUIHandler.getInstance().sendMessageDelayed(msg, mRetryTimeInterval);
    }

    /**
     * A false update always clears the flag; a true update fires onUserGetFirstFrame only on the
     * false-to-true edge. Repeated true updates stay silent until a false resets the flag.
     */
    private void updateFirstFrame(boolean firstFrame) {

        ZLog.d(TAG, "updateFirstFrame firstFrame: " + firstFrame + ", mUserLiveInfo.mFirstFrame: " + mUserLiveInfo.mFirstFrame + ", mUserLiveStateCallback: " + this.mUserLiveStateCallback);
        if (!firstFrame) {

            mUserLiveInfo.mFirstFrame = false;
        } else {

            if (!mUserLiveInfo.mFirstFrame) {

                mUserLiveInfo.mFirstFrame = true;

                if (mUserLiveStateCallback != null) {

                    mUserLiveStateCallback.onUserGetFirstFrame(mUser);
                }
            }
        }
    }

    /**
     * Reads getStatus before and after the write, so if setting the live status leaves that
     * combined value unchanged, no callback is sent.
     */
    private void updateLiveState(int state, ResultCode resultCode) {

        int oldStatus = mUserLiveInfo.getStatus();
        mUserLiveInfo.setLiveStatus(state);
        int newStatus = mUserLiveInfo.getStatus();
        ZLog.v(TAG, "updateLiveState liveStatus: " + state + ", errorCode: " + resultCode
                + ", newStatus: " + newStatus + ", oldStatus: " + oldStatus + ", mUserLiveStateCallback: " + mUserLiveStateCallback);
        if (newStatus != oldStatus) {

            if (mUserLiveStateCallback != null) {

                mUserLiveStateCallback.onLiveStatusChange(mUser, newStatus, resultCode);
            }
        }
    }

    /**
     * Same change check as updateLiveState, applied to the stream status.
     */
    private void updateStreamState(int streamStatus, ResultCode resultCode) {

        int oldStatus = mUserLiveInfo.getStatus();
        mUserLiveInfo.setStreamStatus(streamStatus);
        int newStatus = mUserLiveInfo.getStatus();
        ZLog.d(TAG, "updateStreamState streamStatus: " + streamStatus + ", errorCode: " + resultCode
                + ", newStatus: " + newStatus + ", oldStatus: " + oldStatus + ", mUserLiveStateCallback: " + mUserLiveStateCallback);
        if (newStatus != oldStatus) {

            if (mUserLiveStateCallback != null) {

                mUserLiveStateCallback.onLiveStatusChange(mUser, newStatus, resultCode);
            }
        }
    }

    void onFirstFrameUpdate(boolean first) {

        updateFirstFrame(first);
    }

    /**
     * Events 1 and 3 give status 1, events 2 and 4 give status 2, and events 5 and 6 give status 0
     * with an error result code. Any other event returns without touching state.
     */
    void onLiveEvent(int liveEvent) {

        int liveStatus = 0;
        ResultCode resultCode = ResultCode.RESULT_CODE_SUCCESS;

        switch (liveEvent) {

            case 1:
            case 3:
                liveStatus = 1;
                break;

            case 2:
            case 4:
                liveStatus = 2;
                break;

            case 5:
            case 6:
                liveStatus = 0;
                resultCode = ZegoRoomManagerErrorHelper.createResultCodeByLiveEventTempBrokenReason();
                break;

            default:
                return;
        }

        updateLiveState(liveStatus, resultCode);
    }

    /**
     * Code 0 sets stream status 2 with success. Any other code keeps status 0, takes its result
     * code from the subclass, clears the first-frame flag and schedules a retry before publishing
     * the status.
     */
    void onStreamStateUpdate(int stateCode) {

        ZLog.d(TAG, "onStreamStateUpdate stateCode: " + stateCode);
        int streamStatus = 0;
        ResultCode resultCode;

        if (stateCode == 0) {

            // success
            streamStatus = 2;
            resultCode = ResultCode.RESULT_CODE_SUCCESS;
        } else {

            // failure
            resultCode = errorWithStateCode(stateCode);

            updateFirstFrame(false);
            retry();
        }

        updateStreamState(streamStatus, resultCode);
    }

    public void setLiveStart(boolean isLiveStart) {

        ZLog.d(TAG, "setLiveStart isLiveStart: " + isLiveStart);
        // 状态相同时直接返回
        if (this.isLiveStart == isLiveStart) {
            return;
        }
        this.isLiveStart = isLiveStart;
        if (isLiveStart) {
            startLive();
        } else {
            stopLive();
        }
    }

    void setRetryTimeInterval(long retryTimeInterval) {

        ZLog.d(TAG, "setRetryTimeInterval retryTimeInterval: " + retryTimeInterval);
        mRetryTimeInterval = retryTimeInterval;
    }

    void setUserLiveStateCallback(ZegoUserLiveStateCallback userLiveStateCallback) {

        ZLog.d(TAG, "setUserLiveStateCallback callback: " + userLiveStateCallback);
        this.mUserLiveStateCallback = userLiveStateCallback;
    }

    /**
     * After marking the session live, replays the stored volume and view through the overridable
     * update methods so a subclass can reapply them on every start.
     */
    public void startLive() {

        ZLog.d(TAG, "startLive");
        updateLiveState(1, ResultCode.RESULT_CODE_SUCCESS);

        updateVolume(mUserLiveInfo.mVolume);
        updateLiveVideoView(mUserLiveInfo.mVideoView, mUserLiveInfo.mViewMode);
    }

    public void stopLive() {

        ZLog.d(TAG, "stopLive");
        updateLiveState(0, ResultCode.RESULT_CODE_SUCCESS);
        ZegoRoomLiveManagerUIHandler.getInstance().removeMessages(16, this);
    }

    @Override
    public String toString() {
        return "ZegoUserLiveHandler{" +
                "mLiveRoom=" + mLiveRoom +
                ", mUser=" + mUser +
                ", isLiveStart=" + isLiveStart +
                ", mRetryTimeInterval=" + mRetryTimeInterval +
                '}';
    }

    public void updateLiveVideoView(View videoView, int viewMode) {

        ZLog.d(TAG, "updateLiveVideoView videoView: " + videoView + ", viewMode: " + viewMode);
        mUserLiveInfo.mVideoView = videoView;
        mUserLiveInfo.mViewMode = viewMode;
    }

    void updateVolume(int volume) {

        ZLog.d(TAG, "updateVolume volume: " + volume);
        mUserLiveInfo.mVolume = volume;
    }
}
