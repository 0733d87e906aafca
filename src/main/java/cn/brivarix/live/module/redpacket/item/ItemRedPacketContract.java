/*
 * Defines the view results and the presenter call for sending a red packet; the presenter reports
 * through the view's failure or success callback.
 */
package cn.brivarix.live.module.redpacket.item;

import cn.brivarix.live.bean.resp.BalanceResp;
import cn.brivarix.live.module.base.IBaseView;
import cn.brivarix.live.module.redpacket.bean.RedPacketParams;

public interface ItemRedPacketContract {

    interface IView extends IBaseView {

        void onSendRedPacketFailed(int errorCode, String errorMsg);

        void onSendRedPacketSuccess(BalanceResp redPacket);
    }

    interface IPresenter {

        void sendRedPacket(RedPacketParams params);
    }
}
