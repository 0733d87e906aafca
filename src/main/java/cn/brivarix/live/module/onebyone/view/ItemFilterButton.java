/*
 * A two-state filter chip: it inflates a layout with a background container, an icon and a label.
 * initView reads the normal and checked colors, icons and text from XML attributes once, and
 * setChecked then repaints those three views for either state. Only the two constructors that take
 * attributes run initView.
 */
package cn.brivarix.live.module.onebyone.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.brivarix.live.R;

import drawable.DrawableTintUtils;

/**
 * @className ItemFilterButton
 */
public class ItemFilterButton extends FrameLayout {
    /**
     * Colors and drawables for the unchecked and checked states, filled once from attributes and
     * read on every setChecked call.
     */
    private int bgColor;
    private int tvColor;
    private Drawable ivSrc;
    private int bgColorChecked;
    private int tvColorChecked;
    private Drawable ivSrcChecked;
    private ImageView mImageView;
    private TextView mTextView;
    private LinearLayout mRoundLinearLayout;

    private boolean checked = false;

    public ItemFilterButton(@NonNull Context context) {
        super(context);
    }

    public ItemFilterButton(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context, attributeSet);
    }

    public ItemFilterButton(@NonNull Context context, @Nullable AttributeSet attributeSet, int def) {
        super(context, attributeSet, def);
        initView(context, attributeSet);
    }

    private void initView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        View.inflate(context, R.layout.brivarix_view_onebyone_filter_button, this);
        mImageView = findViewById(R.id.iv);
        mTextView = findViewById(R.id.tv);
        mRoundLinearLayout = findViewById(R.id.rll);
        // Attributes can only be read before recycle(), so the label text is kept in a local and
        // applied afterwards.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ItemFilterButton);
        ivSrc = typedArray.getDrawable(R.styleable.ItemFilterButton_ifb_iv_src);
        ivSrcChecked = typedArray.getDrawable(R.styleable.ItemFilterButton_ifb_iv_src_checked);
        bgColor = typedArray.getColor(R.styleable.ItemFilterButton_ifb_bg, ContextCompat.getColor(context, R.color.color_f7f7f7));
        // With no checked background given, the default 0 is a fully transparent ARGB color, so
        // the checked state shows no container fill.
        bgColorChecked = typedArray.getColor(R.styleable.ItemFilterButton_ifb_bg_checked, 0);
        tvColor = typedArray.getColor(R.styleable.ItemFilterButton_ifb_text_color, ContextCompat.getColor(context, lib.evvovo.common.R.color.color_999999));
        tvColorChecked = typedArray.getColor(R.styleable.ItemFilterButton_ifb_text_color_checked, ContextCompat.getColor(context, R.color.white));

        final String text = typedArray.getString(R.styleable.ItemFilterButton_ifb_text);

        typedArray.recycle();

        // With no icon attribute the image view stays hidden, and setChecked returns before
        // touching it.
        if (ivSrc == null) {
            mImageView.setVisibility(GONE);
        }

        mTextView.setText(text);
        // Applies the unchecked colors right away, so the first draw already uses the attribute
        // values.
        setChecked(false);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;

        mRoundLinearLayout.setBackgroundColor(checked ? bgColorChecked : bgColor);
        mTextView.setTextColor(checked ? tvColorChecked : tvColor);

        if (ivSrc == null) {return;}

        // With a single icon, that drawable is tinted to match the label, e.g. it takes
        // tvColorChecked when checked. With two icons they are swapped as they are, with no tint.
        if (ivSrcChecked == null) {
            DrawableTintUtils.setTint(ivSrc, checked ? tvColorChecked : tvColor);
            mImageView.setImageDrawable(ivSrc);
        } else {
            mImageView.setImageDrawable(checked ? ivSrcChecked : ivSrc);
        }
    }
}
