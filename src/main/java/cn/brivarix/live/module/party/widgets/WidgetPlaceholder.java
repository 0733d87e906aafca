/*
 * Empty final class with no members, so nothing in it runs.
 */
package cn.brivarix.live.module.party.widgets;

public final class WidgetPlaceholder {
}
