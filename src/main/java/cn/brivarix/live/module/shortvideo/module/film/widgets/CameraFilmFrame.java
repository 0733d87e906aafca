/*
 * A FrameLayout that measures itself and its children with the width constraint for both
 * dimensions, which keeps the frame square.
 */
package cn.brivarix.live.module.shortvideo.module.film.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CameraFilmFrame extends FrameLayout {

    public CameraFilmFrame(@NonNull Context context) {
        this(context, null);
    }

    public CameraFilmFrame(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraFilmFrame(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Passing the width spec as the height spec means a frame measured exactly 1080 px wide is
     * also measured 1080 px tall, whatever height the parent offers.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // square frame: height follows width
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
