package cn.brivarix.live.bean;

import lib.evvovo.core.plugin.IProguard;

/**
 * get_connect_info 返回的房间连麦信息
 */
public class ConnectInfo implements IProguard {
    /**
     * 房间状态，2 为直播已结束
     */
    public int status;
}
