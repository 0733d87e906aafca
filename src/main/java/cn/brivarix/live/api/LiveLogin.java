/*
 * Handles login and logout for the app. Static entry points pass login-page requests to a
 * registered OnLoginListener, and send phone, third-party, password-reset and auto-login requests
 * to NetWorkWarpper. The singleton's instance methods run the openId login and the logout flows.
 * After a login the user is saved and the IM managers are logged in through pushTestAndIMLogin or
 * initAfterLogin. The logined(Activity...) path also adjusts IntentCacheData.openRoomFlag, and
 * goNextActivity then picks the next screen from it. Listeners live in static fields, so
 * setLoginListener and setActivityResultListener must run first; until then the page starters only
 * toast and callActivityResult does nothing.
 */
package cn.brivarix.live.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.ActivityResultListener;
import cn.brivarix.live.bean.LivePlayExtras;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.Verify;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.AuthResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.bean.resp.base.BaseResp;
import cn.brivarix.live.config.GlobalConfig;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.main.MainActivity;
import cn.brivarix.live.message.bean.NimLoginInfo;
import cn.brivarix.live.message.bean.QimLoginInfo;
import cn.brivarix.live.message.core.IMessageManager;
import cn.brivarix.live.module.live.play.LivePlayActivity;
import cn.brivarix.live.module.preuserinfo.PreUserInfoActivity;
import cn.brivarix.live.module.recommend.VideoRecommendActivity;
import cn.brivarix.live.module.user.bean.AfterLoginConfig;
import cn.brivarix.live.sdk.core.LiveLoginCore;
import cn.brivarix.live.util.FirebaseEventReport;
import cn.brivarix.live.util.IntentCacheData;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.hwangjr.rxbus.RxBus;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

public class LiveLogin {
    /**
     * Created lazily by getInstance, which is synchronized so that two threads calling it at the
     * same time still share one instance.
     */
    private static LiveLogin loginUtils;
    /**
     * Null until setLoginListener runs, and replaced by each later call; the start methods below
     * check it on every use.
     */
    private static OnLoginListener onLoginListener;
    private static ActivityResultListener activityResultListener;
    private static final String TAG = "App/" + LiveLogin.class.getSimpleName();

    private LiveLogin() {}

    public static synchronized LiveLogin getInstance() {
        if (loginUtils == null) {
            loginUtils = new LiveLogin();
        }
        return loginUtils;
    }

    /**
     * Stores the listener both here and in LiveLoginCore so that both route to the same
     * implementation; passing null makes every start method fall back to the failure toast.
     */
    public static void setLoginListener(OnLoginListener listener) {
        onLoginListener = listener;
        LiveLoginCore.setLoginListener(listener);
    }

    public static void setActivityResultListener(ActivityResultListener listener) {
        activityResultListener = listener;
        LiveLoginCore.setActivityResultListener(listener);
    }

