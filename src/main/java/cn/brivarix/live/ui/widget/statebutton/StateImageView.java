/*
 * Builds a StateListDrawable background from up to four drawables, read from XML attributes in the
 * constructor or passed to setStateBackground. The constructor reads the fade duration before it
 * builds anything, because setStateBackground applies mDuration to both fade directions.
 */
package cn.brivarix.live.ui.widget.statebutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import lib.evvovo.common.R;

/**
 * ImageView whose background follows its state: one drawable each for normal, pressed, selected
 * and disabled, faded over AnimationDuration milliseconds. A state without a drawable shows the
 * normal one.
 */
public class StateImageView extends AppCompatImageView {
    private int mDuration;

    public StateImageView(Context context) {
        this(context, null);
    }

    public StateImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.stateImageViewAttrs);
        // Defaults to 0, meaning no fade.
        mDuration = ta.getInt(R.styleable.StateImageView_AnimationDuration, 0);
        Drawable normal = ta.getDrawable(R.styleable.StateImageView_siv_normalBackground);
        Drawable pressed = ta.getDrawable(R.styleable.StateImageView_siv_pressedBackground);
        Drawable selected = ta.getDrawable(R.styleable.StateImageView_siv_selectBackground);
        Drawable unable = ta.getDrawable(R.styleable.StateImageView_siv_unableBackground);
        ta.recycle();
        // With no drawable set, the background from the layout is kept.
        if (normal != null || pressed != null || selected != null || unable != null) {
            setStateBackground(normal, pressed, selected, unable);
        }
        setClickable(true);
    }

    /**
     * StateListDrawable uses the first entry whose states match, so the adding order sets
     * priority: disabled, then pressed, then selected, then normal.
     */
    public void setStateBackground(Drawable normal, Drawable pressed, Drawable selected, Drawable unable) {
        StateListDrawable states = new StateListDrawable();
        if (unable != null) {
            // A negated attribute matches when the view is not enabled, so a disabled view shows
            // this even while pressed.
            states.addState(new int[]{-android.R.attr.state_enabled}, unable);
        }
        if (pressed != null) {
            states.addState(new int[]{android.R.attr.state_pressed}, pressed);
        }
        if (selected != null) {
            states.addState(new int[]{android.R.attr.state_selected}, selected);
        }
        if (normal != null) {
            // An empty state set matches every state, so normal goes last as the fallback; added
            // earlier, it would hide the entries after it.
            states.addState(new int[]{}, normal);
        }
        // mDuration is read when this is called, so later calls fade over the duration from XML.
        states.setEnterFadeDuration(mDuration);
        states.setExitFadeDuration(mDuration);
        setBackground(states);
    }
}
