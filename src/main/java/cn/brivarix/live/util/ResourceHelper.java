/*
 * Declares an empty final class with no fields or methods.
 */
package cn.brivarix.live.util;

public final class ResourceHelper {
}
