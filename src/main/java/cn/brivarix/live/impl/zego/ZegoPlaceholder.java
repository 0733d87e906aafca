/*
 * Declares an empty final class with no members.
 */
package cn.brivarix.live.impl.zego;

public final class ZegoPlaceholder {
}
