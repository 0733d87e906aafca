package cn.brivarix.live.bean;

import java.util.List;

/**
 * Integer flags here hold the 0 or 1 values their comments describe, rather than booleans.
 * is_stealth is the only boolean flag.
 */
public class JoinRoomBaseBean{


	public int 	auth;//0 未认证
	public String group_level;
	public String group_name;
	public List<User> audience_list;
	public int level;
	public int mystery_gift; //1 神秘礼物 0 非神秘礼物
	public boolean is_stealth;//是否开启隐身
	public List<SystemNoticeItem> notices;
	public RedpacketLuckyStatus timer_redpack_status;
	public int hasfollow;//是否关注了当前主播 0：未关注 1:关注了
	public int jointype;//0  普通用户进入直播间 1是管理员进入直播间
	public int role;//普通用户 1管理员  2贵族管理员 3超级管理员 4 贵族用户 5 家族长
	public String noble_bg_icon;
	public String join_tagurl;
	public String noble_name;
	public String tagurl;

	public int silence;//1 禁言 0 放开禁言
	public String medal_icon;//勋章icon
	public String rank_url;
	public RedpacketShareStatus share_redpack_status;//分享领红包活动
	public int style; //0 默认直播间
	public long prettyUid;
	public int nid;
}
