/*
 * Declares an empty final class that has no fields or methods.
 */
package cn.brivarix.live.location.impl;

public final class LocationPlaceholder {
}
