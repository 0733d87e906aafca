/*
 * Links a RadioGroup of text tabs to a ViewPager and slides an indicator layer as pages scroll.
 * After inflation it looks up its indicator layer, indicator frame and radio group by id.
 * setupTabTitles sizes the indicator layer to one tab's width and adds one RadioButton per title.
 * setupViewPager registers this view for page events. Checking a tab moves the pager, and a page
 * selection checks its tab, so both stay in step. setupViewPager has to be called before any tab
 * is checked, because the check listener calls into mViewPager.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import cn.brivarix.live.R;
import cn.brivarix.live.util.ResUtils;

public class TabLayout extends FrameLayout implements ViewPager.OnPageChangeListener {

    private FrameLayout mTabLayer;
    private FrameLayout mTabIndicator;
    private RadioGroup mRadioGroup;
    private ViewPager mViewPager;

    /**
     * Divisor for the tab width; it starts at 1 and setupTabTitles never sets it below 1.
     */
    private int mTabCounts = 1;  //title数
    /**
     * Width taken from the latest measure spec, used to size the indicator and to convert page
     * scroll into indicator offset.
     */
    private int mWidth;

    public TabLayout(Context context) {
        this(context,null);
    }

    public TabLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    private void initAttrs(AttributeSet attrs) {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child views only exist once inflation has finished, so the lookups cannot run in the
        // constructor.
        initViews();
    }

    private void initViews(){
        mTabLayer = (FrameLayout) findViewById(R.id.tab_indicator_layer);
        mTabIndicator = (FrameLayout) findViewById(R.id.frame_tab_indicator);
        mRadioGroup = (RadioGroup) findViewById(R.id.radio_group);

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View v = group.findViewById(checkedId);
                // The button's position among the group's children is used as the page index, so
                // the group should hold only the tab buttons, in title order.
                int currentItem = group.indexOfChild(v);
                mViewPager.setCurrentItem(currentItem);
            }
        });

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Stored before super runs; it is the spec size even when the spec is not EXACTLY.
        mWidth = widthSize;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private RadioButton createTabView(String title){
        RadioButton rb = new RadioButton(getContext());
        rb.setChecked(false);
        rb.setGravity(Gravity.CENTER);
        rb.setText(title);
        rb.setButtonDrawable(null);
        rb.setTextColor(ContextCompat.getColorStateList(getContext(),R.color.brivarix_redpacket_tab_text_color));
        rb.setBackgroundColor(Color.TRANSPARENT);
        rb.setTextSize(TypedValue.COMPLEX_UNIT_PX,ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_32_w750));
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // With weight 1 every tab gets an equal share of the group's width.
        params.weight = 1;
        rb.setLayoutParams(params);
        return rb;
    }

    public void setupTabTitles(String[] titles){
        // An empty array falls back to 1, so the divisions below never divide by zero; no buttons
        // are added in that case.
        mTabCounts = titles.length > 0 ? titles.length : 1;
        // Uses the layer's current measured height, which is 0 if it has not been measured yet.
        int height = mTabLayer.getMeasuredHeight();
        LayoutParams layoutParams = new LayoutParams(mWidth / mTabCounts,height);
        mTabLayer.setLayoutParams(layoutParams);
        mTabLayer.setVisibility(VISIBLE);
        // Buttons are appended, so each call adds to any tabs already present.
        for(String title : titles){
           RadioButton radioButton = createTabView(title);
            mRadioGroup.addView(radioButton);
        }
    }

    public void setupViewPager(ViewPager viewPager){
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if(mTabIndicator != null){
            // A negative scrollX shifts the content right: with mWidth 750, 3 tabs, position 1 and
            // 375 offset pixels, x is -250 - 125 = -375. The indicator therefore moves one third
            // as far as the pages do.
            mTabIndicator.scrollTo(-mWidth / mTabCounts * position - positionOffsetPixels / mTabCounts, 0);
        }

    }

    @Override
    public void onPageSelected(int position) {
        // getChildAt gives null for an index with no child, and the instanceof check then skips
        // it.
        View view = mRadioGroup.getChildAt(position);
        if(view instanceof  RadioButton){
            RadioButton radioButton = (RadioButton) view;
            radioButton.setChecked(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
