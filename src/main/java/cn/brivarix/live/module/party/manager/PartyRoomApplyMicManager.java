/*
 * Asks the server to put the user on seat pos in room rid. On success, the returned apply-mic id
 * is given to the chatroom manager before the caller's callback runs, so the id is already stored
 * when the caller reacts. On failure, the server tip is passed on. The callback may be null.
 */
package cn.brivarix.live.module.party.manager;

import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.chatroom.ZegoChatroomApiManager;
import cn.brivarix.live.module.party.bean.ApplyMicResp;
import cn.brivarix.live.module.party.dialog.userTakeSeat.bean.req.PartyUserSeatRequestReq;
import cn.brivarix.live.util.network.HttpHandler;

/**
 * <pre>
 *     desc   : 上麦管理类
 * </pre>
 */
public class PartyRoomApplyMicManager {
    private static final String TAG = "PartyRoomApplyMicManager";

    public static void applyMic(long rid, int pos, OnApplyMicCallBack callBack) {
        NetWorkWarpper.postApplyMic(PartyUserSeatRequestReq.create(rid, pos), new HttpHandler<ApplyMicResp>() {
            @Override
            public void onSuccess(ServerTip tip, ApplyMicResp resp) {
                // The id is stored only when both the response and its info are present, but the
                // callback still receives the response, which may be null.
                if(null != resp && null != resp.info) {
                    long applyMicId = resp.info.id;
                    ZegoChatroomApiManager.getInstance().onGetApplyMicId(applyMicId);
                }
                if (callBack != null) {
                    callBack.onSuccess(resp);
                }
            }

            @Override
            public void onFailure(ServerTip tip) {
                if (callBack != null) {
                    callBack.onFailed(tip);
                }
            }
        });
    }

    public interface OnApplyMicCallBack {
        void onFailed(ServerTip tip);

        void onSuccess(ApplyMicResp resp);
    }
}
