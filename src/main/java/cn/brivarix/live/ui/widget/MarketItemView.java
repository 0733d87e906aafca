/*
 * Reusable row that inflates an icon, a title and a summary and takes their first values from the
 * XML attributes item_subject, item_summary and item_icon. The constructor inflates, reads the
 * attributes, then binds, and the setters can override the values later.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivarix.live.R;

public class MarketItemView extends FrameLayout {

    private View mItemView;
    private ImageView mIvIcon;
    private TextView mTvTitle;
    private TextView mTvSummary;
    private int mIcon;
    private String mTitle;
    private String mSummary;
	
	public MarketItemView(Context context) {
		this(context, null);
    }

    public MarketItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come first and the attributes must be read before binding, because
        // binding needs both the child views and the values.
        initView();
        initAttrs(context, attrs);
        bindViewData();
    }

    private void bindViewData() {
        mTvTitle.setText(mTitle);
        mTvSummary.setText(mSummary);
        // The icon id is 0 when the attribute is absent.
        mIvIcon.setImageResource(mIcon);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // With null attrs, as from the code-only constructor, the getters below fall back to null
        // titles and a 0 icon.
        TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.MarketItemView);
        mTitle = attrArray.getString(R.styleable.MarketItemView_item_subject);
        mSummary = attrArray.getString(R.styleable.MarketItemView_item_summary);
        mIcon = attrArray.getResourceId(R.styleable.MarketItemView_item_icon, 0);
        // Recycles the TypedArray once all three values are copied into fields.
        attrArray.recycle();
    }


    private void initView() {
        mItemView = LayoutInflater.from(getContext()).inflate(R.layout.brivarix_item_market, this);
        mIvIcon = (ImageView) findViewById(R.id.brivarix_iv_icon);
        mTvTitle = (TextView) findViewById(R.id.brivarix_tv_title);
        mTvSummary = (TextView) findViewById(R.id.brivarix_tv_summary);
    }

    public void setIcon(int iconRes) {
        mIvIcon.setImageResource(iconRes);
    }


    /**
     * Takes a string resource id, whereas setTitle takes a plain String.
     */
    public void setSummary(int stringRes) {
        mTvSummary.setText(stringRes);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }
}
