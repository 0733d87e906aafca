package cn.brivarix.live.bean.wawaji;

import java.io.Serializable;

/**
 * 娃娃机房间
 */
public class WawajiRoomInfo implements Serializable {
    /**
     * 房间ID
     */
    public long roomId = 100178;

    /**
     * 前置摄像头设备ID
     */
    public String frontid = "64a405db35e746d7963ee55f1d32c1f7";

    /**
     * 机器侧视设备ID
     */
    public String sideid = "fa2a11efc7f6467eba260faef7552459";

}
