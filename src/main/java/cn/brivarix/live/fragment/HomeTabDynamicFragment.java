/*
 * Hosts a swipeable set of feed pages under a row of radio-button tabs, kept so that each button's
 * child index equals its page index. initParams builds the page list from green mode and the
 * server's showBaguatab flag, initView wires the tabs, and initSetup attaches the adapter, moves
 * the indicator and restyles tabs on page changes, and starts a one-minute poll for new bagua
 * posts. The stopped and baGuaDataChanged flags defer a poll while the host activity is stopped
 * and replay it on resume. RxBus events and clicks are forwarded to the page currently shown.
 */
package cn.brivarix.live.fragment;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.DynamicDeteleBean;
import cn.brivarix.live.bean.DynamicTabListBean;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.bean.theme.AppThemeTabBarBean;
import cn.brivarix.live.config.GlobalConfig;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.fragment.base.BaseTitleBarLazyFragment;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.module.session.SessionContract;
import cn.brivarix.live.module.session.SessionPresenter;
import cn.brivarix.live.module.session.bean.SessionInfo;
import cn.brivarix.live.route.RouteUtils;
import cn.brivarix.live.rx.DisposeErrorHandlerSubscriber;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.ui.dialog.ReminderDialog;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.StringUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.ViewUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.Observable;

/**
 * Besides being a lazy title-bar fragment, it is its own tab-click and radio-check listener and
 * the view that receives SessionPresenter's results.
 */
public class HomeTabDynamicFragment extends BaseTitleBarLazyFragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, SessionContract.IView {

    private static final String TAG = "App/" + HomeTabDynamicFragment.class.getSimpleName();

    /**
     * Mirrors the host activity's stop state from the lifecycle event; while true, timer ticks
     * only set baGuaDataChanged instead of polling.
     */
    private boolean stopped;
    private boolean baGuaDataChanged;

    /**
     * Set in initView; onVisible compares leaveTime against it so that a leave close to creation
     * does not force a reload.
     */
    private long createTime;

    /**
     * Stamped in onInvisible and after an onVisible reload; it stays 0 until the first of these
     * runs.
     */
    private long leaveTime;

    public RadioGroup homeDynamicTabs;
    private ImageView remindReddot;

    private ImageView tabBar;
    private RadioButton rbAttention;
    private RadioButton rbNew;
    private RadioButton rbAnthor;
    private RadioButton rbBagua;
    private RadioButton rbVideo;
    private ImageView createDynamic;
    private TextView baoliao;//爆料

    public ViewPager viewpager;

    public List<Fragment> fragments;

    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Stamped on every onVisible; it stays 0 until then, and dynamicReClick will not reload while
     * it is 0.
     */
    private long dynamicVisiableTime;

    /**
     * Tab style defaults, replaced by updateThemeCustomView; the sizes go through
     * ResUtils.getDimensionPixelSizeFromPx before they are applied.
     */
    private int tabNormalTextColor = 0xFF999999;
    private int tabSelectTextColor = 0xFF333333;
    private int tabNormalTextSize = 32;
    private int tabSelectTextSize = 36;
    private boolean tabNormalTextBold = false;
    private boolean tabSelectTextBold = true;

