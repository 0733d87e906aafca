package cn.brivarix.live.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;

import cn.brivarix.live.api.LiveConfig;
import cn.brivarix.live.bean.LivePlayExtras;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.RechargeExtraParam;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.report.ReportExtraParam;
import cn.brivarix.live.bean.resp.SearchTagResponse;
import cn.brivarix.live.bean.resp.VideoListBean;
import cn.brivarix.live.bean.video.VideoPlayExtraParam;
import cn.brivarix.live.manager.CacheActivityManager;
import cn.brivarix.live.module.session.bean.SessionInfo;
import cn.brivarix.live.sdk.core.LiveLoginCore;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.ToastUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

/**
 * Static helpers that open app pages through ARouter; each one builds a RouteAction path, attaches
 * extras under fixed string keys and calls navigation. Several check a condition first.
 * toUserPage, toWaWaJiCatchRecord and both toRecharge overloads send logged-out users to
 * LiveLoginCore's login page instead. The toVideoPlay overloads refuse with a toast while
 * CacheActivityManager reports a push activity, and toVerifiedPage shows a toast instead when
 * AppUtils.isGoogle() holds. ARouter hands extras over by key, so each key string here must match
 * the one the target page reads.
 */
public class RouteUtils {

    /**
     * ROUTE_EXTRA carries a single value: a video path String in toNormalVideoPlayActivity, or a
     * RechargeExtraParam in toRecharge. The target page therefore decides what type to read.
     * ROUTE_EXTRA_ARRAYS carries the VideoPlayExtraParam list for the video player.
     */
    public static final String ROUTE_EXTRA        = "ROUTE_EXTRA";
    public static final String ROUTE_EXTRA_ARRAYS = "ROUTE_EXTRA_ARRAYS";

    public static final String WEB_URL = "WEB_URL";

    public static final String ROUTE_FILE_PATH      = "ROUTE_FILE_PATH";



    /**
     * 显示KTV列表
     */
    public static void toKTVList(){
        // The no-argument navigation() launches the page without the caller's context. Several
        // methods below accept a Context yet ignore it in the same way.
        ARouter.getInstance()
                .build(RouteAction.MODULE_MAIN.ROUTE_KTV_LIST)
                .navigation();
    }

    /**
     * 进入用户主页
     */
    public static void toUserPage(Context context, long tuid){
        // In library mode a local user's own page is never opened, and this return is silent and
        // comes before the login check.
        if (LiveConfig.getInstance().isLibrary() && User.isLocal(tuid)) {
            return;
        }

        // Only a Yuntu-logged-in user reaches the profile, with the target id under EXTRA_UID;
        // anyone else is sent to the login page.
        if(LocalUser.isYuntuLogin()) {
            ARouter.getInstance()
                    .build(RouteAction.MODULE_MAIN.ROUTE_USERPAGE)
                    .withLong("EXTRA_UID", tuid)
                    .navigation();

        } else {
            LiveLoginCore.startLoginPage(context);
        }
    }

    /**
     * 进入消息会话详情
     */
    public static void toMessageDetail(int conversationType, SessionInfo sessionInfo) {
       // Passes a null context and jump position 0 to the four-argument overload.
       toMessageDetail(null, conversationType, sessionInfo, 0);
    }


    /**
     * 进入消息会话详情
     */
    public static void toMessageDetail(Context context, int conversationType, SessionInfo sessionInfo, int jumpToPosition) {
        // Targets ROUTE_MESSAGE_DETAIL_NEW, not ROUTE_MESSAGE_DETAIL. jumpToPosition travels as
        // MESSAGE_DETAIL_OPERATION, and the session object travels as a Serializable.
        ARouter.getInstance()
                .build(RouteAction.MODULE_MAIN.ROUTE_MESSAGE_DETAIL_NEW)
                .withInt("MESSAGE_DETAIL_TYPE", conversationType)
                .withInt("MESSAGE_DETAIL_OPERATION", jumpToPosition)
                .withSerializable("MESSAGE_DETAIL_USERINFO", sessionInfo)
                .navigation(context);
    }


