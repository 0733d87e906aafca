/*
 * Contract between the red packet tab screen and its presenter: the presenter loads the
 * configuration or sends a packet, and the view receives the load result.
 */
package cn.brivarix.live.module.redpacket;

import cn.brivarix.live.module.base.IBaseView;
import cn.brivarix.live.module.redpacket.bean.RedPacketConfig;
import cn.brivarix.live.module.redpacket.bean.RedPacketParams;

public interface RedPacketContract {
    interface IView extends IBaseView {
        void onLoadRedPacketSuccess(RedPacketConfig redPacketConfig);
        void onLoadRedPacketFailed();
    }

    interface IPresenter {
        void loadRedPacketConfig();
        void sendRedPacket(RedPacketParams params);
    }
}
