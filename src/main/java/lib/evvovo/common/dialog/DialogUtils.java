package lib.evvovo.common.dialog;

/**
 * Declares an empty final class with no members.
 */
public final class DialogUtils {
}
