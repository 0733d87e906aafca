// Stand-in for XTabLayout (com.androidkun.xtablayout, not served): a horizontally scrolling row of tabs
// (title text or a custom view) with an underline under the selected one. setupWithViewPager makes a
// tab per page (titled by the adapter) and keeps tab and page in step; a listener hears tab changes.
package com.androidkun.xtablayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class XTabLayout extends HorizontalScrollView {

    private final List<Tab> mTabs = new ArrayList<>();
    private final Strip mStrip;
    private Tab mSelected;
    private OnTabSelectedListener mListener;
    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    private final DataSetObserver mAdapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateFromPagerAdapter();
        }

        @Override
        public void onInvalidated() {
            populateFromPagerAdapter();
        }
    };
    /**
     * Only onPageSelected is handled, so the underline jumps once the page settles. The library,
     * like TabLayout, also follows onPageScrolled and slides the underline along with the swipe.
     */
    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (position >= 0 && position < mTabs.size()) {
                selectTab(mTabs.get(position), false);
            }
        }
    };

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attributes are passed only to the scroll view. The library also reads its own tab
     * attributes from XML, such as indicator and text colours and sizes, but none of them are read
     * here.
     */
    public XTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mStrip = new Strip(context);
        addView(mStrip, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mListener = listener;
    }

    public Tab newTab() {
        return new Tab(this);
    }

    public void addTab(Tab tab) {
        tab.mPosition = mTabs.size();
        mTabs.add(tab);
        mStrip.addView(tab.mView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        if (mSelected == null) {
            selectTab(tab, true);
        }
    }

    public void removeAllTabs() {
        mStrip.removeAllViews();
        mTabs.clear();
        mSelected = null;
    }

    public int getTabCount() {
        return mTabs.size();
    }

    public Tab getTabAt(int index) {
        return index < 0 || index >= mTabs.size() ? null : mTabs.get(index);
    }

    public int getSelectedTabPosition() {
        return mSelected != null ? mSelected.mPosition : -1;
    }

    public void setupWithViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        if (mPagerAdapter != null) {
            mPagerAdapter.unregisterDataSetObserver(mAdapterObserver);
        }
        mViewPager = viewPager;
        mPagerAdapter = viewPager == null ? null : viewPager.getAdapter();
        if (viewPager == null) {
            return;
        }
        if (mPagerAdapter == null) {
            throw new IllegalArgumentException("ViewPager does not have a PagerAdapter set");
        }
        mPagerAdapter.registerDataSetObserver(mAdapterObserver);
        viewPager.addOnPageChangeListener(mPageListener);
        populateFromPagerAdapter();
    }

    private void populateFromPagerAdapter() {
        removeAllTabs();
        if (mPagerAdapter == null) {
            return;
        }
        for (int i = 0; i < mPagerAdapter.getCount(); i++) {
            Tab tab = newTab().setText(mPagerAdapter.getPageTitle(i));
            tab.mPosition = mTabs.size();
            mTabs.add(tab);
            mStrip.addView(tab.mView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        int current = mViewPager != null ? mViewPager.getCurrentItem() : 0;
        if (current >= 0 && current < mTabs.size()) {
            selectTab(mTabs.get(current), false);
        }
    }

    void selectTab(Tab tab, boolean moveViewPager) {
        Tab previous = mSelected;
        if (previous == tab) {
            if (previous != null && mListener != null) {
                mListener.onTabReselected(tab);
            }
            return;
        }
        mSelected = tab;
        for (Tab t : mTabs) {
            t.mView.setSelected(t == tab);
        }
        if (previous != null && mListener != null) {
            mListener.onTabUnselected(previous);
        }
        if (tab != null && mListener != null) {
            mListener.onTabSelected(tab);
        }
        if (moveViewPager && tab != null && mViewPager != null && mViewPager.getCurrentItem() != tab.mPosition) {
            mViewPager.setCurrentItem(tab.mPosition);
        }
        if (tab != null) {
            final View view = tab.mView;
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(view.getLeft() - (getWidth() - view.getWidth()) / 2, 0);
                }
            });
        }
        mStrip.invalidate();
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static final class Tab {
        private final XTabLayout mParent;
        private final TabView mView;
        private CharSequence mText;
        private View mCustomView;
        private Object mTag;
        private int mPosition = -1;

        Tab(XTabLayout parent) {
            mParent = parent;
            mView = new TabView(parent.getContext(), this);
        }

        public Tab setText(CharSequence text) {
            mText = text;
            mView.update();
            return this;
        }

        public CharSequence getText() {
            return mText;
        }

        public Tab setCustomView(View view) {
            mCustomView = view;
            mView.update();
            return this;
        }

        public Tab setCustomView(int layoutResId) {
            return setCustomView(LayoutInflater.from(mParent.getContext()).inflate(layoutResId, mView, false));
        }

        public View getCustomView() {
            return mCustomView;
        }

        public Tab setTag(Object tag) {
            mTag = tag;
            return this;
        }

        public Object getTag() {
            return mTag;
        }

        public int getPosition() {
            return mPosition;
        }

        public boolean isSelected() {
            return mParent.mSelected == this;
        }

        public void select() {
            mParent.selectTab(this, true);
        }
    }

    private static final class TabView extends LinearLayout {
        private final Tab mTab;
        private final TextView mTextView;

        TabView(Context context, Tab tab) {
            super(context);
            mTab = tab;
            setGravity(Gravity.CENTER);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            setPadding(pad, 0, pad, 0);
            mTextView = new TextView(context);
            mTextView.setGravity(Gravity.CENTER);
            addView(mTextView);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTab.select();
                }
            });
        }

        void update() {
            View custom = mTab.mCustomView;
            if (custom != null) {
                if (custom.getParent() != this) {
                    if (custom.getParent() instanceof ViewGroup) {
                        ((ViewGroup) custom.getParent()).removeView(custom);
                    }
                    removeAllViews();
                    addView(custom);
                }
                TextView text = custom.findViewById(android.R.id.text1);
                if (text != null && mTab.mText != null) {
                    text.setText(mTab.mText);
                }
            } else {
                mTextView.setText(mTab.mText);
            }
        }

        @Override
        public void setSelected(boolean selected) {
            super.setSelected(selected);
            if (mTab.mCustomView == null) {
                // The colours are fixed here. In the library, selected and unselected text colours
                // are set through its attributes and setters.
                mTextView.setTextColor(selected ? 0xff222222 : 0xff999999);
            }
        }
    }

    private final class Strip extends LinearLayout {
        private final Paint mIndicatorPaint = new Paint();
        private final int mIndicatorHeight;

        Strip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setWillNotDraw(false);
            mIndicatorPaint.setColor(0xffff4d6d);
            // The underline is always 2dp high in this one fixed colour. The library lets both be
            // set.
            mIndicatorHeight = (int) (2 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // A selected tab that shows a custom view gets no underline here. The library draws
            // the indicator under the selected tab whether or not it has a custom view.
            if (mSelected != null && mSelected.mCustomView == null) {
                View view = mSelected.mView;
                canvas.drawRect(view.getLeft(), getHeight() - mIndicatorHeight, view.getRight(), getHeight(), mIndicatorPaint);
            }
        }
    }
}
