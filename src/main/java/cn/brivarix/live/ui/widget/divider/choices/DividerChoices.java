/*
 * Declares an empty, non-extendable class with no members.
 */
package cn.brivarix.live.ui.widget.divider.choices;

public final class DividerChoices {
}
