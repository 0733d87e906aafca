/*
 * Bottom panel view that shows quick fixed messages and purchasable text effects, with a tab per
 * group, a paged ViewPager of content and a dot indicator for pages inside the current group.
 * resizeHeight is the entry point: a positive height rebuilds the pager and reloads data through
 * initDatas, a negative one records the keyboard height, and zero collapses the panel. Fixed texts
 * are measured on a background thread, packed into rows by matchBeans and stored in group 0 of
 * groups, which tabs and adapter positions both index. RxBus events registered while attached are
 * throttled and forwarded to OnFixedItemClickListener.
 */
package cn.brivarix.live.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.CommoditiesActivity;
import cn.brivarix.live.adapter.FixContentAdapter;
import cn.brivarix.live.bean.FixedBean;
import cn.brivarix.live.bean.FixedMessageBean;
import cn.brivarix.live.bean.LiveFixGroupItem;
import cn.brivarix.live.bean.LiveFixMsgItem;
import cn.brivarix.live.bean.LiveGifTextItem;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.FixedContentResp;
import cn.brivarix.live.bean.resp.FixedMessageResp;
import cn.brivarix.live.bean.resp.LiveGifTextResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.bean.resp.base.CommodityPayData;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.constants.LiveFixConstantValue;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.rx.ErrorHandlerObserver;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.SoftInputUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.google.android.material.tabs.TabLayout;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import app.util.ScreenUtils;

/**
 * 底部固定消息与文字特效面板
 */

public class LiveFixedMessageLayer extends LiveBaseFixFragment {
    /**
     * Key under which resizeHeight saves the captured panel height and from which getTargetHeight
     * reads it back when mFixedHeight is not usable.
     */
    public static final String FIXED_HEIGHT = "FIXED_HEIGHT";
    private TabLayout mTabLayout;
    /**
     * Last valid fixed-content response, kept so onConfigurationChanged can re-pack the texts for
     * the new screen width.
     */
    private FixedMessageResp mFixedMessageResp;
    /**
     * Last text-effects response; its name and type drive the shop launch and the match against
     * purchase results.
     */
    private LiveGifTextResp mContentResp;
    private ViewPager mContentViewPager;
    private FixContentAdapter mContentAdapter;
    private TabLayout mTabIndicator;
    /**
     * Set from the magnitude of a negative resizeHeight argument and reset to 0 otherwise;
     * changeEmoji(0) reads it to choose between hiding and showing the soft keyboard.
     */
    private int mKeyBoardHeight;
    /**
     * Panel height captured on the first nonzero resizeHeight; reset to 0 on rotation and in
     * refreshPurchasedState so the next resize captures it again.
     */
    private int mFixedHeight;

    private LiveFixedMessageListener mLiveFixedMessageListener;
    /**
     * Set by changeEmoji and cleared by the next resizeHeight, which opens the panel for a
     * positive height only while it is set.
     */
    private boolean mShowEmoji;
    /**
     * One entry per tab; initDatas puts the fixed-text group at index 0 and appends effect groups
     * after it in server order, so a tab index and the adapter's real position both select an
     * entry here.
     */
    private List<LiveFixMsgItem> groups = new ArrayList<>();
    private boolean hasRegisterBus;
    private OnFixedItemClickListener mOnFixedItemClickListener;
    /**
     * Time of the last accepted click, shared by onChatGif and onFixedMessage, so an accepted
     * click of either kind blocks both for 1000 ms.
     */
    private long mFixedMessageLimited;
    private View mTvGuideView;
    private int roomType; // 直播间类型
    private long roomUid;
    /**
     * Incremented for each effects request; the success callback drops a response whose captured
     * number no longer matches, so only the latest request fills groups.
     */
    private int mEffectsRequestSeq;

    public LiveFixedMessageLayer(Context context) {
        super(context);
    }

