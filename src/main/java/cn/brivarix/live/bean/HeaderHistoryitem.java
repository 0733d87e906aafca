/*
 * BaseType item carrying totalIncome; getShowType returns the constant 0 for every instance.
 */
package cn.brivarix.live.bean;

public class HeaderHistoryitem extends BaseType {
	public int totalIncome;

	@Override
	public int getShowType() {
		return 0;
	}
}