    /**
     * 进入话题标签搜索
     */
    public static void toSearchTag(Context context, SearchTagResponse.ListBean responseBean){
            // responseBean must be non-null. Its type, tid and tname are copied to TAG_TYPE,
            // TAG_TID and name; context is not used.
            ARouter.getInstance()
                    .build(RouteAction.MODULE_MAIN.ROUTE_SEARCH_TAG)
                    .withInt("TAG_TYPE", responseBean.type)
                    .withString("TAG_TID", responseBean.tid)
                    .withString("name", responseBean.tname)
                    .navigation();

    }

    /*进入直播间*/
    public static void toLivePlay(Context context, LivePlayExtras livePlayExtras){
        // The extras are sent twice: as the raw bytes of a Parcel filled by writeToParcel, and as
        // a JSON string set as the route URI. A receiver can rebuild the object from the bytes
        // only through Parcel.unmarshall, reading fields in the same order that writeToParcel
        // wrote them.
        Parcel p = Parcel.obtain();
        livePlayExtras.writeToParcel(p, 0);
        p.setDataPosition(0);
        ARouter.getInstance()
                .build(RouteAction.MODULE_MAIN.ROUTE_LIVE_PLAY)
                .setUri(Uri.parse(JsonUtils.toJSONString(livePlayExtras)))
                .withByteArray("LIVE_PLAY_EXTRAS", p.marshall())
                .navigation();
    }

    /**
     * 进入动态视频列表
     */
    public static void toVideoList(Context context) {
        ARouter.getInstance()
                .build(RouteAction.MODULE_YUNTU.ROUTE_VIDEO_LIST)
                .navigation();
    }

    /**
     * 进入我的收藏动态列表
     */
    public static void toDynamicList(Context context) {
        ARouter.getInstance()
                .build(RouteAction.MODULE_YUNTU.ROUTE_DYNAMIC_LIST)
                .navigation();
    }

    /**
     * 进入娃娃机房间列表
     */
    public static void toWaWaJiRoomList(Context context) {
        ARouter.getInstance()
                .build(RouteAction.MODULE_WAWAJI.ROUTE_WAWAJI_ROOM_LIST)
                .navigation();
    }

    /**
     * 进入抓取记录
     */
    public static void toWaWaJiCatchRecord(Context context) {
        // Same login gate as toUserPage: without a Yuntu login, the catch record page is replaced
        // by the login page.
        if(LocalUser.isYuntuLogin()) {
            ARouter.getInstance()
                    .build(RouteAction.MODULE_WAWAJI.ROUTE_WAWAJI_CTACH_RECORD)
                    .navigation();
        } else {
            // 跳转到登陆界面
            LiveLoginCore.startLoginPage(context);
        }
    }

    /**
     * 进入娃娃机直播间
     */
    public static void toWaWaJiLivingRoom(Context context, long roomId) {
            // Opens without a login check, passing the room id under WAWAJIROOMRID.
            ARouter.getInstance()
                    .build(RouteAction.MODULE_WAWAJI.ROUTE_WAWAJI_LIVE_ROOM)
                    .withLong("WAWAJIROOMRID",roomId)
                    .navigation();
    }

    public static void toNormalVideoPlayActivity(Context context, String videoPathExtra) {
        ARouter.getInstance()
                .build(RouteAction.MODULE_VIDEO.ROUTE_NORMAL_VIDEO_PLAY)
                .withString(ROUTE_EXTRA, videoPathExtra)
                .navigation(context);
    }

    public static void toUpdatePwdActivity(Context context) {
        ARouter.getInstance()
                .build(RouteAction.MODULE_SETTINGS.ROUTE_UPDATE_PWD)
                .navigation(context);
    }

