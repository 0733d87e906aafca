/*
 * Issues the red packet requests through HttpApi.doPost: one loads the configuration, the other
 * sends a packet and returns a balance response. The isKtv flag, fixed at construction, decides
 * whether the room type is forced before sending.
 */
package cn.brivarix.live.module.redpacket.data;

import cn.brivarix.live.bean.resp.BalanceResp;
import cn.brivarix.live.module.redpacket.bean.RedPacketConfig;
import cn.brivarix.live.module.redpacket.bean.RedPacketParams;

import io.reactivex.Observable;

import app.network.HttpApi;

public class RedPacketDataRepository implements RedPacketDataSource {

    private boolean isKtv;

    public RedPacketDataRepository(boolean isKtv) {
        this.isKtv = isKtv;
    }

    @Override
    public Observable<RedPacketConfig> loadRedPacketConfig() {
        return HttpApi.doPost("get_live_redpack_conf", RedPacketConfig.class);
    }

    @Override
    public Observable<BalanceResp> sendRedPacket(RedPacketParams  params) {
        if (isKtv) {
            // This mutates the caller's params object, so room type is still 1 on it after the
            // call returns.
            params.setRoomType(1);
        }
        return HttpApi.doPost("send_live_redpack", params, BalanceResp.class);
    }
}
