/*
 * Drives the fans-group panel shared by a dialog and an activity. It binds the views, builds the
 * tabs, fetches the group detail for tuid and then the list of groups the user has joined.
 * initView must run before initData, which creates mAdapter and fragments; loadData and the tab
 * handlers index both by position. The pager carries only tab titles, while onTabSelectedHandle
 * adds or shows the matching fragment inside the web container and reportTabClick logs the event.
 * When isFromActivity is true, the container height and the joined-groups list follow the selected
 * tab, and initParam must run to measure the chat height.
 */
package cn.brivarix.live.module.fans;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.module.base.EmptyPageFragmentAdapter;
import cn.brivarix.live.module.base.FansGroupRole;
import cn.brivarix.live.module.fans.entity.FansGroupActionUrls;
import cn.brivarix.live.module.fans.entity.FansGroupDetailInfo;
import cn.brivarix.live.module.fans.entity.JoinedGroups;
import cn.brivarix.live.module.fans.fragment.FansGroupChatFragment;
import cn.brivarix.live.module.fans.fragment.WebViewFragment;
import cn.brivarix.live.module.user.UserInfoAct;
import cn.brivarix.live.ui.widget.divider.DividerLinearDecoration;
import cn.brivarix.live.util.ListUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.ViewUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.androidkun.xtablayout.XTabLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import cn.brivarix.live.util.LogUtils;

public class FansGroupDelegate {

    private static final String TAG = FansGroupDelegate.class.getName();

    private Context mContext;

    private LinearLayout mLlRootView;

    private FansGroupHeaderView mHeaderView;
    private XTabLayout mTabGroup;
    private ViewPager mVpContent;

    private FrameLayout mContainRoot;

    private View mViewLine;
    private TextView mTvDesc;
    private RecyclerView mRvFansList;

    /**
     * Pixel height from the container's top to the bottom of the visible window frame, measured in
     * initParam. It stays 0 until that posted task runs, and it is applied to the container only
     * while the chat tab is shown.
     */
    private int bottomContainHeight;

    private FragmentManager mFragmentManager;
    private EmptyPageFragmentAdapter mAdapter;
    /**
     * Fragments in the same order as the adapter's titles. Entry i must match page title i,
     * because loadData pairs them by index and onTabSelectedHandle looks fragments up by tab
     * position.
     */
    private ArrayList<Fragment> fragments;
    // h5页
    private WebViewFragment mPrivilegeFragment;

    // tab
    private static final String GROUP_PRIVILEGE = "团特权";
    private static final String GROUP_TASK = "团任务";
    private static final String GROUP_CHAT = "团嗨聊";
    private boolean isFirstIn = true; // 团成员默认选中团任务，第一次进入时不上报点击
    private String mDefaultSelectTitle;// 需要默认选中的tab Title

    private long tuid;
    private FansGroupDetailInfo mFansGroupDetailInfo;

    //粉丝加入列表
    private MyJoinedFanGoupsAdapter mFansJoinListAdapter;

    // 是否是启动Activity调用
    private boolean isFromActivity;

    /**
     * 1 when opened inside a live room, otherwise 0; passed to the header and appended as the
     * inLive query value to the web tab URLs.
     */
    private int inLive;

    private FansGroupDelegate(Context context, FragmentManager fragmentManager, long tuid, boolean isFromActivity, boolean isInLive) {
        mContext = context;
        mFragmentManager = fragmentManager;
        this.tuid = tuid;
        this.isFromActivity = isFromActivity;
        this.inLive = isInLive ? 1 : 0;
    }

    public static FansGroupDelegate create(Context context, FragmentManager fragmentManager, long tuid, boolean isFromActivity, boolean isInLive) {
        return new FansGroupDelegate(context, fragmentManager, tuid, isFromActivity, isInLive);
    }

    public int getContentViewId() {
        return R.layout.dialog_fans_group;
    }

    public void initView(View view) {
        mLlRootView = view.findViewById(R.id.ll_root_view);
        mHeaderView = view.findViewById(R.id.head_fans_group);
        mTabGroup = view.findViewById(R.id.tab_group);
        mVpContent = view.findViewById(R.id.vp_content);
        mContainRoot = view.findViewById(R.id.fans_group_web_root);

        mViewLine = view.findViewById(R.id.view_fans_line);
        mTvDesc = view.findViewById(R.id.tv_fans_desc);
        mRvFansList = view.findViewById(R.id.rv_fans_list);
    }

