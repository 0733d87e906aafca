/*
 * Resumes phone registration after fetchOnlineConfig. call and extra do the same thing: they mark
 * any received after-login config as a phone registration and navigate through goNextActivity. The
 * flow therefore moves on whichever of the two is invoked, and neither reads its argument.
 */
package com.evvovo.brivarix.activity;

import cn.brivarix.live.bean.call.Function1Extra;
import cn.brivarix.live.bean.config.ConfigFromServer;

class RegisterConfigCallback implements Function1Extra<ConfigFromServer> {
    final PhoneRegisterConfigHandler phoneRegisterConfigHandler;

    RegisterConfigCallback(PhoneRegisterConfigHandler phoneRegisterConfigHandler) {
        this.phoneRegisterConfigHandler = phoneRegisterConfigHandler;
    }

    @Override
    public void call(ConfigFromServer configFromServer) {
        if (phoneRegisterConfigHandler.config != null) {
            phoneRegisterConfigHandler.config.isPhoneRegister = true;
        }
        PreLoginActivity.callGoNextActivity(phoneRegisterConfigHandler.phoneRegisterHandler.activity, phoneRegisterConfigHandler.config);
    }

    @Override
    public void extra(Object o) {
        if (phoneRegisterConfigHandler.config != null) {
            phoneRegisterConfigHandler.config.isPhoneRegister = true;
        }
        PreLoginActivity.callGoNextActivity(phoneRegisterConfigHandler.phoneRegisterHandler.activity, phoneRegisterConfigHandler.config);
    }
}
