/*
 * Declares an empty final class with no fields, methods or state.
 */
package cn.brivarix.live.util.gifttextview;

public final class GiftTextViewHelper {
}
