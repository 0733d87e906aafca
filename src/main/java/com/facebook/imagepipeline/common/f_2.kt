/*
 * Three priority levels ordered by ordinal, plus a helper that picks the higher of two.
 */
package com.facebook.imagepipeline.common

import kotlin.jvm.JvmStatic

/** Priority levels, lowest first.  */
enum class f_2 {
    LOW,
    MEDIUM,
    HIGH;

    companion object a_2 {
        @JvmStatic
        fun getHigherPriority(priority1: f_2, priority2: f_2): f_2 {
            // On a tie, priority2 is returned.
            return if (priority1.ordinal > priority2.ordinal) priority1 else priority2
        }
    }
}
