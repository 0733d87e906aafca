package cn.brivarix.live.itype;

/**
 * 红包的状态记录
 */

public interface IRedpacketType {

    /** 红包类型 是红包主播 */
    public static final int TYPE_REDPACK_ANCHOR = 0;
    /** 红包类型 是经典红包 */
    public static final int TYPE_REDPACK_LUCK = 1;
    /** 红包类型 是红包转发 */
    public static final int TYPE_REDPACK_SHARE = 2;
    /** 红包类型 是新经典红包 */
    public static final int TYPE_REDPACK_NEW_LUCK = 3;

}
