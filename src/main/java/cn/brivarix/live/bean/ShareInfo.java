/*
 * Serializable share payload; contentType defaults to 0 and imUrl to empty, while the other fields
 * start null or zero.
 */
package cn.brivarix.live.bean;

import java.io.Serializable;

public class ShareInfo implements Serializable{
	/**
	 * 显示类型(文字\卡片\图片)，默认文字（0：默认文字；1：图片分享；2：卡片分享;3:公会邀请；4：家族邀请）
	 */
	public int contentType = 0;
	public String title;
	public String summary;
	public String cover;
	public String url;
	public int type;
	public long rid;
	public String imUrl = "";
	public long imId;
	public long imRoomUid;
	public int imType;
	public String gifPath;
}
