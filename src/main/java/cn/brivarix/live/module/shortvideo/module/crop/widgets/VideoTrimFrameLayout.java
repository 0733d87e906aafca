package cn.brivarix.live.module.shortvideo.module.crop.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame of the crop screen that holds the video being trimmed.
 */
public class VideoTrimFrameLayout extends FrameLayout {

    public VideoTrimFrameLayout(Context context) {
        super(context);
    }

    public VideoTrimFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoTrimFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
