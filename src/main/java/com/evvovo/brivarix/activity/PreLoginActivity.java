/*
 * Login screen offering WeChat, Weibo, QQ, phone, Google and Facebook sign-in; every successful
 * server login is handed into a chain of package-level handlers. On create it reads the
 * finish-mode and tip extras and clears any stored user and IM session. Once the privacy dialog
 * has been accepted, it asks for phone-state permission and fetches the global server config.
 * Social logins reach the shared UserLoginHandler, either through AuthManager and
 * LiveLogin.loginByApp or by posting the provider token and calling its onSuccess. Phone results
 * return through loginLauncher and go to PhoneLoginHandler or PhoneRegisterHandler, and the static
 * call and get methods give those handlers access to private members.
 */
package com.evvovo.brivarix.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.network.HttpApi;
import app.network.RequestParams2;
import app.util.ProcessUtils;

import cn.brivarix.live.activity.base.SuperActivity;
import cn.brivarix.live.api.LiveLogin;
import cn.brivarix.live.auth.AuthManager;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.AuthResp;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.constants.FinishMode;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.main.MainApplication;
import cn.brivarix.live.manager.BackupDominManager;
import cn.brivarix.live.manager.CacheActivityManager;
import cn.brivarix.live.message.core.IMessageManager;
import cn.brivarix.live.module.user.bean.AfterLoginConfig;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.sdk.core.LivePluginProxy;
import cn.brivarix.live.sdk.push.IPushManager;
import cn.brivarix.live.service.MiitInitService;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.DeviceUtils;
import cn.brivarix.live.util.FirebaseEventReport;
import cn.brivarix.live.util.IntentCacheData;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.PermissionUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.evvovo.brivarix.dialog.PrivacyInfoDialog;
import com.evvovo.brivarix.xiaoailive.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.hwangjr.rxbus.RxBus;
import com.iflytek.cloud.SpeechUtility;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.UUID;

import org.json.JSONObject;

public class PreLoginActivity extends SuperActivity implements View.OnClickListener {
    private static final String TAG="BrivaRix/"+PreLoginActivity.class.getSimpleName();


    private View weiboLoginView;
    private View wechatLoginView;
    private View qqLoginView;
    private View phoneLoginView;

    private AuthManager authManager;
    private AuthManager.AuthCallback authCallback;
    /**
     * Shared by the WeChat, Weibo and QQ auth callbacks and by the Google and Facebook posts. The
     * posts call onSuccess directly with a null ServerTip, which UserLoginHandler.onSuccess never
     * reads, so onStart and onFinish are not run by those calls.
     */
    private HttpHandler<User> loginHandler = new UserLoginHandler(this);
    /**
     * Registered in initListener during onCreate, which is early enough for
     * registerForActivityResult; results go to onPhoneLoginResult.
     */
    private ActivityResultLauncher<Intent> loginLauncher;
    //google
    private GoogleSignInClient googleSignInClient;

