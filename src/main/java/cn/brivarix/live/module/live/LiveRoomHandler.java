/*
 * Routes delayed room events to one listener on this handler's thread. notifyRefreshRoom()
 * refreshes at once with isLoading false, then schedules a TYPE_REFRESH_ROOM message 15 s later
 * that refreshes with isLoading true. Calling it again pushes that timer back. onDestroy() empties
 * the queue.
 */
package cn.brivarix.live.module.live;

import android.os.Handler;
import android.os.Message;

import cn.brivarix.live.module.base.ILifeCycle;

public class LiveRoomHandler extends Handler implements ILifeCycle
{

    private OnRoomHandleListener mOnRoomHandleListener;

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what) {
            //房间刷新
            case RoomHandleType.TYPE_REFRESH_ROOM: {
                if(mOnRoomHandleListener != null)
                {
                    mOnRoomHandleListener.onHandleRefreshRoom(true);
                }
                break;
            }
            //评论滚动刷新
            case 1002: {
                if(mOnRoomHandleListener != null)
                {
                    mOnRoomHandleListener.onHandleRefreshScroll();
                }
                break;
            }
        }
    }

    public void notifyRefreshRoom()
    {
        if(mOnRoomHandleListener != null)
        {
            mOnRoomHandleListener.onHandleRefreshRoom(false);
        }

        // Removing the pending message first keeps at most one delayed refresh queued, so repeated
        // calls restart the 15-second wait.
        removeMessages(RoomHandleType.TYPE_REFRESH_ROOM);
        sendEmptyMessageDelayed(RoomHandleType.TYPE_REFRESH_ROOM, 15 * 1000);
    }

    public void onDestroy()
    {
        // A null token removes every pending callback and message, so no refresh reaches the
        // listener after destroy.
        removeCallbacksAndMessages(null);
    }

    public void setOnRoomHandleListener(OnRoomHandleListener mOnRoomHandleListener) {
        this.mOnRoomHandleListener = mOnRoomHandleListener;
    }

    public interface RoomHandleType
    {
        int TYPE_REFRESH_ROOM            = 100;            //房间刷新
    }
    public interface OnRoomHandleListener
    {
        void onHandleRefreshRoom(boolean isLoading);
        void onHandleRefreshScroll();
    }
}
