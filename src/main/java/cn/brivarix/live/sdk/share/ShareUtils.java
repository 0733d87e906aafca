/*
 * Sends share requests to QQ, QQ Zone, Weibo, WeChat or in-app pages, chosen by the numeric
 * platform code passed to share(), and builds each platform SDK request from a ShareInfo. share()
 * stores that code in mCurrentShareType so the one QQ listener can report cancel and complete
 * against it. Outcomes go through the static onShare* helpers to LiveShare as 0 complete, 1 cancel
 * or 2 error. WeChat content depends on contentType: a webpage, an image, an emoji or a
 * mini-program card. Local files are copied into a private folder and handed over as FileProvider
 * content URIs when the Android and WeChat versions allow it. The QQ and WeChat API objects are
 * created on first use and reused by this instance.
 */
package cn.brivarix.live.sdk.share;

import cn.brivarix.live.constants.HttpConfig;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import cn.brivarix.live.api.OnShareListener;
import cn.brivarix.live.bean.ShareInfo;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.constants.ExtraKeys;
import cn.brivarix.live.imageloader.ImageLoadCallback;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.share.impl.WeiboShareActivity;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.FileUtil;
import cn.brivarix.live.util.FileUtils;
import cn.brivarix.live.util.LiveShare;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.PermissionTipManager;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.StringUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.img.BitmapUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXEmojiObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;

import lib.evvovo.common.R;

import permission.PermissionCallback;

/**
 * @desc 分享工具类
 */

public class ShareUtils implements OnShareListener {
    private static final String TAG = "Share/" + ShareUtils.class.getSimpleName();
    /**
     * Platform code of the latest share() call, -1 before the first one; the QQ listener reads it
     * at callback time, so a share started later overwrites the code an earlier pending QQ share
     * will report.
     */
    private int mCurrentShareType = -1;


    private static final String PACKAGE_WEIBO = "com.sina.weibo";
    private static final String PACKAGE_QQ = "com.tencent.mobileqq";
    /**
     * Subfolder of the app's external files directory that receives copies of files before they
     * are shared through a content URI.
     */
    private static final String SHARE_PATH = "shareData";

    /**
     * Both SDK handles start null and are created lazily by getTencent and getWxApi.
     */
    private Tencent mTenApi;
    private IWXAPI mWxApi;

    /**
     * Shared by shareToQQ, shareToQzone and onShareResult. Cancel and complete report
     * mCurrentShareType, onError reports share type 0 with the SDK's message, and warnings are
     * ignored.
     */
    IUiListener mQQUiListener = new IUiListener() {
        @Override
        public void onCancel() {
            onShareCancel(mCurrentShareType);
        }

        @Override
        public void onComplete(Object response) {
            onShareComplete(mCurrentShareType, null);
        }

        @Override
        public void onError(UiError e) {
            onShareError(0, e.errorMessage);
        }

        @Override
        public void onWarning(int code) {
        }
    };


