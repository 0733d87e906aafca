/*
 * Builds the one-to-one chat home screen: a row of tab labels over a ViewPager2 of
 * OneByOneListFragment pages, a marquee strip of server text, search, filter and match buttons,
 * and two onboarding tips. Tabs first come from JSON saved under "ONE_BY_ONE_HOME_TAB", or from
 * two built-in tabs. They are then replaced by the server's homeTabs through updataFragment, which
 * keeps fragments, mHomeTabs and the label row index-aligned. The shared sex and realAuth values
 * go into every page created and into filterRefresh on the current page. Two RxJava intervals
 * drive the marquee: one fetches every 30 s and one advances the strip every 5 s; onDestroy
 * disposes both. The data methods use views and adapters set up in initView, so they must run
 * after it.
 */
package cn.brivarix.live.module.onebyone;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.SearchActivity;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.fragment.base.BaseLazyFragment;
import cn.brivarix.live.fragment.base.BaseTitleBarLazyFragment;
import cn.brivarix.live.module.onebyone.activity.OneByOneMatchActivity;
import cn.brivarix.live.module.onebyone.adapter.OnebyOneMarQueeAdapter;
import cn.brivarix.live.module.onebyone.bean.OneByOneAnimGift;
import cn.brivarix.live.module.onebyone.bean.OneByOneHomeMarQuee;
import cn.brivarix.live.module.onebyone.bean.OneByOneHomePageBean;
import cn.brivarix.live.module.onebyone.bean.OneByOneHomeTabBean;
import cn.brivarix.live.module.onebyone.dialog.OneByOneListFilterDialog;
import cn.brivarix.live.module.onebyone.fragment.OneByOneListFragment;
import cn.brivarix.live.module.onebyone.manager.OneByOneGiftAnimManager;
import cn.brivarix.live.ui.widget.AutoRecyclerView;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.PermissionTipManager;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.ViewPager2Helper;
import cn.brivarix.live.util.ViewUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Builder;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import permission.PermissionCallback;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

/**
 * 一对一聊主页面
 */
public class OneByOneMainFragment extends BaseLazyFragment implements View.OnClickListener {

    /**
     * 默认展示时间
     */
    private static final int MARQUEE_SHOW_TIME=5000;
    /**
     * 默认拉取间隔时间
     */
    private static final int MARQUEE_FETCH_TIME=30000;

    /**
     * Duration in milliseconds handed to setCurrentItemV for each marquee step.
     */
    private static final int MARQUEE_ANIM_TIME=300;

    /**
     * 每60秒最多刷新一次
     */
    private static final int PAGER_REFRESH_TIME=60000;


    /**
     * Holds one TextView per entry of mHomeTabs, in the same order, so a child's index equals its
     * pager position; setAllTabTextStyle and the tab click handlers rely on this.
     */
    private LinearLayout llTabs;

    /**
     * Wraps llTabs and is scrolled so the selected label stays inside the visible width.
     */
    private HorizontalScrollView scrollView;

    private ViewPager2 viewPager;
    /**
     * Swiping is disabled in initView, so this pager moves only when startMarQuee's timer fires.
     */
    private ViewPager2 viewPagerMarQuee;

    /**
     * Created lazily in startMarQuee, so it stays null until the first marquee data arrives;
     * loadMarQueeData null-checks it for that reason.
     */
    private ViewPager2Helper mViewPager2Helper;


    /**
     * Page at index 0 and the only page showHiGuide inspects; it is null between the clear and the
     * rebuild in updataFragment.
     */
    private OneByOneListFragment firstFragment;
    /**
     * Backs the FragmentStateAdapter; entry i is the page for mHomeTabs entry i.
     */
    private ArrayList<OneByOneListFragment> fragments = new ArrayList<>();
    private List<OneByOneHomeTabBean>  mHomeTabs = new ArrayList<>();
    private List<OneByOneHomeMarQuee> marquees = new ArrayList<>();
    /**
     * Passed to the marquee adapter in initView and afterwards only cleared and refilled in place,
     * never reassigned.
     */
    private List<String> marqueesString = new ArrayList<>();
    private View cardViewMarQuee;
    /**
     * Marquee rotation timer; null or disposed means it is not running, which startMarQuee checks
     * before starting a new one.
     */
    private Disposable marQuessDisp;
    /**
     * Marquee fetch timer, tested the same way by refreshMarQuee.
     */
    private Disposable marQueessFetchDisp;