    public LiveFixedMessageLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Set in onConfigurationChanged; chooses page counts per group and the adapter's layout, and
     * in resizeHeight makes the captured height a fixed dimension.
     */
    private boolean landScreen;

    /**
     * Inserting at the front keeps the fixed-text group at tab 0, which refreshFixTextItem relies
     * on when it writes group 0.
     */
    private void addFixTextGroup() {
        LiveFixMsgItem textItem = LiveFixMsgItem.getFixTextItem(null);
        groups.add(0, textItem);
    }

    /**
     * Prefers mFixedHeight, then the saved height, then DEFAULT_HEIGHT, accepting a value only
     * above 200 so zero or tiny values fall through; e.g. mFixedHeight 0 and saved 150 give
     * DEFAULT_HEIGHT, saved 900 gives 900.
     */
    private int getTargetHeight() {
        int result = DEFAULT_HEIGHT;

        if (mFixedHeight > 200) {
            result = mFixedHeight;
        } else {
            int height = SPConfigUtil.loadIntValue(FIXED_HEIGHT);
            if (height > 200) {
                result = height;
            }
        }

        return result;
    }

    /**
     * Any exception, such as mTvGuideView still being null before inflation, is caught and only
     * printed in dev mode.
     */
    private void hideGuideAdd() {
        try {
            if (mTvGuideView.getVisibility() == View.VISIBLE) {
                mTvGuideView.clearAnimation();
                mTvGuideView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            if (HttpConfig.DEV_MODEL) {
                e.printStackTrace();
            }
        }
    }

    private void initContentPager() {
        // Pager height is the panel height minus the parent tab bar, the indicator and a fixed 60;
        // e.g. 800 − 100 − 40 − 60 gives 600.
        int pagerHeight = getTargetHeight() - parentTabHeight - mTabIndicator.getMeasuredHeight() - 60;

        mContentAdapter = new FixContentAdapter(getContext(), pagerHeight);
        mContentAdapter.setLandScreen(landScreen);
        mContentViewPager.setAdapter(mContentAdapter);

        // Keeps two pages on each side of the current one alive, so adjacent pages are not
        // recreated while swiping.
        mContentViewPager.setOffscreenPageLimit(2);
        // initContentPager runs on every positive resizeHeight, so the old listeners are cleared
        // first; otherwise each call would add another copy.
        mContentViewPager.clearOnPageChangeListeners();
        mContentViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The adapter maps a pager position to a group index (real position) and a page
                // inside it (sub position); crossing into a new group selects its tab and rebuilds
                // the indicator at page 0 when moving forward or at the last page when moving
                // back, e.g. swiping back into a 3-page group selects dot 2.
                int realPosition = mContentAdapter.getRealPosition(position);
                int oldPosition = mTabLayout.getSelectedTabPosition();
                if (realPosition != oldPosition) {
                    if (mTabLayout != null && mTabLayout.getTabAt(realPosition) != null) {
                        mTabLayout.getTabAt(realPosition).select();
                    }

                    LiveFixMsgItem item = groups.get(realPosition);
                    int pageCount = item.getPageCount(landScreen);
                    if (realPosition > oldPosition) {
                        initIndicator(pageCount, 0);
                    } else {
                        initIndicator(pageCount, pageCount - 1);
                    }
                } else {
                    // Still inside the same group, so only the dot for the page within that group
                    // changes.
                    selectTabIndicator(mContentAdapter.getSubPosition(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mTabLayout.clearOnTabSelectedListeners();
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // By the time this runs TabLayout already reports the newly selected tab, so
                // oldPostion is the target group; when onPageSelected selected the tab,
                // currentPosition already equals it and the pager is not moved again.
                int oldPostion = mTabLayout.getSelectedTabPosition();
                int currentPosition = mContentAdapter.getRealPosition(mContentViewPager.getCurrentItem());
                if (currentPosition != oldPostion) {
                    // getShowPos maps the group index back to a pager position; the indicator
                    // restarts at the first page, and the bounds check keeps a tab index outside
                    // groups from reaching groups.get.
                    int pos = mContentAdapter.getShowPos(oldPostion);
                    mContentViewPager.setCurrentItem(pos);
                    if (oldPostion < groups.size()) {
                        LiveFixMsgItem item = groups.get(oldPostion);
                        int pageCount = item.getPageCount(landScreen);
                        initIndicator(pageCount, 0);
                        // 统计
                        EventReport.onEvent(getContext(), "liveroom_text_effects_click");
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Rebuilds the indicator with count dots and selects pos, which must lie in 0..count−1; a
     * count of 0 leaves the current dots untouched.
     */
    private void initIndicator(int count, int pos) {
        if (getContext() == null) {
            return;
        }
        if (count == 0) return;
        mTabIndicator.removeAllTabs();
        for (int i = 0; i < count; i++) {
            TabLayout.Tab tab = mTabIndicator.newTab();
            mTabIndicator.addTab(tab);
        }

        mTabIndicator.getTabAt(pos).select();
    }

    /**
     * Builds one tab per group with an image: a fixed drawable for the fixed-text group (flag 0),
     * otherwise the effect's png loaded by ImageLoader, or a fallback drawable when the png is
     * empty.
     */
    private void initTabLayout() {
        if (getContext() == null) {
            return;
        }

        mTabLayout.removeAllTabs();
        for (LiveFixMsgItem item : groups) {
            TabLayout.Tab tab = mTabLayout.newTab();
            ImageView imageView = new ImageView(getContext());
            tab.setCustomView(imageView);

            if (item.magicTextFlag == 0) {
                imageView.setImageResource(R.drawable.brivarix_icon_fix_text);
            } else {
                String url = item.mMagicItem.png;
                if (TextUtils.isEmpty(url)) {
                    imageView.setImageResource(R.drawable.brivarix_icon_gif_text_title);
                } else {
                    int size = lib.evvovo.common.R.dimen.brivarix_px_40_w750;
                    ImageLoader.get().loadImage(imageView, url, size, size);
                }
            }

            // The flag is stored on the tab's image view as its tag.
            imageView.setTag(item.magicTextFlag);
            mTabLayout.addTab(tab);
        }
    }

    /**
     * Each call fills one row of fullWidth with the given spacing, taking items in order while the
     * row reports space and removing those addItem accepts, then appends the row and recurses on
     * what is left; items a row rejects stay for later rows, and recursion stops when usedList is
     * empty.
     */
    private void matchBeans(int fullWidth, List<FixedBean> list, List<FixedMessageBean> usedList) {
        if (usedList.size() == 0) {
            return;
        }
        FixedBean bean = new FixedBean(fullWidth, LiveFixConstantValue.FIX_TEXT_HORIZONTAL_SPACE,
                LiveFixConstantValue.FIX_TEXT_VERTICAL_SPACE);

        Iterator<FixedMessageBean> remainItemIt = usedList.iterator();
        FixedMessageBean item;
        while (remainItemIt.hasNext()) {
            if (!bean.hasSpace()) {
                break;
            }
            item = remainItemIt.next();
            if (bean.addItem(item)) {
                remainItemIt.remove();
            }
        }

        bean.test();

        list.add(bean);
        matchBeans(fullWidth, list, usedList);
    }

    /**
     * Finds the first effect group whose gid matches the purchased id and tells the adapter to
     * refresh that group's page, stopping after the first match; the loop index is the group index
     * the adapter expects.
     */
    private void notifyRefreshPurchasedState(int gifId) {
        if (groups != null) {
            for (int i = 0; i < groups.size(); i++) {
                if (groups.get(i).magicTextFlag != 0) {
                    LiveFixGroupItem localItem = groups.get(i).mMagicItem;

                    if (localItem != null && localItem.gid == gifId) {
                        mContentAdapter.notifyRefreshPurchased(i);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Replaces the rows of group 0 with the freshly packed ones, creating the fixed-text group
     * first if groups is empty, then rebuilds the pager.
     */
    private void refreshFixTextItem(List<FixedBean> subList) {
        if (groups == null) {
            groups = new ArrayList<>();
        }
        if (groups.size() == 0) {
            addFixTextGroup();
        }
        LiveFixMsgItem fixTextItem = groups.get(0);
        fixTextItem.fixedTextBeans = subList;
        refreshViewPageData();
    }

    /**
     * Does nothing until initContentPager has created the adapter; setting the adapter again
     * rebuilds the pages from groups, and the indicator restarts at the first page of the current
     * group.
     */
    private void refreshViewPageData() {
        if (mContentAdapter != null) {
            mContentAdapter.setDataList((groups));
            mContentViewPager.setAdapter(mContentAdapter);

            int realPosition = mContentAdapter.getRealPosition(mContentViewPager.getCurrentItem());
            int count = groups.get(realPosition).getPageCount(landScreen);
            initIndicator(count, 0);
        }
    }

    private void selectTabIndicator(int pos) {
        try {
            mTabIndicator.getTabAt(pos).select();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The guide shows only once: the saved flag is set right after it appears, so it stays
     * suppressed even if it hides before its 5-second timer fires.
     */
    private void showGuideAdd() {
        boolean isShowGuideAdd = SPConfigUtil.loadBoolean("SP_GUIDE_LIVE_EMOJI", false);
        if (isShowGuideAdd) {
            return;
        }

        mTvGuideView.setVisibility(VISIBLE);
        guideViewShark(mTvGuideView);
        Observable.timer(5000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlerObserver<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        hideGuideAdd();
                    }
                });
        SPConfigUtil.save("SP_GUIDE_LIVE_EMOJI", true);
    }

    /**
     * Text measurement runs on the thread pool: each non-empty text is measured with a Paint at
     * PAINT_SIZE, wrapped with 24px padding on both sides, and packed into rows of
     * DensityUtil.width(); the rows reach group 0 in onPostExecute on the main thread. Runs on
     * each fixed-content success and on each rotation.
     */
    private void updateData(final FixedMessageResp bean) {
        new AsyncTask<Void, Void, List<FixedBean>>() {
            @Override
            protected List<FixedBean> doInBackground(Void... voids) {
                List<FixedBean> list = new ArrayList<>();
                Paint paint = new Paint();
                paint.setTextSize(LiveFixConstantValue.PAINT_SIZE);
                Rect bound = new Rect();
                List<FixedMessageBean> usedList = new ArrayList<>();

                for (FixedContentResp content : bean.texts) {

                    String showId = content.content;

                    if (TextUtils.isEmpty(showId))
                        continue;

                    // Only the measured width is stored per item; the row packing works from that
                    // width plus the padding.
                    int textSize = (int) paint.measureText(showId, 0, showId.length());

                    usedList.add(new FixedMessageBean(content.id, showId, textSize,
                            ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_24_w750),
                            ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_24_w750)));
                }
                int screenWidth = DensityUtil.width();
                matchBeans(screenWidth, list, usedList);

                return list;
            }

            @Override
            protected void onPostExecute(List<FixedBean> subList) {
                refreshFixTextItem(subList);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Same as changeEmoji, kept as a separate entry point for bubble callers.
     */
    public void changEmojiByBubble(int emojiReqCode) {
        changeEmoji(emojiReqCode);
    }

    /**
     * Code 0 toggles the keyboard, hiding it when mKeyBoardHeight is above 0 and showing it
     * otherwise; code 1 toggles the panel, collapsing it when visible or opening it at
     * getTargetHeight when not. Both set mShowEmoji so a following positive resize opens the
     * panel; any other code does nothing.
     */
    public void changeEmoji(int emojiReqCode) {
        if (emojiReqCode == 0) {
            mShowEmoji = true;
            if (mKeyBoardHeight > 0) {
                SoftInputUtils.hideSoftInput((Activity) getContext());
            } else {
                SoftInputUtils.showSoftInput(getContext());
            }
        } else if (emojiReqCode == 1) {
            mShowEmoji = true;
            boolean isVisibility = getVisibility() == VISIBLE;
            if (isVisibility) {
                resizeHeight(0);
                // The listener receives the visibility from before the toggle, e.g. true when the
                // panel is about to close.
                if (mLiveFixedMessageListener != null) {
                    mLiveFixedMessageListener.onVoiceVisibleCallback(isVisibility);
                }
            } else {
                if (mLiveFixedMessageListener != null) {
                    mLiveFixedMessageListener.onVoiceVisibleCallback(isVisibility);
                }
                resizeHeight(getTargetHeight());
            }
        }
    }

    public int getKeyBoardHeight() {
        return mKeyBoardHeight;
    }

    public int getRoomType() {
        return roomType;
    }

    /**
     * Both size getters cast the layout params, so the panel must sit inside a RelativeLayout;
     * otherwise the cast throws ClassCastException.
     */
    public int getViewHeight() {
        return ((RelativeLayout.LayoutParams) getLayoutParams()).height;
    }

    public int getViewWidth() {
        return ((RelativeLayout.LayoutParams) getLayoutParams()).width;
    }

    /**
     * A failure to load or start the shake animation is logged instead of thrown.
     */
    public void guideViewShark(View guideView) {
        try {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.brivarix_shake);
            guideView.startAnimation(animation);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * 初始化数据
     */
    protected void initDatas() {
        // Clearing groups and re-adding the fixed-text group before the requests keeps index 0
        // stable whichever response arrives first; effects are appended after it. Room type 2
        // skips the effects request, and then tabs are not rebuilt here.
        groups.clear();
        addFixTextGroup();

        if (roomType != 2) {
            final int requestSeq = ++mEffectsRequestSeq;
            NetWorkWarpper.getCharEffects(roomUid, new HttpHandler<LiveGifTextResp>() {
                @Override
                public void onFailure(ServerTip err) {
                    super.onFailure(err);
                    // The failure path does not check the request number and shows whatever groups
                    // currently hold.
                    refreshViewPageData();
                }

                @Override
                public void onSuccess(ServerTip serverTip, LiveGifTextResp data) {
                    if (requestSeq != mEffectsRequestSeq) {
                        return;
                    }
                    mContentResp = data;
                    // Effect groups are appended in response order, and tabs are rebuilt after
                    // them so tab indices match groups.
                    if (data != null && data.effects != null) {
                        for (LiveFixGroupItem groupItem : data.effects) {
                            LiveFixMsgItem textItem = LiveFixMsgItem.getMagicTextItem(groupItem);
                            groups.add(textItem);
                        }
                    }
                    initTabLayout();
                    refreshViewPageData();
                }
            });
        }

        NetWorkWarpper.getFixedContent( new HttpHandler<FixedMessageResp>() {
            @Override
            public void onFailure(ServerTip err) {
                super.onFailure(err);
            }

            @Override
            public void onSuccess(ServerTip serverTip, FixedMessageResp data) {
                // A null body or text list leaves the previous response in place and only shows a
                // parse-error toast.
                if (data != null && data.texts != null) {
                    mFixedMessageResp = data;
                    updateData(mFixedMessageResp);
                } else {
                    ToastUtils.showShort(R.string.brivarix_parser_error);
                }
            }
        });
    }

    @Subscribe(tags = {
            @Tag("EVENT_JUMP_SHOP")
    })
    public void launchShopActivity(Integer gid) {
        // Works only after an effects response arrived; an empty name is replaced with a default
        // label before the commodities screen opens for the effects type.
        if (mContentResp != null) {
            if (TextUtils.isEmpty(mContentResp.name)) {
                mContentResp.name = "文字特效";
            }
            if (getContext() != null) {
                AppUtils.launchApp(getContext(), CommoditiesActivity.getStartActIntent(getContext(), mContentResp.type, mContentResp.name));
                // 统计
                EventReport.onEvent(getContext(), "liveroom_text_effects_purchase");
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag keeps repeated attaches from registering twice; onDetachedFromWindow clears it
        // when unregistering.
        if (!hasRegisterBus) {
            RxBus.get().register(this);
            hasRegisterBus = true;
        }
    }

    @Subscribe(tags = {@Tag("EVENT_SEND_CHAT_GIF")})
    public void onChatGif(LiveGifTextItem item) {
        long nowMill = System.currentTimeMillis();
        // With an accepted click at t=0, one at t=600 ms is dropped and one at t=1100 ms is
        // accepted and becomes the new reference time.
        if (nowMill - mFixedMessageLimited < 1000) { //不可连续点击
            return;
        } else {
            mFixedMessageLimited = nowMill;
        }

        if (mOnFixedItemClickListener != null && item != null) {
            mOnFixedItemClickListener.onChatGifClick(item);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Resetting mFixedHeight makes the next resize capture a height for the new orientation,
        // and the texts are re-packed because the row width changes.
        landScreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        mFixedHeight = 0;

        if (mFixedMessageResp != null) {
            updateData(mFixedMessageResp);
        }

        if (mContentAdapter != null) {
            mContentAdapter.setLandScreen(landScreen);
            mContentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (hasRegisterBus) {
            RxBus.get().unregister(this);
            hasRegisterBus = false;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mContentViewPager = findViewById(R.id.brivarix_vp_fixcontent);
        mTabLayout = findViewById(R.id.brivarix_tl_fixtab);
        mTabIndicator = findViewById(R.id.brivarix_fixed_msg_indicator);
        mTvGuideView = findViewById(R.id.tv_guide);
        // The guide starts hidden; showGuideAdd reveals it later.
        mTvGuideView.setVisibility(GONE);
    }

    @Subscribe(tags = @Tag("EVENT_FIXED_MESSAGE"))
    public void onFixedMessage(FixedMessageBean item) {
        long nowMill = System.currentTimeMillis();
        if (nowMill - mFixedMessageLimited < 1000) { //连续点击
            return;
        } else {
            mFixedMessageLimited = nowMill;
        }
        // Shares the throttle timestamp with onChatGif, and a message with empty text is dropped
        // after it has already consumed the throttle window.
        if (mOnFixedItemClickListener != null && !TextUtils.isEmpty(item.message)) {
            mOnFixedItemClickListener.onItemClick(item);
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ViewParent parent = getParent();
        if (parent != null) {
            // Asking the parent not to intercept keeps enclosing views from taking swipes meant
            // for the pager; the panel's own interception still follows the default.
            parent.requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Subscribe(tags = @Tag("EVENT_BUY_CHAT_GIF"))
    public void onChatGif(Object object) {
        if (mOnFixedItemClickListener != null) {
            mOnFixedItemClickListener.onBuyGifClick();
        }
    }

    @Subscribe(tags = @Tag("EVENT_BUY_COMMODITY_SUCCESS"))
    public void refreshPurchased(String pay) {
        // The pay string is parsed, and only a purchase whose type equals the effects type
        // refreshes the matching group.
        if (!TextUtils.isEmpty(pay)) {
            CommodityPayData payState = CommodityPayData.parse(pay);
            if (mContentResp != null && payState != null && mContentResp.type == payState.getType()) {
                notifyRefreshPurchasedState(payState.getGid());
            }
        }
    }


    @Override
    protected void refreshPurchasedState(int pay) {
        // Only clears the captured height so the next resize captures it again; the pay value is
        // not read.
        mFixedHeight = 0;
    }

    @Override
    public void resizeHeight(int height) {
        // Sign convention: positive is the panel height, negative the keyboard height, zero
        // collapse. The first nonzero call captures the height (a fixed dimension in landscape)
        // and saves it; e.g. a first portrait call of −700 stores 700, so the panel later opens at
        // keyboard height.
        if (mFixedHeight == 0 && Math.abs(height) > 0) {
            if (landScreen) {
                mFixedHeight = ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_360_w750);
            } else {
                mFixedHeight = Math.abs(height);
            }

            SPConfigUtil.save(FIXED_HEIGHT, mFixedHeight);
        }

        if (height > 0) {
            // Every positive resize rebuilds the pager and reloads all data from the server.
            initContentPager();
            initDatas();
        }

        if (height < 0) {
            mKeyBoardHeight = Math.abs(height);
        } else {
            mKeyBoardHeight = 0;
        }

        // A positive height opens the panel only after changeEmoji asked for it; a zero or
        // negative height always collapses it.
        if (mShowEmoji || height <= 0) {
            if (height <= 0) {
                setHeight(0);
            } else {
                setHeight(getTargetHeight());
            }
            mShowEmoji = false;
        } else {
            setHeight(0);
            // In this branch height is positive, so mKeyBoardHeight was just set to 0 and the hide
            // callback fires whenever a listener is set.
            if (mKeyBoardHeight <= 0 && mLiveFixedMessageListener != null) {
                mLiveFixedMessageListener.onFixedMessageHideContent();
            }
        }
    }

    public void setFixedMessageListener(LiveFixedMessageListener liveFixedMessageListener) {
        mLiveFixedMessageListener = liveFixedMessageListener;
    }

    /**
     * The listener is told first; zero hides the panel and the guide, while a positive height
     * shows it and schedules the one-time guide after 2 seconds.
     */
    public void setHeight(int height) {
        if (mLiveFixedMessageListener != null) {
            mLiveFixedMessageListener.onFixedMessageChangeContentHeight(height > 0, height);
        }
        if (height == 0) {
            setVisibility(INVISIBLE);
            hideGuideAdd();
        } else {
            setVisibility(VISIBLE);

            Observable.timer(2000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorHandlerObserver<Long>() {
                        @Override
                        public void onNext(Long aLong) {
                            showGuideAdd();
                        }
                    });
        }

        // 面板显示时高度至少为屏幕高度的三分之一
        int defaultHeight = ScreenUtils.getScreenHeight() / 3;
        LogUtils.e("defaultHeight： " + defaultHeight);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) LiveFixedMessageLayer.this.getLayoutParams();
        LogUtils.e("LiveFixedMessageLayer的高度： " + height);
        // A positive height is raised to a third of the screen when smaller, e.g. screen 2400 and
        // height 600 give 800; zero stays zero.
        layoutParams.height = (height > 0 && height < defaultHeight ? defaultHeight : height);
        LiveFixedMessageLayer.this.setLayoutParams(layoutParams);
    }

    public void setOnItemClickListener(OnFixedItemClickListener listener) {
        mOnFixedItemClickListener = listener;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public void setRoomUid(long roomUid) {
        this.roomUid = roomUid;
    }

    /**
     * Callbacks come from setHeight (height changes), changeEmoji (visibility before a panel
     * toggle) and resizeHeight (hide without a keyboard).
     */
    public interface LiveFixedMessageListener {
        void onFixedMessageChangeContentHeight(boolean show, int height);

        void onVoiceVisibleCallback(boolean visibility);

        void onFixedMessageHideContent();
    }

    /**
     * Receives the RxBus click and buy events after the throttle, on the thread RxBus delivers
     * them on.
     */
    public interface OnFixedItemClickListener {
        void onItemClick(FixedMessageBean item);

        void onBuyGifClick();

        void onChatGifClick(LiveGifTextItem item);
    }
}
