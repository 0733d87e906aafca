package cn.brivarix.live.itype;

/**
*分享的场景，为了进行统计
* */
public interface IShareSence{
		/** 直播间前 */
		int SENSE_BEFORE = 0;
		/** 直播间正播 */
		int SENSE_LIVING = 1;
		/** 直播间较后 */
		int SENSE_AFTER = 2;
		/** 个人资料页 */
		int SENSE_USERPAGE = 3;
		/** 动态详情页 */
		int SENSE_DYNAMIC_DETAIL = 4;
		/**掌上派对直播场景*/
		int SENSE_PARTY_LIVING = 5;
	}
