/*
 * Turns jump URIs into app navigation: screens, in-room web dialogs, chat sessions and a few
 * direct network actions. The entry points are dispatchEvent and tryDispatchEvent. Plain http or
 * https links open as web pages. Any other URI's authority is treated as a domain: it is checked
 * against login through intercept, the runtime permissions it needs are requested, and then
 * domainJump picks the branch for that domain and reads that branch's query parameters. Room jumps
 * go through toRoom, which applies in-call and live-status guards and an optional room validity
 * check before nextJumpRoom builds the room list and starts the player. Chat jumps find the
 * session in the recent-contacts cache or fetch it from the server before opening the message
 * screen.
 */
package cn.brivarix.live.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.DynamicDetailv17Activity;
import cn.brivarix.live.activity.MarketActivity;
import cn.brivarix.live.activity.MyIncomeActivity;
import cn.brivarix.live.activity.PlayActivity;
import cn.brivarix.live.activity.PubMessageActivity;
import cn.brivarix.live.activity.PushActivity;
import cn.brivarix.live.activity.RechargeActivity;
import cn.brivarix.live.activity.WebActivity;
import cn.brivarix.live.activity.usercenter.PostMsgActivity;
import cn.brivarix.live.activity.usercenter.UserPageActivity;
import cn.brivarix.live.activity.usercenter.record.UserInfoRecordActivity;
import cn.brivarix.live.api.LiveConfig;
import cn.brivarix.live.api.LiveLogin;
import cn.brivarix.live.bean.LivePlayExtras;
import cn.brivarix.live.bean.LiveRoom;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.RoomInfo;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.request.NIMWarpper;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.RecentContactAndSessionInfo;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.bean.resp.VideoListBean;
import cn.brivarix.live.config.GlobalConfig;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.database.ChatMessage;
import cn.brivarix.live.main.MainActivity;
import cn.brivarix.live.module.chat.event.MsgStateEvent;
import cn.brivarix.live.module.chat.manager.RecentContactsManager;
import cn.brivarix.live.module.commerce.play.activity.pay.CommodityPayActivity;
import cn.brivarix.live.module.commerce.play.activity.pay.bean.CommodityPayBean;
import cn.brivarix.live.module.ktv.ChooseMusicAct;
import cn.brivarix.live.module.live.StartPush;
import cn.brivarix.live.module.live.bean.LiveWebParams;
import cn.brivarix.live.module.live.bean.WebCommonBean;
import cn.brivarix.live.module.live.dialog.TransWebDialogHelper;
import cn.brivarix.live.module.live.dialog.TransWebOnlyRoomDialogHelper;
import cn.brivarix.live.module.live.play.LivePlayActivity;
import cn.brivarix.live.module.live.push.LivePushActivity;
import cn.brivarix.live.module.onebyone.activity.OneByOneChatActivity;
import cn.brivarix.live.module.onebyone.activity.OneByOneMatchActivity;
import cn.brivarix.live.module.onebyone.bean.OneByOneRequestCall;
import cn.brivarix.live.module.session.bean.SessionInfo;
import cn.brivarix.live.module.session.bean.SessionInfoResp;
import cn.brivarix.live.module.settings.activity.PermissionBackgroundActivity;
import cn.brivarix.live.module.teenager.activity.TeenagerModeIntroActivity;
import cn.brivarix.live.route.RouteUtils;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.ListUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.PermissionTipManager;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.StringUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.UrlUtils;
import cn.brivarix.live.util.config.ConfigFromServerHandler;
import cn.brivarix.live.util.network.HttpHandler;
import cn.brivarix.live.util.userandsetting.UserAndSettingStatusUtils;

import com.alibaba.fastjson2.JSONArray;
import com.hwangjr.rxbus.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import permission.PermissionCallback;

/**
 * Static-only router class; its one piece of mutable state is isLoadingHotData. Static flags on
 * other activities (isOnLiving, IS_OPEN, isMultiConnMic) decide which jumps are refused.
 */
public class JmpManager {


    private static final String TAG = "App/" + JmpManager.class.getSimpleName();

    /**
     * Each DOMAIN_ value is compared with the URI authority inside domainJump, so a jump URI
     * selects its target by the text between the scheme and the path.
     */
    public static final String DOMAIN_HOMEPAGE = "homepage";

    public static final String DOMAIN_PRIVATEMESSAGE = "privatemsg";

    public static final String DOMAIN_PRIVATEMAIL = "privatemail";

    public static final String DOMAIN_POSTINFO = "postinfo";

    public static final String DOMAIN_SHORTVIDEO = "shortvideo";

    public static final String DOMAIN_VIDEO_LIST = "videolist";

    public static final String DOMAIN_DYNAMIC_LIST = "dynamiclist";

    public static final String DOMAIN_WAWAJI_LIST = "wawajilist";

    public static final String DOMAIN_WAWAJI_ROOM = "wawajiroom";


    public static final String DOMAIN_WAWAJI_CATCH_RCORD = "wawajicatchrecord";

    public static final String DOMAIN_SELECT_CALL_DIALOG = "selectCallDialog";
    /**半屏Web弹框*/
    public static final String DOMAIN_ROOM_POP_HALFWEB_DIALOG = "roomPopHalfWebView";
    /**资源位配置半屏Web弹框*/
    public static final String DOMAIN_POP_PAGEWEB_HALF_DIALOG = "popPageWebHalfDialog";

    public static final String DOMAIN_FULL_WEB_DIALOG = "fullWebDialog";

    public static final String DOMAIN_ROOM = "room";

    public static final String DOMAIN_HOT_ROOM = "hotroom";

    public static final String DOMAIN_CHARGE = "charge";

    public static final String DOMAIN_MYINCOME = "myincome";

    public static final String DOMAIN_SHARE_LIVE_ROOM = "shareliveroom";

    public static final String DOMAIN_STARTLIVE = "startlive";

    public static final String DOMAIN_USERINFO = "userinfo";

    public static final String DOMAIN_USERINFO_DYNAMIC_TAB = "userinfodynamictab";

    public static final String DOMAIN_FEEDBACK = "feedback";
    /**房间内运营系统操作*/
    public static final String DOMAIN_ROOM_OPERATE="roomOperate";

    public static final String DOMAIN_FUNLIST = "fanslist";

    public static final String DOMAIN_HELP = "help";
    public static final String DOMAIN_OPEN_URL = "openurl";

    public static final String DOMAIN_PROMOTION = "promotion";
    /**大厅*/
    public static final String DOMAIN_SQUARE = "square";

