/*
 * Builds the signed-in user's own page in the user center: menu rows, two rank strips of avatars,
 * fan-group avatars and a row of action tiles driven by server config. initView looks up the views
 * and builds the tiles, initSetup then attaches this fragment as click listener, and updateDatas
 * fills the rows and stores the user in mShowUser, which every click path needs before it acts.
 * Many rows open web pages whose URL comes from ConfigFromServer; when that field is empty the
 * click fetches config online and retries once in the callback. Guide tips on some rows stay until
 * a tap stores a flag through SPConfigUtil, and balance changes also arrive through an RxBus tag.
 */
package cn.brivarix.live.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.InviteCodeUseActivity;
import cn.brivarix.live.activity.MarketActivity;
import cn.brivarix.live.activity.RechargeActivity;
import cn.brivarix.live.activity.WebActivity;
import cn.brivarix.live.bean.AiZuanBean;
import cn.brivarix.live.bean.Fan;
import cn.brivarix.live.bean.MedalInfo;
import cn.brivarix.live.bean.SignIn;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.call.Function1;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.config.UserCenterBannerAction;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.InviteCodeBean;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.fragment.base.BaseLazyFragment;
import cn.brivarix.live.impl.IUserCenterPageImpl;
import cn.brivarix.live.manager.ApkUpgradeManager;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.module.fans.JoinedFanGroupsActivity;
import cn.brivarix.live.module.fans.entity.FansDetail;
import cn.brivarix.live.module.fans.entity.FansGroupDetailInfo;
import cn.brivarix.live.module.settings.SettingActivity;
import cn.brivarix.live.module.settings.order.OrderSettingActivity;
import cn.brivarix.live.route.RouteUtils;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.ui.widget.UserPageItemView;
import cn.brivarix.live.ui.widget.UserPagerActView;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.DeviceUtils;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.MajiaNameUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.StringUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.Utils;
import cn.brivarix.live.util.config.ConfigFromServerHandler;
import cn.brivarix.live.util.network.HttpHandler;
import cn.brivarix.live.util.userandsetting.UserAndSettingStatusUtils;

import com.google.android.flexbox.FlexboxLayout;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import java.util.List;
import java.util.Map;

/**
 * Implements IUserCenterPageImpl, so its update and show methods are the entry points a host uses
 * to push data in; View.OnClickListener lets one onClick serve every wired row by comparing view
 * ids.
 */
public class UserCenterMyPageFragment extends BaseLazyFragment implements View.OnClickListener, IUserCenterPageImpl {

    /**
     * Avatar containers; their children are cast to ImageView by index, so each container's first
     * three children (or all of them, for the fan group) must be ImageViews.
     */
    private FrameLayout mUserPageAiZuanAvatar, mUserPageBang, mUserPageFansGroup;
    /**
     * Clickable entries for the two rank pages and the fan group; initSetup null-checks each
     * before wiring it.
     */
    private RelativeLayout mUserPageAiZuanBang, mUserPageFansBang, mUserPageFans;
    /**
     * Menu rows from the layout; most are also matched by id in onClick, and updateDatas writes
     * their values.
     */
    private UserPageItemView mUserPageItemMyincome, mUserPageItemMyJoinFans,
            mUserPageItemRecharge, mUserPageItemMyLevel, mUserPageItemMyMedal,
            mUserPageItemAuth, mUserPageItemVerify, mUserPageItemShop,
            mUserPageItemXNum, mUserPageKefu, mUserPageVIP, mUserPageItemMyOrder, mUserPageItemjiedan,mUserPageRealPerson;

    /**
     * Holds one UserPagerActView per server-configured action; playAnim walks its children to
     * resume or pause them.
     */
    private FlexboxLayout flexboxLayout;
    /**
     * Direct UserPageItemView children of this container receive this fragment as click listener
     * in initSetup.
     */
    private LinearLayout layoutMineItems;

