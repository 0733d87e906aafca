/*
 * Contract for sending a tagged join-room request and reporting the result through a success or
 * failure callback.
 */
package cn.brivarix.live.module.live.play;

import cn.brivarix.live.bean.resp.JoinRoomResp;
import cn.brivarix.live.bean.resp.ServerTip;

public interface PlayRoomDataSource {
    void joinRoom(JoinRoomParam param, Object tag, JoinRoomCallback callback);
    interface JoinRoomCallback {
        void onJoinSuccess(JoinRoomResp joinRoomResp);

        void onJoinFailed(ServerTip tip);
    }
}
