/*
 * Builds and runs the anchor's setup screen shown before a broadcast: title, live tags, location
 * label, share target, link-mic and earphone toggles, VIP room settings, a banner and an optional
 * agreement checkbox. Every inflate goes through populateViewForOrientation, which runs initView2,
 * initParams2 and initSetup2 in turn. The layout is inflated again on each orientation change, so
 * all view fields are rebound and all listeners are set again. Starting a broadcast passes through
 * local checks, a gift-asset check, an auth check in checkToLive, and then the startLive request,
 * whose result goes to the LiveBeforeImpl listener. The fields liveMode, room_model, checkTag,
 * policyAgree and noAuthFirstClick are shared along that path, and choices persist in SPConfigUtil
 * keys.
 */
package cn.brivarix.live.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.PushActivity;
import cn.brivarix.live.adapter.remake.RemakeLiveAdapter;
import cn.brivarix.live.bean.AnchorLiveInfo;
import cn.brivarix.live.bean.BindPhoneBean;
import cn.brivarix.live.bean.HotBanner;
import cn.brivarix.live.bean.RoomConfig;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.config.StartLiveConfig;
import cn.brivarix.live.bean.req.StartLiveReq;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.Banner;
import cn.brivarix.live.bean.resp.OutsideLiveResponse;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.database.DBHelper;
import cn.brivarix.live.faceunity.IFaceunityManager;
import cn.brivarix.live.fragment.base.BaseLazyFragment;
import cn.brivarix.live.location.api.ILocation;
import cn.brivarix.live.location.callback.LocationCallback;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.module.live.ReSizeManager;
import cn.brivarix.live.module.live.dialog.GiftPreparingDialog;
import cn.brivarix.live.module.live.push.LiveBeforeOpenConnMikeGuidPopup;
import cn.brivarix.live.module.viplive.CheckLivePopup;
import cn.brivarix.live.module.viplive.CheckVipLiveParam;
import cn.brivarix.live.route.RouteUtils;
import cn.brivarix.live.sdk.core.LivePluginProxy;
import cn.brivarix.live.service.DownManager;
import cn.brivarix.live.ui.dialog.ConfirmDialog;
import cn.brivarix.live.ui.dialog.LiveBeforeLocationCloseDialog;
import cn.brivarix.live.ui.dialog.OtherDeviceInfoDialog;
import cn.brivarix.live.ui.dialog.VipLiveSettingDialog;
import cn.brivarix.live.ui.text.HtmlTextView;
import cn.brivarix.live.ui.widget.CheckBoxGroup;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.DeviceUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.PermissionTipManager;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.SchedulerUtils;
import cn.brivarix.live.util.SoftInputUtils;
import cn.brivarix.live.util.StringUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.ViewUtils;
import cn.brivarix.live.util.network.HttpHandler;
import cn.brivarix.live.util.text.NameLengthFilter;
import cn.brivarix.live.util.userandsetting.UserAndSettingStatusUtils;
import cn.brivarix.live.video.VideoUtils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import app.util.ScreenUtils;

import app.network.RequestParams2;
import app.network.HttpApi;

import permission.PermissionCallback;

import com.faceunity.nama.FURenderer;

/**
 * The host wires itself in through setLiveBeforeListener. Every call into mLiveBeforeImpl is
 * null-guarded, so without a listener a successful start only saves preferences.
 */
public class LiveBeforeFragment extends BaseLazyFragment implements View.OnClickListener {

    private static final String TAG = "App/" + LiveBeforeFragment.class.getSimpleName();

    private CheckBoxGroup mCheckBoxGroup;

    private ImageView mBtnSwtichLocation;

    private TextView mTvLocaltion;

    /**
     * 是否开启定位
     */
    private boolean locationSwtichStatus;

    private ImageView mIvConnectMic;

    private Button mBtnStartLive;

    private CheckBox mVipSettingCheckbox;

    private AppCompatTextView mTvVipLiveSetting;

    private Button mBtnECommerceShow;

    private View mLlLocation;

    private TextView mCheckMagic;

    private ImageView ivEarphone;

    /**
     * Receives camera, beauty, mic, VIP and start callbacks. It may stay null; each caller checks
     * it.
     */
    private LiveBeforeImpl mLiveBeforeImpl;

    private EditText mEtTitle;

    /**
     * Passed to NameLengthFilter on the title field. The way characters are counted lives in that
     * filter.
     */
    private static final int TITLE_MAX_LENGTH = 32;

    private ImageView exit;

    /**
     * 0: 竖屏开播  1: 其他设备开播  2: 横屏开播
     */
    private int liveMode = 0;

    /**
     * 0: 常规直播  1: 电商直播
     */
    private int room_model;

    /**
     * 自适配
     */
    private View rootLayout;
    private LinearLayout topLayout;
    private RelativeLayout beforeLayout;
    private View bottomBgLayout;
    private View flGradient;
    private ImageView mIvCamera;

    /**
     * Bound to rootLayout again on every inflate in initView2.
     */
    private ReSizeManager mReSizeManager = new ReSizeManager();

    private ImageView showInLand;

    private TextView showInOtherDevice;

    private RecyclerView rvTag;

    /**
     * Read from the "liveTag" argument. When non-empty, a tag must be chosen before starting (see
     * localCheckoutLive).
     */
    private ArrayList<String> liveTag;

    private String agreement, agreementTip;

    private View llAgreement;

    /**
     * Flipped by taps on cbAgreement. localCheckoutLive requires it only while agreement text is
     * present and the per-user accepted flag is not yet saved.
     */
    private boolean policyAgree;

    private HtmlTextView tvAgreement;

    private ImageView cbAgreement;

    /**
     * The tapped tag, sent as live_tag in onStartShow. The adapter highlights the row whose text
     * equals it.
     */
    private String checkTag;

    /**
     * vip直播设置容器
     */
    private LinearLayoutCompat mVipLiveSettingContainer = null;

    private View cvBanner;
    private ConvenientBanner cbBanner;
    /**
     * Mirrors the pages passed to setPages, so a click position can index it. It is cleared and
     * refilled on each non-empty banner response.
     */
    public List<Banner> banners = new ArrayList<>();

    private VipLiveSettingDialog mVipLiveSettingDialog = null;

    /**
     * Stays null until check_live succeeds. Once set, a later re-inflate reuses it instead of
     * asking the server again. It is also passed to VipLiveSettingDialog when that dialog is first
     * built.
     */
    private CheckVipLiveParam mCheckVipLiveParam = null;

    /**
     * Guide popup for the link-mic button. It is dismissed when either start action or the mic
     * button is tapped, and when the mic button is hidden.
     */
    private LiveBeforeOpenConnMikeGuidPopup mConnMikeNotifyPopup;

    /**
     * 存储礼物下载进度弹窗
     */
    private GiftPreparingDialog mPdGiftLoading;
    /**
     * True when check_live returns isShoppingLive == 1. It gates the commerce button in portrait
     * and is passed to OtherDeviceInfoDialog.
     */
    private boolean hadCommerShow;
    /**
     * Obtained lazily from LivePluginProxy on the first location refresh and released in
     * onDestroy.
     */
    private ILocation mLocation;
    /**
     * Holds the one-shot keyboard/banner listener while it is still registered. The listener nulls
     * this field after its first run, so onDestroy only removes a pending one.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    /**
     * No layout id is given here. The view tree is built in onCreateView and getRootView through
     * populateViewForOrientation.
     */
    @Override
    protected int getContentResId() {
        return 0;
    }

