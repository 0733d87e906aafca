// Stand-in for NewbieGuide (com.app.hubert.guide, not served): one highlighted area of a guide page,
// a view (measured when drawn) or a fixed rectangle in screen coordinates, with its shape.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

public class HighLight {

    public enum Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }

    private final View view;
    private final RectF screenRect;
    private final Shape shape;
    private final int round;
    private final int padding;
    private final HighlightOptions options;

    HighLight(View view, RectF screenRect, Shape shape, int round, int padding, HighlightOptions options) {
        this.view = view;
        this.screenRect = screenRect;
        this.shape = shape == null ? Shape.RECTANGLE : shape;
        this.round = round;
        this.padding = padding;
        this.options = options;
    }

    public Shape getShape() {
        return shape;
    }

    public int getRound() {
        return round;
    }

    public HighlightOptions getOptions() {
        return options;
    }

    /** The area in the coordinates of {@code host}, padded. */
    public RectF getRectF(View host) {
        int[] hostLocation = new int[2];
        host.getLocationOnScreen(hostLocation);
        RectF rect;
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            rect = new RectF(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        } else {
            rect = new RectF(screenRect);
        }
        rect.offset(-hostLocation[0], -hostLocation[1]);
        rect.inset(-padding, -padding);
        return rect;
    }
}
