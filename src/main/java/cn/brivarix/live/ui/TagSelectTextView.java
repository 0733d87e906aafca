/*
 * A centered tag label with a selector background. Its text color follows its selected state: the
 * normal text color when unselected and white when selected. TagAutoLayout creates these and sets
 * the selected state on owned tags.
 */
package cn.brivarix.live.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import cn.brivarix.live.R;

/**
 * 标签选择
 * 1、默认样式绑定
 * 2、选择状态自动切换
 * 3、文本全居中
 */

public class TagSelectTextView extends TextView {

    private int initTextColor = getResources().getColor(R.color.brivarix_text_normal_color);
    private int selectedTextColor = getResources().getColor(R.color.brivarix_white);

    public TagSelectTextView(Context context) {
        this(context, null);
    }

    public TagSelectTextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TagSelectTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        init();
    }

    private void init() {
        setBackgroundDrawable(getResources().getDrawable(R.drawable.brivarix_tag_selector));
        setTextColor(initTextColor);

        setIncludeFontPadding(false);

        setGravity(Gravity.CENTER);
    }

    @Override
    public void setSelected(boolean selected) {
        // Calls super first so the background selector gets the new state, then swaps the text
        // color to match.
        super.setSelected(selected);
        if (selected) {
            setTextColor(selectedTextColor);
        } else {
            setTextColor(initTextColor);
        }
    }
}
