package cn.brivarix.live.itype;

/**
 * 直播间类型
 *
 */

public interface ILiveType {
    /**
     * 0 主播
     */
    int ANCHOR = 0;
    /**
     * 1 观众
     */
    int AUDIENCE = 1;

    /**
     * 10 ktv
     */
    int KTV_MASTER = 10;
    /**
     * 11 mic
     */
    int KTV_GUEST = 11;

    /**
     * 20 商业直播主播
     */
    int COMMERCE_ANCHOR = 20;

    /**
     * 21商业直播观众
     */
    int COMMERCE_AUDIENCE = 21;

    /**
     * 掌上派对主播
     */
    int PARTY_ROOM_MASTER = 30;
    /**
     * 掌上派对观众
     */
    int PARTY_ROOM_AUDIENCE = 31;

}
