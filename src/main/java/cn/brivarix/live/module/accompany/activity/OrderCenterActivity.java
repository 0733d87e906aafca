/*
 * Shows two tabs of order lists in a ViewPager, one OrderCenterListFragment per type 1 and 2, with
 * a sliding indicator and unread dots. onCreate must run initView, initData and initListener in
 * that order: views are looked up first, then fragments and titles are built, and only then is the
 * adapter attached and listeners bound. Unread counts arrive over RxBus on the main thread,
 * enabled by initRxBus returning true, and each tab's dot is toggled on its own.
 */
package cn.brivarix.live.module.accompany.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.SuperActivity;
import cn.brivarix.live.fragment.base.BaseLazyFragment;
import cn.brivarix.live.fragment.base.BasePullDownRefreshFragment;
import cn.brivarix.live.module.accompany.fragment.OrderCenterListFragment;
import cn.brivarix.live.module.base.BaseFragmentAdapter;
import cn.brivarix.live.util.DensityUtil;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


public class OrderCenterActivity extends SuperActivity {

    /**
     * Page indices used by the tab clicks and onPageSelected, and they must match the order in
     * which initData adds the fragments.
     */
    private static final int POSITION_PLACE_ORDER = 0;
    private static final int POSITION_ACCEPT_ORDER = 1;

    private ImageView mIvBack;
    private TextView mTvPlaceOrderTab;
    private TextView mTvAcceptOrderTab;
    private View mVIndicator;
    private View mPlaceOrderUnreadView;
    private View mAcceptOrderUnreadView;
    private ViewPager mVpContent;
    private List<BaseLazyFragment> mFragments = new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();
    private BaseFragmentAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_activity_order_center);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mVpContent = findViewById(R.id.vp_content);
        mTvPlaceOrderTab = findViewById(R.id.tv_place_order);
        mTvAcceptOrderTab = findViewById(R.id.tv_accept_order);
        mPlaceOrderUnreadView = findViewById(R.id.v_unread_place_order);
        mAcceptOrderUnreadView = findViewById(R.id.v_unread_accepte_order);
        mVIndicator = findViewById(R.id.v_indicator);
    }

    private void initData() {
        // The adapter takes titles from this array alongside the fragment list, so the array needs
        // one entry per fragment.
        String[] tabTitles = getResources().getStringArray(R.array.order_center_tab);
        mTitles.addAll(Arrays.asList(tabTitles));
        // Type 1 goes in first at index 0, matching POSITION_PLACE_ORDER, and type 2 sits at index
        // 1 for POSITION_ACCEPT_ORDER.
        BasePullDownRefreshFragment fragmentPlaceOrder = OrderCenterListFragment.newInstance(1);
        fragmentPlaceOrder.initIfInitOver();
        BasePullDownRefreshFragment fragmentAcceptOrder = OrderCenterListFragment.newInstance(2);
        fragmentAcceptOrder.initIfInitOver();
        mFragments.add(fragmentPlaceOrder);
        mFragments.add(fragmentAcceptOrder);
    }

    private void initListener() {
        mAdapter = new BaseFragmentAdapter(getSupportFragmentManager(), mFragments, mTitles);
        mVpContent.setAdapter(mAdapter);
        // The limit equals the page count, so both lists stay alive when switching tabs.
        mVpContent.setOffscreenPageLimit(mFragments.size());
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvPlaceOrderTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVpContent.setCurrentItem(POSITION_PLACE_ORDER);
            }
        });
        mTvAcceptOrderTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVpContent.setCurrentItem(POSITION_ACCEPT_ORDER);
            }
        });

        // The indicator x is marginStart + offset × (position + positionOffset). Halfway from page
        // 0 to 1 it sits at marginStart + offset/2, and it reaches marginStart + offset on page 1.
        final int offset = DensityUtil.getSize(R.dimen.brivarix_px_194_w750);
        final int marginStart = DensityUtil.getSize(R.dimen.brivarix_px_48_w750);
        mVpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mVIndicator.setX(marginStart + offset * position + offset * positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 is treated as the accept-order tab.
                if (position == POSITION_PLACE_ORDER) {
                    mTvPlaceOrderTab.setSelected(true);
                    mTvAcceptOrderTab.setSelected(false);
                } else {
                    mTvPlaceOrderTab.setSelected(false);
                    mTvAcceptOrderTab.setSelected(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The first tab is marked selected by hand because the initial page is shown without a
        // page change.
        mTvPlaceOrderTab.setSelected(true);
        mVpContent.setCurrentItem(0);
    }

    @Override
    protected boolean initRxBus() {
        return true;
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("EVENT_ORDER_CENTER_TAB_PLACE_ORDER_UNREAD")})
    public void onPlaceOrderUnreadUpdate(Integer unreadCount) {
        // Auto-unboxing throws on a null count. Zero hides the dot, and any other value, negatives
        // included, shows it.
        if (unreadCount == 0) {
            mPlaceOrderUnreadView.setVisibility(View.GONE);
        } else {
            mPlaceOrderUnreadView.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("EVENT_ORDER_CENTER_TAB_ACCEPT_ORDER_UNREAD")})
    public void onAcceptOrderUnreadUpdate(Integer unreadCount) {
        // Same rule as the place-order dot, applied to the accept-order tab.
        if (unreadCount == 0) {
            mAcceptOrderUnreadView.setVisibility(View.GONE);
        } else {
            mAcceptOrderUnreadView.setVisibility(View.VISIBLE);
        }
    }


}
