/*
 * An editable text field with a right-side clear icon. The three-argument constructor, which the
 * other two chain to, runs init. init installs a text watcher that shows the icon only while the
 * text is non-empty, and a drawable click handler that empties the field. Emptying the field makes
 * the watcher hide the icon again. setClearClickable turns that click handler on or off without
 * changing whether the icon is shown.
 */
package cn.brivarix.live.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import cn.brivarix.live.R;
import cn.brivarix.live.ui.widget.XEditText;
import cn.brivarix.live.util.StringUtils;

public class InputClearEditText extends XEditText {

    /**
     * Installed by setClearClickable(true). Clearing the text triggers the watcher in init, which
     * then hides the icon.
     */
    private XEditText.DrawableListener mRightDrawbleListener = new XEditText.DrawableListener() {
        @Override
        public void onDrawableClick(View view) {
            setText("");
        }
    };


    void init() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        setDrawableRightListener(new XEditText.DrawableListener() {
            @Override
            public void onDrawableClick(View view) {
                setText("");
            }
        });

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checked after every edit, including the setText("") from the clear click, so
                // visibility always follows the current text.
                if (StringUtils.isNotEmpty(s.toString())) {
                    setClearVisable(true);
                } else {
                    setClearVisable(false);
                }

            }
        });
    }


    public InputClearEditText(Context paramContext) {
        this(paramContext, null);
    }

    public InputClearEditText(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, 0);
    }

    public InputClearEditText(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        init();
    }


    public void setClearClickable(boolean clickable) {
        if (clickable) {
            setDrawableRightListener(mRightDrawbleListener);
        } else {
            setDrawableRightListener(null);
        }
    }

    public void setClearVisable(boolean visable) {
        if (visable) {
            // Resource id 0 for the other three sides removes any left, top or bottom drawable,
            // not just the right one.
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.brivarix_icon_close_login, 0);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

}