    public void initData() {
        mHeaderView.setExtraParam(tuid, inLive);

        // The base tabs are privilege then chat. For another user's group the task tab is inserted
        // at index 1, giving privilege, task, chat. Titles and fragments are inserted at the same
        // index so their positions stay aligned.
        ArrayList<String> tabTitles = new ArrayList<>();
        tabTitles.add(GROUP_PRIVILEGE);
        tabTitles.add(GROUP_CHAT);

        fragments = new ArrayList<>();
        mPrivilegeFragment = WebViewFragment.create();
        fragments.add(mPrivilegeFragment);
        fragments.add(FansGroupChatFragment.create());

        // 不是本人时才显示团任务
        if (!User.isLocal(tuid)) {
            tabTitles.add(1, GROUP_TASK);
            fragments.add(1, WebViewFragment.create());

        }

        mAdapter = new EmptyPageFragmentAdapter(mFragmentManager, tabTitles);

        mVpContent.setAdapter(mAdapter);
        // Lets the pager keep every page alive rather than rebuilding pages as tabs change.
        mVpContent.setOffscreenPageLimit(fragments.size());
        mTabGroup.setupWithViewPager(mVpContent);

        // On selection this moves the pager, swaps the fragment shown in the container, then
        // reports the click, in that order. Reselecting the current tab does nothing, because
        // reselection is left empty.
        mTabGroup.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                int position = tab.getPosition();
                mVpContent.setCurrentItem(position);
                onTabSelectedHandle(position);
                LogUtils.e(TAG, "position: " + position);

                reportTabClick(position);
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
            }
        });

        mRvFansList.setLayoutManager(new LinearLayoutManager(mContext));
        mRvFansList.addItemDecoration(new DividerLinearDecoration(
                DividerItemDecoration.VERTICAL, ResUtils.getColorRes(lib.evvovo.common.R.color.color_e5e5e5),
                ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_2_w750), R.id.tv_name));
        // Starts with no data; loadFansListData fills it after the group detail has arrived.
        mFansJoinListAdapter = new MyJoinedFanGoupsAdapter(R.layout.brivarix_fans_my_join_itemt, null);
        mRvFansList.setAdapter(mFansJoinListAdapter);
        mFansJoinListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                EventReport.onEvent(mContext, "my_fans_003");
                FansGroupDetailInfo item = mFansJoinListAdapter.getItem(position);
                // Opens the profile of the owner of the clicked group, using that item's tuid, on
                // the fans-group page.
                UserInfoAct.intentStart(mContext, item.tuid, UserInfoAct.TYPE_OPEN_FANS_GROUP);
            }
        });
    }

    /**
     * Picks the event by page title rather than position, because the task tab shifts chat from
     * index 1 to 2. The first task selection is not reported only when task is the default tab
     * (the member case). isFirstIn is cleared only in that branch, so later task clicks are
     * reported.
     */
    private void reportTabClick(int position) {
        String title = mAdapter.getPageTitle(position).toString();
        switch (title) {
            case GROUP_PRIVILEGE:
                EventReport.onEvent(mContext, "fans_005");//团特权Tab点击
                break;
            case GROUP_CHAT:
                EventReport.onEvent(mContext, "fans_007");//团聊Tab点击
                break;
            case GROUP_TASK:
                if ((GROUP_TASK).equals(mDefaultSelectTitle) && isFirstIn) {
                    isFirstIn = false;
                    LogUtils.e(TAG, "默认的tab是团成员 第一次进入不上报");
                } else {
                    EventReport.onEvent(mContext, "fans_006"); //团任务Tab点击
                }
                break;
        }
    }

    public void initParam() {
        if (isFromActivity) {
            // Posted so the measurement runs after layout, when the container's window position is
            // known.
            mContainRoot.post(new Runnable() {
                @Override
                public void run() {
                    Rect rect = new Rect();
                    mContainRoot.getWindowVisibleDisplayFrame(rect);
                    int[] location = new int[2];
                    mContainRoot.getLocationInWindow(location);
                    // For example, a visible-frame bottom of 1920 and a container top at 800 give
                    // a chat height of 1120 px.
                    bottomContainHeight = rect.bottom - location[1];

                    // 只有是活动进入才需要设置是否显示我的粉丝团
                    boolean isShowMyFansGroup = SPConfigUtil.loadBoolean("SP_SHOW_MY_FANS_GROUP", true);
                    // Views are only hidden when the stored preference is false; with the default
                    // true the layout stays as inflated.
                    if (isFromActivity && !isShowMyFansGroup) {
                        myFansVisible(isShowMyFansGroup);
                    }
                }
            });
        }

    }

    // 如果是从活动进入的话，需要根据是否有选择隐藏的信息，设置我的粉丝团是否显示
    public boolean myFansVisible(boolean isShow) {
        // Toggles every direct child of the root layout. When hiding, it then shows the
        // description and joined list again and hides the divider, leaving only the joined-groups
        // part visible. On the dialog path it returns false and leaves all views unchanged.
        if (isFromActivity) {
            for (int i = 0; i < mLlRootView.getChildCount(); i++) {
                ViewUtils.showOrGoneView(mLlRootView.getChildAt(i), isShow);
            }
            if (!isShow) {
                fansListVisibleHandle(true);
                ViewUtils.showOrGoneView(mViewLine, false);
            }
            return true;
        }
        return false;
    }

    /**
     * 加载我的粉丝团数据
     */
    private void loadFansListData() {
        // Only the activity path shows the joined list. The empty view is created only when the
        // result is empty and no empty view is set yet, so a repeated load does not add a second
        // one.
        if (isFromActivity) {
            // 初始化成员列表数据
            NetWorkWarpper.getJoinedGroup(new HttpHandler<JoinedGroups>() {
                @Override
                public void onSuccess(ServerTip serverTip, JoinedGroups joinedGroups) {
                    if (ListUtils.isEmpty(joinedGroups.list) && mFansJoinListAdapter.getEmptyViewCount() == 0) {
                        TextView tvEmptyView = new TextView(mContext);
                        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER;
                        tvEmptyView.setLayoutParams(layoutParams);
                        tvEmptyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_30_w750));
                        tvEmptyView.setTextColor(ResUtils.getColorRes(lib.evvovo.common.R.color.color_999999));
                        tvEmptyView.setText("你还没有已加入的粉丝团哦！");
                        tvEmptyView.setGravity(Gravity.CENTER);
                        tvEmptyView.setPadding(0, ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_64_w750), 0, 0);
                        mFansJoinListAdapter.setEmptyView(tvEmptyView);
                    }
                    // Replaces the adapter data on each load, so a reload overwrites the list
                    // instead of appending to it.
                    mFansJoinListAdapter.setNewData(joinedGroups.list);
                }

                @Override
                public void onFailure(ServerTip serverTip) {
                    super.onFailure(serverTip);
                }
            });
        }
    }


    /**
     * Requests the detail for tuid. On success it stores the detail, works out the viewer's role,
     * feeds each tab's fragment, selects the default tab, and only then loads the joined list. On
     * failure nothing beyond the handler's default happens, and the tabs keep no content.
     */
    public void loadData() {
        NetWorkWarpper.getGroupDetail(new HttpHandler<FansGroupDetailInfo>() {
            @Override
            public void onSuccess(ServerTip serverTip, FansGroupDetailInfo fansGroupDetailInfo) {
                mFansGroupDetailInfo = fansGroupDetailInfo;
                // Stamps the requested tuid on the result so that callers of
                // getFansGroupDetailInfo see it.
                mFansGroupDetailInfo.tuid = tuid;

                mHeaderView.updateUI(fansGroupDetailInfo);

                FansGroupActionUrls fansGroupActionUrls = FansGroupActionUrls.getInstance();

                // 身份
                FansGroupRole role;
                // The role is owner when the group belongs to the local user. Otherwise it is
                // member or member-to-be, and admin replaces either one. The default tab is
                // privilege, except for a non-owner member, who gets task; an admin who is also a
                // member keeps task as the default.
                mDefaultSelectTitle = GROUP_PRIVILEGE;
                if (User.isLocal(tuid)) {
                    role = FansGroupRole.OWNER;
                } else {
                    role = fansGroupDetailInfo.isFansGroupMember ? FansGroupRole.MEMBER : FansGroupRole.MEMBER_TO_BE;
                    if (role == FansGroupRole.MEMBER) {
                        mDefaultSelectTitle = GROUP_TASK;
                    }
                    if (fansGroupDetailInfo.isAdmin) {
                        role = FansGroupRole.ADMIN;
                    }
                }

                // Dispatches by title because the same tab sits at different positions depending
                // on whether the task tab exists.
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    Fragment fragment = fragments.get(i);
                    String title = mAdapter.getPageTitle(i).toString();

                    switch (title) {
                        case GROUP_TASK: {
                            // The query is joined with '?' when the URL has none, and with '&'
                            // otherwise. For example, tuid 42 in a live room appends
                            // ?tuid=42&inLive=1 to a bare task URL. A null URL skips loading
                            // entirely.
                            if (fragment instanceof WebViewFragment && fansGroupActionUrls.taskUrl != null) {
                                String url = fansGroupActionUrls.taskUrl;
                                String param = "&";
                                if (url == null || !url.contains("?")) {
                                    // 没有参数
                                    param = "?";
                                }
                                ((WebViewFragment) fragment).loadUrl(fansGroupActionUrls.taskUrl + param
                                        + "tuid" + "=" + tuid + "&" + "inLive" + "=" + inLive);
                            }
                        }
                        break;
                        case GROUP_PRIVILEGE: {
                            if (fragment instanceof WebViewFragment && fansGroupActionUrls.privilegedUrl != null) {
                                String url = fansGroupActionUrls.privilegedUrl;
                                String param = "&";
                                if (url == null || !url.contains("?")) {
                                    // 没有参数
                                    param = "?";
                                }
                                ((WebViewFragment) fragment).loadUrl(fansGroupActionUrls.privilegedUrl + param
                                        + "tuid" + "=" + tuid + "&" + "inLive" + "=" + inLive);
                            }
                            break;
                        }
                        case GROUP_CHAT: {
                            // The chat page receives tuid and roomId as strings, a title built
                            // from the owner's nick, and the role derived above.
                            if (fragment instanceof FansGroupChatFragment) {
                                ((FansGroupChatFragment) fragment).updateData(String.valueOf(tuid), String.valueOf(fansGroupDetailInfo.roomId), fansGroupDetailInfo.nick + "的团嗨聊", role);
                            }
                            break;
                        }

                    }
                    // 默认选择 TAB
                    if (title.equals(mDefaultSelectTitle)) {
                        // ViewPager ignores setCurrentItem for the page already shown, so no tab
                        // callback would fire. The handler is called directly so the fragment
                        // still gets attached to the container.
                        if (mVpContent.getCurrentItem() == i) {
                            // 如果之前的默认的 tab 和需要选中的 tab 相等，手动触发一下 tab 切换事件
                            onTabSelectedHandle(mTabGroup.getSelectedTabPosition());
                        } else {
                            // Changing the page selects the matching tab, which runs the listener
                            // from initData, including the click report.
                            mVpContent.setCurrentItem(i);
                        }
                    }
                }
                //加载
                loadFansListData();
            }

            @Override
            public void onFailure(ServerTip serverTip) {
                super.onFailure(serverTip);
            }

        }, tuid);
    }

    /**
     * Ignores the request before initData has run or when the index is outside the fragment list.
     * A valid move goes through the tab listener just like a click.
     */
    public void switchTab(Integer index) {
        if (mVpContent != null && fragments != null && index >= 0 && index < fragments.size()) {
            LogUtils.i(TAG, "切换tab index: " + index);
            mVpContent.setCurrentItem(index);
        }
    }

    public FansGroupDetailInfo getFansGroupDetailInfo() {
        return mFansGroupDetailInfo;
    }

    /**
     * Shows the fragment at position inside the web container. Every other fragment in this
     * manager is hidden, and the target is added on first use and only shown afterwards.
     * commitAllowingStateLoss avoids a throw when this runs from a network callback after state is
     * saved. Out-of-range positions, such as -1 when no tab is selected, are ignored.
     */
    private void onTabSelectedHandle(int position) {
        if (position < 0 || position >= fragments.size()) {
            return;
        }
        Fragment targetFragment = fragments.get(position);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();

        List<Fragment> childFragments = mFragmentManager.getFragments();
        for (Fragment fragment : childFragments) {
            if (fragment != targetFragment) {
                transaction.hide(fragment);
            }
        }

        if (!targetFragment.isAdded()) {
            transaction.add(R.id.fans_group_web_root, targetFragment);
        } else {
            transaction.show(targetFragment);
        }

        transaction.commitAllowingStateLoss();
        ContainLayoutHandle(targetFragment);
    }

    /**
     * On the activity path the chat tab takes the measured bottomContainHeight and hides the
     * joined list. Any other tab gets the fixed small height and shows the list. On the dialog
     * path nothing changes.
     */
    private void ContainLayoutHandle(Fragment targetFragment) {
        boolean isShowFansGroup = false;
        if (isFromActivity) {
            if (targetFragment instanceof FansGroupChatFragment) {
                mContainRoot.getLayoutParams().height = bottomContainHeight;
            } else {
                mContainRoot.getLayoutParams().height = ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_200_w750);
                isShowFansGroup = true;
            }
            fansListVisibleHandle(isShowFansGroup);
        }
    }

    /**
     * The divider also depends on the stored preference, while the description and list follow
     * isShow alone.
     */
    private void fansListVisibleHandle(boolean isShow) {
        if (isFromActivity) {
            boolean isShowMyFansGroup = SPConfigUtil.loadBoolean("SP_SHOW_MY_FANS_GROUP", true);
            ViewUtils.showOrGoneView(mViewLine, isShow && isShowMyFansGroup);
            ViewUtils.showOrGoneView(mTvDesc, isShow);
            ViewUtils.showOrGoneView(mRvFansList, isShow);
        }
    }

    /**
     * Forwards only to the privilege page; the dialog uses this to run JavaScript pay callbacks
     * there. Before initData has run it does nothing.
     */
    public void loadUrl(String url) {
        if (mPrivilegeFragment != null) {
            mPrivilegeFragment.loadUrl(url);
        }
    }

}
