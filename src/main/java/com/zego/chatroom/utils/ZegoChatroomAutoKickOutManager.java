/*
 * Schedules delayed kick-outs for seat occupants who are missing from the live user set, so seats
 * held by users who are gone end up being freed. A seat update or a user join triggers a full
 * rescan that cancels stale tasks and schedules new ones, while a user leave reschedules that
 * user's seat with a shorter delay. Each pending task is stored in mTaskInfoList and is also the
 * obj of a delayed main-thread message; when the message fires, the callback receives the seat
 * index and user. The join, leave and seat update entry points do nothing while disabled.
 */
package com.zego.chatroom.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zego.chatroom.entity.ZegoChatroomSeat;
import com.zego.chatroom.entity.ZegoChatroomUser;
import com.zego.chatroom.manager.entity.ZegoUser;
import com.zego.chatroom.manager.log.ZLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

public final class ZegoChatroomAutoKickOutManager {

    /**
     * A fixed shared user whose ID and name are both set in the static block below.
     */
    public static ZegoChatroomUser sOperatorUser;

    private static final String TAG = ZegoChatroomAutoKickOutManager.class.getSimpleName();

    private static final int MSG_AUTO_KICK_OUT = 16;

    /**
     * Base delays are in seconds; startAutoKickOutDelayTask multiplies the total delay by 1000
     * before sending the message.
     */
    private static final long DELAY_BASE_TIME_FOR_LONGER = 100;
    private static final long DELAY_BASE_TIME_FOR_SHORTER = 5;

    static {
        sOperatorUser = new ZegoChatroomUser();
        sOperatorUser.userID = "ZEGO";
        sOperatorUser.userName = "ZEGO";
    }

    /**
     * Volatile, so a flag change made on one thread is seen by the entry points on another.
     */
    private volatile boolean isEnable;
    private List<ZegoChatroomSeat> mCurrentSeats;
    /**
     * Lookups in this set rely on ZegoChatroomUser's equals and hashCode, so a new object for the
     * same user still matches.
     */
    private Set<ZegoChatroomUser> mCurrentLiveUserSet;
    /**
     * Each entry is the same instance that was placed in a queued message's obj, which lets
     * removeMessages find that message later.
     */
    private List<AutoKickOutTaskInfo> mTaskInfoList;

    private ZegoChatroomUser mLocalUser;

    private OnAutoKickOutCallback mOnAutoKickOutCallback;

    private Handler mUiHandler;
    private Random mRandomForDelayTime;

