package cn.brivarix.live.module.base;

/**
 * 角色：OWNER：群组（会长）| ADMIN：管理员 | MEMBER：组员 | MEMBER_TO_BE：待审核组员
 *
 */
public enum  FansGroupRole {
	/**
	 * Ordinals run 0 to 3 in this order; reordering changes them.
	 */
	OWNER, ADMIN, MEMBER, MEMBER_TO_BE
}
