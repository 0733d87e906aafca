/*
 * Declares an empty final class with no members and no behaviour.
 */
package cn.brivarix.live;

public final class EmptyMarkerC {
}
