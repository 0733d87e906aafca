package cn.brivarix.live.bean.resp;

import cn.brivarix.live.module.live.push.pushtogether.message.StreamMixConfig;

/**
 * 进入直播间拉取连麦信息接口
 */
public class JoinRoomLineInfoResp {
    public int type;//		0：连麦 1:一起玩 2:pk 3:心动时刻
    public long uid;//		用户uid
    public long rid;//		房间ID
    public String nick;//		用户昵称
    public String head;//		用户头像
    public long tuid;//		主播uid
    public long trid;//		主播房间id
    public String tnick;
    public String thead;
    public String otherStreamId;//		推流ID
    public int useDoubleStream;//			1启用
    public StreamMixConfig config;// 直播间连麦配置参数
    /**
     * Only 1 counts as followed; followed() returns false for 0 and any other value.
     */
    public int followed;//			1关注 可以使用
    public boolean followed() {
        return followed == 1;
    }

    /**是否启用双流，默认为false，启用双流采用orgi参数启用原始流，无orgi参数启用融合流**/
    public boolean isUseDoubleStream() {
        return useDoubleStream == 1;
    }

    /**
     * False when config is null; otherwise StreamMixConfig's own check decides.
     */
    public boolean configLegal() {
        return config != null && config.configLegal();
    }
}