    public static final String DOMAIN_KTV_ROOM = "ktvroom";

    public static final String DOMAIN_KTV_ROOM_LIST = "ktvroom_list";

    public static final String DOMAIN_VERSION_UPDATE = "version_update";

    public static final String DOMAIN_MARKET = "market";

    public static final String DOMAIN_CHOOSE_MUSIC = "choosemusic";

    public static final String DOMAIN_FANS_GROUP = "fans_group_detail";

    public static final String DOMAIN_FIRST_RECHARGE = "first_recharge";

    public static final String DOMAIN_PARTY_ROOM = "partyroom";

    public static final String SHOPPING_LIVE_PAY = "shoppinglivepay";

    //认证跳转
    public static final String DOMAIN_REAL_PERSON_AUTH="realPersonAuth";
    public static final String DOMAIN_NAME_AUTH="realNameAuth";

    /**相册跳转*/
    public static final String DOMAIN_ALBUM = "album";

    /**编辑资料页面跳转 DOMAIN_EDIT_RECORD*/
    public static final String DOMAIN_EDIT_RECORD = "editRecord";

    /**oneByOne匹配跳转 DOMAIN_OBO_MATCH*/
    public static final String DOMAIN_OBO_MATCH = "oneByOneMatch";

    /**邀请真人认证 DOMAIN_INVITE_REAL_AUTH*/
    public static final String DOMAIN_INVITE_REAL_AUTH = "inviteRealAuth";
    //OUT_GOING_CALL 一对一呼叫跳转
    public static final String DOMAIN_OUT_GOING_CALL = "outgoingCall";
    //发动态
    public static final String DOMAIN_EDIT_DYNAMIC = "releaseDynamic";
    /**
     * 青少年模式介绍页面
     */
    public static final String DOMAIN_TEENAGER_MODE_INTRO = "teenagerintro";

    /**
     * 后台权限设置页面
     */
    public static final String DOMAIN_BACKGROUND_SETTING = "backgroundSetting";

    /**
     * Tokens accepted in the "permission" query parameter, joined by underscores, for example
     * permission=camera_audio; dispatchEvent maps each token to Android permissions.
     */
    private static final String PERMISSION_FILE = "file";
    private static final String PERMISSION_CAMERA = "camera";
    private static final String PERMISSION_AUDIO = "audio";
    private static final String PERMISSION_PHONE = "phone";
    private static final String PARAM_PERMISSION = "permission";
    private static final String PERMISSION_LOCATION = "location";

    /**
     * Set while a hot-room list request is in flight, so repeated hotroom jumps are dropped until
     * that request finishes.
     */
    public static boolean isLoadingHotData = false;