    /**
     * The three argument keys are read back in initView2. Any of them may be missing, which leaves
     * the matching field null.
     */
    public static LiveBeforeFragment newInstance(ArrayList<String> liveTag, String agreement, String agreementTip){
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("liveTag", liveTag);
        bundle.putString("agreement", agreement);
        bundle.putString("agreementTip", agreementTip);

        LiveBeforeFragment anchorStartFragment = new LiveBeforeFragment();
        anchorStartFragment.setArguments(bundle);
        return anchorStartFragment;
    }

    /**
     * Runs on every inflate, including after rotation. It re-reads the arguments and rebinds every
     * view field, and it must finish before initSetup2, which attaches listeners to these fields.
     */
    private void initView2() {
        if (getArguments() != null){
            liveTag = getArguments().getStringArrayList("liveTag");
            agreement = getArguments().getString("agreement");
            agreementTip = getArguments().getString("agreementTip");
        }


        mEtTitle = findViewById(R.id.et_title);
        InputFilter[] filters = {new NameLengthFilter(TITLE_MAX_LENGTH)};
        mEtTitle.setFilters(filters);
        mBtnECommerceShow = findViewById(R.id.btn_e_commerce_show);
        mBtnStartLive = findViewById(R.id.btn_start_show);
        mCheckMagic = findViewById(R.id.btn_beauty);
        mIvCamera = findViewById(R.id.iv_cutover);
        mCheckBoxGroup = findViewById(R.id.ll_live_share);
        mBtnSwtichLocation = findViewById(R.id.btn_swtich_location);
        mTvLocaltion = findViewById(R.id.tv_location);
        mLlLocation = findViewById(R.id.ll_location);
        mIvConnectMic = findViewById(R.id.iv_connectmic);
        exit = findViewById(R.id.live_room_iv_exit);
        showInOtherDevice = findViewById(R.id.btn_start_show_in_other_device);
        // Both alternative start buttons follow server config on every inflate.
        showInOtherDevice.setVisibility(ConfigFromServer.get().showOtherDevice ? View.VISIBLE : View.GONE);
        showInLand = findViewById(R.id.btn_start_show_in_land);
        showInLand.setVisibility(ConfigFromServer.get().showLand ? View.VISIBLE : View.GONE);
        ivEarphone = findViewById(R.id.iv_earphone);
        // The saved HEAD_SET choice is restored only while a headset is plugged in; otherwise the
        // icon keeps its layout default.
        if (DeviceUtils.checkIfHeadSetIn()){
            boolean selected = SPConfigUtil.loadBoolean(PushActivity.HEAD_SET, false);
            ivEarphone.setSelected(selected);
        }
        beforeLayout = findViewById(R.id.before_layout);
        topLayout = findViewById(R.id.top_layout);
        bottomBgLayout = findViewById(R.id.bottom_bg_layout);
        rootLayout = findViewById(R.id.live_before_root_layout);
        flGradient = findViewById(R.id.fl_gradient);


        mVipSettingCheckbox = findViewById(R.id.cb_vip_live_seting);
        mTvVipLiveSetting = findViewById(R.id.tv_vip_live_seting);
        mVipLiveSettingContainer = findViewById(R.id.ll_vip_live_setting_layout);

        rvTag = findViewById(R.id.rv_tag);
        cvBanner = findViewById(R.id.cv_banner);
        cbBanner = findViewById(R.id.cb_branner);
        tvAgreement = findViewById(R.id.tv_agreement);
        llAgreement = findViewById(R.id.ll_agreement);
        cbAgreement = findViewById(R.id.cb_agreement);
        // resetStatusPadding needs topLayout and flGradient, which are found above. The tag list,
        // banner and agreement are set up last, once all their views exist.
        mReSizeManager.bindContent(rootLayout);
        resetStatusPadding();
        setSoftMode(true);
        initLiveTag();
        initBanner();
        initAgreement();
    }

    /**
     * Hides the agreement row when this user's accepted flag is saved or the agreement text is
     * empty. Otherwise it shows the HTML text, routes its links through JmpManager and turns the
     * image into a two-state checkbox backed by policyAgree.
     */
    private void initAgreement() {
        if (SPConfigUtil.loadBoolean("SP_LIVE_PUSH_AGREEMENT" + User.getLocalUid())){
            llAgreement.setVisibility(View.GONE);
        }else {
            if (TextUtils.isEmpty(agreement)){
                llAgreement.setVisibility(View.GONE);
            }else {
                llAgreement.setVisibility(View.VISIBLE);
                tvAgreement.setHtmlText(agreement);
                tvAgreement.setUrlClickListener(s -> {
                    JmpManager.dispatchEvent(mContext, Uri.parse(s));
                });
                cbAgreement.setOnClickListener(view -> {
                    // Each tap flips policyAgree and swaps the on/off drawable to match.
                    policyAgree = !policyAgree;
                    if (policyAgree){
                        cbAgreement.setImageResource(lib.evvovo.common.R.drawable.brivarix_checkbox_register_agree_on);
                    }else {
                        cbAgreement.setImageResource(lib.evvovo.common.R.drawable.brivarix_checkbox_register_agree_off);
                    }
                });
            }
        }
    }