    /**
     * html5调用小程序分享
     */
    public void h5ShareMiniPro(String path, String webpageUrl, String title, Bitmap thumbBmp, int minProgramType) {
        // Always targets a WeChat chat (session scene), whatever page calls it; the thumbnail
        // comes from thumbBmp, or the app logo when it is null, with a size limit of 32 * 3 * 1024
        // = 98,304 bytes passed to thumbToByteArray.
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        //兼容低版本的网页链接
        miniProgram.webpageUrl = webpageUrl;
        miniProgram.miniprogramType = minProgramType;// 正式版:0，测试版:1，体验版:2
        String userName = ConfigFromServer.get().xiaoai_mini_pro_id;
        // Falls back to the placeholder id when the server config has no mini-program id.
        miniProgram.userName = TextUtils.isEmpty(userName) ? "YOUR_MINI_PROGRAM_ID" : userName;// 小程序原始id
        miniProgram.path = path;//`小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"`
        WXMediaMessage message = new WXMediaMessage(miniProgram);
        message.title = title;
        message.description = "hello";
        if (thumbBmp != null) {
            message.thumbData = BitmapUtil.thumbToByteArray(Bitmap.CompressFormat.JPEG, thumbBmp, 32 * 3 * 1024, true);
        } else {
            Bitmap icon = BitmapFactory.decodeResource(ResUtils.getResources(), R.drawable.brivarix_icon_about_me_logo);
            message.thumbData = BitmapUtil.thumbToByteArray(Bitmap.CompressFormat.JPEG, icon, 32 * 3 * 1024, true);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Transaction tags take the form CONTANT_SHARE:<type>:<millis>; here the type part is
        // fixed at 1.
        req.transaction = "CONTANT_SHARE:" + 1 + ":" + System.currentTimeMillis();
        req.message = message;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        getWxApi().sendReq(req);

    }

    @Override
    public void share(final Activity activity, int targetPlatform, ShareInfo shareInfo) {
        // A null activity ends the call with no result sent to LiveShare.
        if (activity == null) {
            return;
        }
        // Stored before dispatch so the QQ listener reports against this platform code.
        this.mCurrentShareType = targetPlatform;
        // Codes 0 and 3 go to QQ and QQ Zone, 1 and 4 to WeChat (1 is the chat scene, any other
        // code the timeline), 2 to Weibo, 8 to the in-app friend picker and 7 to the post page;
        // any other code does nothing.
        switch (targetPlatform) {
            case 0:
            case 3: {
                QQOrQzone(activity, targetPlatform, shareInfo);
            }
            break;
            case 1:
                WeixinOrFriend(activity, targetPlatform, shareInfo);
                break;
            case 2:
                Weibo(activity, targetPlatform, shareInfo);
                break;
            case 4:
                WeixinOrFriend(activity, targetPlatform, shareInfo);
                break;
            // Opens the friend page with the local uid, type 2, jump 3 and the serialized
            // ShareInfo; no share result is reported for this route.
            case 8:
                //share to friend
                ARouter.getInstance().build("/main/friend")
                        .withLong("uid", User.getLocalUid())
                        .withInt("type", 2)
                        .withInt("jump", 3)
                        .withSerializable("share_info", shareInfo)
                        .navigation(activity);
                break;
            case 7:
                // Only the cover is passed on, as a one-element list, and navigation runs without
                // the activity as context.
                ArrayList<String> s = new ArrayList<>();
                s.add(shareInfo.cover);
                ARouter.getInstance().build("/main/postMsg").withStringArrayList(
                        "datas", s).navigation();
                break;
        }
    }

    /****
     * 分享本地图片到 qq
     */
    private Bundle getShareImageToQQParams(String imgPath) {
        // Image-only request: req_type 5 paired with imageLocalUrl, so imgPath has to name a local
        // file.
        Bundle bundle = null;
        bundle = new Bundle();
        bundle.putInt("req_type", 5);
        //本地地址
        bundle.putString("imageLocalUrl", imgPath);
        return bundle;
    }

    /**
     * 分享 url 到 qq
     */
    private Bundle getShareUrlToQQParams(ShareInfo info) {
        Bundle bundle = null;
        bundle = new Bundle();
        // Link request with req_type 1: target URL, title, cover image URL and summary.
        bundle.putInt("req_type", 1);
        bundle.putString("targetUrl", info.url);// 点击分享链接跳转到页面
        bundle.putString("title", info.title);
        bundle.putString("imageUrl", info.cover);
        bundle.putString("summary", info.summary);
        return bundle;
    }

    /**
     * qq空间分享好友
     */
    private void shareToQzone(Activity activity, ShareInfo shareInfo) {
        // Only link content (contentType 0) goes to QQ Zone; other types return here with no
        // result sent to LiveShare.
        if (shareInfo.contentType != 0) {
            return;
        }
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareInfo.title);
        params.putString("summary", shareInfo.summary);
        params.putString("targetUrl", shareInfo.url);
        // An empty cover yields an empty image list rather than a missing key.
        ArrayList<String> imgList = new ArrayList<>();
        if (StringUtils.isNotEmpty(shareInfo.cover)) {
            imgList.add(shareInfo.cover);
        }
        params.putStringArrayList("imageUrl", imgList);
        getTencent().shareToQzone(activity, params, mQQUiListener);
    }

