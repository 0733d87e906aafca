package cn.brivarix.live.itype;

/**
 * 直播状态
 *
 */

public interface ILiveStatus {
    /**
     * 直播中
     */
    int LIVING = 0;
    /**
     * 暂停
     */
    int PAUSE = 1;
    /**
     * 结束
     */
    int STOP = 2;
}
