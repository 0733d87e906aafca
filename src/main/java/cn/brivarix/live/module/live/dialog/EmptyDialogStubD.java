/*
 * Declares an empty final class that has no members and no behavior.
 */
package cn.brivarix.live.module.live.dialog;

public final class EmptyDialogStubD {
}
