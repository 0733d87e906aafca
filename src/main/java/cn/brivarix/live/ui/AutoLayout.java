/*
 * A FrameLayout that places children in one of two modes chosen by flexLayout. In flex mode
 * children flow left to right and wrap when the next one no longer fits, with flexMargin between
 * items and rowMargin between rows. In tab mode each row holds rowCount children spread across the
 * width. onMeasure sizes the view with the matching measure helper, and onLayout positions
 * children with flexLayout or tabLayout. Child clicks go either to an item listener or to a capped
 * multi-selection.
 */
package cn.brivarix.live.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import cn.brivarix.live.util.LogUtils;

import java.util.LinkedList;
import java.util.List;

import lib.evvovo.common.R;

public class AutoLayout extends FrameLayout {

    private static final String TAG = "Common/" + AutoLayout.class.getSimpleName();
    /**
     * Row count used when the attribute is missing or not positive.
     */
    private static int DEFAULT = 3;
    private boolean flexLayout = true;
    private int rowCount = DEFAULT;
    private int rowMargin = 0;
    private int flexMargin = 0;
    private int defaultMargin = 0;

    private boolean singleLine = false;

    /**
     * Selected views in the order chosen. posList holds their positions at the same indexes, and
     * both lists are always changed together.
     */
    private LinkedList<View> viewList = new LinkedList<>();
    private LinkedList<Integer> posList = new LinkedList<>();
    /**
     * Maximum selection size; at 0 clicks never select anything.
     */
    private int selectLimit = 0;
    private int mAutoLayoutWidth = 0;

    public AutoLayout(Context context) {
        this(context, null);
    }

