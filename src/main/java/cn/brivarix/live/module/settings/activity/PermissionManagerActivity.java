/*
 * A settings screen that loads the user's server-side settings, shows them as on/off images, lets
 * taps edit a working copy, and on leaving compares that copy with a snapshot to decide whether to
 * upload it. It also keeps two local preferences for in-app message notification and vibration,
 * shows runtime-permission status text, loads a consume-remind config, and lists privileges
 * through a presenter. onCreate runs initView, initData and initListener in that order. back() is
 * reached from both the title back button and the system back key, and it is where local
 * preferences are saved and any upload starts. A failed settings load, upload or privilege load
 * finishes the screen.
 */
package cn.brivarix.live.module.settings.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.NetworkTypeHelper;
import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.BaseTitleActivity;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.dialog.ConsumeRemindChangeDialog;
import cn.brivarix.live.module.chat.manager.ActivityMessageNotifyManager;
import cn.brivarix.live.module.privilege.PrivilegeContract;
import cn.brivarix.live.module.privilege.PrivilegeDataRepository;
import cn.brivarix.live.module.privilege.PrivilegeDetailActivity;
import cn.brivarix.live.module.privilege.PrivilegePresenter;
import cn.brivarix.live.module.privilege.bean.PrivilegeBean;
import cn.brivarix.live.module.privilege.bean.PrivilegeResp;
import cn.brivarix.live.module.settings.UserSettings;
import cn.brivarix.live.module.settings.activity.bean.ConsumeRemindConfigEntity;
import cn.brivarix.live.ui.widget.divider.DividerLinearDecoration;
import cn.brivarix.live.ui.widgets.layoutmanager.NpaLinearLayoutManager;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.PermissionUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hwangjr.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限管理
 */
public class PermissionManagerActivity extends BaseTitleActivity implements PrivilegeContract.IView {
    private static final String TAG = PermissionManagerActivity.class.getSimpleName();
    /**
     * Working copy returned by the server and changed by onClick. It stays null until
     * getUserSettings succeeds, and onClick ignores every tap until then.
     */
    private UserSettings mSettings;
    /**
     * Snapshot of the server values, taken in saveOriginalSettings. back() compares it with
     * mSettings through hasDifference to decide whether an upload is needed.
     */
    private UserSettings mOldSettings;


    /**
     * The selected state of each image is the on/off value shown on screen. For server-backed
     * switches, onClick keeps it in step with the matching 0/1 field of mSettings.
     */
    private ImageView mIvRandomConnMicSwicth;
    private ImageView mIvFriendConnMicSwicth;
    private ImageView mIvAnchorStartLiveSwicth;
    private ImageView mIvCustomNotificationSwicth;
    /**
     * These two switches have no field in UserSettings. Their state lives only in the view until
     * back() writes it to SPConfigUtil and ActivityMessageNotifyManager.
     */
    private ImageView mIvMsgAppNotifySwitch;
    private ImageView mIvMsgAppVibtationSwitch;
    private ImageView mIvAppPush;
    private ImageView mIvMsgPush;
    private ImageView mIvChatup;
    private ImageView mIvLiveTime;
    private ImageView mIvDiyPush;
    private ImageView mIvBlockEnterEffect;
    private ImageView mIvBlockEnterFloatText;
    private ImageView mIvBlockGiftEffect;
    private ImageView mIvSwitchHideFansList;


    /**
     * Each checkSystemLocation call rewrites these tip texts, so they follow permission changes
     * made outside the app.
     */
    private TextView mTvLocationPermissionTip;
    private TextView mTvCameraPermissionTip;
    private TextView mTvFilePermissionTip;
    private TextView mTvMicPermissionTip;
    private TextView mTvConsumeRemindEdit;

    private PrivilegePresenter mPrivilegePresenter;
    /**
     * Null until getConsumeRemindConfig succeeds. The dialog callback in
     * showConsumeRemindChangeDialog replaces it.
     */
    private ConsumeRemindConfigEntity consumeRemindConf;

