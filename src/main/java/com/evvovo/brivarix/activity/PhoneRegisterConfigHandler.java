/*
 * Final step of phone registration. It keeps and saves the after-login config. In onFinish it
 * reports the register events, shows a success toast, saves the user and the last phone, and logs
 * in to the two IM services with the user's tokens. Navigation then waits for the online config
 * when quality_anchor_recom is still -1.
 */
package com.evvovo.brivarix.activity;

import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.message.bean.NimLoginInfo;
import cn.brivarix.live.message.bean.QimLoginInfo;
import cn.brivarix.live.message.core.IMessageManager;
import cn.brivarix.live.module.user.bean.AfterLoginConfig;
import cn.brivarix.live.util.AppUriUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

class PhoneRegisterConfigHandler extends HttpHandler<AfterLoginConfig> {
    final PhoneRegisterHandler phoneRegisterHandler;
    final User user;

    PhoneRegisterConfigHandler(PhoneRegisterHandler phoneRegisterHandler, User user) {
        this.phoneRegisterHandler = phoneRegisterHandler;
        this.user = user;
    }

    AfterLoginConfig config;

    @Override
    public void onSuccess(ServerTip serverTip, AfterLoginConfig afterLoginConfig) {
        this.config = afterLoginConfig;
        afterLoginConfig.save();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (user != null) {
            EventReport.onEvent(phoneRegisterHandler.activity.mContext, "__register");
        }
        phoneRegisterHandler.activity.dismissProgressDialog();
        ToastUtils.showShort(phoneRegisterHandler.activity.mContext, "注册成功");
        EventReport.onEvent(phoneRegisterHandler.activity, "act_register_result", "success");
        LocalUser.saveUser(user);
        SPConfigUtil.save("SP_LAST_PHONE", phoneRegisterHandler.phone);
        // Both login infos use netid. NIM gets nettoken and QIM gets qnettoken.
        IMessageManager.getInstance().login(new NimLoginInfo(user.netid, user.nettoken), new QimLoginInfo(user.netid, user.qnettoken));
        AppUriUtils.clear();
        // For example, a stored value of 0 or 1 navigates at once after marking the config. A
        // value of -1 triggers fetchOnlineConfig, and RegisterConfigCallback then marks the config
        // and navigates, so both branches end in goNextActivity.
        if (ConfigFromServer.get().quality_anchor_recom != -1) {
            if (config != null) {
                config.isPhoneRegister = true;
            }
            PreLoginActivity.callGoNextActivity(phoneRegisterHandler.activity, config);
        } else {
            ConfigFromServer.get().fetchOnlineConfig(new RegisterConfigCallback(this));
        }
    }
}
