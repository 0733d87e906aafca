// Stand-in for NewbieGuide (com.app.hubert.guide, not served): this project's fork lets a page draw
// extra background over the dimmed screen (width and height of the overlay).
package com.app.hubert.guide.listener;

import android.graphics.Canvas;

public interface OnGuideBgDrawListener {
    void draw(Canvas canvas, int width, int height);
}
