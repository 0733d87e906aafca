/*
 * A rounded tag label whose text color switches between an initial and a selected color as its
 * selected state changes. Both colors can be replaced by callers. The background drawable reacts
 * to the same selected state.
 */
package cn.brivarix.live.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import lib.evvovo.common.R;

/**
 * 圆角标签 -- 选中 状态下 变色
 */

@SuppressLint("AppCompatCustomView")
public class TagTextView extends TextView {
    float pxValue = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());

    private int initTextColor = getResources().getColor(R.color.brivarix_999999);
    private int selectedTextColor = getResources().getColor(R.color.brivarix_text_selected_color);

    public TagTextView(Context context) {
        this(context, null);
    }

    public TagTextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private int getPxFromDp(float dp) {
        return (int) (dp * pxValue);
    }

    private void init() {
        setBackgroundDrawable(getResources().getDrawable(R.drawable.brivarix_tag_select_show));
        setTextColor(initTextColor);

        setIncludeFontPadding(true);

        setGravity(Gravity.CENTER);
    }

    @Override
    public void setSelected(boolean selected) {
        // Super updates the drawable state; the color swap keeps the text in step with it.
        super.setSelected(selected);
        if (selected) {
            setTextColor(selectedTextColor);
        } else {
            setTextColor(initTextColor);
        }
    }

    /**
     * Only stores the color; the visible text color changes at the next setSelected call.
     */
    public void setInitTextColor(@ColorInt int initTextColor) {
        this.initTextColor = initTextColor;
    }

    public void setSelectedTextColor(@ColorInt int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }
}
