/*
 * Shows the VIP levels as swipeable pages with one tab per level, plus an optional web page given
 * by URL. Loading runs in two steps through VipPresenter. getVipLevel fetches the user and the
 * rules image, and onGetVipLevel stores the user's level and contribution and then requests
 * getVipConfig. onVipConfig then builds one page per level config. Each page is a three-column
 * grid whose header shows either the user's current level and expiry or a progress bar toward that
 * level. Fields user, sendExp, currentLevel and rulesPhotoUrl carry state from the first callback
 * to the second and to the about dialog.
 */
package cn.brivarix.live.module.settings.vip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.SuperActivity;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.module.settings.vip.bean.VipLevelBean;
import cn.brivarix.live.module.settings.vip.bean.VipLevelConfig;
import cn.brivarix.live.module.settings.vip.bean.VipLevelResp;
import cn.brivarix.live.module.settings.vip.bean.VipUserBean;
import cn.brivarix.live.ui.widget.ExWebView;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.StringUtils;
import cn.brivarix.live.util.TabLayoutUtils;
import cn.brivarix.live.util.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;


public class VipActivity extends SuperActivity implements View.OnClickListener, VipContract.IView {
    /**
     * Intent extra holding a URL to load into the page's web view. If the extra is present but
     * empty, a parameter-error toast is shown.
     */
    public static final String KEY_URL = "key_url";

    /**
     * Horizontal space around each tab, used both for the tab-fit check and for the indicator.
     */
    private static final int TAB_ITEM_MARGIN = DensityUtil.getSize(R.dimen.brivarix_px_40_w750);
    /**
     * vip配置的第一次弹出
     */
    public static final String SP_VIP_FIRST_IN = "vip_first_in";

    /**
     * Level configs from the last onVipConfig. listVipView and listLevel are filled in the same
     * loop, so index i in each refers to the same level.
     */
    List<VipLevelConfig> listVipData = new ArrayList<>();
    List<View> listVipView = new ArrayList<>();
    List<String> listLevel = new ArrayList<>();
    VipPagerAdapter mAdapterVip;
    VipPresenter presenter;
    TabLayout mTabTitle;
    ViewPager mVpVip;
    /**
     * Rules image URL from onGetVipLevel; the about dialog opens only once this is non-empty.
     */
    String rulesPhotoUrl;
    VipUserBean user;
    /**
     * The user's contribution value, compared with each level's upgrade cost to size that page's
     * progress bar.
     */
    long sendExp;
    /**
     * The user's level nid, -1 until onGetVipLevel finds a user. onVipConfig gives the
     * current-level header to the config whose nid equals it.
     */
    int currentLevel = -1;

    public static Intent getStartActIntent(Context context) {
        return new Intent(context, VipActivity.class);
    }

    /**
     * Adds KEY_URL so that onCreate loads that page into the web view.
     */
    public static Intent getStartActIntent(Context context,String url) {
        return new Intent(context, VipActivity.class).putExtra(VipActivity.KEY_URL, url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_activity_vip);
        initView();
        iniData();
        // initView and iniData run first, so the level pages load whether or not a URL was passed.
        // A missing extra is silent, while an empty or null extra shows a toast.
        if (getIntent() != null) {
            String url = getIntent().getStringExtra(KEY_URL);
            ExWebView webView = findViewById(R.id.web_view);
            if (!TextUtils.isEmpty(url)) {
               webView.getWebView().loadUrl(url);
            } else if (getIntent().hasExtra(KEY_URL)) {
                ToastUtils.showShort(this, R.string.brivarix_paramer_error);
            }
        }
    }

    private int getStatusBarHeight(Context c) {
        // Looks up the platform status bar height in pixels and returns 0 when the resource is not
        // found.
        int identifier = c.getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        int dimensionPixelSize = identifier > 0 ? c.getResources().getDimensionPixelSize(identifier) : 0;
        return dimensionPixelSize;
    }

    /**
     * The progress dialog is shown here and closed in onVipConfig, or in onGetVipLevel when no user is loaded.
     */
    private void iniData() {
        presenter = new VipPresenter();
        presenter.attachView(this);
        // currentLevel is still -1 at this point; the response arrives in onGetVipLevel.
        presenter.getVipLevel(currentLevel);
        showProgressDialog();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        // Defaults to true, so a first visit shows the hint; it keeps showing until tv_next saves
        // false.
        if (SPConfigUtil.loadBoolean(SP_VIP_FIRST_IN, true)) {
            findViewById(R.id.iv_first_lite).setVisibility(View.VISIBLE);
        }
        mTabTitle = findViewById(R.id.tab_vip_title);
        mVpVip = findViewById(R.id.vp_vip);
    }

    @Override
    public boolean fitsSystemWindows() {
        return false;
    }

