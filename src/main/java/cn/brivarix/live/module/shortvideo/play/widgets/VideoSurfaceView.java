/*
 * A SurfaceView subclass that only forwards the three standard constructors and adds no behaviour
 * of its own, so layouts can name it as its own view type.
 */
package cn.brivarix.live.module.shortvideo.play.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class VideoSurfaceView extends SurfaceView {

    public VideoSurfaceView(Context context) {
        super(context);
    }

    public VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
