/*
 * Declares an empty final class with no fields, methods or behaviour.
 */
package cn.brivarix.live.manager;

public final class ManagerToken {}
