/*
 * Lets the user set up a party room and start it: pick a party type, optionally set a cover image
 * and a name, then send a start request and open the live room. onCreate wires the views, creates
 * the photo manager and the type list, and then fetches the location label and the party type
 * config. The first type in the config is preselected and its background image is shown. The start
 * button first checks the user's live status, then clickStartParty reads the cover path stored as
 * a tag on the cover view and calls goStartParty. While the start request is pending, the
 * isAllowBuild flag blocks repeated starts.
 */
package cn.brivarix.live.module.party.activity.config;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.view.WindowCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.BaseExtraSuperActivity;
import cn.brivarix.live.bean.BindPhoneBean;
import cn.brivarix.live.bean.LivePlayExtras;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.req.PartyStartLiveReq;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.location.api.ILocation;
import cn.brivarix.live.location.callback.LocationCallback;
import cn.brivarix.live.manager.GlideApp;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.manager.TakePhotoManager;
import cn.brivarix.live.module.live.play.LivePlayActivity;
import cn.brivarix.live.module.party.activity.config.adapter.PartyTypeConfigAdapter;
import cn.brivarix.live.module.party.activity.config.bean.PartyTypeConfigBean;
import cn.brivarix.live.module.party.activity.config.bean.resp.PartyConfigResp;
import cn.brivarix.live.module.party.activity.config.bean.resp.PartyRoomResp;
import cn.brivarix.live.route.RouteUtils;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.sdk.core.LivePluginProxy;
import cn.brivarix.live.ui.widget.divider.GridItemDecoration;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.DividerUtils;
import cn.brivarix.live.util.ListUtils;
import cn.brivarix.live.util.PermissionUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;
import cn.brivarix.live.util.userandsetting.UserAndSettingStatusUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.library.flowlayout.FlowLayoutManager;

import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import lib.evvovo.common.R.dimen;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Implements OnPhotoUpdateImpl so that TakePhotoManager can hand the chosen cover path back
 * through onUpdateUrl.
 */
public class PartyConfigActivity extends BaseExtraSuperActivity implements TakePhotoManager.OnPhotoUpdateImpl {

    private static final String TAG = "PartyConfigActivity";

    public static Intent getStartActIntent(Context context) {
        return new Intent(context, PartyConfigActivity.class);
    }

    private ImageView mIvBg;
    private Guideline mGlTop;
    private TextView mTvLocationName;
    private ImageView mIvCover;
    private EditText mEtPartyName;
    private RecyclerView mRvPartyType;

    private PartyTypeConfigAdapter mAdapterPartyType;
    private TakePhotoManager mTakePhotoManager;


