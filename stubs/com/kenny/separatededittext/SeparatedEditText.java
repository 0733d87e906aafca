// Stand-in for SeparatedEditText (com.kenny.separatededittext, not served): an EditText shown as a row
// of boxes, one character per box (the layout's android:maxLength, 6 by default; the input is capped
// there), with a listener told of each change and of the moment every box is filled.
package com.kenny.separatededittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class SeparatedEditText extends AppCompatEditText {

    private static final int DEFAULT_MAX_LENGTH = 6;

    private final Paint mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCharPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBox = new RectF();
    private final int mMaxLength;
    private TextChangedListener mTextChangedListener;

    public SeparatedEditText(Context context) {
        this(context, null);
    }

    public SeparatedEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public SeparatedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMaxLength = attrs == null ? DEFAULT_MAX_LENGTH
                : attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", DEFAULT_MAX_LENGTH);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
        setCursorVisible(false);
        setBackground(null);
        float density = getResources().getDisplayMetrics().density;
        mBoxPaint.setStyle(Paint.Style.STROKE);
        mBoxPaint.setStrokeWidth(density);
        mBoxPaint.setColor(0xffcccccc);
        mCharPaint.setTextAlign(Paint.Align.CENTER);
        mCharPaint.setTextSize(getTextSize());
        mCharPaint.setColor(getCurrentTextColor());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mTextChangedListener == null) {
                    return;
                }
                mTextChangedListener.textChanged(s);
                if (s.length() == mMaxLength) {
                    mTextChangedListener.textCompleted(s);
                }
            }
        });
    }

    public void setTextChangedListener(TextChangedListener listener) {
        mTextChangedListener = listener;
    }

    public void clearText() {
        setText("");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float gap = 8 * density;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float boxWidth = (width - gap * (mMaxLength - 1)) / mMaxLength;
        CharSequence text = getText() == null ? "" : getText();
        Paint.FontMetrics metrics = mCharPaint.getFontMetrics();
        for (int i = 0; i < mMaxLength; i++) {
            float left = getPaddingLeft() + i * (boxWidth + gap);
            mBox.set(left, getPaddingTop(), left + boxWidth, getPaddingTop() + height);
            canvas.drawRoundRect(mBox, 4 * density, 4 * density, mBoxPaint);
            if (i < text.length()) {
                float baseline = mBox.centerY() - (metrics.ascent + metrics.descent) / 2;
                canvas.drawText(String.valueOf(text.charAt(i)), mBox.centerX(), baseline, mCharPaint);
            }
        }
    }

    public interface TextChangedListener {
        void textChanged(CharSequence changeText);

        void textCompleted(CharSequence text);
    }
}
