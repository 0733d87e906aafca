/*
 * Zero and one codes telling whether selling goods is permitted.
 */
package cn.brivarix.live.itype;

/**
 * 是否有卖货的权限
 */

public interface IHaveSellGoodsPrivilege{
    int NO = 0;
    int YES = 1;
}