    private OneByOneListFilterDialog oneByOneListFilterDialog;
    private View llFreeGuilde;

    /**
     * Start time of the last page load, set by loadServerData and onRefresh; onRefresh compares
     * against it to reload at most once per PAGER_REFRESH_TIME.
     */
    private long lastPagerRefreshTime=0;
    /**
     * Filter values passed to every page; initData and refreshData derive sex from the local user,
     * and the filter dialog can overwrite both.
     */
    private int sex=2;
    private int realAuth=0;

    private AppBarLayout mAppBarLayout;

    private View cvIndcator;

    /**
     * Static, so its value is shared by all instances; this class only reads it, showing the free
     * tip when it is above zero and hiding it on resume otherwise.
     */
    public static int hasFreeGuide;

    /**
     * Must be true for showHiGuide to go on; this class only clears it, in onPause.
     */
    public  boolean canShowGuide=false;
    /**
     * Text written into tv_free_tip when showFreeGuide shows the tip.
     */
    private String freeGuideTip="";
    /**
     * Makes initData run its loads once per instance, even if the base class calls it again.
     */
    private boolean initData=false;
    /**
     * Draws gift animations over the activity's content frame; created in initView, so showHiAnim
     * needs initView to have run.
     */
    private OneByOneGiftAnimManager mOneByOneGiftAnimManager;

