/*
 * Last step of the UserLoginHandler chain. Whether the phone-binding query succeeds or fails, it
 * dismisses the activity's progress dialog. It then completes login through LiveLogin.logined with
 * the user and the possibly null config held by AfterLoginConfigHandler.
 */
package com.evvovo.brivarix.activity;

import cn.brivarix.live.api.LiveLogin;
import cn.brivarix.live.bean.BindPhoneBean;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.manager.GlobalManager;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

class BindPhoneQueryHandler extends HttpHandler<BindPhoneBean> {
    final AfterLoginConfigHandler afterLoginConfigHandler;

    BindPhoneQueryHandler(AfterLoginConfigHandler afterLoginConfigHandler) {
        this.afterLoginConfigHandler = afterLoginConfigHandler;
    }

    @Override
    public void onSuccess(ServerTip serverTip, BindPhoneBean bindPhoneBean) {
        // Stores the server's quality-anchor recommendation flag globally before login completes.
        GlobalManager.getInstance().setQualityAnchorRecom(bindPhoneBean.quality_anchor_recom);
        // The register event is reported only for first-time users.
        if (afterLoginConfigHandler.user.isFirst()) {
            EventReport.onEvent(afterLoginConfigHandler.userLoginHandler.activity.mContext, "__register");
        }
        afterLoginConfigHandler.userLoginHandler.activity.dismissProgressDialog();
        ToastUtils.showDebug("是否绑定手机 :" + bindPhoneBean.bindPhone + "  / 是否第一次注册： " + afterLoginConfigHandler.user.isFirst());
        LiveLogin.logined(afterLoginConfigHandler.userLoginHandler.activity, afterLoginConfigHandler.user, afterLoginConfigHandler.getConfig());

    }

    @Override
    public void onFailure(ServerTip serverTip) {
        ToastUtils.showDebug("实名引导认证 fail");
        // The failure path still calls logined after the base handling, so a failed query does not
        // stop the login from completing.
        super.onFailure(serverTip);
        afterLoginConfigHandler.userLoginHandler.activity.dismissProgressDialog();
        LiveLogin.logined(afterLoginConfigHandler.userLoginHandler.activity, afterLoginConfigHandler.user, afterLoginConfigHandler.getConfig());
    }
}