    /**
     * Passes an activity result to the registered listener; the result is dropped without notice
     * when no listener is set.
     */
    public static void callActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityResultListener != null) {
            activityResultListener.onResult(requestCode, resultCode, data);
        }
    }

    /**
     * Without a registered listener the login page can't be opened, so the user sees a failure
     * toast instead.
     */
    public static void startLoginPage(Context context) {
        if (onLoginListener != null) {
            onLoginListener.loginPage(context);
        } else {
            ToastUtils.showShort(R.string.brivarix_user_start_login_fail);
        }
    }

    public static void startLoginPageClose(Context context) {
        if (onLoginListener != null) {
            onLoginListener.loginPageClose(context);
        } else {
            ToastUtils.showShort(R.string.brivarix_user_start_login_fail);
        }
    }

    public static void startLoginPageNewTask(Context context) {
        if (onLoginListener != null) {
            onLoginListener.loginPageNewTask(context);
        } else {
            ToastUtils.showShort(R.string.brivarix_user_start_login_fail);
        }
    }

    /**
     * Calls the two-argument loginPageNewTask and passes fromPage through unchanged.
     */
    public static void startLoginPageBlack(Context context, String fromPage) {
        if (onLoginListener != null) {
            onLoginListener.loginPageNewTask(context, fromPage);
        } else {
            ToastUtils.showShort(R.string.brivarix_user_start_login_fail);
        }
    }

    /**
     * Does nothing when no listener is registered; unlike the start methods it shows no toast.
     */
    public static void closeLoginPage() {
        if (onLoginListener != null) {
            onLoginListener.closeLoginPage();
        }
    }


    /**
     * 手机号登录
     */
    public static void loginPhone(String phoneNum, String phoneHash, String validateCode, String imgCode, HttpHandler phoneHandler) {
        // Passes the fixed "LOGIN" argument and a null to NetWorkWarpper.loginPhone; the server
        // result arrives in phoneHandler.
        NetWorkWarpper.loginPhone(phoneNum, phoneHash, validateCode, imgCode, "LOGIN", null, phoneHandler);
    }

    /**
     * 第三方登录
     */
    public static void loginByApp(Context context, int type, AuthResp authResp, HttpHandler phoneHandler) {
        // The auth event is reported before the server request, so it is recorded even if the
        // server login later fails.
        EventReport.onEvent(context, "act_pre_login_auth", "success");
        NetWorkWarpper.loginByApp(type, authResp, phoneHandler);
    }

    public static void resetPass(String phoneNum, int countryCode, String hashmd5, String newPass, String valiCode, HttpHandler handler) {
        NetWorkWarpper.resetPass(phoneNum, countryCode, hashmd5, newPass, valiCode, handler);
    }

    /**
     * True only for a real account; a visitor counts as not logged in.
     */
    public boolean checkLogin() {
        return !LocalUser.notLoginOrVisitor();
    }

    /**
     * 自动登录
     */
    public static void autoLogin(String sign, HttpHandler handler) {
        NetWorkWarpper.autoLogin(sign, handler);
    }

    /**
     * A null or empty openId switches to visitor mode through logout; any other value is logged in
     * through loginOpenId.
     */
    public void login(Context context, String openId) {
        if (TextUtils.isEmpty(openId)) {//visitor
            logout();
        } else {//user
            loginOpenId(context, openId);
        }
    }

    /**
     * Clears the saved local user and logs out of the NIM AuthService; it runs before a new openId
     * login is stored and after every server logout attempt.
     */
    private void exitWithClear() {
        LocalUser.clear();
        NIMClient.getService(AuthService.class).logout();
    }

    private void loginOpenId(final Context context, final String openId) {
        LogUtils.e(TAG, "login:" + openId);
        NetWorkWarpper.yuntuLogin(openId, new HttpHandler<User>() {
            @Override
            public void onSuccess(ServerTip tips, final User user) {
                // The previous account's local data and NIM session are cleared before the new
                // openId and user are written.
                exitWithClear();
                LocalUser.saveOpenId(openId);
                SPConfigUtil.save("SP_BRIVARIX_LASTlOGIN_OPENID", openId);
                // The server's user object takes the requested openId before initAfterLogin saves
                // it.
                user.openid = openId;
                initAfterLogin(context, user);
                // Events go out only after initAfterLogin has saved the user; the balance is
                // posted both as EVENT_REFRESH_BALANCE and as XIAOAI_API_LOGIN_SUCCESS.
                RxBus.get().post("EVENT_LOGIN_INFO_CHANGE", user);
                RxBus.get().post("EVENT_REFRESH_BALANCE", user.balance);
                RxBus.get().post("XIAOAI_API_LOGIN_SUCCESS", user.balance);
            }

            @Override
            public void onFailure(ServerTip tip) {
                // Failure only reports an event; the current local user and session are left as
                // they were.
                EventReport.onEvent(context, "act_pre_login_result", "failure");
            }
        });
    }


    /**
     * Saves the user and logs in IM, then sets openRoomFlag from the config before routing. With
     * non-empty videos and showPreUserInfoEdit true, the flag goes recommend and then
     * sex_recommend. With no videos but the edit flag, it becomes loginModifySex. When neither
     * holds, the flag is unchanged.
     */
    public static void logined(Activity activity, User user, AfterLoginConfig loginConfig) {
        LocalUser.saveUser(user);
        pushTestAndIMLogin(activity, user);

        if (loginConfig != null && loginConfig.videos != null && !loginConfig.videos.isEmpty()) {
            IntentCacheData.openRoomFlag = IntentCacheData.NextFlag.recommend;
        }

        // The edit check runs second so that it can see whether the videos check set recommend,
        // and then merge the two into sex_recommend.
        if (loginConfig != null && loginConfig.showPreUserInfoEdit()) {
            if (IntentCacheData.openRoomFlag == IntentCacheData.NextFlag.recommend) {
                IntentCacheData.openRoomFlag = IntentCacheData.NextFlag.sex_recommend;
            } else {
                IntentCacheData.openRoomFlag = IntentCacheData.NextFlag.loginModifySex;
            }
        }

        goNextActivity(activity, loginConfig);
        // The activity is finished only after goNextActivity has started the next screen.
        activity.finish();
    }

    /**
     * Saves only the Verify data, then logs in IM with whatever User.getLocalUser returns; this
     * path does no navigation.
     */
    public static void logined(Context context, Verify verify) {
        LocalUser.saveVerify(verify);
        pushTestAndIMLogin(context, User.getLocalUser());
    }

    /**
     * Repeats the IM login for the stored user without saving anything first.
     */
    public static void justGetIn(Context context) {
        pushTestAndIMLogin(context, User.getLocalUser());
    }

    /**
     * The success event is reported even when the IM login is skipped; a null user or empty netid
     * skips it, because both login infos are keyed by netid.
     */
    private static void pushTestAndIMLogin(Context context, User user) {
        EventReport.onEvent(context, "act_pre_login_result", "success");
        if (user == null || TextUtils.isEmpty(user.netid)) {
            return;
        }
        IMessageManager.getInstance().login(new NimLoginInfo(user.netid, user.nettoken), new QimLoginInfo(user.netid, user.qnettoken));
    }

    /**
     * Routes on IntentCacheData.openRoomFlag, and branches that use up a one-time target reset the
     * flag to main so that a later call opens MainActivity. A flag value with no case here starts
     * nothing.
     */
    public static void goNextActivity(Context context, AfterLoginConfig loginConfig) {
        switch (IntentCacheData.openRoomFlag) {
            case main:
                context.startActivity(MainActivity.getStartActIntent(context, -1, 1));
                FirebaseEventReport.onEvent(context, "Google_channels_8");
                break;
            case recommend:
                // In green mode the recommend screen is skipped and the flag stays recommend.
                if (GlobalConfig.isGreenMode()) {
                    context.startActivity(MainActivity.getStartActIntent(context, -1, 1));
                } else {
                    // The flag is reset before the recommend screen starts, so any later
                    // goNextActivity call goes to MainActivity.
                    IntentCacheData.openRoomFlag = IntentCacheData.NextFlag.main;
                    if (loginConfig == null) {
                        context.startActivity(MainActivity.getStartActIntent(context, -1, 1));
                    } else {
                        VideoRecommendActivity.getStartActivity(context, loginConfig);
                    }
                }
                break;
            case play:
                IntentCacheData.openRoomFlag = IntentCacheData.NextFlag.main;
                // The room to open is read from IntentCacheData.openRoomId after the flag has been
                // reset.
                LivePlayActivity.intentStart(context, new LivePlayExtras(IntentCacheData.openRoomId));
                break;
            case registerModifySex:
                if (loginConfig == null) {
                    IntentCacheData.openRoomFlag = IntentCacheData.NextFlag.main;
                    context.startActivity(MainActivity.getStartActIntent(context, -1, 1));
                } else {
                    // When a config is present the flag stays registerModifySex.
                    PreUserInfoActivity.startIntent(context, loginConfig);
                }
                break;
            case loginModifySex:
                if (loginConfig == null) {
                    IntentCacheData.openRoomFlag = IntentCacheData.NextFlag.main;
                    context.startActivity(MainActivity.getStartActIntent(context, -1, 1));
                } else {
                    PreUserInfoActivity.startIntent(context, loginConfig);
                }
                break;
            case sex_recommend:
                // sex_recommend shows the profile editor first and changes the flag to recommend,
                // so the next goNextActivity call opens the video recommendations; green mode or a
                // missing config falls back to MainActivity.
                if (GlobalConfig.isGreenMode() || loginConfig == null) {
                    IntentCacheData.openRoomFlag = IntentCacheData.NextFlag.main;
                    context.startActivity(MainActivity.getStartActIntent(context, -1, 1));
                } else {
                    IntentCacheData.openRoomFlag = IntentCacheData.NextFlag.recommend;
                    PreUserInfoActivity.startIntent(context, loginConfig);
                }
                break;
        }
    }

    /**
     * Visitors and logged-out users skip the server call and just get fresh visitor info. For real
     * users the logout request clears local and NIM state and saves visitor info on both success
     * and failure, so a network error still logs the device out.
     */
    public void logout() {
        // Read before the visitor check because the request below needs this user's uid.
        final User user = User.getLocalUser();
        if (LocalUser.notLoginOrVisitor()) {
            LocalUser.saveVisitroInfo();
            return;
        }
        NetWorkWarpper.logout(user.uid, new HttpHandler<BaseResp>() {
            @Override
            public void onSuccess(ServerTip tips, BaseResp resp) {
                exitWithClear();
                LocalUser.saveVisitroInfo();
            }

            @Override
            public void onFailure(ServerTip tip) {
                super.onFailure(tip);
                exitWithClear();
                LocalUser.saveVisitroInfo();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Saves the user through both LocalUser and User.updateUser, then logs in IM. Unlike
     * pushTestAndIMLogin, it does not skip the IM login when netid is empty.
     */
    private void initAfterLogin(Context context, User user) {
        LocalUser.saveUser(user);
        User.updateUser(user);
        EventReport.onEvent(context, "act_pre_login_result", "success");
        IMessageManager.getInstance().login(new NimLoginInfo(user.netid, user.nettoken), new QimLoginInfo(user.netid, user.qnettoken));
    }
}
