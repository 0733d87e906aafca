/*
 * Plain FrameLayout subclass with the three standard constructors, so it can be inflated from XML
 * or built in code; it adds no behaviour of its own.
 */
package cn.brivarix.live.module.shortvideo.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class VideoRecordButton extends FrameLayout {

    public VideoRecordButton(@NonNull Context context) {
        super(context);
    }

    public VideoRecordButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoRecordButton(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
