/*
 * A search field whose right compound drawable works as a clear button, shown only while the field
 * holds text. The constructor first sets the drawable size and listeners in initAttrs.
 * adjustDrawableBounds then sizes every compound drawable as a square, saves them in mDrawables
 * and hides the right one. The text watcher puts it back or removes it using that saved array.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import lib.evvovo.common.R;

public class SearchEditText extends XEditText {

    private Context mContext;
    /**
     * Compound drawables in left, top, right, bottom order, kept so the right one can be restored
     * after it has been removed from the view.
     */
    private Drawable[] mDrawables;
    private int mDrawableWidth, mDrawableHeight;

    public SearchEditText(Context context) {
        this(context, null);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public SearchEditText(Context context, AttributeSet attrs, int defstyle) {
        super(context, attrs, defstyle);
        mContext = context;
        // initAttrs must run first, because it sets the size adjustDrawableBounds uses.
        initAttrs();
        adjustDrawableBounds();
    }

    private void adjustButtonDrawable(Drawable drawable, int width, int height) {
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
        }
    }

    private void adjustDrawableBounds() {
        mDrawables = getCompoundDrawables();

        for (int i = 0; i < mDrawables.length; i++) {
            Drawable drawable = mDrawables[i];
            if (drawable != null) {
                adjustButtonDrawable(drawable, mDrawableWidth, mDrawableHeight);
            }
        }

        // Hide the clear button until there is text
        setCompoundDrawables(mDrawables[0], mDrawables[1], null, mDrawables[3]);

    }

    void initAttrs() {
        mDrawableWidth = mDrawableHeight = mContext.getResources()
                .getDimensionPixelOffset(R.dimen.brivarix_px_36_w750);
        // Clearing the text here also makes the watcher below hide the right drawable again.
        setDrawableRightListener(new DrawableListener() {
            @Override
            public void onDrawableClick(View target) {
                setText("");
            }
        });
        this.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Every edit re-sets all four drawables from the saved array, so the left, top and
                // bottom ones stay as they were.
                if (s.length() > 0) {
                    setCompoundDrawables(mDrawables[0], mDrawables[1], mDrawables[2], mDrawables[3]);
                } else {
                    setCompoundDrawables(mDrawables[0], mDrawables[1], null, mDrawables[3]);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
    }
}
