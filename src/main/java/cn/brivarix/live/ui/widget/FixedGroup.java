/*
 * Lays out preset message chips as fixed-height rows. addItem turns each FixedBean into a
 * horizontal LinearLayout whose TextViews share the width by weight, and clicking a chip posts its
 * FixedMessageBean on RxBus. onMeasure forces each row to mItemHeight and full width and derives
 * mItemVerticalSpace from the measured height. onLayout then uses that spacing to stack the rows
 * from the top.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.FixedBean;
import cn.brivarix.live.bean.FixedMessageBean;
import cn.brivarix.live.constants.LiveFixConstantValue;
import cn.brivarix.live.util.ResUtils;

import com.hwangjr.rxbus.RxBus;

import java.util.List;

public class FixedGroup extends ViewGroup {
    private static final String TAG = "FixedGroup";
    private int mMaxRow = 4;
    private int mItemHeight = ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_60_w750);
    /**
     * Starts at 20 but is overwritten on every onMeasure.
     */
    private int mItemVerticalSpace = 20;

    public FixedGroup(Context context) {
        this(context, null);
    }

    public FixedGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixedGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    private void initOnClickListener(final View tv) {
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the FixedMessageBean set in obtainItemView.
                Object tag = ((TextView) tv).getTag();
                if (tag instanceof FixedMessageBean) {
                   FixedMessageBean bean = (FixedMessageBean) tag;
                    RxBus.get().post("EVENT_FIXED_MESSAGE", bean);
                }
            }
        });
    }

    private View obtainItemView(FixedMessageBean item) {
        TextView fixedTipsItemView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.brivarix_fixed_tips_message, null);
        fixedTipsItemView.setPadding(item.paddingLeft, 0, item.paddingRight, 0);
        fixedTipsItemView.setTextColor(ResUtils.getColorRes(R.color.color_333333));
        fixedTipsItemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LiveFixConstantValue.PAINT_SIZE);
        fixedTipsItemView.setText(item.message);
        fixedTipsItemView.setTag(item);
        return fixedTipsItemView;
    }

    private LinearLayout.LayoutParams obtainLayoutParams(int weight) {
        // A width of 0 with a weight makes the LinearLayout share its width among chips in
        // proportion to weight: weights 2 and 3 give 2/5 and 3/5 of the space left after margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        params.weight = weight;
        return params;
    }

    public void addItem(List<FixedBean> itemList, int viewHeight) {
        for (FixedBean fixedBean : itemList) {
            LinearLayout layout = new LinearLayout(getContext());
            for (int j = 0; j < fixedBean.arraySpace.length; j++) {
                FixedMessageBean item = fixedBean.arraySpace[j];
                // Empty slots are skipped. Only items after the first shown one get a left margin.
                if (item == null || item.length == 0) {
                    continue;
                }
                View view = obtainItemView(item);
                LinearLayout.LayoutParams params = obtainLayoutParams(item.getTotalLength());
                if (layout.getChildCount() != 0) {
                    params.leftMargin = fixedBean.mHorizontalSpace;
                }
                layout.addView(view, params);
                initOnClickListener(view);
            }
            // Each row is added with the mItemHeight current at this time, though onMeasure
            // rewrites that height anyway.
            addView(layout, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, mItemHeight));
        }
        // The padding takes effect in onMeasure, where measureChild subtracts it from each row's
        // width, and in onLayout, which starts rows at getPaddingLeft.
        setPadding(LiveFixConstantValue.FIX_TEXT_VIEW_ROOT_LAYER_PADDING_LEFT_SPACE, 0,
                LiveFixConstantValue.FIX_TEXT_VIEW_ROOT_LAYER_PADDING_RIGHT_SPACE, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            // rows are stacked with mItemVerticalSpace above each one
            child.layout(getPaddingLeft(), i * height + (i + 1) * mItemVerticalSpace, getPaddingLeft() + width, height + i * height + (i + 1) * mItemVerticalSpace);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(mItemHeight, MeasureSpec.EXACTLY);
        // Splits the height left after mMaxRow rows into mMaxRow + 1 equal gaps: a height of 400,
        // item height 60 and 4 rows give (400 - 240) / 5 = 32, so rows start at 32, 124, 216 and
        // 308.
        mItemVerticalSpace = (heightSize - mItemHeight * mMaxRow) / (mMaxRow + 1);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Rewriting the layout height makes measureChild derive an EXACTLY mItemHeight spec,
            // while the MATCH_PARENT width becomes the full width minus padding.
            child.getLayoutParams().height = mItemHeight;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * Only read during measure, so a new value shows after the next layout pass; the same holds
     * for setMaxRow.
     */
    public void setItemHeight(int itemHeight) {
        mItemHeight = itemHeight;
    }

    public void setMaxRow(int maxRow) {
        mMaxRow = maxRow;
    }
}
