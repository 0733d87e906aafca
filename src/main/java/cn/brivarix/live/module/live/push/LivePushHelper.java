/*
 * Declares an empty final class with no members.
 */
package cn.brivarix.live.module.live.push;

public final class LivePushHelper {

}
