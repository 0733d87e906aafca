/*
 * Declares an empty final class with no fields or methods.
 */
package cn.brivarix.live.ui.dialog;

public final class UnusedDialogTagJ {
}
