/*
 * Shows a web page in an ExWebView and connects it to native features: payment, avatar and profile
 * edits, photo picking, choosing a city, sharing, and closing on bus events. onCreate reads intent
 * extras to set the title bar, status bar and transparency. initExtras then fills the local user's
 * values into the URL, loads it and hooks the page callbacks, and initShareView reads share
 * settings from that URL's query. Screens started for a result, and TakePhotoManager, report back
 * through onActivityResult and onUpdateUrl, which run JavaScript callbacks or hand a picture to
 * the page. selectImageType decides where a chosen photo goes, and mDoPayEvent carries a payment
 * from pay() to the result callbacks.
 */
package cn.brivarix.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.BaseTitleShareActivity;
import cn.brivarix.live.activity.usercenter.NicknameEditActivity;
import cn.brivarix.live.activity.usercenter.UserTagActivity;
import cn.brivarix.live.activity.usercenter.bean.ModUserBaseInfoRequest;
import cn.brivarix.live.activity.usercenter.bean.ModUserBaseInfoResp;
import cn.brivarix.live.api.LivePay;
import cn.brivarix.live.api.PayResultListener;
import cn.brivarix.live.bean.EditInfo;
import cn.brivarix.live.bean.ShareInfo;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.event.DoPayEvent;
import cn.brivarix.live.bean.event.ShareBean;
import cn.brivarix.live.bean.event.WebActivityHandleEvent;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.AliPayResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.bean.resp.ToastResp;
import cn.brivarix.live.bean.resp.WxPayResp;
import cn.brivarix.live.constants.EditType;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.manager.CacheActivityManager;
import cn.brivarix.live.manager.TakePhotoManager;
import cn.brivarix.live.module.realperson.RealPersonActivity;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.task.AppHeartBeatTask;
import cn.brivarix.live.ui.dialog.BottomCityDialog;
import cn.brivarix.live.ui.dialog.BottomListDialog;
import cn.brivarix.live.ui.dialog.BottomListTwoDialog;
import cn.brivarix.live.ui.dialog.ShareDialog;
import cn.brivarix.live.ui.widget.ExWebView;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.AvatarUtils;
import cn.brivarix.live.util.FileUtil;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.PermissionTipManager;
import cn.brivarix.live.util.StringUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import java.io.File;
import java.util.Set;

/**
 * Registered under this route path, so it can be opened by path as well as through the
 * getStartIntent factories.
 */
@Route(path = "/main/webView")
public class WebActivity extends BaseTitleShareActivity implements PayResultListener, TakePhotoManager.OnPhotoUpdateImpl {

    /**
     * Boolean extra. onCreate treats a missing value as true, so the finishActivity call there
     * runs unless the caller passes false.
     */
    public static final String CLOSE_OTHER = "CLOSE_OTHER";

    /**
     * Boolean extra, false by default; when true, onCreate hides the title bar.
     */
    public static final String HIDE_NAVIGATION = "HIDE_NAVIGATION";

    /**
     * Extra holding the page address; initExtras replaces its user placeholders before loading it.
     */
    public static final String WEB_URL = "WEB_URL";

    /**
     * Int extra read only by reportEvent; a missing value counts as 0.
     */
    public static final String ENTER_TYPE = "ENTER_FORM_TYPE";

    /**
     * Fallback page that OnPageError loads at most once.
     */
    public static final String LOAD_FAIL_URL = "LOAD_FAIL_URL";

    /**
     * Boolean extra; when true, onCreate clears the backgrounds so whatever lies behind the page
     * shows through.
     */
    public static final String TRANSPARENT = "Transparent";

    /**
     * Boolean extra that chooses between the two modes of setImmersion.
     */
    public static final String FULL_SCREEN = "FULL_SCREEN";

    private static final String TAG = WebActivity.class.getName();

    private ExWebView mExWebView;

    /**
     * Raw URL as received, before placeholder replacement; isDiamondRankIndex matches against this
     * value, not curUrl.
     */
    private String mUrl;

    /**
     * Payment in progress, set by pay() and read by onPaySuccess for its h5Url; both result
     * callbacks clear it.
     */
    private DoPayEvent mDoPayEvent;

