/*
 * Shared integer flags for no and yes, zero and one.
 */
package cn.brivarix.live.itype;

/**
 * 是否标志
 *
 */

public interface IBaseType {
	int NO = 0;
	int YES = 1;
}
