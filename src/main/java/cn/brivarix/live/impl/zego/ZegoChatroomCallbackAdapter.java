/*
 * Implements ZegoChatroomCallback with handlers that only log or do nothing, so a subclass
 * overrides only the chat-room events it needs. Seat operations (take, leave, change, pick up,
 * kick out, mute, close), seat list updates, login events and reconnect stops are logged at error
 * level. Per-user quality, live status and sound level are logged at info level.
 * isSeatInvalidForSeats always returns false, and AV engine stops and seat extra-info updates are
 * ignored.
 */
package cn.brivarix.live.impl.zego;

import cn.brivarix.live.util.LogUtils;

import com.zego.chatroom.callback.ZegoChatroomCallback;
import com.zego.chatroom.constants.ZegoChatroomLoginEvent;
import com.zego.chatroom.entity.ZegoChatroomSeat;
import com.zego.chatroom.entity.ZegoChatroomUser;
import com.zego.chatroom.manager.entity.ResultCode;
import com.zego.chatroom.manager.room.ZegoUserLiveQuality;

import java.util.List;

public class ZegoChatroomCallbackAdapter implements ZegoChatroomCallback {

    private static final String TAG = "ZegoChatroomCallbackAdapter";


    @Override
    public boolean isSeatInvalidForSeats(ZegoChatroomSeat zegoChatroomSeat, int i, List<ZegoChatroomSeat> list) {
        // Returning false reports every seat as valid, whatever seat, index or list is passed in.
        return false;
    }

    @Override
    public void onAVEngineStop() {
    }


    @Override
    public void onAutoReconnectStop(int errorCode) {
        // Only logs the code; this adapter does not retry after automatic reconnection ends.
        LogUtils.e(TAG, "语聊房登录重连终止回调: " + errorCode);
    }


    @Override
    public void onLiveExtraInfoUpdate(ZegoChatroomUser zegoChatroomUser, String str) {
        LogUtils.e(TAG, "上麦者直播额外信息更新回调 user: " + zegoChatroomUser + " extraInfo: " + str);
    }


    @Override
    public void onLiveQualityUpdate(ZegoChatroomUser zegoChatroomUser, ZegoUserLiveQuality zegoUserLiveQuality) {
        // The user and quality objects are joined into the message, so their toString output is
        // what appears in the log.
        LogUtils.i(TAG, "上麦者直播质量回调 user: " + zegoChatroomUser + " quality: " + zegoUserLiveQuality);
    }


    @Override
    public void onLiveStatusUpdate(ZegoChatroomUser zegoChatroomUser, int status) {
        LogUtils.i(TAG, "上麦者直播连接状态更新回调 user: " + zegoChatroomUser + " liveStatus: " + status);
    }


    @Override
    public void onLoginEventOccur(int loginEventType, int errorCode, ResultCode resultCode) {
        // The numeric event type is converted to its readable name through ZegoChatroomLoginEvent
        // before logging.
        LogUtils.e(TAG, "语聊房登录状态、事件回调: " + ZegoChatroomLoginEvent.getLoginEventString(loginEventType) + " " + "status: "
            + errorCode + " errorCode: " + resultCode);
    }

    @Override
    public void onSeatClose(ZegoChatroomUser user, boolean isClose, int seatIndex) {
        LogUtils.e(TAG, "语聊房麦位操作回调--封麦、解封 fromUser: " + user + " isMute: " + isClose + " index: " + seatIndex);
    }

    @Override
    public void onSeatExtraInfoUpdate(ZegoChatroomUser zegoChatroomUser, String str, int i) {
    }


    @Override
    public void onSeatMute(ZegoChatroomUser user, boolean isMute, int seatIndex) {
        LogUtils.e(TAG, "语聊房麦位操作回调 -- 禁麦、解禁 fromUser: " + user + " isMute: " + isMute + " index: " + seatIndex);
    }


    @Override
    public void onSeatsUpdate(List<ZegoChatroomSeat> list) {
        // Logs only that a full update arrived; the seat list itself is not read or logged.
        LogUtils.e(TAG, "麦位更新回调(全量更新)");
    }


    @Override
    public void onSoundLevelUpdate(ZegoChatroomUser user, float level) {
        LogUtils.i(TAG, "上麦者音量更新回调 user: " + user + " soundLevel: " + level);
    }


    @Override
    public void onUserChangeSeat(ZegoChatroomUser user, int oldIndex, int newIndex) {
        LogUtils.e(TAG, "麦位操作回调 -- 换麦 user: " + user + " fromIndex: " + oldIndex + " toIndex: " + newIndex);
    }

    @Override
    public void onUserKickOut(ZegoChatroomUser fromUser, ZegoChatroomUser toUser, int seatIndex) {
        LogUtils.e(TAG, "语聊房麦位操作回调 -- 抱人下麦 fromUser: " + fromUser + " toUser: " + toUser + " fromIndex: " + seatIndex);
    }


    @Override
    public void onUserLeaveSeat(ZegoChatroomUser user, int seatIndex) {
        LogUtils.e(TAG, "麦位操作回调 -- 下麦 user: " + user + " fromIndex: " + seatIndex);
    }


    @Override
    public void onUserPickUp(ZegoChatroomUser fromUser, ZegoChatroomUser toUser, int seatIndex) {
        LogUtils.e(TAG, "语聊房麦位操作回调 -- 抱人上麦 fromUser: " + fromUser + " toUser: " + toUser + " index: " + seatIndex);

    }


    @Override
    public void onUserTakeSeat(ZegoChatroomUser user, int seatIndex) {
        LogUtils.e(TAG, "麦位操作回调 --上麦 user: " + user + " index: " + seatIndex);
    }

}