    /**
     * qq分享好友
     */
    private void shareToQQ(Activity activity, ShareInfo shareInfo) {
        Bundle params = null;
        // contentType 1 shares the cover as a local image, 2 shares gifPath as an image, and every
        // other value shares a link.
        if (shareInfo.contentType == 1) {
            params = getShareImageToQQParams(shareInfo.cover);
        } else if (shareInfo.contentType == 2) {
            params = getShareImageToQQParams(shareInfo.gifPath);
        } else {
            params = getShareUrlToQQParams(shareInfo);
        }
        getTencent().shareToQQ(activity, params, mQQUiListener);
    }

    /**
     * Returns false and shows a toast when WeChat is not installed, otherwise true.
     */
    public static boolean isWXAppInstalledAndSupported(Context context, IWXAPI msgApi) {
        if (!msgApi.isWXAppInstalled()) {
            ToastUtils.showShort(context, "请先安装微信客户端");
            return false;
        }
        return true;
    }

    /**
     * 分享完成
     */
    public static void onShareComplete(int shareType, Object data) {
        // Result codes sent to LiveShare: 0 complete here, 2 error and 1 cancel below.
        LiveShare.onShareResult(0, shareType, data);
    }

    /**
     * 分享错误
     */
    public static void onShareError(int shareType, Object error) {
        LiveShare.onShareResult(2, shareType, error);
    }

    /**
     * 分享取消
     */
    public static void onShareCancel(int shareType) {
        LiveShare.onShareResult(1, shareType, null);
    }

    /**
     * Without the QQ app, the localized missing-client message is reported as an error under the
     * caller's platform code.
     */
    public void QQOrQzone(Activity activity, int platformType, ShareInfo shareInfo) {
        //需要判断是否有qq
        if (AppUtils.isAppExist(PACKAGE_QQ)) {
            if (platformType == 0) {
                shareToQQ(activity, shareInfo);
            } else {
                shareToQzone(activity, shareInfo);
            }
        } else {
            int resQQ = lib.evvovo.share.R.string.brivarix_qq_client_no_exist;
            String qq = activity.getString(resQQ);
            onShareError(platformType, qq);
        }
    }

    @Override
    public void onShareResult(int requestCode, int resultCode, Intent data) {
        // Hands the activity result to the QQ SDK, which then calls mQQUiListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, mQQUiListener);
    }

    /**
     * 分享微博
     */
    public void Weibo(Activity activity, int shareType, ShareInfo shareInfo) {
        // Weibo sharing runs in WeiboShareActivity, started for result with request code 999;
        // without the app, the same string is both reported as an error and shown as a toast.
        if (AppUtils.isAppExist(PACKAGE_WEIBO)) {
            Intent intent = WeiboShareActivity.getStartIntent(activity, shareInfo);
            AppUtils.startActivityForResult(activity, intent, 999);
        } else {
            int res = lib.evvovo.share.R.string.brivarix_wb_client_no_exist;
            String msg = activity.getString(res);
            onShareError(shareType, msg);
            ToastUtils.showShort(res);
        }
    }

    /**
     * Without WeChat, the user sees the install toast and LiveShare gets the missing-client
     * message as an error.
     */
    public void WeixinOrFriend(Context context, int shareType, ShareInfo shareInfo) {
        final IWXAPI wxApi = getWxApi();
        if (!isWXAppInstalledAndSupported(context, wxApi)) {
            int resId = lib.evvovo.share.R.string.brivarix_wx_client_no_exist;
            String msg = context.getString(resId);
            onShareError(shareType, msg);
            return;
        }

        sendWexinReq(context, shareType, shareInfo);
    }

