/*
 * A settings-style row with a title, a value, an optional arrow and an icon. It is configured from
 * XML attributes and can be changed later through setters. The constructor inflates the row first,
 * then reads the attributes, whose default colors come from the inflated text views, then copies
 * them onto the views. The setters write straight to the views, and getItemValue reads back from
 * the value view.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import cn.brivarix.live.R;

public class UserPageItemView extends FrameLayout {

    private TextView mTvUserPageTitle;
    private TextView mTvUserPageValue;
    private TextView mTvUserPageTip;
    private ImageView mTvUserPageArrow;
    private ImageView mIvUserDrawable;
    private ImageView mIvUserPageTip;
    private String mTitle;
    @ColorInt
    private int mTitleColor;
    /**
     * Pixel size from the attribute; 0 keeps the layout's own size.
     */
    private int mTitleSize;
    private String mValue;
    @ColorInt
    private int mValueColor;
    private int mValueSize;
    private boolean mArrowHide;
    private Drawable mDrawable;

    private View mPageItemView;

    public UserPageItemView(Context context) {
        this(context, null);
    }

    public UserPageItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserPageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Order matters: initAttrs reads default colors from the views that initView creates, and
        // bindViewData needs both.
        initView();
        initAttrs(context, attrs);
        bindViewData();
    }

    private void bindViewData() {
        mTvUserPageTitle.setText(mTitle);
        // A missing color attribute yields the layout's own text color.
        mTvUserPageTitle.setTextColor(mTitleColor);
        // getDimensionPixelOffset truncates, so a 14.7 px attribute becomes 14; the value is
        // already in pixels, hence COMPLEX_UNIT_PX.
        if (mTitleSize > 0) {
            mTvUserPageTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleSize);
        }

        mTvUserPageValue.setText(mValue);
        mTvUserPageValue.setTextColor(mValueColor);
        if (mValueSize > 0) {
            mTvUserPageValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, mValueSize);
        }

        // The arrow shows unless item_hideArrow is true.
        int visibility = mArrowHide ? GONE : VISIBLE;
        mTvUserPageArrow.setVisibility(visibility);

        // Without the attribute, the icon from the layout stays.
        if (mDrawable != null) {
            mIvUserDrawable.setImageDrawable(mDrawable);
        }

    }

    /**
     * Returns the text currently in the value view, or an empty string when that text is empty.
     */
    public String getItemValue() {
        if (TextUtils.isEmpty(mTvUserPageValue.getText().toString())) {
            return "";
        }
        return mTvUserPageValue.getText().toString();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.UserPageItemView);
        mTitle = ta.getString(R.styleable.UserPageItemView_item_title);
        mTitleColor = ta.getColor(R.styleable.UserPageItemView_item_titleColor,
                mTvUserPageTitle.getCurrentTextColor());
        mTitleSize = ta.getDimensionPixelOffset(R.styleable.UserPageItemView_item_titleSize, 0);
        mValue = ta.getString(R.styleable.UserPageItemView_item_value);
        mValueColor = ta.getColor(R.styleable.UserPageItemView_item_valueColor,
                mTvUserPageValue.getCurrentTextColor());
        mValueSize = ta.getDimensionPixelOffset(R.styleable.UserPageItemView_item_valueSize, 0);
        mArrowHide = ta.getBoolean(R.styleable.UserPageItemView_item_hideArrow, false);
        mDrawable = ta.getDrawable(R.styleable.UserPageItemView_item_drawable);
        // Recycled once all attributes are read; the array must not be used after this.
        ta.recycle();
    }

    private void initView() {
        // Inflating with this as root attaches the layout and returns this view, so mPageItemView
        // is the row itself.
        mPageItemView = LayoutInflater.from(getContext()).inflate(R.layout.brivarix_item_user_page, this);
        // measure(0, 0) passes UNSPECIFIED specs of size 0, letting the content report its natural
        // size.
        mPageItemView.measure(0, 0);
        mTvUserPageTitle = (TextView) findViewById(R.id.brivarix_tv_userpage_title);
        mTvUserPageValue = (TextView) findViewById(R.id.brivarix_tv_userpage_value);
        mTvUserPageArrow = (ImageView) findViewById(R.id.brivarix_iv_userpage_arrow);
        mIvUserDrawable = (ImageView) findViewById(R.id.brivarix_iv_userpage_drawable);
        mIvUserPageTip = (ImageView) findViewById(R.id.brivarix_iv_tip);
        mTvUserPageTip = (TextView) findViewById(R.id.brivarix_tv_userpage_tip);

    }

    /**
     * Sets the resource as the background of the value text view.
     */
    public void setItemImageTip(int resId) {
        mTvUserPageValue.setBackgroundResource(resId);
    }

    public void setItemImageTip(Drawable drawable) {
        mTvUserPageValue.setBackground(drawable);
    }

    public void setItemTitle(String title) {
        mTvUserPageTitle.setText(title);
    }

    public void setItemTitle(int resId) {
        mTvUserPageTitle.setText(resId);
    }

    public void setItemValue(String value) {
        mTvUserPageValue.setText(value);
    }

    public void setItemValue(int resId) {
        mTvUserPageValue.setText(resId);
    }

    /**
     * Writes the separate tip text view, not the value.
     */
    public void setItemTip(String value) {
        mTvUserPageTip.setText(value);
    }

    /**
     * Tip icon visibility is set apart from the tip text.
     */
    public void showIvTip() {
        mIvUserPageTip.setVisibility(VISIBLE);

    }

    public void hideIvTip() {
        mIvUserPageTip.setVisibility(GONE);
    }


}
