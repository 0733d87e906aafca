/*
 * Bridges JavaScript in a WebView page to native app features. Each @JavascriptInterface method
 * does one of three things: posts an RxBus event, either tagged or typed, for other screens to act
 * on; starts an activity from the application context; or returns a JSON string built from static
 * app state. The WebView and an optional Activity are held weakly, so code that uses them checks
 * them first and does nothing once they are gone. Android runs bridge methods on a WebView
 * background thread, so dialogs, some toasts and the PAG buffer callback are posted through
 * SchedulerUtils.runOnUiThread. bindActivity must be called before the profile-editing calls and
 * the vehicle preview, which otherwise do nothing.
 */
package cn.brivarix.live.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.ExchangeActivity;
import cn.brivarix.live.activity.PlayActivity;
import cn.brivarix.live.activity.PushActivity;
import cn.brivarix.live.activity.WebActivity;
import cn.brivarix.live.api.LiveConfig;
import cn.brivarix.live.bean.LivePlayExtras;
import cn.brivarix.live.bean.LivePlayFollows;
import cn.brivarix.live.bean.ShareInfo;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.event.DoPayDialogEvent;
import cn.brivarix.live.bean.event.DoPayEvent;
import cn.brivarix.live.bean.event.LiveRoomSendMsgEvent;
import cn.brivarix.live.bean.event.WebActivityHandleEvent;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.dialog.AiPagPreviewDialog;
import cn.brivarix.live.dialog.AiPagPreviewEntity;
import cn.brivarix.live.dialog.VehiclePreviewDialog;
import cn.brivarix.live.main.MainApplication;
import cn.brivarix.live.manager.GlideApp;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.module.ktv.bean.ktvRoomBean;
import cn.brivarix.live.module.live.bean.LiveWebParams;
import cn.brivarix.live.module.live.manage.HalfBottomWebDialogManager;
import cn.brivarix.live.module.live.play.LivePlayActivity;
import cn.brivarix.live.module.onebyone.activity.OneByOneChatActivity;
import cn.brivarix.live.route.RouteUtils;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.sdk.share.ShareUtils;
import cn.brivarix.live.service.DownManager;
import cn.brivarix.live.service.GiftLocalConfig;
import cn.brivarix.live.specialgift.pag.PAGGiftHelper;
import cn.brivarix.live.specialgift.pag.bean.PAGConfigEntity;
import cn.brivarix.live.task.AppHeartBeatTask;
import cn.brivarix.live.ui.dialog.ShareDialog;
import cn.brivarix.live.ui.widget.ExWebView;
import cn.brivarix.live.util.config.ConfigFromServerHandler;
import cn.brivarix.live.util.network.HttpHandler;
import cn.brivarix.live.util.userandsetting.UserAndSettingStatusUtils;
import cn.brivarix.live.xlog.XLogUtils;

import app.network.RequestParams2;

import com.alibaba.fastjson2.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.RxBus;

