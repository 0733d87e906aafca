/*
 * Bottom sheet where a host picks a PK duration and a punishment, then sends a PK invitation to
 * another host. On create it builds two horizontal lists, fed by PKTimeAdapter and
 * PKPunishedAdapter, and posts a request for the PK config. getDataSuccess fills both lists and
 * the rules text from the reply. The start button passes the selected values, along with the uid
 * and line id from setUidAndLineId, to PkAskControl. setUidAndLineId must therefore be called
 * before the invite. While the custom-punishment dialog is open this sheet hides itself, and it
 * reappears when that dialog closes.
 */
package cn.brivarix.live.module.live.push.pushtogether.pk.pkconfig;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.SuperActivity;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.module.base.IBaseSuccessFailurePresenter;
import cn.brivarix.live.module.base.IBaseSuccessFailureView;
import cn.brivarix.live.module.base.ILifeCycle;
import cn.brivarix.live.ui.dialog.base.BottomDialog;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.ToastUtils;

import com.hwangjr.rxbus.RxBus;

import app.network.RequestParams2;

import cn.brivarix.live.module.shortvideo.net.NetConfig;

/**
 * PK 规则设置弹窗
 */
public class PKDialog extends BottomDialog implements View.OnClickListener ,
        IBaseSuccessFailureView<PKBean>, ILifeCycle {
    private RecyclerView                    timeList;//可选时间列表
    private RecyclerView                    punishedResults;//可选惩罚列表
    private PKTimeAdapter                   pkAdapterTime;    //PK 时间的适配器
    private PKPunishedAdapter               pkAdapterPunished;//PK 惩罚的适配器
    /**
     * Created lazily. getPkPresenter attaches this dialog as the view on every call, so results
     * come back to getDataSuccess or getDataFailure.
     */
    private IBaseSuccessFailurePresenter<PKBean> pkPresenter;//PK 配置获取的 presenter
    private PkAskControl                    pkAskControl;    //请求控制器
    private TextView                        pkRules;         //规则
    private View                            mLlPkPunish;
    /**
     * Stays null until a valid config arrives; pkAsk does nothing while it is null.
     */
    public  PKConfigBean                    config;          //配置
    private String                          togetherId;
    private long                            tUid;

    public PKDialog(Context context) {
        super(context);
    }

    private PkAskControl getPkAskControl() {
        if (pkAskControl == null) {
            pkAskControl = new PkAskControl();
        }
        return pkAskControl;
    }

    private IBaseSuccessFailurePresenter<PKBean> getPkPresenter() {
        if (pkPresenter == null) {
            pkPresenter = new IBaseSuccessFailurePresenter<>();
        }
        pkPresenter.attachView(this);
        return pkPresenter;
    }

    @Override
    public int getPortraitTheme() {
        return lib.evvovo.share.R.style.brivarix_DialogStyleBottom_white_tl_tr_cor25_transparent;
    }

    @Override
    public int windowWidth() {
        return DensityUtil.width();
    }

    @Override
    public int windowHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    private void initData() {
        // Clearing config first keeps the start button inert until this request succeeds.
        config = null;
        RequestParams2 params = new RequestParams2();
        getPkPresenter().getDataWithPost(
                NetConfig.getVideoApi("v1/line/pk/config"), params, PKBean.class);
    }

    private void initListener() {
        findViewById(R.id.start_pk).setOnClickListener(this);
        // Swaps visibility between this sheet and the custom-punishment dialog. The re-show goes
        // through the overridden show, which requests the config again.
        pkAdapterPunished.setOnOperationListener(new PKPunishedAdapter.OnOperationListener() {
            @Override
            public void punishedDialogDismiss() {
                PKDialog.this.show();
            }

            @Override
            public void punishedDialogShow() {
                PKDialog.this.dismiss();
            }
        });
    }

    private void initParams() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                mContext, LinearLayoutManager.HORIZONTAL, false);
        timeList.setLayoutManager(layoutManager);
        LinearLayoutManager manager2 = new LinearLayoutManager(
                mContext, LinearLayoutManager.HORIZONTAL, false);
        punishedResults.setLayoutManager(manager2);
        pkAdapterTime = new PKTimeAdapter(mContext);
        pkAdapterPunished = new PKPunishedAdapter(mContext);
        timeList.setAdapter(pkAdapterTime);
        punishedResults.setAdapter(pkAdapterPunished);
    }

    private void initView() {
        timeList = (RecyclerView) findViewById(R.id.pk_times);
        punishedResults = (RecyclerView) findViewById(R.id.pk_punished_results);
        pkRules = (TextView) findViewById(R.id.pk_rules);
        mLlPkPunish = findViewById(R.id.ll_pk_punish);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.start_pk) pkAsk();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_dialog_pk);
        initView();
        initParams();
        // Must run after initParams, because it uses pkAdapterPunished, which initParams creates.
        initListener();
        initData();
    }

    /**
     * 请求 pk
     */
    private void pkAsk() {
        if(config!=null){
            // Runs only once config has loaded. The context is cast to SuperActivity for the
            // progress dialog, so this dialog must be opened from one.
            EventReport.onEvent(mContext,"screenconnect_startpk_start");
            ((SuperActivity)mContext).showProgressDialog();
            getPkAskControl().pkInvite(
                    tUid,
                    togetherId,
                    pkAdapterPunished.getSelectValue(),
                    pkAdapterTime.getSelectValue());
            // The progress dialog is dismissed whether the invite succeeds or fails. Only success
            // closes this sheet and posts PK_CLICK_PK_INVITED under the PK_CLICK_EVENT tag.
            getPkAskControl().setAskListener(new PkAskControl.AskListener() {
                @Override
                public void finish(boolean isSuccess) {
                    if (isSuccess){
                        ToastUtils.showShort(R.string.brivarix_pk_invited_success);
                        PKDialog.this.dismiss();
                        RxBus.get().post("PK_CLICK_EVENT",
                                "PK_CLICK_PK_INVITED");
                    }
                    ((SuperActivity)mContext).dismissProgressDialog();
                }
            });
        }
    }

    @Override
    public void getDataSuccess(PKBean bean) {
        if (bean != null&& bean.configLegal()) {
            config = bean.config;
            pkRules.setText(config.pkRule);
            pkAdapterTime.setItems(config.pkTime);
            pkAdapterTime.notifyDataSetChanged();
            // peakStatus 1 hides the punishment row; any other value shows it.
            mLlPkPunish.setVisibility(bean.peakStatus == 1 ? View.GONE : View.VISIBLE);
            // Wraps the server penalties with a leading "无" entry and a trailing "自定义" entry. The
            // adapter selects "无" by default at index 0, and treats "自定义" as the custom-input item
            // because it is last. The list from the response is modified in place.
            config.pkPenalty.add(0, "无");
            config.pkPenalty.add("自定义");
            pkAdapterPunished.setItems(config.pkPenalty);
            pkAdapterPunished.setDefineLength(config.pkDefineLength);
            pkAdapterPunished.notifyDataSetChanged();
        } else {
            ToastUtils.showShort("数据不合法");
        }
    }

    @Override
    public void getDataFailure(Throwable throwable) {
        ToastUtils.showShort(throwable.getMessage());
    }
    @Override
    public void show() {
        // Every show, including each return from the custom-punishment dialog, posts the config
        // request again and refreshes both lists on success.
        super.show();
        RequestParams2 params = new RequestParams2();
        getPkPresenter().getDataWithPost(
                NetConfig.getVideoApi("v1/line/pk/config"), params, PKBean.class);
    }

    public void setUidAndLineId(long tUid, String id) {
        this.tUid = tUid;
        togetherId = id;
    }

    @Override
    public void onDestroy() {
        if (pkPresenter != null) {
            pkPresenter.onDestroy();
        }
    }
}
