package cn.brivarix.live.bean.itype;

/**
 * @Description 直播间的类型
 */


public interface IRoomType {
    /**
     * 直播间
     */
    int LIVE_ROOM = 0;

    /**
     * KTV 语音房间
     */
    int KTV_ROOM = 1;

    /**
     * 派对房
     */
    int PARTY_ROOM = 2;

    /**
     * OBO 专属语音聊天房
     */
    int OBO_ROOM = 3;

    /**
     * 闲聊  （显示开启房间）
     */
    int CHAT = 4;
}
