/*
 * Null-tolerant emptiness checks: a null collection counts as empty, so isNotEmpty(null) is false.
 */
package cn.brivarix.live.util;

import java.util.Collection;

public class ListUtils {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return !isEmpty(list);
    }
}