    /**
     * The only argument is the title type from BaseTitleBarLazyFragment.Companion, chosen for this
     * main screen.
     */
    public static OneByOneMainFragment create(){
        OneByOneMainFragment fragment = new OneByOneMainFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(BaseTitleBarLazyFragment.Companion.getTITLE_TYPE(), BaseTitleBarLazyFragment.Companion.getTITLE_MAIN_ONEBYONE());
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Without a usable saved list, builds two fixed tabs: type 0 without location, and type 1 with
     * location and the last flag set. Otherwise the saved list goes through updataFragment like a
     * server response.
     */
    private void loadLocalData(){
        String str = SPConfigUtil.load("ONE_BY_ONE_HOME_TAB");
        List<OneByOneHomeTabBean> homeTabsLocal = JsonUtils.parseArray(str, OneByOneHomeTabBean.class);
        if(homeTabsLocal==null||homeTabsLocal.isEmpty()){
            firstFragment = OneByOneListFragment.create(0,realAuth,sex,false,false);
            fragments.add(firstFragment);
            mHomeTabs.add(new OneByOneHomeTabBean("推荐",0));
            OneByOneListFragment fragment2=OneByOneListFragment.create(1,realAuth,sex,true,true);
            fragments.add(fragment2);
            mHomeTabs.add(new OneByOneHomeTabBean("附近",1));
            updateTabs();
            // This branch fills fragments directly instead of through updataFragment, so it must
            // tell the adapter itself.
            viewPager.getAdapter().notifyDataSetChanged();
        }else {
            updataFragment(homeTabsLocal);
        }
    }

    /**
     * Reuses the home page request but applies only its marquees; tabs in the response are ignored
     * here. A null response or an empty marquee list hides the card.
     */
    private void loadMarQueeData(){
        NetWorkWarpper.onebyoneHomePageTab(new HttpHandler<OneByOneHomePageBean>() {
            @Override
            public void onSuccess(ServerTip msg, OneByOneHomePageBean oneByOneHomePageBean) {
                if(oneByOneHomePageBean!=null&&oneByOneHomePageBean.marquees!=null&&!oneByOneHomePageBean.marquees.isEmpty()){
                    if(oneByOneHomePageBean.marquees!=null&&!oneByOneHomePageBean.marquees.isEmpty()){
                        marquees.clear();
                        marquees.addAll(oneByOneHomePageBean.marquees);
                        marqueesString.clear();
                        for(OneByOneHomeMarQuee onebyOneHomeMarQuee:marquees){
                            marqueesString.add(onebyOneHomeMarQuee.content);
                        }
                        ViewUtils.showOrGoneViewAnim(cardViewMarQuee, true);
                        if(mViewPager2Helper!=null) {
                            // Any running page animation is stopped before the marquee data set
                            // changes underneath it.
                            mViewPager2Helper.stopAnim();
                        }
                        viewPagerMarQuee.getAdapter().notifyDataSetChanged();
                        // startMarQuee returns early while its timer is alive, so repeated fetches
                        // never stack a second rotation timer.
                        startMarQuee();
                    }
                }else{
                    ViewUtils.showOrGoneViewAnim(cardViewMarQuee, false);
                }
            }
        });

    }

    /**
     * 数据加载
     */
    private void loadServerData(){
        // Stamped when the request starts, not when it answers, so onRefresh's throttle counts
        // from the request.
        lastPagerRefreshTime = System.currentTimeMillis();
        NetWorkWarpper.onebyoneHomePageTab(new HttpHandler<OneByOneHomePageBean>() {
            @Override
            public void onSuccess(ServerTip msg, OneByOneHomePageBean oneByOneHomePageBean) {
                // Tabs are saved and applied whether or not the response has marquees; an empty
                // or missing marquee list leaves the card as it is (hidden until one arrives).
                if(oneByOneHomePageBean!=null){
                    if(oneByOneHomePageBean.homeTabs!=null&&!oneByOneHomePageBean.homeTabs.isEmpty()) {//更新首页
                        // Saved as JSON so the next loadLocalData can rebuild these tabs before
                        // the network answers.
                        SPConfigUtil.save("ONE_BY_ONE_HOME_TAB", JsonUtils.toJSONString(oneByOneHomePageBean.homeTabs));
                        updataFragment(oneByOneHomePageBean.homeTabs);
                    }
                    if(oneByOneHomePageBean.marquees!=null&&!oneByOneHomePageBean.marquees.isEmpty()){
                        marquees.clear();
                        marquees.addAll(oneByOneHomePageBean.marquees);
                        marqueesString.clear();
                        for(OneByOneHomeMarQuee onebyOneHomeMarQuee:marquees){
                            marqueesString.add(onebyOneHomeMarQuee.content);
                        }
                        ViewUtils.showOrGoneViewAnim(cardViewMarQuee, true);
                        viewPagerMarQuee.getAdapter().notifyDataSetChanged();
                        startMarQuee();
                    }
                }else{
                    ViewUtils.showOrGoneViewAnim(cardViewMarQuee, false);
                }
            }
        });


    }

    /**
     * Styles each label as selected or not by comparing its child index with the pager's current
     * item, then brings the selected label into view. Example: scroll width 600 and a label at x
     * 550 with width 100; its right edge 650 passes 600, so it scrolls to 50 and the right edge
     * lands on the viewport edge. A label left of the current scroll position is scrolled to its
     * own x. Scrolling is skipped while the width is still 0, before layout.
     */
    private void setAllTabTextStyle(){
        int index = viewPager.getCurrentItem();
        int width = scrollView.getWidth();
        for(int i = 0; i<llTabs.getChildCount(); i++){
            View view = llTabs.getChildAt(i);
            if(view instanceof TextView){
                setTabTextSelect(((TextView) view),index==i);
                if(index==i&&width>0){
                  if(view.getX()+view.getWidth()>width){
                      scrollView.smoothScrollTo((int) (view.getX()+view.getWidth()-width),0);
                  }else if(scrollView.getScrollX()>view.getX()){
                      scrollView.smoothScrollTo((int) view.getX(),0);
                  }
                }
            }
        }
    }

    /**
     * Selected labels use the dark colour, the 36 dimension and bold; others use grey, the 32
     * dimension and normal weight, so the size changes along with the colour.
     */
    private void setTabTextSelect(TextView textView, boolean select) {
        if (select) {
            textView.setTextColor(getResources().getColor(R.color.color_333333));
            textView.setTextSize(COMPLEX_UNIT_PX, ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_36_w750));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            textView.setTextColor(getResources().getColor(lib.evvovo.common.R.color.color_999999));
            textView.setTextSize(COMPLEX_UNIT_PX, ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_32_w750));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }


