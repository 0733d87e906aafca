/*
 * Subscriber that, after the base error handling, turns BizException codes -2 and -3 into
 * localized server tips shown on the UI thread. The UI helper also treats errno 101 and 114 as
 * session errors, unless MainApplication.type is 1.
 */
package cn.brivarix.live.module.base;

import cn.brivarix.live.R;
import cn.brivarix.live.api.LiveLogin;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.main.MainApplication;
import cn.brivarix.live.message.core.IMessageManager;
import cn.brivarix.live.rx.DisposeErrorHandlerSubscriber;
import cn.brivarix.live.util.SchedulerUtils;
import cn.brivarix.live.util.ToastUtils;

import app.network.BizException;

public class BaseSubscriber<T> extends DisposeErrorHandlerSubscriber<T> {

    @Override
    public void onError(Throwable t) {
        super.onError(t);
        if (t instanceof BizException) {
            BizException exception = (BizException) t;
            // Only -2 and -3 are handled; other codes and non-BizException errors get no tip from
            // this class.
            switch (exception.code) {
                case -2:
                    // The network tip formats the code, while the parse tip below formats the
                    // exception's error text.
                    String tipServer = MainApplication.get().getString(R.string.brivarix_tips_network_error, exception.code);
                    onFailureOnUIThread(new ServerTip(-2, tipServer));
                    break;
                case -3:
                    String tipJson = MainApplication.get().getString(R.string.brivarix_tips_json_parse_error, exception.error);
                    onFailureOnUIThread(new ServerTip(-3, tipJson));
                    break;
            }
        }
    }


    private void onFailureOnUIThread(final ServerTip serverTip) {
        // Toasts and starting the login page are done on the main thread, whatever thread onError
        // ran on.
        SchedulerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int errno = serverTip.errno;
                // For these error codes, log out of messaging and reopen the login page
                if (errno == 101 || errno == 114){
                    try {
                        // Logout errors are printed and ignored so the login page still opens.
                        IMessageManager.getInstance().logout();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // When type is 1 the logout still happens, but neither login page nor toast
                    // follows.
                    if (MainApplication.type != 1) {
                        LiveLogin.startLoginPageNewTask(MainApplication.get());
                        ToastUtils.showShort("" + serverTip.desc());
                    }
                } else {
                    // Concatenating with an empty string turns a null desc into the text null
                    // instead of throwing.
                    ToastUtils.showShort("" + serverTip.desc());
                }
            }
        });
    }

}