    /**
     * Title from EXTRA_TITLE; while it is empty, onTitleUpdate shows the page's own titles
     * instead.
     */
    private String mTitle;
    private String mLoadFailUrl;


    private BottomListDialog mHeadDialog;
    private BottomCityDialog mCityDialog;
    private TakePhotoManager mTakePhotoManager;

    /**
     * Keeps the fallback to one load: if the fallback page also fails, OnPageError loads nothing
     * more, so there is no loop.
     */
    private boolean isLoadedFailUrl;
    /**
     * URL after placeholder replacement. It starts as "" so the equals and contains calls in
     * onBackPressed and onHandleEvent never see null.
     */
    String curUrl = "";

    /**
     * Share icon from the base class; initShareView shows or hides it.
     */
    private ImageView mIvShare;
    /**
     * The four share values come from query parameters of curUrl; the icon appears only if all
     * four are non-empty.
     */
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private String shareImage;
    private String ifShare;

    /**
     * Result from the profile editors; on RESULT_OK the page's setBaseInfoCallBack is run.
     */
    public static final int REQUEST_USERINFO_CODE = 15;
    /**
     * Result from RealPersonActivity; its "data_url" extra is passed to the page.
     */
    public static final int REQUEST_REAL_PERSON = 16;
    /**
     * Any RESULT_OK with this code reloads the page.
     */
    public static final int REQUEST_CODE = 14;

    private ShareDialog mShareDialog;
    private BottomListTwoDialog mListDialog;
    /**
     * Set when an item in the picture dialog is tapped, so that dialog's dismiss listener does not
     * also send null to the page; uploadPictureFinish resets it.
     */
    private boolean isClickPicItem;

    /**
     * Sets only the URL; every other extra keeps its default, so CLOSE_OTHER counts as true.
     */
    public static Intent getStartIntent(final Context context, final String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(WEB_URL, url);
        return intent;
    }

    /**
     * Adds a fixed title, which stops page titles from replacing it.
     */
    public static Intent getStartIntent(final Context context, final String url, final String title) {
        Intent intent = getStartIntent(context, url);
        intent.putExtra("EXTRA_TITLE", title);
        return intent;
    }

    /**
     * Adds a fixed title and a fallback page used if the first load fails.
     */
    public static Intent getStartIntent(final Context context, final String url, final String title, final String loadFailUrl) {
        Intent intent = getStartIntent(context, url);
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra(LOAD_FAIL_URL, loadFailUrl);
        return intent;
    }

