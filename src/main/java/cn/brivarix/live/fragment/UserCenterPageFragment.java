/*
 * Shows a user's profile page, for the signed-in user or for another user, built from child
 * fragments that all draw on one shared User. The uid comes from the arguments in initExtras.
 * initView adds a header child fragment and initSetup adds the page body, a
 * UserCenterMyPageFragment made in initParams. A UserInfoPresenter, made and attached in onCreate,
 * fetches user info and tags. Its IView callbacks fan the results out to the header, the body and
 * the bottom visitor fragment when that exists. Refetches come from pull-down, from onResume and
 * onVisible after the first load, and from RxBus events filtered by the host activity type.
 */
package cn.brivarix.live.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.ReportActivity;
import cn.brivarix.live.activity.base.AbsShareActivity;
import cn.brivarix.live.activity.usercenter.UserPageActivity;
import cn.brivarix.live.bean.MedalInfo;
import cn.brivarix.live.bean.SignIn;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.resp.InWelfareConfigBean;
import cn.brivarix.live.bean.resp.UserTagResponse;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.dialog.InWelareDialog;
import cn.brivarix.live.fragment.base.BaseTitleBarLazyFragment;
import cn.brivarix.live.impl.IUserCenterPageImpl;
import cn.brivarix.live.main.MainActivity;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.module.share.ReportPresenter;
import cn.brivarix.live.module.userpage.UserInfoContract;
import cn.brivarix.live.module.userpage.UserInfoPresenter;
import cn.brivarix.live.ui.dialog.CustomTextWithCancelDialog;
import cn.brivarix.live.ui.dialog.ShareDialog;
import cn.brivarix.live.ui.refresh.PullToRefreshBase;
import cn.brivarix.live.ui.widget.UserCenterRootLayout;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.SPConfigUtil;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