    public boolean checkAndroidNotBelowN() {
        //当前系统Android7.0及以上
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * True when the API level reported by WeChat is at or above the fixed threshold.
     */
    public boolean checkVersionValid() {
        //微信版本支持WXFile
        return getWxApi().getWXAppSupportAPI() >= 654314752;
    }

    /**
     * 通过file 获取file uri
     */
    public String getFileUri(Context context, File file) {
        // Returns null when the file is null or absent; otherwise the content URI string under the
        // authority "<package>.fileprovider", after WeChat's package has been granted read access
        // to it.
        String contentUri = null;
        if (file != null && file.exists()) {
            Uri uri = FileProvider.getUriForFile(context, AppUtils.getPackageName() + ".fileprovider", file);
            context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            contentUri = uri.toString();
        }
        return contentUri;
    }

    /**
     * 判断系统大于等于Android7.0 && 微信版本支持WXFile
     */
    private boolean isSupportFileProvide() {
        //微信版本支持WXFile
        final boolean b = checkVersionValid();
        // Both conditions must hold; if either fails, pathToProvide passes plain file paths
        // through.
        if (b
                //当前系统Android7.0及以上
                && checkAndroidNotBelowN()
                ) {
            return true;
        }
        return false;
    }

    /**
     * 打开微信小程序
     */
    public void openMiniPro(int miniProType, String userNameId, String path) {
        // Launches the mini program named by userNameId, or the placeholder id when it is empty;
        // path stays unset when empty, so the launch opens without a page path.
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        String userName = ConfigFromServer.get().xiaoai_mini_pro_id;
        req.userName = TextUtils.isEmpty(userNameId) ? "YOUR_MINI_PROGRAM_ID" : userNameId; // 小程序原始id
        if (!TextUtils.isEmpty(path)) {
            req.path = path;
        }
        req.miniprogramType = miniProType;// 正式版:0，测试版:1，体验版:2
        getWxApi().sendReq(req);
    }

    private void shareEmojiToWeChat(String emojiPath, String thumbPath) {
        // 初始化一个WXEmojiObject对象,填写路径
        WXEmojiObject emoji = new WXEmojiObject();
        // Turned into a content URI when supported, otherwise left as the raw path.
        emoji.emojiPath = pathToProvide(emojiPath);
        //用 WXEmojiObject 对象初始化一个 WXMediaMessage 对象，填写标题、描述
        WXMediaMessage msg = new WXMediaMessage(emoji);
        msg.title = "emoji title";
        msg.description = "emoji description";
        //设置缩略图
        Bitmap thumb = BitmapFactory.decodeFile(thumbPath);
        if (thumb != null) {
            Bitmap thumbBmp = BitmapUtil.zoomImage(thumb, 120, 120);
            msg.thumbData = BitmapUtil.thumbToByteArray(Bitmap.CompressFormat.JPEG, thumbBmp, 32 * 1024, true);
        }
        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "CONTANT_SHARE:1:" + System.currentTimeMillis(); //transaction字段用于唯一标识一个请求
        req.message = msg;
        // Emoji shares always go to a chat, never the timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;  //分享到微信好友
        //调用api接口，发送数据到微信
        getWxApi().sendReq(req);
    }

    /**
     * When supported, copies the file to shareData/<millis>.<suffix from FileUtils.lastName> and
     * returns its content URI string, e.g. a .gif source becomes shareData/<millis>.gif; if no
     * file exists after the copy, the result is null. Otherwise returns the path unchanged.
     */
    private String pathToProvide(String path) {
        if (isSupportFileProvide()) {
            File shareDir = new File(LiveCore.getContext().getExternalFilesDir(null).toString(), SHARE_PATH);
            if (!shareDir.exists()) {
                shareDir.mkdirs();
            }
            String filePath = shareDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + "." + FileUtils.lastName(path);
            FileUtils.copyFile(path, filePath);
            File file = new File(filePath);
            path = getFileUri(LiveCore.getContext(), file);
        }
        return path;
    }

    /**
     * 申请权限后把图片数据保存为本地文件并分享到微信
     */
    public void shareImageToWeChat(final int shareType, final byte[] thumb) {
        // Null data is only logged; no result reaches LiveShare.
        if (thumb == null) {
            Log.e("eeeeeee", "分享 thumbBmp null");
            return;
        }

        // Nothing is shared until READ_MEDIA_IMAGES is granted under request code 1002; on refusal
        // the failure callback does nothing, so the share ends silently.
        PermissionTipManager.applyPermissions(LiveCore.getCurrentFragmentActivity(),
                new String[]{"android.permission.READ_MEDIA_IMAGES"},
                1002,
                "分享",
                new PermissionCallback() {
                    @Override
                    public void onApplyPermissionSuccess(int requestCode) {
                        WXImageObject imgObj = new WXImageObject();
                        // The bytes are decoded twice: this bitmap is saved to a file that becomes
                        // the shared image, and the second is scaled to a 120x120 thumbnail.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(thumb, 0, thumb.length);
                        String path = FileUtil.saveBitmap(LiveCore.getContext(), bitmap);
                        imgObj.imagePath = pathToProvide(path);


                        WXMediaMessage msg = new WXMediaMessage(imgObj);
                        msg.title = "image title";
                        msg.description = "image description";
                        Bitmap thumb2 = BitmapFactory.decodeByteArray(thumb, 0, thumb.length);
                        Bitmap thumbBmp = BitmapUtil.zoomImage(thumb2, 120, 120);
                        msg.thumbData = BitmapUtil.thumbToByteArray(Bitmap.CompressFormat.JPEG, thumbBmp, 32 * 1024, true);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = "CONTANT_SHARE:" + shareType + ":" + System.currentTimeMillis();
                        req.message = msg;
                        // shareType 1 targets the chat scene; every other value targets the
                        // timeline.
                        req.scene = shareType == 1 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

                        getWxApi().sendReq(req);
                    }

                    @Override
                    public void onApplyPermissionFailed(int requestCode, String[] perms) {

                    }
                });
    }

    /**
     * File-path variant: the thumbnail is decoded from the same path and left out when decoding
     * fails.
     */
    private void shareImageToWeChat(final int shareType, String url) {

        WXImageObject imgObj = new WXImageObject();
        imgObj.imagePath = pathToProvide(url);


        WXMediaMessage msg = new WXMediaMessage(imgObj);
        msg.title = "image title";
        msg.description = "image description";
        Bitmap thumb2 = BitmapFactory.decodeFile(url);
        if (thumb2 != null) {
            Bitmap thumbBmp = BitmapUtil.zoomImage(thumb2, 120, 120);
            msg.thumbData = BitmapUtil.thumbToByteArray(Bitmap.CompressFormat.JPEG, thumbBmp, 32 * 1024, true);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "CONTANT_SHARE:" + shareType + ":" + System.currentTimeMillis();
        req.message = msg;
        req.scene = shareType == 1 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        getWxApi().sendReq(req);
    }

    public void sendWexinReq(final Context context, final int shareType, final ShareInfo shareInfo) {
        // contentType 2 shares an emoji (gifPath with cover as thumbnail) to a chat but the cover
        // image to the timeline; 1 shares the cover image; 3 sends a mini-program card; anything
        // else sends a webpage. The last two first load the cover and use the default avatar if
        // loading fails.
        if (shareInfo.contentType == 2) {
            if (shareType == 1) {
                shareEmojiToWeChat(shareInfo.gifPath, shareInfo.cover);
            } else {
                shareImageToWeChat(shareType, shareInfo.cover);
            }
        } else if (shareInfo.contentType == 1) {
            shareImageToWeChat(shareType, shareInfo.cover);
        } else if (shareInfo.contentType == 3) {
            int xWidth = R.dimen.brivarix_px_120_w750;
            ImageLoader.get().loadImage(shareInfo.cover, xWidth, xWidth, new ImageLoadCallback() {
                @Override
                public void onSuccess(Bitmap resource) {
                    shareMiniToWeChat(shareType, resource, shareInfo);
                }

                @Override
                public void onFailure() {
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.brivarix_icon_default_avatar);
                    shareMiniToWeChat(shareType, bitmap, shareInfo);
                }
            });
        } else {
            int xWidth = R.dimen.brivarix_px_120_w750;
            ImageLoader.get().loadImage(shareInfo.cover, xWidth, xWidth, new ImageLoadCallback() {
                @Override
                public void onSuccess(Bitmap resource) {
                    sendWexinReq(context, shareType, shareInfo, resource);
                }

                @Override
                public void onFailure() {
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.brivarix_icon_default_avatar);
                    sendWexinReq(context, shareType, shareInfo, bitmap);
                }
            });
        }

    }

