/*
 * Data for a user's room-entry effect, built from a User by one of two factories. Both factories
 * copy the id, head, nickname, level and nobility fields, and they differ only in top: 1 from
 * getTopJoinRoom and 0 from getVipJoinRoom.
 */
package cn.brivarix.live.bean;

public class JoinRoomEffectBean {
	private static final int TOP_LEVEL = 1;//超级神秘人
	private static final int VIP_LEVEL = 0;//vip与top对立

	public long uid; //用户ID
	public String nickname; // 用户昵称
	public int level; // 用户等级
	public String head; // 用户头像
	public int top;//0非超级神秘人(普通vip用户不显示)，1超级神秘人

	public int nid;
	public String noble_bg_icon;
	public String noble_name;

	/**
	 * user must be non-null, because its fields are read directly.
	 */
	public static JoinRoomEffectBean getTopJoinRoom(User user) {
		JoinRoomEffectBean bean = new JoinRoomEffectBean();
		bean.uid = user.uid;
		bean.head = user.head;
		bean.nickname = user.nickname;
		bean.level = user.level;
		bean.top = TOP_LEVEL;
		bean.nid = user.nid;
		bean.noble_bg_icon = user.noble_bg_icon;
		bean.noble_name = user.noble_name;
		return bean;
	}

	public static JoinRoomEffectBean getVipJoinRoom(User user) {
		JoinRoomEffectBean bean = new JoinRoomEffectBean();
		bean.uid = user.uid;
		bean.head = user.head;
		bean.nickname = user.nickname;
		bean.level = user.level;
		bean.top = VIP_LEVEL;
		bean.nid = user.nid;
		bean.noble_bg_icon = user.noble_bg_icon;
		bean.noble_name = user.noble_name;
		return bean;
	}
}
