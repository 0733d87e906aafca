package cn.brivarix.live.itype;

/**
 * 分享相关常量
 */

public interface IShareType {

	/** 不分享 */
	int SHARE_NONE = -1;
	/**分享到QQ*/
	int SHARE_QQ = 0;
	/**分享到微信*/
	int SHARE_WX = 1;
	/**分享到微博*/
	int SHARE_WB = 2;
	/**分享到QQ空间*/
	int SHARE_QZONE = 3;
	/**分享到WX朋友圈*/
	int SHARE_FRIENDS = 4;
	/** 复制链接 */
	int SHARE_COPY_LINK = 5;
	/** 飞聊分享,带用户头像 */
	int SHARE_FLY = 6;
	/** 动态分享 */
	int SHARE_DONGTI = 7;
	/** 站内信交友分享页面 */
	int SHARE_IM = 8;
}
