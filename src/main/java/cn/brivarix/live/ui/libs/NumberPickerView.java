/*
 * Draws a scrolling wheel from one pixel offset, mOffset, which gives both the value under the
 * centre and the rows to draw. Touches go through a GestureDetector. Drags move the offset
 * directly, while flings hand it to an OverScroller that computeScroll reads each frame. When
 * either stops, settle snaps to the nearest row and onStopped reports the change. setScrollState
 * stores the value when a scroll begins so that onStopped can compare against it. The range
 * setters and setValue place the offset straight on the value's row, without animation.
 */
package cn.brivarix.live.ui.libs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import cn.brivarix.live.R;

import java.util.List;

/**
 * A vertical wheel of strings. Each value in [minValue, maxValue] shows displayedValues[value -
 * minValue]; the middle row is the current value. Dragging and flinging scroll it, it settles on a
 * row, and the value listener hears the change once the wheel has stopped. setValue moves the wheel
 * without telling the value listener.
 */
public class NumberPickerView extends View {

    /**
     * Scroll states passed to onScrollStateChange. Each change is reported once, because
     * setScrollState ignores a repeat of the current state.
     */
    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;
        int SCROLL_STATE_FLING = 2;

        void onScrollStateChange(NumberPickerView view, int scrollState);
    }

    /**
     * Called only from onStopped, with the value held when the scroll began and the settled value,
     * and only when the two differ.
     */
    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint();
    private final OverScroller mScroller;
    private final GestureDetector mGestures;

    /**
     * Number of visible rows. The measured height is this many item heights, and the constructor
     * raises it to 1 if an attribute gives less.
     */
    private int mShowCount = 3;
    private int mTextColorNormal = 0xff333333;
    private int mTextColorSelected = 0xffff4d6d;
    private float mTextSizeNormal;
    private float mTextSizeSelected;
    private boolean mShowDivider = true;
    private int mDividerColor = 0xffdddddd;
    private int mDividerHeight;
    private int mItemPaddingVertical;
    private String mHintText;
    private boolean mWrapSelectorWheel = true;

    private String[] mDisplayedValues;
    private int mMinValue;
    private int mMaxValue;
    private int mValue;
    /**
     * Height of one row in pixels, fixed in the constructor. Every offset and row calculation
     * multiplies or divides by it.
     */
    private float mItemHeight;
    /** Scroll offset in pixels; the row index under the middle is offset / item height. */
    private float mOffset;
    private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;
    /**
     * Value when the wheel left the idle state. onStopped compares it with mValue to decide
     * whether the value listener fires.
     */
    private int mValueBeforeScroll;
    private OnScrollListener mOnScrollListener;
    private OnValueChangeListener mOnValueChangeListener;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Defaults are in dp converted to pixels. For example, density 3 gives 42 px normal text,
        // 48 px selected text, 24 px padding and a 3 px divider.
        float density = getResources().getDisplayMetrics().density;
        mTextSizeNormal = 14 * density;
        mTextSizeSelected = 16 * density;
        mDividerHeight = Math.max(1, (int) density);
        mItemPaddingVertical = (int) (8 * density);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberPickerView);
            mShowCount = a.getInt(R.styleable.NumberPickerView_npv_ShowCount, mShowCount);
            mTextColorNormal = a.getColor(R.styleable.NumberPickerView_npv_TextColorNormal, mTextColorNormal);
            mTextColorSelected = a.getColor(R.styleable.NumberPickerView_npv_TextColorSelected, mTextColorSelected);
            mTextSizeNormal = a.getDimension(R.styleable.NumberPickerView_npv_TextSizeNormal, mTextSizeNormal);
            mTextSizeSelected = a.getDimension(R.styleable.NumberPickerView_npv_TextSizeSelected, mTextSizeSelected);
            mShowDivider = a.getBoolean(R.styleable.NumberPickerView_npv_ShowDivider, mShowDivider);
            mDividerColor = a.getColor(R.styleable.NumberPickerView_npv_DividerColor, mDividerColor);
            mDividerHeight = a.getDimensionPixelSize(R.styleable.NumberPickerView_npv_DividerHeight, mDividerHeight);
            mItemPaddingVertical = a.getDimensionPixelSize(R.styleable.NumberPickerView_npv_ItemPaddingVertical, mItemPaddingVertical);
            mHintText = a.getString(R.styleable.NumberPickerView_npv_HintText);
            mWrapSelectorWheel = a.getBoolean(R.styleable.NumberPickerView_npv_WrapSelectorWheel, mWrapSelectorWheel);
            // A text array sets the strings and makes max its last index. The MaxValue attribute,
            // read after it, can still override that.
            CharSequence[] textArray = a.getTextArray(R.styleable.NumberPickerView_npv_TextArray);
            if (textArray != null) {
                String[] values = new String[textArray.length];
                for (int i = 0; i < textArray.length; i++) {
                    values[i] = String.valueOf(textArray[i]);
                }
                mDisplayedValues = values;
                mMaxValue = values.length - 1;
            }
            mMinValue = a.getInt(R.styleable.NumberPickerView_npv_MinValue, mMinValue);
            mMaxValue = a.getInt(R.styleable.NumberPickerView_npv_MaxValue, mMaxValue);
            a.recycle();
        }
        if (mShowCount < 1) {
            mShowCount = 1;
        }
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mDividerPaint.setColor(mDividerColor);
        // The paint is measured at the larger of the two sizes so a row is tall enough for
        // selected text. onDraw resets the size for each row afterwards.
        mTextPaint.setTextSize(Math.max(mTextSizeNormal, mTextSizeSelected));
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        // Example: ascent -40 and descent 10 with 24 px padding give a row of 50 + 48 = 98 px.
        mItemHeight = (metrics.descent - metrics.ascent) + 2 * mItemPaddingVertical;
        mValue = mMinValue;
        mScroller = new OverScroller(context);
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Touching the wheel stops a running fling or settle animation, so the finger
                // takes over from the current offset.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                // distanceY is positive when the finger moves up. That raises the offset and
                // brings later rows to the centre.
                moveTo(mOffset + distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                setScrollState(OnScrollListener.SCROLL_STATE_FLING);
                // On a wrapping wheel the fling is bounded only by half the int range, so it can
                // run past either end. Otherwise it stops between the offsets of the first and
                // last rows.
                int min = wraps() ? Integer.MIN_VALUE / 2 : 0;
                int max = wraps() ? Integer.MAX_VALUE / 2 : (int) ((count() - 1) * mItemHeight);
                // Velocity is negated because an upward fling has negative velocityY and must
                // raise the offset, matching onScroll.
                mScroller.fling(0, (int) mOffset, 0, (int) -velocityY, 0, 0, min, max);
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    /**
     * Number of values in the range, or 0 when max is below min.
     */
    private int count() {
        return Math.max(0, mMaxValue - mMinValue + 1);
    }

    /**
     * Wrapping applies only when there are more values than visible rows. With 3 values and 3
     * rows, the wheel stops at its ends.
     */
    private boolean wraps() {
        return mWrapSelectorWheel && count() > mShowCount;
    }

    public void setDisplayedValues(String[] displayedValues) {
        mDisplayedValues = displayedValues;
        if (displayedValues != null && displayedValues.length > 0) {
            // Keeps min and sets max to span the array. A null or empty array leaves the range as
            // it was.
            mMaxValue = mMinValue + displayedValues.length - 1;
        }
        setValueInternal(mValue);
        requestLayout();
        invalidate();
    }

    public void setDisplayedValues(List<String> displayedValues) {
        // Goes through refreshByNewDisplayedValues, so unlike the array overload this resets min
        // to 0.
        refreshByNewDisplayedValues(displayedValues == null ? null : displayedValues.toArray(new String[0]));
    }

    public String[] getDisplayedValues() {
        return mDisplayedValues;
    }

    /** New strings with the range reset to 0..length-1; the current index is kept when it still fits. */
    public void refreshByNewDisplayedValues(String[] displayedValues) {
        // The index is taken before min changes. For example, min 5 and value 7 give index 2,
        // which stays selected if the new array has at least 3 entries; otherwise the first entry
        // is selected.
        int index = mValue - mMinValue;
        mMinValue = 0;
        // A null array gives the range 0..0.
        mMaxValue = displayedValues == null ? 0 : Math.max(0, displayedValues.length - 1);
        mDisplayedValues = displayedValues;
        setValueInternal(index <= mMaxValue ? index : 0);
        requestLayout();
        invalidate();
    }

    public void setMinValue(int minValue) {
        mMinValue = minValue;
        // Raising min above max drags max up with it, so the range never becomes empty.
        if (mMaxValue < mMinValue) {
            mMaxValue = mMinValue;
        }
        setValueInternal(mValue);
    }

    public int getMinValue() {
        return mMinValue;
    }

    public void setMaxValue(int maxValue) {
        mMaxValue = Math.max(maxValue, mMinValue);
        setValueInternal(mValue);
    }

    public int getMaxValue() {
        return mMaxValue;
    }

    public void setValue(int value) {
        mScroller.forceFinished(true);
        setValueInternal(value);
        setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
    }

    private void setValueInternal(int value) {
        // Clamps the value into range, so 12 with range 0..9 becomes 9. It then puts the offset
        // exactly on that row, with no animation and no value callback.
        mValue = Math.max(mMinValue, Math.min(mMaxValue, value));
        mOffset = (mValue - mMinValue) * mItemHeight;
        invalidate();
    }

    public int getValue() {
        return mValue;
    }

    /** The string shown for the current value, or null when there are no strings for it. */
    public String getContentByCurrValue() {
        int index = mValue - mMinValue;
        if (mDisplayedValues == null || index < 0 || index >= mDisplayedValues.length) {
            return null;
        }
        return mDisplayedValues[index];
    }

    public void setWrapSelectorWheel(boolean wrapSelectorWheel) {
        mWrapSelectorWheel = wrapSelectorWheel;
        invalidate();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        mOnValueChangeListener = listener;
    }

    /**
     * On leaving idle, the current value is stored as the starting point. A change between two
     * non-idle states, such as touch to fling, keeps the first stored value.
     */
    private void setScrollState(int state) {
        if (mScrollState == state) {
            return;
        }
        if (mScrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            mValueBeforeScroll = mValue;
        }
        mScrollState = state;
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChange(this, state);
        }
    }

    private void moveTo(float offset) {
        int n = count();
        if (!wraps()) {
            // Without wrapping, the offset is held between the first and last rows. For example, 5
            // rows of 100 px allow 0..400.
            offset = Math.max(0, Math.min(offset, Math.max(0, n - 1) * mItemHeight));
        }
        mOffset = offset;
        if (n > 0) {
            // Takes the row nearest the offset. The double modulo maps negative rows too: with 5
            // values, row -1 becomes index 4 and row 7 becomes index 2.
            int row = Math.round(mOffset / mItemHeight);
            mValue = mMinValue + ((row % n) + n) % n;
        }
        invalidate();
    }

    private void settle() {
        // Snaps to the nearest row. Within one pixel it counts as stopped. Otherwise a 200 ms
        // scroll moves there, and when it ends computeScroll calls settle again, which then takes
        // the stopped branch.
        float target = Math.round(mOffset / mItemHeight) * mItemHeight;
        if (Math.abs(target - mOffset) < 1) {
            onStopped();
            return;
        }
        mScroller.startScroll(0, Math.round(mOffset), 0, Math.round(target) - Math.round(mOffset), 200);
        postInvalidateOnAnimation();
    }

    private void onStopped() {
        // keep the offset small on a wrapping wheel: one turn is n rows
        mOffset = (mValue - mMinValue) * mItemHeight;
        int old = mValueBeforeScroll;
        // Read before setScrollState switches to idle; afterwards every stop would look as if no
        // scroll had run.
        boolean wasScrolling = mScrollState != OnScrollListener.SCROLL_STATE_IDLE;
        setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
        if (wasScrolling && old != mValue && mOnValueChangeListener != null) {
            mOnValueChangeListener.onValueChange(this, old, mValue);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no values the wheel ignores touches entirely, leaving them to the parent.
        if (count() == 0) {
            return false;
        }
        boolean handled = mGestures.onTouchEvent(event);
        int action = event.getActionMasked();
        // Keeps the parent from taking over the gesture once the finger is down on the wheel.
        if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // After a plain drag the scroller is idle, so settle runs now. After a fling it is still
        // running, and computeScroll settles it when it finishes.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mScroller.isFinished()) {
            settle();
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the animation has ended, so nothing runs between
        // gestures.
        if (!mScroller.computeScrollOffset()) {
            return;
        }
        // Each frame goes through moveTo, so clamping and the centre value update just as during a
        // drag.
        moveTo(mScroller.getCurrY());
        if (mScroller.isFinished()) {
            settle();
        } else {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, 3 rows of 98 px plus 10 px top and bottom padding ask for 314 px, subject
        // to the parent's spec.
        int height = resolveSize((int) (mItemHeight * mShowCount) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        float widest = 0;
        if (mDisplayedValues != null) {
            for (String value : mDisplayedValues) {
                if (value != null) {
                    widest = Math.max(widest, mTextPaint.measureText(value));
                }
            }
        }
        // Width is the widest string at the larger text size, plus padding, plus one item height
        // of spare room.
        int width = resolveSize((int) widest + getPaddingLeft() + getPaddingRight() + (int) mItemHeight, widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        if (mShowDivider) {
            float top = centerY - mItemHeight / 2;
            float bottom = centerY + mItemHeight / 2;
            canvas.drawRect(getPaddingLeft(), top, getWidth() - getPaddingRight(), top + mDividerHeight, mDividerPaint);
            canvas.drawRect(getPaddingLeft(), bottom - mDividerHeight, getWidth() - getPaddingRight(), bottom, mDividerPaint);
        }
        int n = count();
        if (n == 0 || mDisplayedValues == null) {
            return;
        }
        // One extra row is drawn at each edge so rows partly scrolled into view appear. For
        // example, 3 rows at an offset of 2.4 rows give first 0 and last 5.
        int first = (int) Math.floor(mOffset / mItemHeight) - mShowCount / 2 - 1;
        int last = first + mShowCount + 2;
        for (int row = first; row <= last; row++) {
            int index = row;
            if (wraps()) {
                index = ((row % n) + n) % n;
            } else if (row < 0 || row >= n) {
                continue;
            }
            if (index >= mDisplayedValues.length) {
                continue;
            }
            // A row's centre sits row item heights below the centre line, shifted up by the
            // offset. The row whose index equals offset / height is therefore centred.
            float y = centerY + row * mItemHeight - mOffset;
            // A row within half a row of the centre counts as selected, so at most one row gets
            // the selected colour and size while scrolling.
            boolean selected = Math.abs(y - centerY) < mItemHeight / 2;
            mTextPaint.setColor(selected ? mTextColorSelected : mTextColorNormal);
            mTextPaint.setTextSize(selected ? mTextSizeSelected : mTextSizeNormal);
            Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
            String text = mDisplayedValues[index];
            // Subtracting half of ascent plus descent centres the glyphs vertically on y instead
            // of putting the baseline there.
            canvas.drawText(text == null ? "" : text, centerX, y - (metrics.ascent + metrics.descent) / 2, mTextPaint);
        }
        if (!TextUtils.isEmpty(mHintText)) {
            mTextPaint.setColor(mTextColorSelected);
            mTextPaint.setTextSize(mTextSizeNormal);
            Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
            // The paint is centre-aligned, so x is the hint's centre: half its width in from the
            // right padding edge.
            float x = getWidth() - getPaddingRight() - mTextPaint.measureText(mHintText) / 2;
            canvas.drawText(mHintText, x, centerY - (metrics.ascent + metrics.descent) / 2, mTextPaint);
        }
    }
}
