/*
 * ViewPager whose height is fixed by two flags, landscape and in-dialog, rather than by its pages;
 * the width still follows the parent's spec.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import cn.brivarix.live.util.DensityUtil;

import lib.evvovo.common.R;

public class GiftViewPager extends ViewPager {

    private boolean landScreen;
    private boolean inDialog;

    public GiftViewPager(Context context) {
        this(context, null);
    }

    public GiftViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            int height;
            // Landscape in a dialog gets one 176 row plus the 2 dimension, landscape elsewhere two
            // 176 rows plus the 28 dimension, and portrait two 192 rows plus three of the 4
            // dimension.
            if (landScreen) {
                if (inDialog) {
                    height = DensityUtil.getSize(R.dimen.brivarix_px_176_w750)
                            + DensityUtil.getSize(R.dimen.brivarix_px_2_w750);
                } else {
                    height = DensityUtil.getSize(R.dimen.brivarix_px_176_w750) * 2
                            + DensityUtil.getSize(R.dimen.brivarix_px_28_w750);
                }
            } else {
                height = DensityUtil.getSize(R.dimen.brivarix_px_192_w750) * 2
                        + DensityUtil.getSize(R.dimen.brivarix_px_4_w750) * 3;
            }
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } catch (Exception e) {
            // Any exception from measuring is printed and swallowed.
            e.printStackTrace();
        }
    }

    /**
     * The flags are read only in onMeasure and these setters request no layout, so set them before
     * the pager is measured.
     */
    public void setLandScreen(boolean landScreen) {
        this.landScreen = landScreen;
    }

    public void setInDialog(boolean inDialog) {
        this.inDialog = inDialog;
    }
}