    private View tvPrivilege;
    private RecyclerView rv;
    /**
     * Handed to MyAdapter in initView and refilled in onLoadPrivilegesSuccess. The row click
     * listener reads items from it by position.
     */
    private List<PrivilegeBean> datas = new ArrayList<>();
    private MyAdapter adapter;

    /**
     * Binds each PrivilegeBean's title and levelDesc into one row of the privilege list.
     */
    public class MyAdapter extends BaseQuickAdapter<PrivilegeBean, BaseViewHolder> {
        public MyAdapter(@Nullable List<PrivilegeBean> data) {
            super(R.layout.brivarix_item_set_privilege, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, PrivilegeBean item) {
            helper
                    .setText(R.id.tv_privilege, item.title)
                    .setText(R.id.tv_privilege_desc, item.levelDesc);
        }
    }

    /**
     * Creates the presenter lazily on the first call, attaches this view and registers it for
     * lifecycle callbacks. onResume calls this every time, and later calls reuse the same instance
     * instead of attaching another.
     */
    private PrivilegePresenter getPrivilegePresenter() {
        if (mPrivilegePresenter == null) {
            mPrivilegePresenter = new PrivilegePresenter(new PrivilegeDataRepository());
            mPrivilegePresenter.attachView(this);
            registerLifeCycle(mPrivilegePresenter);
        }
        return mPrivilegePresenter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // setMainContent must run before initView, because findViews looks up views in that
        // layout. initData and initListener then use the fields findViews fills.
        super.onCreate(savedInstanceState);
        setMainTitle("权限管理");
        setMainContent(R.layout.brivarix_activity_permission_manager);
        initView();
        initData();
        initListener();
    }

    private void findViews() {

        mIvRandomConnMicSwicth = (ImageView) findViewById(R.id.iv_switch_random_conn_mic);
        mIvFriendConnMicSwicth = (ImageView) findViewById(R.id.iv_switch_friend_conn_mic);
        mIvMsgAppNotifySwitch = (ImageView) findViewById(R.id.iv_switch_msg_in_app_notify);
        mIvMsgAppVibtationSwitch = (ImageView) findViewById(R.id.iv_switch_msg_in_app_vibration);
        mIvAppPush = (ImageView) findViewById(R.id.iv_switch_app_push);
        mIvMsgPush = (ImageView) findViewById(R.id.iv_switch_msg_push);
        mIvChatup = (ImageView) findViewById(R.id.iv_switch_chat_up);
        mIvLiveTime = (ImageView) findViewById(R.id.iv_switch_live_time);
        mIvDiyPush = (ImageView) findViewById(R.id.iv_switch_diy_push);
        mIvBlockEnterEffect = (ImageView) findViewById(R.id.iv_switch_enter_effect);
        mIvBlockEnterFloatText = (ImageView) findViewById(R.id.iv_switch_enter_float_text);
        mIvBlockGiftEffect = (ImageView) findViewById(R.id.iv_switch_gift_effect);
        mIvSwitchHideFansList = findViewById(R.id.iv_switch_hide_fans_list);

        mIvAnchorStartLiveSwicth = (ImageView) findViewById(R.id.iv_switch_anchor_start_live);
        mIvCustomNotificationSwicth = (ImageView) findViewById(R.id.iv_switch_custom_notification);

        mTvLocationPermissionTip = (TextView) findViewById(R.id.tv_permission_location_tip);
        mTvCameraPermissionTip = (TextView) findViewById(R.id.tv_permission_camera_tip);
        mTvFilePermissionTip = (TextView) findViewById(R.id.tv_permission_file_tip);
        mTvMicPermissionTip = (TextView) findViewById(R.id.tv_permission_mic_tip);
        TextView tvMessage = (TextView) findViewById(R.id.tv_consume_remind_tip);
        // The message comes from the server config object and is read once, when the views are
        // found.
        tvMessage.setText(ConfigFromServer.get().consumeRemindMessage);
        mTvConsumeRemindEdit = (TextView) findViewById(R.id.tv_consume_remind_edit);

        tvPrivilege = findViewById(R.id.title_privilege);
        rv = findViewById(R.id.rv);
    }

