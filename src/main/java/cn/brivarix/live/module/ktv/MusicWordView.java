/*
 * A TextView subclass that adds no behaviour: each of its four constructors forwards straight to
 * TextView, so it can be declared in layouts and acts as a plain TextView.
 */
package cn.brivarix.live.module.ktv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

/**
 * Suppresses the lint check that asks custom views to extend AppCompat widgets instead of platform
 * TextView.
 */
@SuppressLint("AppCompatCustomView")
public class MusicWordView extends TextView {
    public MusicWordView(Context context) {
        super(context);
    }

    public MusicWordView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MusicWordView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument TextView constructor exists only from API 21, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MusicWordView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
