package cn.brivarix.live.bean.resp;

public class LiveRoomsRespExtraInfo {

    /**
     * enable_channel and enable_vip use 1 to turn the feature on.
     */
    public int enable_channel;//是否启用推荐频道 1启用
    public int enable_vip;//是否支持开通包厢 1支持
    public int room_mode;//房间样式配置，1:走马灯，2:轮播房间列表带冲榜
    public int live_mode;//1:视频房，2:语音房
    public int stype;//二楼直播间列表展示6个

}
