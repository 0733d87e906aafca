/*
 * Hosts the red packet tabs for a live room. intentStart packs the packet info, anchor flag, KTV
 * flag and room type into the intent. onPostCreate reads them, queues the anchor packet page for
 * viewers who are not the anchor, and asks the presenter for the packet configuration. The tab
 * bar, the pager and the two item pages are built only when that load succeeds, and the loading
 * view offers a retry that repeats the same load. The title array chosen by mIsAnchor has as many
 * entries as there are pages, so tabs and pages stay matched.
 */
package cn.brivarix.live.module.redpacket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.brivarix.live.R;
import cn.brivarix.live.adapter.FragmentAdapter;
import cn.brivarix.live.module.redpacket.bean.AnchorRedPacketInfo;
import cn.brivarix.live.module.redpacket.bean.ItemRedPacketParam;
import cn.brivarix.live.module.redpacket.bean.RedPacketBean;
import cn.brivarix.live.module.redpacket.bean.RedPacketConfig;
import cn.brivarix.live.module.redpacket.data.RedPacketDataRepository;
import cn.brivarix.live.module.redpacket.item.ItemRedPacketFragment;
import cn.brivarix.live.ui.activity.BaseActivity;
import cn.brivarix.live.ui.widget.RetryTextView;
import cn.brivarix.live.ui.widget.TabLayout;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class RedPacketActivity extends BaseActivity implements RedPacketContract.IView {
    private static final String TAG = "RedPacketActivity";
    private static final String EXTRAS_ANCHOR = "EXTRAS_ANCHOR";
    public static final String EXTRAS_ISKTV = "EXTRAS_ISKTV";
    public static final String EXTRAS_ROOM_TYPE = "EXTRAS_ROOM_TYPE";

    private TabLayout mTabTitle;
    private ViewPager mRedPacketPager;
    private FragmentAdapter mRedPacketAdapter;
    private List<Fragment> mRedPacketFragments = new ArrayList<>();
    private RedPacketPresenter mRedPacketPresenter;
    private RetryTextView mTvLoading;

    private String[] mAudienceTitles = new String[]{"主播红包", "多人红包","人气红包"};
    private String[] mAnchorTitles = new String[]{"多人红包","人气红包"};
    private boolean mIsAnchor; //是不是主播，如果是主播就不显示主播红包Fragment
    private long mRoomId;
    private boolean isKtv;
    private int mRoomType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_activity_red_packet);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate has set the layout, which initPreLoading needs for its findViewById.
        initParams();
    }

    private void initParams() {
        isKtv = getIntent().getBooleanExtra(EXTRAS_ISKTV, false);
        mIsAnchor = getIntent().getBooleanExtra(EXTRAS_ANCHOR, false);
        mRoomType = getIntent().getIntExtra(EXTRAS_ROOM_TYPE, 0);
        // KTV rooms and room type 2 are treated like the anchor: the anchor packet page is not
        // added and the two-title array is used.
        if (isKtv || mRoomType == 2) {
            mIsAnchor = true;
        }
        AnchorRedPacketInfo anchorRedPacketInfo = getIntent().getParcelableExtra("RED_PACKET_EXTRAS");
        // Without packet info there is no room id, so the page reports a parameter error and
        // closes before any loading starts.
        if (anchorRedPacketInfo != null) {
            mRoomId = anchorRedPacketInfo.getRoomId();
            if (!mIsAnchor) {
                //非主播的话才有主播红包
                mRedPacketFragments.add(AnchorRedPacketFragment.newInstance(anchorRedPacketInfo,isKtv));
            }
            initPreLoading();
            loadRedPacketConfig();
        } else {
            ToastUtils.showShort(R.string.brivarix_paramer_error);
            finish();
        }
    }

    private void initPreLoading() {
        mTvLoading = findViewById(R.id.tv_loading);
        mTvLoading.setOnRetryClickListener(new RetryTextView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                loadRedPacketConfig();
            }
        });
    }

    /**
     * Appends two item pages, of types 1 and 2, built from the config's luck list and share list,
     * after any anchor page already in the list.
     */
    private void initFragments(RedPacketConfig redPacketConfig) {
        ItemRedPacketFragment luckRedFragment = ItemRedPacketFragment.newInstance(1, obtainRedPacketItem(redPacketConfig.getLuckRedPackItems()),isKtv,mRoomType);
        mRedPacketFragments.add(luckRedFragment);
        ItemRedPacketFragment shareRedPacketFragment = ItemRedPacketFragment.newInstance(2, obtainRedPacketItem(redPacketConfig.getShareRedpack()),isKtv,mRoomType);
        mRedPacketFragments.add(shareRedPacketFragment);
        mRedPacketAdapter = FragmentAdapter.newInstance(getSupportFragmentManager(), mRedPacketFragments);
        mRedPacketPager.setAdapter(mRedPacketAdapter);
        // Keeps every page alive. With three pages the limit is 2, so no page is torn down when
        // the user swipes across the pager.
        final int pageLimit = mRedPacketFragments.size() - 1;
        mRedPacketPager.setOffscreenPageLimit(pageLimit);
    }

    private void initViews() {
        mTabTitle = findViewById(R.id.tab_title);
        // Anchors get two titles and viewers get three, which matches the two or three pages in
        // mRedPacketFragments.
        mTabTitle.setupTabTitles(mIsAnchor ? mAnchorTitles : mAudienceTitles);
        mRedPacketPager = findViewById(R.id.vp_pages);
    }

    private void initTabTitles() {
        // Must run after initFragments, so that the pager already has its adapter when the tabs
        // bind to it.
        mTabTitle.setupViewPager(mRedPacketPager);
        // Opens on the last page: index 2 for a viewer with three pages, or index 1 for an anchor
        // with two.
        mRedPacketPager.setCurrentItem(mRedPacketFragments.size() - 1);
    }


    public static void intentStart(Context context, AnchorRedPacketInfo anchorRedPacketInfo, boolean isAnchor, boolean isKtv,int roomType) {
        Intent intent = new Intent(context, RedPacketActivity.class);
        intent.putExtra("RED_PACKET_EXTRAS", anchorRedPacketInfo);
        intent.putExtra(EXTRAS_ANCHOR, isAnchor);
        intent.putExtra(EXTRAS_ISKTV, isKtv);
        intent.putExtra(EXTRAS_ROOM_TYPE,roomType);
        AppUtils.launchApp(context, intent);
    }

    public void onCloseClick(View v) {
        finish();
    }

    @Override
    public void onLoadRedPacketSuccess(RedPacketConfig redPacketConfig) {
        // The order matters. Views must be found before the fragments attach to the pager, and the
        // tabs bind only after the pager has an adapter.
        initViews();
        initFragments(redPacketConfig);
        initTabTitles();
        mTvLoading.setSuccess();
    }

    @Override
    public void onLoadRedPacketFailed() {
        // Switches the loading view to its retry state; its retry click calls loadRedPacketConfig
        // again.
        mTvLoading.setRetry();
    }

    private void loadRedPacketConfig() {
        // The presenter is built once and reused for retries, with the repository using the KTV
        // flag read in initParams.
        if(mRedPacketPresenter == null){
            mRedPacketPresenter = new RedPacketPresenter(new RedPacketDataRepository(isKtv));
            mRedPacketPresenter.attachView(this);
            registerLifeCycle(mRedPacketPresenter);
        }
        mRedPacketPresenter.loadRedPacketConfig();
    }
    /**
     * Wraps a packet list together with the room id taken from the packet info, so each item page
     * knows which room it belongs to.
     */
    private ItemRedPacketParam obtainRedPacketItem(ArrayList<RedPacketBean> redPacketBeans) {
        ItemRedPacketParam itemRedPacketParam = new ItemRedPacketParam();
        itemRedPacketParam.setRoomId(mRoomId);
        itemRedPacketParam.setRedPacketBeans(redPacketBeans);
        return itemRedPacketParam;
    }
}