    //facebook
    private CallbackManager facebookCallbackManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        fullScreen();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_activity_prelogin);
        initExtras();
        // clearLoginState drops any saved user and IM session each time this screen is created.
        // authManager is built before initListener wires the clicks and results that use it.
        clearLoginState();
        initAuthManager(savedInstanceState);
        initView();
        initListener();
        EventReport.onEvent(this, "act_pre_login");
        //facebook
        FacebookSdk.sdkInitialize(getApplicationContext());
        // If privacy has not been accepted yet, these two calls are skipped here and run from the
        // dialog's agree button instead, together with initSdks.
        if (checkPrivacyAccepted()) {
            checkPhoneStatePermission();
            fetchOnlineConfig();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any progress dialog still showing from an earlier login attempt when the user
        // returns to this screen.
        dismissProgressDialog();
    }

    /**
     * Returns true only when SP_SHOWED_PRIVACY_INFO is stored as true. Otherwise it reports the
     * popup event, shows the privacy dialog and returns false, leaving permission, SDK setup and
     * config fetching to the agree listener. This method never writes the flag itself.
     */
    private boolean checkPrivacyAccepted() {
        if (SPConfigUtil.loadBoolean("SP_SHOWED_PRIVACY_INFO", false)) return true;
        EventReport.onEvent(LiveCore.getContext(), "Personal_Information_Window_Popup");
        PrivacyInfoDialog d = new PrivacyInfoDialog(this);
        d.setOnClickAgreeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callCheckPhonePermission(PreLoginActivity.this);
                callInitSdks(PreLoginActivity.this);
                fetchOnlineConfig();
            }
        });
        d.show();
        return false;
    }

    /**
     * Creates a new CallbackManager on each call and registers the login callback before
     * logInWithReadPermissions asks for public_profile; onActivityResult forwards results to this
     * manager.
     */
    private void startFacebookLogin() {
        //facebook
        try {
            PackageInfo info;
            info = getPackageManager().getPackageInfo(
                    getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md;
                md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }

        facebookCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(facebookCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        FirebaseEventReport.onEvent(PreLoginActivity.this, "Google_channels_3", "登录成功");
                        FacebookSdk.setAutoLogAppEventsEnabled(true);

                        LogUtils.e(TAG, "facebookLogin onSuccess: " + loginResult);

                        AccessToken accessToken = loginResult.getAccessToken();
                        // The token string is taken before logOut, so it can still be posted after
                        // the Facebook session is cleared.
                        final String token = accessToken.getToken();
                        LoginManager.getInstance().logOut();
                        // Fetches id, name and picture. A non-null response posts the token and
                        // the whole JSON text to the server, while a null response ends the
                        // attempt with no message.
                        GraphRequest request = GraphRequest.newMeRequest(accessToken,
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject me, GraphResponse response) {
                                        if (me != null) {
                                            String name = me.optString("name");
                                            callPostFacebookLogin(PreLoginActivity.this, token, me.toString());
                                        }
                                    }
                                });

                        Bundle parameters = new Bundle();
                        parameters.putString("fields", "id,name,picture");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                        LogUtils.e(TAG, "facebookLogin onCancel");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        LogUtils.e(TAG, "facebookLogin onError: " + exception);
                        FirebaseEventReport.onEvent(PreLoginActivity.this, "Google_channels_3", "登录失败");
                    }
                });
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
    }

    /**
     * Posts the Facebook token and profile JSON to the dev or production login URL, routed through
     * HttpConfig.route. The request runs on the IO scheduler and the observer runs on the main
     * thread.
     */
    private void postFacebookLogin(String token, String json) {
        new com.facebook.login.widget.LoginButton(this);
        String url;
        if (HttpConfig.isDevModel()) {
            url = HttpConfig.route("http://203.0.113.10:9111/v1/xiaoai/facebook/login");
        } else {
            url = HttpConfig.route("https://api.service.example/external/v1/xiaoai/facebook/login");
        }

        RequestParams2 params = new RequestParams2();
        params.add("token", token);
        params.add("json", json);
        showProgressDialog();
        HttpApi.doPost(url, params, User.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<User>() {
                    @Override
                    public void onNext(User user) {
                        // Hands the server user to the shared UserLoginHandler, which saves it and
                        // starts the after-login requests.
                        loginHandler.onSuccess(null, user);
                        Log.e("xxx", "fb login ok");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("xxx", "fb login error");
                        dismissProgressDialog();
                        ToastUtils.showShort("登录失败");
                    }

                    @Override
                    public void onComplete() {
                        dismissProgressDialog();
                        // Logs out of Facebook again once the post completes.
                        LoginManager.getInstance().logOut();
                        Log.e("xxx", "fb login finish");
                        FirebaseEventReport.onEvent(PreLoginActivity.this, "login");
                    }
                });
    }

    /**
     * Builds a sign-in client that asks for email and an ID token, then starts the chooser with
     * request code 9001, which onActivityResult matches to read the account.
     */
    private void startGoogleLogin() {
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken("YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com")
                .build();
        googleSignInClient = GoogleSignIn.getClient(this, signInOptions);
        Intent signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, 9001);
    }

    /**
     * An empty token only reports the failure event and returns before any dialog is shown.
     * Otherwise the ID token is posted the same way as the Facebook token.
     */
    private void loginWithGoogleToken(String idToken) {
        if (TextUtils.isEmpty(idToken)) {
            FirebaseEventReport.onEvent(this, "Google_channels_2", "登录失败");
            return;
        } else {
            FirebaseEventReport.onEvent(this, "Google_channels_2", "登录成功");
        }
        String url;
        if (HttpConfig.isDevModel()) {
            url = HttpConfig.route("http://203.0.113.10:9111/v1/xiaoai/google/login");
        } else {
            url = HttpConfig.route("https://api.service.example/external/v1/xiaoai/google/login");
        }

        RequestParams2 params = new RequestParams2();
        params.add("token", idToken);
        showProgressDialog();
        HttpApi.doPost(url, params, User.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<User>() {
                    @Override
                    public void onNext(User user) {
                        loginHandler.onSuccess(null, user);
                        Log.e(TAG, "google login ok");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "google login error");
                        dismissProgressDialog();
                        // The Google session is signed out after every attempt: on error here and
                        // on completion below.
                        callSignOutGoogle(PreLoginActivity.this);
                        ToastUtils.showShort("登录失败");
                    }

                    @Override
                    public void onComplete() {
                        dismissProgressDialog();
                        callSignOutGoogle(PreLoginActivity.this);
                        Log.e(TAG, "google login finish");
                        FirebaseEventReport.onEvent(PreLoginActivity.this, "login");
                    }
                });
    }

    private void signOutGoogle() {
        // googleSignInClient is created only by startGoogleLogin, so it is null if Google sign-in
        // was never started.
        if (googleSignInClient != null) {
            googleSignInClient.signOut().addOnCompleteListener(this, new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    LogUtils.e("clear id token..");
                }
            });
        }
    }

    void initListener() {
        // The four image views share this activity's onClick. The RxBus registration made here is
        // undone in onDestroy.
        phoneLoginView.setOnClickListener(this);
        qqLoginView.setOnClickListener(this);
        wechatLoginView.setOnClickListener(this);
        weiboLoginView.setOnClickListener(this);
        RxBus.get().register(this);
        loginLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onPhoneLoginResult);
        findViewById(R.id.login_google).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callGoogleLogin(PreLoginActivity.this);
            }
        });
        findViewById(R.id.login_facebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callFacebookLogin(PreLoginActivity.this);
            }
        });
        findViewById(R.id.login_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseEventReport.onEvent(PreLoginActivity.this, "Google_channels_7");
                // Forwards to the phone image view so both phone buttons take the same onClick
                // path.
                getPhoneLoginView(PreLoginActivity.this).performClick();
            }
        });

    }

    void initView() {
        phoneLoginView = findViewById(R.id.iv_login_phone);
        weiboLoginView = findViewById(R.id.iv_login_weibo);
        wechatLoginView = findViewById(R.id.iv_login_wechat);
        qqLoginView = findViewById(R.id.iv_login_qq);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i(TAG,"resultCode:"+resultCode);
        // Every result goes to authManager, and also to the Facebook callback manager once
        // Facebook login has been started, before the Google request code is checked.
        authManager.onActivityResult(requestCode, resultCode, data);
        //facebook
        if (facebookCallbackManager != null) {
            facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
        //google
        if (requestCode == 9001) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when sign-in did not succeed, and that is reported
                // as a login failure.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                loginWithGoogleToken(account.getIdToken());
            } catch (ApiException e) {
                e.printStackTrace();
                LogUtils.e(TAG, "onActivityResult error: " + e.getLocalizedMessage());
                FirebaseEventReport.onEvent(this, "Google_channels_2", "登录失败");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each social branch shows a progress dialog and passes a channel code to
        // authManager.auth: 0 goes with the WX events, 1 with WB and 2 with QQ. The phone branch
        // opens PhoneCodeLoginActivity through loginLauncher without a dialog.
        final int id = v.getId();
        if (id == R.id.iv_login_wechat) {
            showProgressDialog();
            ensureAuthCallback();
            authManager.auth(0, authCallback);
            EventReport.onEvent(this, "act_pre_login_type", "loginWX");
            User user = User.getLocalUser();
            EventReport.onEvent(this, "login_wechat",user.getSexGender());

        } else if (id == R.id.iv_login_weibo) {
            showProgressDialog();
            ensureAuthCallback();
            authManager.auth(1, authCallback);
            EventReport.onEvent(this, "act_pre_login_type", "loginWB");
            User user = User.getLocalUser();
            EventReport.onEvent(this, "login_weibo", user.getSexGender());
        } else if (id == R.id.iv_login_qq) {
            showProgressDialog();
            ensureAuthCallback();
            authManager.auth(2, authCallback);
            EventReport.onEvent(this, "act_pre_login_type", "loginQQ");
            User user = User.getLocalUser();
            EventReport.onEvent(this, "login_qq", user.getSexGender());
        } else if (id == R.id.iv_login_phone) {
            loginLauncher.launch(PhoneCodeLoginActivity.Companion.getStartActIntent(mContext));
            EventReport.onEvent(this, "act_pre_login_type", "loginPHONE");
            User user = User.getLocalUser();
            EventReport.onEvent(this, "login_phone", user.getSexGender());
        }
    }


    /**
     * Builds the callback once and reuses it for every later auth request.
     */
    private void ensureAuthCallback() {
        if (this.authCallback == null)
            this.authCallback = new WeakAuthCallback(this);
    }

    /**
     * Holds the activity through a WeakReference, so an auth callback kept by AuthManager does not
     * keep a destroyed activity alive. Each method returns early once the activity has been
     * collected.
     */
    private static class WeakAuthCallback implements AuthManager.AuthCallback {
        private WeakReference<PreLoginActivity> activityRef;

        public WeakAuthCallback(PreLoginActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }


        @Override
        public void onAuthCancel(int shareMedia) {
            PreLoginActivity activity = activityRef.get();
            if (activity == null)
                return;
            EventReport.onEvent(activity, "act_pre_login_auth", "cancel");
            activity.dismissProgressDialog();
        }

        @Override
        public void onAuthComplete(int shareMedia, AuthResp authResp) {
            PreLoginActivity activity = activityRef.get();
            if (activity == null)
                return;
            // Exchanges the auth result for a server login using the shared loginHandler.
            LiveLogin.loginByApp(activity,shareMedia,authResp,getLoginHandler(activity));

        }



        @Override
        public void onAuthError(int shareMedia, Object err) {
            // The toast is shown before the reference check, so it appears even when the activity
            // is gone.
            ToastUtils.showShort("授权失败");
            PreLoginActivity activity = activityRef.get();
            if (activity == null)
                return;
            EventReport.onEvent(activity, "act_pre_login_auth", "failure");
            activity.dismissProgressDialog();
        }

        @Override
        public void onAuthWarning(int shareMedia, int resID) {

        }
    }

    private void initAuthManager(@Nullable Bundle savedInstanceState) {
        authManager = new AuthManager(this);
        authManager.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception from authManager is swallowed and printed only in debug, so the RxBus
        // unregistration below still runs.
        try {
            authManager.onDestory();
        } catch (Exception e) {
            if (LogUtils.mIsDebug)
                e.printStackTrace();
        }
        RxBus.get().unregister(this);

    }






    /**
     * Initialises NIM, the speech SDK (in the main process only), push registration and the backup
     * domain request. It is called from the privacy dialog's agree button.
     */
    private void initSdks() {

        //初始化 NIM 服务
        MainApplication.initNimService(this.getApplication());

        //讯飞初始化只在主进程执行
        if (ProcessUtils.isMainProcess(this.getApplication())) {
            SpeechUtility.createUtility(this.getApplication(), "appid=YOUR_IFLYTEK_APP_ID");
        }
        //注册推送
        LivePluginProxy.getService(IPushManager.class).register(MainApplication.get());
        /* 获取后备域名 */
        BackupDominManager.getInstance().requestBackupDomainConfig();
    }

    private void onPhoneLoginResult(ActivityResult result) {
        // Cancelled or data-less results are ignored. IS_NEW decides between registering and
        // logging in with the returned token and phone.
        if (result.getData() == null || result.getResultCode() != Activity.RESULT_OK)
            return;
        Intent data = result.getData();
        String token = data.getStringExtra(PhoneCodeLoginActivity.Companion.getTOKEN());
        String phone = result.getData().getStringExtra(PhoneCodeLoginActivity.Companion.getPHONE());
        if (result.getData().getBooleanExtra(PhoneCodeLoginActivity.Companion.getIS_NEW(), false)) { // 新用户
            registerWithPhone(token, phone);
        } else {
            loginWithPhone(token, phone);
        }
    }

    private void loginWithPhone(String token, String phone) {
        // Generates an 8-character password from a random UUID with the dashes removed, e.g.
        // 3f2a9c1e-77b0-... becomes 3f2a9c1e. It is sent together with the token from
        // PhoneCodeLoginActivity.
        String psw = UUID.randomUUID().toString().replace("-", "").substring(0, 8);
        NetWorkWarpper.loginPhone(phone, psw, null, null,
                "LOGIN", token, new PhoneLoginHandler(this, phone));
    }

    private void registerWithPhone(String token, String phone) {
        String psw = UUID.randomUUID().toString().replace("-", "").substring(0, 8);
        NetWorkWarpper.register(phone, 0, psw, null, null, token,
                new PhoneRegisterHandler(this, phone));
    }



    /**
     * FinishMode travels as a Serializable extra, which initExtras reads back and passes to
     * handleFinishMode.
     */
    public static Intent getStartActIntent(Context context, FinishMode finishMode) {
        Intent intent = new Intent(context, PreLoginActivity.class);
        intent.putExtra(EXTRA_FINISH_MODE, finishMode);
        return intent;
    }


    /**
     * Videos set the recommend flag, and a pending profile edit changes it. Videos plus edit give
     * sex_recommend; edit alone gives registerModifySex unless openRoomFlag was already recommend;
     * videos alone give recommend. With neither, the static openRoomFlag keeps its previous value.
     */
    private void goNextActivity(AfterLoginConfig afterLoginConfig) {
        if (afterLoginConfig != null && afterLoginConfig.videos != null && !afterLoginConfig.videos.isEmpty()) {
            IntentCacheData.openRoomFlag = IntentCacheData.NextFlag.recommend;
        }
        if (afterLoginConfig != null && afterLoginConfig.showPreUserInfoEdit()) {
            if (IntentCacheData.openRoomFlag == IntentCacheData.NextFlag.recommend) {
                IntentCacheData.openRoomFlag = IntentCacheData.NextFlag.sex_recommend;
            } else {
                IntentCacheData.openRoomFlag = IntentCacheData.NextFlag.registerModifySex;
            }
        }
        LiveLogin.goNextActivity(this, afterLoginConfig);
        finish();
    }

    // Accessors used by the callbacks and login handlers outside this class.
    static View getPhoneLoginView(PreLoginActivity activity) {
        return activity.phoneLoginView;
    }

    static HttpHandler<User> getLoginHandler(PreLoginActivity activity) {
        return activity.loginHandler;
    }

    static void callCheckPhonePermission(PreLoginActivity activity) {
        activity.checkPhoneStatePermission();
    }

    static void callFacebookLogin(PreLoginActivity activity) {
        activity.startFacebookLogin();
    }

    static void callPostFacebookLogin(PreLoginActivity activity, String token, String json) {
        activity.postFacebookLogin(token, json);
    }

    static void callGoNextActivity(PreLoginActivity activity, AfterLoginConfig afterLoginConfig) {
        activity.goNextActivity(afterLoginConfig);
    }

    static void callGoogleLogin(PreLoginActivity activity) {
        activity.startGoogleLogin();
    }

    static void callSignOutGoogle(PreLoginActivity activity) {
        activity.signOutGoogle();
    }

    static void callInitSdks(PreLoginActivity activity) {
        activity.initSdks();
    }

    private static final String EXTRA_FINISH_MODE = "EXTRA_FINISH_MODE";

    private void initExtras() {
        FinishMode finishMode = (FinishMode) getIntent().getSerializableExtra(EXTRA_FINISH_MODE);
        handleFinishMode(finishMode);
        String tip = getIntent().getStringExtra("tip");
        if (!TextUtils.isEmpty(tip)) {
            // The tip extra is removed after use, so a recreated activity, which gets the same
            // intent back, does not show it again.
            getIntent().removeExtra("tip");
            ToastUtils.showShort(tip);
        }
    }

    public static Intent getStartActIntent(Context context) {
        // Defaults to FINISH_ALL_EXCLUDE, which closes the other cached activities.
        return getStartActIntent(context, FinishMode.FINISH_ALL_EXCLUDE);
    }


    private void clearLoginState() {
        // Runs on every creation, so opening this screen always clears the stored user and logs
        // out the IM session.
        LocalUser.clear();
        IMessageManager.getInstance().logout();
    }


    private void handleFinishMode(FinishMode finishMode) {
        // A null or any other mode leaves the other activities alone.
        if (FinishMode.FINISH_ALL_EXCLUDE == finishMode) {
            CacheActivityManager.getAppManager().finishAllActivity(this);
        } else if (FinishMode.FINISH_THIS == finishMode) {
            CacheActivityManager.getAppManager().finishActivity(PreLoginActivity.class, this);
        }
    }

    private void checkPhoneStatePermission() {
        // MiitInitService starts whatever the permission state. The activation report is sent
        // right away if READ_PHONE_STATE is granted, otherwise after the permission dialog
        // returns.
        MiitInitService.start(this);
        if (DeviceUtils.checkPermission(this, Manifest.permission.READ_PHONE_STATE)) {
            NetWorkWarpper.activeReport();
        } else {
            PermissionUtils.ApplyfPermissionActivity(this, this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_CODE_PHONE);
        }
    }

    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_PHONE = 277;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PHONE) {
            // Reports activation whether or not the permission was granted, since grantResults is
            // not checked.
            NetWorkWarpper.activeReport();
        }
    }

    /**
     * Posts the current version code to get_global_conf and merges a non-null result into the
     * ConfigFromServer singleton, whose quality_anchor_recom PhoneRegisterConfigHandler checks.
     * Errors are ignored.
     */
    public void fetchOnlineConfig() {
        RequestParams2 params = new RequestParams2();
        params.add("curversion", AppUtils.getVersionCode());
        HttpApi.doPost("get_global_conf", params, ConfigFromServer.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ConfigFromServer>() {
                    @Override
                    public void onNext(ConfigFromServer configFromServer) {
                        if (configFromServer != null) {
                            ConfigFromServer.get().reSetConfigure(configFromServer);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