    public AutoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AutoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources resources = getResources();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.autoLayoutAttrs);
        rowCount = typedArray.getInt(R.styleable.AutoLayout_row, DEFAULT);
        // A zero would keep measureView and tabLayout from advancing past the first row.
        if (rowCount <= 0) rowCount = DEFAULT;

        // 默认间距 10dp
        defaultMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                10,
                resources.getDisplayMetrics());

        flexLayout = typedArray.getBoolean(R.styleable.AutoLayout_flexlayout, true);
        singleLine = typedArray.getBoolean(R.styleable.AutoLayout_singleLine, false);
        // getInteger reads raw numbers, so these attributes are taken as pixels; only the 10dp
        // fallback is density-converted, for example 30 px at density 3.
        flexMargin = typedArray.getInteger(R.styleable.AutoLayout_flex_margin, defaultMargin);
        rowMargin = typedArray.getInteger(R.styleable.AutoLayout_row_margin, defaultMargin);
        if (defaultMargin < 0)
            defaultMargin = 0;
        if (rowMargin < 0)
            rowMargin = 0;
        typedArray.recycle();
    }

    private int countChildWdth(int start, int end) {
        int witdh = 0;
        for (int i = start; i < end; i++) {
            witdh += getChildAt(i).getMeasuredWidth();
        }
        return witdh;
    }

    /**
     * A child wraps when its width plus the used width exceeds the parent width. For example, with
     * parent 300, gap 10 and 100-px children, x is 0 and then 110. The third needs 220+100=320,
     * which is > 300, so it starts the next row.
     */
    private void flexLayout(boolean isChanged, int l, int t, int r, int b) {

        int parentWidth = r - l;
        LogUtils.i(TAG, "linearlayout width : " + parentWidth + " " + (b - t));

        int rowWidth = 0;
        int rowHeight = 0;
        // Holds the tallest child, margins included, in the row being filled, and a wrap adds it
        // plus rowMargin to the row's top: children 40 and 50 tall with rowMargin 10 put the next
        // row at 60.
        int eachRowHeight = rowHeight;

        int accUsedWidth = 0;
        int accUsedHeight = 0;

        for (int i = 0; i < getChildCount(); ++i) {
            View childView = getChildAt(i);
            LayoutParams layoutParams = (LayoutParams) childView.getLayoutParams();
            int leftMargin = layoutParams.leftMargin;
            int rightMargin = layoutParams.rightMargin;
            int topMargin = layoutParams.topMargin;
            int bottomMargin = layoutParams.bottomMargin;
            // The frame width includes the child's horizontal margins, and positions are relative
            // to this view, so l and t are never added.
            rowWidth = childView.getMeasuredWidth() + leftMargin + rightMargin;
            rowHeight = childView.getMeasuredHeight() + topMargin + bottomMargin;
            if (rowWidth + accUsedWidth > parentWidth) {//换行
                LogUtils.i(TAG, "row " + "--------");
                accUsedWidth = 0;
                accUsedHeight += eachRowHeight + rowMargin;
                childView.layout(accUsedWidth, accUsedHeight, rowWidth + accUsedWidth, accUsedHeight + rowHeight);
                accUsedWidth += rowWidth + flexMargin;
                // The new row's height starts from this child alone.
                eachRowHeight = Math.max(0, rowHeight);
            } else {
                eachRowHeight = Math.max(eachRowHeight, rowHeight);
                childView.layout(accUsedWidth, accUsedHeight, rowWidth + accUsedWidth, accUsedHeight + rowHeight);
                accUsedWidth += rowWidth + flexMargin;
            }
        }
    }

    /**
     * Lays out children start to end-1 on one row from x_pos, each at its measured size with
     * margin added after it. It returns the tallest measured height plus the largest
     * top-plus-bottom margin, so heights 40 and 50 with margin sums 0 and 8 give 58.
     */
    private int layoutChildWithMargin(double margin, int start, int end, int x_pos, int y_pos) {
        int rowHeight = 0;
        int rowMarginTemp = 0;
        for (int i = start; i < end; i++) {
            View child = getChildAt(i);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            LayoutParams layoutParmas = (LayoutParams) child.getLayoutParams();
            rowMarginTemp = Math.max(rowMarginTemp, layoutParmas.bottomMargin + layoutParmas.topMargin);
            child.layout(x_pos, y_pos, x_pos + child.getMeasuredWidth(), y_pos + child.getMeasuredHeight());
            x_pos += child.getMeasuredWidth();
            // The compound assignment truncates the double at each step: x at 100 plus a gap of
            // 12.5 lands at 112.
            x_pos += margin;
        }
        return rowHeight + rowMarginTemp;
    }

    /**
     * Width of all children on one row, used when this view's width is wrap_content.
     */
    private int measureAllChildrenWidth() {
        int parentWidth = 0;
        for (int i = 0; i < getChildCount(); ++i) {
            View childView = getChildAt(i);
            LayoutParams layoutParams = (LayoutParams) childView.getLayoutParams();
            parentWidth += childView.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin + flexMargin;
        }
        // The +1 leaves one pixel of slack after the last child. Two 100-px
        // children with a gap of 10 give 211, and the second child ends at 210.
        parentWidth += 1;
        parentWidth -= flexMargin; //减掉最右边一个控件后面的间距
        return parentWidth;
    }

    /**
     * Counts rows using measured widths plus horizontal child margins.
     */
    private int measureFlexView(int parentWidth) {
        LogUtils.i(TAG, "children count ===> " + getChildCount());
        int parentHeight = 0;

        int rowWidth = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); ++i) {
            // Height is folded in before the fit test, so a child pushed to the next row also
            // counts toward the row it leaves.
            rowHeight = Math.max(getChildAt(i).getMeasuredHeight(), rowHeight);
            LayoutParams childParams = (LayoutParams) getChildAt(i).getLayoutParams();
            int childWidth = getChildAt(i).getMeasuredWidth() + childParams.leftMargin + childParams.rightMargin;
            // A child wider than the whole view closes the current row, with its own height
            // counted there, and the next child starts a fresh row.
            if (childWidth > parentWidth) {
                rowWidth = 0;
                parentHeight += rowHeight + rowMargin;
                LogUtils.i(TAG, "this all row height  :" + parentHeight);
                rowHeight = 0;
            } else if (rowWidth + childWidth <= parentWidth) { //判断控件是否还能放进当前行
                rowWidth += childWidth + flexMargin;
            } else {
                rowWidth = 0;
                parentHeight += rowHeight + rowMargin;
                LogUtils.i(TAG, "this all row height  :" + parentHeight);
                rowHeight = 0;
                // 该控件放到下一行重新计算
                i--;
            }
        }
        parentHeight += rowHeight;
        return parentHeight;
    }

    private int measureRowMaxHeight(int start, int end) {
        int maxHeight = 0;
        for (int i = start; i < end; i++) {
            maxHeight = Math.max(maxHeight, getChildAt(i).getMeasuredHeight());
        }
        return maxHeight + rowMargin;
    }

    /**
     * Groups children in chunks of rowCount, so 7 children at 3 per row give rows 0-2, 3-5 and 6.
     * With no children the loop is skipped and the result is -rowMargin.
     */
    private int measureView() {
        LogUtils.i(TAG, "children count ===> " + getChildCount());
        int parentHeight = 0;
        int start = 0;
        int end = 0;
        while (start < getChildCount()) {
            end = start + rowCount < getChildCount() ? start + rowCount : getChildCount();
            parentHeight += measureRowMaxHeight(start, end);
            LogUtils.i(TAG, "this row height  :" + parentHeight);
            start = end;
        }
        parentHeight -= rowMargin; //列表最后一行减去底边距
        return parentHeight;
    }

    /**
     * Evicts the oldest selections, deselecting each, until no more than selectLimit remain: at
     * limit 2, choosing A, B and C leaves B and C.
     */
    private void needDeleteOrNot() {
        if (viewList.size() > selectLimit) {
            View deleteview = viewList.pollFirst();
            posList.pollFirst();
            if (null != deleteview) {
                deleteview.setSelected(false);
            }
            needDeleteOrNot();
        }
    }

    /**
     * Each row's gap comes from its first child's width with margins times rowCount, so equal
     * widths are assumed. At width 320, rowCount 3 and 80-px children without margins, the gap is
     * 40 and x runs 0, 120, 240. A short last row keeps the same gap.
     */
    private void tabLayout(boolean isChanged, int l, int t, int r, int b) {
        int parentWidth = r - l;
        int x_pos = 0;
        int y_pos = 0;
        int rowEnd = 0;
        int rowStart = 0;
        while (rowStart < getChildCount()) {
            View child = getChildAt(rowStart);
            rowEnd = rowStart + rowCount < getChildCount() ? rowStart + rowCount : getChildCount();
            int childWidthTotal = getChildWidth(rowStart);
            int remainWidth = parentWidth - childWidthTotal * rowCount;
            // With one child per row, the child is centred by starting at half the leftover width,
            // and no rowMargin is added.
            if (rowCount == 1) {
                y_pos += layoutChildWithMargin(remainWidth / 2.0, rowStart, rowStart + rowCount, remainWidth / 2, y_pos);
                rowStart += rowCount;
                continue;
            }
            y_pos += layoutChildWithMargin((double) remainWidth / (double) (rowCount - 1), rowStart, rowEnd, x_pos, y_pos) + rowMargin;
            rowStart = rowEnd;
        }
    }

    public int getChildWidth(int index) {
        LayoutParams marginLayoutParmas = (LayoutParams) getChildAt(index).getLayoutParams();
        return getChildAt(index).getMeasuredWidth() + marginLayoutParmas.leftMargin + marginLayoutParmas.rightMargin;
    }

    /**
     * An item click listener wins. Selection runs only without one, with a positive selectLimit
     * and a select listener set. A click toggles the view, and the select listener receives the
     * internal lists themselves plus the user value bound to the child.
     */
    public void onClickPos(View view, int pos, int user) {
        if (onItemClickListener != null) {
            onItemClickListener.onClick(view, pos);
        } else {
            if (selectLimit > 0 && onItemSelectListener != null) {
                if (viewList.contains(view)) {
                    view.setSelected(false);
                    int index = viewList.indexOf(view);
                    // index is an int, so posList.remove takes the by-index overload rather than
                    // removing an Integer value.
                    viewList.remove(index);
                    posList.remove(index);
                    onItemSelectListener.onSelect(viewList, posList, user);
                } else {
                    view.setSelected(true);
                    viewList.add(view);
                    posList.add(pos);
                    needDeleteOrNot();
                    onItemSelectListener.onSelect(viewList, posList, user);
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean isChanged, int l, int t, int r, int b) {
        LogUtils.i(TAG, "this layout height :" + getMeasuredHeight() + " width : " + getMeasuredWidth());
        if (flexLayout) {
            flexLayout(isChanged, l, t, r, b);
        } else {
            tabLayout(isChanged, l, t, r, b);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // An exact height is only logged; the height set below always comes from the children.
        if (heightMode == MeasureSpec.EXACTLY) {
            LogUtils.i(TAG, "this layout height should use warp_content or match_parent");
        }
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        mAutoLayoutWidth = MeasureSpec.getSize(widthMeasureSpec);
        LogUtils.i(TAG, "mAutoLayoutWidth =============> " + mAutoLayoutWidth);
        if (getLayoutParams().width == LayoutParams.WRAP_CONTENT) {
            mAutoLayoutWidth = measureAllChildrenWidth();
        }
        int parentHeight;
        if (flexLayout) {
            // The reset to defaultMargin is stored in the field, so it persists after this pass.
            if (flexMargin > mAutoLayoutWidth) {
                LogUtils.i(TAG, "flexmargin bigger than parent !! ");
                flexMargin = defaultMargin;
            }
            LogUtils.i(TAG, "flex parent width ===> " + mAutoLayoutWidth);
            parentHeight = measureFlexView(mAutoLayoutWidth);
            LogUtils.i(TAG, "flex parent height ===> " + parentHeight);
        } else {
            parentHeight = measureView();
            LogUtils.i(TAG, "parent height ===> " + parentHeight);
        }
        setMeasuredDimension(mAutoLayoutWidth, parentHeight);
    }

    /**
     * These setters only store values and request no new layout, so changes show on the next
     * measure and layout pass.
     */
    public void setFlexLayout(boolean flexLayout) {
        this.flexLayout = flexLayout;
    }

    public void setFlexMargin(int flexMargin) {
        this.flexMargin = flexMargin;
    }

    /**
     * Marks a view as already selected without calling setSelected on it or applying selectLimit.
     */
    public void setHasSelected(View view, int pos) {
        if (null != viewList) {
            viewList.add(view);
        }
        if (null != posList) {
            posList.add(pos);
        }
    }

    public void setLayoutCount(int count) {
    }

    private OnItemClickListener onItemClickListener = null;
    private OnItemSelectListener onItemSelectListener = null;

    /**
     * Only the children present now get listeners, bound with user -1.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(new ClickPostionListener(i, -1, getChildAt(i)));
        }
    }

    public void setOnItemSelectListener(int selectLimit, int user, OnItemSelectListener onItemSelectListener) {
        if (selectLimit > 0) {
            // A zero or negative limit leaves the previous one in place.
            this.selectLimit = selectLimit;
        }
        this.onItemSelectListener = onItemSelectListener;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(new ClickPostionListener(i, user, getChildAt(i)));
        }
    }

    public void setRowCount(int count) {
        this.rowCount = count;
    }

    public void setRowMargin(int margin) {
        this.rowMargin = margin;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    /**
     * Binds a child's index at attach time and the caller's user value to a click. The constructor
     * already registers the listener on the view, so the caller's setOnClickListener sets the same
     * object again.
     */
    private class ClickPostionListener implements OnClickListener {

        int position;
        int selection;

        public ClickPostionListener(int pos, int user, View view) {
            view.setOnClickListener(this);
            this.position = pos;
            this.selection = user;
        }

        @Override
        public void onClick(View v) {
            onClickPostion(v, position);
        }

        public void onClickPostion(View view, int pos) {
            onClickPos(view, pos, selection);
        }

    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    public interface OnItemSelectListener {
        void onSelect(List<View> selected, List<Integer> positions, int user);
    }

}
