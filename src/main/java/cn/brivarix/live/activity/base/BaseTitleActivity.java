/*
 * Lays out activities as a vertical root holding a title bar at index 0, with content views added
 * after it. onCreate sets the base layout, locks portrait orientation and inflates the default
 * bar, whose back button hides the keyboard and finishes. Subclasses fill in the title, save and
 * next views through the setters, add content with setMainContent, or swap in their own bar with
 * setMainTitleView. The view fields stay null until onCreate, and most setters do nothing when
 * their view is missing.
 */
package cn.brivarix.live.activity.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import lib.evvovo.common.R;

/**
 * Base：顶部栏
 */
public abstract class BaseTitleActivity extends SuperActivity {

    /**
     * 顶部返回按钮
     */
    private ImageView mIvBaseBack;
    private TextView mTvBaseTitle;
    private TextView mTvBaseSave;

    public TextView mTvBaseNext;
    public LinearLayout mActRoot;
    public View mDividerLine;
    private View mDefaultTitlebar;

    private void initDefaultTitleListener() {
        // Leaves the click unset when the inflated bar has no back view.
        if (null == mIvBaseBack) {
            return;
        }
        mIvBaseBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidSoftInput();
                finish();
            }
        });
    }

    private void initDefaultTitleView(View supportView) {
        if (null == supportView) {
            return;
        }
        mIvBaseBack = (ImageView) supportView.findViewById(R.id.tv_base_back);
        mTvBaseTitle = (TextView) supportView.findViewById(R.id.tv_base_title);
        mTvBaseSave = (TextView) supportView.findViewById(R.id.tv_base_save);
        mTvBaseNext = (TextView) supportView.findViewById(R.id.tv_base_next);
        mDividerLine = supportView.findViewById(R.id.base_line_top);
    }

    public View getActRoot() {
        return mActRoot;
    }

    protected TextView getMainNextTextView() {
        return mTvBaseNext;
    }

    protected TextView getTvBaseSave() {
        return mTvBaseSave;
    }

    /**
     * Does nothing when no view has focus or the focused view is not attached to a window.
     */
    public void hidSoftInput() {
        View view = getCurrentFocus();
        if (view != null && view.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 隐藏默认的返回按钮
     */
    protected void hideDefaultBackView() {
        if (null != mIvBaseBack) {
            mIvBaseBack.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置自定义标题栏后回调，子类可重写以初始化该标题栏
     */
    protected void initTitleBar(View titlebar) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before act_base is looked up. mActRoot must exist before
        // initTitleBar adds the default bar to it.
        setContentView(R.layout.brivarix_activity_base);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mActRoot = (LinearLayout) findViewById(R.id.act_base);
        initTitleBar();
    }

    /**
     * 设置返回按钮的点击事件
     */
    public void setBackListener(View.OnClickListener clickListener) {
        // Replaces the default listener, so the keyboard hiding and finish no longer run unless
        // the new listener does them.
        if (null == mIvBaseBack) {
            return;
        }
        mIvBaseBack.setOnClickListener(clickListener);
    }

    protected void setMainBaseSave(@StringRes int resId) {
        if (mTvBaseSave != null) {
            mTvBaseSave.setVisibility(View.VISIBLE);
            mTvBaseSave.setText(resId);
        }
    }

    protected void setMainBaseSave(String s) {
        if (mTvBaseSave != null) {
            mTvBaseSave.setVisibility(View.VISIBLE);
            mTvBaseSave.setText(s);
        }
    }

    protected void setMainBaseSaveClick(View.OnClickListener clickListener) {
        // A null listener is ignored, so this cannot clear an existing click handler.
        if (mTvBaseSave != null && null != clickListener) {
            mTvBaseSave.setOnClickListener(clickListener);
        }
    }

    protected void setMainBaseSaveTextColor(@ColorInt int textcolor) {
        if (mTvBaseSave != null) {
            mTvBaseSave.setTextColor(textcolor);
        }
    }

    protected void setMainBaseSaveVisiable(int visiable) {
        if (mTvBaseNext != null) {
            mTvBaseSave.setVisibility(visiable);
        }
    }

    /**
     * Appends after whatever the root already holds, so repeated calls stack views below the title
     * bar in call order. mActRoot is only set in onCreate.
     */
    protected void setMainContent(View content) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mActRoot.addView(content, layoutParams);
    }

    protected void setMainContent(int layoutId) {
        // Inflating with no parent drops the layout's own root layout params. The MATCH_PARENT
        // params from the View overload take their place.
        View content = getLayoutInflater().inflate(layoutId, null);
        setMainContent(content);
    }

    protected void setMainNext(@StringRes int resId) {
        if (mTvBaseNext != null) {
            mTvBaseNext.setVisibility(View.VISIBLE);
            mTvBaseNext.setText(resId);
        }
    }

    protected void setMainNext(CharSequence str) {
        if (mTvBaseNext != null) {
            mTvBaseNext.setText(str);
            mTvBaseNext.setVisibility(View.VISIBLE);
        }
    }

    protected void setMainNextBack(@DrawableRes int drawable) {
        if (mTvBaseNext != null) {
            mTvBaseNext.setVisibility(View.VISIBLE);
            mTvBaseNext.setBackgroundResource(drawable);
        }
    }

    /**
     * Unlike the other next-view setters, this one does not make the view visible.
     */
    protected void setMainNextOnClickListener(View.OnClickListener listener) {
        if (mTvBaseNext != null) {
            mTvBaseNext.setOnClickListener(listener);
        }
    }

    protected void setMainNextTextColor(@ColorInt int textColor) {
        if (mTvBaseNext != null) {
            mTvBaseNext.setVisibility(View.VISIBLE);
            mTvBaseNext.setTextColor(textColor);
        }
    }

    protected void setMainTitle(int resId) {
        if (this.mTvBaseTitle != null) {
            this.mTvBaseTitle.setText(resId);
        }
    }

    public void setMainTitle(CharSequence title) {
        if (this.mTvBaseTitle != null) {
            this.mTvBaseTitle.setText(title);
        }
    }

    public void setMainTitleColor(int color) {
        if (mTvBaseTitle != null) {
            this.mTvBaseTitle.setTextColor(color);
        }
    }

    /**
     * 用自定义布局替换默认标题栏
     */
    public boolean setMainTitleView(int layoutId) {
        return setMainTitleView(getLayoutInflater().inflate(layoutId, null));
    }

    /**
     * Runs once from onCreate, and the default bar always goes in first at index 0.
     */
    private void initTitleBar() {
        mDefaultTitlebar = getLayoutInflater().inflate(R.layout.brivarix_base_title_bar, null);
        initDefaultTitleView(mDefaultTitlebar);
        initDefaultTitleListener();
        LinearLayout.LayoutParams setting_titlebarParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mActRoot.addView(mDefaultTitlebar, 0, setting_titlebarParams);
    }

    /**
     * 用自定义View替换默认标题栏
     */
    public boolean setMainTitleView(View supportView) {
        if (supportView == null) {
            return false;
        }
        // Only the default bar is removed, so a second call leaves the first custom view in place
        // below the new one. The back, title, save and next fields keep pointing at the removed
        // default bar's views, so the custom bar is set up in the initTitleBar(View) hook instead.
        mActRoot.removeView(mDefaultTitlebar);
        LinearLayout.LayoutParams setting_titlebarParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mActRoot.addView(supportView, 0, setting_titlebarParams);
        initTitleBar(supportView);
        return true;
    }

}