    private void initView() {
        findViews();

        rv.setLayoutManager(new NpaLinearLayoutManager(this));
        rv.addItemDecoration(
                new DividerLinearDecoration(
                        LinearLayoutManager.VERTICAL,
                        ResUtils.getColorRes(lib.evvovo.common.R.color.color_e5e5e5),
                        ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_1_w750),
                        -1,
                        ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_32_w750),
                        0,
                        false
                )
        );
        adapter = new MyAdapter(datas);
        rv.setAdapter(adapter);

        // A tap opens the detail page only when the privilege's auth flag is true; rows without it
        // ignore the tap. The lambda's adapter parameter shadows the field of the same name.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (!datas.get(position).auth) //请求服务器之后，没有权限时
                return;

            PrivilegeDetailActivity.intentStart(this, datas.get(position));
        });

    }

    /**
     * The server settings arrive asynchronously. The local preferences, permission tips and
     * consume-remind request are started right away, so they do not wait for that response.
     */
    private void initData() {
        NetWorkWarpper.getUserSettings(new HttpHandler<UserSettings>() {
            @Override
            public void onFailure(ServerTip errorTip) {
                super.onFailure(errorTip);
                // With no settings to edit, the screen closes.
                finish();
            }

            @Override
            public void onSuccess(ServerTip tip, UserSettings res) {
                mSettings = res;
                // The snapshot must be taken before any toggle can change mSettings. Because
                // onClick returns while mSettings is null, no edit can come before this.
                saveOriginalSettings();

                // 刷新UI
                mIvFriendConnMicSwicth.setSelected(mSettings.inviteMicEnable == 1);
                mIvRandomConnMicSwicth.setSelected(mSettings.rankMicEnable == 1);
                mIvCustomNotificationSwicth.setSelected(mSettings.switchOtherPush == 1);
                // The master push image shows on if any one of the three push fields is 1. For
                // example, switchPush 0 with switchMsgPush 1 shows it on, while
                // mSettings.switchPush stays 0 until the master switch is tapped.
                mIvAppPush.setSelected(mSettings.switchPush == 1 || mSettings.switchMsgPush == 1 || mSettings.switchLivePush == 1);
                mIvMsgPush.setSelected(mSettings.switchMsgPush == 1);
                mIvChatup.setSelected(mSettings.chatUpEnable == 1);
                mIvLiveTime.setSelected(mSettings.showLiveTime == 1);
                mIvAnchorStartLiveSwicth.setSelected(mSettings.switchLivePush == 1);
                mIvDiyPush.setSelected(mSettings.personalized == 1);
                mIvBlockEnterEffect.setSelected(mSettings.blockEnterEffect == 1);
                mIvBlockEnterFloatText.setSelected(mSettings.blockEnterFloatText == 1);
                mIvBlockGiftEffect.setSelected(mSettings.blockGiftEffect == 1);
                mIvSwitchHideFansList.setSelected(mSettings.hideFansList == 1);

            }
        });
        // Both preferences default to true when nothing has been saved yet.
        mIvMsgAppNotifySwitch.setSelected(SPConfigUtil.loadBoolean("MSG_IN_APP_NOTIFY", true));
        mIvMsgAppVibtationSwitch.setSelected(SPConfigUtil.loadBoolean("MSG_IN_APP_VIBRATION", true));
        checkSystemLocation();
        // false means only the remind text is refreshed and no dialog opens afterwards.
        checkConsumeRemindConfig(false);
    }

    private void initListener() {
        // Registers the rows and switches whose ids onClick dispatches on.
        setClickListener(
                R.id.ll_permission_location,
                R.id.ll_permission_camera,
                R.id.ll_permission_file,
                R.id.ll_permission_mic,
                R.id.ll_permission_background,
                R.id.ll_consume_remind);
        setClickListener(
                mIvRandomConnMicSwicth,
                mIvFriendConnMicSwicth,
                mIvAnchorStartLiveSwicth,
                mIvCustomNotificationSwicth,
                mIvMsgAppNotifySwitch,
                mIvMsgAppVibtationSwitch,
                mIvAppPush,
                mIvMsgPush,
                mIvChatup,
                mIvLiveTime,
                mIvDiyPush,
                mIvBlockEnterEffect,
                mIvBlockEnterFloatText,
                mIvBlockGiftEffect,
                mIvSwitchHideFansList);
        // The title back button and the system back key share back(), so both save the same way.
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        // Both fields are set together in onSuccess. Until the settings load, back does nothing,
        // and the screen stays open.
        if (mOldSettings == null && mSettings == null) {
            return;
        }
        // The local preferences are saved and applied before the comparison. They persist even
        // when the server settings are unchanged or the upload is later skipped.
        SPConfigUtil.save("MSG_IN_APP_NOTIFY", mIvMsgAppNotifySwitch.isSelected());
        SPConfigUtil.save("MSG_IN_APP_VIBRATION", mIvMsgAppVibtationSwitch.isSelected());
        ActivityMessageNotifyManager.getInstance().setEnableNotify(mIvMsgAppNotifySwitch.isSelected());
        ActivityMessageNotifyManager.getInstance().setEnableVibration(mIvMsgAppVibtationSwitch.isSelected());
        // If nothing changed against the snapshot, the screen closes without any network call.
        boolean hasDifference = mOldSettings.hasDifference(mSettings);
        LogUtils.e(TAG, "hasDifference: " + hasDifference);
        if (!hasDifference) {
            finish();
            return;
        }
        // When there are changes but no network, a toast is shown and the screen stays open, so
        // the edits are kept and back can be tried again.
        if (!NetworkTypeHelper.isNetworkAvailable()) {
            ToastUtils.showShort(R.string.brivarix_network_is_not_available);
            return;
        }
        updateSettings();
    }

    /**
     * Copies each field into a new object so that later changes to mSettings do not reach the
     * snapshot. Only the fields listed here take part in what the snapshot holds. showLocation is
     * copied even though no switch on this screen edits it.
     */
    private void saveOriginalSettings() {
        mOldSettings = new UserSettings();
        mOldSettings.rankMicEnable = mSettings.rankMicEnable;
        mOldSettings.inviteMicEnable = mSettings.inviteMicEnable;
        mOldSettings.switchLivePush = mSettings.switchLivePush;
        mOldSettings.switchOtherPush = mSettings.switchOtherPush;
        mOldSettings.showLocation = mSettings.showLocation;
        mOldSettings.switchPush = mSettings.switchPush;
        mOldSettings.switchMsgPush = mSettings.switchMsgPush;
        mOldSettings.chatUpEnable = mSettings.chatUpEnable;
        mOldSettings.showLiveTime = mSettings.showLiveTime;
        mOldSettings.personalized = mSettings.personalized;
        mOldSettings.blockGiftEffect = mSettings.blockGiftEffect;
        mOldSettings.blockEnterEffect = mSettings.blockEnterEffect;
        mOldSettings.blockEnterFloatText = mSettings.blockEnterFloatText;
        mOldSettings.hideFansList = mSettings.hideFansList;
    }

    /**
     * A progress dialog covers the upload. Both outcomes dismiss it and finish the screen, so a
     * failed upload also closes the page.
     */
    private void updateSettings() {
        showProgressDialog();
        NetWorkWarpper.setUserSettings(mSettings, new HttpHandler() {
            @Override
            public void onFailure(ServerTip errorTip) {
                dismissProgressDialog();
                super.onFailure(errorTip);
                finish();
            }

            @Override
            public void onSuccess(ServerTip tip, Object res) {
                dismissProgressDialog();
                ToastUtils.showShort("设置成功");
                // The event is posted only when the personalized value changed, so listeners
                // refresh personalized content only when it actually differs.
                if (mSettings != null && mOldSettings != null && mSettings.personalized != mOldSettings.personalized) {
                    RxBus.get().post("EVENT_PERSONALIZED_UPDATE", new Object());
                }
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every tap is ignored until the server settings arrive, including the permission and
        // consume-remind rows.
        if (mSettings == null) {
            return;
        }
        int id = v.getId();
        boolean selected;
        // Each simple switch inverts its image and writes 1 or 0 into the matching mSettings
        // field.
        if (id == R.id.iv_switch_random_conn_mic) {
            selected = !mIvRandomConnMicSwicth.isSelected();
            mIvRandomConnMicSwicth.setSelected(selected);
            mSettings.rankMicEnable = selected ? 1 : 0;

        } else if (id == R.id.iv_switch_friend_conn_mic) {
            selected = !mIvFriendConnMicSwicth.isSelected();
            mIvFriendConnMicSwicth.setSelected(selected);
            mSettings.inviteMicEnable = selected ? 1 : 0;

        } else if (id == R.id.iv_switch_custom_notification) {
            selected = !mIvCustomNotificationSwicth.isSelected();
            mIvCustomNotificationSwicth.setSelected(selected);
            mSettings.switchOtherPush = selected ? 1 : 0;
        } else if (id == R.id.ll_permission_location) {
            toAppDetailInfoPage();
        } else if (id == R.id.ll_permission_camera) {
            toAppDetailInfoPage();
        } else if (id == R.id.ll_permission_file) {
            toAppDetailInfoPage();
        } else if (id == R.id.ll_permission_mic) {
            toAppDetailInfoPage();
        } else if (id == R.id.ll_permission_background) {
            startActivity(new Intent(this, PermissionBackgroundActivity.class));
        } else if (id == R.id.ll_consume_remind) {
            showConsumeRemindChangeDialog();
        } else if (id == R.id.iv_switch_msg_in_app_notify) {
            // Turning notification off also turns vibration off, and turning it on turns both on.
            if (mIvMsgAppNotifySwitch.isSelected()) {
                mIvMsgAppNotifySwitch.setSelected(false);
                mIvMsgAppVibtationSwitch.setSelected(false);
            } else {
                mIvMsgAppNotifySwitch.setSelected(true);
                mIvMsgAppVibtationSwitch.setSelected(true);
            }
        } else if (id == R.id.iv_switch_msg_in_app_vibration) {
            // Vibration can be turned off alone, but turning it on forces notification on. Through
            // these two branches, vibration is not left on while notification is off.
            if (mIvMsgAppVibtationSwitch.isSelected()) {
                mIvMsgAppVibtationSwitch.setSelected(false);
            } else {
                mIvMsgAppNotifySwitch.setSelected(true);
                mIvMsgAppVibtationSwitch.setSelected(true);
            }
        } else if (id == R.id.iv_switch_app_push) {
            // Here selected holds the old state. Turning the master switch off also clears live
            // and message push. Turning it on sets only switchPush and leaves both sub switches as
            // they were.
            selected = mIvAppPush.isSelected();
            mIvAppPush.setSelected(!selected);
            mSettings.switchPush = !selected ? 1 : 0;
            changePushTipTextColor(!selected);
            if (selected) {
                mIvAnchorStartLiveSwicth.setSelected(false);
                mSettings.switchLivePush = 0;
                mIvMsgPush.setSelected(false);
                mSettings.switchMsgPush = 0;
            }
        } else if (id == R.id.iv_switch_anchor_start_live) {
            // Turning live push on forces the master switch and switchPush on; turning it off
            // leaves the master alone. For example, with master off, a tap on live gives
            // switchLivePush 1 and switchPush 1.
            selected = mIvAnchorStartLiveSwicth.isSelected();
            mIvAnchorStartLiveSwicth.setSelected(!selected);
            mSettings.switchLivePush = !selected ? 1 : 0;
            if (!selected) { // before : selected false
                mIvAppPush.setSelected(true);
                mSettings.switchPush = 1;
                changePushTipTextColor(true);
            }
        } else if (id == R.id.iv_switch_msg_push) {
            // Works like the live push branch: turning message push on also turns the master
            // switch on.
            selected = mIvMsgPush.isSelected();
            mIvMsgPush.setSelected(!selected);
            mSettings.switchMsgPush = !selected ? 1 : 0;
            if (!selected) { // before : selected false
                mIvAppPush.setSelected(true);
                mSettings.switchPush = 1;
                changePushTipTextColor(true);
            }
        } else if (id == R.id.iv_switch_chat_up) {
            selected = !mIvChatup.isSelected();
            mIvChatup.setSelected(selected);
            mSettings.chatUpEnable = selected ? 1 : 0;
        } else if (id == R.id.iv_switch_live_time) {
            selected = !mIvLiveTime.isSelected();
            mIvLiveTime.setSelected(selected);
            mSettings.showLiveTime = selected ? 1 : 0;
        } else if (id == R.id.iv_switch_diy_push) {
            selected = !mIvDiyPush.isSelected();
            mIvDiyPush.setSelected(selected);
            mSettings.personalized = selected ? 1 : 0;
        } else if (id == R.id.iv_switch_enter_effect) {
            selected = !mIvBlockEnterEffect.isSelected();
            mIvBlockEnterEffect.setSelected(selected);
            mSettings.blockEnterEffect = selected ? 1 : 0;
        } else if (id == R.id.iv_switch_enter_float_text) {
            selected = !mIvBlockEnterFloatText.isSelected();
            mIvBlockEnterFloatText.setSelected(selected);
            mSettings.blockEnterFloatText = selected ? 1 : 0;
        } else if (id == R.id.iv_switch_gift_effect) {
            selected = !mIvBlockGiftEffect.isSelected();
            mIvBlockGiftEffect.setSelected(selected);
            mSettings.blockGiftEffect = selected ? 1 : 0;
        } else if (id == R.id.iv_switch_hide_fans_list) {
            selected = !mIvSwitchHideFansList.isSelected();
            mIvSwitchHideFansList.setSelected(selected);
            mSettings.hideFansList = selected ? 1 : 0;
        }
    }

    /**
     * Uses fully opaque colors when push is on. When it is off, the same RGB values get an alpha
     * of 0x4D, about 30 percent, which dims the message and live tip labels.
     */
    private void changePushTipTextColor(boolean isSelected) {
        if (isSelected) {
            ((TextView) findViewById(R.id.tv_msg_tip1)).setTextColor(0xFF484444);
            ((TextView) findViewById(R.id.tv_msg_tip2)).setTextColor(0xFF999999);
            ((TextView) findViewById(R.id.tv_live_tp1)).setTextColor(0xFF484444);
            ((TextView) findViewById(R.id.tv_live_tp2)).setTextColor(0xFF999999);
        } else {
            ((TextView) findViewById(R.id.tv_msg_tip1)).setTextColor(0x4D484444);
            ((TextView) findViewById(R.id.tv_msg_tip2)).setTextColor(0x4D999999);
            ((TextView) findViewById(R.id.tv_live_tp1)).setTextColor(0x4D484444);
            ((TextView) findViewById(R.id.tv_live_tp2)).setTextColor(0x4D999999);
        }
    }

    /**
     * Opens the system application-details screen for this package. All four permission rows lead
     * here, and the permissions are changed there rather than requested in the app.
     */
    private void toAppDetailInfoPage() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Runs again each time the screen returns, for example from system settings, so the permission
     * tips are refreshed and the privilege list is reloaded.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkSystemLocation();
        getPrivilegePresenter().loadPrivileges();
    }

    private void checkSystemLocation() {
        // Location shows as open only when both fine and coarse location are granted. The file row
        // checks READ_MEDIA_IMAGES alone.
        boolean location = PermissionUtils.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) &&
                PermissionUtils.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean camera = PermissionUtils.hasPermission(Manifest.permission.CAMERA);
        boolean file = PermissionUtils.hasPermission(Manifest.permission.READ_MEDIA_IMAGES);
        boolean mic = PermissionUtils.hasPermission(Manifest.permission.RECORD_AUDIO);

        mTvLocationPermissionTip.setText(getTvPermissionTip(location));
        mTvCameraPermissionTip.setText(getTvPermissionTip(camera));
        mTvFilePermissionTip.setText(getTvPermissionTip(file));
        mTvMicPermissionTip.setText(getTvPermissionTip(mic));
    }

    /**
     * Returns the "opened" label when granted, and otherwise the "go to settings" prompt.
     */
    private String getTvPermissionTip(boolean isOpen) {
        if (isOpen) {
            return "已开启";
        }
        return "去设置";
    }

    /**
     * Finds the cost-tip item whose id matches the user's selected tipId and shows its
     * description. With no config, no list or no match, the text is left as it was.
     */
    private void updateConsumeRemindUI() {
        if (consumeRemindConf != null && consumeRemindConf.getCostTips() != null) {
            for (ConsumeRemindConfigEntity.ConsumeRemindItemConfig config : consumeRemindConf.getCostTips()) {
                if (config.id == consumeRemindConf.getUserConfig().tipId) {
                    mTvConsumeRemindEdit.setText(config.getDesc());
                    return;
                }
            }
        }
    }


    /**
     * The edit text is disabled while the request runs and enabled again in onFinish. isChecked is
     * true only when showConsumeRemindChangeDialog found no config, so the dialog opens once the
     * config arrives. No onFailure is overridden here.
     */
    private void checkConsumeRemindConfig(boolean isChecked) {
        mTvConsumeRemindEdit.setEnabled(false);
        NetWorkWarpper.getConsumeRemindConfig(new HttpHandler<ConsumeRemindConfigEntity>() {
            @Override
            public void onFinish() {
                super.onFinish();
                if (mTvConsumeRemindEdit != null) {
                    mTvConsumeRemindEdit.setEnabled(true);
                }
            }

            @Override
            public void onSuccess(ServerTip tip, ConsumeRemindConfigEntity res) {
                consumeRemindConf = res;
                updateConsumeRemindUI();
                if (isChecked) {
                    showConsumeRemindChangeDialog();
                }
            }
        });
    }

    /**
     * When no config is loaded yet, it is fetched first. On success the fetch calls back here with
     * the config set, and if the fetch fails no dialog appears.
     */
    private void showConsumeRemindChangeDialog() {
        if (consumeRemindConf == null) {
            checkConsumeRemindConfig(true);
            return;
        }

        // The dialog receives the current config as a Serializable argument. Its check callback
        // replaces consumeRemindConf and refreshes the shown description.
        ConsumeRemindChangeDialog dialog = new ConsumeRemindChangeDialog();
        Bundle args = new Bundle();
        args.putSerializable("config", consumeRemindConf);
        dialog.setArguments(args);
        dialog.setOnCheckListener(consumeRemindConfigEntity -> {
            consumeRemindConf = consumeRemindConfigEntity;
            updateConsumeRemindUI();
        });
        dialog.show(getSupportFragmentManager(), "consumeRemindChangeDialog");
    }

    /**
     * A failed privilege load shows a network toast and closes the whole settings screen, not just
     * the list.
     */
    @Override
    public void onLoadPrivilegesFailed() {
        ToastUtils.showShort(R.string.brivarix_network_error);
        finish();
    }

    @Override
    public void onLoadPrivilegesSuccess(PrivilegeResp data) {
        if (data == null || data.privilege == null || data.privilege.isEmpty())
            return;
        datas.clear();
        datas.addAll(data.privilege);
        tvPrivilege.setVisibility(View.VISIBLE);
        adapter.setNewData(datas);
    }
}
