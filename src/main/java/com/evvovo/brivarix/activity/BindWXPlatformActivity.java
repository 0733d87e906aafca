/*
 * Screen that binds a WeChat account by running an authorization login. A click on the bind button
 * shows a progress dialog and starts AuthManager's WeChat login with a lazily built callback. On
 * success the returned code goes to LiveBindWXAccount, and the screen closes once the server
 * reports success. AuthManager is created in onCreate and receives onActivityResult and onDestory,
 * so it follows the activity's lifecycle.
 */
package com.evvovo.brivarix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.brivarix.live.activity.base.BaseTitleActivity;
import cn.brivarix.live.api.LiveBindWXAccount;
import cn.brivarix.live.auth.AuthManager;
import cn.brivarix.live.bean.resp.AuthResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.evvovo.brivarix.xiaoailive.R;

import java.lang.ref.WeakReference;

public class BindWXPlatformActivity extends BaseTitleActivity implements View.OnClickListener {

    public static Intent getStartIntent(Context context){
        return new Intent(context, BindWXPlatformActivity.class);
    }


    /**
     * Built once on the first click and reused for every later click.
     */
    private AuthManager.AuthCallback authCallback;
    private AuthManager authManager;


    private void ensureCallback() {
        if (authCallback == null) {
            authCallback = new WeakAuthCallback(BindWXPlatformActivity.this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is passed on so that an auth flow run in another activity can report back.
        // authManager is non-null here because onCreate created it.
        authManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        //绑定微信,走授权的登录
        if (v.getId() == R.id.sb_bind_wx) {
            // The dialog is shown before login starts. The complete, error and cancel callbacks
            // each dismiss it, but a warning does not.
            showProgressDialog();
            ensureCallback();
            authManager.loginWeChat(authCallback);
            EventReport.onEvent(BindWXPlatformActivity.this,"act_bind_wechat_click");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainContent(R.layout.brivarix_activity_bind_wx);
        setMainTitle(cn.brivarix.live.R.string.brivarix_bing_account_wx_platform);
        // 微信绑定
        findViewById(R.id.sb_bind_wx).setOnClickListener(this);
        authManager = new AuthManager(this);
        authManager.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
        authManager.onDestory();
    }

    /**
     * Static and holding only a weak reference, so a pending auth result does not keep a destroyed
     * activity alive. Each callback returns early once the activity has been collected.
     */
    private static class WeakAuthCallback implements AuthManager.AuthCallback {

        private WeakReference<BindWXPlatformActivity> activityRef;

        public WeakAuthCallback(BindWXPlatformActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onAuthComplete(int type, AuthResp resp) {
            final BindWXPlatformActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            EventReport.onEvent(activity, "act_pre_login_auth", "success");
            // The dialog is closed before the bind request starts, so no progress is shown while
            // the server call runs.
            activity.dismissProgressDialog();
            //拿到code后请求服务器绑定,成功后关闭页面
            LiveBindWXAccount.onBindWXAccountResult(resp.code, new HttpHandler() {
                @Override
                public void onSuccess(ServerTip tip, Object data) {
                    activity.finish();
                }

                @Override
                public void onFailure(ServerTip tip) {
                    // The base class's failure handling is kept, and nothing else is added.
                    super.onFailure(tip);

                }
            });
        }

        @Override
        public void onAuthWarning(int type, int warningCode) {

        }

        @Override
        public void onAuthError(int type, Object error) {
            // The toast is shown even when the activity is gone, because it comes before the null
            // check.
            ToastUtils.showShort("授权失败");
            BindWXPlatformActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            EventReport.onEvent(activity, "act_pre_login_auth", "failure");
            activity.dismissProgressDialog();
        }

        @Override
        public void onAuthCancel(int type) {
            BindWXPlatformActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            EventReport.onEvent(activity, "act_pre_login_auth", "cancel");
            activity.dismissProgressDialog();
        }
    }
}
