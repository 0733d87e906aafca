// Stand-in for Android-PickerView 2.x (com.bigkoo.pickerview, not served): the project only declares
// a field of this type, so the stand-in holds just its kind (which wheels it would show).
package com.bigkoo.pickerview;

import android.content.Context;

public class TimePickerView {

    public enum Type {
        ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH
    }

    private final Context context;
    private final Type type;

    public TimePickerView(Context context, Type type) {
        this.context = context;
        this.type = type;
    }
}
