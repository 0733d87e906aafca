package cn.brivarix.live.bean.resp;

import cn.brivarix.live.bean.RedPacketInfo;

/**
 * 红包查询和抢红包的返回
 */
public class CheckRedPacketResp {
    /**
     * 1 可抢；2 已抢到 grab 个；0、3 没有抢到；负数为出错
     */
    public int status;
    public String msg;
    public int grab;//抢到的爱钻数
    public int balance;//抢到后的余额
    public RedPacketInfo redpack_info;
    /**
     * 本地标记：刚收到、尚未向服务器查询的红包
     */
    public boolean isNew;
}