    /**
     * 进入用户相册
     */
    public static void toUserInfoPhoto(Context context, long tuid) {
        ARouter.getInstance()
                .build("/main/album/userinfo")
                .withLong("uid", tuid)
                .navigation(context);
    }

    public static void toFansGroupDetail(Context context, long tuid){
        ARouter.getInstance()
                .build(RouteAction.MODULE_MAIN.ROUTE_FANS_GROUP_DETAIL_TAG2)
                .withLong("TUID",tuid)
                .navigation();
    }

    public static void toFriendList(Context context, long uid, int type) {
        // Defaults jump to 0. Neither type nor jump is range-checked here, so callers should pass
        // the matching RouteAction.MODULE_FRIEND_LIST codes.
        toFriendList(context, uid, type, 0);
    }

    public static void toFriendList(Context context, long uid, int type, int jump) {
        ARouter.getInstance()
                .build(RouteAction.MODULE_FRIEND_LIST.path)
                .withLong(RouteAction.MODULE_FRIEND_LIST.PARAMS_UID, uid)
                .withInt(RouteAction.MODULE_FRIEND_LIST.PARAMS_TYPE, type)
                .withInt(RouteAction.MODULE_FRIEND_LIST.PARAMS_JUMP, jump)
                .navigation(context);
    }

    public static void toVerifyBefore(String orderNo, String userName, String userID) {
        // The arguments are stored in order under FACEOCR_ORDERNO, FACEOCR_SIGN and FACEOCR_NONCE.
        // Callers must pass values in the order the verify page reads those keys, whatever the
        // parameter names say.
        ARouter.getInstance()
                .build(RouteAction.MODULE_VERIFY.ROUTE_VERIFY_BEFORE)
                .withString("FACEOCR_ORDERNO", orderNo)
                .withString("FACEOCR_SIGN", userName)
                .withString("FACEOCR_NONCE", userID)
                .navigation();
    }

    public static void toAuthPhone(Context context, String tip) {
        ARouter.getInstance()
                .build(RouteAction.MODULE_AUTH_PHONE.path)
                .withString(RouteAction.MODULE_AUTH_PHONE.PARAMS_TIP, tip)
                .navigation(context);
    }

    public static void toReport(Context context, ReportExtraParam reportExtraParam) {
        // reportExtraParam must be non-null. Its tuid, pid and type fill REPORT_TUID, REPORT_PID
        // and REPORT_TYPE.
        ARouter.getInstance()
                .build(RouteAction.MODULE_MAIN.ROUTE_REPORT)
                .withLong("REPORT_TUID", reportExtraParam.getTuid())
                .withInt("REPORT_PID",reportExtraParam.getPid())
                .withString("REPORT_TYPE",reportExtraParam.getType())
                .navigation();
    }

    public static void toVerifiedPage(boolean alliance) {
        // When AppUtils.isGoogle() is true the verified page is never opened, and the alliance
        // value is dropped.
        if(AppUtils.isGoogle()){
            ToastUtils.showShort("开播需要实名认证，请联系客服人员");
            return;
        }
        ARouter.getInstance()
                .build(RouteAction.MODULE_VERIFY.ROUTE_VERIFIED_PAGE)
                .withBoolean("EXTRA_CERTIFIED", alliance)
                .navigation();
    }

    /**
     * All four extras are always put in the bundle, including a null loadFailUrl.
     */
    public static void toWebPage(String webUrl, boolean hideNavigation, boolean fullScreen, String loadFailUrl) {
        ARouter.getInstance()
                .build(RouteAction.MODULE_MAIN.ROUTE_WEB_VIEW)
                .withString(WEB_URL, webUrl)
                .withBoolean("HIDE_NAVIGATION", hideNavigation)
                .withBoolean("FULL_SCREEN", fullScreen)
                .withString("LOAD_FAIL_URL", loadFailUrl)
                .navigation();
    }