    /**
     * Last user passed to updateDatas; null until then, and onClick ignores every click while it
     * is null.
     */
    private User mShowUser;
    /**
     * Set only by updateMedal with a non-null value; its H5 URL is what the medal row opens.
     */
    private MedalInfo mMedalInfo;
    /**
     * Stored by showVip when non-empty; a later empty call hides the VIP row but leaves the stored
     * value in place.
     */
    private String vipH5;

    /**
     * Reads the server's banner action list once, from initView, so it must run after the layout
     * exists; a null or empty list hides the whole flexbox and no tiles are built.
     */
    private void addActions() {
        flexboxLayout = findViewById(R.id.fl_action);
        if (ConfigFromServer.get().userCenterBannerAction == null
                || ConfigFromServer.get().userCenterBannerAction.size() == 0) {
            flexboxLayout.setVisibility(View.GONE);
            return;
        }
        flexboxLayout.setVisibility(View.VISIBLE);
        // Each entry gets one tile, appended in list order; the click listener captures the entry,
        // so the tile keeps using the title, type and url it was built with.
        for (UserCenterBannerAction action : ConfigFromServer.get().userCenterBannerAction) {
            final UserPagerActView view = new UserPagerActView(getContext());
            view.setItemTitle(action.title);
            view.setImage(this, action.icon);
            view.bindLifecycle(getLifecycle());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The web branch puts mShowUser.uid into the request, so clicks are dropped
                    // until updateDatas has supplied a user.
                    if(mShowUser == null) {
                        return;
                    }
                    // Type 2 ignores action.url and routes the config's dressUpModuleUrl through
                    // JmpManager; any other type opens action.url in a web page.
                    if (action.type == 2) {
                        JmpManager.tryDispatchEvent(getContext(),ConfigFromServer.get().dressUpModuleUrl);
                    }else {
                        // Titles containing this substring also report an analytics event before
                        // the page opens.
                        if (action.title != null && action.title.contains("游戏")) {
                            EventReport.onEvent(mContext, "my_game_001");
                        }
                        ConfigFromServerHandler.showWebAcivity(mContext, false, new ConfigFromServerHandler.IConfigWebActivityCallback() {
                            @Override
                            public String getPath(ConfigFromServer server) {
                                return action.url;
                            }

                            @Override
                            public void addParam(Map<String, Object> map) {
                                // The uid is read when the page is opened, not when the tile is
                                // built, so it reflects the latest user from updateDatas.
                                map.put("uid", mShowUser.uid);
                            }
                        });
                    }
                }
            });
            flexboxLayout.addView(view);
        }
    }

    /**
     * Returns false without navigating when skill_certification is empty, which lets onClick
     * refresh config and call this again; the URL always gets its parameter after "?", so a
     * configured U with a certified user becomes U?auth=1.
     */
    private boolean goAuth() {
        boolean ret = false;
        if (StringUtils.isNotEmpty(ConfigFromServer.get().skill_certification)) {
            String url = ConfigFromServer.get().skill_certification;
            ret = true;
            // Certification is sent as 1 or 0; mShowUser must be non-null, which onClick
            // guarantees before calling.
            int isAuth = mShowUser.is_certified ? 1 : 0;
            url = url + "?auth=" + isAuth;
            AppUtils.launchApp(getActivity(), WebActivity.getStartIntent(getActivity(), url));
        }
        return ret;
    }

    /**
     * Same boolean contract as goAuth, but picks the separator from the URL: "rank" with tuid 42
     * becomes "rank?tuid=42", while "rank?x=1" becomes "rank?x=1&tuid=42".
     */
    private boolean goBangPage(long tuid) {
        boolean ret = false;
        if (StringUtils.isNotEmpty(ConfigFromServer.get().rank_beans)) {
            String url = ConfigFromServer.get().rank_beans;
            ret = true;
            if (url.contains("?")) {
                url = url + "&tuid=" + tuid;
            } else {
                url = url + "?tuid=" + tuid;
            }
            // Starts the activity directly through mContext, unlike goAuth and goMyIncome, which
            // go through AppUtils.launchApp.
            mContext.startActivity(WebActivity.getStartIntent(mContext, url));
        }
        return ret;
    }

    /**
     * Same boolean contract: true only when incomeUrl_full is set and the page was launched, false
     * so the caller can refresh config and retry.
     */
    private boolean goMyIncome() {
        boolean ret = false;
        if (StringUtils.isNotEmpty(ConfigFromServer.get().incomeUrl_full)) {
            ret = true;
            AppUtils.launchApp(getActivity(), WebActivity.getStartIntent(getActivity(), ConfigFromServer.get().incomeUrl_full, true, true, null));
        }
        return ret;
    }

    /**
     * Same boolean contract, using noble_url_full and starting the web page through the fragment's
     * startActivity.
     */
    private boolean goVip() {
        boolean ret = false;
        if (!TextUtils.isEmpty(ConfigFromServer.get().noble_url_full)) {
            ret = true;
            String mH5Url = ConfigFromServer.get().noble_url_full;
            startActivity(WebActivity.getStartIntent(mContext, mH5Url, true, ""));
        }
        return ret;
    }

    /**
     * The path is resolved from the config object the handler passes in; tuid and weekOnly=true
     * are added as parameters, and unlike openBangPage there is no refresh and retry here.
     */
    private void openAiZuanPage(final long tuid) {
        ConfigFromServerHandler.showWebAcivity(mContext, new ConfigFromServerHandler.IConfigWebActivityCallback() {
            @Override
            public String getPath(ConfigFromServer server) {
                return server.rank_diamonds;
            }

            @Override
            public void addParam(Map<String, Object> map) {
                map.put("tuid", tuid);
                map.put("weekOnly", true);
            }
        });
    }

    /**
     * First attempt uses the cached config; if rank_beans is empty, fetches config online and
     * tries once more, and a second failure does nothing because that result is ignored.
     */
    private void openBangPage(final long uid) {
        if (!goBangPage(uid)) {
            refreshConfig(new Function1<ConfigFromServer>() {
                @Override
                public void call(ConfigFromServer o) {
                    goBangPage(uid);
                }
            });
        }
    }

    /**
     * Thin wrapper so each retry path receives the freshly fetched config in its callback.
     */
    private void refreshConfig(Function1<ConfigFromServer> call) {
        ConfigFromServer.get().fetchOnlineConfig(call);
    }

    /**
     * Shows the auth row's tip only while its stored flag is false; onClick sets that flag and
     * hides the tip when the row is tapped, so the tip stays dismissed afterwards.
     */
    private void showAuthGuide() {
        if (SPConfigUtil.loadBoolean("SP_HAD_SHOWED_GUIDE_USER_INFO_AUTH", false)) {
            return;
        }
        mUserPageItemAuth.showIvTip();
    }

    /**
     * Same stored-flag rule for the medal row; updateMedal calls it whether or not medal data
     * arrived.
     */
    private void showMyMedalGuide() {
        if (SPConfigUtil.loadBoolean("SP_HAD_SHOWED_GUIDE_USER_INFO_MY_MEDAL", false)) {
            return;
        }
        mUserPageItemMyMedal.showIvTip();
    }

    /**
     * Same stored-flag rule for the order row, re-checked on every updateDatas.
     */
    private void showMyOrderGuide() {
        if (SPConfigUtil.loadBoolean("SP_HAD_SHOWED_GUIDE_USER_INFO_MY_ORDER", false)) {
            return;
        }
        mUserPageItemMyOrder.showIvTip();
    }

    /**
     * Same stored-flag rule for the order-setting row, called only when updateDatas makes that row
     * visible.
     */
    private void showjiedanGuide() {
        if (SPConfigUtil.loadBoolean("SP_HAD_SHOWED_GUIDE_USER_INFO_ORDER_SETTING", false)) {
            return;
        }
        mUserPageItemjiedan.showIvTip();
    }

    /**
     * Fills at most three avatar slots by index: 5 entries fill slots 0 to 2, 1 entry fills slot 0
     * and leaves slots 1 and 2 with whatever they showed before; a null list changes nothing.
     */
    private void updateAiZuanData(List<AiZuanBean> aizuanBeans) {
        if (aizuanBeans != null) {
            final int showCount = Math.min(aizuanBeans.size(), 3);
            for (int index = 0; index < showCount; index++) {
                AiZuanBean aiZuanBean = aizuanBeans.get(index);
                ImageView imageView = (ImageView) mUserPageAiZuanAvatar.getChildAt(index);
                ImageLoader.get().loadImage(imageView, aiZuanBean.getHead(),
                        lib.evvovo.common.R.drawable.brivarix_icon_default_avatar_grey);
            }
        }
    }

    /**
     * Same three-slot rule as updateAiZuanData, using each Fan's head URL for the charm rank
     * strip.
     */
    private void updateBangData(List<Fan> bangBeans) {
        if (bangBeans != null) {
            final int showCount = Math.min(bangBeans.size(), 3);
            for (int index = 0; index < showCount; index++) {
                Fan fan = bangBeans.get(index);
                ImageView imageView = (ImageView) mUserPageBang.getChildAt(index);
                ImageLoader.get().loadImage(imageView, fan.head,
                        lib.evvovo.common.R.drawable.brivarix_icon_default_avatar_grey);
            }
        }
    }

    /**
     * Parses the JSON and loads avatars from its top list into the container's children by index;
     * with 4 children and 2 entries, children 0 and 1 are loaded and made visible while 2 and 3
     * are left as they were.
     */
    private void updateFansData(String fansJson) {
        if (!TextUtils.isEmpty(fansJson)) {
            try {
                FansGroupDetailInfo fansGroupDetailInfo = JsonUtils.parseObject(fansJson,
                        FansGroupDetailInfo.class);
                // A null parse result throws here; that, a failed parse or a failed ImageView cast
                // all land in the catch below and only print a stack trace.
                List<FansDetail> fansDetails = fansGroupDetailInfo.top;
                if (fansDetails == null || fansDetails.isEmpty()) {
                    return;
                }
                // Sets visibility on each filled child only; the container itself stays in
                // whatever state initSetup or other code left it.
                for (int i = 0; i < mUserPageFansGroup.getChildCount(); i++) {
                    if (i <= fansDetails.size() - 1) {
                        ImageView childAt = (ImageView) mUserPageFansGroup.getChildAt(i);
                        ImageLoader.get().loadImage(childAt, fansDetails.get(i).headurl,
                                lib.evvovo.common.R.drawable.brivarix_icon_default_avatar);
                        childAt.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends an invite-code use request with an empty code plus this device's info; all visible
     * outcomes are decided in onFailure, and onSuccess does nothing.
     */
    private void useCode() {
        String deviceId = DeviceUtils.getDeviceInfo(mContext);
        NetWorkWarpper.invitationCodeUse(User.getLocalUid(), "", deviceId, new HttpHandler<InviteCodeBean>() {
            @Override
            public void onFailure(ServerTip tip) {
                // errno 2 or 3 shows the server's message and reports "fail"; any other failure
                // opens the invite-code page and reports "success".
                if (tip.errno == 2 || tip.errno == 3) {
                    ToastUtils.showShort(tip.desc);
                    EventReport.onEvent(mContext, "center_invite", "fail");
                } else {
                    AppUtils.launchApp(mContext, InviteCodeUseActivity.getStartIntent(mContext));
                    EventReport.onEvent(mContext, "center_invite", "success");
                }
            }

            @Override
            public void onSuccess(ServerTip tip, InviteCodeBean inviteCodeBean) {

            }
        });
    }

    @Override
    protected int getContentResId() {
        return R.layout.brivarix_usercenter_mypage;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected boolean initRxBus() {
        return true;
    }

    /**
     * Uses fields set in initView, so it must run after it; mUserPageFansGroup is dereferenced
     * without a null check here, unlike the three entries around it.
     */
    @Override
    public void initSetup() {
        if (mUserPageAiZuanBang != null)
            mUserPageAiZuanBang.setOnClickListener(this);
        if (mUserPageFansBang != null)
            mUserPageFansBang.setOnClickListener(this);
        mUserPageFansGroup.setVisibility(View.GONE);
        if (mUserPageFans != null)
            mUserPageFans.setOnClickListener(this);
        // Only direct children that are UserPageItemView get the click listener, so a row nested
        // deeper or of another type does not reach onClick.
        if (layoutMineItems != null) {
            final int childCount = layoutMineItems.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = layoutMineItems.getChildAt(i);
                if (child instanceof UserPageItemView) {
                    // In debug builds a long press on the settings row checks for an app upgrade;
                    // returning true consumes the press so no click follows it.
                    if (LiveCore.isDebugModel() && child.getId() == R.id.brivarix_item_userpage_setting) {
                        child.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {
                                ApkUpgradeManager.INSTANCE.checkUpdate(getActivity());
                                return true;
                            }
                        });
                    }
                    child.setOnClickListener(this);
                }
            }
        }
    }

    /**
     * Looks up every view the other methods use, then builds the action tiles; the fields stay
     * null if an id is missing from the layout.
     */
    @Override
    public void initView() {
        mUserPageAiZuanBang = findViewById(R.id.user_page_ai_zuan_bang);
        mUserPageFansBang = findViewById(R.id.user_page_fans_bang);
        mUserPageFansGroup = findViewById(R.id.userpage_myfans_list);
        mUserPageBang = findViewById(R.id.userpage_mypage_bang);
        mUserPageAiZuanAvatar = findViewById(R.id.userpage_mypage_ai_zuan_bang);
        mUserPageFans = findViewById(R.id.user_page_fans);
        mUserPageItemMyincome = findViewById(R.id.brivarix_item_userpage_myincome);
        mUserPageItemMyJoinFans = findViewById(R.id.brivarix_item_userpage_my_join_fans);
        mUserPageItemRecharge = findViewById(R.id.brivarix_item_userpage_recharge);
        mUserPageItemMyLevel = findViewById(R.id.brivarix_item_userpage_mylevel);
        mUserPageItemMyMedal = findViewById(R.id.brivarix_item_userpage_myMedal);
        mUserPageItemAuth = findViewById(R.id.brivarix_item_userpage_authcenter);
        mUserPageItemVerify = findViewById(R.id.brivarix_item_userpage_verify);
        // The verify row starts hidden, and nothing in this class shows it again.
        mUserPageItemVerify.setVisibility(View.GONE);
        mUserPageItemShop = findViewById(R.id.brivarix_item_market);
        mUserPageItemMyOrder = findViewById(R.id.brivarix_item_my_order);
        mUserPageItemjiedan = findViewById(R.id.brivarix_item_jiedan);
        mUserPageRealPerson = findViewById(R.id.brivarix_item_userpage_real_person);
        mUserPageKefu = findViewById(R.id.brivarix_item_kefu);
        mUserPageVIP = findViewById(R.id.brivarix_item_vip);
        mUserPageItemXNum = findViewById(R.id.brivarix_item_xnumber);
        layoutMineItems = findViewById(R.id.ll_mine_items);
        addActions();
    }

    /**
     * Dispatches on the clicked view's id, with each handled branch ending in return; while
     * mShowUser is null the whole method does nothing.
     */
    @Override
    public void onClick(View view) {
        if (mShowUser != null) {
            if (view.getId() == R.id.user_page_ai_zuan_bang) {
                //点击爱钻榜
                EventReport.onEvent(mContext, "my_013");
                openAiZuanPage(mShowUser.uid);
                return;
            }
            if (view.getId() == R.id.user_page_fans_bang) {
                //点击魅力榜
                EventReport.onEvent(mContext, "my_011");
                openBangPage(mShowUser.uid);
                return;
            }

            if (view.getId() == R.id.user_page_fans) {
                EventReport.onEvent(mContext, "my_fans_001");
                ConfigFromServerHandler.showFansGroup(mContext, mShowUser.uid);
                return;
            }
            if (view.getId() == R.id.brivarix_item_userpage_myincome) {
                //我的收入
                EventReport.onEvent(mContext, "my_004");
                // Same retry pattern as openBangPage: one online config fetch, then one more
                // attempt from its callback.
                if (!goMyIncome()) {
                    refreshConfig(new Function1<ConfigFromServer>() {
                        @Override
                        public void call(ConfigFromServer o) {
                            goMyIncome();
                        }
                    });
                }
                return;
            }
            if (view.getId() == R.id.brivarix_item_userpage_recharge) {
                //充值
                EventReport.onEvent(mContext,"my_003");
                Intent intent = RechargeActivity.getStartIntent(mContext, 102, 0);
                startActivity(intent);
                return;
            }
            // When leveldetail is empty this branch does not return, and the ids checked below
            // never match, so the click only reports the event.
            if (view.getId() == R.id.brivarix_item_userpage_mylevel) {
                //点击等级
                EventReport.onEvent(mContext, "my_008");
                if (mShowUser != null && !TextUtils.isEmpty(mShowUser.leveldetail)) {
                    AppUtils.launchApp(getActivity(), WebActivity.getStartIntent(getActivity(), mShowUser.leveldetail, "我的等级"));
                    return;
                }
            }
            // Tapping dismisses the guide tip and stores its flag even when no medal URL is
            // available to open.
            if (view.getId() == R.id.brivarix_item_userpage_myMedal) {
                //点击勋章
                EventReport.onEvent(mContext, "my_009");
                SPConfigUtil.save("SP_HAD_SHOWED_GUIDE_USER_INFO_MY_MEDAL", true);
                mUserPageItemMyMedal.hideIvTip();
                if (mMedalInfo != null && !TextUtils.isEmpty(mMedalInfo.getH5Url())) {
                    AppUtils.launchApp(mContext, WebActivity.getStartIntent(mContext, mMedalInfo.getH5Url()));
                }
                return;
            }
            // Dismisses the auth tip first, then opens the auth page, with one config refresh and
            // retry if the URL is missing.
            if (view.getId() == R.id.brivarix_item_userpage_authcenter) {
                EventReport.onEvent(getActivity(), "certification_click");
                SPConfigUtil.save("SP_HAD_SHOWED_GUIDE_USER_INFO_AUTH", true);
                mUserPageItemAuth.hideIvTip();
                if (!goAuth()) {
                    refreshConfig(new Function1<ConfigFromServer>() {
                        @Override
                        public void call(ConfigFromServer o) {
                            goAuth();
                        }
                    });
                }
                return;
            }
            // Certified users go to the verified page; others start the face verification flow.
            if (view.getId() == R.id.brivarix_item_userpage_verify) {
                //面容认证
                if (mShowUser.is_certified) {
                    RouteUtils.toVerifiedPage(true);
                } else {
                    UserAndSettingStatusUtils.faceVerify(mContext);
                }
                return;
            }
            if (view.getId() == R.id.brivarix_item_userpage_setting) {
                //我的设置
                EventReport.onEvent(mContext, "my_012");
                startActivity(SettingActivity.getStartActIntent(mContext));
                return;
            }
            // Opens share_url with a suffix from MajiaNameUtils appended, and reports two events;
            // an empty share_url makes the click do nothing.
            if (view.getId() == R.id.brivarix_item_userpage_share) {
                //分享
                if (mShowUser != null && StringUtils.isNotEmpty(mShowUser.share_url)) {
                    EventReport.onEvent(getActivity(), "fragment_user_page_click", "share");
                    startActivity(WebActivity.getStartIntent(getActivity(), mShowUser.share_url + MajiaNameUtils.getH5Name(mShowUser.share_url)));
                    EventReport.onEvent(getActivity(), "invite_click", User.getLocalUser().getSexGender());
                }
                return;
            }
            if (view.getId() == R.id.brivarix_item_market) {
                //商城
                EventReport.onEvent(mContext, "my_006");
                startActivity(MarketActivity.getStartActIntent(mContext));
                return;
            }
            // The order URL is fetched asynchronously, so the page opens only when the callback
            // runs.
            if (view.getId() == R.id.brivarix_item_my_order) {
                //我的订单
                EventReport.onEvent(mContext, "e-commerce 026");
                SPConfigUtil.save("SP_HAD_SHOWED_GUIDE_USER_INFO_MY_ORDER", true);
                mUserPageItemMyOrder.hideIvTip();
                ConfigFromServerHandler.getShoppingOrderUrl(new Function1<String>() {
                    @Override
                    public void call(String url) {
                        AppUtils.launchApp(mContext, WebActivity.getStartIntent(mContext, url));
                    }
                });
                return;
            }
            if (view.getId() == R.id.brivarix_item_jiedan) {
                //接单管家
                SPConfigUtil.save("SP_HAD_SHOWED_GUIDE_USER_INFO_ORDER_SETTING", true);
                mUserPageItemjiedan.hideIvTip();
                startActivity(OrderSettingActivity.getStartActIntent(mContext));
                return;
            }
            if (view.getId() == R.id.brivarix_item_userpage_my_join_fans) {
                //我的粉丝社团
                EventReport.onEvent(getActivity(), "show_center_me_enterfansbase");
                startActivity(JoinedFanGroupsActivity.getStartActIntent(mContext));
                return;
            }
            // Copies the value the row currently shows, which updateDatas sets to the pretty uid
            // or, when that is 0, the plain uid.
            if (view.getId() == R.id.brivarix_item_xnumber) {
                //小爱号，复制
                String serverNumber = mUserPageItemXNum.getItemValue();
                Utils.copyToClipBoard(serverNumber);
                ToastUtils.showShort("小爱号已复制到剪贴板");
                EventReport.onEvent(mContext,"my_007");
                return;
            }
            // The stored value for this key is read and passed to loadBoolean; only when that
            // reports false does useCode run.
            if (view.getId() == R.id.brivarix_item_userpage_invite_code) {
                //使用邀请码
                boolean hasUsed = SPConfigUtil.loadBoolean(SPConfigUtil.load("SP_HAS_USED_INVITED_CODE"));
                if (hasUsed) {
                    ToastUtils.showShort(getResString(R.string.brivarix_has_used_invited_code));
                    return;
                }
                useCode();
                return;
            }
            if (view.getId() == R.id.brivarix_item_userpage_real_person) {
                //真人认证
                EventReport.onEvent(getContext(), "my_016");
                // Reads realPersonAuthUrl from ConfigFromServer.get() instead of the server
                // argument, and passes the user's uid as tuid.
                ConfigFromServerHandler.showWebAcivity(mContext,false, new ConfigFromServerHandler.IConfigWebActivityCallback() {
                    @Override
                    public String getPath(ConfigFromServer server) {
                        return ConfigFromServer.get().realPersonAuthUrl;
                    }
                    @Override
                    public void addParam(Map<String, Object> map) {
                        map.put("tuid",mShowUser.uid);
                    }
                });

                return;
            }
            if (view.getId() == R.id.brivarix_item_kefu) {
                //反馈
                EventReport.onEvent(getContext(), "act_setting_click", "反馈");
                // Opens a private message thread with the customer service account id from config.
                JmpManager.gotoP2PMsgDetail(getContext(), ConfigFromServer.get().getKefuNetId(), 0);

                return;
            }
            // Does nothing when showVip has not stored a URL; otherwise opens it with the user's
            // uid as tuid.
            if (view.getId() == R.id.brivarix_item_vip) {
                //vip
                if (!TextUtils.isEmpty(vipH5)) {
                    ConfigFromServerHandler.showWebAcivity(mContext,false, new ConfigFromServerHandler.IConfigWebActivityCallback() {
                        @Override
                        public String getPath(ConfigFromServer server) {
                            return vipH5;
                        }
                        @Override
                        public void addParam(Map<String, Object> map) {
                            map.put("tuid",mShowUser.uid);
                        }
                    });
                }

                return;
            }
        }

    }

    /**
     * Resumes each action tile when play is true and pauses it otherwise; children that are not
     * UserPagerActView are skipped, and a missing flexbox makes this a no-op.
     */
    @Override
    public void playAnim(boolean play) {
        if (flexboxLayout != null) {
            for (int i = 0; i < flexboxLayout.getChildCount(); i++) {
                {
                    View view = flexboxLayout.getChildAt(i);
                    if (view instanceof UserPagerActView) {
                        if (play) {
                            ((UserPagerActView) view).onResume();
                        } else {
                            ((UserPagerActView) view).onPause();
                        }
                    }
                }
            }
        }

    }

    /**
     * The customer service row and the VIP row are shown one at a time: an empty h5 shows customer
     * service, a non-empty one stores the URL and shows VIP.
     */
    @Override
    public void showVip(String h5) {
        if (TextUtils.isEmpty(h5)) {
            mUserPageKefu.setVisibility(View.VISIBLE);
            mUserPageVIP.setVisibility(View.GONE);
        } else {
            this.vipH5 = h5;
            mUserPageKefu.setVisibility(View.GONE);
            mUserPageVIP.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives balance events from RxBus and rewrites the recharge row text; mShowUser.balance is
     * not changed, so the next updateDatas shows the user's own balance again.
     */
    @Subscribe(tags = @Tag("EVENT_UPDATE_BALANCE"))
    public void updateBalance(Integer balance) {
        if (mUserPageItemRecharge != null) {
            mUserPageItemRecharge.setItemValue(ResUtils.getStringRes(R.string.brivarix_act_userinfo_balance, balance));
        }
    }

    /**
     * Ignored unless the fragment is active and user is non-null; otherwise stores the user and
     * refreshes the avatar strips and every row value.
     */
    @Override
    public void updateDatas(User user) {
        if (isActived() && user != null) {
            mShowUser = user;
            updateAiZuanData(user.fansDiamond);
            updateBangData(user.fans);
            // The order-setting row appears only when chat is 1 and config does not hide
            // accompany; this method never hides it again once shown.
            if(mShowUser.chat == 1 && !ConfigFromServer.get().hideAccompany) {
                showjiedanGuide();
                mUserPageItemjiedan.setVisibility(View.VISIBLE);

            }
            mUserPageItemMyLevel.setItemValue(user.level + "级");
            mUserPageItemMyincome.setItemValue(ResUtils.getStringRes(R.string.brivarix_act_userinfo_monthincome,
                    user.recvexp));
            mUserPageItemMyJoinFans.setItemValue(user.join_group_cnt + "个");
            mUserPageItemRecharge.setItemValue(ResUtils.getStringRes(R.string.brivarix_act_userinfo_balance,
                    mShowUser.balance));
            // A pretty uid of 0 means none: uid 1234 with prettyUid 0 shows "1234", while
            // prettyUid 8888 shows "8888".
            if (mShowUser.prettyUid == 0) {
                mUserPageItemXNum.setItemValue(String.valueOf(user.uid));
            } else {
                mUserPageItemXNum.setItemValue(String.valueOf(user.prettyUid));
            }
            mUserPageItemXNum.setItemTip("(点击复制)");
            mUserPageItemMyincome.setItemValue(ResUtils.getStringRes(R.string.brivarix_act_userinfo_monthincome, user.recvexp));
            // Guide tips are checked again on every update, so a tip whose flag is still unset
            // reappears.
            showMyOrderGuide();
            showAuthGuide();
        }
    }

    /**
     * A null medalInfo keeps the previous medal data and count, but the guide tip check still
     * runs.
     */
    @Override
    public void updateMedal(MedalInfo medalInfo) {
        if (medalInfo != null) {
            mMedalInfo = medalInfo;
            mUserPageItemMyMedal.setItemValue(medalInfo.getBadgeCount() + "枚");
        }
        showMyMedalGuide();
    }

    @Override
    public void updateSignIn(SignIn signIn) {
        int state = signIn.isSignIn;
    }
}
