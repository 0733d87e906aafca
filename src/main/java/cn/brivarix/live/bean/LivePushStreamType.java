/*
 * Integer codes for a push stream's role; they match the 0/1/2 values noted on LiveStream.type.
 */
package cn.brivarix.live.bean;

public interface LivePushStreamType {

    /**
     * 主推流地址
     */
    public static final int TYPE_MAIN = 0;

    /**
     * 副推流地址
     */
    public static final int TYPE_SECOND = 1;

    /**
     * 混流地址
     */
    public static final int TYPE_MIX = 2;

}
