/*
 * Caps the measured height of a FrameLayout at a maxHeight attribute by rewriting the incoming
 * height spec before the FrameLayout measure pass runs; the width spec is passed through
 * unchanged.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import cn.brivarix.live.R;

/**
 * 注意， 这个Layout的直系子元素会填充满该Layout设定的宽高。
 * 例如：1.设定这个Layout宽高为wrap_content。 2.直系孩子设定为match_parent,这里直系孩子的高会达到maxHeight。
 * 3.如在直系孩子内放置TextView,且设置高度wrap_content,这里的TextView高会重新恢复成包裹内件的高。
 */
public class MaxHeightFrameLayout extends FrameLayout {

    private int mMaxHeight;

    public MaxHeightFrameLayout(Context context) {
        this(context, null);
    }

    public MaxHeightFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightFrameLayout);
        // Falls back to 100 px when the attribute is not set.
        mMaxHeight = array.getDimensionPixelOffset(R.styleable.MaxHeightFrameLayout_maxHeight, 100);
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightValues = MeasureSpec.getSize(heightMeasureSpec);
        // An EXACTLY spec stays EXACTLY: a request of 500 with a max of 300 becomes exactly 300,
        // so match_parent children fill 300.
        if (heightMode == MeasureSpec.EXACTLY) {
            if (heightValues > mMaxHeight) {
                heightValues = mMaxHeight;
            }
        }

        // UNSPECIFIED, as inside a ScrollView, would let children grow without bound; turning it
        // into AT_MOST mMaxHeight lets the layout wrap short content but stop at the cap.
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            heightValues = mMaxHeight;
            heightMode = MeasureSpec.AT_MOST;
        }
        if (heightMode == MeasureSpec.AT_MOST) {
            if (heightValues > mMaxHeight) {
                heightValues = mMaxHeight;
            }
        }
        // The height is capped to mMaxHeight in every mode and the original mode is kept, except
        // UNSPECIFIED, which becomes AT_MOST mMaxHeight. For
        // example, AT_MOST 800 with max 300 becomes AT_MOST 300.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightValues, heightMode));
    }
}
