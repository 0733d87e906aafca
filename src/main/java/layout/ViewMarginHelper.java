/*
 * Edits a view's size and margins in place through its existing layout params. The constructor
 * requires those params to be margin-capable and, inside a LinearLayout, forces start gravity.
 * Each setter writes one field and reapplies the same params object so the view lays out again.
 */
package layout;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Helper class for setting View margins.
 *
 */
public class ViewMarginHelper {
    private View view;
    private ViewGroup.MarginLayoutParams layoutParams;

    public ViewMarginHelper(View view) {
        this.view = view;
        // The cast throws ClassCastException for a view whose parent supplies plain LayoutParams,
        // so use this only with margin-capable parents.
        layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams)layoutParams).gravity = Gravity.START;
        }
    }

    public int getHeight() {
        return layoutParams.height;
    }

    public int getMarginBottom() {
        return layoutParams.bottomMargin;
    }

    public int getMarginLeft() {
        return layoutParams.leftMargin;
    }

    public int getMarginRight() {
        return layoutParams.rightMargin;
    }

    public int getMarginTop() {
        return layoutParams.topMargin;
    }

    /**
     * Returns MATCH_PARENT (-1) or WRAP_CONTENT (-2) rather than pixels when the params hold those
     * constants.
     */
    public int getWidth() {
        return layoutParams.width;
    }

    /**
     * Rounds to the nearest pixel, so 12.5 becomes 13 and 12.4 becomes 12.
     */
    public void setHeight(float numberOfPixels) {
        layoutParams.height = Math.round(numberOfPixels);
        view.setLayoutParams(layoutParams);
    }

    public void setMarginBottom(int numberOfPixels) {
        layoutParams.bottomMargin = numberOfPixels;
        view.setLayoutParams(layoutParams);
    }

    public void setMarginLeft(int numberOfPixels) {
        layoutParams.leftMargin = numberOfPixels;
        view.setLayoutParams(layoutParams);
    }

    public void setMarginRight(int numberOfPixels) {
        layoutParams.rightMargin = numberOfPixels;
        view.setLayoutParams(layoutParams);
    }

    public void setMarginTop(int numberOfPixels) {
        layoutParams.topMargin = numberOfPixels;
        view.setLayoutParams(layoutParams);
    }

    public void setWidth(float numberOfPixels) {
        layoutParams.width = Math.round(numberOfPixels);
        view.setLayoutParams(layoutParams);
    }

}