    @Override
    protected int getContentResId() {
        return R.layout.brivarix_fragment_onebyone_main;
    }

    /**
     * Local data loads first so cached tabs show at once; the server tabs that follow rebuild the
     * pages only if updataFragment finds them different.
     */
    @Override
    protected void initData() {
        if(initData){
            return;
        }
        if(User.getLocalUser()!=null){
           // A local user sex of 1 gives 2, and any other value gives 1; without a local user the
           // default of 2 stays.
           sex=User.getLocalUser().sex==1?2:1;
        }
        initData=true;
        //加载本地历史数据
        loadLocalData();
        loadServerData();
    }

    private ObjectAnimator mGuideFingerAnimator;
    private Controller mNewGuideController;
    private ImageView mIvNewGuideFinger;
    public boolean showGuide=false;

    /**
     * Reached from the guide's removal callback and from the finger animator's end callback, so
     * every step is null-checked. mNewGuideController is not cleared here, which keeps showHiGuide
     * from showing a second guide.
     */
    private void clearGuideFingerAnim() {
        showGuide=false;
        if (mGuideFingerAnimator != null) {
            mGuideFingerAnimator.cancel();
        }
        if (mNewGuideController != null) {
            mNewGuideController.remove();
        }
        mIvNewGuideFinger = null;
    }


