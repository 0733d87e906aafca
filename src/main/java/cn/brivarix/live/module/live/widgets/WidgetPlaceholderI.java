/*
 * Declares an empty final class with no fields or methods.
 */
package cn.brivarix.live.module.live.widgets;

public final class WidgetPlaceholderI {
}
