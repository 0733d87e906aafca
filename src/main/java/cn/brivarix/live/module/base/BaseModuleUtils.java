/*
 * Final class with no members.
 */
package cn.brivarix.live.module.base;

public final class BaseModuleUtils {

}