    /**
     * Recomputes sex from the local user and refreshes only the visible page; other pages get the
     * current values from onPageSelected when they are shown.
     */
    public void refreshData(){
        sex = User.getLocalUser().sex==1?2:1;
        if(fragments.size()>0) {
            fragments.get(viewPager.getCurrentItem()).filterRefresh(sex,realAuth);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.e("baselazy onPause"+isStop);
        // Keeps showHiGuide from starting a guide while the fragment is paused.
        canShowGuide = false;
        if(freeGuideSub!=null){
            freeGuideSub.dispose();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("baselazy onResume"+isStop);
        // On resume the free tip is hidden when no free count is left, and its subscription is
        // disposed whenever the tip is not visible.
        if(llFreeGuilde!=null) {
            if(hasFreeGuide<=0){
                llFreeGuilde.setVisibility(View.GONE);
            }
            if (llFreeGuilde.getVisibility() != View.VISIBLE){
                if(freeGuideSub!=null){
                    freeGuideSub.dispose();
                }
            }
        }

    }

    @Override
    public void initView() {
        super.initView();

        findViewById(R.id.iv_search).setOnClickListener(this);
        findViewById(R.id.ll_search).setOnClickListener(this);
        findViewById(R.id.iv_filter).setOnClickListener(this);
        findViewById(R.id.bt_match_video).setOnClickListener(this);
        findViewById(R.id.bt_match_voice).setOnClickListener(this);
        findViewById(R.id.ll_free).setOnClickListener(this);

        llTabs = (LinearLayout) findViewById(R.id.ll_tabs);
        viewPager = (ViewPager2) findViewById(R.id.vp);
        viewPagerMarQuee=(ViewPager2) findViewById(R.id.vp_marquee);
        cardViewMarQuee = findViewById(R.id.cv_marquee);
        scrollView = (HorizontalScrollView) findViewById(R.id.scrollview);
        llFreeGuilde=findViewById(R.id.ll_free);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        cvIndcator = findViewById(R.id.cv_indicator);
        // Both pixel sizes come from design dimensions and are read once for the page callback
        // below.
        final int tabWidth = getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_116_w750);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
            }
        });
         final int offset = DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_112_w750);
         final int marginStart = DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_12_w750);
                //初始化viewpager2
        viewPager.setSaveEnabled(false);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
             @Override
             public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                 super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                 // The indicator moves one offset per page, plus the fraction in progress.
                 // Example: halfway from page 0 to page 1 puts it at 0.5 × offset + marginStart.
                 cvIndcator.setX(position*offset+offset*positionOffset+marginStart);
              }

             @Override
             public void onPageSelected(int position) {
                 super.onPageSelected(position);
                 setAllTabTextStyle();
                 // Each newly shown page gets the current filter, which covers changes made while
                 // another page was visible.
                 fragments.get(position).filterRefresh(sex, realAuth);

             }
         });

        viewPager.setAdapter(new FragmentStateAdapter(getChildFragmentManager(), getLifecycle()){
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Returns the prebuilt instance instead of creating one, so the objects in
                // fragments are the ones the pager shows.
                OneByOneListFragment fragment = fragments.get(position);
                return fragment;
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }

            // Ids follow the fragment instances, not the positions, so the pages that
            // updataFragment replaces are dropped and their new fragments are shown.
            @Override
            public long getItemId(int position) {
                return fragments.get(position).hashCode();
            }

            @Override
            public boolean containsItem(long itemId) {
                // Linear scan that mirrors getItemId, so only ids of fragments still in the list
                // count as present.
                for(OneByOneListFragment fragment:fragments){
                    if(fragment.hashCode()==itemId){
                        return true;
                    }
                }
                return false;
            }
        });

        // The marquee strip cannot be swiped, and like the main pager it does not restore saved
        // state.
        viewPagerMarQuee.setUserInputEnabled(false);
        viewPagerMarQuee.setSaveEnabled(false);
        viewPagerMarQuee.setAdapter(new OnebyOneMarQueeAdapter(getContext(),marqueesString));
        // The gift animation layer is attached to the activity's content frame, so it draws above
        // this fragment's whole layout.
        FrameLayout window = (FrameLayout) this.getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        mOneByOneGiftAnimManager = new OneByOneGiftAnimManager(getActivity(),window,getLifecycle());

        // Starts the marquee fetch timer once the views exist.
        refreshMarQuee();

    }

    public boolean isShowGuide() {
        return showGuide;
    }

    @Override
    public void onClick(View v) {
        // The filter dialog is built once and reused with the same listener. Taps do nothing while
        // there are no pages. The listener stores the new values and refreshes the current page
        // only if its index is still within fragments. isAdded keeps a second tap from showing the
        // dialog twice.
        if(v.getId()==R.id.iv_filter){
            if(fragments.size()==0){
                return;
            }
            EventReport.onEvent(getContext(),"plaza_004");
            if(oneByOneListFilterDialog==null){
                oneByOneListFilterDialog = new OneByOneListFilterDialog(sex,realAuth);
                oneByOneListFilterDialog.setOnFilterChangeListener((sex, realAuth) -> {
                    OneByOneMainFragment.this.sex=sex;
                    OneByOneMainFragment.this.realAuth=realAuth;
                    if(viewPager.getCurrentItem()>=fragments.size()){
                        return;
                    }
                    fragments.get(viewPager.getCurrentItem()).filterRefresh(sex,realAuth);
                });
            }
            if(!oneByOneListFilterDialog.isAdded()) {
                oneByOneListFilterDialog.show(getFragmentManager(), "OneByOneListFilterDialog");
            }


        }else if(v.getId()==R.id.bt_match_video||v.getId()==R.id.ll_free){
            EventReport.onEvent(getContext(),"plaza_007");
            PermissionTipManager.applyPermissions(OneByOneMainFragment.this.getActivity(), new String[]{Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO}, 1001, "视频随聊", new PermissionCallback() {
                @Override
                public void onApplyPermissionFailed(int code, String[] permissions) {

                }

                @Override
                public void onApplyPermissionSuccess(int code) {
                    OneByOneMatchActivity.getStartIntent(OneByOneMainFragment.this.getContext(), 0);
                }

            });

        }else if(v.getId()==R.id.bt_match_voice){
            // Voice matching needs only the microphone and passes 1 instead of 0.
            EventReport.onEvent(getContext(),"plaza_008");
            PermissionTipManager.applyPermissions(OneByOneMainFragment.this.getActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, 1002, "语音随聊", new PermissionCallback() {
                @Override
                public void onApplyPermissionFailed(int code, String[] permissions) {

                }

                @Override
                public void onApplyPermissionSuccess(int code) {
                    OneByOneMatchActivity.getStartIntent(OneByOneMainFragment.this.getContext(), 1);
                }

            });

        }else if(v.getId()==R.id.iv_search||v.getId()==R.id.ll_search){
            // Both search views open SearchActivity through AppUtils and report the same event.
            AppUtils.launchApp(getContext(), SearchActivity.getStartIntent(getContext()));
            EventReport.onEvent(getContext(),"home_009");
        }
    }


    /**
     * 定时拉取跑马灯数据
     */
    public void refreshMarQuee() {
        //没有开始
        if(marQueessFetchDisp==null||marQueessFetchDisp.isDisposed()){
            // The first tick comes 30 s after subscribing and then every 30 s on an io thread.
            // Ticks while isStop is set are skipped, not queued, so a fetch waits for the next
            // tick after the fragment restarts.
            marQueessFetchDisp = Observable.interval(MARQUEE_FETCH_TIME,MARQUEE_FETCH_TIME, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    if(isStop){
                        return;
                    }
                    loadMarQueeData();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {

                }
            });

        }
    }

    /**
     * Only ever grows while one rotation timer is alive; startMarQuee resets it to 0 when it
     * starts a new timer.
     */
    private int marQueeIndex=0;

    /**
     * Each 5 s tick, observed on the main thread, adds one to marQueeIndex and animates the strip
     * to that index over MARQUEE_ANIM_TIME. Ticks are skipped while stopped or while there are no
     * marquees.
     */
    private void startMarQuee(){
        if(marQuessDisp==null||marQuessDisp.isDisposed()){
            if(mViewPager2Helper==null) {
                mViewPager2Helper=new ViewPager2Helper();
            }
            marQueeIndex=0;

            marQuessDisp = Observable.interval(MARQUEE_SHOW_TIME,MARQUEE_SHOW_TIME,TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    if(isStop){
                        return;
                    }
                    if(marquees.size()==0){

                       return;
                    }
                    marQueeIndex+=1;
                    mViewPager2Helper.setCurrentItemV(viewPagerMarQuee,marQueeIndex,MARQUEE_ANIM_TIME);

                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {

                }
            });
        }
    }

    /**
     * Returns at once when the new list has the same size and every pair at the same index passes
     * isSame. Example: old [推荐, 附近] and an equal new list change nothing. Otherwise every old page
     * is removed in one transaction, the lists are emptied, and one page is created per tab from
     * its type, needLocation() and the current filter. The last create flag is false only for
     * index 0.
     */
    private void updataFragment(List<OneByOneHomeTabBean> homeTabsNext) {
        if(mHomeTabs.size()==homeTabsNext.size()){//数据一样
            boolean same=true;
            for(int i = 0; i<mHomeTabs.size(); i++){
                OneByOneHomeTabBean  oldTab = mHomeTabs.get(i);
                if(!oldTab.isSame(homeTabsNext.get(i))){
                    same=false;
                }
            }
            if(same){
                return;
            }
        }
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        for(OneByOneListFragment fragment:fragments) {
            fragmentTransaction.remove(fragment);
        }
        mHomeTabs.clear();
        fragments.clear();
        // commitAllowingStateLoss lets the rebuild go ahead even when a network answer arrives
        // after the fragment's state was saved.
        fragmentTransaction.commitAllowingStateLoss();
        firstFragment=null;
        // Notifies while the list is empty as well; the old pages are dropped because the
        // adapter's ids follow the fragments, and the new fragments get new ids.
        viewPager.getAdapter().notifyDataSetChanged();
        mHomeTabs.addAll(homeTabsNext);
        for(int i=0;i<homeTabsNext.size();i++) {
            if (i==0){
                firstFragment = OneByOneListFragment.create(homeTabsNext.get(i).type,realAuth,sex,homeTabsNext.get(i).needLocation(),i!=0);
                fragments.add(firstFragment);
            }else {
               fragments.add(OneByOneListFragment.create(homeTabsNext.get(i).type,realAuth,sex,homeTabsNext.get(i).needLocation(),i!=0));
            }
        }
        viewPager.getAdapter().notifyDataSetChanged();
        // The offscreen limit equals the page count so every tab page stays created; the shown
        // callers always pass a non-empty list.
        viewPager.setOffscreenPageLimit(fragments.size());
        updateTabs();
    }

    /**
     * Rebuilds the label row from mHomeTabs. Each label keeps its own index for the click handler,
     * which reports one event for the two built-in tab names and then selects that page.
     */
    private void updateTabs() {
        llTabs.removeAllViews();
        for(int i=0;i<mHomeTabs.size();i++) {
            TextView textView = new TextView(getContext());
            textView.setPadding(0,0,getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_48_w750),0);
            textView.setText(mHomeTabs.get(i).name);
            final int index=i;
            textView.setOnClickListener(v -> {
                if ("推荐".equals(mHomeTabs.get(index).name)) {
                    EventReport.onEvent(getContext(), "plaza_002");
                } else if ("附近".equals(mHomeTabs.get(index).name)) {
                    EventReport.onEvent(getContext(), "plaza_003");
                }
                viewPager.setCurrentItem(index);
            });
            llTabs.addView(textView);
        }
        setAllTabTextStyle();
    }

    private Disposable freeGuideSub;

    /**
     * Shows the free tip only while the free count is above zero and both views exist. The arrow's
     * left margin is set to the video button's centre x; a button at x 200 with width 160 gives a
     * margin of 280.
     */
    public void showFreeGuide() {
        if(hasFreeGuide>0){
            if(llFreeGuilde==null){
                return;
            }
            View viewToGuide = findViewById(R.id.bt_match_video);
            if(viewToGuide==null){
                return;
            }
            View vArrow = findViewById(R.id.v_free_arrow);
            TextView tvFreeTip = (TextView) findViewById(R.id.tv_free_tip);
            final int centerX = (int) (viewToGuide.getX()+viewToGuide.getWidth()/2);
            LinearLayout.LayoutParams layoutParams =  (LinearLayout.LayoutParams)vArrow.getLayoutParams();
            layoutParams.setMargins(centerX,0,0,0);
            vArrow.setLayoutParams(layoutParams);
            tvFreeTip.setText(freeGuideTip);
            llFreeGuilde.setVisibility(View.VISIBLE);
         }
    }

    /**
     * 显示新手打招呼引导
     */
    public void delayShowHiGuide() {
        if (SPConfigUtil.loadBoolean("ONE_BY_ONE_HI_GUIDE", false)) {
            return;
        }
        showHiGuide();
    }

    /**
     * Shows the greeting guide only when it has never been saved as seen or shown here, the
     * fragment is running, and the first page exists and is idle. canShowGuide must also be set,
     * page 0 must be current, and the first page's guide view must be on screen. Any failed check
     * just returns, so callers can retry later.
     */
    private void showHiGuide() {
        if (SPConfigUtil.loadBoolean("ONE_BY_ONE_HI_GUIDE", false)
                || mNewGuideController != null) {
            return;
        }
        if(isStop){
            return;
        }
        if (firstFragment == null) {
            return;
        }
        AutoRecyclerView mPullView = firstFragment.mPullView;

        if (mPullView == null) {
            return;
        }
        if (!mPullView.isNoneRefreshState()) {
            return;
        }
        if(!canShowGuide){
            return;
        }
        if(viewPager.getCurrentItem()!=0){
            return;
        }
        View viewToGuide = firstFragment.getGuideView();
        if(viewToGuide==null||!viewToGuide.isShown()){
            return;
        }
        final int marinTop = getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_6_w750);
        // The guide layout is placed to the left of the target, pulled by the small margin, and
        // its finger image is kept for showGuideFingerAnim.
        RelativeGuide finger = new RelativeGuide(R.layout.brivarix_view_guide_onebyone_sayhi,  Gravity.LEFT, -marinTop) {
            @Override
            protected void onLayoutInflated(View view, Controller controller) {
                mIvNewGuideFinger = (ImageView) view.findViewById(R.id.iv_finger);
            }
        };

        HighlightOptions hightLight = new HighlightOptions.Builder().setRelativeGuide(finger)
                .setOnClickListener(v -> {
                    SPConfigUtil.save("ONE_BY_ONE_HI_GUIDE", true);
                    viewToGuide.performClick();
                    if (mNewGuideController != null) {
                        mNewGuideController.remove();
                    }
                })
                .build();


        AlphaAnimation mGuideEnterAnimation = new AlphaAnimation(0f, 1f);
        mGuideEnterAnimation.setDuration(300);
        mGuideEnterAnimation.setFillAfter(true);

        AlphaAnimation mGuideExitAnimation = new AlphaAnimation(1f, 0f);
        mGuideExitAnimation.setDuration(300);
        mGuideExitAnimation.setFillAfter(true);

        // alwaysShow(true) turns off the guide library's own once-only record, so the
        // "ONE_BY_ONE_HI_GUIDE" flag alone decides whether the guide appears again.
        Builder builder = NewbieGuide.with(OneByOneMainFragment.this).setLabel("enterLiveGuide").alwaysShow(true)
                .setShowBlur(false)
                .anchor(getActivity().getWindow().getDecorView())
                .addGuidePage(GuidePage.newInstance()
                        .addHighLightWithOptions(viewToGuide, HighLight.Shape.ROUND_RECTANGLE, getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_40_w750), getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_16_w750), hightLight)
                        .setEverywhereCancelable(false)
                        .setEnterAnimation(mGuideEnterAnimation)
                        .setExitAnimation(mGuideExitAnimation)
                        .setBackgroundColor(getColor(R.color.color_80000000)))
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onRemoved(Controller controller) {
                        clearGuideFingerAnim();
                    }

                    @Override
                    public void onShowed(Controller controller) {
                        showGuideFingerAnim();
                        EventReport.onEvent(mContext, "home_guideintoliveroom_popup");
                    }
                });
        if (getActivity() == null) {
            return;
        }

        // Setting mNewGuideController here is what blocks any later call of showHiGuide in this
        // instance.
        showGuide=true;
        mNewGuideController = builder.show();
        // Five seconds after showing, the guide counts as seen even if the user never taps it.
        Observable.timer(5,TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                SPConfigUtil.save("ONE_BY_ONE_HI_GUIDE", true);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    /**
     * Needs the finger image captured when the guide layout was inflated; without it no animation
     * runs. The finger moves right by the dimension and back over 1000 ms, repeated
     * Integer.MAX_VALUE times, and clears the guide state when the animation ends.
     */
    private void showGuideFingerAnim() {
        if (mIvNewGuideFinger == null) {
            return;
        }

        //手指动画向右偏移
        final int translateDis = getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_32_w750);
        ValueAnimator valueAnimator = new ObjectAnimator();

        mGuideFingerAnimator = ObjectAnimator.ofFloat(mIvNewGuideFinger, "translationX", 0f, translateDis, 0f);
        //往复
        mGuideFingerAnimator.setDuration(1000).setRepeatCount(Integer.MAX_VALUE);
        mGuideFingerAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                clearGuideFingerAnim();
            }
        });
        mGuideFingerAnimator.start();
    }

    /**
     * Acts only after the hi guide has been seen and more than 60 s have passed since the last
     * load. Example: with the last load at t, a call at t+45 s does nothing, while a call at t+61
     * s reloads the marquee and the current page and restarts the 60 s window.
     */
    public void onRefresh() {
        long time=System.currentTimeMillis();
        if(SPConfigUtil.loadBoolean("ONE_BY_ONE_HI_GUIDE",false)&&((time-lastPagerRefreshTime)>PAGER_REFRESH_TIME)){
            loadMarQueeData();
            lastPagerRefreshTime=time;
            if(fragments.size()>viewPager.getCurrentItem()){
                OneByOneListFragment fragment = fragments.get(viewPager.getCurrentItem());
                if(SPConfigUtil.loadBoolean("ONE_BY_ONE_HI_GUIDE",false)){
                    fragment.onRefreshData(true);
                }else {
                    fragment.onRefreshData(false);
                }
            }
        }
    }

    /**
     * Disposes both marquee timers so neither fires after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(marQuessDisp!=null){
            marQuessDisp.dispose();
        }
        if(marQueessFetchDisp!=null){
            marQueessFetchDisp.dispose();
        }
    }
    /**
     * Hands the gift's image and count to the animation manager created in initView.
     */
    public void showHiAnim(OneByOneAnimGift gift) {
        mOneByOneGiftAnimManager.multiSend(gift.img,gift.count);
    }
}
