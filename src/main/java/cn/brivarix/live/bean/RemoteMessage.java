/*
 * Field-only record for a server-pushed message: sender display data, type and subtype codes, text
 * fields and ids, with no behavior of its own.
 */
package cn.brivarix.live.bean;

/**
 * 服务器推送消息bean
 */
public class RemoteMessage {

	public String vid;
	public long ctime;
	public String headUrl;
	public String cnickName;
	public int type;
	public int subtype;
	public String msg;
	public String text;
	public String tagurl;
	public String firstImageUrl;
	public int authentication; // 实名、专属认证
	public int level;
	public long tuid; // 主播与用户交互的目标主播Uid
	public int likedUid;

	public int pid; // 分享给他人获得金币页面

	public int flag;// 流类型，0：rtmp 1：flv
	public String head_icon;
}
