/*
 * A GLSurfaceView that ignores window visibility changes until a renderer is attached, then
 * replays a VISIBLE change once setRenderer has run.
 */
package cn.brivarix.live.module.shortvideo.module.record.widgets;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class LiveSurfaceView extends GLSurfaceView {
    private Renderer mRenderer;

    public LiveSurfaceView(Context context) {
        this(context, null);
    }

    public LiveSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Without a renderer the base GLSurfaceView has nothing to resume or pause, so the change
        // is dropped.
        if (mRenderer == null) {
            return;
        }
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    public void setRenderer(Renderer renderer) {
        super.setRenderer(renderer);
        this.mRenderer = renderer;
        // The renderer is stored first, so this replayed call gets past the null guard above.
        onWindowVisibilityChanged(GLSurfaceView.VISIBLE);
    }
}