import permission.PermissionCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class JSInterface {

    private static final String TAG = "App/" + JSInterface.class.getSimpleName();

    /**
     * Set by the owner to handle the page-close request; while null, closeWebPage() does nothing.
     */
    public ExWebView.OnJsActionListener actionListener;
    /**
     * Set by the owner to answer named requests such as getAuthCodeData and setCaptchaResult;
     * while null, those calls return "{}" or do nothing.
     */
    public ExWebView.OnJsResultListener resultListener;

    /**
     * A javascript: URL that, loaded into a WebView, calls the page's setBaseInfoCallBack function
     * with no arguments.
     */
    public static final String JS_VOID_SET_BASE_INFO_CALLBACK = "javascript:setBaseInfoCallBack()";

    /**
     * Holds values added through putParam; a second put with the same key replaces the earlier
     * value.
     */
    private final Map<String, Object> PAMRAMS = new HashMap<>();

    /**
     * Weak so the bridge does not keep a finished Activity in memory; null until bindActivity is
     * called.
     */
    private WeakReference<Activity> weakActivity;
    /**
     * Weak for the same reason; the PAG buffer thread reads it through getWeakWebView and
     * re-checks it before calling back.
     */
    private WeakReference<WebView> weakWebView;

    public JSInterface(WebView webView) {
        weakWebView = new WeakReference<>(webView);
    }

    /**
     * Static package-level accessor, used by the anonymous runnables in getPagFileBuffer to reach
     * the outer instance's WebView reference.
     */
    static WeakReference<WebView> getWeakWebView(JSInterface jsInterface) {
        return jsInterface.weakWebView;
    }

    public void bindActivity(Activity activity) {
        this.weakActivity = new WeakReference<>(activity);
    }

    /**
     * @param key 键
     * @param value 值
     */
    public void putParam(String key, Object value) {
        PAMRAMS.put(key, value);
    }

    /**
     * H5获取Native参数
     * @return 参数
     */
    @JavascriptInterface
    public String getParams() {
        // Starts from the common request parameters serialized by RequestParams2, then adds the
        // current live, host, connect-mic and one-by-one flags, read from static fields of those
        // activities.
        com.alibaba.fastjson2.JSONObject params = com.alibaba.fastjson2.JSONObject.parseObject(new RequestParams2().toJson());
        params.put("inLiveRoom", LivePlayActivity.isOnLiving);
        params.put("isHost", PushActivity.isOnLiving);
        params.put("inConnectMic", PlayActivity.isMultiConnMic);
        params.put("inOneByOne", OneByOneChatActivity.IS_OPEN);
        params.put("appid", LiveConfig.getInstance().getAppid());
        // rid and tuid are added only when positive. With no room in the heartbeat task (rid 0),
        // the page receives no rid key at all.
        if (AppHeartBeatTask.getRid() > 0) {
            params.put("rid", AppHeartBeatTask.getRid());
        }
        if (AppHeartBeatTask.getAnchorUid() > 0) {
            params.put("tuid", AppHeartBeatTask.getAnchorUid());
        }
        String result = params.toJSONString();
        // Guarantees the page always gets parseable JSON, even if serialization yields an empty
        // string.
        return TextUtils.isEmpty(result) ? "{}" : result;
    }

    /**
     * H5调用结束活动
     */
    @JavascriptInterface
    public void closeWebPage() {
        if (actionListener != null) {
            actionListener.onClosePage();
        }
    }

    @JavascriptInterface
    public void closeGame() {
    }

    @JavascriptInterface
    public void exchange() {
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a non-Activity
        // context.
        LiveCore.getContext().startActivity(ExchangeActivity.getStartIntent(LiveCore.getContext()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * H5调用支付
     */
    @JavascriptInterface
    public void firstRecharge(int goods_id, int pay_money_num, int pay_type) {
        // The event's constructor order differs from the JS argument order: pay_type, amount,
        // goods id, and a null biz. The four-argument overload below passes biz through instead.
        // JavaScript chooses between the two by argument count.
        RxBus.get().post(new DoPayEvent(pay_type, pay_money_num, goods_id, null));
    }

    @JavascriptInterface
    public void sendMsg(long rid, String text) {
        // A zero room id or empty text drops the call silently, so no event is posted.
        if (rid != 0 && !TextUtils.isEmpty(text)) {
            RxBus.get().post("EVENT_LIVE_ROOM_SEND_MSG", new LiveRoomSendMsgEvent(rid, text));
        }
    }

    /**
     * 设置用户头像
     */
    @JavascriptInterface
    public void setHead() {
        // Like the other profile setters below, this acts only when bindActivity was called with a
        // WebActivity that is still alive; otherwise the call is a no-op.
        if (weakActivity != null) {
            Activity activity = weakActivity.get();
            if (activity != null && activity instanceof WebActivity) {
                ((WebActivity) activity).setHead();
            }
        }
    }

    /**
     * 设置用户昵称
     */
    @JavascriptInterface
    public void setNickname() {
        if (weakActivity != null) {
            Activity activity = weakActivity.get();
            if (activity != null && activity instanceof WebActivity) {
                ((WebActivity) activity).jumpToUserName();
            }
        }
    }

    /**
     * 跳转个性签名页
     */
    @JavascriptInterface
    public void setSignature() {
        if (weakActivity != null) {
            Activity activity = weakActivity.get();
            if (activity != null && activity instanceof WebActivity) {
                ((WebActivity) activity).jumpToSign();
            }
        }
    }

    /**
     * 跳转到设置标签页
     */
    @JavascriptInterface
    public void setTagList() {
        if (weakActivity != null) {
            Activity activity = weakActivity.get();
            if (activity != null && activity instanceof WebActivity) {
                ((WebActivity) activity).jumpToUserTag();
            }
        }
    }

    /**
     * 设置地区
     */
    @JavascriptInterface
    public void setLocation() {
        if (weakActivity != null) {
            Activity activity = weakActivity.get();
            if (activity != null && activity instanceof WebActivity) {
                ((WebActivity) activity).setLocation();
            }
        }
    }

    /**
     * 调取实名认证
     */
    @JavascriptInterface
    public void setRealPersonAuth() {
        if (weakActivity != null) {
            Activity activity = weakActivity.get();
            if (activity != null && activity instanceof WebActivity) {
                ((WebActivity) activity).jumpToRealPerson();
            }
        }
    }

    @JavascriptInterface
    public void openFullScreen(String url) {
        // Opens a WebActivity in a new task through AppUtils.launchApp. The two-argument overload
        // at the end of the class adds a landscape choice.
        Intent intent = WebActivity.getStartIntent(LiveCore.getContext(), url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppUtils.launchApp(LiveCore.getContext(), intent);
    }

    @JavascriptInterface
    public void openNewWebview(String url) {
        // Unlike openFullScreen, this passes false to getStartIntent and launches through
        // AppUtils.launchAppWithPending, without adding FLAG_ACTIVITY_NEW_TASK here.
        Intent intent = WebActivity.getStartIntent(LiveCore.getContext(), url, false);
        AppUtils.launchAppWithPending(LiveCore.getContext(), intent);
    }

    /**
     * 进入编辑页
     */
    @JavascriptInterface
    public void editUserInfo(int tuid) {
        // A non-positive tuid is ignored before any server config is read.
        if (tuid <= 0) return;
        ConfigFromServerHandler.showWebAcivity(LiveCore.getContext(), true, new ConfigFromServerHandler.IConfigWebActivityCallback() {

            @Override
            public String getPath(ConfigFromServer config) {
                // Reads the edit URL from the server config singleton rather than the config
                // argument; the callback then adds tuid as a query parameter.
                return ConfigFromServer.get().userInfoEditUrl;
            }

            @Override
            public void addParam(Map<String, Object> maps) {
                maps.put("tuid", tuid);
            }
        });
    }

    /**
     * 隐藏运营活动红点
     */
    @JavascriptInterface
    public void hideTaskRedPoint() {
        // Tagged event with an empty-string payload; listeners act on the tag alone.
        RxBus.get().post("EVENT_LIVEROOM_QUEST_COMPLETED", "");
    }

    /**
     * 通过结果监听获取授权码数据，无监听时返回空对象
     *
     * @return 授权码数据
     */
    @JavascriptInterface
    public String getAuthCodeData() {
        return resultListener != null ? resultListener.onResult("getAuthCodeData", null) : "{}";
    }

    /**
     * 把验证码结果交给结果监听
     */
    @JavascriptInterface
    public void setCaptchaResult(String result) {
        if (resultListener != null) {
            resultListener.onResult("setCaptchaResult", result);
        }
    }

    /**
     * Unfollow uses the shared empty handler, so its result is ignored. Follow posts
     * LivePlayFollows(uid, true) only when the server succeeds, and failures are ignored.
     */
    @JavascriptInterface
    public void follow(boolean cancel, final int uid) {
        if (cancel) {
            NetWorkWarpper.unfollow(uid, NetWorkWarpper.emptyHttpHandler);
        } else {
            HttpHandler<Object> handler = new HttpHandler<Object>() {
                @Override
                public void onSuccess(ServerTip tip, Object body) {
                    RxBus.get().post(new LivePlayFollows(uid, true));
                }

                @Override
                public void onFailure(ServerTip errBody) {
                }
            };
            NetWorkWarpper.follow(uid, handler);
        }
    }

    @JavascriptInterface
    public void getFansGroupFirst(int paystype, int money, int gid, String biz) {
        // Forwards to the pay dialog with the arguments reordered: gid, money, pay type, then biz.
        RxBus.get().post(new DoPayDialogEvent(gid, money, paystype, biz));
    }

    @JavascriptInterface
    public void openWeChat() {
        // Launches the launcher activity named by the two string resources. If it cannot be
        // started, the exception is caught and a "not installed" toast is shown.
        try {
            Intent intent = new Intent();
            ComponentName comp = new ComponentName(
                    MainApplication.get().getString(R.string.brivarix_rechange_wechat_package),
                    MainApplication.get().getString(R.string.brivarix_rechange_wechat_activity)
            );
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(comp);
            LiveCore.getContext().startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showShort(MainApplication.get().getString(R.string.brivarix_rechange_no_wechat));
        }
    }

    @JavascriptInterface
    public void openKefu(String token) {
        // Opens a private chat with the account id from the server config, passing zeros for the
        // two numeric arguments along with the page's token.
        JmpManager.gotoP2PMsgDetail(LiveCore.getContext(), ConfigFromServer.get().getKefuNetId(), 0, 0, token);
    }

    @JavascriptInterface
    public void openProva(int type) {
        // Type 1 clears the local user's mod_info list and opens phone authentication. Type 2
        // starts face verification. Any other type does nothing.
        if (type == 1) {
            User.getLocalUser().mod_info = new ArrayList<>();
            RouteUtils.toAuthPhone(LiveCore.getContext(), LiveCore.getContext().getString(R.string.brivarix_auth_phone_money_tip));
        } else if (type == 2) {
            UserAndSettingStatusUtils.faceVerify(MainApplication.get());
        }
    }

    @JavascriptInterface
    public String getUserToken() {
        // Both getters read the cached local user directly, so the page receives the current token
        // and uid synchronously.
        User localUser = User.getLocalUser();
        return localUser.token;
    }

    @JavascriptInterface
    public long getUid() {
        User localUser = User.getLocalUser();
        return localUser.uid;
    }

    @JavascriptInterface
    public void openMiniPro(int type, String userName, String path) {
        ShareUtils shareUtils = new ShareUtils();
        shareUtils.openMiniPro(type, userName, path);
    }

    @JavascriptInterface
    public void openLocalWeb(String url) {
        // Hands the URL to whatever app handles ACTION_VIEW. With no handler, startActivity
        // throws; the exception message is toasted, and the stack trace is printed only in
        // DEV_MODEL.
        try {
            Intent action = new Intent();
            action.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            action.setAction(Intent.ACTION_VIEW);
            action.setData(Uri.parse(url));
            LiveCore.getContext().startActivity(action);
        } catch (Exception e) {
            ToastUtils.showShort(e.getMessage());
            if (HttpConfig.DEV_MODEL) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void createKtvRoom() {
        // Only a success callback is supplied. On success, the new room's id, head and stream id
        // (as the push address) go into the extras, and the room is opened through
        // LivePlayActivity.intentStart.
        NetWorkWarpper.ktvRoomCreate(new HttpHandler<ktvRoomBean>() {
            @Override
            public void onSuccess(ServerTip serverTip, ktvRoomBean ktvRoomBean) {
                ktvRoomBean.RoomBean room = ktvRoomBean.getRoom();
                LivePlayExtras extras = new LivePlayExtras();
                extras.isKtv = true;
                extras.mRoomId = room.getRid();
                extras.head = room.getHead();
                extras.pushAddress = room.getStream_id();
                LivePlayActivity.intentStart(LiveCore.getContext(), extras, true);
            }
        });
    }

    @JavascriptInterface
    public void joinKtvRoom(long rid) {
        // Joining passes only the room id and the KTV flag; there is no push address, unlike
        // createKtvRoom.
        LivePlayExtras extras = new LivePlayExtras();
        extras.mRoomId = rid;
        extras.isKtv = true;
        LivePlayActivity.intentStart(LiveCore.getContext(), extras, true);
    }

    @JavascriptInterface
    public void openWebPage(String json) {
        // Unparseable JSON yields null and nothing is posted; otherwise the parsed params go to
        // the web dialog listener.
        LiveWebParams liveParams = JsonUtils.parseObject(json, LiveWebParams.class);
        if (liveParams != null) {
            RxBus.get().post("EVENT_WEB_DIALOG", liveParams);
        }
    }

    @JavascriptInterface
    public void showGameList() {
        // WebActivityHandleEvent(-1) is posted before the tagged event, so the web activity gets
        // its handle event first; the same ordering is used in showSendGift.
        RxBus.get().post(new WebActivityHandleEvent(-1));
        RxBus.get().post("EVENT_SHOW_GAME_DIALOG", "");
    }

    @JavascriptInterface
    public void showSendGift() {
        // A gid of 0 is passed when the page calls without an argument; JavaScript picks between
        // the two overloads by argument count.
        showSendGift(0);
    }

    @JavascriptInterface
    public void showSendGift(long gid) {
        LogUtils.e(TAG, "showSendGift gid:" + gid);
        XLogUtils.e(TAG, "showSendGift gid:" + gid);

        RxBus.get().post(new WebActivityHandleEvent(-1));
        RxBus.get().post("EVENT_SHOW_GIFT_DIALOG", gid);
    }

    @JavascriptInterface
    public void startGame() {
        LogUtils.i(TAG, "startGame");
        // startGame posts false on the hide-close-button tag. gameOver and award post false and
        // true on the bring-web-front tag.
        RxBus.get().post("EVENT_LIVE_HIDE_CLOSE_BUTTON", false);
    }

    @JavascriptInterface
    public void gameOver() {
        LogUtils.i(TAG, "gameOver");
        RxBus.get().post("EVENT_LIVE_BRING_WEB_FRONT", false);
    }

    @JavascriptInterface
    public void fullScreenTouch() {
        LogUtils.e(TAG, "fullScreenTouch");
        // fullScreenTouch and cancelScreenTouch share one tag and differ only in the boolean
        // payload, true and false.
        RxBus.get().post("EVENT_GOD_OF_WEALTH_TO_TOP", true);
    }

    @JavascriptInterface
    public void cancelScreenTouch() {
        LogUtils.e(TAG, "cancelScreenTouch");
        RxBus.get().post("EVENT_GOD_OF_WEALTH_TO_TOP", false);
    }

    @JavascriptInterface
    public void award() {
        LogUtils.i(TAG, "award");
        RxBus.get().post("EVENT_LIVE_BRING_WEB_FRONT", true);
    }

    @JavascriptInterface
    public boolean isNewH5() {
        // Constant true, returned without checking any state.
        return true;
    }

    @JavascriptInterface
    public void startPlayVideo(String url) {
        // Toasts are posted to the UI thread because bridge methods run on a background thread.
        if (StringUtils.isEmpty(url)) {
            SchedulerUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShort("播放地址为空");
                }
            });
            return;
        }
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "video/*");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            LiveCore.getContext().startActivity(intent);
        } catch (Exception e) {
            SchedulerUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShort("播放失败");
                }
            });
        }
    }

    @JavascriptInterface
    public String getPagFileConfig(int gid) {
        // Reads the gift's config.json synchronously on the bridge thread, joining lines without
        // separators. A two-line file "{" and "}" returns "{}". On any exception, the text read so
        // far is returned, which may be empty.
        GiftLocalConfig c = DownManager.getInstance().loadGift(gid);
        String jsonPath = c.directory + "/config.json";
        File f = new File(jsonPath);
        StringBuilder sb = new StringBuilder();
        FileInputStream pagIs = null;
        try {
            pagIs = new FileInputStream(f);
            BufferedReader reader = new BufferedReader(new InputStreamReader(pagIs));
            String temp;
            while ((temp = reader.readLine()) != null) {
                sb.append(temp);
            }
            reader.close();
            pagIs.close();
        } catch (Exception e) {
            FileUtil.closeIO(pagIs);
        }
        return sb.toString();
    }

    @JavascriptInterface
    public void getPagFileBuffer(int gid) {
        // Runs on its own thread so the whole PAG file can be read without blocking the bridge.
        // Nothing is sent back when the config cannot be loaded.
        new Thread(new Runnable() {
            @Override
            public void run() {
                GiftLocalConfig c = DownManager.getInstance().loadGift(gid);
                String jsonPath = c.directory + "/config.json";
                final PAGConfigEntity config = PAGGiftHelper.Companion.loadPAGConfigAsync(jsonPath);
                if (config != null) {
                    // The PAG file name comes from the parsed config and is resolved inside the
                    // gift's directory.
                    String pagPath = c.directory + "/" + config.getPagName();
                    File file = new File(pagPath);
                    FileInputStream pagIs = null;
                    try {
                        pagIs = new FileInputStream(file);
                        byte[] bytes = new byte[(int) file.length()];
                        pagIs.read(bytes);
                        pagIs.close();
                        if ( getWeakWebView(JSInterface.this).get() != null) {
                            // NO_WRAP keeps the Base64 on one line, so it fits inside the
                            // single-quoted JavaScript call. Three input bytes become four
                            // characters.
                            final String base64 = Base64.encodeToString(bytes,Base64.NO_WRAP);
                            SchedulerUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Re-checked on the UI thread, since the WebView may have been
                                    // released after the background check.
                                    WebView webView = getWeakWebView(JSInterface.this).get();
                                    if (webView == null) return;
                                    webView.evaluateJavascript(
                                            "javascript:receivePagFileBuffer('"+base64+"')",
                                             null);
                                }
                            });

                        }
                    } catch (Exception e) {
                        FileUtil.closeIO(pagIs);
                    }
                }
            }
        }).start();
    }

    @JavascriptInterface
    public void firstRecharge(int goods_id, int pay_money_num, int pay_type,String biz) {
        // Same as the three-argument firstRecharge, but the page's biz value is forwarded.
        RxBus.get().post(new DoPayEvent(pay_type, pay_money_num, goods_id, biz));
    }

    @JavascriptInterface
    public String getHalfScreenDialogData(String page){
        JsonObject json = new JsonObject();
        // Returns {"isShowing":true|false} for the half-screen dialog whose target matches page.
        json.addProperty("isShowing", HalfBottomWebDialogManager.getInstance().isDialogShowingByTarget(page));
        return json.toString();
    }

    @JavascriptInterface
    public String hasVip(){
        JsonObject json = new JsonObject();
        // Always reports has_vip as true, whatever the local user's state.
        json.addProperty("has_vip", true);
        return json.toString();
    }

    @JavascriptInterface
    public void sharePictureUrl(String path, String title, String summary, String cover) {
        // The image is decoded and shared only after READ_MEDIA_IMAGES is granted under request
        // code 1002; a denial does nothing.
        PermissionTipManager.applyPermissions(LiveCore.getCurrentFragmentActivity(),
                new String[]{"android.permission.READ_MEDIA_IMAGES"},
                1002,
                "分享", new PermissionCallback() {
                    @Override
                    public void onApplyPermissionSuccess(int requestCode) {
                        // path holds Base64 image data, not a file path. It is decoded to a
                        // Bitmap, saved to a file, and that file path becomes the share cover.
                        byte[] decode = Base64Utils.decode(path);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                        String imagePath = cn.brivarix.live.util.FileUtil.saveBitmap(LiveCore.getContext(), bitmap);

                        // Lets the user pick a target in a ShareDialog with the two extra options
                        // enabled, then shares the saved image to the chosen type.
                        ShareDialog shareDialog = new ShareDialog(LiveCore.getCurrentActivity().get());
                        shareDialog.setOnShareListener(new ShareDialog.OnShareListener() {
                            @Override
                            public void onShare(int shareType) {
                                ShareInfo shareInfo = new ShareInfo();
                                shareInfo.contentType = 1;
                                shareInfo.cover = imagePath;
                                new ShareUtils().share(LiveCore.getCurrentFragmentActivity(), shareType, shareInfo);
                            }
                        });
                        shareDialog.setShowDongTi(true);
                        shareDialog.setShowIm(true);
                        shareDialog.show();
                    }

                    @Override
                    public void onApplyPermissionFailed(int requestCode, String[] perms) {

                    }
                });
    }

    @JavascriptInterface
    public void sharePictureUrl(int type, String path) {
        PermissionTipManager.applyPermissions(LiveCore.getCurrentFragmentActivity(),
                new String[]{"android.permission.READ_MEDIA_IMAGES"},
                1002,
                "分享", new PermissionCallback() {
                    @Override
                    public void onApplyPermissionSuccess(int requestCode) {
                        byte[] decode = Base64Utils.decode(path);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                        String imagePath = cn.brivarix.live.util.FileUtil.saveBitmap(LiveCore.getContext(), bitmap);

                        ShareInfo shareInfo = new ShareInfo();
                        shareInfo.contentType = 1;
                        shareInfo.cover = imagePath;
                        // Unlike the four-argument overload, this shares straight to the given
                        // type without showing a dialog.
                        new ShareUtils().share(LiveCore.getCurrentFragmentActivity(), type, shareInfo);
                    }

                    @Override
                    public void onApplyPermissionFailed(int requestCode, String[] perms) {

                    }
                });
    }

    @JavascriptInterface
    public void share(int cmd, String title, String summary, String cover, String url) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.type = cmd;
        shareInfo.title = title;
        shareInfo.summary = summary;
        shareInfo.url = url;
        shareInfo.cover = cover;

        ShareUtils shareUtils=new ShareUtils();
        shareUtils.share(LiveCore.getCurrentActivity().get(),cmd,shareInfo);
    }

    @JavascriptInterface
    public void shareMiniPro(String path, String imgUrl,String userName,String desc,int type) {
        Bitmap bitmap = null;
        try {
            // Glide's get() blocks until the image from desc is loaded and cropped to 300 by 300.
            // If that fails, the mini-program is still shared, with a null bitmap.
            bitmap = GlideApp.with(LiveCore.getContext()).asBitmap().load(desc).centerCrop().into(300, 300).get();
            ShareUtils shareUtils = new ShareUtils();
            shareUtils.h5ShareMiniPro(path, imgUrl, userName, bitmap, type);
        } catch (Exception e) {
            ShareUtils shareUtils = new ShareUtils();
            shareUtils.h5ShareMiniPro(path, imgUrl, userName, null, type);
        }
    }

    @JavascriptInterface
    public void clientToast(String s) {
        ToastUtils.showShort(s);
    }

    @JavascriptInterface
    public void allHostPartyFinsh() {
        LogUtils.i(TAG,"allHostPartyFinsh");
        // Posts 0 as a placeholder payload on the party-finish tag.
        RxBus.get().post("EVENT_ALL_HOST_PARTY_FINISH", 0);
    }

   @JavascriptInterface
    public void bindPhoneFinish() {
       // Dismisses the bind-phone dialog through its tag, then shows a success toast.
       RxBus.get().post("DISMISS_PARTY_BIND_PHONE_DIALOG", "");
       ToastUtils.showShort("绑定成功");
    }

    @JavascriptInterface
    public void cancelNewUserVegetableGuide() {
        // A fresh Object payload is posted; listeners act on the tag alone, here and in the
        // welfare-success event below.
        RxBus.get().post("EVENT_CANCEL_NEWUSER_VEGETABLE_GUIDE", new Object());
    }

    @JavascriptInterface
    public void submitOutstationInWelfareSuccess() {
        RxBus.get().post("EVENT_SUBMIT_IN_WELFARE_SUCCESS", new Object());
    }

    @JavascriptInterface
    public void showAiPagPreviewDialog(String json) {
        // The JSON is parsed with fastjson for desc. The gifts array is then re-serialized and
        // parsed by Gson into AiPagPreviewEntity objects, before the dialog is shown on the UI
        // thread.
        JSONObject object = JSONObject.parseObject(json);
        String desc = object.getString("desc");
        Gson gson = new Gson();
        ArrayList<AiPagPreviewEntity> list = gson.fromJson(object.getJSONArray("gifts").toJSONString(),
                new TypeToken<ArrayList<AiPagPreviewEntity>>() {
                }.getType());
        SchedulerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AiPagPreviewDialog(LiveCore.getCurrentActivity().get(), list, desc).show();
            }
        });
    }

    @JavascriptInterface
    public void showDressVehiclePreview(int id, String name) {
        SchedulerUtils.runOnUiThread(() -> {
            // All checks happen on the UI thread. A non-positive id, an unbound or released
            // activity, or a finishing activity all skip the dialog.
            Activity activity = weakActivity == null ? null: weakActivity.get();
            if (id <= 0 || activity == null || activity.isFinishing()) return;
            VehiclePreviewDialog dialog = new VehiclePreviewDialog(activity, id, name);
            dialog.show();
        });
    }

    /**
     * 关闭webview
     */
    @JavascriptInterface
    public void closeWebPage(String url) {
        // Unlike closeWebPage(), this bypasses actionListener and posts a handle event carrying
        // the URL for the web activity to act on.
        WebActivityHandleEvent event = new WebActivityHandleEvent(-1).setUrl(url);
        RxBus.get().post(event);
    }

    @JavascriptInterface
    public void openFullScreen(String url, int isLandscapeScreen) {
        // Only 1 selects landscape; 0, 2 or any other value gives false. The trailing null is
        // passed through to getStartIntent unchanged.
        Intent intent = WebActivity.getStartIntent(LiveCore.getContext(), url, isLandscapeScreen == 1, null);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppUtils.launchApp(LiveCore.getContext(), intent);
    }
}