    /**
     * Webpage message: the thumbnail is scaled to 120x120, with the app logo standing in when no
     * bitmap arrives, and is passed a 32,768-byte limit.
     */
    private void sendWexinReq(Context context, int shareType, ShareInfo shareInfo, Bitmap resource) {
        WXWebpageObject web = new WXWebpageObject();
        web.webpageUrl = shareInfo.url;
        WXMediaMessage msg = new WXMediaMessage(web);
        msg.title = shareInfo.title;
        msg.description = shareInfo.summary;
        if (resource != null) {
            resource = BitmapUtil.zoomImage(resource, 120, 120);
        } else {
            resource = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.brivarix_icon_about_me_logo);
            resource = BitmapUtil.zoomImage(resource, 120, 120);
        }
        msg.thumbData = BitmapUtil.thumbToByteArray(Bitmap.CompressFormat.JPEG, resource, 32 * 1024, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Same CONTANT_SHARE:<type>:<millis> tag, with shareType as the type part.
        req.transaction = "CONTANT_SHARE:" + shareType + ":" + String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = shareType == 1 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        getWxApi().sendReq(req);
    }

    /**
     * 分享小程序
     */
    private void shareMiniToWeChat(int shareType, Bitmap res, ShareInfo shareInfo) {
        //初始化WXMiniProgramObject，填写xiaoai_mini_pro_id，path。
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        //微信低版本可访问的网页链接
        String webpageUrl = ConfigFromServer.get().share_mini_pro_h5;
        // Uses the server's fallback page when set, else the routed default player page; low
        // WeChat versions open this URL instead of the mini program.
        miniProgram.webpageUrl = TextUtils.isEmpty(webpageUrl) ? HttpConfig.route("http://share.example/wx/app/player.html") : webpageUrl;

        miniProgram.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2

        String userName = ConfigFromServer.get().share_mini_pro_path;
        // Config path or the default player path, plus the room id, e.g. rid 42 gives
        // "/pages/player/player?rid=42".
        miniProgram.path = (TextUtils.isEmpty(userName) ? "/pages/player/player" : userName) + "?rid="
                + shareInfo.rid;

        String xiaoai_mini_pro_id = ConfigFromServer.get().xiaoai_mini_pro_id;
        miniProgram.userName = TextUtils.isEmpty(xiaoai_mini_pro_id) ? "YOUR_MINI_PROGRAM_ID" : xiaoai_mini_pro_id;

        // The same rid query is appended to the fallback URL, e.g. ".../player.html?rid=42".
        miniProgram.webpageUrl += "?rid=" + shareInfo.rid;
        //用WXMiniProgramObject对象初始化一个WXMediaMessage对象，填写标题、描述
        WXMediaMessage msg = new WXMediaMessage(miniProgram);
        msg.title = shareInfo.title;                    // 标题
        msg.description = "hello";                  // 描述
        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "CONTANT_SHARE:" + shareType + ":" + System.currentTimeMillis(); //transaction字段用于唯一标识一个请求
        if (res != null) {
            // Mini-program thumbnails get a 128 * 1024 = 131,072-byte limit and are not scaled
            // first; the app logo is used when res is null.
            msg.thumbData = BitmapUtil.thumbToByteArray(Bitmap.CompressFormat.JPEG, res, 128 * 1024, true);
        } else {
            Bitmap icon = BitmapFactory.decodeResource(ResUtils.getResources(), R.drawable.brivarix_icon_about_me_logo);
            msg.thumbData = BitmapUtil.thumbToByteArray(Bitmap.CompressFormat.JPEG, icon, 128 * 1024, true);
        }
        req.message = msg;
        req.scene = shareType == 1 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;  // 目标场景
        //调用api接口，发送数据到微信
        getWxApi().sendReq(req);
    }

    /**
     * 微信分享的API
     */
    private IWXAPI getWxApi() {
        // Created and registered with the WeChat app id once per instance; a failed registration
        // is only logged, and the same object is still returned.
        if (mWxApi == null) {
            mWxApi = WXAPIFactory.createWXAPI(LiveCore.getContext(), ExtraKeys.WECHAT_APP_ID, true);
            boolean flag = mWxApi.registerApp(ExtraKeys.WECHAT_APP_ID);
            LogUtils.i(TAG, "registerApp is ok? " + flag);
        }
        return mWxApi;
    }

    /**
     * QQ分享的API
     */
    private Tencent getTencent() {
        // One Tencent instance per ShareUtils, built from the QQ app id and the app context.
        if (mTenApi == null) {
            mTenApi = Tencent.createInstance(ExtraKeys.QQ_APP_ID, LiveCore.getContext());
        }
        return mTenApi;
    }

}