    /**
     * Called from initView2 and again in onConfigurationChanged when returning to portrait. Each
     * call fetches banners anew.
     */
    private void initBanner() {
        cbBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes the banners list, which holds the same items given to
                // setPages.
                Banner banner = banners.get(position);
                if (banner != null) {
                    RemakeLiveAdapter.jumpBannerOrAd(mContext, banner.jump,banner.getTarget());
                }
            }
        });

        // A failure is ignored, so the banner card keeps its current visibility.
        NetWorkWarpper.getDynamicBanner(1, new HttpHandler<HotBanner>() {
            @Override
            public void onFailure(ServerTip tip) {
            }

            @Override
            public void onSuccess(ServerTip tip, HotBanner result) {
                if (result != null) {
                    List<Banner> banners = result.banners;
                    if (banners != null && banners.size() > 0){
                        // The card is made visible only outside landscape. In landscape the list
                        // is still filled so a later portrait pass can show it.
                        if (mContext.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                            cvBanner.setVisibility(View.VISIBLE);
                        }
                        LiveBeforeFragment.this.banners.clear();
                        LiveBeforeFragment.this.banners.addAll(result.banners);
                        cbBanner.setPages(new CBViewHolderCreator() {

                            @Override
                            public Holder createHolder(View itemView) {
                                return new CbBannerHolder(itemView);
                            }

                            @Override
                            public int getLayoutId() {
                                return R.layout.brivarix_play_item_more_operation_banner;
                            }
                        }, result.banners);
                        // With two or more pages the banner loops, shows indicator dots and turns
                        // every 5000 ms. It is stopped first so that a repeat fetch restarts
                        // cleanly. A single page neither loops nor shows visible dots, because
                        // both indicator images are transparent color resources.
                        if (LiveBeforeFragment.this.banners.size() > 1) {
                            cbBanner.stopTurning();
                            cbBanner.setCanLoop(true);
                            cbBanner.setPageIndicator(new int[]{R.drawable.brivarix_icon_change_white_normal, R.drawable.brivarix_icon_change_white_selected});
                            cbBanner.startTurning(5000L);
                        } else {
                            cbBanner.setCanLoop(false);
                            cbBanner.setPageIndicator(new int[]{R.color.brivarix_transparent, R.color.brivarix_transparent});
                        }
                    } else {
                        // A null or empty list hides the card. A null result leaves it as it was.
                        cvBanner.setVisibility(View.GONE);
                    }
                }
            }
        });
    }


    /**
     * Renders each tag string. The row equal to checkTag gets the highlight drawable and all
     * others get a plain background color, so one notifyDataSetChanged is enough to move the
     * highlight.
     */
    private class LiveTagAdapter extends BaseQuickAdapter<String, BaseViewHolder>{

        public LiveTagAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, String s) {
            holder.setText(R.id.tv, s);
            if (s.equals(checkTag)){
                holder.setBackgroundRes(R.id.tv, R.drawable.bg_shape_ff7563_ff3366_radus_half_h);
            }else {
                holder.setBackgroundColor(R.id.tv, 0x4d000000);
            }

        }
    }

    /**
     * With no tags, the list is left without an adapter and no tag is required. Otherwise a square
     * spacer sized from the px_32 dimension is added as a horizontal footer after the tags.
     */
    private void initLiveTag() {
        if (liveTag == null || liveTag.isEmpty()){
            return;
        }
        LiveTagAdapter liveTagAdapter = new LiveTagAdapter(R.layout.brivarix_item_live_tag, liveTag);
        View view = new FrameLayout(getContext());
        view.setLayoutParams(new LinearLayout.LayoutParams(getResources()
                .getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_32_w750), getResources()
                .getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_32_w750)));
        liveTagAdapter.addFooterView(view, 0, LinearLayout.HORIZONTAL);
        rvTag.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvTag.setAdapter(liveTagAdapter);
        liveTagAdapter.setOnItemClickListener((adapter, view1, position) -> {
            // The tapped tag is kept in checkTag and saved under "liveTag". The whole list is
            // redrawn so the old highlight clears.
            checkTag = liveTag.get(position);
            SPConfigUtil.save("liveTag", checkTag);
            adapter.notifyDataSetChanged();
        });
    }

    /**
     * Runs on every inflate, so the saved camera state is reset to true each time the layout is
     * rebuilt, including after rotation.
     */
    private void initParams2() {
        /**
         * 设置默认摄像头状态
         */
        VideoUtils.saveCamera(true);
    }

    /**
     * The title comes from the server room config, with the cursor placed at its end. The location
     * switch is applied from prefs. A stored share index of -1 is turned into 0 before it is
     * checked, so the first share option is chosen.
     */
    private void initPreData() {
        RoomConfig roomInfo = ConfigFromServer.get().room;
        if (roomInfo != null) {
            mEtTitle.setText(roomInfo.getTitle());
            mEtTitle.setSelection(mEtTitle.getText().length());
        }
        locationSwtichStatus = SPConfigUtil.loadBoolean("SP_LOCATION_SWTICH", true);
        setLoactionSwitch(locationSwtichStatus);

        int index = SPConfigUtil.loadIntValue("SP_SHARE_INDEX");
        if (index == -1){
            index = 0;
        }
        mCheckBoxGroup.setCheckedIndex(index);
    }

    /**
     * Returns false until the checkbox has been bound, so getOutsideLiveInfo and getLiveData send
     * a non-VIP flag in that case.
     */
    private boolean isVipLive(){
        if (mVipSettingCheckbox == null){
            return false;
        }
        return mVipSettingCheckbox.isChecked();
    }

    /**
     * Wires every click target to onClick, sets up keyboard detection, the title relayout hook and
     * the VIP checkbox. It then loads the VIP status once per instance, applies the saved values
     * and schedules the mic guide.
     */
    private void initSetup2() {
        mBtnECommerceShow.setOnClickListener(this);
        mBtnStartLive.setOnClickListener(this);
        showInOtherDevice.setOnClickListener(this);
        showInLand.setOnClickListener(this);
        mLlLocation.setOnClickListener(this);
        mCheckMagic.setOnClickListener(this);
        mIvConnectMic.setOnClickListener(this);
        mIvCamera.setOnClickListener(this);
        mEtTitle.setOnClickListener(this);
        ivEarphone.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing from the exit icon ends the whole host activity.
                getActivity().finish();
            }
        });
        // One-shot: after its first run it unregisters itself, so only the first layout pass after
        // an inflate is checked.
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            private final Rect windowVisibleDisplayFrame = new Rect();

            @Override
            public void onGlobalLayout() {
                // When landscape is requested it returns before unregistering, so it stays
                // attached until a portrait pass or onDestroy.
                if (rootLayout == null || getActivity() == null || getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    return;
                }
                rootLayout.getWindowVisibleDisplayFrame(windowVisibleDisplayFrame);
                int screenHeight = ScreenUtils.getScreenHeight();
                int heightDifference = screenHeight - windowVisibleDisplayFrame.height();
                // The window is treated as shrunk by a keyboard when more than 15% of the screen
                // is covered. For example, with a 2400 px screen the limit is 360; a visible frame
                // of 1900 gives a difference of 500, so the banner is hidden.
                if (heightDifference > screenHeight * 0.15) {
                    if (cvBanner.getVisibility() != View.GONE){
                        hideBanner();
                    }
                } else {
                    // The banner returns only if banners were actually loaded.
                    if (!banners.isEmpty() && cvBanner.getVisibility() != View.VISIBLE){
                        cvBanner.setVisibility(View.VISIBLE);
                    }
                }
                rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                globalLayoutListener = null;
            }
        };
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

        mEtTitle.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Any size change of the title field, such as wrapping to a new line, makes the
                // top bar lay out again.
                topLayout.requestLayout();
            }
        });
        mTvVipLiveSetting.setOnClickListener(this);
        mVipSettingCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box shows the re-edit link, tells the host and opens the settings
                // dialog. Unchecking it hides the link and clears any dialog input.
                mTvVipLiveSetting.setVisibility((isChecked) ? View.VISIBLE : View.GONE);
                if (mLiveBeforeImpl != null) {
                    mLiveBeforeImpl.onVipRoomCheckable(isChecked);
                }
                if (!isChecked && mVipLiveSettingDialog != null) {
                    mVipLiveSettingDialog.clear();
                }
                if (isChecked) {
                    showVipSettingDialog();
                }
            }
        });

        // Asks the server only while no result is cached; after a rotation the cached
        // privilegedVip value sets the container's visibility.
        if (mCheckVipLiveParam == null) {
            checkVipLiveStatus();
        } else {
            mVipLiveSettingContainer.setVisibility((mCheckVipLiveParam.privilegedVip == 0) ? View.GONE : View.VISIBLE);
        }
        // Runs after the listeners are set, so restoring the share index and location switch uses
        // the freshly bound views.
        initPreData();
        initShowConnectMic();

        // Delayed by 500 ms so the mic button's visibility, enabled and selected states from
        // initShowConnectMic are settled before the guide decides whether to show.
        SchedulerUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                showOpenConnMikeNotify();
            }
        }, 500, TimeUnit.MILLISECONDS);

    }

    /**
     * When server config exists, forceMicOpen overwrites the saved mic flag on every inflate, and
     * the button's visibility and enabled state follow config. The icon's selected state is then
     * read back from the flag, so it shows the overwritten value.
     */
    private void initShowConnectMic() {
        StartLiveConfig startLiveConfig = ConfigFromServer.get().startLiveConfig;
        if (startLiveConfig != null) {
            SPConfigUtil.save("SP_CONNECT_MIC_ENABLE", startLiveConfig.forceMicOpen);
            mIvConnectMic.setVisibility(startLiveConfig.showMicBtn ? View.VISIBLE : View.GONE);
            mIvConnectMic.setEnabled(startLiveConfig.enableMicBtn);

        }
        boolean isEnable = SPConfigUtil.loadBoolean("SP_CONNECT_MIC_ENABLE");
        mIvConnectMic.setSelected(isEnable);
    }

    private void checkVipLiveStatus() {
        String url = HttpConfig.getPostMsgUrl() + "/v1/vip/live/check_live";
        RequestParams2 params = new RequestParams2();
        // Posts with no parameters. The work runs on the IO scheduler and the result is handled on
        // the main thread.
        HttpApi.doPost(url, params, CheckVipLiveParam.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<CheckVipLiveParam>() {
                    @Override
                    public void onNext(CheckVipLiveParam vipLiveParam) {
                        LogUtils.e("check_live onNext：" + vipLiveParam);
                        // Caching here stops a later re-inflate from requesting again. The
                        // response also decides VIP container visibility, the commerce flag and an
                        // optional notice.
                        mCheckVipLiveParam = vipLiveParam;
                        mVipLiveSettingContainer.setVisibility((vipLiveParam.privilegedVip == 0) ? View.GONE : View.VISIBLE);

                        hadCommerShow = vipLiveParam.isShoppingLive == 1;
                        // The commerce button needs both the server flag and a non-landscape
                        // orientation; onConfigurationChanged applies the same rule after
                        // rotation.
                        ViewUtils.showOrGoneView(mBtnECommerceShow, hadCommerShow && mContext.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE);
                        /**
                         * 施加展示控制
                         */
                        showLivePopup(vipLiveParam.popup);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("check_live error：" + e.toString());
                        // On error the cache stays null, so the next inflate requests again.
                        mVipLiveSettingContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 弹出提示弹窗
     */

    private void showLivePopup(CheckLivePopup popup) {
        // Only popupWindows == 1 shows the notice. On confirm, enable == 1 just closes the dialog,
        // and any other value finishes the activity so the anchor cannot go on.
        if (popup == null || popup.popupWindows != 1){
            return;
        }

        ConfirmDialog confirmDialog = new ConfirmDialog(mContext, popup.msg, null, "确定");
        confirmDialog.setDialogOperateListener(new ConfirmDialog.DialogOperateListener() {
            @Override
            public void onPositiveClick() {
                if (popup.enable == 1){
                    confirmDialog.dismiss();
                } else {
                    getActivity().finish();
                }
            }

            @Override
            public void onNegativeClick() {
            }
        });
        confirmDialog.show();
    }


    private void reportCommerceShow() {
        // Only commerce rooms (room_model 1) send the "commerce_live" report.
        if (!isCommerceShow()) {
            return;
        }
        HashMap<String, String> report = new HashMap<>();
        report.put("tag", "commerce_live");
        NetWorkWarpper.commonReport(report);
    }

    /**
     * Builds the request from the screen and sends it. Link-mic is taken from the saved flag only
     * for a regular room in portrait. For example, liveMode 0 with room_model 0 uses the pref,
     * liveMode 1 or room_model 1 sends 0, and liveMode 2 always sends 0.
     */
    private void onStartShow() {
        StartLiveReq liveData = getLiveData();
        if (liveMode != 1 && !isCommerceShow()) {
            liveData.enable_mic = SPConfigUtil.loadBoolean("SP_CONNECT_MIC_ENABLE", false) ? 1 : 0;
        } else {
            liveData.enable_mic = 0;
        }
        if (liveMode == 2) {
            liveData.enable_mic = 0;
        }

        liveData.live_tag = checkTag;
        NetWorkWarpper.startLive(liveData,new HttpHandler<AnchorLiveInfo>() {
            @Override
            public void onStart() {
                // While the request runs the mic button is disabled, along with the portrait start
                // buttons in mode 0 or the other-device button in any other mode. In landscape
                // mode 2 the other-device button is the one disabled. onFinish re-enables the same
                // set.
                super.onStart();
                mIvConnectMic.setEnabled(false);
                if (liveMode == 0) {
                    mBtnECommerceShow.setEnabled(false);
                    mBtnStartLive.setEnabled(false);
                } else {
                    showInOtherDevice.setEnabled(false);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mIvConnectMic.setEnabled(true);
                if (liveMode == 0) {
                    mBtnECommerceShow.setEnabled(true);
                    mBtnStartLive.setEnabled(true);
                } else {
                    showInOtherDevice.setEnabled(true);
                }
            }

            @Override
            public void onSuccess(ServerTip tip, AnchorLiveInfo result) {
                // A null result does nothing further; onFinish still re-enables the buttons.
                if (result != null) {
                    User anchor = result.anchor;
                    if (anchor != null){
                        // Copies badge and avatar fields from the response onto the anchor user
                        // before the result is passed on.
                        anchor.tagurl = result.tagurl;
                        anchor.head_icon = result.head_icon;
                    }
                    result.type = 1;
                    // Switches the window to resize mode now that setup is over, then hands the
                    // result to setResult.
                    setSoftMode(false);
                    setResult(result);
                }
            }
        });
    }


    /**
     * 获取电商类型
     */
    private boolean isCommerceShow() {
        // Only room_model 1 counts as commerce; the value 3 from the other-device path does not.
        return room_model == 1;
    }


    /**
     * 获取开播界面数据
     */
    private StartLiveReq getLiveData() {
        // Holds the title, location, a fixed push_version of 1, live_mode, the VIP flag and
        // room_mode. enable_mic and live_tag are filled in by onStartShow.
        StartLiveReq startLiveReq = new StartLiveReq();
        startLiveReq.title = mEtTitle.getText().toString();
        startLiveReq.location = getLocation();
        startLiveReq.push_version = 1;
        startLiveReq.live_mode = liveMode;
        startLiveReq.vipLiveStatus = isVipLive() ? 1 : 0;
        startLiveReq.room_mode = room_model;
        return startLiveReq;
    }

    /**
     * Returns the saved "SP_LOCATION" value only while the switch is on; otherwise it returns an
     * empty string.
     */
    private String getLocation() {
        String location = "";
        if (locationSwtichStatus) {
            location = SPConfigUtil.load("SP_LOCATION");
        }
        return location;
    }

    /**
     * Starts a location lookup. An empty address shows a toast and tries to open GPS settings,
     * logging any exception. A non-empty address is shown in the label but not saved here.
     */
    private void refreshWithLocation() {
        if (mLocation == null) {
            mLocation = LivePluginProxy.getService(ILocation.class);
        }
        mLocation.setLocationCallback(new LocationCallback() {
            @Override
            public void onGetLocation(double latitude, double longitude, String address) {
                if (TextUtils.isEmpty(address)) {
                    ToastUtils.showShort(getResString(R.string.brivarix_location_city_is_null));
                    try {
                        AppUtils.openGPSSettings(mContext);
                    } catch (Exception e) {
                        LogUtils.e(TAG, "" + e.getMessage());
                    }
                } else {
                    if (mTvLocaltion != null) {
                        mTvLocaltion.setText(address);
                    }
                }

            }
        });
        mLocation.start();
    }

    /**
     * Lets the host hold the start button disabled for delayshow milliseconds. It does nothing
     * before the views are bound.
     */
    public void setBtnStartLiveClickable(long delayshow) {
        if (mBtnStartLive == null) {
            return;
        }
        mBtnStartLive.setEnabled(false);
        mBtnStartLive.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBtnStartLive.setEnabled(true);
            }
        }, delayshow);
    }

    /**
     * Same delayed re-enable as above, for the other-device start button.
     */
    public void setBtnStartLiveWithOtherDeviceClickable(long delayshow) {
        if (showInOtherDevice == null) {
            return;
        }
        showInOtherDevice.setEnabled(false);
        showInOtherDevice.postDelayed(new Runnable() {
            @Override
            public void run() {
                showInOtherDevice.setEnabled(true);
            }
        }, delayshow);
    }

    private void saveLocationSwitchStatus() {
        LogUtils.i(TAG, "saveLocationSwitchStatus() status" + locationSwtichStatus);
        // Called from startShow only, so the switch state is stored once the start request is
        // sent.
        SPConfigUtil.save("SP_LOCATION_SWTICH", locationSwtichStatus);
    }

    /**
     * Sets the switch icon and label. With the switch on, the label shows the saved location; off,
     * it shows a prompt to enable location. Any empty result shows the fixed fallback text, so a
     * switched-on state with no saved location also shows the fallback.
     */
    private void setLoactionSwitch(boolean isSwitch) {
        LogUtils.i(TAG, "setLoactionSwitch() isSwitch" + isSwitch);
        mBtnSwtichLocation.setSelected(isSwitch);
        String location;
        if (isSwitch) {
            location = getLocation();
        } else {
            location = "打开定位";
        }
        if (StringUtils.isEmpty(location)) {
            mTvLocaltion.setText("火星");
        } else {
            mTvLocaltion.setText(location);
        }
    }


    @Override
    public void onClick(View view) {
        // Dispatches by view id. Each branch handles one control.
        int i = view.getId();
        if (i == R.id.btn_start_show) {
            EventReport.onEvent(mContext,"live_012");

            // The mic guide is closed first so it does not float over dialogs that follow.
            if (mConnMikeNotifyPopup != null && mConnMikeNotifyPopup.isShowing()) {
                mConnMikeNotifyPopup.dismiss();
            }
            // A missing tag or unaccepted agreement stops the start here, before any gift check or
            // request.
            if (!localCheckoutLive()){
                return;
            }

            // A leftover other-device mode is reset to portrait mode, while landscape mode 2 is
            // kept.
            if (liveMode == 1) {
                liveMode = 0;
            }
            // Asks the download manager to fetch gifts, then checks the local count of incomplete
            // ones.
            DownManager.getInstance().checkRequestGiftBeforeLive();
            if (!checkGiftPrepared()) {
                // The dialog is not cancelable, so the anchor must either load gifts first, in
                // which case the progress dialog calls startLive when it closes, or start at once.
                ConfirmDialog confirmDialog = new ConfirmDialog(mContext,
                        "礼物素材加载不完整，开播后将看不到部分礼物特效，是否先加载完整？", "取消", "立即加载");
                confirmDialog.setCancelable(false);
                confirmDialog.setDialogOperateListener(new ConfirmDialog.DialogOperateListener() {
                    @Override
                    public void onPositiveClick() {
                        EventReport.onEvent(mContext, "live_start_001");
                        confirmDialog.dismiss();
                        showGiftPreparing();
                    }

                    @Override
                    public void onNegativeClick() {
                        EventReport.onEvent(mContext, "live_start_002");
                        confirmDialog.dismiss();
                        startLive();
                    }
                });
                confirmDialog.show();
            } else {
                startLive();
            }
        } else if (i == R.id.btn_e_commerce_show) {
            if (liveMode == 1) {
                liveMode = 0;
            }
            EventReport.onEvent(getContext(), "e-commerce 001");
            // Confirming turns off beauty through the Faceunity manager, sets room_model to 1 and
            // calls checkToLive directly. This skips startLive, which would reset the room to 0
            // and apply the VIP check.
            ConfirmDialog confirmDialog = new ConfirmDialog(mContext, "为保证商品效果，电商直播将关闭美颜等特效功能！", "取消", "确定");
            confirmDialog.setDialogOperateListener(new ConfirmDialog.DialogOperateListener() {
                @Override
                public void onPositiveClick() {
                    confirmDialog.dismiss();
                    EventReport.onEvent(getContext(), "e-commerce 002");
                    LogUtils.e(TAG, "电商直播去除美颜和特效");
                    LivePluginProxy.getService(IFaceunityManager.class).enableBeauty(false);
                    room_model = 1;
                    checkToLive();
                }

                @Override
                public void onNegativeClick() {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.show();
        } else if (i == R.id.btn_start_show_in_other_device) {
            // Portrait is requested and liveMode is set to 1. screenChange then sees a non-zero
            // mode, sets it to 0 and requests portrait again, so liveMode is set back to 1
            // afterwards before the outside-device info is requested.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            liveMode = 1;
            screenChange();
            liveMode = 1;

            getOutsideLiveInfo();
        } else if (i == R.id.btn_start_show_in_land) {
            screenChange();
        } else if (i == R.id.ll_location) {
            // Turning location off asks for confirmation first; turning it on happens at once.
            if (locationSwtichStatus) {
                showRemindDialog();
            } else {
                swtichLocation();
            }
        } else if (i == R.id.btn_beauty) {
            // The keyboard is hidden so the beauty panel opened by the host is not covered.
            SoftInputUtils.hideSoftInput(getActivity());
            if (mLiveBeforeImpl != null) {
                mLiveBeforeImpl.onClickMagic(view);
            }
        } else if (i == R.id.iv_connectmic) {

            // Skipped when the activity is missing or finishing, because the toast and host
            // callback need it.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            if (mConnMikeNotifyPopup != null && mConnMikeNotifyPopup.isShowing()) {
                mConnMikeNotifyPopup.dismiss();
            }
            //点击连麦按钮不仅保存状态，还要立即生效
            boolean selected = SPConfigUtil.loadBoolean("SP_CONNECT_MIC_ENABLE");
            mIvConnectMic.setSelected(!selected);
            ToastUtils.showShort(selected ?
                    R.string.brivarix_livebefore_mic_off
                    : R.string.brivarix_livebefore_mic_on);
            if (mLiveBeforeImpl != null) {
                mLiveBeforeImpl.onEnableConnectMic(view);
            }

        } else if (i == R.id.iv_cutover) {
            //相机切换
            if (mLiveBeforeImpl != null) {
                mLiveBeforeImpl.onCamera(view);
            }
        } else if (i == R.id.et_title) {
            EventReport.onEvent(mContext,"live_010");
            // Tapping the title makes its cursor visible and sends two analytics events.
            mEtTitle.setCursorVisible(true);
            EventReport.onEvent(getActivity(), "anchorbefore_typetitle");
        } else if (i == R.id.iv_earphone) {
            clickEarphone();
        } else if (i == R.id.live_before_root_layout) {
            // A tap on empty background hides the keyboard.
            SoftInputUtils.hideSoftInput(getActivity());
        } else if (i == R.id.tv_vip_live_seting) {
            //重新设置
            showVipSettingDialog();
        }

    }



    /**
     * Flips the switch and refreshes the label. When turned on with no saved location, both
     * location permissions are requested, and on grant a lookup starts. A denial leaves the switch
     * on with the fallback label.
     */
    private void swtichLocation() {
        locationSwtichStatus = !locationSwtichStatus;
        setLoactionSwitch(locationSwtichStatus);
        if (locationSwtichStatus) {
            if (TextUtils.isEmpty(getLocation())) {
                PermissionTipManager.applyPermissions(getActivity(),
                        new String[]{
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                        },
                        276,
                        "展示位置",
                        new PermissionCallback() {
                            @Override
                            public void onApplyPermissionSuccess(int request) {
                                refreshWithLocation();
                            }

                            @Override
                            public void onApplyPermissionFailed(int request, String[] permission) {
                            }
                        });
            }
        }
    }



    /**
     * The dialog is built once and keeps the VIP params cached at that time. Confirmed values must
     * have minutes from 1 to 60 and minConsumption of at least 1; for example, minutes 0 or 61
     * gives a toast, while minutes 30 with minConsumption 5 is posted through setVipLiveParams.
     */
    private void showVipSettingDialog() {
        if (mVipLiveSettingDialog == null) {
            mVipLiveSettingDialog = new VipLiveSettingDialog(mContext, mCheckVipLiveParam, new VipLiveSettingDialog.OnComfirmListener() {
                @Override
                public void onComfirm(CheckVipLiveParam vipLiveParam) {
                    if (vipLiveParam != null) {
                        if (vipLiveParam.minutes < 1 || vipLiveParam.minutes > 60) {
                            ToastUtils.showShort(ResUtils.getStringRes(R.string.string_vip_start_live_setting_error_minutes_toast));
                            return;
                        } else if (vipLiveParam.minConsumption < 1) {
                            ToastUtils.showShort(ResUtils.getStringRes(R.string.string_vip_start_live_setting_error_minconsumption_toast));
                            return;
                        } else {
                            setVipLiveParams(vipLiveParam);
                            return;
                        }
                    } else {
                        ToastUtils.showShort(ResUtils.getStringRes(R.string.string_vip_start_live_setting_error_toast));
                        return;
                    }
                }
            });
            mVipLiveSettingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Closing the dialog without valid settings unchecks the VIP box,
                            // which also clears the dialog through the checkbox listener.
                            hideKeyboard(mEtTitle);
                            if (!mVipLiveSettingDialog.isValidate()) {
                                mVipSettingCheckbox.setChecked(false);
                            }
                        }
                    });
        }
        // Prevents a second show when the checkbox and the edit link both trigger it.
        if (!mVipLiveSettingDialog.isShowing()){
            mVipLiveSettingDialog.show();
        }
    }

    @Subscribe(tags = @Tag("EVENT_GIFT_TASK_COMPLETED"))
    public void giftDownloadCompleted(String msg) {
        // Closes the progress dialog 1000 ms after the download-finished event. Its dismiss
        // listener then calls startLive.
        if (mPdGiftLoading != null && mPdGiftLoading.isShowing()) {
            SchedulerUtils.runInMainDelay(new Runnable() {
                @Override
                public void run() {
                    mPdGiftLoading.dismiss();
                }
            }, 1000);
        }
    }

    @Subscribe(tags = @Tag("EVENT_SKIP_AUTH"))
    public void getMessage(Object message) {
        // After this event, checkToLive goes straight to startShow without asking the server.
        noAuthFirstClick = false;
    }

    /**
     * Confirming turns location off through swtichLocation and closes the dialog; closing by other
     * means keeps it on.
     */
    private void showRemindDialog() {
        LiveBeforeLocationCloseDialog dialog = new LiveBeforeLocationCloseDialog(mContext);
        final LiveBeforeLocationCloseDialog finalDialog = dialog;
        dialog.setOnConfirmListener(new LiveBeforeLocationCloseDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                swtichLocation();
                finalDialog.dismiss();
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void showGiftPreparing() {
        // With nothing left to load, the broadcast starts at once.
        long uncompleteCount = DBHelper.getInstance().getDownHelper().getUnCompletedGiftCount();
        if (uncompleteCount == 0) {
            ToastUtils.showShort("加载已完成");
            startLive();
            return;
        }
        // Created once, with its maximum set to the count seen at that time. Every dismissal,
        // whether automatic or manual, calls startLive.
        if (mPdGiftLoading == null) {
            mPdGiftLoading = new GiftPreparingDialog(mContext, (int) uncompleteCount);
            mPdGiftLoading.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    startLive();
                }
            });
        }
        if (!mPdGiftLoading.isShowing()) {
            mPdGiftLoading.show();
        }
    }

    @Subscribe(tags = @Tag("EVENT_GIFT_PREPARING_UPDATE_PROGRESS"))
    public void updateGiftPreparingProgress(String msg) {
        LogUtils.e(TAG, "收到更新礼物进度事件");
        if (mPdGiftLoading != null && mPdGiftLoading.isShowing()) {
            long uncompleteCount = DBHelper.getInstance().getDownHelper().getUnCompletedGiftCount();
            // Progress is the maximum minus what is still incomplete. For example, a maximum of 20
            // with 5 left gives 15.
            int currentProgress = mPdGiftLoading.getMax() - (int) uncompleteCount;
            LogUtils.e(TAG, "更新进度，已完成个数：" + currentProgress);
            mPdGiftLoading.setProgress(currentProgress);
        }
    }

    private void startLive() {
        // Reset so a regular start never carries a commerce or other-device room value left from
        // an earlier attempt.
        room_model = 0;
        //开启了vip房间时，必须已完成有效的vip设置
        if (mVipSettingCheckbox != null && mVipSettingCheckbox.isChecked()) {
            //设置对象为空，说明vip状态有异常，不允许开播
            if (mVipLiveSettingDialog == null) {
                ToastUtils.showShort(ResUtils.getStringRes(R.string.string_vip_start_live_setting_error_vip_mode));
                return;
            } else if (!mVipLiveSettingDialog.isValidate()) {
                ToastUtils.showShort(ResUtils.getStringRes(R.string.string_vip_start_live_setting_error_vip_mode));
                return;
            }
        }
        // The analytics event below is sent as soon as the request flow starts, whatever
        // checkToLive later decides.
        checkToLive();
        if (liveMode == 2) {
            //横屏
            EventReport.onEvent(mContext, "play_horizontalScreen");
        } else {
            // 竖屏
            EventReport.onEvent(mContext, "play_straight");
        }
    }

    private boolean checkGiftPrepared() {
        // Zero incomplete gifts counts as ready.
        long uncompleteCount = DBHelper.getInstance().getDownHelper().getUnCompletedGiftCount();
        LogUtils.e(TAG, "unCompletedGiftCount: " + uncompleteCount);
        return uncompleteCount == 0;
    }

    /**
     * Starts true. Once EVENT_SKIP_AUTH arrives it becomes false for the life of this instance,
     * and checkToLive stops asking about auth.
     */
    boolean noAuthFirstClick = true;

    /**
     * 点击开始直播,判断是否跳转认证页面
     */
    private void checkToLive() {
        // Asks the server which check applies. If real-name binding is needed, certification is
        // checked. Otherwise, if phone binding is needed, the phone auth screen opens and nothing
        // starts. If neither is needed, the broadcast starts. A null result only shows a toast;
        // failures use HttpHandler's default handling.
        if (!noAuthFirstClick) {
            startShow();
            return;
        }
        NetWorkWarpper.getLiveModel(User.getLocalUid(), new HttpHandler<BindPhoneBean>() {
            @Override
            public void onSuccess(ServerTip tip, BindPhoneBean result) {
                if (result != null) {
                    if (result.bindRealAuth) {
                        chechIsCertified();
                    } else {
                        if (result.bindPhone) {
                            RouteUtils.toAuthPhone(getContext(), getString(R.string.brivarix_auth_phone_push_tip));
                        } else {
                            startShow();
                        }
                    }
                } else {
                    ToastUtils.showShort("获取开播状态失败");
                }
            }
        });
    }

    private void startShow() {
        // Runs in order: save the commerce flag, report a commerce start, send the request,
        // persist the location switch, hide the keyboard. The save steps happen when the request
        // is sent, not when it succeeds.
        SPConfigUtil.save("SP_IS_START_COMMERCE_LIVE", isCommerceShow());
        reportCommerceShow();
        onStartShow();
        saveLocationSwitchStatus();
        SoftInputUtils.hideSoftInput(getActivity());
    }

    /**
     * 切换横竖屏
     */
    private void screenChange() {
        // Moves between portrait 0 and landscape 2. Any other mode, such as 1, goes to 0 and
        // portrait.
        if (liveMode == 0) {
            liveMode = 2;
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            liveMode = 0;
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void setSoftMode(boolean isMetchParent) {
        ((Activity) mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | (isMetchParent ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE));
    }

    private void getOutsideLiveInfo() {
        // Applies the same tag and agreement checks as the main start button before asking for
        // outside-device info.
        if (!localCheckoutLive()){
            return;
        }

        NetWorkWarpper.getOutsideLiveInfo(isVipLive(),
                getPushType(),
                new HttpHandler<OutsideLiveResponse>() {
                    @Override
                    public void onSuccess(ServerTip tip, OutsideLiveResponse result) {
                        if (result != null) {
                            //弹出第三方设备连接窗口
                            final OtherDeviceInfoDialog dialog = new OtherDeviceInfoDialog(mContext,
                                    result,
                                    hadCommerShow);

                            dialog.setOnStartLiveListener(new OtherDeviceInfoDialog.onStartLiveListener() {
                                @Override
                                public void startLive(boolean usingBeauty, boolean usingPorite) {
                                    dialog.dismiss();
                                    EventReport.onEvent(mContext, "play_peripheral");
                                    // The dialog's flags choose the room: usingBeauty true gives
                                    // 1. Otherwise usingPorite true gives 0, and both false give
                                    // 3. checkToLive is called directly, so the VIP validation in
                                    // startLive is skipped and liveMode stays 1.
                                    room_model = usingBeauty ? 1 : (usingPorite ? 0 : 3);
                                    checkToLive();
                                }
                            });
                            dialog.show();
                        }
                    }
                });
    }

    /**
     * 联网设置vip直播配置
     */
    private void setVipLiveParams(CheckVipLiveParam vipLiveParam) {
        // Posts the confirmed minutes and minConsumption. Results are handled on the main thread.
        String url = HttpConfig.getPostMsgUrl() + "/v1/vip/live/config";
        RequestParams2 params = new RequestParams2();
        params.add("minutes", vipLiveParam.minutes);
        params.add("minConsumption", vipLiveParam.minConsumption);
        HttpApi.doPost(url, params, String.class).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<String>() {
            @Override
            protected void onStart() {
                super.onStart();
                hideKeyboard(mEtTitle);
                // The keyboard is hidden and a loading dialog is shown before the request goes
                // out.
                showLoadingDialog();
            }

            @Override
            public void onComplete() {
                hideLoadingDialog();

            }

            @Override
            public void onNext(String s) {
                hideLoadingDialog();

                if (mVipLiveSettingDialog != null) {
                    // Closing the settings dialog fires its dismiss listener, which keeps the VIP
                    // box only if the dialog reports its input valid.
                    mVipLiveSettingDialog.dismiss();
                }
                LogUtils.e("config：设置成功：" + s.toString());
            }

            @Override
            public void onError(Throwable e) {
                hideLoadingDialog();
                hideKeyboard(mEtTitle);
                // On failure the VIP box is unchecked and the input cleared, so a start cannot go
                // ahead with settings the server did not accept.
                mVipSettingCheckbox.setChecked(false);
                mVipLiveSettingDialog.clear();
                ToastUtils.showShort(e.getMessage());
            }
        });
    }

    private void clickEarphone() {
        // The toggle works only with a headset plugged in. The new state is saved to HEAD_SET
        // right away.
        if (!DeviceUtils.checkIfHeadSetIn()) {
            ToastUtils.showShort("该功能需要佩戴耳机才能使用");
            return;
        }
        boolean isEarphone = ivEarphone.isSelected();
        ivEarphone.setSelected(!isEarphone);
        ToastUtils.showShort(getResString(isEarphone ? R.string.brivarix_livebefore_earphone_off : R.string.brivarix_livebefore_earphone_on));
        SPConfigUtil.save(PushActivity.HEAD_SET, !isEarphone);
    }

    /**
     * 开播之前数据检查
     */
    private boolean localCheckoutLive(){
        // A tag is required whenever tags were offered. A saved acceptance for this user skips the
        // agreement check. Otherwise non-empty agreement text needs the checkbox ticked. For
        // example, tags present with no choice fails; no tags, agreement text and policyAgree
        // false fails with agreementTip.
        if (liveTag != null && !liveTag.isEmpty() && TextUtils.isEmpty(checkTag)){
            ToastUtils.showShort("请选择直播标签!");
            return false;
        }
        if (SPConfigUtil.loadBoolean("SP_LIVE_PUSH_AGREEMENT" + User.getLocalUid())){
            return true;
        }

        if (!TextUtils.isEmpty(agreement)){
            if (!policyAgree){
                ToastUtils.showShort(agreementTip);
                return false;
            }
        }
        return true;
    }

    /**
     * Banner page view. Loads the banner image into the item view, passing the holder's layout
     * position to the loader.
     */
    public class CbBannerHolder extends Holder<Banner> {
        private ImageView mIvPic;
        public CbBannerHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            mIvPic = itemView.findViewById(R.id.iv);
        }

        @Override
        public void updateUI(Banner data) {
            SupperImageLoader.with(mContext)
                    .imageView(mIvPic)
                    .url(data.getImg())
                    .loadRoom(getLayoutPosition());
        }
    }

    public void setResult(AnchorLiveInfo res) {
        // The mode is copied into the result so the host knows which kind of stream to run.
        res.live_mode = liveMode;
        int[] shareTypes = new int[]{4, 1, 8, 2, 0};

        // The checked share index selects an entry in shareTypes; for example, index 2 passes 8 to
        // onLiveBeforeShare. An index outside 0 to 4 skips sharing and calls onStartLive. Only an
        // in-range index is saved for the next visit.
        int index = mCheckBoxGroup.getCheckedIndex();
        if (index < 0 || index >= shareTypes.length) {
            if (mLiveBeforeImpl != null) {
                mLiveBeforeImpl.onStartLive(res);
            }
        } else {
            if (mLiveBeforeImpl != null) {
                SPConfigUtil.save("SP_SHARE_INDEX",index);
                mLiveBeforeImpl.onLiveBeforeShare(shareTypes[index], res);
            }

        }
        // After a successful start with agreement text shown, acceptance is saved per user, so
        // initAgreement hides the row later.
        if (!TextUtils.isEmpty(agreement)){
            SPConfigUtil.save("SP_LIVE_PUSH_AGREEMENT" + User.getLocalUid(), true);
        }
    }

    public void setLiveBeforeListener(LiveBeforeImpl liveBeforeImpl) {
        this.mLiveBeforeImpl = liveBeforeImpl;
    }

    /**
     * 开播前界面的回调
     */
    public interface LiveBeforeImpl {
        /**
         * 分享
         */
        void onLiveBeforeShare(int shareType, AnchorLiveInfo live);

        /**
         * 直接开播
         */
        void onStartLive(AnchorLiveInfo live);

        /**
         * Called after the mic icon has been flipped in onClick.
         */
        void onEnableConnectMic(View view);

        void onClickMagic(View view);

        /**
         * Called on every VIP checkbox change, checked or not.
         */
        void onVipRoomCheckable(boolean isVipRoom);

        void onCamera(View view);
    }

    @Override
    public void onDestroy() {
        // Stops any location lookup and drops the service, then removes the layout listener if it
        // never fired.
        if (mLocation != null){
            mLocation.onDestroy();
            mLocation = null;
        }
        if (globalLayoutListener != null){
            rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            globalLayoutListener = null;
        }
        super.onDestroy();

    }

    @Override
    protected boolean initRxBus() {
        return true;
    }


    @Override
    protected void initData() {

    }


    /**
     * Changes only the icon; the saved HEAD_SET value is left alone.
     */
    public void setEarphoneSelect(boolean selected) {
        ivEarphone.setSelected(selected);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the whole layout for the new orientation. All views, listeners and saved values
        // are set up again before the orientation-specific changes below.
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        ViewGroup viewGroup = (ViewGroup) getView();
        populateViewForOrientation(inflater, viewGroup);
        LogUtils.e("onConfigurationChanged", "onConfigurationChanged");
        boolean isLand = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        ViewUtils.showOrGoneView(mBtnECommerceShow, hadCommerShow && !isLand);
        resetStatusPadding();
        // In landscape the beauty renderer's input orientation is set to 0 after 3 seconds.
        if (isLand) {
            //三秒后设置输入方向
            Observable.timer(3, TimeUnit.SECONDS)
                    .subscribe(l -> {
                        FURenderer.getInstance().setInputOrientation(0);
                    });
        }
        if (isLand) {
            showInLand.setImageResource(R.drawable.brivarix_selector_live_screen_change_prtrait);
            changeLayout(true);
            hideBanner();
            showConnectMicView(false);
        } else {
            showInLand.setImageResource(R.drawable.brivarix_selector_live_screen_change_land);
            changeLayout(false);
            initBanner();
            showConnectMicView(ConfigFromServer.get().startLiveConfig == null || ConfigFromServer.get().startLiveConfig.showMicBtn);
            Observable.timer(1,TimeUnit.SECONDS)
                    .subscribe(l ->{
                        LivePluginProxy.getService(IFaceunityManager.class).onCamareChange();
                    });
        }
    }

    private void hideBanner() {
        cvBanner.setVisibility(View.GONE);
    }

    private void changeLayout(boolean isLand) {
    }

    /**
     * Hiding the mic button also closes its guide popup so it is not left pointing at nothing.
     */
    private void showConnectMicView(boolean isShow){
        if (isShow){
            mIvConnectMic.setVisibility(View.VISIBLE);
        }else {
            if (mConnMikeNotifyPopup != null && mConnMikeNotifyPopup.isShowing()){
                mConnMikeNotifyPopup.dismiss();
            }
            mIvConnectMic.setVisibility(View.GONE);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The FrameLayout stays as the fragment's view; rotation swaps only its children.
        FrameLayout rootView = new FrameLayout(getActivity());
        mRootView = rootView;
        populateViewForOrientation(inflater, rootView);
        return rootView;
    }

    @Override
    public View getRootView() {
        // Builds a separate wrapper and runs the full setup on it, which rebinds every view field
        // to this new tree.
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        FrameLayout viewGroup = new FrameLayout(getActivity());
        populateViewForOrientation(inflater, viewGroup);
        return viewGroup;
    }

    private void populateViewForOrientation(LayoutInflater inflater, ViewGroup viewGroup) {
        // Old children are removed and the new layout attached before the init methods, which rely
        // on finding views in this tree.
        viewGroup.removeAllViewsInLayout();
        inflater.inflate(R.layout.brivarix_activity_start_livingshow, viewGroup);

        initView2();

        initParams2();


        initSetup2();
    }

    /**
     * Hides the keyboard after 100 ms on a Timer thread. It tries the application window token
     * first and falls back to the view's own window token. The timer is cancelled after its single
     * run.
     */
    public static void hideKeyboard(View view) {
        if (view != null) {
            try {
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputMethodManager.isActive()) {
                            if (!inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0)) {
                                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }
                        }
                        timer.cancel();
                    }
                }, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 开播时检查状态
     */
    private void chechIsCertified() {
        // A certified user starts at once; otherwise face verification opens and no start happens
        // here.
        if (User.getLocalUser().is_certified) {
            startShow();
        } else {
            //如果没有过实名认证
            UserAndSettingStatusUtils.faceVerify(mContext);
        }

    }

    private int getPushType() {
        // Returns 1 when the saved link-mic flag is on, otherwise 0.
        boolean isEnable = SPConfigUtil.loadBoolean("SP_CONNECT_MIC_ENABLE");
        return isEnable ? 1 : 0;
    }

    private void showOpenConnMikeNotify() {
        // The guide shows only while the mic is off, visible and enabled.
        if (mIvConnectMic.isSelected() || mIvConnectMic.getVisibility() == View.GONE) {
            return;
        } else {
            if (!mIvConnectMic.isEnabled()) {
                return;
            }
        }

        mConnMikeNotifyPopup = new LiveBeforeOpenConnMikeGuidPopup(mContext);

        //在mIcConnectMic中间显示
        int[] location = new int[2];
        mIvConnectMic.getLocationOnScreen(location);
        int popupWidth = ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_172_w750);
        if (location[0] + mIvConnectMic.getWidth() / 2 - popupWidth <= 0) {
            ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_16_w750);
        }

        // The popup is centered horizontally on the mic button's bottom edge and moved up by the
        // px_20 dimension.
        int offsetY = -ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_20_w750);
        mConnMikeNotifyPopup.setPopupGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        mConnMikeNotifyPopup.setOffsetY(offsetY);
        if (mIvConnectMic.getVisibility() == View.VISIBLE) {
            mConnMikeNotifyPopup.showPopupWindow(mIvConnectMic);
        }
    }

    private void resetStatusPadding() {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        int ortatation = activity.getRequestedOrientation();
        // Any requested orientation other than portrait counts as landscape and leaves the margins
        // unchanged. So in the code below paddingTop is always the status bar height and
        // paddingRight is always 0.
        boolean isLand = ortatation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if (!isLand) {
            if (topLayout == null) {
                return;
            }
        } else {
            return;
        }
        int paddingTop = isLand ? 0 : DensityUtil.getStatusBarHeight();
        int safeHeight = DensityUtil.getSafeHeight(getActivity());
        int paddingRight = isLand ? safeHeight : 0;

        RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
        topParams.setMargins(0, paddingTop, paddingRight, 0);
        topLayout.setLayoutParams(topParams);
        RelativeLayout.LayoutParams dparams = (RelativeLayout.LayoutParams) flGradient.getLayoutParams();
        // The gradient is tall enough to cover the status bar plus the px_160 dimension. For
        // example, a 72 px status bar and a dimension of 213 px give 285 px.
        dparams.height = paddingTop + getResources().getDimensionPixelSize(lib.evvovo.common.R.dimen.brivarix_px_160_w750);
        flGradient.setLayoutParams(dparams);
    }

    @Subscribe(tags = @Tag("EVENT_BEAUTY_DIALOG_SHOW_CHANGE"))
    public void beautyDialogShow(Boolean isShow){
        if (rootLayout!=null) {
            // Hides the whole setup layout while the beauty panel is open and shows it again when
            // the panel closes.
            rootLayout.setVisibility(isShow ? View.GONE : View.VISIBLE);
        }
    }
}
