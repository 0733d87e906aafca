/*
 * List view whose width is always forced to one fixed dimension, whatever width its parent offers,
 * and which reports that width to an optional listener.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import cn.brivarix.live.util.ResUtils;

import lib.evvovo.common.R;

public class GiftSlideListView extends ListView {
    private OnSizeChangeListener mOnSizeChangeListener;
    private int mMaxWidth;

    public GiftSlideListView(Context context) {
        super(context);
    }

    public GiftSlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftSlideListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = ResUtils.getDimenPixRes(R.dimen.brivarix_px_200_w750);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The listener hears only of a width larger than any reported before, always with height
        // 0; since the width comes from a resource, it fires on the first measure after a listener
        // is set and again only if that value grows.
        if (mOnSizeChangeListener != null && width > mMaxWidth) {
            mMaxWidth = width;
            mOnSizeChangeListener.onSizeChange(width, 0);
        }

    }

    public void setOnSizeChangeListener(OnSizeChangeListener onSizeChangeListener) {
        this.mOnSizeChangeListener = onSizeChangeListener;
    }

    public interface OnSizeChangeListener {
        void onSizeChange(int w, int h);
    }
}
