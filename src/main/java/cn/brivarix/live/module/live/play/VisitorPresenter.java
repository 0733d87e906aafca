/*
 * Logs a user in as a visitor before a room join. loginRoom decides from local state whether to
 * report an existing user, request a login with the stored open id, or fail. Every outcome reaches
 * the view as onYuntuLoginSuccess or onYuntuLoginFailed, and each view call is skipped when the
 * presenter is inactive. The login endpoint's host is picked by HttpConfig.DEV_MODEL between two
 * addresses routed through HttpConfig.route.
 */
package cn.brivarix.live.module.live.play;

import cn.brivarix.live.api.LiveLogin;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.module.base.AbsBasePresenter;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.StringUtils;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import app.network.RequestParams2;
import app.network.HttpApi;

public class VisitorPresenter extends AbsBasePresenter<VisitorContract.IView>
        implements VisitorContract.IPresenter {
    private final static String TAG = "PlayPresenter";

    public VisitorPresenter() {

    }

    private final String HOST_JAVA_API_DEV = HttpConfig.route("http://203.0.113.10:9111/");
    private final String HOST_JAVA_API = HttpConfig.route("https://api.live.example/external/");

    private String getLoginApi(String api) {
        return (HttpConfig.DEV_MODEL ? HOST_JAVA_API_DEV : HOST_JAVA_API) + api;
    }

    @Override
    public void loginRoom() {
        String openId = LocalUser.getOpenId();
        // The user must not be shielded and must have a non-empty open id. For example, with an
        // open id but notLoginOrVisitor false, the stored local user is reported as success and no
        // request is made.
        if (!LocalUser.isShieldAndNotLogin() && !StringUtils.isEmpty(openId)) {
            if (LocalUser.notLoginOrVisitor()) {
                invokeLogin(openId);
                LogUtils.d(TAG, "开始云图游客登录");
            } else {
                if (isActive()) {
                    VisitorPresenter.this.getTargetView().onYuntuLoginSuccess(User.getLocalUser());
                }
                LogUtils.d(TAG, "用户已有uid " + User.getLocalUid());
            }

        } else {
            // When shielded or without an open id, the user is logged out of LiveLogin before the
            // failure is reported; inactive presenters skip both.
            if (isActive()) {
                LiveLogin.getInstance().logout();
                VisitorPresenter.this.getTargetView().onYuntuLoginFailed();
            }
            LogUtils.d(TAG, "用户状态=" + LocalUser.isShieldAndNotLogin() + " openid=" + openId);
        }

    }

    /**
     * POSTs the open id on the io scheduler and delivers the result on the main thread. The user
     * returned by the server is passed on as it is, and any error becomes onYuntuLoginFailed, so
     * PlayPresenter still joins the room.
     */
    private void invokeLogin(String openId) {
        String api = getLoginApi("v1/xiaoai/yuntu/login");
        RequestParams2 params = new RequestParams2();
        params.add("openid", openId);
        Observable<User> repos = HttpApi.doPost(api, params, User.class);
        registerSub(repos.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<User>() {
                    @Override
                    public void onNext(User user) {
                        if(isActive()){
                            getTargetView().onYuntuLoginSuccess(user);
                        }
                        LogUtils.d(TAG, "云图游客登录成功");
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(isActive()){
                            VisitorPresenter.this.getTargetView().onYuntuLoginFailed();
                        }
                        LogUtils.d(TAG, "云图游客登录失败");
                    }

                    @Override
                    public void onComplete() {
                        System.out.println();
                    }
                }));
    }

}