public class UserCenterPageFragment extends BaseTitleBarLazyFragment implements
        ShareDialog.OnShareListener,
        UserInfoContract.IView {

    private static final String TAG = "App/" + UserCenterPageFragment.class.getSimpleName();

    /**
     * Pixel step per tab; onPageBarScroll multiplies it by the page position plus the fractional
     * offset to place the indicator bar.
     */
    public int mOffset;

    private CustomTextWithCancelDialog choicePopWindow;

    private PageChangeListener mPageChangeListener;
    private IUserCenterPageImpl mUserCenterPageImpl;
    private UserInfoPresenter mUserInfoPresenter;

    private ShareDialog mShareDialog;

    public RadioGroup mUserPageRadioGroup;
    private FrameLayout mUserPageContainer;

    private UserCenterBottomVisitorFragment mUserCenterBottomVisitorFragment;
    private UserCenterHeaderFragment mUserCenterHeaderFragment;

    private UserCenterRootLayout mRootView;
    public ImageView mIvUserPageBar;
    private User mUser;

    /**
     * Stays -1 unless the arguments carry EXTRA_UID; initData, onVisible and onResume only fetch
     * when it is above zero.
     */
    private long mParamUid = -1;

    private NestedScrollView mScrollView;
    /**
     * True between onPause and onResume.
     */
    private boolean hasOnPause;

    @Override
    protected boolean initRxBus() {
        // Returns true; the @Subscribe handlers below only receive events while the fragment is
        // registered with the RxBus.
        return true;
    }

    private void initListener() {
        mRootView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<FrameLayout>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<FrameLayout> refreshView) {
                // This reloads directly, whichever activity hosts the fragment.
                update();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<FrameLayout> refreshView) {
                // Pull-up has nothing to load, so the gesture is completed at once to reset the
                // pull-up state.
                mRootView.onPullUpRefreshComplete();
            }
        });
        // Created only once and holds the fragment weakly, so the listener never keeps a destroyed
        // fragment alive.
        if (mPageChangeListener == null) {
            mPageChangeListener = new PageChangeListener(this);
        }
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Pull-to-refresh is allowed only while the scroll view sits at the top (scrollY
                // of 0 or 1). Once the view has scrolled 2px or more, a downward drag scrolls the
                // content instead of starting a refresh.
                mRootView.setCanRefresh(scrollY <= 1);
            }
        });
    }

    /**
     * Static, with a WeakReference, so that a pager holding this listener does not retain the
     * fragment; each callback does nothing once the fragment is collected.
     */
    private static class PageChangeListener implements ViewPager.OnPageChangeListener {
        private WeakReference<UserCenterPageFragment> mWeakFragment;

        public PageChangeListener(UserCenterPageFragment fragment) {
            mWeakFragment = new WeakReference<UserCenterPageFragment>(fragment);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            UserCenterPageFragment fragment = mWeakFragment.get();
            if (fragment != null) {
                fragment.onPageBarScroll(position, positionOffset);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
            UserCenterPageFragment fragment = mWeakFragment.get();
            if (fragment != null) {
                fragment.setCurTab(position);
            }
        }
    }


    @Override
    protected int getContentResId() {
        return R.layout.brivarix_userpage_layout_new;
    }

    private void initMyView() {
        // A ViewStub is replaced by its layout on inflate, so a later lookup returns null and the
        // check stops a second inflate.
        ViewStub vsFansLayout = (ViewStub) mRootView.findViewById(R.id.vs_fans_layout);
        if (vsFansLayout != null) {
            vsFansLayout.inflate();
        }
    }


    /**
     * Each child of the group must be a RadioButton, and action must have at least as many entries
     * as the group has children, or the cast or the index fails.
     */
    private void initTabTitle(String[] action) {
        if (mUserPageRadioGroup != null) {
            for (int i = 0; i < mUserPageRadioGroup.getChildCount(); i++) {
                RadioButton radioButton = (RadioButton) mUserPageRadioGroup.getChildAt(i);
                radioButton.setText(action[i]);
            }
        }
    }

    private void initVisitorView() {
        ViewStub vsFansLayout = (ViewStub) mRootView.findViewById(R.id.vs_bang_layout);
        if (vsFansLayout != null) {
            vsFansLayout.inflate();
        }
        ViewStub vsBottomLayout = (ViewStub) findViewById(R.id.userpage_vb_bottom);
        if (vsBottomLayout != null) {
            vsBottomLayout.inflate();
        }
        // The bottom fragment is declared inside the stub's layout, so it can only be found after
        // the inflate above.
        mUserCenterBottomVisitorFragment = ((UserCenterBottomVisitorFragment) getChildFragmentManager().findFragmentById(R.id.user_center_fragment_bottom));
    }


    @Override
    public void initView() {
        mRootView = (UserCenterRootLayout) findViewById(R.id.user_center_root_layout);

        mUserPageContainer = (FrameLayout) mRootView.findViewById(R.id.userpage_vp_container);
        mUserPageRadioGroup = (RadioGroup) mRootView.findViewById(R.id.userpage_tab_group);
        mIvUserPageBar = (ImageView) mRootView.findViewById(R.id.userpage_iv_bar);

        mScrollView = (NestedScrollView) mRootView.findViewById(R.id.all_layout);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Uses the current mParamUid, so the uid must already have been read from the arguments,
        // or the header gets -1.
        mUserCenterHeaderFragment = UserCenterHeaderFragment.newInstance(mParamUid);
        transaction.replace(R.id.userpage_fl_header_container, mUserCenterHeaderFragment);
        // Allowing state loss lets the commit run after the state is saved, but the header may
        // then be missing after a restore.
        transaction.commitAllowingStateLoss();
    }

    public void onPageBarScroll(int position, float positionOffset) {
        if (mIvUserPageBar != null) {
            // Example: with mOffset 200, position 1 and positionOffset 0.5, the bar's x is 1*200 +
            // 200*0.5 = 300.
            mIvUserPageBar.setX(position * mOffset + mOffset * positionOffset);
        }
    }

    public void setCurTab(int position) {
        // The bound is the number of children in the body container, not the number of radio
        // buttons; a missing button is caught by the null check below.
        if (mUserPageRadioGroup != null && position < mUserPageContainer.getChildCount()) {
            RadioButton rb = (RadioButton) mUserPageRadioGroup.getChildAt(position);
            if (rb != null) {
                rb.setChecked(true);
            }
        }
    }

    @Override
    public void initSetup() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Casts the body to Fragment, so it relies on initParams having already set
        // mUserCenterPageImpl.
        transaction.replace(R.id.userpage_vp_container, (Fragment) mUserCenterPageImpl);
        transaction.commitAllowingStateLoss();
        // Only a UserPageActivity host loads at once here; in other hosts the data arrives through
        // update(), onVisible or onResume.
        if (mContext instanceof UserPageActivity) {
            initData();
        }
    }

    public static UserCenterPageFragment newInstance(long uid) {
        Bundle bundle = new Bundle();
        bundle.putLong("EXTRA_UID", uid);
        // The title type is set to the main-user title from the base class's Companion constants.
        bundle.putInt(Companion.getTITLE_TYPE(), Companion.getTITLE_MAIN_USER());
        UserCenterPageFragment fragment = new UserCenterPageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 对数据进行装饰
     */
    private void refreshData() {
        // Pushes the same User object, which may be null, to every child that exists, then
        // refreshes the welfare icon.
        if (mUserCenterHeaderFragment != null) {
            mUserCenterHeaderFragment.updateDatas(mUser);
        }

        if (mUserCenterPageImpl != null) {
            mUserCenterPageImpl.updateDatas(mUser);
        }
        if (mUserCenterBottomVisitorFragment != null) {
            mUserCenterBottomVisitorFragment.updateDatas(mUser);
        }
        refreshInWelfareDataUI();
    }


    @Override
    public void onGetUserInfoSuccess(User user) {
        mRootView.onPullDownRefreshComplete();
        mUser = user;

        // Only when the profile is the signed-in user's own is the shared local User replaced and
        // the host screen stored in SPConfigUtil.
        if (mUser != null && mUser.uid == User.getLocalUid()) {
            User.updateUser(mUser);
            if (mContext instanceof UserPageActivity) {
                SPConfigUtil.save("SP_MAIN_OR_USERPAGE_TO_SHOW_INFO", getResString(R.string.brivarix_userinfo_from_userpage));
            } else {
                SPConfigUtil.save("SP_MAIN_OR_USERPAGE_TO_SHOW_INFO", getResString(R.string.brivarix_userinfo_from_main));
            }
        }
        refreshData();
        // The dialog is hidden only after every child has received the new data.
        hideLoadingDialog();
    }

    @Override
    public void onGetUserInfoFailed() {
        // On failure mUser and the children keep their previous data; only the refresh spinner and
        // the dialog are cleared.
        mRootView.onPullDownRefreshComplete();
        hideLoadingDialog();
    }

    @Override
    public void initParams() {
        // Event names depend on the host: UserPageActivity counts as another user's page, and any
        // other host as the user's own.
        if (mContext instanceof UserPageActivity) { // 其他人
            EventReport.onEvent(mContext, "show_center_others_post");
            EventReport.onEvent(mContext, "show_center_others_information");
        } else { // 我的
            EventReport.onEvent(mContext, "show_center_me_post");
            EventReport.onEvent(mContext, "show_center_me_homepage");
        }

        initMyView();


        // The body is always a UserCenterMyPageFragment, whatever the host.
        mUserCenterPageImpl = new UserCenterMyPageFragment();
        initListener();
    }

    private void popupReportDialog() {
        // Needs mUser to be set, so it only works after a successful user-info callback.
        AppUtils.launchApp(mContext, ReportActivity.getStartActIntent(mContext, mUser.uid,"3"));
    }


    private void popupSelectDialog() {
        if (choicePopWindow == null) {
            choicePopWindow = new CustomTextWithCancelDialog(mContext,
                    Arrays.asList(getResources().getStringArray(R.array.usercenter_right_choices)));
        }
        // Shows the dialog only if it is not already showing and the fragment is active; the
        // dialog object is reused on later calls.
        if (!choicePopWindow.isShowing() && isActived()) {
            choicePopWindow.show();
        }
        // The listener is reset on each call. Item 0 opens sharing, item 1 opens reporting, and
        // any other index only dismisses the dialog.
        choicePopWindow.setOnItemOnClickListener(new CustomTextWithCancelDialog.OnItemOnClickListener() {
            @Override
            public void onItemClick(int position, String position_str) {
                if (0 == position) {
                    popupShareDialog();
                } else if (1 == position) {
                    popupReportDialog();
                }
                choicePopWindow.dismiss();
            }
        });

    }

    @Override
    public void initImmersionBar() {
    }


    public void update() {

        // Unlike initData, this sends mParamUid without checking that it is positive, and it logs
        // any exception instead of throwing.
        try {
            if (mUserInfoPresenter != null) {
                mUserInfoPresenter.getUserInfo(mParamUid);
                mUserInfoPresenter.getUserTags(mParamUid);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "update(Object obj)-----" + e.toString());
        }
    }

    @Subscribe(
            tags = {
                    @Tag("EVENT_USERCENTER_TOP_REFRESH")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void refreshCompelte(Object type) {
        try {
            // Two RxBus tags share one reload: this one acts only when MainActivity hosts the
            // fragment, and the next only in UserPageActivity.
            if (mContext instanceof MainActivity) {
                update();
            }

        } catch (Exception e) {
            LogUtils.e(TAG, "refreshCompelte catch exception");
        }
    }

    @Subscribe(
            tags = {
                    @Tag("EVENT_OTHERSCENTER_TOP_REFRESH")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void refreshCompelteInOtherUserCenter(Object type) {
        try {
            if (mContext instanceof UserPageActivity) {
                update();
            }

        } catch (Exception e) {
            LogUtils.e(TAG, "refreshCompelte catch exception");
        }
    }

    @Subscribe(
            tags = {
                    @Tag("EVENT_IN_WELFARE_DATA_UPDATE")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void refreshInWelfareData(Object type) {
        try {
            // Also called from refreshData, so the icon follows both user reloads and bus-pushed
            // welfare config changes.
            refreshInWelfareDataUI();
        } catch (Exception e) {
            LogUtils.e(TAG, "refreshCompelte catch exception");
        }
    }

    private void refreshInWelfareDataUI() {
        try {
            // Any exception in this block, such as a missing icon view, is caught and ignored, and
            // the icon keeps its previous state.
            ImageView floatIcon = ((ImageView) mRootView.findViewById(R.id.userpage_iv_inwelfare_float));
            InWelfareConfigBean config = InWelareDialog.Companion.getConfig();
            if (null != config) {
                // With no config, or an empty image URL, the icon is hidden; otherwise it loads
                // the image and sends clicks to JmpManager.
                if (TextUtils.isEmpty(config.floatImageUrl)) {
                    floatIcon.setVisibility(View.GONE);
                } else {
                    floatIcon.setVisibility(View.VISIBLE);
                    SupperImageLoader.with(this).url(config.floatImageUrl).imageView(floatIcon).load();
                    floatIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the config captured when the icon was last set up, parsing
                            // floatClickAction into a Uri.
                            JmpManager.dispatchEvent(mContext, Uri.parse(config.floatClickAction), config.floatClickType);
                        }
                    });
                }
            } else {
                floatIcon.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }


    @Override
    protected void initExtras(Bundle arguments) {
        // Without EXTRA_UID this stays -1, so the guarded fetches are skipped.
        mParamUid = arguments.getLong("EXTRA_UID", -1);
    }

    @Override
    protected void initData() {
        showLoadingDialog();
        // The loading dialog is shown first; onGetUserInfoSuccess or onGetUserInfoFailed hides it.
        if (mParamUid > 0 && mUserInfoPresenter != null) {
            mUserInfoPresenter.getUserInfo(mParamUid);
            mUserInfoPresenter.getUserTags(mParamUid);
        }
    }


    @Override
    public void onVisible() {
        // isFirstLoad keeps this from repeating the initial fetch; later visits refetch info and
        // tags.
        if (mParamUid > 0 && mUserInfoPresenter != null && !isFirstLoad()) {
            mUserInfoPresenter.getUserInfo(mParamUid);
            mUserInfoPresenter.getUserTags(mParamUid);
        }
        // The refetch is requested before the base class handles visibility.
        super.onVisible();
    }

    /**
     * 分享弹出框
     */
    public void popupShareDialog() {
        EventReport.onEvent(this.getContext(), "fragment_user_page_click", "share");

        // Created lazily and reused; this fragment is its listener, so a chosen target arrives in
        // onShare.
        if (mShareDialog == null) {
            mShareDialog = new ShareDialog(getContext());
            mShareDialog.setOnShareListener(this);
        }

        if (!mShareDialog.isShowing()) {
            mShareDialog.show();
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made in onCreate so that it exists before any initData, onVisible or onResume call;
        // attachView makes this fragment the target of the IView callbacks.
        mUserInfoPresenter = new UserInfoPresenter();
        mUserInfoPresenter.attachView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        hasOnPause = true;
        // Pauses the body's animation while the fragment is paused; onResume restarts it.
        if (mUserCenterPageImpl == null) return;
        mUserCenterPageImpl.playAnim(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        hasOnPause = false;
        // Same guard as onVisible: after the first load, each resume refetches info and tags.
        if (mParamUid > 0 && mUserInfoPresenter != null && !isFirstLoad()) {
            mUserInfoPresenter.getUserInfo(mParamUid);
            mUserInfoPresenter.getUserTags(mParamUid);
        }
        if (mUserCenterPageImpl == null) return;
        mUserCenterPageImpl.playAnim(true);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mUserInfoPresenter != null) {
            // Nulled after destroy so that later update or refresh calls skip the presenter.
            mUserInfoPresenter.onDestroy();
            mUserInfoPresenter = null;
        }
        if (mPageChangeListener != null) {
            mPageChangeListener = null;
        }
    }

    /**
     * 分享回调
     *
     * @param type 分享类型
     */
    @Override
    public void onShare(int type) {
        // Shares only when the host is an AbsShareActivity, passing the type, the fixed value 3
        // and mParamUid, then reports the share; with any other host, nothing happens.
        if (getActivity() instanceof AbsShareActivity) {
            AbsShareActivity absShareActivity = (AbsShareActivity) getActivity();
            absShareActivity.setShareFrom("center");
            absShareActivity.share(type, 3, mParamUid);
            ReportPresenter.reportCenterShare(mContext, type);
        }
    }

    @Override
    public void showVipKefu(String num) {
        // Has no null check, so it needs initParams to have set the body first.
        mUserCenterPageImpl.showVip(num);
    }

    @Override
    public void onGetSignIn(@Nullable SignIn signIn) {
        // A null signIn is ignored; otherwise the body and the header both receive it.
        if (mUserCenterPageImpl != null && signIn != null) {
            mUserCenterPageImpl.updateSignIn(signIn);
        }
        if (mUserCenterHeaderFragment != null && signIn != null) {
            mUserCenterHeaderFragment.updateSignIn(signIn);
        }
    }


    @Override
    public void onGetMedalSuccess(MedalInfo medalInfo) {
        if (mUserCenterPageImpl != null) {
            mUserCenterPageImpl.updateMedal(medalInfo);
        }
    }


    @Override
    public void onGetFriendSuccess(UserTagResponse.FriendProfile friendCenter) {
        // Has no null checks, so it needs the header from initView and a non-null friendCenter.
        mUserCenterHeaderFragment.updateFriendCount(friendCenter.friendCount);
    }


    @Override
    public void onGetTagsSuccess(List<UserTagResponse.UserTagsBean> tags) {
        if (mUserCenterHeaderFragment != null) {
            mUserCenterHeaderFragment.updateUserTag(tags);
        }
    }

    @Override
    public void onKtvRoomSuccess(UserTagResponse.KtvRoom ktvRoom) {
        if (mUserCenterHeaderFragment != null) {
            mUserCenterHeaderFragment.updateKtvRoom(ktvRoom);
        }
    }
}
