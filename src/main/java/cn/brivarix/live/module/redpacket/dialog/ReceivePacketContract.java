/*
 * Pairs the red packet receive dialog's view with its presenter: the presenter grabs a packet or
 * loads its status, and reports back through the view's success, failure or status callbacks.
 */
package cn.brivarix.live.module.redpacket.dialog;

import cn.brivarix.live.bean.resp.CheckRedPacketResp;
import cn.brivarix.live.module.base.IBaseView;
import cn.brivarix.live.module.redpacket.TimerRedPacketResp;

public interface ReceivePacketContract {

    interface IView extends IBaseView {

        void onGrabPacketSuccess(CheckRedPacketResp result);

        void onGrabPacketFailed();

        void onBindPacketConfig(TimerRedPacketResp.TimerRedPacketStatus config);
    }


    interface IPresenter {

        void grabPacket(long uid, String packId, int roomType);

        void loadPacketStatus(long uid, String packId, int roomType);
    }


}