    /**
     * Dispatches one already-authorized jump with a single if/else chain on domain. Each branch
     * reads its own query parameters from uri. inRoomType only reaches the room branches, and tag
     * is only appended to web-dialog URLs through parseUrl. Branches with no try block let parse
     * errors propagate: from dispatchEvent's direct call they are logged there, while from the
     * permission callback they escape that catch. A domain that matches no branch ends in the
     * unsupported-operation toast.
     */
    private static void domainJump(Context ctx, Uri uri, String domain, int inRoomType, String tag) {
        if (DOMAIN_HOMEPAGE.equals(domain)) {
            // In library mode the full home screen is unavailable, so the user gets a toast and no
            // navigation happens.
            if (LiveConfig.getInstance().isLibrary()) {
                ToastUtils.showShort("请下载app体验更多功能");
                return;
            }
            String type = uri.getQueryParameter("type");
            // A missing type falls back to "0". A non-numeric type makes parseInt throw before
            // anything is launched.
            AppUtils.launchAppWithPending(ctx,
                    MainActivity.getStartActIntent(ctx, Integer.parseInt(type != null ? type : "0"), 1));
        } else if (DOMAIN_CHARGE.equals(domain)) {
            // source stays 0 when the parameter is absent, empty or non-numeric, because the parse
            // error is swallowed.
            int source = 0;
            try {
                String sourceStr = uri.getQueryParameter("source");
                if (!TextUtils.isEmpty(sourceStr))
                    source = Integer.parseInt(sourceStr);
            } catch (Exception e) {
            }
            AppUtils.launchAppWithPending(ctx, RechargeActivity.getStartIntent(ctx, 102, source));
        } else if (DOMAIN_MYINCOME.equals(domain)) {
            AppUtils.launchAppWithPending(ctx, MyIncomeActivity.getStartIntent(ctx));
        } else if (DOMAIN_PRIVATEMAIL.equals(domain)) {
            String type = uri.getQueryParameter("type");
            // type "1" opens the system message detail and type "2" opens a private chat by netid.
            // Any other value, or none, does nothing.
            if ("1".equals(type)) {
                int msgType = 0;
                try {
                    String tempParams = uri.getQueryParameter("sys_msg_type");
                    // A missing sys_msg_type gives parseInt a null, which throws, so msgType stays
                    // 0. The error text is only shown as a toast in dev mode.
                    msgType = Integer.parseInt(tempParams);
                } catch (Exception e) {
                    if (HttpConfig.DEV_MODEL && !TextUtils.isEmpty(e.getMessage())) {
                        ToastUtils.showLong(e.getMessage());
                    }
                }
                gotoSystemMsgDetail(ctx, msgType);
            } else if ("2".equals(type)) {
                gotoP2PMsgDetail(ctx, uri.getQueryParameter("netid"), 0);
            }
        } else if (DOMAIN_FEEDBACK.equals(domain)) {
            // Feedback always passes 0, which gotoSystemMsgDetail handles like any non-1 type.
            gotoSystemMsgDetail(ctx, 0);
        } else if (DOMAIN_STARTLIVE.equals(domain)) {
            // Only runs when live content is enabled. Library mode hands the start over through an
            // RxBus event; otherwise StartPush opens the push screen with callbacks that ignore
            // every result code.
            if (GlobalConfig.showLiveInfo()) {
            if (LiveConfig.getInstance().isLibrary()) {
                RxBus.get().post("EVENT_JMP_LIVE", 0);
            } else {
                new StartPush().startPushActivity(ctx, new StartPush.PushActivityCallBack() {
                    @Override
                    public void code(int code) {

                    }

                    @Override
                    public void apiCode(int code, String msg) {

                    }
                });
            }
            }
        } else if (DOMAIN_SHARE_LIVE_ROOM.equals(domain)) {
            RxBus.get().post("EVENT_SHARE_IN_LIVEROOM", 0);
        } else if (DOMAIN_USERINFO.equals(domain)) {
            String tuid = uri.getQueryParameter("tuid");
            // A missing tuid becomes uid 0, and a missing needScroll becomes false. A non-numeric
            // tuid throws.
            long uid = Long.parseLong(tuid != null ? tuid : "0");
            String pageTag = uri.getQueryParameter("pageTag");
            String tempNeedScroll = uri.getQueryParameter("needScroll");
            boolean needScroll = tempNeedScroll != null ? Boolean.parseBoolean(tempNeedScroll) : false;
            UserPageActivity.intentStartWithPending(ctx, uid, pageTag, needScroll);
        } else if (DOMAIN_USERINFO_DYNAMIC_TAB.equals(domain)) {
            if (LiveConfig.getInstance().isLibrary()) {
                ToastUtils.showShort("请下载app体验更多功能");
                return;
            }
            AppUtils.launchAppWithPending(ctx, MainActivity.getStartActIntent(ctx, 1, 3));
        } else if (DOMAIN_PROMOTION.equals(domain)) {
            AppUtils.launchAppWithPending(ctx, WebActivity.getStartIntent(ctx, uri.getQueryParameter("url")));
        } else if (DOMAIN_ROOM.equals(domain)) {
            if (GlobalConfig.showLiveInfo()) {
            // rid is required: when it is absent, requireNonNull throws, and when it is
            // non-numeric, parseLong throws. No liveRoomList is passed, so the player may reuse
            // the list from an already open room.
            toRoom(ctx, inRoomType, uri, Long.parseLong(Objects.requireNonNull(uri.getQueryParameter("rid"))), null);
            }
        } else if (DOMAIN_HOT_ROOM.equals(domain)) {
            // Drops this jump while an earlier hot-room request is still pending. The flag is
            // cleared in onFinish and again in onSuccess.
            if (isLoadingHotData) {
                return;
            }
            isLoadingHotData = true;
            NetWorkWarpper.getHotRoomList(new HttpHandler<String>() {
                @Override
                public void onFinish() {
                    super.onFinish();
                    isLoadingHotData = false;
                }

                @Override
                public void onSuccess(ServerTip tip, String result) {
                    isLoadingHotData = false;

                    try {
                        // index is one-based in the URI and is turned into a zero-based position.
                        // For example, index=3 selects element 2, while a missing index leaves -1
                        // so that a random room is chosen below.
                        String indexString = uri.getQueryParameter("index");
                        int index = -1;
                        if (indexString != null) {
                            index = Integer.parseInt(indexString) - 1;
                        }

                        JSONArray array = JsonUtils.parseObject(result).getJSONArray("list");
                        if (array != null) {
                            ArrayList<LivePlayExtras> liveRoomList = new ArrayList<>();
                            long rid = -1;
                            if (index < 0) {
                                // With no index, a random position inside the list is chosen. An
                                // empty list makes nextInt throw, and the catch below swallows it,
                                // so no room opens.
                                index = new Random().nextInt(array.size());
                            }
                            // Converts every non-null entry into a LivePlayExtras, so the player
                            // gets the whole hot list to swipe through. rid is taken from the
                            // entry at the chosen position; if that entry is null or the index is
                            // past the end, rid stays -1.
                            for (int i = 0; i < array.toArray().length; i++) {
                                Object o = array.get(i);
                                if (o != null) {
                                    LiveRoom liveRoom = JsonUtils.parseObject(o.toString(), LiveRoom.class);
                                    liveRoomList.add(new LivePlayExtras(liveRoom));
                                    if (index == i) {
                                        rid = liveRoom.rid;
                                    }
                                }
                            }
                            // Goes through toRoom, so the same live and in-call guards apply as
                            // for a direct room jump.
                            jumpToRoom(ctx, inRoomType, uri, rid, liveRoomList);
                        }
                    } catch (Exception e) {

                    }
                }
            });
        } else if (DOMAIN_KTV_ROOM.equals(domain)) {
            JmpRoomParams params = new JmpRoomParams();
            // rid is mandatory here as well; head and exit_to_home may be null. The orientation is
            // forced to portrait before the KTV room starts.
            params.rid = Long.parseLong(Objects.requireNonNull(uri.getQueryParameter("rid")));
            params.head = uri.getQueryParameter("head");
            params.exit_to_home = uri.getQueryParameter("exit_to_home");
            if (ctx instanceof Activity) {
                ((Activity) ctx).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            LivePlayExtras extras = new LivePlayExtras(params.head, params.rid);
            // Marks the extras as KTV so that the player opens the karaoke variant of the room.
            extras.isKtv = true;
            LivePlayActivity.intentStartKtvRoom(ctx, extras);
        } else if (DOMAIN_HELP.equals(domain)) {

            AppUtils.launchAppWithPending(ctx,
                    WebActivity.getStartIntent(ctx, HttpConfig.getUrlFaq(),
                            ctx.getString(R.string.brivarix_act_settings_help)));

        } else if (DOMAIN_FUNLIST.equals(domain)) {
            // tuid must be present and numeric. The rank page opens only when the server config
            // holds a non-empty rank_beans URL, with tuid added to it as a query parameter.
            long tuid = Long.parseLong(Objects.requireNonNull(uri.getQueryParameter("tuid")));
            if (StringUtils.isNotEmpty(ConfigFromServer.get().rank_beans)) {
                AppUtils.launchAppWithPending(ctx,
                        WebActivity.getStartIntent(ctx, UrlUtils.getComUrlWithAddParam(ConfigFromServer.get().rank_beans, "tuid", String.valueOf(tuid))));
            }
        } else if (DOMAIN_OPEN_URL.equals(domain)) {
            String url = uri.getQueryParameter("url");
            // Hands the url to whichever app handles ACTION_VIEW for it. A missing url makes
            // Uri.parse receive null.
            AppUtils.launchAppWithPending(ctx, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else if (DOMAIN_PRIVATEMESSAGE.equals(domain)) {
            SessionInfo session = new SessionInfo();
            // Picks one of two fixed session ids according to HttpConfig.DEV_MODEL. Its unread
            // count is cleared before the public message screen opens, so the badge is reset even
            // if the screen fails to start.
            session.netid = HttpConfig.DEV_MODEL ? "fa36780647fe45abadd71552ac972fbb" : "1faa41d9af7844ecb9ebf119eddf219c";
            RecentContactAndSessionInfo temp = new RecentContactAndSessionInfo(null, session);
            NIMWarpper.clearUnreadCount(temp.sessionInfo.netid);
            AppUtils.launchAppWithPending(ctx, PubMessageActivity.getInstance(ctx, temp, 0));
        } else if (DOMAIN_POSTINFO.equals(domain)) {
            // -1 is the "not parsed" marker. If uid or pid is missing or malformed, the exception
            // is swallowed and the detail screen is not opened.
            int id = -1;
            long uid = -1;
            try {
                uid = Long.parseLong(Objects.requireNonNull(uri.getQueryParameter("uid")));
                id = Integer.parseInt(Objects.requireNonNull(uri.getQueryParameter("pid")));
            } catch (Exception e) {

            }
            if (uid != -1 && id != -1) {
                AppUtils.launchAppWithPending(ctx, DynamicDetailv17Activity.getIntance(ctx, uid, id, -1));
            }
        } else if (DOMAIN_SHORTVIDEO.equals(domain)) {
            try {
                // tuid and pid are required and numeric, while vid and cover may be null. Any
                // parse failure silently cancels the video jump.
                long uid = Long.parseLong(Objects.requireNonNull(uri.getQueryParameter("tuid")));
                int id = Integer.parseInt(Objects.requireNonNull(uri.getQueryParameter("pid")));
                String vid = uri.getQueryParameter("vid");
                String cover = uri.getQueryParameter("cover");
                VideoListBean video = new VideoListBean();
                video.setUid(uid);
                video.setId(id);
                video.setVid(vid);
                video.setCoverUrl(cover);
                RouteUtils.toVideoPlay(ctx, video);
            } catch (Exception e) {

            }
        } else if (DOMAIN_WAWAJI_LIST.equals(domain)) {
            RouteUtils.toWaWaJiRoomList(ctx);

        } else if (DOMAIN_WAWAJI_ROOM.equals(domain)) {
            String rid = uri.getQueryParameter("rid");
            // An empty or missing rid skips the jump, and a non-numeric rid is swallowed by the
            // catch.
            if (!TextUtils.isEmpty(rid)) {
                try {
                    long roomId = Long.parseLong(rid);
                    RouteUtils.toWaWaJiLivingRoom(ctx, roomId);
                } catch (Exception e) {

                }
            }

        } else if (DOMAIN_WAWAJI_CATCH_RCORD.equals(domain)) {
            RouteUtils.toWaWaJiCatchRecord(ctx);

        } else if (DOMAIN_VIDEO_LIST.equals(domain)) {
            RouteUtils.toVideoList(ctx);

        } else if (DOMAIN_DYNAMIC_LIST.equals(domain)) {
            RouteUtils.toDynamicList(ctx);

        } else if (DOMAIN_FANS_GROUP.equals(domain)) {
            String tuid = uri.getQueryParameter("tuid");
            // An empty tuid skips the fans-group view, and a non-numeric tuid is ignored.
            if (!TextUtils.isEmpty(tuid)) {
                try {
                    long uid = Long.parseLong(tuid);
                    ConfigFromServerHandler.showFansGroup(ctx, uid);
                } catch (Exception e) {

                }
            }

        } else if (DOMAIN_KTV_ROOM_LIST.equals(domain)) {
            RouteUtils.toKTVList();

        } else if (DOMAIN_MARKET.equals(domain)) {
            Intent intent = new Intent(ctx, MarketActivity.class);
            // Starts the activity directly from ctx, unlike most branches, which go through
            // AppUtils.launchAppWithPending.
            ctx.startActivity(intent);

        } else if (DOMAIN_CHOOSE_MUSIC.equals(domain)) {
            Intent intent = new Intent(ctx, ChooseMusicAct.class);
            ctx.startActivity(intent);

        } else if (DOMAIN_FIRST_RECHARGE.equals(domain)) {
            // The click is reported before anything is parsed. If from is missing or non-numeric,
            // Integer.parseInt throws, and in that case the event has been logged but no page
            // opens.
            EventReport.onEvent(ctx, "dialog_rechargeH5_click");
            String url = uri.getQueryParameter("url");
            String from = uri.getQueryParameter("from");
            Intent intent = WebActivity.getStartIntent(ctx, url);
            intent.putExtra("ENTER_FORM_TYPE", Integer.parseInt(from));
            AppUtils.launchAppWithPending(ctx, intent);

        } else if (DOMAIN_VERSION_UPDATE.equals(domain)) {
            EventReport.onEvent(ctx, "dialog_update_click");
            ApkUpgradeManager.INSTANCE.checkUpdate(ctx);

        }else if (SHOPPING_LIVE_PAY.equals(domain)){

            // All four values come from the query string. orderId must parse as a long and price
            // as an int, otherwise the branch throws before the pay screen is built.
            String orderId = uri.getQueryParameter("orderId");
            String goodsImageURL = uri.getQueryParameter("goodsImageURL");
            String goodsName = uri.getQueryParameter("goodsName");
            String price = uri.getQueryParameter("price");

            CommodityPayBean data = CommodityPayBean.create(Long.parseLong(orderId), goodsImageURL, goodsName, Integer.parseInt(price));
            // The intent is built with the application context from LiveCore and then launched
            // with ctx.
            Intent payIntent = CommodityPayActivity.getStartIntent(LiveCore.getContext(), data);
            AppUtils.launchAppWithPending(ctx,payIntent);
        } else if (DOMAIN_PARTY_ROOM.equals(domain)) {
            // rid is required and numeric, and the party room starts with only the room id in its
            // extras.
            long rid = Long.parseLong(Objects.requireNonNull(uri.getQueryParameter("rid")));
            LivePlayActivity.intentStartPartyRoom(ctx, new LivePlayExtras(rid));

        } else if(DOMAIN_REAL_PERSON_AUTH.equals(domain)) {
            // The auth page is suppressed while the user is watching or hosting a live room.
            // Otherwise the page URL comes from the server config's realPersonAuthUrl, with the
            // local uid added as tuid.
            if(LivePlayActivity.isOnLiving || PushActivity.isOnLiving) {
                //正在直播时不执行真人认证
            } else {
                ConfigFromServerHandler.showWebAcivity(ctx, false, new ConfigFromServerHandler.IConfigWebActivityCallback() {
                    @Override
                    public void addParam(Map<String, Object> params) {
                        params.put("tuid", User.getLocalUid());
                    }

                    @Override
                    public String getPath(ConfigFromServer configFromServer) {
                        return ConfigFromServer.get().realPersonAuthUrl;
                    }
                });
            }
        }else if(DOMAIN_NAME_AUTH.equals(domain)){

            UserAndSettingStatusUtils.faceVerify(ctx);
            
        }else if(DOMAIN_ALBUM.equals(domain)){
             // tuid is required; when it is missing, requireNonNull throws before the photo page
             // opens.
             long tuid = Long.parseLong(Objects.requireNonNull(uri.getQueryParameter("tuid")));
             //相册跳转
             RouteUtils.toUserInfoPhoto(ctx,tuid);
        }else if(DOMAIN_EDIT_RECORD.equals(domain)){

            ctx.startActivity(UserInfoRecordActivity.getStartActIntent(ctx));

        }else if(DOMAIN_OBO_MATCH.equals(domain)){
            //跳转1v1匹配
            OneByOneMatchActivity.getStartIntent(ctx, Integer.valueOf(uri.getQueryParameter("type")));
        }else if (DOMAIN_EDIT_DYNAMIC.equals(domain)) {
            // Posting a dynamic is refused while the user is watching or hosting a live room.
            if(!LivePlayActivity.isOnLiving && !PushActivity.isOnLiving){
                ctx.startActivity(PostMsgActivity.getSrartActIntent(ctx, new ArrayList<>()));
            }
        }
        else if(DOMAIN_INVITE_REAL_AUTH.equals(domain)){
            // tuid is parsed as an int. The invite is only sent for a positive id, and success is
            // reported with a toast.
            int tuid = Integer.parseInt(Objects.requireNonNull(uri.getQueryParameter("tuid")));
            if (tuid > 0) {
                NetWorkWarpper.inviteRealAuth(tuid, new HttpHandler<Object>() {
                    @Override
                    public void onSuccess(ServerTip tip, Object result) {
                        ToastUtils.showShort("发送邀请成功");
                    }
                });
            }
        }else if (DOMAIN_OUT_GOING_CALL.equals(domain)){
            // tuid and type are both required ints. The call screen opens with the server's call
            // result only after the request succeeds.
            int tuid = Integer.parseInt(Objects.requireNonNull(uri.getQueryParameter("tuid")));
            int type = Integer.parseInt(Objects.requireNonNull(uri.getQueryParameter("type")));
            if (tuid > 0) {
                NetWorkWarpper.onebyoneRequestCall( tuid, type,new HttpHandler<OneByOneRequestCall>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(ServerTip tip, OneByOneRequestCall result) {
                        //开始一对一
                        OneByOneChatActivity.getCallStartIntent(ctx,result,type);
                    }
                });
            }
        }else if (DOMAIN_SQUARE.equals(domain)) {
            // The hall tab is only opened when no live room is active. Library mode shows the
            // download toast instead.
            if(!LivePlayActivity.isOnLiving && !PushActivity.isOnLiving){
                //大厅
                if (LiveConfig.getInstance().isLibrary()) {
                    ToastUtils.showShort("请下载app体验更多功能");
                    return;
                }
                AppUtils.launchAppWithPending(ctx, MainActivity.getStartActIntent(ctx, 3, 1));
            }
        }else if (DOMAIN_BACKGROUND_SETTING.equals(domain)){
            ctx.startActivity(new Intent(ctx, PermissionBackgroundActivity.class));
        }else if (DOMAIN_ROOM_OPERATE.equals(domain)){
            // gid and giftType are converted by StringUtils.convertToInt. An open player receives
            // the parsed fields, and, if no player is open, an open push screen receives the raw
            // uri. With neither screen cached, the operation is dropped.
            String type = uri.getQueryParameter("type");
            int gid = StringUtils.convertToInt(uri.getQueryParameter("gid"));
            int giftType = StringUtils.convertToInt(uri.getQueryParameter("giftType"));
            String gameName = uri.getQueryParameter("gameName");
            LivePlayActivity activity = CacheActivityManager.getAppManager().getActivity(LivePlayActivity.class);
            if (activity != null) {
                LivePlayActivity.intentStartOp(ctx, type,gid,giftType,gameName);
                return;
            }
            LivePushActivity pushActivity = CacheActivityManager.getAppManager().getActivity(LivePushActivity.class);
            if (pushActivity != null) {
                LivePushActivity.intentStartOp(ctx,uri);
                return;
            }
        }else if(DOMAIN_TEENAGER_MODE_INTRO.equals(domain)){
            ctx.startActivity(new Intent(ctx, TeenagerModeIntroActivity.class));
        }else if (DOMAIN_FULL_WEB_DIALOG.equals(domain)) {
            // onlyRoom defaults to true, and any value other than a case-insensitive "true" sets
            // it to false.
            boolean onlyInRoom = true;
            if(uri.getQueryParameter("onlyRoom") != null){
                onlyInRoom =  Boolean.parseBoolean(uri.getQueryParameter("onlyRoom"));
            }
            // The url is decoded once more, and tag is appended to it as an extra query parameter,
            // for both target and url.
            String url = Uri.decode(uri.getQueryParameter("url"));

            LiveWebParams light = new LiveWebParams();
            light.width = 100;
            light.height = 100;
            light.target = parseUrl(url, tag);
            light.url = parseUrl(url, tag);
            light.fullScreen = true;
            light.transBackground = true;
            light.gravity = 8;

            WebCommonBean webCommonBean = WebCommonBean.create("TAG_TRANS_WEB_DIALOG", light);
            // When onlyRoom is false, the dialog is queued globally. When it is true, the dialog
            // is queued only if a play or push screen is cached, and otherwise it is dropped.
            if (!onlyInRoom) {
                TransWebDialogHelper.Companion.addMsg(webCommonBean);
                DialogShowingManager.INSTANCE.firstDispatch();
            } else {
                LivePlayActivity playActivity = CacheActivityManager.getAppManager().getActivity(LivePlayActivity.class);
                LivePushActivity pushActivity = CacheActivityManager.getAppManager().getActivity(LivePushActivity.class);
                if (playActivity != null || pushActivity != null) {
                    TransWebOnlyRoomDialogHelper.Companion.addMsg(webCommonBean);
                    DialogShowingManager.INSTANCE.firstDispatch();
                }
            }
        }else if (DOMAIN_ROOM_POP_HALFWEB_DIALOG.equals(domain)) {
                boolean onlyInRoom = true;
                if(uri.getQueryParameter("onlyRoom") != null){
                    onlyInRoom =  Boolean.parseBoolean(uri.getQueryParameter("onlyRoom"));
                }
                // params carries a JSON LiveWebParams. Unparseable JSON gives a null result, and
                // then nothing is shown; tag is appended only to the target field.
                String params = Uri.decode(uri.getQueryParameter("params"));
                LiveWebParams webParams = JsonUtils.parseObject(params, LiveWebParams.class);
                if (webParams != null) {
                    webParams.target = parseUrl(webParams.target, tag);

                    WebCommonBean webCommonBean = WebCommonBean.create("TAG_TRANS_WEB_DIALOG", webParams);
                    // Uses the same queuing rule as fullWebDialog, but here onlyRoom=true needs an
                    // open play or push screen before the in-room dialog helper is used.
                    if (onlyInRoom) {
                        LivePlayActivity activity = CacheActivityManager.getAppManager().getActivity(LivePlayActivity.class);
                        LivePushActivity pushActivity = CacheActivityManager.getAppManager().getActivity(LivePushActivity.class);
                        if (activity != null || pushActivity != null) {
                            TransWebOnlyRoomDialogHelper.Companion.addMsg(webCommonBean);
                            DialogShowingManager.INSTANCE.firstDispatch();
                        }
                    } else {
                        TransWebDialogHelper.Companion.addMsg(webCommonBean);
                        DialogShowingManager.INSTANCE.firstDispatch();
                    }
                }
        } else if (DOMAIN_POP_PAGEWEB_HALF_DIALOG.equals(domain)) {
            // Only posts an RxBus event, so a subscriber elsewhere decides whether to show the
            // resource-slot dialog.
            RxBus.get().post("popPageWebHalfDialog", new Object());
        } else {
            // Reached for any domain without a branch, including ones that passed intercept and
            // the permission request.
            ToastUtils.showShort("暂不支持的操作,请更新版本后重试");
        }
    }

    /**
     * 跳转
     */
    static void jumpToDomain(Context ctx, Uri uri, String domain, int inRoomType, String tag) {
        // Package-level entry used by dispatchEvent once login and permission checks are done.
        domainJump(ctx, uri, domain, inRoomType, tag);
    }

    /**
     * Package-level hop used from toRoom's asynchronous room-info callback to reach nextJumpRoom.
     */
    static void jumpToNextRoom(Context ctx, int inRoomType, final Uri uri, long rid, ArrayList<LivePlayExtras> liveRoomList) {
        nextJumpRoom(ctx, inRoomType, uri, rid, liveRoomList);
    }

    /**
     * Package-level alias for parseUrl, used by tryDispatchEvent's web callback.
     */
    static String appendParamsToUrl(String target, String params) {
        return parseUrl(target, params);
    }

    /**
     * Package-level hop used by the hot-room branch, so that its result still passes through
     * toRoom's guards.
     */
    static void jumpToRoom(Context ctx, int inRoomType, final Uri uri, long rid, ArrayList<LivePlayExtras> liveRoomList) {
        toRoom(ctx, inRoomType, uri, rid, liveRoomList);
    }

    /**
     * Returns false only for the eight listed domains, which may be opened without login. Every
     * other domain, including unknown ones, returns true, and dispatchEvent then shows the login
     * page.
     */
    private static boolean intercept(String domain) {
        switch (domain) {
            case DOMAIN_WAWAJI_LIST:
            case DOMAIN_WAWAJI_ROOM:
            case DOMAIN_PROMOTION:
            case DOMAIN_DYNAMIC_LIST:
            case DOMAIN_HELP:
            case DOMAIN_SHORTVIDEO:
            case DOMAIN_VIDEO_LIST:
            case DOMAIN_ROOM:
                return false;
            default:
                return true;
        }

    }

    /**
     * Sends an optional first message when a chat is opened. A null or empty message returns at
     * once, which is the normal case when the gotoP2PMsgDetail overloads pass null.
     */
    public static void sendMessageText(String message,SessionInfo sessionInfo) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // The message is stored locally before the network send, so it already shows in the
        // conversation; the stored record is what is updated if sending fails.
        ChatMessage chatMsg = ChatMessage.saveLocalTextMsg(message, User.getLocalUser().uid, sessionInfo.netid,true);
        NetWorkWarpper.sendChatTextMsg(chatMsg.message.getUuid(), message, User.getLocalUser().uid,
                sessionInfo.uid, new HttpHandler() {
                    @Override
                    public void onSuccess(ServerTip tip, Object result) {}

                    @Override
                    public void onFailure(ServerTip tip) {
                        super.onFailure(tip);
                        // On failure, the local message state is set to 0. After a 200 ms timer,
                        // an RxBus event carries the message cid and the same state so that the
                        // chat screen can refresh the item.
                        chatMsg.updateLocalMsgState(0);
                        Observable.timer(200, TimeUnit.MILLISECONDS).subscribe(aLong -> RxBus.get().post("EVENT_P2P_MSG_STATE_CHANGE", new MsgStateEvent(chatMsg.getCid(), 0)), throwable -> {

                        });
                    }
                });
    }

    /**
     * Builds the extras for the target room from query parameters (head, tag, operation, gid,
     * name, nickname), then decides which room list the player gets and at which position, then
     * starts LivePlayActivity and reports the entry.
     */
    private static void nextJumpRoom(Context ctx, int inRoomType, final Uri uri, long rid, ArrayList<LivePlayExtras> liveRoomList) {
        String head = uri.getQueryParameter("head");
        String tag = uri.getQueryParameter("tag");
        LivePlayExtras extras = new LivePlayExtras(head, rid, tag);
        extras.operation = uri.getQueryParameter("operation");
        extras.giftGid = uri.getQueryParameter("gid");
        extras.gameName = uri.getQueryParameter("name");
        extras.nickname = uri.getQueryParameter("nickname");
        // Copies the caller's list so that the incoming argument itself is never changed by the
        // set and add calls below.
        ArrayList<LivePlayExtras> testLiveRoomList = new ArrayList<>();
        if (liveRoomList != null) {
            testLiveRoomList.addAll(liveRoomList);
        }
        LivePlayActivity playActivity = CacheActivityManager.getAppManager().getActivity(LivePlayActivity.class);
        // If no list was passed but a player is already open with a non-empty list, that existing
        // list is reused, so the user stays in the same swipe sequence.
        if (playActivity != null && ListUtils.isNotEmpty(playActivity.getLiveRoomList())) {
            LogUtils.e(TAG, "当前已经有打开直播间页面");
            ArrayList<LivePlayExtras> temp = playActivity.getLiveRoomList();
            if (testLiveRoomList.size() > 0 || temp == null) {

            } else {
                testLiveRoomList = temp;
            }
        }
        // autoPopConfig takes priority. The url parameter becomes autoPopUrl only when
        // autoPopConfig is empty or missing.
        String autoPopConfig = Uri.decode(uri.getQueryParameter("autoPopConfig"));
        extras.autoPopConfig = autoPopConfig;
        if (TextUtils.isEmpty(autoPopConfig)) {
            extras.autoPopUrl = Uri.decode(uri.getQueryParameter("url"));
        }

        // Finds the room in the list and replaces its entry with the fresh extras, or appends the
        // room at the end. Example: with rooms 10, 20 and 30, rid 20 replaces position 1 and opens
        // there, while rid 40 is appended and opens at position 3.
        if (testLiveRoomList.size() > 0) {
            int currentPos = -1;
            for (int i = 0; i < testLiveRoomList.size(); i++) {
                if (testLiveRoomList.get(i).mRoomId == rid) {
                    currentPos = i;
                    testLiveRoomList.set(currentPos, extras);
                    break;
                }
            }
            if (currentPos == -1) {
                testLiveRoomList.add(extras);
                currentPos = testLiveRoomList.size() - 1;
            }

            LivePlayActivity.intentStart(ctx, testLiveRoomList, currentPos, false);
        } else {
            // With no list at all, the player starts with the single room and the given
            // inRoomType.
            LivePlayActivity.intentStart(ctx, extras, inRoomType);
        }
        // Reports every URI-driven room entry, whichever of the two start paths was taken.
        final HashMap<String, String> temp = new HashMap<>();
        temp.put("tag", "join_liveroom_type");
        temp.put("type", "统跳协议进入");
        NetWorkWarpper.commonReport(temp);
    }

    private static String parseUrl(String target, String addParam) {
        String url = target;
        if (!TextUtils.isEmpty(addParam)) {

            if (target.contains("?")) {
                url += "&" + addParam;
            } else {
                url += "?" + addParam;
            }

        }
        return url;
    }

    /**
     * Convenience overload with an empty tag, so no extra parameter is appended.
     */
    public static void tryDispatchEvent(Context ctx, final String url) {
        tryDispatchEvent(ctx, url, "");
    }

    /**
     * Safe entry for arbitrary strings: null or empty input returns, and any exception during
     * dispatch is swallowed.
     */
    public static void tryDispatchEvent(Context ctx, final String url, String tag) {
        if (url == null || url.isEmpty()) {
            return;
        }
        try {
            // Non-web schemes are parsed and routed with inRoomType 8. http and https links open
            // in the app's web activity, with tag appended to the URL as a query parameter.
            if (!url.startsWith("http:") && !url.startsWith("https:")) {
                dispatchEvent(ctx, Uri.parse(url), 8, tag);
            } else {
                ConfigFromServerHandler.showWebAcivity(ctx, false, new ConfigFromServerHandler.IConfigWebActivityCallback() {
                    @Override
                    public void addParam(Map<String, Object> params) {

                    }

                    @Override
                    public String getPath(ConfigFromServer configFromServer) {
                        return appendParamsToUrl(url, tag);
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * 唤起客服详情
     */
    public static void gotoSystemMsgDetail(Context context,int type){
        // Any type other than 1 clears the general unread counter and opens the support chat with
        // type 1. Type 1 clears the payment unread counter and opens it with type 2. Both open the
        // support netId from the server config.
        if (type!=1){
            SPConfigUtil.save("LIVE_UNREAD_COUNT",0);
            gotoP2PMsgDetail(context, ConfigFromServer.get().getKefuNetId(),1);
        }else{
            SPConfigUtil.save("LIVE_PAY_MONEY_UNREAD_COUNT",0);
            gotoP2PMsgDetail(context, ConfigFromServer.get().getKefuNetId(),2);
        }
    }


    /**
     * Shorthand with operation 0 and no initial message.
     */
    public static void gotoP2PMsgDetail(Context mContext, String netId, int type) {
        gotoP2PMsgDetail(mContext, netId, type, 0,null);
    }

    /**
     * Shorthand with no initial message.
     */
    public static void gotoP2PMsgDetail(Context mContext, String netId, int type,int operation) {
        gotoP2PMsgDetail(mContext,netId,type,operation,null);
    }

    /**
     * Opens a chat by netId. A session cached by RecentContactsManager is used right away;
     * otherwise the session is fetched from the server. In both paths initMessage is sent first,
     * if it is non-empty, and then the message screen opens.
     */
    public static void gotoP2PMsgDetail(Context mContext, String netId, int type,int operation,String initMessage) {
        Map<String, SessionInfo> cacheMap = RecentContactsManager.getInstance().getSessionInfos();
        SessionInfo session = cacheMap.get(netId);
        if (session != null) {
            sendMessageText(initMessage,session);
            RouteUtils.toMessageDetail(mContext, type, session,operation);
        } else {
            ArrayList<String> temp = new ArrayList<String>();
            temp.add(netId);
            NetWorkWarpper.getChatInfo(temp, new HttpHandler<SessionInfoResp>() {
                @Override
                public void onSuccess(ServerTip tip, SessionInfoResp result) {
                    // A null or empty server answer shows a parse-error toast. Otherwise only the
                    // first returned session is used, since exactly one netId was requested.
                    if (result == null || result.infos == null || result.infos.isEmpty()) {
                        ToastUtils.showShort(R.string.brivarix_parser_error);
                    } else {
                        sendMessageText(initMessage,result.infos.get(0));
                        RouteUtils.toMessageDetail(mContext, type, result.infos.get(0),operation);
                    }
                }
            });
        }
    }

    /**
     * Common gate for every room jump. It forces portrait, then refuses the jump with a toast
     * while a multi-guest mic link, a one-to-one call or the user's own live broadcast is active.
     * These checks run in that order, so the first active state decides the message.
     */
    private static void toRoom(Context ctx, int inRoomType, final Uri uri, long rid, ArrayList<LivePlayExtras> liveRoomList) {
        if (ctx instanceof Activity) {
            ((Activity) ctx).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (PlayActivity.isMultiConnMic) {
            ToastUtils.showShort(R.string.brivarix_msg_playactivity_connect);
            return;
        }
        if (OneByOneChatActivity.IS_OPEN) {
            ToastUtils.showShort(R.string.brivarix_msg_oboactivity_connect);
            return;
        }
        if (PushActivity.isOnLiving) {
            ToastUtils.showShort("您正在直播，无法进入其他直播间");
            return;
        }
        String errorNext = uri.getQueryParameter("errorNext");
        // When errorNext is present, the room is validated first. A room that is not in status 1
        // or that has no audience leads to dispatching the decoded errorNext URI instead. A failed
        // request still opens the room, so network errors do not block the jump.
        if(errorNext != null && !errorNext.isEmpty()){
            NetWorkWarpper.getRoomInfo(rid, new HttpHandler<RoomInfo>() {
                @Override
                public void onSuccess(ServerTip tip, RoomInfo result) {
                    if(result == null || result.status != 1 || result.audience == null || result.audience.isEmpty()){
                        //房间无效，不跳转直播间了，走errorNext逻辑
                        tryDispatchEvent(ctx, Uri.decode(errorNext));
                    }else{
                        jumpToNextRoom(ctx, inRoomType, uri, rid, liveRoomList);
                    }
                }

                @Override
                public void onFailure(ServerTip tip) {
                    super.onFailure(tip);
                    jumpToNextRoom(ctx, inRoomType, uri, rid, liveRoomList);
                }
            });
        }else{
            // Without errorNext, the room opens at once without a server check.
            nextJumpRoom(ctx, inRoomType, uri, rid, liveRoomList);
        }
    }

    /**
     * 统跳协议接口
     */
    public static void dispatchEvent(Context ctx, Uri uri) {
        // Routes a ready-made Uri: non-web schemes go through domain dispatch with inRoomType 8,
        // and web URLs open in WebActivity with errors swallowed.
        String url = uri.toString();
        if (!url.startsWith("http:") && !url.startsWith("https:")) {
            dispatchEvent(ctx, uri, 8);
        } else {
            try {
                AppUtils.launchAppWithPending(ctx, WebActivity.getStartIntent(ctx, url));
            } catch (Exception e) {

            }
        }
    }

    /**
     * Overload with an empty tag.
     */
    public static void dispatchEvent(Context context, Uri uri, int inRoomType) {
        dispatchEvent(context, uri, inRoomType, "");
    }

    /**
     * 统跳协议接口
     */
    public static void dispatchEvent(Context ctx, final Uri uri, int inRoomType, String tag) {
        // A null uri or one without an authority is ignored, because the authority is the domain
        // key for every later step.
        if (null == uri || null == uri.getAuthority()) {
            return;
        }

        final String domain = uri.getAuthority();
        String url = uri.toString();

        try {
            // Logged-out users are sent to the login page for every domain that intercept does not
            // exempt, and the jump itself is dropped.
            if (!LocalUser.isYuntuLogin()) {
                if (intercept(domain)) {
                    LiveLogin.startLoginPage(ctx);
                    return;
                }
            }
            String permission = uri.getQueryParameter(PARAM_PERMISSION);
            HashSet<String> permissionSet = new HashSet<>();

            //特殊跳转单独加权限校验
            //跳转1v1匹配->拍照和录音权限
            switch (domain){
                // Call and match jumps always need camera and microphone, and starting a live
                // broadcast also needs image access, whatever the URI's permission parameter says.
                case DOMAIN_OUT_GOING_CALL:
                case  DOMAIN_OBO_MATCH:
                    permissionSet.add(Manifest.permission.CAMERA);
                    permissionSet.add(Manifest.permission.RECORD_AUDIO);
                    break;
                case DOMAIN_STARTLIVE:
                    permissionSet.add(Manifest.permission.CAMERA);
                    permissionSet.add(Manifest.permission.RECORD_AUDIO);
                    permissionSet.add(Manifest.permission.READ_MEDIA_IMAGES);
                    break;

            }

            // Adds permissions for each underscore-separated token, and the set removes
            // duplicates. Example: "camera_audio" gives CAMERA, RECORD_AUDIO and
            // READ_MEDIA_IMAGES. Unknown tokens are skipped.
            if (!TextUtils.isEmpty(permission)) {
                String permissions[] = permission.split("_");
                for (String item : permissions) {
                    switch (item) {
                        case PERMISSION_CAMERA:
                            permissionSet.add(Manifest.permission.CAMERA);
                            permissionSet.add(Manifest.permission.RECORD_AUDIO);
                            permissionSet.add(Manifest.permission.READ_MEDIA_IMAGES);
                            break;
                        case PERMISSION_AUDIO:
                            permissionSet.add(Manifest.permission.RECORD_AUDIO);
                            break;
                        // The file case has no break, so it continues into the phone case: "file"
                        // yields READ_MEDIA_IMAGES, ACCESS_FINE_LOCATION and READ_PHONE_STATE.
                        case PERMISSION_FILE:
                            permissionSet.add(Manifest.permission.READ_MEDIA_IMAGES);
                            permissionSet.add(Manifest.permission.ACCESS_FINE_LOCATION);
                            // 同时申请电话状态权限
                        case PERMISSION_PHONE:
                            permissionSet.add(Manifest.permission.READ_PHONE_STATE);
                            break;
                        case PERMISSION_LOCATION:
                            permissionSet.add(Manifest.permission.ACCESS_FINE_LOCATION);
                            permissionSet.add(Manifest.permission.READ_PHONE_STATE);
                            break;
                    }
                }
            }
            // Permission requests need a FragmentActivity. The one passed in is used if possible,
            // otherwise the current foreground activity from LiveCore. If neither qualifies,
            // activity stays null.
            FragmentActivity activity = null;
            if (ctx instanceof FragmentActivity) {
                activity = (FragmentActivity) ctx;
            } else if (LiveCore.getCurrentActivity().get() instanceof FragmentActivity) {
                activity = (FragmentActivity) LiveCore.getCurrentActivity().get();
            }
            String desc = "视频预览、音频采集";
            String permissions[] = new String[permissionSet.size()];
            permissionSet.toArray(permissions);
            if (permissions.length > 0) {
                // The jump continues only from the success callback, so it runs after the user
                // grants everything. Denial leaves the empty failure callback and nothing opens.
                PermissionTipManager.applyPermissions(activity, permissions, 1245, desc, new PermissionCallback() {
                    @Override
                    public void onApplyPermissionSuccess(int requestCode) {
                        jumpToDomain(ctx, uri, domain, inRoomType, tag);
                    }

                    @Override
                    public void onApplyPermissionFailed(int requestCode, String[] permissions) {
                    }
                });
            } else {
                // With no permissions needed, the jump runs at once inside this try block, so its
                // exceptions reach the log below.
                jumpToDomain(ctx, uri, domain, inRoomType, tag);
            }
        } catch (Exception e) {
            // Any failure in the login check, permission setup or a direct jump is logged, and the
            // event is dropped.
            LogUtils.e(TAG, e);
        }

    }

}