    public ZegoChatroomAutoKickOutManager(ZegoChatroomUser localUser) {
        mLocalUser = localUser;
        mCurrentLiveUserSet = new HashSet<>();
        mTaskInfoList = new ArrayList<>();
        mRandomForDelayTime = new Random();
        // The handler uses the main looper, so every kick-out callback runs on the main thread.
        mUiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_AUTO_KICK_OUT) {
                    AutoKickOutTaskInfo taskInfo = (AutoKickOutTaskInfo) msg.obj;
                    ZLog.d(TAG, "onAutoKickOut autoKickOutTaskInfo: " + taskInfo
                            + ", mOnAutoKickOutCallback: " + mOnAutoKickOutCallback);
                    if (mOnAutoKickOutCallback != null) {
                        mOnAutoKickOutCallback.onAutoKickOut(taskInfo.mSeatIndex, taskInfo.mUser);
                    }
                    // List removal uses AutoKickOutTaskInfo.equals, so it drops the entry with the
                    // same seat index and user.
                    mTaskInfoList.remove(taskInfo);
                }
            }
        };
    }

    public void liveUserJoin(ZegoUser joinUser) {
        if (!isEnable) {
            return;
        }
        ZLog.d(TAG, "liveUserJoin joinUser: " + joinUser);
        mCurrentLiveUserSet.add(ZegoChatroomUser.initWithZegoUser(joinUser));
        analyzeSeats();
    }

    public void liveUserLeave(ZegoUser leaveUser) {
        if (!isEnable) {
            return;
        }
        ZLog.d(TAG, "liveUserLeave leaveUser: " + leaveUser);
        ZegoChatroomUser chatroomUser = ZegoChatroomUser.initWithZegoUser(leaveUser);
        mCurrentLiveUserSet.remove(chatroomUser);
        analyzeSeatsWithLeaveUser(chatroomUser);
    }

    public void seatsUpdate(List<ZegoChatroomSeat> currentSeats) {
        if (!isEnable) {
            return;
        }
        ZLog.d(TAG, "seatsUpdate");
        // Stores the caller's list rather than a copy; reset later clears this same list.
        mCurrentSeats = currentSeats;
        analyzeSeats();
    }

    public void reset() {
        ZLog.d(TAG, "reset");
        mCurrentLiveUserSet.clear();
        mTaskInfoList.clear();
        if (mCurrentSeats != null) {
            mCurrentSeats.clear();
        }
        // A null token removes every queued kick-out message at once.
        mUiHandler.removeCallbacksAndMessages(null);
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public void setOnAutoKickOutCallback(OnAutoKickOutCallback onAutoKickOutCallback) {
        mOnAutoKickOutCallback = onAutoKickOutCallback;
    }

    private void analyzeSeats() {
        if (mCurrentSeats == null || mCurrentSeats.isEmpty()) {
            return;
        }
        // Stale tasks are pruned first, so the findTaskInfo check below cannot treat a cancelled
        // task as still pending.
        findAndRemoveInValidTask();
        for (int i = 0; i < mCurrentSeats.size(); i++) {
            ZegoChatroomSeat seat = mCurrentSeats.get(i);
            // A seat is skipped if it is empty, if its occupant is still live, or if a task
            // already exists for that seat and user.
            if (seat.mZegoUser == null || mCurrentLiveUserSet.contains(seat.mZegoUser)
                    || findTaskInfo(i, seat.mZegoUser) != null) {
                continue;
            }
            AutoKickOutTaskInfo autoKickOutTaskInfo = new AutoKickOutTaskInfo();
            autoKickOutTaskInfo.mSeatIndex = i;
            autoKickOutTaskInfo.mUser = seat.mZegoUser;
            autoKickOutTaskInfo.mDelayBaseTime = DELAY_BASE_TIME_FOR_LONGER;
            startAutoKickOutDelayTask(autoKickOutTaskInfo);
        }
    }

    private void analyzeSeatsWithLeaveUser(ZegoChatroomUser leaveUser) {
        if (mCurrentSeats == null || mCurrentSeats.isEmpty()) {
            return;
        }
        int seatIndex = getSeatIndexByUser(leaveUser);
        if (seatIndex == -1) {
            return;
        }
        // If the leaving user already has a task, its queued message is removed and the same
        // object is rescheduled with the shorter base, so the kick-out moves earlier.
        AutoKickOutTaskInfo taskInfo = findTaskInfo(seatIndex, leaveUser);
        if (taskInfo == null) {
            taskInfo = new AutoKickOutTaskInfo();
            taskInfo.mSeatIndex = seatIndex;
            taskInfo.mUser = leaveUser;
        } else {
            ZLog.d(TAG, "analyzeSeatsWithLeaveUser removeTaskInfo: " + taskInfo);
            mUiHandler.removeMessages(MSG_AUTO_KICK_OUT, taskInfo);
            mTaskInfoList.remove(taskInfo);
        }
        taskInfo.mDelayBaseTime = DELAY_BASE_TIME_FOR_SHORTER;
        startAutoKickOutDelayTask(taskInfo);
    }

    private void findAndRemoveInValidTask() {
        for (Iterator<AutoKickOutTaskInfo> taskInfoIterator = mTaskInfoList.iterator(); taskInfoIterator.hasNext(); ) {
            AutoKickOutTaskInfo taskInfo = taskInfoIterator.next();
            // A seat index past the end of mCurrentSeats counts as an empty seat.
            ZegoChatroomUser newInSeatUser = taskInfo.mSeatIndex < mCurrentSeats.size()
                    ? mCurrentSeats.get(taskInfo.mSeatIndex).mZegoUser : null;
            ZegoChatroomUser outDelayUser = taskInfo.mUser;
            // A task is cancelled if its user came back or if someone else now occupies the seat.
            if (mCurrentLiveUserSet.contains(outDelayUser) || !outDelayUser.equals(newInSeatUser)) {
                ZLog.d(TAG, "findAndRemoveInValidTask removeTaskInfo: " + taskInfo);
                mUiHandler.removeMessages(MSG_AUTO_KICK_OUT, taskInfo);
                taskInfoIterator.remove();
            }
        }
    }

    @Nullable
    private AutoKickOutTaskInfo findTaskInfo(int seatIndex, ZegoChatroomUser user) {
        for (AutoKickOutTaskInfo taskInfo : mTaskInfoList) {
            if (taskInfo.mSeatIndex == seatIndex && user.equals(taskInfo.mUser)) {
                return taskInfo;
            }
        }
        return null;
    }

    private int getSeatIndexByUser(ZegoChatroomUser user) {
        if (mCurrentSeats != null && !mCurrentSeats.isEmpty() && user != null) {
            for (int i = 0; i < mCurrentSeats.size(); i++) {
                if (user.equals(mCurrentSeats.get(i).mZegoUser)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Reports whether the local user occupies any seat; this choice picks the shorter delay range.
     */
    private boolean isOnMic() {
        return getSeatIndexByUser(mLocalUser) != -1;
    }

    private void startAutoKickOutDelayTask(AutoKickOutTaskInfo taskInfo) {
        mTaskInfoList.add(taskInfo);
        // Example: with a base of 100 while the local user is off mic, the delay is 1 to 3 times
        // 10, plus 0 to 9, plus 100, which gives 110 to 139 seconds. While on mic it is 100 to 109
        // seconds. With the shorter base of 5 the ranges are 15 to 44 and 5 to 14 seconds.
        long delayTime = 1000 * genAutoKickOutTaskDelayTime(isOnMic(), taskInfo.mDelayBaseTime);
        Message message = Message.obtain();
        message.what = MSG_AUTO_KICK_OUT;
        message.obj = taskInfo;
        ZLog.d(TAG, "startAutoKickOutDelayTask taskInfo: " + taskInfo + ", delayTime: " +  delayTime);
        mUiHandler.sendMessageDelayed(message, delayTime);
    }

    private long genAutoKickOutTaskDelayTime(boolean isOnMic, long delayBaseTime) {
        // nextInt(3) returns 0 to 2, so the off-mic term adds 10, 20 or 30; the on-mic term adds
        // nothing.
        return (isOnMic ? 0 : mRandomForDelayTime.nextInt(3) + 1) * 10
                + mRandomForDelayTime.nextInt(10)
                + delayBaseTime;
    }

    /**
     * Equality ignores mDelayBaseTime, so a task rescheduled with a different base still matches
     * its list entry and findTaskInfo lookups.
     */
    private static class AutoKickOutTaskInfo {
        private int mSeatIndex;
        private ZegoChatroomUser mUser;
        private long mDelayBaseTime;

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            AutoKickOutTaskInfo taskInfo = (AutoKickOutTaskInfo) obj;
            return mSeatIndex == taskInfo.mSeatIndex && mUser.equals(taskInfo.mUser);
        }

        @Override
        public int hashCode() {
            // Shifts the seat index into the high bits and XORs it with the user hash, consistent
            // with equals, which compares only those two fields.
            return (mSeatIndex << 28) ^ mUser.hashCode();
        }

        @NonNull
        @Override
        public String toString() {
            return "AutoKickOutTaskInfo{" +
                    "mSeatIndex=" + mSeatIndex +
                    ", mUser=" + mUser +
                    ", mDelayBaseTime=" + mDelayBaseTime +
                    '}';
        }

    }

    /**
     * Called on the main thread before the fired task is removed from the pending list.
     */
    public interface OnAutoKickOutCallback {

        /**
         * 自动踢出
         *
         * @param seatIndex 座位位置
         * @param user      当前位置用户
         */
        void onAutoKickOut(int seatIndex, ZegoChatroomUser user);
    }
}
