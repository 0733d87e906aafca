/*
 * Declares a final class that has no members of its own.
 */
package cn.brivarix.live.activity;

public final class IdHolder {
}
