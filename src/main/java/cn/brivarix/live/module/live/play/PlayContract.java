/*
 * Pairs a play-screen presenter with its view. The presenter takes a room id, joins the room,
 * checks first-recharge info and schedules or cancels a delayed follow prompt. The view gets join
 * start, success or failure, the recharge info, the follow dialog and welcome notices, and answers
 * whether it is the official channel.
 */
package cn.brivarix.live.module.live.play;

import cn.brivarix.live.bean.resp.FirstRechargeResp;
import cn.brivarix.live.bean.resp.JoinRoomResp;
import cn.brivarix.live.bean.resp.LiveWelResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.module.base.IBasePresenter;
import cn.brivarix.live.module.base.IBaseView;

public interface PlayContract {
    interface IPresenter extends IBasePresenter<PlayContract.IView> {
        public void verifyFirstRecharge();

        public void bindRoomId(long rid);

        public void joinRoom(boolean reShow);

        public void showFollowDelay(long ms);

        public void cancelFollowDelay();
    }

    interface IView extends IBaseView {
        public void showFirstRechargeInfo(FirstRechargeResp firstRechargeInfo);

        public void onJoinRoomSuccess(JoinRoomResp joinRoomResp, boolean isReShow);

        public void onJoinRoomFailed(ServerTip serverTip);

        public void onJoinRoomStart();

        public void onShowFollowDialog(long delay);

        public void onNotifyWelcome(LiveWelResp welTip);

        public boolean isOfficialChannel();
    }
}
