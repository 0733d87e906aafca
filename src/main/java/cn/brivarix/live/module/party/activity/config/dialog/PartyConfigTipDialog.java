/*
 * Tip dialog with a close button and a contact button. Contact asks a SessionPresenter for the
 * session of the customer service account whose id comes from server config. Success dismisses the
 * dialog and routes to message detail, while failure shows a toast. The presenter is created on
 * the first contact click and attached to this dialog; onStop detaches and drops it, so a later
 * click builds a fresh one.
 */
package cn.brivarix.live.module.party.activity.config.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.module.session.SessionContract;
import cn.brivarix.live.module.session.SessionPresenter;
import cn.brivarix.live.module.session.bean.SessionInfo;
import cn.brivarix.live.route.RouteUtils;
import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.ToastUtils;

/**
 * Description:派对配置温馨提示
 */
public class PartyConfigTipDialog extends BaseDialog implements SessionContract.IView {
    private SessionPresenter mSessionPresenter;

    public PartyConfigTipDialog(Context context) {
        super(context);
    }

    /**
     * Lazy creation attaches this dialog as the view before the first request, so the callbacks
     * below can receive the result.
     */
    private SessionPresenter getSessionPresenter() {
        if (mSessionPresenter == null) {
            mSessionPresenter = new SessionPresenter();
            mSessionPresenter.attachView(this);
        }
        return mSessionPresenter;
    }

    private void iniListener() {
        // Both ids are handed to the base class, and onClick below tells them apart by view id.
        setClickListener(new int[]{R.id.iv_dialog_party_party_tip_close, R.id.btn_dialog_party_party_tip_contact_us});
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.iv_dialog_party_party_tip_close) {
            dismiss();
        } else if (viewId == R.id.btn_dialog_party_party_tip_contact_us) {
            getSessionPresenter().getSessionInfo(ConfigFromServer.get().getKefuNetId());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_party_config_tip);
        // Runs after setContentView, so the listed views already exist in the layout.
        iniListener();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The presenter exists only if contact was clicked since the dialog was created or last
        // stopped.
        if (mSessionPresenter != null) {
            mSessionPresenter.detachView();
            mSessionPresenter = null;
        }
    }

    @Override
    public void onGetSessionFailed() {
        ToastUtils.showShort("获取数据失败!");
    }

    @Override
    public void onGetSessionInfo(SessionInfo sessionInfo) {
        // Dismisses before routing, so the dialog does not remain over the message screen.
        dismiss();
        RouteUtils.toMessageDetail(1, sessionInfo);
    }

    @Override
    public int windowWidth() {
        return ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_600_w750);
    }
}