    /**
     * Variant used as a main title-bar tab: it stores the title type argument but no loadData
     * flag, so needLoadData returns false.
     */
    public static HomeTabDynamicFragment newInstance() {
        Bundle args = new Bundle();
        HomeTabDynamicFragment fragment = new HomeTabDynamicFragment();
        BaseTitleBarLazyFragment.Companion companion = BaseTitleBarLazyFragment.Companion;
        args.putInt(companion.getTITLE_TYPE(), companion.getTITLE_MAIN_DONGTAI());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores only the loadData flag, which decides whether the latest, following and newest pages
     * load eagerly; no title type is set.
     */
    public static HomeTabDynamicFragment newInstance(boolean loadData) {
        Bundle args = new Bundle();
        HomeTabDynamicFragment fragment = new HomeTabDynamicFragment();
        args.putBoolean("loadData", loadData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initParams() {
        stopped = false;
        baGuaDataChanged = false;
        // Order matters: a list index is both the ViewPager position and the RadioGroup child
        // index the tabs map to.
        fragments = new ArrayList<>();

        // Green mode keeps a single page that never loads eagerly; otherwise there are four pages,
        // or five when the bagua page is enabled, with the video page always last.
        if (GlobalConfig.isGreenMode()) {
            fragments.add(HomeTabDynamicContentFragment.newInstance(1, false));
        } else {
            fragments.add(HomeTabDynamicContentFragment.newInstance(1, needLoadData()));
            fragments.add(HomeTabDynamicContentFragment.newInstance(3, true));
            fragments.add(HomeTabDynamicContentFragment.newInstance(0, needLoadData()));
            if (ConfigFromServer.get().showBaguatab) {
                fragments.add(HomeTabDynamicContentFragment.newInstance(2, needLoadData()));
            }
            fragments.add(new VideoFragment());
        }
        // Relies on viewpager having been found by initView already; a limit equal to the page
        // count keeps every page alive while swiping.
        viewpager.setOffscreenPageLimit(fragments.size());
    }

    /**
     * Returns false when there are no arguments or the flag is absent.
     */
    private boolean needLoadData() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.getBoolean("loadData", false)) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean initRxBus() {
        return true;
    }

    @Override
    public void initImmersionBar() {

    }

    @Override
    protected int getContentResId() {
        return R.layout.brivarix_fragment_home_dynamic;
    }

    /**
     * Cleared by the first tab re-click event, which is the only time that event forces page 1.
     */
    private boolean firstCheck = true;

    @Override
    public void initView() {
        // Creation timestamp for the one-minute checks in onVisible.
        createTime = System.currentTimeMillis();
        homeDynamicTabs = (RadioGroup) findViewById(R.id.home_dynamic_tabs);
        homeDynamicTabs.setOnCheckedChangeListener(this);
        tabBar = (ImageView) findViewById(R.id.iv_home_bar);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        createDynamic = (ImageView) findViewById(R.id.home_dynamic_post);
        createDynamic.setOnClickListener(this);
        baoliao = (TextView) findViewById(R.id.tv_baoliao);
        baoliao.setOnClickListener(this);
        remindReddot = (ImageView) findViewById(R.id.iv_bagua);
        rbAnthor = (RadioButton) findViewById(R.id.anthor_dynamic);
        rbNew = (RadioButton) findViewById(R.id.new_dynamic);
        rbVideo = (RadioButton) findViewById(R.id.video_dynamic);
        rbAttention = (RadioButton) findViewById(R.id.attention_dynamic);
        rbBagua = (RadioButton) findViewById(R.id.bagua_dynamic);
        rbBagua.setOnClickListener(this);

        //是否显示八卦tab
        if (!ConfigFromServer.get().showBaguatab) {
            rbBagua.setVisibility(View.GONE);
            remindReddot.setVisibility(View.GONE);
        } else {
            // With the bagua tab shown, the red dot is placed at fixed design offsets so it sits
            // over that tab.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) remindReddot.getLayoutParams();
            params.setMargins(DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_440_w750), DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_22_w750), 0, 0);
            remindReddot.setLayoutParams(params);
        }

        // Green mode leaves only the following tab, with the indicator hidden and the button's
        // left margin zeroed so it is not pushed in from the edge.
        if (GlobalConfig.isGreenMode()) {
            ViewUtils.showOrGoneView(findViewById(R.id.anthor_dynamic), false);
            ViewUtils.showOrGoneView(findViewById(R.id.new_dynamic), false);
            ViewUtils.showOrGoneView(findViewById(R.id.bagua_dynamic), false);
            ViewUtils.showOrGoneView(findViewById(R.id.iv_home_bar), false);
            ViewUtils.showOrGoneView(findViewById(R.id.video_dynamic), false);
            remindReddot.setVisibility(View.GONE);
            View attentionView = findViewById(R.id.attention_dynamic);
            if (attentionView != null) {
                RadioGroup.LayoutParams layoutParams = (RadioGroup.LayoutParams) attentionView.getLayoutParams();
                layoutParams.leftMargin = 0;
                attentionView.setLayoutParams(layoutParams);
            }
        }

        // Without a bagua page the hidden button must not count as a child, so button index and
        // page index stay aligned.
        if (!ConfigFromServer.get().showBaguatab) {
            homeDynamicTabs.removeView(rbBagua);
        }

    }


