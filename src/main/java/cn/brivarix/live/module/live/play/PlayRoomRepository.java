/*
 * Sends the join request through NetWorkWarpper and relays the outcome to the callback. A null
 * param fails at once with a local ServerTip and sends no request. Before a successful response is
 * handed on, it is stamped with the requested room id and type 2.
 */
package cn.brivarix.live.module.live.play;

import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.JoinRoomResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.util.network.HttpHandler;

public class PlayRoomRepository implements PlayRoomDataSource {

    @Override
    public void joinRoom(final JoinRoomParam param, Object tag, final JoinRoomCallback callback) {
        if (null == param) {
            callback.onJoinFailed(new ServerTip("join room param is null"));
        } else{
            NetWorkWarpper.joinRoom(param.isOfficialChannel, param.getRid(), param.getLocation(),param.inType,param.inCategory, "JOIN_ROOM", new HttpHandler<JoinRoomResp>() {
                @Override
                public void onSuccess(ServerTip tip, JoinRoomResp joinRoomResp) {
                    // The room id is copied from the param, which PlayPresenter's onDestroy later
                    // relies on when leaving.
                    joinRoomResp.rid = param.getRid();
                    joinRoomResp.type = 2;
                    callback.onJoinSuccess(joinRoomResp);
                }

                @Override
                public void onFailure(ServerTip tip) {
                    callback.onJoinFailed(tip);
                }
            });
        }
    }
}
