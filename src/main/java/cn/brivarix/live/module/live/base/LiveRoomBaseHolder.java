/*
 * Empty final class with no fields or methods.
 */
package cn.brivarix.live.module.live.base;

public final class LiveRoomBaseHolder {
}
