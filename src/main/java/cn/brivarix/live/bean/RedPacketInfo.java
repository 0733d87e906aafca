package cn.brivarix.live.bean;

import java.util.List;

/**
 * 红包信息：发红包的人、祝福语和领取明细
 */
public class RedPacketInfo {
    public String packid;
    public String head;//发红包人头像
    public String nick;//发红包人昵称
    public int level;
    /**
     * 红包类型：1 单个红包，2 幸运红包，其他为多人红包
     */
    public int type;
    public String message;//祝福语
    public List<RedpacketUserItem> details;//领取明细
}
