/*
 * A Button that shows one alpha when normal, one when pressed and one when disabled. The values
 * come from styled attributes, and pressed and disabled fall back to the normal alpha. The
 * setEnabled and setPressed overrides choose the value, and onSetAlpha applies it to the text
 * colours and the background drawable. The view therefore handles alpha itself instead of leaving
 * it to the framework.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import cn.brivarix.live.R;
import cn.brivarix.live.util.LogUtils;

/**
 * @brief 透明度为默认的Button，设置pressed状态时的透明度及disable时的透明度
 */
public class AlphaButton extends Button
{
    private static final String TAG = "App/" + AlphaButton.class.getSimpleName();
    
    public static final float FULL_ALPHA = 1.0f;
    protected float mAlpha;
    protected float mDisAlpha;
    protected float mPressedAlpha;

    protected Context mContext;
    
    public AlphaButton(Context context)
    {
        this(context, null);
    }
    
    public AlphaButton(Context context, AttributeSet attrs)
    {
        // Passing the platform buttonStyle keeps the standard button look when no style is given.
        this(context, attrs, android.R.attr.buttonStyle);
    }
    
    public AlphaButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        mContext = context;
        
        initAttrs(attrs);
        setClickable(true);
        // Re-applies the current enabled state so that a button inflated as disabled starts at
        // mDisAlpha rather than mAlpha.
        setEnabled(this.isEnabled());
    }
    
    void initAttrs(AttributeSet attributeSet){
        TypedArray typedArray = mContext.obtainStyledAttributes(attributeSet, R.styleable.brivarix_AlphaButton);
        mAlpha = typedArray.getFloat(R.styleable.brivarix_AlphaButton_alpha, FULL_ALPHA);
        // Attributes that are missing default to mAlpha, and the checks below also replace
        // negative values with mAlpha.
        mPressedAlpha = typedArray.getFloat(R.styleable.brivarix_AlphaButton_pressedAlpha, mAlpha);
        mDisAlpha = typedArray.getFloat(R.styleable.brivarix_AlphaButton_disAlpha, mAlpha);
        typedArray.recycle();
        if(mPressedAlpha < 0){
            mPressedAlpha = mAlpha;
        }
        if(mDisAlpha < 0){
            mDisAlpha = mAlpha;
        }

        setAlpha(mAlpha);
    }
    
    @Override
    protected boolean onSetAlpha(int alpha)
    {
        if(getTextColors() != null)
        {
            this.setTextColor(getTextColors().withAlpha(alpha));
        }
        if(getHintTextColors() != null)
        {
            this.setHintTextColor(getHintTextColors().withAlpha(alpha));
        }
        if(getLinkTextColors() != null)
        {
            this.setLinkTextColor(getLinkTextColors().withAlpha(alpha));
        }
        
        Drawable drawable = getBackground();
        if (drawable != null) 
        {
            drawable.setAlpha(alpha);
            this.setBackgroundDrawable(drawable);
        }
        return true;
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);

        if(enabled)
        {
            this.setAlpha(mAlpha);
        }else{
            // Disabling switches to mDisAlpha. Enabling again always returns to mAlpha.
            this.setAlpha(mDisAlpha);
        }
    }

    @Override
    public void setPressed(boolean pressed)
    {
        super.setPressed(pressed);

        LogUtils.i("press state changed:" + pressed + "  mPressedAlpha:" + mPressedAlpha);
        
        if(pressed)
        {
            this.setAlpha(mPressedAlpha);
        }else{
            // Releasing a press goes back to mAlpha whatever the enabled state is.
            this.setAlpha(mAlpha);
        }
    }
}
