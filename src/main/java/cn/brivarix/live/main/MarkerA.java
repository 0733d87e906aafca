/*
 * Empty final class with no fields, methods or declared constructors.
 */
package cn.brivarix.live.main;

public final class MarkerA {}
