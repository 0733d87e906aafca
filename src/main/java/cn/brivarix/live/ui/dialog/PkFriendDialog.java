/*
 * Lets the host choose a PK duration and penalty, then start either a two-person friend PK or a
 * multi-person dynamic PK. The constructor builds the view and loads the options. TWO mode uses
 * the presenter against the config endpoint; other modes call the dynamic-config API and convert
 * the result into a PKBean. Both paths end in getDataSuccess, which fills the two horizontal
 * adapters. Tapping start copies the selections into static time and penalty, then opens the
 * friend invite list or creates or relaunches a dynamic PK before opening its invite list. Static
 * fields hold the open dialogs so destory and startDiMiss can close them from anywhere.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.DynamicPkCreateResult;
import cn.brivarix.live.bean.enumerate.PkModeType;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.module.base.IBaseSuccessFailurePresenter;
import cn.brivarix.live.module.base.IBaseSuccessFailureView;
import cn.brivarix.live.module.base.ILifeCycle;
import cn.brivarix.live.module.live.push.pushtogether.PushTogetherControl;
import cn.brivarix.live.module.live.push.pushtogether.invitelist.DynamicPkInviteListDialog;
import cn.brivarix.live.module.live.push.pushtogether.invitelist.InviteListDialog;
import cn.brivarix.live.module.live.push.pushtogether.invitelist.InviteSearchListDialog;
import cn.brivarix.live.module.live.push.pushtogether.pk.pkconfig.DynamicPkConfigBean;
import cn.brivarix.live.module.live.push.pushtogether.pk.pkconfig.PKBean;
import cn.brivarix.live.module.live.push.pushtogether.pk.pkconfig.PKConfigBean;
import cn.brivarix.live.module.live.push.pushtogether.pk.pkconfig.PKPunishedAdapter;
import cn.brivarix.live.module.live.push.pushtogether.pk.pkconfig.PKTimeAdapter;
import cn.brivarix.live.module.live.push.pushtogether.setting.ChangePushTogetherSettingControl;
import cn.brivarix.live.ui.dialog.base.BottomWithLandScreenDialog;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

import app.network.RequestParams2;

import cn.brivarix.live.module.shortvideo.net.NetConfig;

public class PkFriendDialog extends BottomWithLandScreenDialog implements IBaseSuccessFailureView<PKBean>, ILifeCycle {
    /**
     * Static handles to the dialogs opened from this flow, read by destory and startDiMiss.
     */
    public static PkFriendDialog pkFriendDialog;
    public static InviteListDialog inviteListDialog;
    public static DynamicPkInviteListDialog dynamicPkInviteListDialog;
    public static InviteSearchListDialog inviteSearchListDialog;
    private ImageView accept;
    private RecyclerView timeList, punishedResults;
    private TextView pkRules;
    /**
     * Set from the time adapter on each start tap and kept after this dialog is dismissed.
     */
    public static long time;
    private PKTimeAdapter pkAdapterTime;
    private PKPunishedAdapter pkAdapterPunished;
    public static String penalty = "";
    private IBaseSuccessFailurePresenter<PKBean> pkPresenter;
    public PKConfigBean config;
    // pk类型，两人or三人or多人
    private PkModeType pkModeType;
    //动态pk的Id
    private String sourceLineId;
    //是否正在请求
    private boolean startRequesting = false;
    //惩罚设置布局
    private View mLlPkPunish;
    public static String id = "";

    /**
     * Both fields must be assigned before iniView, which reads pkModeType to pick the time unit
     * and config source; the start handler reads sourceLineId.
     */
    public PkFriendDialog(Context context, PkModeType type, String sourceLineId) {
        super(context);
        this.pkModeType = type;
        this.sourceLineId = sourceLineId;
        iniView();
    }

    /**
     * Creates the presenter lazily and re-attaches this view on every call, so results come back
     * through getDataSuccess or getDataFailure.
     */
    private IBaseSuccessFailurePresenter<PKBean> getPkPresenter() {
        if (pkPresenter == null) {
            pkPresenter = new IBaseSuccessFailurePresenter<>();
        }
        pkPresenter.attachView(this);
        return pkPresenter;
    }

    private void iniView() {
        setContentView(R.layout.dialog_pk_friend_start);
        mLlPkPunish = findViewById(R.id.ll_pk_punish);
        accept = (ImageView) findViewById(R.id.brivarix_push_together_accept);
        timeList = findViewById(R.id.pk_times);
        punishedResults = findViewById(R.id.pk_punished_results);
        pkRules = findViewById(R.id.pk_rules);

        timeList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        punishedResults.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        pkAdapterTime = new PKTimeAdapter(mContext);
        // Only the two-person mode shows time options in minutes.
        pkAdapterTime.isMinute = pkModeType == PkModeType.TWO ? true : false;
        pkAdapterPunished = new PKPunishedAdapter(mContext);
        timeList.setAdapter(pkAdapterTime);
        punishedResults.setAdapter(pkAdapterPunished);

        // 开始pk
        findViewById(R.id.start_pk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReport.onEvent(mContext, "friendspk_invite");
                // A null selection means no duration is chosen; the tap is dropped after the event
                // has already been reported.
                Integer selectValue = pkAdapterTime.getSelectValue();
                if (selectValue == null) return;
                time = selectValue;
                penalty = pkAdapterPunished.getSelectValue();

                // Friend PK only opens the invite list; this dialog stays open behind it.
                if (pkModeType == PkModeType.TWO) {//好友PK
                    inviteListDialog = new InviteListDialog(mContext);
                    inviteListDialog.show();
                } else {//动态PK
                    // Blocks a second create or relaunch request while one is in flight; onFinish
                    // clears the flag so a later tap can retry.
                    if (!startRequesting) {
                        startRequesting = true;
                        // No source line means a brand-new dynamic PK; otherwise the existing line
                        // is relaunched with the newly chosen count, time and penalty.
                        if (sourceLineId == null || sourceLineId.isEmpty()) {//直接新建请求
                            NetWorkWarpper.createDynamicPk(pkModeType.getCount(), time, penalty, new HttpHandler<DynamicPkCreateResult>() {
                                @Override
                                public void onSuccess(ServerTip tip, DynamicPkCreateResult result) {
                                    dynamicPkInviteListDialog = new DynamicPkInviteListDialog(mContext, result.getLineInfo());
                                    dynamicPkInviteListDialog.show();
                                    // Closed only after the invite list is shown, so a failed
                                    // request leaves the selections on screen.
                                    PkFriendDialog.this.dismiss();
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    startRequesting = false;
                                }
                            });
                        } else {//请求重新提交申请
                            NetWorkWarpper.relaunchDynamicPk(sourceLineId, pkModeType.getCount(), time, penalty, new HttpHandler<DynamicPkCreateResult>() {
                                @Override
                                public void onSuccess(ServerTip tip, DynamicPkCreateResult result) {
                                    // Without line info the relaunch does not advance and this
                                    // dialog stays open.
                                    if (result.getLineInfo() != null) {
                                        dynamicPkInviteListDialog = new DynamicPkInviteListDialog(mContext, result.getLineInfo());
                                        dynamicPkInviteListDialog.show();
                                        PkFriendDialog.this.dismiss();
                                    }
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    startRequesting = false;
                                }
                            });
                        }
                    }
                }
            }
        });
        // Hides this dialog while the custom-penalty dialog is up and shows it again once that
        // dialog is gone.
        pkAdapterPunished.setOnOperationListener(new PKPunishedAdapter.OnOperationListener() {
            @Override
            public void punishedDialogDismiss() {//自定义惩罚的dialog 已经消失
                show();
            }

            @Override
            public void punishedDialogShow() {
                dismiss();
            }
        });

        // Stays null until a valid config arrives in getDataSuccess.
        config = null;
        RequestParams2 params = new RequestParams2();
        if (pkModeType == PkModeType.TWO) {
            getPkPresenter().getDataWithPost(NetConfig.getVideoApi("v1/line/pk/config"), params, PKBean.class);
        } else {
            //获取动态pk配置
            NetWorkWarpper.getDynamicPkConfig(new HttpHandler<DynamicPkConfigBean>() {
                @Override
                public void onSuccess(ServerTip msg, DynamicPkConfigBean dynamicPkConfigBean) {
                    // Wraps the dynamic config in a PKBean so both modes share getDataSuccess's
                    // validation and adapter setup.
                    PKBean pkBean = new PKBean();
                    pkBean.config = new PKConfigBean();
                    pkBean.config.pkRule = dynamicPkConfigBean.getPkRule();
                    pkBean.config.pkTime = dynamicPkConfigBean.getTimeOptions();
                    pkBean.config.pkPenalty = dynamicPkConfigBean.getPenaltyTemplates();
                    getDataSuccess(pkBean);
                }
            });
        }

        // Fetches the current push-together setting and mirrors it in the accept toggle's selected
        // state.
        PushTogetherControl pushTogetherControl = new PushTogetherControl();
        pushTogetherControl.setPushTogetherListener(new PushTogetherControl.PushTogetherListener() {
            @Override
            public void showDialog(boolean isOpen) {
                accept.setSelected(isOpen);
            }
        });

        pushTogetherControl.getPushTogetherSetting();


        // Flips the toggle locally first, then sends the new value to the server.
        accept.setOnClickListener(v -> {
            boolean selected = !accept.isSelected();
            accept.setSelected(selected);
            ChangePushTogetherSettingControl changeSetting = new ChangePushTogetherSettingControl();
            changeSetting.changeSetting(selected);
        });
    }

    public static void showInviteSearchListDialog(Context context) {//搜索用户dialog
        inviteSearchListDialog = new InviteSearchListDialog(context);
        inviteSearchListDialog.show();
    }

    /**
     * Each call builds a fresh dialog and overwrites the stored reference.
     */
    public static void showPkFriendDialog(Context context, PkModeType type, String sourceLineId) {
        pkFriendDialog = new PkFriendDialog(context, type, sourceLineId);
        pkFriendDialog.show();
    }

    /**
     * Unlike startDiMiss, dismisses every stored dialog whether or not it is showing, and clears
     * each reference.
     */
    public static void destory() {
        if (inviteListDialog != null) {
            inviteListDialog.dismiss();
            inviteListDialog = null;
        }
        if (dynamicPkInviteListDialog != null) {
            dynamicPkInviteListDialog.dismiss();
            dynamicPkInviteListDialog = null;
        }
        if (pkFriendDialog != null) {
            pkFriendDialog.dismiss();
            pkFriendDialog = null;
        }
        if (inviteSearchListDialog != null) {
            inviteSearchListDialog.dismiss();
            inviteSearchListDialog = null;
        }
    }

    @Override
    public void getDataSuccess(PKBean data) {
        // Invalid or missing data only raises a toast; the adapters keep their earlier items.
        if (data == null || !data.configLegal()) {
            ToastUtils.showShort("数据不合法");
            return;
        }
        config = data.config;
        pkRules.setText(config.pkRule);
        pkAdapterTime.setItems(config.pkTime);
        pkAdapterTime.notifyDataSetChanged();

        // When peakStatus is 1, the penalty section is hidden.
        boolean isPushOpen = data.peakStatus == 1;
        mLlPkPunish.setVisibility(isPushOpen ? View.GONE : View.VISIBLE);
        // Edits the config list in place. For example, a server list [A, B] becomes [无, A, B,
        // 自定义]. Passing the same bean again would add both entries a second time.
        config.pkPenalty.add(0, "无");
        config.pkPenalty.add("自定义");

        pkAdapterPunished.setItems(config.pkPenalty);
        pkAdapterPunished.setDefineLength(config.pkDefineLength);
        pkAdapterPunished.notifyDataSetChanged();
    }

    @Override
    public void getDataFailure(Throwable throwable) {
        // Shows the throwable's message directly as the toast text.
        ToastUtils.showShort(throwable.getMessage());
    }


    @Override
    public int getPortraitTheme() {
        return lib.evvovo.share.R.style.brivarix_DialogStyleBottom_white_tl_tr_cor25_transparent;
    }


    /**
     * Dismisses only dialogs that are showing and keeps every reference.
     */
    public static void startDiMiss() {//关闭正在显示的各种dialog
        if (inviteListDialog != null && inviteListDialog.isShowing()) {
            inviteListDialog.dismiss();
        }
        if (dynamicPkInviteListDialog != null && dynamicPkInviteListDialog.isShowing()) {
            dynamicPkInviteListDialog.dismiss();
        }
        if (pkFriendDialog != null && pkFriendDialog.isShowing()) {
            pkFriendDialog.dismiss();
        }
        if (inviteSearchListDialog != null && inviteSearchListDialog.isShowing()) {
            inviteSearchListDialog.dismiss();
        }
    }


    @Override
    public void onDestroy() {
        if (pkPresenter != null) {
            pkPresenter.onDestroy();
        }
    }
}
