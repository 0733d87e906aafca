/*
 * Gives a sharing activity its own title bar. onCreate first runs the share setup from the parent,
 * then sets the base layout and inserts a default bar at the top of the root. The bar has a back
 * button that finishes and a right icon for sharing. Content is appended below the bar, and
 * protected setters fill in the title, save text and share icon. The bar's views are used without
 * null checks, so the bar layout must contain each looked-up id.
 */
package cn.brivarix.live.activity.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import cn.brivarix.live.R;

/**
 * Base：默认带分享的标题栏
 */

public class BaseTitleShareActivity extends AbsShareActivity {

    /**
     * Null until onCreate runs initTitleBar.
     */
    private TextView mTvBaseTitle, mTvBaseSave;
    private ImageView mIvShareIcon;

    public ImageView mIvBaseBack;
    private View titlebar;
    private LinearLayout mActRoot;

    /**
     * mActRoot must be found before this runs, since the bar is inserted at index 0 of it.
     */
    private void initTitleBar() {
        titlebar = getLayoutInflater().inflate(lib.evvovo.common.R.layout.brivarix_base_title_bar, null);
        initTitleView(titlebar);
        initTitleListener();
        LinearLayout.LayoutParams setting_titlebarParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mActRoot.addView(titlebar, 0, setting_titlebarParams);
    }

    private void initTitleView(View supportView) {
        mIvBaseBack = (ImageView) supportView.findViewById(R.id.tv_base_back);
        mTvBaseTitle = (TextView) supportView.findViewById(R.id.tv_base_title);
        mTvBaseSave = (TextView) supportView.findViewById(R.id.tv_base_save);
        mIvShareIcon = (ImageView) supportView.findViewById(R.id.iv_right);
    }

    protected ImageView getBackView() {
        return mIvBaseBack;
    }

    protected ImageView getIvShareIcon() {
        return mIvShareIcon;
    }

    protected TextView getSaveView() {
        return mTvBaseSave;
    }

    /**
     * GONE removes the bar from the layout, so content below moves up. Nothing here shows the bar
     * again.
     */
    public void hideTitleBar() {
        if (titlebar != null) {
            titlebar.setVisibility(View.GONE);
        }
    }

    public void initTitleListener() {
        // Back only finishes; it does not hide the soft keyboard first.
        mIvBaseBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(lib.evvovo.common.R.layout.brivarix_activity_base);
        mActRoot = (LinearLayout) findViewById(lib.evvovo.common.R.id.act_base);
        initTitleBar();
    }

    protected void setIvShareClickListener(View.OnClickListener clickListener) {
        mIvShareIcon.setOnClickListener(clickListener);
    }

    /**
     * The icon becomes visible only through this method; setIvShareClickListener alone leaves its
     * visibility unchanged.
     */
    protected void setIvShareIcon(@DrawableRes int resId) {
        mIvShareIcon.setVisibility(View.VISIBLE);
        mIvShareIcon.setImageResource(resId);
    }

    protected void setMainContent(View contentView) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mActRoot.addView(contentView, layoutParams);
    }

    protected void setMainContent(int mainContentView) {
        View content = getLayoutInflater().inflate(mainContentView, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mActRoot.addView(content, layoutParams);
    }

    protected void setMainTitle(@StringRes int resId) {
        mTvBaseTitle.setText(resId);
    }

    protected void setMainTitle(CharSequence mainTitle) {
        // Null or empty input is skipped and the previous title stays, so this overload cannot
        // clear the title.
        if (!TextUtils.isEmpty(mainTitle)) {
            mTvBaseTitle.setText(mainTitle);
        }
    }

    protected void setSaveText(@StringRes int resId) {
        mTvBaseSave.setText(resId);
        mTvBaseSave.setVisibility(View.VISIBLE);
    }

    protected void setSaveText(CharSequence str) {
        // Empty input leaves the save view's text and visibility unchanged.
        if (!TextUtils.isEmpty(str)) {
            mTvBaseSave.setText(str);
            mTvBaseSave.setVisibility(View.VISIBLE);
        }
    }

    protected void setSaveTextColor(@ColorInt int textColor) {
        mTvBaseSave.setTextColor(textColor);
    }

    protected void setSaveTextOnClickListener(View.OnClickListener saveClickListener) {
        // A null listener is ignored, so an existing save handler cannot be cleared here.
        if (saveClickListener != null) {
            mTvBaseSave.setOnClickListener(saveClickListener);
        }
    }
}
