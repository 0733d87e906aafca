package cn.brivarix.live.itype;

/**
 * 来源类型
 */

public interface IFromType {
    /**
     * 直播间
     */
    int TYPE_LIVE = 1;
    /**
     * 掌上派对
     */
    int TYPE_PARTY = 2;
    /**
     * 首页
     */
    int TYPE_HOME = 3;
    /**
     * 动态
     */
    int TYPE_DONGTI = 4;
    /**
     * 视频
     */
    int TYPE_VIDEO = 5;

	/**
	 * 其他链接
	 */
	int TYPE_URL = 6;

    /**
     * 消息系统小助手等
     */
    int TYPE_MSG_ROOM = 7;

    /**
     * 图片
     */
    int TYPE_IMAGE = 101;
}
