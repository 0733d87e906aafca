package cn.brivarix.live.module.redpacket.data;

import cn.brivarix.live.bean.resp.BalanceResp;
import cn.brivarix.live.module.redpacket.bean.RedPacketConfig;
import cn.brivarix.live.module.redpacket.bean.RedPacketParams;

import kj.y_2;

/**
 * Source of the red packet config and the send request; RedPacketDataRepository implements it.
 */
public interface RedPacketDataSource {

    y_2<RedPacketConfig> loadRedPacketConfig();

    y_2<BalanceResp> sendRedPacket(RedPacketParams params);

}
