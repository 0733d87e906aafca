/*
 * Integer message categories in hex: system zero, user one, gift two, fan club three.
 */
package cn.brivarix.live.itype;

public interface IMsgType {
    //系统消息
    public final static int SYSTEM = 0x0;

    /**
     * 用户消息
     */
    public final static int COMMON = 0x1;

    /**
     * 礼物消息
     */
    public final static int GIFT = 0x2;

    /**
     * 粉丝团
     */
    public final static int OPEN_FANS = 0x3;

}
