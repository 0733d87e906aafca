/*
 * Loads red packet configuration and sends a red packet, each as an RxJava Observable that the
 * caller subscribes to.
 */
package cn.brivarix.live.module.redpacket.data;

import cn.brivarix.live.bean.resp.BalanceResp;
import cn.brivarix.live.module.redpacket.bean.RedPacketConfig;
import cn.brivarix.live.module.redpacket.bean.RedPacketParams;

import io.reactivex.Observable;

public interface RedPacketDataSource {

    Observable<RedPacketConfig> loadRedPacketConfig();

    Observable<BalanceResp> sendRedPacket(RedPacketParams params);

}