    /**
     * Lays the window under a transparent status bar and grows the header image by the status bar
     * height. It also inserts a tinted strip of that height as the first child of ll_body, so the
     * body content starts below the bar.
     */
    protected void fullScreen(Activity activity) {
        Window window = activity.getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        // Adds to the current height, so the header grows by one status bar height on each call.
        findViewById(R.id.iv_head).getLayoutParams().height += getStatusBarHeight(this);
        findViewById(R.id.iv_head).requestLayout();
        LinearLayout solid_bar = findViewById(R.id.ll_body);
        View view = new View(this);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getStatusBarHeight(this)));
        view.setBackgroundResource(R.color.color_black_30);
        solid_bar.addView(view, 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_next) {
            // The flag is saved before the dialog is shown, so the hint stays hidden on later
            // visits even when no rules URL has arrived and no dialog opens.
            SPConfigUtil.save(SP_VIP_FIRST_IN, false);
            findViewById(R.id.iv_first_lite).setVisibility(View.GONE);
            showAboutDialog();
        }
    }

    @Override
    public int statusBarColorInt() {
        return Color.TRANSPARENT;
    }

    @Override
    public boolean statusBarDarkFont() {
        return false;
    }

    private void showAboutDialog() {
        if (!TextUtils.isEmpty(rulesPhotoUrl)) {
            new VipAboutDialog(this, rulesPhotoUrl).show();
        }
    }

    @Override
    public void onVipConfig(VipLevelResp level) {
        // Closes the progress dialog opened in iniData even when level or its list is null.
        dismissProgressDialog();
        if (level != null) {
            List<VipLevelConfig> lists = level.getList();
            if (lists != null) {
                int lineCount = 3;
                // Replaces the stored configs. The title and view lists are cleared so that a
                // repeated response rebuilds every page from scratch.
                listVipData = lists;
                listLevel.clear();
                listVipView.clear();
                // Stays 0, the first page, unless some config's nid matches currentLevel.
                int selectIndex = 0;
                for (int i = 0; i < listVipData.size(); i++) {
                    VipLevelConfig vipLevelConfig = lists.get(i);
                    String name = vipLevelConfig.getName();
                    // For the tab title, a name ending in 贵族 is cut to the text before its first
                    // 贵族, e.g. "X贵族" becomes "X". The header texts still use the full name.
                    if (name.endsWith("贵族")) {
                        listLevel.add(name.split("贵族")[0]);
                    } else {
                        listLevel.add(name);
                    }
                    View rootView = View.inflate(this, R.layout.brivarix_view_vip, null);
                    RecyclerView rvContent = rootView.findViewById(R.id.rv_vip);
                    // The three columns here match the lineCount of 3 hard-coded in
                    // VipItemDecoration.
                    rvContent.setLayoutManager(new GridLayoutManager(this, lineCount));
                    BaseQuickAdapter<VipLevelBean, BaseViewHolder> adapter = new VipRvAdapter();
                    adapter.setNewData(vipLevelConfig.getViewConfigs());
                    View headerView = View.inflate(this, R.layout.brivarix_header_vip, null);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                            .MATCH_PARENT, DensityUtil.getSize(R.dimen.brivarix_px_464_w750));
                    headerView.setLayoutParams(layoutParams);
                    ImageView ivIcon = headerView.findViewById(R.id.iv_vip_icon);
                    ImageLoader.get().loadImage(ivIcon, vipLevelConfig.getMedalIcon());
                    TextView tvText = headerView.findViewById(R.id.tv_vip_bottom);
                    View llOtherLevel = headerView.findViewById(R.id.ll_other_level);
                    View processView = headerView.findViewById(R.id.view_current);
                    TextView tvCurrentCcore = headerView.findViewById(R.id.tv_current_score);
                    TextView tvLevelScore = headerView.findViewById(R.id.tv_level_score);
                    View llCurrentLevel = headerView.findViewById(R.id.ll_current_level);
                    TextView tvLevel = headerView.findViewById(R.id.tv_level);
                    TextView tvLevelTime = headerView.findViewById(R.id.tv_level_time);
                    // The user's own level gets a larger icon plus its level name and expiry.
                    // Every other level shows progress toward its upgrade cost instead.
                    if (currentLevel == vipLevelConfig.getNid()) {
                        tvText.setVisibility(View.GONE);
                        llOtherLevel.setVisibility(View.GONE);
                        llCurrentLevel.setVisibility(View.VISIBLE);
                        FrameLayout.LayoutParams iconLp = (FrameLayout.LayoutParams) ivIcon.getLayoutParams();
                        iconLp.width = DensityUtil.getSize(R.dimen.brivarix_px_220_w750);
                        iconLp.height = DensityUtil.getSize(R.dimen.brivarix_px_220_w750);
                        ivIcon.requestLayout();
                        // user was stored in onGetVipLevel, which is the only path here that
                        // requests this config.
                        tvLevel.setText(getString(R.string.vip_user_level_text, user.getNobilityName()));
                        tvLevelTime.setText(getString(R.string.vip_user_level_etime, user.getEtime()));
                        selectIndex = i;
                    } else {
                        tvText.setVisibility(View.VISIBLE);
                        llOtherLevel.setVisibility(View.VISIBLE);
                        llCurrentLevel.setVisibility(View.GONE);
                        tvLevelScore.setText(String.valueOf(vipLevelConfig.getUpgradeCost()));
                        tvCurrentCcore.setText(String.valueOf(sendExp));
                        // differenceValue holds the level's full upgrade cost; the remaining gap
                        // is computed below as differenceValue - sendExp.
                        long differenceValue = vipLevelConfig.getUpgradeCost();
                        if (sendExp < differenceValue) {
                            long pro = sendExp;//当前贡献值
                            // Because pro is long, the product is computed in long before
                            // dividing. For example, a 500-pixel bar with sendExp 250 and cost
                            // 1000 gives 250 * 500 / 1000 = 125 pixels. Dividing first would
                            // truncate to 0 for any sendExp below the cost.
                            int width = (int) (pro * DensityUtil.getSize(R.dimen.brivarix_px_510_w750) / differenceValue);
                            processView.getLayoutParams().width = width;
                            tvText.setText(Html.fromHtml(String.format(getString(R.string.vip_level_score_hx), differenceValue -
                                    sendExp, vipLevelConfig.getName())));
                        } else {
                            // When sendExp is at or past the cost, the bar is drawn full. The text
                            // then names the user's level and this level instead of a remaining
                            // amount.
                            processView.getLayoutParams().width = DensityUtil.getSize(R.dimen.brivarix_px_510_w750);
                            tvText.setText(String.format(getString(R.string.vip_level_current_text), user.getNobilityName(),
                                    lists.get(i).getName()));
                        }
                        processView.requestLayout();
                        // Treats the bar as centered on the screen, so its left edge is half the
                        // leftover width; pos is then the x of the filled end.
                        int startX = (DensityUtil.width() - DensityUtil.getSize(R.dimen.brivarix_px_510_w750)) / 2;
                        final int pos = startX + processView.getLayoutParams().width;
                        // The label's width is known only after layout, so the shift waits for the
                        // first global layout, and the listener removes itself so it runs once.
                        // The label is then centered on pos: pos 400 and width 60 give
                        // translationX 370.
                        tvCurrentCcore.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                tvCurrentCcore.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                tvCurrentCcore.setTranslationX(pos - tvCurrentCcore.getWidth() / 2);
                            }
                        });
                    }
                    // The header becomes the grid's first child, which is why VipItemDecoration
                    // skips one child before counting rows.
                    adapter.addHeaderView(headerView);
                    rvContent.addItemDecoration(new VipItemDecoration(this));
                    rvContent.setAdapter(adapter);
                    listVipView.add(rootView);
                }
                // A new adapter is set on each response, replacing the pages from any earlier one.
                mAdapterVip = new VipPagerAdapter(listVipView, listLevel);
                mVpVip.setAdapter(mAdapterVip);
                // Opens on the user's own level page, or on the first page when no config matched.
                mVpVip.setCurrentItem(selectIndex);
                mTabTitle.setupWithViewPager(mVpVip);
                // Fixed tabs that fill the width are used only when the getMaxLengthString value
                // for the titles at the brivarix_px_30_w750 size, times the tab count, plus twice
                // TAB_ITEM_MARGIN per tab, is less than the screen width. Otherwise the tabs
                // scroll.
                if (StringUtils.getMaxLengthString(DensityUtil.getSize(R.dimen.brivarix_px_30_w750), listLevel) * listLevel.size() +
                        listLevel.size() * TAB_ITEM_MARGIN * 2 < DensityUtil.width()) {
                    mTabTitle.setTabGravity(TabLayout.GRAVITY_FILL);
                    mTabTitle.setTabMode(TabLayout.MODE_FIXED);
                } else {
                    mTabTitle.setTabMode(TabLayout.MODE_SCROLLABLE);
                }
                TabLayoutUtils.setIndicator(mTabTitle, TAB_ITEM_MARGIN);
            }
        }
    }

    @Override
    public void onGetVipLevel(VipLevelResp level) {
        if (level != null) {
            // Stored even when there is no user, so the about dialog can still open.
            rulesPhotoUrl = level.rulesPhoto;
            // Without a user, currentLevel stays -1 and the config is never requested, so the
            // progress dialog is closed here.
            VipUserBean user = level.getUser();
            if (user != null) {
                this.user = user;
                sendExp = user.getSendExp();
                currentLevel = this.user.getNid();
                presenter.getVipConfig();
                return;
            }
        }
        dismissProgressDialog();
    }

}