    /**
     * Set to false while a start request is pending and back to true when it ends. clickStartParty
     * returns early while it is false, so a second tap on start sends no second request.
     */
    private boolean isAllowBuild = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_party);
        // Draws the window edge to edge, under the status bar. initParam then pushes the content
        // down with mGlTop, and statusBarColorInt keeps the bar transparent.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        // Order matters: initParam uses the views found here. initListener needs the adapter that
        // initParam creates. loadData comes last because its callback fills that adapter.
        initView();
        initParam();
        initListener();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mTakePhotoManager is created in initParam during onCreate, so it exists here; it is
        // released and the reference cleared.
        mTakePhotoManager.onDestroy();
        mTakePhotoManager = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the photo manager so a photo pick can finish and report its
        // path through onUpdateUrl.
        mTakePhotoManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean fitsSystemWindows() {
        return false;
    }

    @Override
    public boolean statusBarDarkFont() {
        return false;
    }

    @Override
    public int statusBarColorInt() {
        return Color.TRANSPARENT;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_act_config_party_close) {
            finish();
        } else if (id == R.id.iv_act_config_party_cover || id == R.id.iv_act_config_party_upload_cover) {
            // Both the cover image and the upload button open the photo manager; the chosen path
            // comes back later through onUpdateUrl.
            mTakePhotoManager.onSelectItem(1);
        } else if (id == R.id.tv_act_config_party_start) {
            EventReport.onEvent(mContext, "party_002");
            // If bindRealAuth is set, the local user must be certified or is sent to face
            // verification, and the phone flag is not checked. Otherwise bindPhone sends the user
            // to phone binding. If neither flag is set, the party starts directly. A null status
            // only shows a toast.
            NetWorkWarpper.getLiveModel(User.getLocalUid(), new HttpHandler<BindPhoneBean>() {
                @Override
                public void onSuccess(ServerTip t, BindPhoneBean bindPhoneBean) {
                    if (bindPhoneBean != null) {
                        if (bindPhoneBean.bindRealAuth) {
                            if (User.getLocalUser().is_certified) {
                                clickStartParty();
                            } else {
                                UserAndSettingStatusUtils.faceVerify(mContext);
                            }
                        } else if (bindPhoneBean.bindPhone) {
                            RouteUtils.toAuthPhone(PartyConfigActivity.this, getString(R.string.brivarix_auth_phone_push_tip));
                        } else {
                            clickStartParty();
                        }
                    } else {
                        ToastUtils.showShort("获取开播状态失败");
                    }
                }
            });
        }
    }

    @Override
    public void onUpdateUrl(String path) {
        // The path is kept as a view tag so clickStartParty can read it later. Until a photo is
        // chosen, the tag is null and the request goes out with no cover.
        mIvCover.setTag(COVER_TAG_URL, path);
        ImageLoader.get().loadImage(mIvCover, path);
    }

    /**
     * View.setTag(int, Object) needs a key that is an application resource id, so a defined id is
     * used as the key.
     */
    private static final int COVER_TAG_URL = R.id.party_config_cover_tag_url;


    private void clickStartParty() {
        if (!isAllowBuild) {
            return;
        }
        // A type is only selected once the config has loaded. If that request failed or returned
        // an empty list, tapping start does nothing.
        if (mAdapterPartyType.getSelectedConfigBean() == null) {
            return;
        }
        Object tag = mIvCover.getTag(COVER_TAG_URL);
        // The instanceof test is false for null, so any non-String tag also leads to a start with
        // no cover.
        if (tag != null && tag instanceof String) {
            goStartParty((String) tag);
            return;
        }
        goStartParty(null);
    }

    private void initView() {
        mIvBg = findViewById(R.id.iv_act_config_party_bg);
        mGlTop = findViewById(R.id.guideline_top);
        mTvLocationName = findViewById(R.id.tv_act_config_party_location_name);
        mIvCover = findViewById(R.id.iv_act_config_party_cover);
        mEtPartyName = findViewById(R.id.et_act_config_party_name);
        mRvPartyType = findViewById(R.id.rv_act_config_party_type_list);
    }

    private void initParam() {
        mTakePhotoManager = TakePhotoManager.newInstance(this);
        mTakePhotoManager.setOnPhotoUpdateListener(this);

        // The window draws under the status bar, so the top guideline starts at the status bar
        // height to keep content below it.
        int h = DensityUtil.getStatusBarHeight();
        mGlTop.setGuidelineBegin(h);

        // The flow layout wraps the type items across rows. The divider drawable is built from two
        // dimension resources and gives the spacing GridItemDecoration puts between items.
        mRvPartyType.setLayoutManager(new FlowLayoutManager());
        Drawable drawable = DividerUtils.getDrawable(ResUtils.getDimenPixRes(dimen.brivarix_px_12_w750),
                ResUtils.getDimenPixRes(dimen.brivarix_px_24_w750));
        mRvPartyType.addItemDecoration(new GridItemDecoration(PartyConfigActivity.this, drawable));

        mAdapterPartyType = new PartyTypeConfigAdapter(R.layout.item_activity_config_party_type);
        mRvPartyType.setAdapter(mAdapterPartyType);
    }

    private void initListener() {
        setClickListener(new int[]{
                R.id.iv_act_config_party_close,
                R.id.iv_act_config_party_cover,
                R.id.iv_act_config_party_upload_cover,
                R.id.tv_act_config_party_start,
        });
        mAdapterPartyType.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap only changes the selection when a type is already selected. It clears the
                // old flag, sets the tapped one, redraws the whole list and loads the new
                // background. Tapping the item that is already selected just loads the same
                // background again.
                PartyTypeConfigBean currentSelectedBean = mAdapterPartyType.getSelectedConfigBean();
                if (currentSelectedBean != null) {

                    PartyTypeConfigBean bean = mAdapterPartyType.getData().get(position);
                    currentSelectedBean.setSelected(false);
                    bean.setSelected(true);
                    mAdapterPartyType.notifyDataSetChanged();
                    loadBg(mAdapterPartyType.getData().get(position).getBgImageUrl());
                }
            }
        });
    }

    private void refreshWithLocation() {
        if (mTvLocationName != null) {
            // A non-empty result means the location permissions are missing. In that case a fixed
            // fallback label is shown and no location lookup starts.
            String[] permissions = PermissionUtils.checkPermissions(mContext,
                    new String[][]{{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}});
            if (permissions != null && permissions.length > 0) {
                mTvLocationName.setText("火星");
                return;
            }
            ILocation location = LivePluginProxy.getService(ILocation.class);
            location.setLocationCallback(new LocationCallback() {
                @Override
                public void onGetLocation(double latitude, double longitude, String address) {
                    // An empty address also falls back to the same fixed label.
                    if (TextUtils.isEmpty(address)) {
                        mTvLocationName.setText("火星");
                    } else {
                        mTvLocationName.setText(address);
                    }
                }
            });
            location.start();
        }
    }

    private void loadData() {
        // The location lookup is started before the config request and runs alongside it.
        refreshWithLocation();
        NetWorkWarpper.getPartyConfig(new HttpHandler<PartyConfigResp>() {
            @Override
            public void onSuccess(ServerTip t, PartyConfigResp partyConfigResp) {
                if (partyConfigResp != null && partyConfigResp.config != null && !ListUtils.isEmpty(partyConfigResp.config.partyTypeConfig)) {
                    // The first type is marked selected before setNewData, so the first draw shows
                    // it selected and getSelectedConfigBean already returns it.
                    PartyTypeConfigBean configBean = partyConfigResp.config.partyTypeConfig.get(0);
                    configBean.setSelected(true);
                    loadBg(configBean.getBgImageUrl());
                    mAdapterPartyType.setNewData(partyConfigResp.config.partyTypeConfig);
                }
            }
        });
    }

    private void loadBg(String url) {
        // Glide is given the context from LiveCore rather than the activity. The current drawable
        // is used as the placeholder, so the old background stays visible until the new one
        // arrives. The image is sized to the full screen and cached on disk with
        // DiskCacheStrategy.ALL.
        GlideApp.with(LiveCore.getContext())
                .load(url)
                .dontAnimate()
                .placeholder(mIvBg.getDrawable())
                .override(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mIvBg);
    }

    /**
     * Builds ten local entries named 普通0 to 普通9, each with an empty second argument; only the
     * entry with index 0 is marked selected.
     */
    private List<PartyTypeConfigBean> getTestData() {
        List<PartyTypeConfigBean> datas = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            datas.add(PartyTypeConfigBean.create("普通" + i, "", i == 0));
        }

        return datas;
    }

    private void requestBeforeHandler() {
        // Only the first call sets the flag and shows the progress dialog, so repeated calls never
        // stack dialogs.
        if (isAllowBuild) {
            isAllowBuild = false;
            showProgressDialog(false);
        }
    }

    private void requestAfterHandler() {
        isAllowBuild = true;
        dismissProgressDialog();
    }

    private void goStartParty(String cover) {
        PartyTypeConfigBean selectedBean = mAdapterPartyType.getSelectedConfigBean();
        String name = mEtPartyName.getText().toString();

        // If the name field is empty, the room name is the local user's nickname followed by a
        // fixed suffix; for example, nickname Ann gives Ann plus that suffix. The party type comes
        // from the selected bean, and the cover may be null.
        PartyStartLiveReq req = PartyStartLiveReq.create(
                2,
                TextUtils.isEmpty(name) ? User.getLocalUser().nickname + "的语聊房" : name,
                selectedBean.getPartyType(),
                cover
        );
        requestBeforeHandler();
        NetWorkWarpper.partyStartLive(req, new HttpHandler<PartyRoomResp>() {
            @Override
            public void onFailure(ServerTip serverTip) {
                // The pending state is cleared before the base failure handling. Error number 1201
                // also sends the user to phone binding.
                requestAfterHandler();
                super.onFailure(serverTip);
                if (serverTip.errno == 1201){
                    RouteUtils.toAuthPhone(PartyConfigActivity.this, getString(R.string.brivarix_auth_phone_party_tip));
                }
            }

            @Override
            public void onSuccess(ServerTip t, PartyRoomResp partyRoomResp) {
                // The room id from the response opens LivePlayActivity. This screen then finishes,
                // so going back from the room does not return to it.
                requestAfterHandler();
                if (partyRoomResp != null) {
                    LivePlayExtras extras = new LivePlayExtras(
                            partyRoomResp.room.rid,
                            true
                    );
                    LivePlayActivity.intentStartPartyRoom(PartyConfigActivity.this, extras);
                    finish();
                } else {
                    ToastUtils.showShort("数据获取异常");
                }
            }
        });
    }
}