    public static void toVerifyWithPhoto() {
        ARouter.getInstance()
                .build(RouteAction.MODULE_MAIN.ROUTE_VERIFY_PHOTO)
                .navigation();
    }

    /**
     * Sets only WEB_URL and leaves HIDE_NAVIGATION, FULL_SCREEN and LOAD_FAIL_URL out of the
     * bundle entirely.
     */
    public static void toWebPage(String webUrl) {
        ARouter.getInstance()
                .build(RouteAction.MODULE_MAIN.ROUTE_WEB_VIEW)
                .withString(WEB_URL, webUrl)
                .navigation();
    }

    /**
     * Same page as toWebPage, with the title added under EXTRA_TITLE.
     */
    public static void toWebPageWithTitle(String webUrl, String title) {
        ARouter.getInstance()
                .build(RouteAction.MODULE_MAIN.ROUTE_WEB_VIEW)
                .withString(WEB_URL, webUrl)
                .withString("EXTRA_TITLE", title)
                .navigation();
    }

    public static void toRecharge(Context context) {
        // Logged-out users get the login page instead of the recharge page.
        if(LocalUser.isYuntuLogin()){
            ARouter.getInstance()
                    .build(RouteAction.MODULE_MAIN.ROUTE_RECHARGE)
                    .navigation();
        }else {
            LiveLoginCore.startLoginPage(context);
        }
    }

    public static void toRecharge(Context context, RechargeExtraParam exchangeExtraParam) {
        if(LocalUser.isYuntuLogin()){
            // Same gate as the overload above, with exchangeExtraParam put as a Parcelable under
            // ROUTE_EXTRA.
            ARouter.getInstance()
                    .build(RouteAction.MODULE_MAIN.ROUTE_RECHARGE)
                    .withParcelable(ROUTE_EXTRA, exchangeExtraParam)
                    .navigation();
        }else {
            LiveLoginCore.startLoginPage(context);
        }
    }

    public static void toVideoPlay(Context context,VideoListBean itemBean) {
        toVideoPlay(context, itemBean ,false);
    }

    public static void toVideoPlay(Context context,VideoListBean itemBean, boolean isFromDynamic) {
        // One item is wrapped as a one-element list, and index 0 points at it. For example, a
        // single VideoListBean becomes list [item] with index 0, and isFromDynamic is copied onto
        // the param.
        if(!CacheActivityManager.getAppManager().obtainPushActivity()) {
            ArrayList<VideoListBean> mList = new ArrayList<>();
            mList.add(itemBean);
            VideoPlayExtraParam videoPlayExtraParam = new VideoPlayExtraParam(mList);
            videoPlayExtraParam.setIndex(0);
            videoPlayExtraParam.setFromDynamic(isFromDynamic);
            toVideoPlay(context, videoPlayExtraParam);
        } else {
            // Shown while a push activity exists, and no navigation happens.
            ToastUtils.showShort("正在直播,不能观看小视频!");
        }
    }

    public static void toVideoPlay(Context context, VideoPlayExtraParam videoPlayExtraParam) {
        // The push-activity check is repeated because this public overload can be called directly
        // with a list built elsewhere.
        if(!CacheActivityManager.getAppManager().obtainPushActivity()) {
            ARouter.getInstance()
                    .build(RouteAction.MODULE_VIDEO.ROUTE_PLAY)
                    .withParcelable(ROUTE_EXTRA_ARRAYS, videoPlayExtraParam)
                    .navigation();
        } else {
            ToastUtils.showShort("正在直播,不能观看小视频!");
        }
    }

    public static void toOneByOneChatAnswer(Context context, String answerJson){
        // FLAG_ACTIVITY_NEW_TASK lets the chat page start even when context is not an Activity.
        ARouter.getInstance()
                .build(RouteAction.MODULE_ONEBYONE_CHAT.path)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .withString(RouteAction.MODULE_ONEBYONE_CHAT.PARAMS_ANSWER_JSON, answerJson)
                .navigation(context);
    }
}