    /**
     * No title is set here, so the page's own title is shown unless the bar is hidden.
     */
    public static Intent getStartIntent(final Context context, final String url, final boolean hideNavigation, final String loadFailUrl) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(WEB_URL, url);
        intent.putExtra(HIDE_NAVIGATION, hideNavigation);
        intent.putExtra(LOAD_FAIL_URL, loadFailUrl);
        return intent;
    }

    /**
     * Same as the overload above, plus FULL_SCREEN, which draws the page behind a transparent
     * status bar.
     */
    public static Intent getStartIntent(final Context context, final String url, final boolean hideNavigation, final boolean fullScreen,final String loadFailUrl) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(WEB_URL, url);
        intent.putExtra(HIDE_NAVIGATION, hideNavigation);
        intent.putExtra(LOAD_FAIL_URL, loadFailUrl);
        intent.putExtra(FULL_SCREEN, fullScreen);
        return intent;
    }

    /**
     * The literal key equals CLOSE_OTHER; pass false to leave other WebActivity instances open.
     */
    public static Intent getStartIntent(final Context context, final String url, final boolean closeOther) {
        Intent intent = WebActivity.getStartIntent(context, url);
        intent.putExtra("CLOSE_OTHER", closeOther);
        return intent;
    }


    /**
     * Valid only after onCreate has created mExWebView.
     */
    protected WebView getWebView() {
        return mExWebView.getWebView();
    }

    /**
     * Needs mExWebView to exist, which is why onCreate calls it after setMainContent. The page
     * listener is attached before loadUrl so the first load's errors and title reach it.
     */
    protected void initExtras() {
        mTakePhotoManager = TakePhotoManager.newInstance(this);
        mTakePhotoManager.setOnPhotoUpdateListener(this);
        mTitle = getIntent().getStringExtra("EXTRA_TITLE");
        mLoadFailUrl = getIntent().getStringExtra(LOAD_FAIL_URL);
        setMainTitle(mTitle);
        mExWebView.SetOnPageInitListener(new ExWebView.InitPageImpl() {
            @Override
            public void OnPageError() {
                // Runs only on the first error, and only when a fallback was given; later errors
                // leave the current page alone.
                if (!TextUtils.isEmpty(mLoadFailUrl) && !isLoadedFailUrl) {
                    isLoadedFailUrl = true;
                    mExWebView.getWebView().loadUrl(mLoadFailUrl);
                }
            }

            @Override
            public void OnPageFinished(WebView view, String url) {

            }

            @Override
            public void OnPageStart() {

            }

            @Override
            public void onTitleUpdate(String title) {
                // Example: with no EXTRA_TITLE and a page title of "Rank", the bar shows "Rank";
                // with EXTRA_TITLE set, page titles are ignored.
                if (TextUtils.isEmpty(mTitle) && !TextUtils.isEmpty(title)) {
                    setMainTitle(title);
                }
            }

            @Override
            public void uploadPicture() {
                // The page asked for a picture, so the picker dialog is shown and its result
                // returns through onUpdateUrl.
                showImageDialog();
            }

            @Override
            public void uploadPictureFinish() {
                // Cleared so that the next time the dialog is closed without a choice, the page
                // gets null again.
                isClickPicItem = false;
            }
        });

        mUrl = getIntent().getStringExtra(WEB_URL);
        // curUrl keeps the replaced URL so back handling, sharing and close events all compare
        // against the page that was actually loaded.
        String url = praseUrl(mUrl);
        curUrl = url;
        if (!TextUtils.isEmpty(url)) {
            mExWebView.getWebView().loadUrl(url);
        } else {
            // With no usable URL, nothing is loaded and only the error toast is shown.
            ToastUtils.showShort(this, R.string.brivarix_paramer_error);
        }
    }

    @Override
    protected boolean keyboardEnable() {
        return true;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // TakePhotoManager gets every result first, so a successful camera or album pick can reach
        // onUpdateUrl.
        mTakePhotoManager.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or album pick still answers the page, with null, so its picture
        // request ends.
        if ((requestCode == TakePhotoManager.REQUEST_CAMERA || requestCode == TakePhotoManager.REQUEST_ALBUM) && resultCode != RESULT_OK) {
            mExWebView.backPicture(null);
        }
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            mExWebView.reload();
        }
        if (requestCode == REQUEST_USERINFO_CODE && resultCode == RESULT_OK) {
            getWebView().loadUrl("javascript:setBaseInfoCallBack()");
        }
        if (requestCode == REQUEST_REAL_PERSON && resultCode == RESULT_OK) {
             // The URL is placed inside single quotes in the JavaScript call to
             // setRealPersonAuthCallback.
             String url = data.getStringExtra("data_url");
            if (!TextUtils.isEmpty(url)) {
                getWebView().loadUrl("javascript:setRealPersonAuthCallback(('"+ url + "'))");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Goes back within the page history where possible, otherwise closes the activity.
        // Example: loaded A, moved to B; Back goes to A; on A, currentUrl equals curUrl, so the
        // activity finishes even though the history may not be empty.
        if (mExWebView != null) {
            WebView webView = mExWebView.getWebView();
            if (webView != null) {
                String currentUrl = webView.getUrl();
                LogUtils.i(TAG, "Web url: " + currentUrl);
                LogUtils.i(TAG, "curUrl: " + curUrl);
                if (webView.canGoBack()
                        && !curUrl.equals(currentUrl)
                        && !isDiamondRankIndex(currentUrl)) {
                    LogUtils.i(TAG, "canGoBack");
                    webView.goBack();
                    return;
                }
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        disableImmersion();
        super.onCreate(savedInstanceState);
        // Defaults to true, so CacheActivityManager.finishActivity is called with this activity
        // unless the caller passed false.
        if (getIntent().getBooleanExtra(CLOSE_OTHER, true)) {
            CacheActivityManager.getAppManager().finishActivity(WebActivity.class, this);
        }


        if (getIntent().getBooleanExtra(HIDE_NAVIGATION, false)) {
            hideTitleBar();
        }
        // Runs before the web view is added; when not full screen on API 35+, setImmersion pads
        // the base view below the status bar.
        if (getIntent().getBooleanExtra(FULL_SCREEN , false)) {
            setImmersion(this,true);
        } else {
            setImmersion(this,false);
        }
        // Created here because initExtras and initShareView below both depend on it.
        mExWebView = new ExWebView(this);
        setMainContent(mExWebView);
        if (getIntent().getBooleanExtra(TRANSPARENT, false)) {
            // Colour 0 is fully transparent; the web view, its inner WebView and its parent are
            // all cleared, so no opaque layer stays behind.
            mExWebView.setBackgroundColor(0);
            mExWebView.getWebView().setBackgroundColor(0);
            ((View) mExWebView.getParent()).setBackgroundColor(0);
        }

        mExWebView.bindActivity(this);

        // initExtras sets curUrl, which initShareView reads, so this order must stay.
        initExtras();
        initShareView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // LivePay holds the listener statically, so it is cleared here to stop a later payment
        // result from reaching this finished screen.
        LivePay.setPayResultListener(null);
        mTakePhotoManager.onDestroy();
        mTakePhotoManager = null;
        // Tells subscribers to refresh the balance, since a payment may have happened on this
        // page.
        RxBus.get().post("EVENT_REFRESH_BALANCE", -1);
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onHandleEvent(WebActivityHandleEvent event) {
        // Tag -1 closes this page; tag 1 shares a screenshot; any other tag is ignored.
        switch (event.getTag()) {
            case -1:
                // Finish only when no url is given or it matches this page
                String url = event.getUrl();
                if (url != null) {
                    if (!url.contains(curUrl)) {
                        return;
                    }
                }
                finish();
                break;
            case 1:
                ShareBean shareBean = event.getShareBean();
                if (shareBean != null) {
                    byte[] photo = shareBean.getShareImg();
                    if (photo != null) {
                        // The image bytes are decoded and saved to a file, and that file's path is
                        // given to the share dialog as the thumbnail; the main path stays null.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(photo, 0, photo.length);
                        showShareDialog(false, null, FileUtil.saveBitmap(mContext, bitmap));
                    }
                }

                break;
            default:

                break;
        }
    }

    @Override
    public void onPayFailed() {
        // Event reporting depends on how the page was entered; see reportEvent.
        reportEvent(false);
        mDoPayEvent = null;
    }

    @Override
    public void onPaySuccess() {

        reportEvent(true);
        // After a successful payment, the event's h5Url, if any, opens in a new WebActivity. That
        // new page closes other instances by default, and this one finishes as well.
        if (mDoPayEvent != null && !TextUtils.isEmpty(mDoPayEvent.h5Url)) {
            Intent intent = WebActivity.getStartIntent(LiveCore.getContext(), mDoPayEvent.h5Url);
            AppUtils.launchApp(mContext, intent);
        }
        finish();
        mDoPayEvent = null;

    }

    @Override
    public void onUpdateUrl(final String uri) {

        // selectImageType was set by whichever dialog started the pick: setHead chooses the avatar
        // upload, showImageDialog chooses the page.
        switch (selectImageType) {
            case SELECT_IMAGE_TYPE_HEAD:
                // The avatar is uploaded; on success the server's message is shown, the page
                // refreshes its user info, and the local user gets the new avatar.
                NetWorkWarpper.modifyUserAvatar(uri, new HttpHandler<ToastResp>(){
                    @Override
                    public void onSuccess(ServerTip tip, ToastResp res) {
                        AvatarUtils.saveOldAvatar();
                        if (res != null && StringUtils.isNotEmpty(res.msg)) {
                            ToastUtils.showShort(WebActivity.this, res.msg);
                        }
                        getWebView().loadUrl("javascript:setBaseInfoCallBack()");
                        User.updateAvatar(uri);
                    }

                });

                break;
            case SELECT_IMAGE_TYPE_WEB:
                // Here uri is a local file path. On API 24 and up it becomes a FileProvider
                // content URI with authority package name + ".fileProvider"; below that, a file
                // URI is used.
                File file = new File(uri);
                if (file.exists()) {
                    Uri uriFinal = Build.VERSION.SDK_INT >= 24
                            ? FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileProvider", file)
                            : Uri.fromFile(file);
                    mExWebView.backPicture(uriFinal);
                } else {
                    // A missing file still answers the page, with null, so its pending request
                    // ends.
                    mExWebView.backPicture(null);
                    ToastUtils.showShort("图片保存失败");
                }

                break;
        }

    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void pay(DoPayEvent event) {
        showProgressDialog();
        mDoPayEvent = event;
        if (event.type == 0) {
            doWXPay(event.item, event.price);
        } else {
            doAlipay(event.item, event.price);
        }
    }

    private void doAlipay(final int item, final int price) {
        // The room id from the heartbeat task is narrowed to int and sent with price, item and a
        // fixed 0.
        int roomId = (int)AppHeartBeatTask.getRid();
        NetWorkWarpper.getAliPrePay(price, item,0,roomId , new HttpHandler<AliPayResp>() {

            @Override
            public void onFailure(final ServerTip tip) {
                super.onFailure(tip);
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(final ServerTip tip, final AliPayResp response) {
                dismissProgressDialog();
                // The result listener is registered only after the prepay succeeds; if the prepay
                // fails, no result callback runs and mDoPayEvent stays set until the next pay().
                LivePay.aliPay((Activity) mContext, response.param, 0, null);
                LivePay.setPayResultListener(WebActivity.this);
            }
        });
    }

    private void doWXPay(final int item, final int price) {
        int roomId = (int)AppHeartBeatTask.getRid();
        NetWorkWarpper.getPrePay(price, item,0,roomId, new HttpHandler<WxPayResp>() {

            @Override
            public void onFailure(final ServerTip tip) {
                super.onFailure(tip);
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(final ServerTip tip, final WxPayResp response) {
                dismissProgressDialog();
                // Same flow as doAlipay, but with the WeChat prepay response.
                LivePay.wxPay(mContext, response, 0, null);
                LivePay.setPayResultListener(WebActivity.this);
            }
        });
    }

    private void reportEvent(boolean success) {
        // Example: ENTER_TYPE 1 with success reports "dialog_rechargeH5_buynow" with "success"; a
        // missing extra counts as 0, and values other than 0 and 1 report nothing.
        int formType = getIntent().getIntExtra(ENTER_TYPE, 0);
        String successStr = success ? "success" : "failed";
        switch (formType) {
            case 0:
                EventReport.onEvent(this, "liveroom_rechargeH5_buynow", successStr);
                break;
            case 1:
                EventReport.onEvent(this, "dialog_rechargeH5_buynow", successStr);
                break;
            default:
                break;
        }
    }

    public void setLocation() {
        // Pre-fills the city dialog only when the stored location has exactly two space-separated
        // parts. Example: "Guangdong Shenzhen" gives the defaults ("Guangdong", "Shenzhen"); a
        // single word gives no default.
        User user = User.getLocalUser();
        String location = "";
        if (!TextUtils.isEmpty(user.location)) {
            String[] split = user.location.split(" ");
            if (split.length == 2) {
                location = user.location;
            }
        }
        // The dialog and its listener are built once and reused, so the request below runs each
        // time the user confirms a choice.
        if (mCityDialog == null) {
            mCityDialog = new BottomCityDialog(mContext);
            mCityDialog.setValueChangeListener(new BottomCityDialog.valueChangeListener() {
                @Override
                public void onValueChange(String province, String city) {
                    // Request type 7 sends "province city"; on success the local user gets the
                    // server's value and the page refreshes its user info.
                    ModUserBaseInfoRequest request = ModUserBaseInfoRequest.newInstance(7);
                    request.setLocation(province + " " + city);
                    NetWorkWarpper.modUserBaseInfo(request, new HttpHandler<ModUserBaseInfoResp>() {
                        @Override
                        public void onSuccess(ServerTip tip, ModUserBaseInfoResp res) {
                            User.updateLocation(res.getInfo().getLocation());
                            getWebView().loadUrl("javascript:setBaseInfoCallBack()");
                        }
                    });
                }
            });
        }

        if (!TextUtils.isEmpty(location)) {
            String[] split = location.split(" ");
            if (split.length == 2) {
                mCityDialog.setDefaultValue(split[0],split[1]);
            }

        }
        mCityDialog.show();
    }

    public void setHead() {
        if (mHeadDialog == null) {
            mHeadDialog = new BottomListDialog(mContext);
        }
        // Items and the click handler are set again on each call. The tapped index goes to
        // TakePhotoManager unchanged, whereas showImageDialog adds 2.
        mHeadDialog.setItems(R.array.brivarix_items_choose_avatar, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                selectImageType = SELECT_IMAGE_TYPE_HEAD;
                mTakePhotoManager.onSelectItem(which);
            }
        });
        mHeadDialog.show();
    }

    public void jumpToSign(){
        User user = User.getLocalUser();
        EditInfo editInfo = new EditInfo();
        editInfo.title = "内心独白";
        // The editor starts from the current signature, or empty, with a length of 100.
        // REQUEST_USERINFO_CODE makes the page refresh when the edit succeeds.
        editInfo.value = user.signature != null ? user.signature : "";
        editInfo.editType = EditType.signature;
        editInfo.length = 100;
        startActivityForResult(NicknameEditActivity.getStartActIntent(mContext, editInfo), REQUEST_USERINFO_CODE);
    }

    public void jumpToRealPerson(){
        // RealPersonActivity opens only after the camera permission (request code 1003) is
        // granted; if it is refused, nothing happens.
        PermissionTipManager.applyPermissions(this, new String[]{"android.permission.CAMERA"}, 1003, "认证", new permission.PermissionCallback() {
            @Override
            public void onApplyPermissionSuccess(int requestCode) {
                startActivityForResult(new Intent(WebActivity.this, RealPersonActivity.class),REQUEST_REAL_PERSON);
            }

            @Override
            public void onApplyPermissionFailed(int requestCode , String[] permissions) {

            }
        });

    }

    public void jumpToUserTag(){
        // Starts with an empty value and a length of 0; it shares the profile request code, so the
        // page refreshes when it succeeds.
        EditInfo editInfo = new EditInfo();
        editInfo.title = getString(R.string.brivarix_useinfo_edit_title_my_tags);
        editInfo.value = "";
        editInfo.editType = EditType.nickname;
        editInfo.length = 0;
        startActivityForResult(UserTagActivity.getStartActIntent(mContext, editInfo), REQUEST_USERINFO_CODE);
    }

    public void jumpToUserName(){
        EditInfo editInfo = new EditInfo();
        editInfo.title = "昵称";
        String nickname = User.getLocalUser().nickname;
        // An empty nickname leaves value at EditInfo's default.
        if (StringUtils.isNotEmpty(nickname)) {
            editInfo.value = nickname;
        }
        editInfo.editType = EditType.nickname;
        editInfo.length = 0;
        startActivityForResult(NicknameEditActivity.getStartActIntent(this, editInfo), REQUEST_USERINFO_CODE);
    }

    /**
     * Replaces the encoded [uid], [nick], [head], [level] and [auth] placeholders with the local user's values.
     */
    private String praseUrl(String pUrl) {
        User user = User.getLocalUser();
        // With no local user or an empty URL, the input comes back unchanged. Example:
        // "p?id=%5Buid%5D" with uid 42 becomes "p?id=42". Each value is Uri.encode'd, replace
        // fills every occurrence, and a null nickname or head becomes empty.
        if (user != null && !StringUtils.isEmpty(pUrl)) {
            if (pUrl.contains("%5Buid%5D")) {
                String uidStr = user.uid + "";
                uidStr = Uri.encode(uidStr);
                pUrl = pUrl.replace("%5Buid%5D", uidStr);
            }
            if (pUrl.contains("%5Bnick%5D")) {
                String nick = user.nickname != null ? user.nickname : "";
                nick = Uri.encode(nick);
                pUrl = pUrl.replace("%5Bnick%5D", nick);
            }
            if (pUrl.contains("%5Bhead%5D")) {
                String head = user.head != null ? user.head : "";
                head = Uri.encode(head);
                pUrl = pUrl.replace("%5Bhead%5D", head);
            }
            if (pUrl.contains("%5Blevel%5D")) {
                String level = user.level + "";
                level = Uri.encode(level);
                pUrl = pUrl.replace("%5Blevel%5D", level);
            }
            if (pUrl.contains("%5Bauth%5D")) {
                String auth = user.auth + "";
                auth = Uri.encode(auth);
                pUrl = pUrl.replace("%5Bauth%5D", auth);
            }
        }
        return pUrl;

    }


    private void initShareView() {

        // Example: "p?ifShare=1&shareTitle=A&shareContent=B&shareUrl=C&shareImage=D" shows the
        // icon. If ifShare is missing, is not "1", or any of the four values is empty, the icon is
        // hidden.
        if (TextUtils.isEmpty(curUrl)) {
            return;
        }
        Uri uri = Uri.parse(curUrl);
        Set<String> queryParameterNames;
        // Android's Uri throws for opaque URIs such as "mailto:x" when asked for query names, so
        // such a URL shows an error toast and closes the page.
        try {
            queryParameterNames = uri.getQueryParameterNames();
        } catch (Exception e) {
            ToastUtils.showShort(getString(R.string.brivarix_adv_viewpager_url_is_error));
            finish();
            return;
        }
        mIvShare = getIvShareIcon();
        try {
            if (queryParameterNames.contains("ifShare")) {
                ifShare = Uri.decode(uri.getQueryParameter("ifShare"));

                if (!TextUtils.isEmpty(ifShare) && ifShare.equals("1")) {
                    shareTitle = Uri.decode(uri.getQueryParameter("shareTitle"));
                    shareContent = Uri.decode(uri.getQueryParameter("shareContent"));
                    shareUrl = Uri.decode(uri.getQueryParameter("shareUrl"));
                    shareImage = Uri.decode(uri.getQueryParameter("shareImage"));

                    if (TextUtils.isEmpty(shareTitle) || TextUtils.isEmpty(shareContent) || TextUtils.isEmpty(shareUrl) || TextUtils.isEmpty(shareImage)) {
                        mIvShare.setVisibility(View.GONE);
                        return;
                    }

                    mIvShare.setVisibility(View.VISIBLE);
                    mIvShare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Reads the fields when tapped; they are set only once, here in
                            // initShareView.
                            showShareDialog(shareTitle, shareContent, shareUrl, shareImage);
                        }
                    });
                } else {
                    mIvShare.setVisibility(View.GONE);
                }
            } else {
                mIvShare.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    private boolean isDiamondRankIndex(String currentUrl) {
        // Returns true only when the server's rank_liveroom is non-empty, the raw mUrl contains
        // it, and the current URL ends with "#/day". Example: rank_liveroom "rank", mUrl
        // ".../rank", current ".../rank#/day" gives true.
        String rank_liveroom = "";
        if (!TextUtils.isEmpty(ConfigFromServer.get().rank_liveroom)) {
            rank_liveroom = ConfigFromServer.get().rank_liveroom;
        }
        return !TextUtils.isEmpty(rank_liveroom) && mUrl.contains(rank_liveroom)&&currentUrl.endsWith("#/day");
    }

    /**
     * 分享dialog
     */
    private void showShareDialog(String pShareTitle, String pShareContent, String pShareUrl, String pShareImage) {
        // The dialog is reused; the listener is replaced on every call, so the latest arguments
        // are used, and the copy link is always curUrl.
        if (mShareDialog == null) {
            mShareDialog = new ShareDialog(this);
        }
        mShareDialog.setCopyLink(curUrl);
        mShareDialog.setShowIm(true);
        mShareDialog.setOnShareListener(new ShareDialog.OnShareListener() {
            @Override
            public void onShare(final int type) {
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.title = pShareTitle;
                shareInfo.summary = pShareContent;
                shareInfo.url = pShareUrl;
                shareInfo.cover = pShareImage;
                // imType 6 is the value this share sends for in-app messages, with imUrl set to
                // the share URL.
                shareInfo.imType = 6;
                shareInfo.imUrl = pShareUrl;
                share(type, shareInfo, 0L);

            }

        });
        mShareDialog.show();
    }


    private void showShareDialog(boolean isGif, final String path, final String thumbPath) {
        // Shares the same dialog instance as the link share above; the listener set here replaces
        // any earlier one.
        if (mShareDialog == null) {
            mShareDialog = new ShareDialog(this);
        }
        mShareDialog.setOnShareListener(new ShareDialog.OnShareListener() {
            @Override
            public void onShare(final int type) {
                shareScreenShot(isGif, type, path, thumbPath, 0L);
            }

        });
        // setShowDongTi turns on only when a thumbnail path exists.
        mShareDialog.setShowDongTi(!TextUtils.isEmpty(thumbPath));
        mShareDialog.setShowIm(true);
        mShareDialog.show();

    }

    @Subscribe(tags = {@Tag("EVENT_SHARE_INF5")}, thread = EventThread.MAIN_THREAD)
    public void shareInH5(ShareInfo pShareInfo) {
        share(pShareInfo.type, pShareInfo, 0L);
    }

    /**
     * Default is WEB, so a pick started without either dialog setting this goes to the page.
     */
    public static final int SELECT_IMAGE_TYPE_WEB = 0;
    public static final int SELECT_IMAGE_TYPE_HEAD = 1;
    private int selectImageType = SELECT_IMAGE_TYPE_WEB;

    /**
     * The dismiss listener is attached only once, when the dialog is built. Closing the dialog
     * without a choice sends null, so the page is not left waiting.
     */
    private void showImageDialog() {
        if (mListDialog == null) {
            mListDialog = new BottomListTwoDialog(mContext);
            mListDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!isClickPicItem) {
                        mExWebView.backPicture(null);
                    }
                }
            });

        }
        mListDialog.setItems(R.array.brivarix_items_choose_avatar, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                // The flag is set before the pick starts, so the dismissal that follows the tap
                // does not send null.
                isClickPicItem = true;
                selectImageType = SELECT_IMAGE_TYPE_WEB;
                // Adds 2 to the tapped index before passing it on; setHead passes its index
                // unchanged.
                mTakePhotoManager.onSelectItem(which + 2);

            }
        });
        mListDialog.show();
    }

    /**
     * Sets up the status bar: transparent and drawn behind in full screen, otherwise white with the
     * content padded below the status bar on API 35+.
     */
    public void setImmersion(Activity act, boolean fullScreen) {
        Window window = act.getWindow();

        if (fullScreen) {
            // Content is drawn behind a transparent status bar; a light appearance means dark
            // status-bar icons.
            WindowCompat.setDecorFitsSystemWindows(window, false);
            window.setStatusBarColor(Color.TRANSPARENT);
            WindowCompat.getInsetsController(window, window.getDecorView())
                    .setAppearanceLightStatusBars(true);
        } else {
            // Content stays below a white status bar, with dark icons.
            WindowCompat.setDecorFitsSystemWindows(window, true);
            window.setStatusBarColor(Color.WHITE);
            WindowCompat.getInsetsController(window, window.getDecorView())
                    .setAppearanceLightStatusBars(true);

            if (Build.VERSION.SDK_INT >= 35) {
                View act_base = act.findViewById(lib.evvovo.common.R.id.act_base);
                if (act_base != null) {
                    // The original padding is read once, outside the listener, so each insets pass
                    // sets the original padding plus the status-bar height instead of adding up.
                    // Example: 0 plus 72 px gives 72 px every time.
                    int paddingTop = act_base.getPaddingTop();
                    ViewCompat.setOnApplyWindowInsetsListener(act_base, (v, insets) -> {
                        Insets insetsValues = insets.getInsets(WindowInsetsCompat.Type.statusBars());
                        v.setPadding(v.getPaddingLeft(), paddingTop + insetsValues.top, v.getPaddingRight(), v.getPaddingBottom());
                        return insets;
                    });

                    // Requests insets now so the padding applies without waiting for the next
                    // layout pass.
                    ViewCompat.requestApplyInsets(act_base);
                }
            }
        }
    }

}