    /**
     * Applies the selected or normal size and weight, then sets the width to size × character
     * count; for example, a two-character label at 40 px gets a width of 80 px.
     */
    private void changeRbStyle(RadioButton rb, boolean select) {
        if (select) {
            int textSize = ResUtils.getDimensionPixelSizeFromPx(tabSelectTextSize);
            rb.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            rb.setTypeface(Typeface.defaultFromStyle(tabSelectTextBold ? Typeface.BOLD : Typeface.NORMAL));
            ViewGroup.LayoutParams params = rb.getLayoutParams();
            params.width = textSize * rb.getText().length();
            rb.setLayoutParams(params);

        } else {
            int textSize = ResUtils.getDimensionPixelSizeFromPx(tabNormalTextSize);
            rb.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            rb.setTypeface(Typeface.defaultFromStyle(tabNormalTextBold ? Typeface.BOLD : Typeface.NORMAL));
            ViewGroup.LayoutParams params = rb.getLayoutParams();
            params.width = textSize * rb.getText().length();
            rb.setLayoutParams(params);

        }
    }

    @Override
    public void initSetup() {
        // Serves the prebuilt list directly, so the pages the adapter returns are the same
        // instances that the event handlers cast and call.
        viewpager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });

        // Each tab step is one offset wide, and marginStart is the indicator's offset from the
        // first tab.
        final int offset = DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_112_w750);
        final int marginStart = DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_12_w750);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The indicator follows the swipe; for example, with offset 100, marginStart 10,
                // position 1 and positionOffset 0.5, it moves to 100 + 50 + 10 = 160.
                float moveTo = offset * position + offset * positionOffset + marginStart;
                // The last tab gets an extra nudge so the indicator stays centred under it.
                if (position == fragments.size() - 1) {
                    moveTo = moveTo + DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_16_w750);
                }
                tabBar.setX(moveTo);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Because child index equals page index, the button at the position is checked;
                // onCheckedChanged then finds it already current and does nothing more.
                RadioButton rb = (RadioButton) (homeDynamicTabs).getChildAt(position);
                rb.setChecked(true);
                changeRbStyle(rbAnthor, rb.getId() == rbAnthor.getId());
                changeRbStyle(rbAttention, rb.getId() == rbAttention.getId());
                changeRbStyle(rbBagua, rb.getId() == rbBagua.getId());
                changeRbStyle(rbNew, rb.getId() == rbNew.getId());
                changeRbStyle(rbVideo, rb.getId() == rbVideo.getId());
                // Analytics label for positions 0 to 3; any other position reports an empty
                // string.
                String type = "";
                if (position == 0) {
                    type = "最新";
                } else if (position == 2) {
                    type = "八卦";
                } else if (position == 1) {
                    type = "关注";
                } else if (position == 3) {
                    type = "主播";
                }
                // Selecting the last page refreshes it when it is the video page.
                if (position == fragments.size() - 1 && fragments.get(position) instanceof VideoFragment) {
                    ((VideoFragment) fragments.get(viewpager.getCurrentItem())).onRefreshData(true);
                }

                // Unless LiveCore.isPlatform(4) holds, the event is reported, and position 3 swaps
                // the post button for the tip-off text.
                if (!LiveCore.isPlatform(4)) {
                    EventReport.onEvent(mContext, "discover_post_sort_click", type);
                    baoliao.setVisibility(position == 3 ? View.VISIBLE : View.GONE);
                    createDynamic.setVisibility(position == 3 ? View.GONE : View.VISIBLE);
                }
            }
        });

        // The polling timer starts only when the tab flag is on and green mode is off. In every
        // other case this returns without scheduling anything.
        if (ConfigFromServer.get().showBaguatab) {
            if (GlobalConfig.isGreenMode()) {
                return;
            }
            // Ticks every minute on the main thread; the subscriber is added to
            // compositeDisposable so that onDestroy stops it.
            Disposable timer = Observable.interval(1, TimeUnit.MINUTES)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // While stopped, the poll is only marked as pending; liftCycleChange
                            // runs it once on resume.
                            if (stopped) {
                                baGuaDataChanged = true;
                            } else {
                                getBaGuaPosts();
                            }
                        }
                    })
                    .subscribeWith(new DisposeErrorHandlerSubscriber<Long>());
            compositeDisposable.add(timer);
        }
    }

    /**
     * Marks the first page visible so it loads when this fragment first loads its data.
     */
    @Override
    protected void initData() {
        ((HomeTabDynamicContentFragment) fragments.get(0)).onVisible();
    }

    @Subscribe(tags = {@Tag("EVENT_MAINACTIVITY_LIFECICLE")})
    public void liftCycleChange(Boolean stop) {
        LogUtils.e(TAG, "liftCycleChange: " + stop + "---" + baGuaDataChanged);
        // On resume with a pending tick, the flag is cleared before fetching so the poll runs only
        // once.
        stopped = stop;
        if (!stopped && baGuaDataChanged) {
            baGuaDataChanged = false;
            getBaGuaPosts();
        }
    }

    @Subscribe(tags = {@Tag("EVENT_DYNAMIC_TAB_LIST_DELETE")})
    public void deleteDynamic(Object object) {
        try {
            // Forwarded to the current page; if that page is not a content fragment, such as the
            // video page, the cast exception is caught and only logged.
            DynamicDeteleBean dynamicInfoBean = (DynamicDeteleBean) object;

            ((HomeTabDynamicContentFragment) fragments.get(viewpager.getCurrentItem())).deleteDynamic(dynamicInfoBean);

        } catch (Exception e) {
            LogUtils.e(TAG, "deleteDynamic catch a exception " + e.getMessage());
        }
    }

    @Subscribe(tags = {@Tag("EVENT_DYNAMIC_TAB_LIST_ADD_COMMENT")})
    public void formDetailComment(Object object) {
        try {
            // Same forwarding as deleteDynamic, carrying a comment update back to the current
            // page.
            DynamicDeteleBean dynamicInfoBean = (DynamicDeteleBean) object;

            ((HomeTabDynamicContentFragment) fragments.get(viewpager.getCurrentItem())).formDetailComment(dynamicInfoBean);

        } catch (Exception e) {
            LogUtils.e(TAG, "formDetailComment catch a exception " + e.getMessage());
        }
    }

    @Subscribe(tags = {@Tag("EVENT_DYNAMIC_TAB_LIST_ADD_LIKE")})
    public void formDetailLike(Object object) {
        try {
            // Same forwarding, carrying a like update back to the current page.
            DynamicDeteleBean dynamicInfoBean = (DynamicDeteleBean) object;

            ((HomeTabDynamicContentFragment) fragments.get(viewpager.getCurrentItem())).formDetailLike(dynamicInfoBean);

        } catch (Exception e) {
            LogUtils.e(TAG, "formDetailLike catch a exception " + e.getMessage());
        }
    }


    @Subscribe(tags = {@Tag("EVENT_TAB_DYNAMIC_RECLICK")})
    public void dynamicReClick(Integer hideFloatView) {
        try {
            // Only the first event jumps to page 1; later re-clicks keep the current page.
            if (firstCheck) {
                firstCheck = false;
                viewpager.setCurrentItem(1);
            }
            // A value of 0 stops after the first-click jump, so no reload runs and leaveTime is
            // not stamped.
            if (hideFloatView == 0) {
                return;
            }
            // For example, a re-click 61 s after the fragment became visible reloads and restamps;
            // one at 30 s does not. The current page's leaveTime is stamped in both cases.
            if (System.currentTimeMillis() - dynamicVisiableTime > 1 * 60 * 1000 && dynamicVisiableTime != 0) {/*两次点击间隔超过1分钟*/
                ((HomeTabDynamicContentFragment) fragments.get(viewpager.getCurrentItem())).mPullView.onReloadWithAnim();
                dynamicVisiableTime = System.currentTimeMillis();
            }
            ((HomeTabDynamicContentFragment) fragments.get(viewpager.getCurrentItem())).leaveTime = System.currentTimeMillis();
        } catch (Exception e) {
            LogUtils.e(TAG, "dynamicReClick catch a exception " + e.getMessage());
        }
    }

    @Subscribe(tags = {@Tag("EVENT_SHOW_BAGUA_REMIND")})
    public void showBaGuaRemind(Object obj) {
        try {
            // The dot is shown only when the tab exists and green mode is off, the same conditions
            // initView uses to keep it visible.
            if ((remindReddot != null) && ConfigFromServer.get().showBaguatab && !GlobalConfig.isGreenMode()) {
                remindReddot.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "showBaGuaRemind(Object obj) catch a exception :  " + e.getMessage());
        }
    }

    @Subscribe(tags = {@Tag("EVENT_HIDE_BAGUA_REMIND")})
    public void hideBaGuaRemind(Object obj) {
        try {
            // Hiding needs no config check, so it works in every mode.
            if (remindReddot != null) {
                remindReddot.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "hideBaGuaRemind(Object obj) catch a exception :  " + e.getMessage());
        }
    }

    @Subscribe(tags = { @Tag("EVENT_HOME_TAB_TO_POST_DYNAMIC") })
    public void postDynamicSuccess(Object object) {
        // Triggered after a post succeeds, so the current page can take the new post; failures are
        // only logged.
        try {
            ((HomeTabDynamicContentFragment) fragments.get(viewpager.getCurrentItem()))
                        .postADynamic();
        } catch (Exception e) {
            LogUtils.e(TAG, "postDynamicSuccess(Object o)  catch a exception  " + e.getMessage());
        }
    }


    @Subscribe(tags = {@Tag("EVENT_HOME_DYNAMIC_GO_TO_LAST")})
    public void goToTheLast(Object obj) {
        try {
            // Jumps to page 2 whatever it holds; out-of-range failures are only logged.
            viewpager.setCurrentItem(2);
        } catch (Exception e) {
            LogUtils.e(TAG, "postDynamicSuccess(Object o)  catch a exception  " + e.getMessage());
        }
    }


    /**
     * 刷新请求网络
     **/
    public void getNewDynamic() {
        // Pull-to-reload with animation on the current page; it is used by onVisible.
        try {
            ((HomeTabDynamicContentFragment) fragments.get(viewpager.getCurrentItem())).mPullView.onReloadWithAnim();
        } catch (Exception e) {
            LogUtils.e(TAG, "getNewDynamic() catch a exception : " + e.getMessage());

        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // With leaveTime still 0, both differences exceed a minute, so the first visibility
        // reloads. Later, a reload needs an absence longer than a minute that also ended more than
        // a minute from creation.
        if ((System.currentTimeMillis() - leaveTime) > 1 * 60 * 1000 && Math.abs(leaveTime - createTime) > 1 * 60 * 1000) {
            getNewDynamic();
            leaveTime = System.currentTimeMillis();
        }
        dynamicVisiableTime = System.currentTimeMillis();
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        // Start of the absence that onVisible measures.
        leaveTime = System.currentTimeMillis();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked id to its child index, which is the page index because the bagua button
        // is removed when that page is absent.
        final int childCount = group.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (group.getChildAt(i).getId() == checkedId) {
                if (i == viewpager.getCurrentItem()) {

                } else {
                    viewpager.setCurrentItem(i);
                    // Index 3 with the red dot showing means unseen bagua posts, so that page gets
                    // a full refresh and the stored reminder flag is cleared.
                    if (viewpager.getCurrentItem() == 3 && remindReddot.getVisibility() == View.VISIBLE) {
                        ((HomeTabDynamicContentFragment) fragments.get(viewpager.getCurrentItem())).refershData();
                        // The hint event is posted only when the stored latest-reminder flag is
                        // not 1.
                        SPConfigUtil.save("SP_DYNAMIC_REMIND_BAGUA", 0);
                        int isNewMessage = SPConfigUtil.loadIntValue("SP_DYNAMIC_REMIND_LATSET");
                        if (isNewMessage != 1) {
                            RxBus.get().post("EVENT_TAB_DYNAMIC_REFRSH_TO_HINT", 0);
                        }
                    } else {
                        // 切换tab时刷新当前页数据
                        if (fragments.get(viewpager.getCurrentItem()) instanceof HomeTabDynamicContentFragment) {
                            ((HomeTabDynamicContentFragment) fragments.get(viewpager.getCurrentItem()))
                                    .refershWithAMinute();
                        } else if (fragments.get(viewpager.getCurrentItem()) instanceof VideoFragment) {
                            ((VideoFragment) fragments.get(viewpager.getCurrentItem())).onRefreshData(true);
                        }
                    }
                }
                break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        // The post button needs User.canPostDynamic(); otherwise a level message is shown as a
        // toast.
        int id = v.getId();
        if (id == R.id.home_dynamic_post) {
            if (User.canPostDynamic()) {
                // An empty stored value marks a first post: a marker is saved, the notice dialog
                // is shown, and the publish event is posted only from its callback.
                if (TextUtils.isEmpty(SPConfigUtil.load("SP_FIRST_POST_MSG"))) {
                    SPConfigUtil.save("SP_FIRST_POST_MSG", ResUtils.getStringRes(R.string.brivarix_app_name));
                    ReminderDialog.postMsgNeedKnow(mContext, () -> {
                        RxBus.get().post("EVENT_DYNAMIC_PUBLISH_OPTIONS", 1);
                    });
                } else {
                    SPConfigUtil.save("SP_MAIN_OR_USERPAGE_TO_SHOW_INFO", getResString(
                            R.string.brivarix_userinfo_from_main));
                    EventReport.onEvent(mContext, "publish_click_to_next");
                    RxBus.get().post("EVENT_DYNAMIC_PUBLISH_OPTIONS", 1);
                }
            } else {
                ToastUtils.showShort(mContext, ResUtils.getStringRes(R.string.brivarix_posMsg_level_message));
            }
        } else if (id == R.id.bagua_dynamic) {
            // A click does anything only while the red dot shows: it hides the dot, refreshes page
            // 2, clears the stored flag, and posts a no-unread event unless the latest flag is 1.
            if (remindReddot.getVisibility() == View.VISIBLE) {
                remindReddot.setVisibility(View.GONE);
                ((HomeTabDynamicContentFragment) fragments.get(2)).refershData();
                SPConfigUtil.save("SP_DYNAMIC_REMIND_BAGUA", 0);
                int isNewMessage = SPConfigUtil.loadIntValue("SP_DYNAMIC_REMIND_LATSET");
                if (isNewMessage != 1) {
                    RxBus.get().post("EVENT_MESSAGE_TAB_NO_UNREAD_MESSAGE", 0);
                }
            }
        } else if (id == R.id.tv_baoliao) {
            showBaoliao();
        }
    }

    private void showBaoliao() {
        // The request's result handlers are empty, so its outcome is ignored.
        NetWorkWarpper.chatWantBaGua(new HttpHandler() {
            @Override
            public void onSuccess(ServerTip tip, Object data) {
            }

            @Override
            public void onFailure(ServerTip tip) {

            }
        });
        // Fetches the session for the configured bagua id; the result arrives in onGetSessionInfo
        // or onGetSessionFailed.
        getSessionPresenter().getSessionInfo(ConfigFromServer.get().baguaNetid);
    }

    public void dynamicPushToAttention() {
        // Moves to page 2 only if it is not already shown, then forwards to that page.
        if (viewpager.getCurrentItem() != 2) {
            viewpager.setCurrentItem(2);
        }
        ((HomeTabDynamicContentFragment) fragments.get(viewpager.getCurrentItem())).dynamicPushToAttention();
    }


    private void getBaGuaPosts() {
        // The stored refresh time bounds the query, so only posts after it count as new.
        long time = SPConfigUtil.loadLong("SP_HOME_TAB_DYNAMIC_BAGUA_REFRESH_TIME");
        NetWorkWarpper.getBaGuaPosts(1, time, new HttpHandler<DynamicTabListBean>() {
            @Override
            public void onSuccess(ServerTip tip, DynamicTabListBean dynamicTabListBean) {
                // A null body or a count of 0 changes nothing; otherwise the flag is stored and
                // the show-remind event reaches showBaGuaRemind here.
                if ((dynamicTabListBean != null) && (dynamicTabListBean.count > 0)) {
                    SPConfigUtil.save("SP_DYNAMIC_REMIND_BAGUA", 1);
                    RxBus.get().post("EVENT_SHOW_BAGUA_REMIND", 1);
                    RxBus.get().post("EVENT_DYNAMIC_TAB_GET_NEW_DYNAMIC", 1);
                }
            }
        });
    }

    private SessionPresenter mSessionPresenter;

    private SessionPresenter getSessionPresenter() {
        // Created lazily and attached to this view once; onDestroy releases it.
        if (mSessionPresenter == null) {
            mSessionPresenter = new SessionPresenter();
            mSessionPresenter.attachView(this);
        }
        return mSessionPresenter;
    }

    @Override
    public void updateThemeCustomView(@NonNull AppThemeTabBarBean bean) {
        super.updateThemeCustomView(bean);
        // A null createDynamic means the views do not exist yet, so theming is skipped;
        // do-while(false) is a single pass.
        if (createDynamic != null) {
            do {
                if (!TextUtils.isEmpty(bean.dynamicPostImage)) {
                    SupperImageLoader.with(this).imageView(createDynamic).url(bean.dynamicPostImage).load();
                }

                if (!bean.indicatorVisible) {
                    tabBar.setVisibility(View.GONE);
                }

                tabNormalTextColor = StringUtils.parseColor(bean.textNormalColor, tabNormalTextColor);
                tabSelectTextColor = StringUtils.parseColor(bean.textSelectColor, tabSelectTextColor);

                // Sizes of 0 or less from the theme keep the current values; colours fall back
                // through parseColor's default.
                tabNormalTextSize = (bean.getTextNormalSizePx() > 0) ?
                        bean.getTextNormalSizePx() : tabNormalTextSize;
                tabSelectTextSize = (bean.getTextSelectSizePx() > 0) ?
                        bean.getTextSelectSizePx() : tabSelectTextSize;


                tabNormalTextBold = bean.textNormalBold;
                tabSelectTextBold = bean.textSelectBold;

                // The first matching state wins, so the empty default state must stay last or the
                // selected colour would never apply.
                final int[][] states = new int[][]{
                        new int[]{android.R.attr.state_selected}, // selected
                        new int[]{android.R.attr.state_checked}, // checked
                        new int[]{} // default
                };
                final int[] colors = new int[]{
                        tabSelectTextColor,
                        tabSelectTextColor,
                        tabNormalTextColor,
                };

                final ColorStateList csl = new ColorStateList(states, colors);

                rbAnthor.setTextColor(csl);
                rbNew.setTextColor(csl);
                rbVideo.setTextColor(csl);
                rbAttention.setTextColor(csl);
                rbBagua.setTextColor(csl);
                // Reapplies size and weight for the currently checked tab using the themed values.
                updateAllRb(homeDynamicTabs.getCheckedRadioButtonId());

                if (!TextUtils.isEmpty(bean.dotColor)) {
                    if (remindReddot != null) {
                        // An unparsable dot colour falls back to the given colour value.
                        int color = StringUtils.parseColor(bean.dotColor, 0xFFF70101);
                        ColorDrawable colorDrawable = new ColorDrawable(color);
                        remindReddot.setImageDrawable(colorDrawable);
                    }

                }

            } while (false);
        }
    }


    private void updateAllRb(int checkedId) {
        changeRbStyle(rbAnthor, checkedId == rbAnthor.getId());
        changeRbStyle(rbAttention, checkedId == rbAttention.getId());
        changeRbStyle(rbBagua, checkedId == rbBagua.getId());
        changeRbStyle(rbNew, checkedId == rbNew.getId());
        changeRbStyle(rbVideo, checkedId == rbVideo.getId());
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the base teardown; it is nulled so a later
        // getSessionPresenter would build a new one.
        if (mSessionPresenter != null) {
            mSessionPresenter.onDestroy();
            mSessionPresenter = null;
        }
        super.onDestroy();
        // Stops the polling timer so that no ticks reach this fragment after destruction.
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
    }

    @Override
    public void onGetSessionFailed() {
        // A failed session lookup is reported only as a toast.
        ToastUtils.showShort(R.string.brivarix_parser_error);
    }

    @Override
    public void onGetSessionInfo(SessionInfo sessionInfo) {
        // Opens the message detail screen for the fetched session.
        RouteUtils.toMessageDetail(0, sessionInfo);
    }
}
