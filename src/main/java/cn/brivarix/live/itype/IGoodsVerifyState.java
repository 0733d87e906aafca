package cn.brivarix.live.itype;

/**
 * 商品审核状态
 */

public interface IGoodsVerifyState {
	/**待审核*/
	public static final int STATE_PENDING = 0;
	/**审核通过*/
	public static final int STATE_SUCCEED = 1;
	/**审核未通过*/
	public static final int STATE_FAIL = 2;

}
