// Stand-in for NewbieGuide (com.app.hubert.guide, not served): a hint layout placed on one side
// (Gravity LEFT / TOP / RIGHT / BOTTOM) of a highlight, {@code padding} pixels away; onLayoutInflated
// lets the caller reach into it.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.core.Controller;

public class RelativeGuide {

    public final int layout;
    public final int gravity;
    public final int padding;

    public RelativeGuide(int layout, int gravity) {
        this(layout, gravity, 0);
    }

    public RelativeGuide(int layout, int gravity, int padding) {
        this.layout = layout;
        this.gravity = gravity;
        this.padding = padding;
    }

    protected void onLayoutInflated(View view, Controller controller) {
    }

    /** Inflates the hint into {@code parent} and positions it beside {@code highlight}. */
    public final View getGuideLayout(ViewGroup parent, RectF highlight, Controller controller) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        onLayoutInflated(view, controller);
        view.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.AT_MOST));
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (gravity) {
            case Gravity.LEFT:
            case Gravity.START:
                params.leftMargin = (int) (highlight.left - width - padding);
                params.topMargin = (int) highlight.top;
                break;
            case Gravity.TOP:
                params.leftMargin = (int) highlight.left;
                params.topMargin = (int) (highlight.top - height - padding);
                break;
            case Gravity.RIGHT:
            case Gravity.END:
                params.leftMargin = (int) (highlight.right + padding);
                params.topMargin = (int) highlight.top;
                break;
            default:
                params.leftMargin = (int) highlight.left;
                params.topMargin = (int) (highlight.bottom + padding);
                break;
        }
        view.setLayoutParams(params);
        return view;
    }
}
