/*
 * Collects the app's HTTP calls as static methods, each of which builds a fresh RequestParams2,
 * fills it with the keys one endpoint expects, and hands it with either a full URL or a bare
 * action name to HttpUtils.post or HttpUtils.tagPost. Base URLs come from HttpConfig when each
 * call runs. Several calls also read ConfigFromServer, LocationUtils, User, DownManager or
 * PhoneDataHolder while building the request, so what is sent reflects that shared state at the
 * moment of the call. Results go back through the caller's HttpHandler. Fire-and-forget calls use
 * the shared emptyHttpHandler instead, and a few methods wrap the caller's handler so that the
 * local user is updated first. Most methods return the INetTask from HttpUtils, while the void
 * ones drop it and report only through the handler.
 */
package cn.brivarix.live.bean.request;

import android.text.TextUtils;
import app.network.RequestParams2;
import cn.brivarix.live.bean.DynamicPkCreateResult;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.Verify;
import cn.brivarix.live.bean.req.BindModBean;
import cn.brivarix.live.bean.req.IBaseRequest;
import cn.brivarix.live.bean.resp.ApplyImageResp;
import cn.brivarix.live.bean.resp.CashPreResp;
import cn.brivarix.live.bean.resp.JoinRoomResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.bean.resp.TaskRequestResp;
import cn.brivarix.live.bean.resp.base.BaseResult;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.module.multimike.CloseMultiConnMicActionEnum;
import cn.brivarix.live.module.party.dialog.seat.bean.req.PartyPickUpSeatCheckReq;
import cn.brivarix.live.module.party.dialog.userTakeSeat.bean.req.PartyUserSeatCancelReq;
import cn.brivarix.live.util.FileUtil;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.LiveShare;
import cn.brivarix.live.util.LocationUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.StringUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;
import cn.brivarix.live.util.network.HttpUtils;
import cn.brivarix.live.util.network.INetTask;
import cn.brivarix.live.util.rsa.RC4Utils;
import com.alibaba.fastjson2.JSONObject;
import com.alibaba.fastjson2.JSON;
import java.io.File;
import lib.evvovo.share.R;
import cn.brivarix.live.bean.BroadcastConnects;
import cn.brivarix.live.bean.ConnectInfo;
import cn.brivarix.live.bean.FirstPayInfo;
import cn.brivarix.live.bean.GiftConfig;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.resp.AdminResp;
import cn.brivarix.live.bean.resp.AliPayResp;
import cn.brivarix.live.bean.resp.AllTagResponse;
import cn.brivarix.live.bean.resp.AttentionRecommendBean;
import cn.brivarix.live.bean.resp.AuthInfoResp;
import cn.brivarix.live.bean.resp.CashHistroyResp;
import cn.brivarix.live.bean.resp.CommodityTypeResp;
import cn.brivarix.live.bean.resp.ExchangeInfoItem;
import cn.brivarix.live.bean.resp.ExchangeReturnInfo;
import cn.brivarix.live.bean.resp.HomeTabResp;
import cn.brivarix.live.bean.resp.LiveGifTextResp;
import cn.brivarix.live.bean.resp.LiveRoomsResp;
import cn.brivarix.live.bean.resp.LiveTaskResp;
import cn.brivarix.live.bean.resp.WxPayResp;
import cn.brivarix.live.module.commerce.base.dialog.commodity.bean.request.CommodityProductListReq;
import cn.brivarix.live.module.commerce.base.dialog.commodity.bean.response.CommodityProductListResp;
import cn.brivarix.live.module.commerce.push.dialog.commodity.bean.request.CommodityPriceBuildReq;
import cn.brivarix.live.module.commerce.push.dialog.commodity.bean.response.CommodityPriceBuildResp;
import cn.brivarix.live.module.live.push.salutatory.bean.SalutatoryAllResp;
import cn.brivarix.live.module.live.push.salutatory.bean.SalutatoryCustomReq;
import cn.brivarix.live.module.party.dialog.userTakeSeat.bean.req.PartyUserSeatReq;
import cn.brivarix.live.module.party.dialog.userTakeSeat.bean.resp.PartyUserSeatResp;
import cn.brivarix.live.module.session.bean.SessionInfoResp;
import cn.brivarix.live.service.bean.FileReportEventBean;
import cn.brivarix.live.service.bean.GiftDownloadCheckBean;
import java.util.List;
import java.util.Map;
import cn.brivarix.live.bean.resp.AccompanyHelloUsersResp;
import cn.brivarix.live.bean.resp.CashIncomeHistoryResp;
import cn.brivarix.live.bean.resp.CheckRedPacketResp;
import cn.brivarix.live.bean.resp.EmbeddedWindowHomeResp;
import cn.brivarix.live.bean.resp.ExchangeInfoResp;
import cn.brivarix.live.bean.resp.FaceunityResp;
import cn.brivarix.live.bean.resp.FixedMessageResp;
import cn.brivarix.live.bean.resp.GiftConfigResp;
import cn.brivarix.live.bean.resp.GiftHisResp;
import cn.brivarix.live.bean.resp.HotRoomListConfigBean;
import cn.brivarix.live.bean.resp.IncomeHistroyResp;
import cn.brivarix.live.bean.resp.IndicatorResp;
import cn.brivarix.live.bean.resp.LiveRecvMsg;
import cn.brivarix.live.bean.resp.MarketResp;
import cn.brivarix.live.bean.resp.MyIncomeResp;
import cn.brivarix.live.bean.resp.OutsideLiveResponse;
import cn.brivarix.live.bean.resp.base.FollowStatusResp;
import cn.brivarix.live.constants.PhoneCodeType;
import cn.brivarix.live.module.commerce.play.activity.pay.bean.response.CommodityPayItemsResp;
import cn.brivarix.live.module.fans.entity.FansChargeInfo;
import cn.brivarix.live.module.fans.entity.FansGroupDetailInfo;
import cn.brivarix.live.module.live.push.pushtogether.pk.pkconfig.DynamicPkConfigBean;
import cn.brivarix.live.module.party.activity.config.bean.resp.PartyConfigResp;
import cn.brivarix.live.module.party.activity.notice.bean.req.PartyNoticeGetReq;
import cn.brivarix.live.module.party.activity.notice.bean.resp.PartyNoticeGetResp;
import cn.brivarix.live.module.settings.order.bean.OrderSettingInfoReq;
import cn.brivarix.live.util.HotRoomRecommedHandler;
import cn.brivarix.live.util.LogUtils;
import com.alibaba.fastjson2.JSONArray;
import java.util.ArrayList;
import cn.brivarix.live.bean.LiveUser;
import cn.brivarix.live.bean.NeedAuthConfigEntity;
import cn.brivarix.live.bean.RoomInfo;
import cn.brivarix.live.bean.RoomStateResult;
import cn.brivarix.live.bean.SceneVerifyWithPhotoStateBean;
import cn.brivarix.live.bean.ShareInfo;
import cn.brivarix.live.bean.UserDialogSkinModelResult;
import cn.brivarix.live.bean.VerifyWithPhotoStateBean;
import cn.brivarix.live.stream.HeartbeatReq;
import cn.brivarix.live.bean.resp.FansResp;
import cn.brivarix.live.bean.resp.InviteCodeBean;
import cn.brivarix.live.bean.resp.RealNameResp;
import cn.brivarix.live.bean.resp.RechargeBannerResp;
import cn.brivarix.live.bean.resp.RechargeInfo;
import cn.brivarix.live.bean.resp.RecommendAnchorsResp;
import cn.brivarix.live.bean.resp.RecommendNewRep;
import cn.brivarix.live.bean.resp.UserBaseInfoResp;
import cn.brivarix.live.module.commerce.play.activity.pay.bean.request.CommodityPayOrderReq;
import cn.brivarix.live.module.commerce.play.activity.pay.bean.response.CommodityPayOrderResp;
import cn.brivarix.live.module.settings.UserSettings;
import cn.brivarix.live.module.shortvideo.recommend.ShortVideoRecommendHandler;
import cn.brivarix.live.service.DownManager;
import cn.brivarix.live.service.DownloadReportManger;
import java.lang.reflect.Field;
import cn.brivarix.live.activity.usercenter.bean.ModUserBaseInfoResp;
import cn.brivarix.live.bean.LivePrecheck;
import cn.brivarix.live.bean.req.LogRequest;
import cn.brivarix.live.bean.resp.AuthResp;
import cn.brivarix.live.bean.resp.Commodity;
import cn.brivarix.live.bean.resp.PriceEntity;
import cn.brivarix.live.bean.resp.base.BaseResp;
import cn.brivarix.live.module.ktv.bean.KtvJoinRoomBean;
import cn.brivarix.live.module.ktv.bean.KtvListBean;
import cn.brivarix.live.module.ktv.bean.ktvRoomBean;
import cn.brivarix.live.util.AppUriUtils;
import cn.brivarix.live.util.DeviceUtils;
import cn.brivarix.live.util.EncryptUtils;
import cn.brivarix.live.util.Utils;
import com.google.gson.JsonObject;
import cn.brivarix.live.bean.PlayMonitorReq;
import cn.brivarix.live.bean.PublishMonitorReq;
import cn.brivarix.live.bean.commerce.resp.OfferPriceResp;
import cn.brivarix.live.bean.req.PartyStartLiveReq;
import cn.brivarix.live.bean.resp.FreeGiftResp;
import cn.brivarix.live.bean.resp.QuerySidebarWindow;
import cn.brivarix.live.bean.resp.QuerySuspensionWindow;
import cn.brivarix.live.module.commerce.play.activity.pay.bean.request.CommodityPayReq;
import cn.brivarix.live.module.commerce.play.activity.pay.bean.request.CommodityPayReturnUrlReq;
import cn.brivarix.live.module.commerce.play.activity.pay.bean.response.CommodityPayReturnUrlResp;
import cn.brivarix.live.module.commerce.push.dialog.commodity.bean.request.CommodityAuctionBuildReq;
import cn.brivarix.live.module.commerce.push.dialog.commodity.bean.response.CommodityAuctionBuildResp;
import cn.brivarix.live.module.live.manage.bean.SendPartyGiftReq;
import cn.brivarix.live.module.live.push.pushtogether.invitelist.InvitePushTogetherBean;
import cn.brivarix.live.module.officialchannel.PresideProgramListData;
import cn.brivarix.live.module.party.activity.config.bean.resp.PartyRoomResp;
import cn.brivarix.live.module.party.bean.PartyGiftResp;
import cn.brivarix.live.module.party.dialog.userTakeSeat.bean.req.PartyUserSeatRequestReq;
import cn.brivarix.live.module.viplive.CheckVipLiveParam;
import cn.brivarix.live.stream.PhoneDataHolder;
import cn.brivarix.live.task.AppHeartBeatTask;
import cn.brivarix.live.bean.resp.BalanceResp;
import cn.brivarix.live.bean.resp.RechargeEntranceConfig;
import cn.brivarix.live.bean.resp.SearchResp;
import cn.brivarix.live.module.fans.entity.FansGroupChatRequest;
import cn.brivarix.live.module.live.push.salutatory.bean.SalutatoryTemplateSelectionReq;
import cn.brivarix.live.module.officialchannel.SendGiftChannleInfo;
import cn.brivarix.live.module.party.dialog.seatEmoji.bean.req.PartySeatEmojiReq;
import cn.brivarix.live.network.PartyPickUpSeatReportReq;
import cn.brivarix.live.bean.AnchorLiveInfo;
import cn.brivarix.live.bean.LiveStopInfo;
import cn.brivarix.live.bean.req.StartLiveReq;
import cn.brivarix.live.bean.resp.YuntuPayResp;
import cn.brivarix.live.module.live.push.usermanager.bean.LiveAdminUserResp;
import cn.brivarix.live.module.party.activity.notice.bean.req.PartyNoticeSetReq;

/**
 * Has only static members, and every method except modifyUserInfo(RequestParams2, ...) builds its
 * own RequestParams2. Requests therefore share no parameter state, apart from the object a caller
 * passes in to that one overload.
 */
public class NetWorkWarpper {
    /**
     * Log tag made from a fixed prefix and the simple class name. getTag exposes it to the
     * anonymous handlers in reportPlayEvent, and the other methods use it directly.
     */
    private final static String TAG = "App/" + NetWorkWarpper.class.getSimpleName();

    private final static boolean MOCK = false;

    /**
     * Resolved once, through HttpConfig.route, when the class is loaded. Being static final, it
     * keeps that first result even if routing changes later.
     */
    private final static String RootLivePostUrl = HttpConfig.route("http://203.0.113.10:9991/");

    private static final String PARTY_SION = "1";
    /**
     * Version string sent as "version" by applyRandMic, applyMultiConnMic, acceptMultiConnMic and
     * closeMultiConnMic. Other join-mic calls write the literal "2" instead of using this
     * constant.
     */
    private static final String MIC_SION = "2";


    /**
     * Shared no-op handler: both callbacks do nothing, so any request posted with it has its
     * result and its errors dropped. Because one instance serves every such call, it must stay
     * stateless. getHandler also returns it in place of a null handler.
     */
    public final static HttpHandler emptyHttpHandler = new HttpHandler<Object> () {
        @Override
        public void onSuccess(ServerTip serverTip, Object o) {

        }

        @Override
        public void onFailure(ServerTip serverTip) {

        }
    };

    /**
     * Package-private accessor for TAG, used by the anonymous handler in reportPlayEvent.
     */
    static String getTag() {
        return TAG;
    }

    /**
     * mergeCount is sent under the key "category" and roomType under "type"; gid keeps its own
     * name. The URL is built from getPostMsgUrl on each call.
     */
    public static INetTask checkGiftLevel(int roomType, long gid, int mergeCount, HttpHandler handler) {
        final String checkGiftLevelUrl = HttpConfig.getPostMsgUrl() + "/v1/gift/check_level";
        RequestParams2 params = new RequestParams2();
        params.add("type", roomType);
        params.add("gid", gid);
        params.add("category", mergeCount);
        return HttpUtils.post(checkGiftLevelUrl, params, handler);
    }


    /**
     * The request object supplies its own params through getParams(1), and they are copied into a
     * new RequestParams2 before posting. The handler receives the reply typed as a String.
     */
    public static INetTask addTagRecommend(IBaseRequest baseRequest,HttpHandler<String> handler){
        String url = HttpConfig.getPostMsgUrl() + "/v1/quality/get_label_room";
        RequestParams2 params = new RequestParams2();
        params.addAll(baseRequest.getParams(1));
        return HttpUtils.post(url,params,handler);
    }


    /**
     * The local variable is called checkGiftLevelUrl but holds the add_beckoning path. The gid
     * argument goes out under "source", and pkId is sent as a string.
     */
    public static INetTask addPKHeart(long uid, long tUid, String pkId, int gid, HttpHandler handler) {
        final String checkGiftLevelUrl = HttpConfig.getPostMsgUrl() + "/v1/liveroom/add_beckoning";
        RequestParams2 params = new RequestParams2();
        params.add("uid", uid);
        params.add("tUid", tUid);
        params.add("pkId", pkId);
        params.add("source", gid);
        return HttpUtils.post(checkGiftLevelUrl, params, handler);
    }


    /**
     * This is a heartbeat whose reply goes to emptyHttpHandler, so the caller gets only the task.
     * page is sent as "type" and love_exp as "location". Longitude and latitude are read from
     * LocationUtils each time it is called.
     */
    public static INetTask appGlobalHeartBeat(int page,long rid,int love_exp,String ext){

        String urlGift = HttpConfig.getPostMsgUrl() + "v1/app/heartbeat";
        RequestParams2 params = new RequestParams2();
        params.add("type",page);
        params.add("rid",rid);
        params.add("location",love_exp);
        params.add("ext",ext);
        params.add("longitude", LocationUtils.getLocationLongitude());
        params.add("latitude", LocationUtils.getLocationLatitude());
        return HttpUtils.post(urlGift, params, emptyHttpHandler);
    }

    /**
     * 上传图片接口，申请上传图片
     *
     * @param uri 图片路径，文件大小为0时按501上报
     *
     */
    public static INetTask applyImageUpload(final String uri, final HttpHandler<ApplyImageResp> handler) {


        File file = new File(uri);
        // Only the name part of the path is used to find the extension, which is sent as "format".
        // The file's contents are never read here.
        final String fileName = FileUtil.getFileName(uri);
        final String extension = FileUtil.getExtensionName(fileName);
        RequestParams2 params = new RequestParams2();
        // File.length returns 0 both for an empty file and for one that does not exist, so both
        // cases report 501. Any other length is sent unchanged; a 2048-byte file, for example,
        // sends 2048.
        params.add("size", file.length()==0?501:file.length());
        params.add("format", extension);
        return HttpUtils.post("apply_image_upload", params, handler);
    }

    /**
     * Same request as applyImageUpload, except that the size is always 501 and no File is created,
     * so only the extension of the path matters.
     */
    public static INetTask applyImageUploadWith501Size(final String uri, final HttpHandler<ApplyImageResp> handler) {
        final String fileName = FileUtil.getFileName(uri);
        final String extension = FileUtil.getExtensionName(fileName);
        RequestParams2 params = new RequestParams2();
        params.add("size", 501);
        params.add("format", extension);
        return HttpUtils.post("apply_image_upload", params, handler);

    }


    /**
     * Sends an empty RequestParams2 to an im path built on the getPostMsgUrl(false) base. The
     * local variable name is shared with chatNeedRechargeHelp and addChatSentences, though each
     * holds a different path.
     */
    public static INetTask chatWantBaGua(final HttpHandler handler) {
        String anonymousOne2OneSendText= HttpConfig.getPostMsgUrl(false)+ "v1/im/want_ba_gua";
        RequestParams2 params = new RequestParams2();
        return HttpUtils.post(anonymousOne2OneSendText,params, handler);
    }

    /**
     * Same shape as chatWantBaGua: no params, the getPostMsgUrl(false) base, and a different im
     * path.
     */
    public static INetTask chatNeedRechargeHelp(final HttpHandler handler) {
        String anonymousOne2OneSendText= HttpConfig.getPostMsgUrl(false)+ "v1/im/need_recharge_help";
        RequestParams2 params = new RequestParams2();
        return HttpUtils.post(anonymousOne2OneSendText,params, handler);
    }

    /**
     * A void call: the task from HttpUtils.post is dropped, so the reply comes back only through
     * the handler. tuid is the only key sent.
     */
    public static void chatGetOnePost(long tuid, HttpHandler handler){
        String url = HttpConfig.getPostMsgUrl() +"v1/one2one/get_one_post";
        RequestParams2 params = new RequestParams2();
        params.add("tuid", tuid);
        HttpUtils.post(url, params,handler);
    }

    /**
     * Posts no params and drops the task. The reply arrives only through the handler.
     */
    public static void chatUpWindows(HttpHandler handler){
        String url = HttpConfig.getPostMsgUrl() +"v1/one2one/chatUpWindows";
        RequestParams2 params = new RequestParams2();
        HttpUtils.post(url, params,handler);
    }

    /**
     * orderId goes out as "id". applyRefund, cancelOrder, finishOrder and getOrderDetail use the
     * same key for the order.
     */
    public static void anchorStartService(int orderId, HttpHandler handler){
        String url = HttpConfig.getPostMsgUrl() +"v1/yueliao/start_service";
        RequestParams2 params = new RequestParams2();
        params.add("id", orderId);
        HttpUtils.post(url, params,handler);
    }

    /**
     * Sends the order id as "id" to apply_refund. dealRefund is the call that answers such a
     * refund with the agree-or-refuse code.
     */
    public static void applyRefund(int orderId, HttpHandler handler){
        String url = HttpConfig.getPostMsgUrl() +"v1/yueliao/apply_refund";
        RequestParams2 params = new RequestParams2();
        params.add("id", orderId);
        HttpUtils.post(url, params,handler);
    }

    /**
     * score is passed through as given. No range is checked here, so any int the caller supplies
     * reaches the server.
     */
    public static void commentOrder(int orderId,int score, HttpHandler handler){
        String url = HttpConfig.getPostMsgUrl() +"v1/yueliao/evaluate_order";
        RequestParams2 params = new RequestParams2();
        params.add("id", orderId);
        params.add("score",score);
        HttpUtils.post(url, params,handler);
    }

    /**
     * Sends only the order id, under "id".
     */
    public static void cancelOrder(int orderId, HttpHandler handler){
        String url = HttpConfig.getPostMsgUrl() +"v1/yueliao/cancel_order";
        RequestParams2 params = new RequestParams2();
        params.add("id", orderId);
        HttpUtils.post(url, params,handler);
    }

    /**
     * page is sent as "page_num". The task is dropped, so the caller cannot cancel this request.
     */
    public static void accompanyFollowList(int page, HttpHandler handler) {

        String path = HttpConfig.getPostMsgUrl() + "v1/yueliao/yueliao_follow ";
        RequestParams2 params = new RequestParams2();
        params.add("page_num", page);
        HttpUtils.post(path, params, handler);
    }

    /**
     * Sends only the version from MIC_SION. No room or user id is passed in the params.
     */
    public static void applyRandMic(HttpHandler handler) {

        String path = HttpConfig.getPostMsgUrl() + "v1/joinMic/applyRandMic";
        RequestParams2 params = new RequestParams2();
        params.add("version", MIC_SION);
        HttpUtils.post(path, params, handler);
    }

    /**
     * id goes out as "type" and gId as "gid". uid is sent from the argument rather than read from
     * User.
     */
    public static INetTask chooseStoreThing(int id,int gId,long uid, HttpHandler<BaseResult> handler) {
        String path = HttpConfig.getPostMsgUrl() + "v1/user/setting/effect";
        RequestParams2 params = new RequestParams2();
        params.add("type", id);
        params.add("gid", gId);
        params.add("uid", uid);
        return HttpUtils.post(path, params, handler);
    }

    /**
     * anyId is sent as "micRid", and micType and the MIC_SION version go with it.
     */
    public static void applyMultiConnMic(long anyId, int micType, HttpHandler handler) {

        String path = HttpConfig.getPostMsgUrl() + "v1/joinMic/applyMic";
        RequestParams2 params = new RequestParams2();
        params.add("micRid", anyId);
        params.add("micType", micType);
        params.add("version", MIC_SION);
        HttpUtils.post(path, params, handler);
    }

    /**
     * anyId goes out under "id", the same key closeMultiConnMic uses for the mic id.
     */
    public static void acceptMultiConnMic(long anyId, HttpHandler handler) {
        String path = HttpConfig.getPostMsgUrl() + "v1/joinMic/acceptMic";
        RequestParams2 params = new RequestParams2();
        params.add("id", anyId);
        params.add("version", MIC_SION);
        HttpUtils.post(path, params, handler);
    }

    /**
     * The server sees the enum's value field under "action". A null action throws when that field
     * is read, before anything is posted.
     */
    public static void closeMultiConnMic(long anyId, CloseMultiConnMicActionEnum action
            , HttpHandler handler) {
        String path = HttpConfig.getPostMsgUrl() + "v1/joinMic/closeMic";
        RequestParams2 params = new RequestParams2();
        params.add("id", anyId);
        params.add("action", action.value);
        params.add("version", MIC_SION);
        HttpUtils.post(path, params, handler);
    }

    /**
     * Sends only the room id.
     */
    public static void closePartyRoom(long rid, HttpHandler handler) {
        String path = HttpConfig.getPostMsgUrl() + "v1/liveroom/closeRoom";
        RequestParams2 params = new RequestParams2();
        params.add("rid", rid);
        HttpUtils.post(path, params, handler);
    }

    /**
     * The anonymous handler overrides onSuccess with an empty body and leaves onFailure to
     * HttpHandler's own implementation. The location string is the only key.
     */
    public static INetTask buttonReport(String location){
        String path = HttpConfig.getPostMsgUrl() + "v1/button_report/report";
        RequestParams2 params = new RequestParams2();
        params.add("location", location);
        return HttpUtils.post(path, params, new HttpHandler(){

            @Override
            public void onSuccess(ServerTip serverTip, Object o) {


            }

        });
    }

    /**
     * Posts to send_private_chat with type 1 and cgi_version 1, the same fixed values
     * sendChatImageMsg uses, but with no messageId or isSentence key.
     */
    public static INetTask checkIllegalImg(final String url, long uid, long tuid, HttpHandler handler) {
        RequestParams2 params = new RequestParams2();
        params.add("url", url);
        params.add("uid", uid);
        params.add("tuid", tuid);
        params.add("type", 1);
        params.add("cgi_version", 1);
        return HttpUtils.post("send_private_chat", params, handler);
    }

    /**
     * The sentence text is sent as given to the getPostMsgUrl(false) base.
     */
    public static INetTask addChatSentences(String sentence,HttpHandler handler){
        String anonymousOne2OneSendText= HttpConfig.getPostMsgUrl(false)+ "v1/one2one/add_chat_sentence";
        RequestParams2 params = new RequestParams2();
        params.add("sentence", sentence);
        return HttpUtils.post(anonymousOne2OneSendText,params, handler);
    }

    /**
     * The only call here that uses the RequestParams2(true) constructor. The reply goes to
     * emptyHttpHandler and the task is not returned.
     */
    public static void activeReport(){
        String url = HttpConfig.getPostMsgUrl() + "v1/jpushad/active";
        RequestParams2 params = new RequestParams2(true);
        HttpUtils.post(url,params,emptyHttpHandler);
    }


    /**
     * Posts an empty parameter set and returns the task, so the caller can cancel it.
     */
    public static INetTask checkUpgrade(HttpHandler handler) {
        return HttpUtils.post(HttpConfig.getPostMsgUrl() + "v1/app/check_upgrade", new RequestParams2(), handler);
    }

    /**
     * 换房间
     */

    public static INetTask changeRoom(long rid, String location, Object tag,
                                      HttpHandler<JoinRoomResp> handler) {
        // login is 1 when LocalUser.isYuntuLogin() holds and 0 otherwise. This call sends
        // cgi_version 1, while joinRoom sends 2 for the same change_room action.
        RequestParams2 params = new RequestParams2();
        params.add("rid", rid);
        params.add("location", location);
        params.add("login", LocalUser.isYuntuLogin() ? 1 : 0);
        params.add("cgi_version", 1);
        // The tag is handed to HttpUtils.tagPost alongside the params. It is not one of the posted
        // keys.
        return HttpUtils.tagPost("change_room", params, tag, handler);
    }

    /**
     * Posts the bare action "block". blackUser posts to a one2one block path instead.
     */
    public static INetTask block(long tUid, HttpHandler<Object> handler) {
        RequestParams2 params = new RequestParams2();
        params.add("tuid",tUid);
        return HttpUtils.post("block", params, handler);
    }

    /**
     * The check request builds its own params with getParams(-2), which are copied into a fresh
     * RequestParams2.
     */
    public static INetTask checkMic(PartyPickUpSeatCheckReq params, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl()+"v1/partyRoom/checkMic";
        RequestParams2 rp = new RequestParams2();
        rp.addAll(params.getParams(-2));
        return HttpUtils.post(url, rp, handler);
    }

    /**
     * Same pattern as checkMic: the cancel request's params are copied in, and nothing else is
     * added.
     */
    public static INetTask cancelApplyMic(PartyUserSeatCancelReq req1, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl()+"v1/partyRoom/cancelMic";
        RequestParams2 params = new RequestParams2();
        params.addAll(req1.getParams(-2));
        return HttpUtils.post(url, params, handler);
    }

    /**
     * Shares respond_invite with refuseInviteDynamicPk. Only the "action" string differs: "accept"
     * here, "refuse" there.
     */
    public static INetTask acceptInviteDynamicPk(String inviteId, HttpHandler<String> handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/multi_line_pk/respond_invite";
        RequestParams2 params = new RequestParams2();
        params.add("action", "accept");
        params.add("inviteId", inviteId);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * Sends only qid to the bare accept_quest action. cancelQuest sends the same key.
     */
    public static INetTask acceptQuest(int qid, HttpHandler<TaskRequestResp> handler) {
        RequestParams2 params = new RequestParams2();
        params.add("qid", qid);
        return HttpUtils.post("accept_quest", params, handler);
    }

    /**
     * The room id is read from LiveShare when this is called, not passed in. The handler below
     * shows its own toast, so the caller gets only the task back.
     */
    public static INetTask addExpAfterShare(int type, long tuid, int position) {
        RequestParams2 params = new RequestParams2();
        params.add("rid", LiveShare.getCuurentRoomId());
        params.add("tuid", tuid);
        params.add("type", type);
        params.add("position", position);
        return HttpUtils.post("share", params, new HttpHandler() {
            @Override
            public void onFailure(ServerTip serverTip) {

            }

            @Override
            public void onSuccess(ServerTip serverTip, Object o) {
                // Parsing may throw, for example on a null reply or when "incr" is missing and the
                // null Integer is unboxed. The catch then prints the stack trace and shows no
                // toast.
                try {
                    JSONObject object = JSONObject.parseObject(o.toString());
                    int incr = object.getInteger("incr");
                    // A reply with incr 5 shows the experience toast with 5 in it and returns.
                    // incr 0 or below falls through to the server's msg.
                    if (incr > 0) {
                        ToastUtils.showLong("\u60a8\u5206\u4eab\u83b7\u5f97" + incr + "\u7ecf\u9a8c");
                        return;
                    }
                    // 未获得经验时展示服务端返回的提示
                    String msg = object.getString("msg");
                    if (!StringUtils.isEmpty(msg)) {
                        ToastUtils.showLong(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts to the same inviteMic path as inviteMultiConnMic, but sends trole and no version key.
     */
    public static void applyVisitMultiConnMic(long tuid, int micType, int trole, HttpHandler handler) {
        String path = HttpConfig.getPostMsgUrl() + "v1/joinMic/inviteMic";
        RequestParams2 params = new RequestParams2();
        params.add("tuid", tuid);
        params.add("micType", micType);
        params.add("trole", trole);
        HttpUtils.post(path, params, handler);
    }

    public static INetTask askConnectMic(long tuid, int micType, HttpHandler handler) {
        // The toast is shown before the request is built, so it appears whatever the server later
        // answers.
        ToastUtils.showShort("\u7533\u8bf7\u8fde\u9ea6");
        RequestParams2 params = new RequestParams2();
        params.add("tuid", tuid);
        params.add("mic_type", micType);
        return HttpUtils.post("ask_connect_mic", params, handler);
    }

    /**
     * Sends only privdata to auto_login. The handler receives a Verify.
     */
    public static INetTask autoLogin(String privdata, HttpHandler<Verify> handler) {
        RequestParams2 params = new RequestParams2();
        params.add("privdata", privdata);
        return HttpUtils.post("auto_login", params, handler);
    }

    /**
     * The array is serialized to JSON text and parsed back, so the params hold a fastjson2
     * JSONArray rather than the raw Object[]. For example, {1L, 2L} becomes [1,2]. The reply is
     * dropped.
     */
    public static INetTask batchFollow(Object[] tuids) {
        RequestParams2 params = new RequestParams2();
        params.add("tuids", JSON.parseArray(JsonUtils.toJSONString(tuids)));
        return HttpUtils.post("batch_follow", params, emptyHttpHandler);
    }

    /**
     * bean must not be null. Four of its public fields are copied under keys of the same name.
     */
    public static INetTask bindModAccount(BindModBean bean, HttpHandler handler) {
        RequestParams2 params = new RequestParams2();
        params.add("tuid", bean.tuid);
        params.add("name", bean.name);
        params.add("account", bean.account);
        params.add("id", bean.id);
        return HttpUtils.post("bind_mod_account", params, handler);
    }

    public static INetTask bindPhone(long uid, String phone, String code, String areaCode, String nameEn, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/login/bind_user_phone";
        RequestParams2 params = new RequestParams2();
        params.add("uid", uid);
        params.add("code", code);
        params.add("area_code", areaCode);
        params.add("name_en", nameEn);
        try {
            // encrypt is added only after encryptPhone returns, so the key is present exactly when
            // the phone value is encrypted.
            params.add("phone", RC4Utils.encryptPhone(phone));
            params.add("encrypt", 1);
        } catch (Exception e) {
            // 加密失败时提交未加密的手机号
            params.add("phone", phone);
        }
        return HttpUtils.post(url, params, handler);
    }

    /**
     * The app id resource is read on each call.
     */
    public static INetTask bindWXAccount(String code, HttpHandler handler) {
        RequestParams2 params = new RequestParams2();
        params.add("code", code);
        String wxAppId = ResUtils.getStringRes(R.string.WECHAT_APP_ID);
        // wx_appid is attached only when the resource is non-empty; an empty resource sends the
        // code alone.
        if (!TextUtils.isEmpty(wxAppId)) {
            params.add("wx_appid", wxAppId);
        }
        return HttpUtils.post("bind_wx_account", params, handler);
    }

    /**
     * The mystery id is a string here, sent under "id" together with type.
     */
    public static INetTask blackMysteryUser(String id, int type, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl(false) + "/v1/privilege/black_mystery";
        RequestParams2 params = new RequestParams2();
        params.add("id", id);
        params.add("type", type);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * Posts to the one2one block path on the getPostMsgUrl(false) base, unlike block, which uses a
     * bare action name.
     */
    public static INetTask blackUser(long tuid, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl(false) + "v1/one2one/block";
        RequestParams2 params = new RequestParams2();
        params.add("tuid", tuid);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * The page size is fixed at 20, so page selects a block of 20 entries.
     */
    public static INetTask blackUserList(int page, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl(false) + "v1/one2one/blocklist";
        RequestParams2 params = new RequestParams2();
        params.add("pagenum", page);
        params.add("pagesize", 20);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * type, tuid and rid are all sent. The toast comes after the params are built but before
     * posting.
     */
    public static INetTask cancelConnectMic(int type, long rid, long tuid, HttpHandler handler) {
        RequestParams2 params = new RequestParams2();
        params.add("type", type);
        params.add("tuid", tuid);
        params.add("rid", rid);
        ToastUtils.showShort("\u53d6\u6d88\u7533\u8bf7\u8fde\u9ea6");
        return HttpUtils.post("cancel_connect_mic", params, handler);
    }

    /**
     * Both lineId and inviteId are sent. The reply is typed as DynamicPkCreateResult.
     */
    public static INetTask cancelDynamicPkInvite(String lineId, String inviteId, HttpHandler<DynamicPkCreateResult> handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/multi_line_pk/cancel_invite";
        RequestParams2 params = new RequestParams2();
        params.add("lineId", lineId);
        params.add("inviteId", inviteId);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * Sends only lineId. The reply is typed as a String.
     */
    public static INetTask cancelPendingDynamicPk(String lineId, HttpHandler<String> handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/multi_line_pk/cancel_pending_pk";
        RequestParams2 params = new RequestParams2();
        params.add("lineId", lineId);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * Mirrors acceptQuest with the cancel_quest action.
     */
    public static INetTask cancelQuest(int qid, HttpHandler<TaskRequestResp> handler) {
        RequestParams2 params = new RequestParams2();
        params.add("qid", qid);
        return HttpUtils.post("cancel_quest", params, handler);
    }

    /**
     * amount is sent as the int given, with the withdrawal target under "tuid".
     */
    public static INetTask cashCommit(long tuid, int amount, HttpHandler<CashPreResp> handler) {
        RequestParams2 params = new RequestParams2();
        params.add("tuid", tuid);
        params.add("amount", amount);
        return HttpUtils.post("withdraw", params, handler);
    }

    /**
     * Precheck for withdraw. It sends only tuid, and the reply type is left to the handler.
     */
    public static INetTask cashPrecheck(long tuid, HttpHandler handler) {
        RequestParams2 params = new RequestParams2();
        params.add("tuid", tuid);
        return HttpUtils.post("withdraw_precheck", params, handler);
    }

    /**
     * uid is taken from the local user when the call is made, and flag is always 1.
     */
    public static INetTask checkDynamicLimit(HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/user/check_create_limit";
        RequestParams2 params = new RequestParams2();
        params.add("uid", User.getLocalUid());
        params.add("flag", 1);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * A void call. The task is dropped, and only the entered code is sent.
     */
    public static void checkGiftCode(String code, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/app/verify_code";
        RequestParams2 params = new RequestParams2();
        params.add("code", code);
        HttpUtils.post(url, params, handler);
    }

    /**
     * The URL is built on the privilege API base rather than the post-message base. rid, uid and
     * gid are all sent.
     */
    public static INetTask checkPrivilege(long rid, long uid, long gid, HttpHandler handler) {
        String url = HttpConfig.getPrivilegeApi() + "cgi-bin/check";
        RequestParams2 params = new RequestParams2();
        params.add("uid", uid);
        params.add("rid", rid);
        params.add("gid", gid);
        return HttpUtils.post(url, params, handler);
    }

    public static INetTask chooseConnectMicUser(long tuid, HttpHandler handler) {
        // The toast appears before the request is sent, whatever the result.
        ToastUtils.showShort("\u786e\u8ba4\u8fde\u9ea6");
        RequestParams2 params = new RequestParams2();
        params.add("tuid", tuid);
        return HttpUtils.post("choose_connect_user", params, handler);
    }

    /**
     * tuid and rid are posted with the no-op handler, so the caller gets the task but never the
     * reply.
     */
    public static INetTask closeConnectMicUser(long tuid, long rid) {
        RequestParams2 params = new RequestParams2();
        params.add("tuid", tuid);
        params.add("rid", rid);
        return HttpUtils.post("close_connect_user", params, emptyHttpHandler);
    }

    /**
     * Ends a multi-line PK by lineId. closePushTogether closes a line on a different path.
     */
    public static INetTask closeDynamicPk(String lineId, HttpHandler<String> handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/multi_line_pk/close_line";
        RequestParams2 params = new RequestParams2();
        params.add("lineId", lineId);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * A void call. The line id goes out as "id" to the line close path.
     */
    public static void closePushTogether(String id, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/line/close_line";
        RequestParams2 params = new RequestParams2();
        params.add("id", id);
        HttpUtils.post(url, params, handler);
    }

    /**
     * All four values are sent as given, and the server receives the post id as "pid".
     */
    public static INetTask commentPosts(int pid, String content, long tuid, int type, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/user/comment_posts";
        RequestParams2 params = new RequestParams2();
        params.add("pid", pid);
        params.add("content", content);
        params.add("tuid", tuid);
        params.add("type", type);
        return HttpUtils.post(url, params, handler);
    }


    /**
     * Both the endpoint and the parameters depend on isShowTrueLoveTask, which is read from the
     * server config on every call, so a change to that flag applies from the next request. With
     * the flag set, the full privilege API URL is used and tuid is sent as a string. Without it,
     * only the bare name "fetch_quests" is passed and tuid is not sent at all.
     */
    public static INetTask fetchQuestList(final HttpHandler<LiveTaskResp> httpHandler, long tuid) {
        String url;
        RequestParams2 requestParams = new RequestParams2();
        if (ConfigFromServer.get().isShowTrueLoveTask) {
            url = HttpConfig.getPrivilegeApi() + "v1/quest/fetch_quests";
            requestParams.add("tuid",tuid+"");
        } else {
            url = "fetch_quests";
        }

        return HttpUtils.post(url, requestParams, httpHandler);
    }

    /**
     * This follows the same flag as fetchQuestList, so the two calls always target the same family
     * of endpoints. Unlike there, qid is sent in both branches.
     */
    public static INetTask finishQuest(int qid, final HttpHandler<TaskRequestResp>
            httpHandler) {
        String url;
        if (ConfigFromServer.get().isShowTrueLoveTask) {
            url = HttpConfig.getPrivilegeApi() + "v1/quest/finish_quest";
        } else {
            url = "finish_quest";
        }
        RequestParams2 params = new RequestParams2();
        params.add("qid", qid);

        return HttpUtils.post(url, params, httpHandler);
    }


    /**
     * Posts no params. The reply is typed as SalutatoryAllResp.
     */
    public static INetTask geSalutatoryList(HttpHandler<SalutatoryAllResp> handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/live/get_salutatory_list";
        RequestParams2 requestParams2 = new RequestParams2();
        return HttpUtils.post(url, requestParams2, handler);
    }

    public static INetTask customizeSalutatory(SalutatoryCustomReq req, HttpHandler httpHandler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/live/customize_salutatory";
        RequestParams2 params = new RequestParams2();
        // req must not be null. Its parameters are copied into a fresh RequestParams2 before
        // posting, and the commodity and party requests below follow the same pattern.
        params.addAll(req.getParams(-2));
        return HttpUtils.post(url, params, httpHandler);
    }

    /**
     * 获取domain 链接 用于公共上报
     */
    public static INetTask commonReport(Map<String, String> eventMap) {
        // The report goes to the probe domain rather than the post-message base. giftChangeEvent,
        // lineEvent, heartbeat and the monitor calls use that same base.
        final String url = HttpConfig.getProbeDomainUrl() + "common_report";
        RequestParams2 rp = new RequestParams2();
        // A null map is allowed and sends a report with no parameters. Otherwise entries are added
        // in the map's iteration order.
        if (eventMap != null){
            for (Map.Entry<String, String> entry : eventMap.entrySet()) {
                rp.add(entry.getKey(), entry.getValue());
            }
        }
       // This is posted with the shared emptyHttpHandler, so both success and failure are dropped
       // and the caller gets only the task.
       return HttpUtils.post(url, rp, emptyHttpHandler);
    }

    /**
     * The list request supplies its own params, copied in with getParams(-2).
     */
    public static INetTask getCommodityProductList(CommodityProductListReq req,HttpHandler<CommodityProductListResp> httpHandler){
        final String url = HttpConfig.getPostMsgUrl() + "v1/eCommerce/productList";
        RequestParams2 rp = new RequestParams2();
        rp.addAll(req.getParams(-2));
        return HttpUtils.post(url, rp, httpHandler);
    }

    /**
     * Same copying pattern as getCommodityProductList, aimed at createFixedPriceOrder.
     */
    public static INetTask createFixedPriceOrder(CommodityPriceBuildReq req,HttpHandler<CommodityPriceBuildResp> httpHandler){
        final String url = HttpConfig.getPostMsgUrl() + "v1/eCommerce/createFixedPriceOrder";
        RequestParams2 rp = new RequestParams2();
        rp.addAll(req.getParams(-2));
        return HttpUtils.post(url, rp, httpHandler);
    }

    /**
     * Posts no params to the getPostMsgUrl(false) base.
     */
    public static INetTask coverLogin(HttpHandler httpHandler) {
        String method = HttpConfig.getPostMsgUrl(false) + "v1/app/cover_login";
        return HttpUtils.post(method, new RequestParams2(), httpHandler);
    }

    /**
     * Posts no params. The reply type is left to the handler.
     */
    public static INetTask getAppTheme(HttpHandler handler) {
        String method = HttpConfig.getPostMsgUrl() + "v1/liveroom/ui_config";
        return HttpUtils.post(method, new RequestParams2(), handler);
    }


    public static INetTask enterServiceReport(HttpHandler httpHandler) {
        // Built on the IM base from getPostIMUrl. transferCustomerService uses the same base.
        String method = HttpConfig.getPostIMUrl() + "/v1/dialog/enter_chat";
        return HttpUtils.post(method, new RequestParams2(), httpHandler);
    }

    public static INetTask getChatSentences(HttpHandler handler) {
        // This is built on getPostMsgUrl(false), like the other chat-sentence and session calls
        // and coverLogin, rather than on the no-argument form used elsewhere.
        String method = HttpConfig.getPostMsgUrl(false) + "v1/one2one/get_chat_sentence";
        return HttpUtils.post(method, new RequestParams2(), handler);
    }

    /**
     * The sentence id is sent as "id". getChatSentences and addChatSentences use the same base.
     */
    public static INetTask deleteChatSentences(int id, HttpHandler handler) {
        String method = HttpConfig.getPostMsgUrl(false) + "v1/one2one/delete_chat_sentence";
        RequestParams2 requestParams2 = new RequestParams2();
        requestParams2.add("id", id);
        return HttpUtils.post(method, requestParams2, handler);
    }

    /**
     * The list is handed to RequestParams2 as it is, under the single key "netids".
     */
    public static INetTask getChatInfo(List<String> netidList, HttpHandler<SessionInfoResp> handler) {
        String method = HttpConfig.getPostMsgUrl(false) + "v1/one2one/get_session_info";
        RequestParams2 requestParams2 = new RequestParams2();
        requestParams2.add("netids", netidList);
        return HttpUtils.post(method, requestParams2, handler);
    }

    /**
     * Like the other void methods here, this drops the INetTask returned by HttpUtils.post, so the
     * caller gets no handle to the request and hears back only through the handler. Deletion is
     * signalled by deleted = 1 on the modPictures endpoint.
     */
    public static void deleteUserInfoPhoto(long aid, HttpHandler handler) {
        String method = HttpConfig.getPostMsgUrl() + "v1/one2one/modPictures";
        RequestParams2 requestParams2 = new RequestParams2();
        requestParams2.add("aid", aid);
        requestParams2.add("deleted", 1);
        HttpUtils.post(method, requestParams2, handler);
    }

    /**
     * Sends the order id as "id" to finish_order.
     */
    public static void finishOrder(int id, HttpHandler handler) {
        String method = HttpConfig.getPostMsgUrl() + "v1/yueliao/finish_order";
        RequestParams2 requestParams2 = new RequestParams2();
        requestParams2.add("id", id);
        HttpUtils.post(method, requestParams2, handler);
    }

    /**
     * Posts no params to getUserStatus and drops the task.
     */
    public static void freeMatchStatus(HttpHandler handler) {
        String method = HttpConfig.getPostMsgUrl() + "v1/one2one/getUserStatus";
        HttpUtils.post(method, new RequestParams2(), handler);
    }

    public static void disableFansGroupChat(String tuid, String sid, int minute, HttpHandler
            handler) {
        // sid goes out under "uid" and tuid under "tuid". minute is passed through unchanged.
        String method = HttpConfig.getPostMsgUrl() + "v1/fansgroup/disableChat";
        RequestParams2 requestParams2 = new RequestParams2();
        requestParams2.add("tuid", tuid);
        requestParams2.add("uid", sid);
        requestParams2.add("minute", minute);
        HttpUtils.post(method, requestParams2, handler);
    }


    public static void enableFansGroupChat(String tuid, String sid, HttpHandler
            handler) {
        // Same keys as disableFansGroupChat without minute.
        String method = HttpConfig.getPostMsgUrl() + "v1/fansgroup/enableChat";
        RequestParams2 requestParams2 = new RequestParams2();
        requestParams2.add("tuid", tuid);
        requestParams2.add("uid", sid);
        HttpUtils.post(method, requestParams2, handler);
    }


    /**
     * The first argument goes out as "rid" and the second as "tuid". disableChat maps its
     * arguments the same way, so both calls expect that argument order.
     */
    public static INetTask enableChat(long uid, long rid, HttpHandler handler) {
        RequestParams2 requestParams2 = new RequestParams2();
        requestParams2.add("rid", uid);
        requestParams2.add("tuid", rid);
        return HttpUtils.post("enable_chat", requestParams2, handler);
    }

    /**
     * Mirrors enableChat with the disable_chat action and the same argument mapping.
     */
    public static INetTask disableChat(long uid, long rid, HttpHandler handler) {
        RequestParams2 requestParams2 = new RequestParams2();
        requestParams2.add("rid", uid);
        requestParams2.add("tuid", rid);
        return HttpUtils.post("disable_chat", requestParams2, handler);
    }

    public static void getChatOrder(long uid, HttpHandler handler) {
        String method = HttpConfig.getPostMsgUrl() + "v1/yueliao/get_chat_orders";
        RequestParams2 params = new RequestParams2();
        params.add("uid", uid);
        // version is fixed at 1 for every request.
        params.add("version", 1);
        HttpUtils.post(method, params, handler);
    }

    public static void dealRefund(int id, boolean isAgree, HttpHandler handler) {
        String method = HttpConfig.getPostMsgUrl() + "v1/yueliao/handle_refund";
        RequestParams2 params = new RequestParams2();
        params.add("id", id);
        // 1 means agree and 2 means refuse. dealOrder uses the same encoding on handle_order.
        params.add("type", isAgree ? 1 : 2);
        HttpUtils.post(method, params, handler);
    }

    /**
     * Uses the same 1 or 2 type encoding as dealRefund, aimed at handle_order.
     */
    public static void dealOrder(int id, boolean isAgree, HttpHandler handler) {
        String method = HttpConfig.getPostMsgUrl() + "v1/yueliao/handle_order";
        RequestParams2 params = new RequestParams2();
        params.add("id", id);
        params.add("type", isAgree ? 1 : 2);
        HttpUtils.post(method, params, handler);
    }

    /**
     * Unlike most paged calls here, the page key is camel-case "pageNum".
     */
    public static void getAccompanyOrders(int type, int pageNum, HttpHandler handler) {
        String method = HttpConfig.getPostMsgUrl() + "v1/yueliao/get_my_orders";
        RequestParams2 params = new RequestParams2();
        params.add("type", type);
        params.add("pageNum", pageNum);
        HttpUtils.post(method, params, handler);
    }

    public static INetTask getAccompanyTabs(boolean isLight, HttpHandler handler) {
        String method = HttpConfig.getPostMsgUrl() + "v1/yueliao/tab_list";
        RequestParams2 params = new RequestParams2();
        // This sends 1 when isLight is true and 0 otherwise.
        params.add("type", isLight ? 1 : 0);
        return HttpUtils.post(method, params, handler);
    }

    public static INetTask getAccompanyList(int tid, long minseq, HttpHandler handler) {
        String method = HttpConfig.getPostMsgUrl() + "v1/yueliao/tab_details";
        RequestParams2 params = new RequestParams2();
        // The tid argument goes out under the key "cid", and minseq is converted to a string
        // before it is added.
        params.add("cid", tid);
        params.add("minseq", String.valueOf(minseq));
        return HttpUtils.post(method, params, handler);
    }

    /**
     * Posts no params, so only what HttpUtils adds identifies the account.
     */
    public static void deleteAccount(HttpHandler handler) {
        String method = HttpConfig.getPostMsgUrl() + "v1/userPrivacy/deleteAccount";
        HttpUtils.post(method, new RequestParams2(), handler);
    }

    /**
     * item must not be null, and only its item field is sent.
     */
    public static INetTask exchange(ExchangeInfoItem item, HttpHandler<ExchangeReturnInfo>
            httpHandler) {
        RequestParams2 requestParams2 = new RequestParams2();
        requestParams2.add("item", item.item);
        return HttpUtils.post("exchange", requestParams2, httpHandler);
    }

    /**
     * Sends only tuid to the bare follow action. followWithRid and its three-argument overload
     * reuse the same action.
     */
    public static INetTask follow(long tuid, HttpHandler handler) {
        RequestParams2 requestParams2 = new RequestParams2();
        requestParams2.add("tuid", tuid);
        return HttpUtils.post("follow", requestParams2, handler);
    }

    /**
     * This uses the same "follow" endpoint as follow, with rid added alongside tuid.
     */
    public static INetTask followWithRid(long tuid, long rid, HttpHandler handler) {
        RequestParams2 requestParams2 = new RequestParams2();
        requestParams2.add("tuid", tuid);
        requestParams2.add("rid", rid);
        return HttpUtils.post("follow", requestParams2, handler);
    }

    public static INetTask downloadCheck(List<FileReportEventBean> fileReportEventBeanList, String version, HttpHandler<GiftDownloadCheckBean> handler) {
        final String url = HttpConfig.getPostMsgUrl() + "v1/gift/download/check";
        RequestParams2 rm = new RequestParams2();
        // The whole list is serialized into one JSON string under "gids", and the version string
        // goes out as "flag".
        rm.add("gids", JsonUtils.toJSONString(fileReportEventBeanList));
        rm.add("flag", version);
        return HttpUtils.post(url, rm, handler);
    }

    /**
     * The keys do not follow the parameter names: bonds goes out as "price", price as "item", and
     * type as "rid". firstAliPrePay, by contrast, sends its price argument as "price".
     */
    public static INetTask getAliPrePay(int bonds, int price, int source,
                                        int type, HttpHandler<AliPayResp> handler) {
        RequestParams2 requestParams2 = new RequestParams2();
        requestParams2.add("price", bonds);
        requestParams2.add("item", price);
        requestParams2.add("source", source);
        requestParams2.add("rid", type);
        return HttpUtils.post("ali_pay", requestParams2, handler);
    }

    /**
     * The price is a double here, so a fractional amount is sent as given. firstWXPrePay sends the
     * same keys plus cgi_version 1.
     */
    public static INetTask firstAliPrePay(double price, int bonds, int source,
                                          int type, HttpHandler<AliPayResp> handler) {
        RequestParams2 requestParams2 = new RequestParams2();
        requestParams2.add("price", price);
        requestParams2.add("item", bonds);
        requestParams2.add("source", source);
        requestParams2.add("rid", type);
        return HttpUtils.post("ali_pay", requestParams2, handler);
    }

    /**
     * The same key mapping as firstAliPrePay, aimed at wx_pay with cgi_version 1 added.
     */
    public static INetTask firstWXPrePay(double price, int bonds, int source,
                                         int type, HttpHandler<WxPayResp> handler) {
        RequestParams2 requestParams2 = new RequestParams2();
        requestParams2.add("price", price);
        requestParams2.add("item", bonds);
        requestParams2.add("source", source);
        requestParams2.add("rid", type);
        requestParams2.add("cgi_version", 1);
        return HttpUtils.post("wx_pay", requestParams2, handler);
    }

    /**
     * lastSeq is sent as minseq to page through the records, and uid goes out as tuid.
     */
    public static INetTask getCashHistory(long uid, long lastSeq, HttpHandler<CashHistroyResp>
            handler) {
        RequestParams2 requestParams2 = new RequestParams2();
        requestParams2.add("tuid", uid);
        requestParams2.add("minseq", lastSeq);
        return HttpUtils.post("get_withdraw_records", requestParams2, handler);
    }

    /**
     * The uid argument goes out as "tuid", with cgi_version fixed at 1.
     */
    public static INetTask getCharEffects(long uid, HttpHandler<LiveGifTextResp> httpHandler) {
        RequestParams2 requestParams2 = new RequestParams2();
        requestParams2.add("cgi_version", 1);
        requestParams2.add("tuid", uid);
        return HttpUtils.post("get_my_char_effects", requestParams2, httpHandler);
    }

    /**
     * gift is sent as "type" and type as "gid", with cgi_version 1.
     */
    public static INetTask getCommoditiesByType(int gift, int type,
                                                HttpHandler<CommodityTypeResp> httpHandler) {
        RequestParams2 requestParams2 = new RequestParams2();
        requestParams2.add("type", gift);
        requestParams2.add("gid", type);
        requestParams2.add("cgi_version", 1);
        return HttpUtils.post("get_love_store", requestParams2, httpHandler);
    }

    public static INetTask createdPosts(long uid, String title, String picUrl, String city,
                                        
                                        int tagID, HttpHandler
                                                handler) {

        // title is sent as "content", picUrl as "pictureUrl" and city as "location".
        String url = HttpConfig.getPostMsgUrl() + "v1/user/created_posts";
        RequestParams2 requestParams2 = new RequestParams2();
        requestParams2.add("uid", uid);
        requestParams2.add("content", title);
        requestParams2.add("pictureUrl", picUrl);
        requestParams2.add("location", city);
        // The topic is attached only for a positive tagID. A value of 0 or below sends the post
        // with no topicId key.
        if (tagID > 0) {
            requestParams2.add("topicId", tagID);
        }
        return HttpUtils.post(url, requestParams2, handler);
    }

    /**
     * pagenum and recentTime together page the feed. version 1 and type 2 are fixed.
     */
    public static INetTask getAllPosts(long uid, int pagenum, long recentTime, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/community/get_all_posts";
        RequestParams2 requestParams2 = new RequestParams2();
        requestParams2.add("uid", uid);
        requestParams2.add("page_num", pagenum);
        requestParams2.add("recentTime", recentTime);
        requestParams2.add("version", 1);
        requestParams2.add("type", 2);
        return HttpUtils.post(url, requestParams2, handler);
    }

    /**
     * This is identical to getAllPosts apart from type, which is 1 here and 2 there. Keep the two
     * in step when changing the shared keys.
     */
    public static INetTask getAnchorPosts(long uid, int pagenum, long recentTime, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/community/get_all_posts";
        RequestParams2 requestParams2 = new RequestParams2();
        requestParams2.add("uid", uid);
        requestParams2.add("page_num", pagenum);
        requestParams2.add("recentTime", recentTime);
        requestParams2.add("version", 1);
        requestParams2.add("type", 1);
        return HttpUtils.post(url, requestParams2, handler);
    }

    /**
     * Like getAllPosts but with no uid and no type, on the bagua path.
     */
    public static INetTask getBaGuaPosts(int pagenum, long recentTime, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/community/get_bagua_post";
        RequestParams2 requestParams2 = new RequestParams2();
        requestParams2.add("page_num", pagenum);
        requestParams2.add("recentTime", recentTime);
        requestParams2.add("version", 1);
        return HttpUtils.post(url, requestParams2, handler);
    }

    /**
     * refresh is passed through unchanged alongside the paging keys page_num and recentTime.
     */
    public static INetTask getCommunityPost(long uid, int pagenum, long recentTime,
                                            int refresh, HttpHandler
                                                    handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/community/get_community_post";
        RequestParams2 requestParams2 = new RequestParams2();
        requestParams2.add("uid", uid);
        requestParams2.add("page_num", pagenum);
        requestParams2.add("recentTime", recentTime);
        requestParams2.add("refresh", refresh);
        requestParams2.add("version", 1);
        return HttpUtils.post(url, requestParams2, handler);
    }

    /**
     * Posts no params. The reply is typed as AttentionRecommendBean.
     */
    public static INetTask getAttentionRecommend(HttpHandler<AttentionRecommendBean> httpHandler) {
        String method = HttpConfig.getPostMsgUrl() + "v1/anchor/get_follow_anchors";
        return HttpUtils.post(method, new RequestParams2(), httpHandler);
    }

    /**
     * Sends only the room id to the bare get_connect_info action.
     */
    public static INetTask getConnectInfo(long rid, HttpHandler<ConnectInfo> handler) {

        RequestParams2 params = new RequestParams2();
        params.add("rid", rid);

        return HttpUtils.post("get_connect_info", params, handler);
    }

    /**
     * Posts no params, so the list is not scoped by any argument.
     */
    public static INetTask getConnectMicList(HttpHandler<BroadcastConnects> handler) {

        RequestParams2 params = new RequestParams2();

        return HttpUtils.post("get_connect_list", params, handler);
    }

    /**
     * 获取房间管理员
     */
    public static INetTask getAdmin(long rid, HttpHandler<AdminResp> httpHandler) {

        // Sends only rid. The overload further down adds paging with a fixed page size of 20.
        RequestParams2 params = new RequestParams2();
        params.add("rid", rid);

        return HttpUtils.post("get_admins", params, httpHandler);
    }

    /**
     * Sends the share tips of a room; the result is ignored.
     */
    public static INetTask flyShareMsg(long rid) {
        final String url = HttpConfig.getPostMsgUrl() + "v1/msg/send_share_tips";
        RequestParams2 params = new RequestParams2();
        params.add("rid", rid);
        return HttpUtils.post(url, params, emptyHttpHandler);
    }

    /**
     * The handler is the first parameter and the room id the second, which is the reverse of most
     * calls here.
     */
    public static INetTask firstPayGift(HttpHandler<FirstPayInfo> handler, long rid) {
        String url = HttpConfig.getPostMsgUrl() + "/v1/payrecord/popup_recharge_list";

        RequestParams2 requestParams2 = new RequestParams2();
        requestParams2.add("rid", rid);
        return HttpUtils.post(url, requestParams2, handler);
    }

    /**
     * Posts no params. setConsumeRemind writes the matching setting.
     */
    public static INetTask getConsumeRemindConfig(final HttpHandler handler) {
        String method = HttpConfig.getPostMsgUrl() + "v1/config/get_user_config";
        return HttpUtils.post(method, new RequestParams2(), handler);
    }

    /**
     * Sends only the post id as "pid".
     */
    public static INetTask deletePost(int pid, HttpHandler<BaseResult> handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/user/delete_posts";
        RequestParams2 requestParams2 = new RequestParams2();
        requestParams2.add("pid", pid);
        return HttpUtils.post(url, requestParams2, handler);
    }

    /**
     * times is sent under "time" and userCount under "pkUserCount".
     */
    public static INetTask createDynamicPk(int userCount, long times, String penalty, HttpHandler<DynamicPkCreateResult> handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/multi_line_pk/create";
        RequestParams2 requestParams2 = new RequestParams2();
        requestParams2.add("pkUserCount", userCount);
        requestParams2.add("time", times);
        requestParams2.add("penalty", penalty);
        return HttpUtils.post(url, requestParams2, handler);
    }

    /**
     * Posts an empty parameter set to the bare get_auth_req_info action.
     */
    public static INetTask getAuthReqInfo(HttpHandler<AuthInfoResp> handler) {
        RequestParams2 rm = new RequestParams2();
        return HttpUtils.post("get_auth_req_info", rm, handler);
    }

    /**
     * Posts no params. The tabs it returns supply the cid that getClassificationData expects.
     */
    public static INetTask getClassificationList(HttpHandler<HomeTabResp> handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/classification/get_classifications";
        RequestParams2 requestParams2 = new RequestParams2();
        return HttpUtils.post(url, requestParams2, handler);
    }

    /**
     * num is sent as "cid", and minseq pages through the rooms in that classification.
     */
    public static INetTask getClassificationData(int num, long minseq, HttpHandler<LiveRoomsResp> handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/classification/get_live_rooms_by_classification";
        RequestParams2 requestParams2 = new RequestParams2();
        requestParams2.add("cid", num);
        requestParams2.add("minseq", minseq);
        return HttpUtils.post(url, requestParams2, handler);
    }

    /**
     * Sends only uid. getUserTags reads tags for a list of uids instead.
     */
    public static INetTask getAllTags(long uid, HttpHandler<AllTagResponse> handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/anchor/tag/get_all_tags";
        RequestParams2 requestParams2 = new RequestParams2();
        requestParams2.add("uid", uid);
        return HttpUtils.post(url, requestParams2, handler);
    }

    public static INetTask getContentInTag(long minseq, int type, long tid, HttpHandler<LiveRoomsResp> handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/anchor/tag/get_tag_info";
        RequestParams2 requestParams2 = new RequestParams2();
        requestParams2.add("tid", tid);
        requestParams2.add("type", type);
        requestParams2.add("cgi_version", 1);
        // A minseq of -1 leaves the parameter out entirely. Any other value, including 0, is sent.
        if (minseq != -1) {
            requestParams2.add("minseq", minseq);
        }
        return HttpUtils.post(url, requestParams2, handler);
    }

    /**
     * Sends only the room id. selectBarrageSkin picks one of the returned skins.
     */
    public static INetTask getBarrageSkinList(long rid, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/barrage_skin/list";
        RequestParams2 requestParams2 = new RequestParams2();
        requestParams2.add("rid", rid);
        return HttpUtils.post(url, requestParams2, handler);
    }

    public static INetTask getBackpackList(HttpHandler<GiftConfig> handler) {
        // The backpack list comes from the privilege API's v3 path rather than the post-message
        // base.
        String url =  HttpConfig.getPrivilegeApi() +"v3/backpack/get_gift_list";
        RequestParams2 requestParams2 = new RequestParams2();
        return HttpUtils.post(url, requestParams2, handler);
    }

    /**
     * The seat request's params are copied in with getParams(-2).
     */
    public static INetTask getApplyMicList(PartyUserSeatReq req, HttpHandler<PartyUserSeatResp> handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/partyRoom/getApplyMicList";
        RequestParams2 params = new RequestParams2();
        params.addAll(req.getParams(-2));

        return HttpUtils.post(url, params, handler);
    }

    /**
     * Returns the shared no-op handler in place of null, so callers may pass null. leaveRoom and
     * updateQuest rely on this.
     */
    public static HttpHandler getHandler(HttpHandler handler) {
        return handler == null ? emptyHttpHandler : handler;
    }

    /**
     * Posts no params. The reply type is left to the handler.
     */
    public static INetTask getDefaultBeautyConfig(HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/liveroom/get_beauty_conf";
        return HttpUtils.post(url, new RequestParams2(), handler);
    }

    /**
     * Only the banner type is sent.
     */
    public static INetTask getDynamicBanner(int type, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/dynamic/banner/get_banner";
        RequestParams2 req = new RequestParams2();
        req.add("type", type);
        return HttpUtils.post(url, req, handler);
    }

    /**
     * Posts no params. The reply is typed as DynamicPkConfigBean.
     */
    public static INetTask getDynamicPkConfig(HttpHandler<DynamicPkConfigBean> handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/multi_line_pk/config";
        return HttpUtils.post(url, new RequestParams2(), handler);
    }

    /**
     * Looks the PK up by lineId. The overload taking a long sends "rid" to the same state path
     * instead.
     */
    public static INetTask getDynamicPkInfo(String lineId, HttpHandler<DynamicPkCreateResult> handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/multi_line_pk/state";
        RequestParams2 req = new RequestParams2();
        req.add("lineId", lineId);
        return HttpUtils.post(url, req, handler);
    }

    /**
     * 兑换项
     */
    public static INetTask getExchangeInfo(HttpHandler<ExchangeInfoResp> handler) {
        // A bare action name with no params.
        String url = "get_exchange_info";
        RequestParams2 req = new RequestParams2();
        return HttpUtils.post(url, req, handler);
    }

    public static INetTask getFaceuntiy(HttpHandler<FaceunityResp> handler) {
        // The full URL is logged before posting, which is the only logging this call does.
        String url = HttpConfig.getPostMsgUrl() + "/v1/decoration/get_face_decorations";
        LogUtils.i(TAG, "faceunity  url :" + url);
        return HttpUtils.post(url, new RequestParams2(), handler);
    }

    /**
     * The handler comes first. tuid is sent as a decimal string, and the request goes to the
     * privilege API base.
     */
    public static INetTask getFansChargeInfo(final HttpHandler<FansChargeInfo> handler, long tuid) {
        String url = HttpConfig.getPrivilegeApi() + "/v1/fansgroup/get_price_list";
        final RequestParams2 params = new RequestParams2();
        params.add("tuid", tuid + "");
        return HttpUtils.post(url, params, handler);
    }

    /**
     * v1/fansgroup/isDisableChat
     */
    public static void getFansGroupMuteStatus(String tuid, long uid, final HttpHandler handler) {
        // A void call. tuid is a String here, while uid is a long.
        String url = HttpConfig.getPostMsgUrl() + "v1/fansgroup/isDisableChat";
        RequestParams2 req = new RequestParams2();
        req.add("tuid", tuid);
        req.add("uid", uid);
        HttpUtils.post(url, req, handler);
    }

    /**
     * 提交意见反馈
     */
    public static INetTask getFeedBack(String msg, HttpHandler<LiveRecvMsg> handler) {
        // Sends only msg to the bare feedback action. getNewFeedBack posts msg and an image to a
        // v1 path instead.
        String url = "feedback";
        RequestParams2 req = new RequestParams2();
        req.add("msg", msg);
        return HttpUtils.post(url, req, handler);
    }

    /**
     * v1/bubble 获取固定消息内容
     */
    public static INetTask getFixedContent(HttpHandler<FixedMessageResp> handler) {
        // Posts no params. getFixedContent2 hits the same path with type 1.
        String url = HttpConfig.getPostMsgUrl() + "v1/bubble";
        return HttpUtils.post(url, new RequestParams2(), handler);
    }

    public static INetTask getFixedContent2(HttpHandler<FixedMessageResp> handler) {
        // Same path as getFixedContent; only the type key is added.
        String url = HttpConfig.getPostMsgUrl() + "v1/bubble";
        RequestParams2 req = new RequestParams2();
        req.add("type", 1);
        return HttpUtils.post(url, req, handler);
    }

    public static INetTask getFollowFans(long entityId, int type, int minseq,
                                         boolean isGetAllFollowers, HttpHandler handler) {
        // isGetAllFollowers picks the endpoint only: the full online-follow path when true, the
        // bare get_fan_follower otherwise. The same three keys go to either.
        String url = isGetAllFollowers ? HttpConfig.getPostMsgUrl() + "v1/follow/get_online_follow_anchors" : "get_fan_follower";
        RequestParams2 params = new RequestParams2();
        params.add("tuid", entityId);
        params.add("type", type);
        params.add("minseq", minseq);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * 获取关注状态
     */
    public static INetTask getFollowStatus(long tuid, HttpHandler<FollowStatusResp> handler) {
        // Sends only tuid to the bare follow_status action.
        String url = "follow_status";
        RequestParams2 params = new RequestParams2();
        params.add("tuid", tuid);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * 免费礼物信息
     */
    public static INetTask getFreeGiftInfo(long tuid, HttpHandler handler) {
        // Sends only tuid. sendFreeGift sends a gift to that target.
        String url = HttpConfig.getPostMsgUrl() + "v1/free_gift/gift_info";
        RequestParams2 params = new RequestParams2();
        params.add("tuid", tuid);

        return HttpUtils.post(url, params, handler);
    }

    /**
     * A void call that sends only uid.
     */
    public static void getFriendStatus(long uid, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/friend/getStatus";
        RequestParams2 params = new RequestParams2();
        params.add("uid", uid);
        HttpUtils.post(url, params, handler);
    }

    /**
     * seq pages through the friend list of tuid.
     */
    public static INetTask getFriends(int seq, long tuid, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/friend/getFriends";
        RequestParams2 params = new RequestParams2();
        params.add("seq", seq);
        params.add("tuid", tuid);
        return HttpUtils.post(url, params, handler);
    }

    public static INetTask getGiftCode(HttpHandler handler) {
        // Posts no params to send_code. checkGiftCode sends the entered code to verify_code.
        String url = HttpConfig.getPostMsgUrl() + "v1/app/send_code";
        RequestParams2 req = new RequestParams2();
        return HttpUtils.post(url, req, handler);
    }

    /**
     * 获取送礼记录
     */
    public static INetTask getGiftHistory(long rid, long minseq, HttpHandler<GiftHisResp> handler) {
        // rid and minseq are the only keys. minseq pages backwards through the history.
        String url = "get_gift_history";
        RequestParams2 params = new RequestParams2();
        params.add("rid", rid);
        params.add("minseq", minseq);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * 获取礼物配置信息
     */
    public static INetTask getGiftInfo(HttpHandler<GiftConfigResp> handler) {
        // Sends cgi_version 1 and nothing else.
        String url = "get_gift_conf";
        RequestParams2 req = new RequestParams2();
        req.add("cgi_version", 1);
        return HttpUtils.post(url, req, handler);
    }

    /**
     * 获取礼物项
     */
    public static INetTask getGiftItems(long anchorId, HttpHandler<GiftConfig> handler) {
        // Delegates with type 0. The bare get_gift_items name is therefore used, and anchorId is
        // sent as "rid" only when it is positive.
        return getGiftItems(anchorId, 0, handler);
    }

    public static INetTask getGroupDetail(final HttpHandler<FansGroupDetailInfo> handler, long tuid) {
        // The handler comes first. tuid is sent as a decimal string to the privilege API.
        String url = HttpConfig.getPrivilegeApi() + "/v1/fansgroup/get_group_detail";
        final RequestParams2 params = new RequestParams2();
        params.add("tuid", tuid + "");
        return HttpUtils.post(url, params, handler);
    }

    public static INetTask getHeads(ArrayList<String> uids,
                                    HttpHandler handler) {
        // The whole uid list goes under the single key "uids".
        String url1 = HttpConfig.getPostMsgUrl() + "v1/user/get_head";
        RequestParams2 params = new RequestParams2();
        params.add("uids", uids);
        return HttpUtils.post(url1, params, handler);
    }

    /**
     * A void call with no params. sayHelloUsers sends greetings to chosen uids.
     */
    public static void getHelloUsers(HttpHandler<AccompanyHelloUsersResp> handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/yueliao/get_hello_users";
        HttpUtils.post(url, new RequestParams2(), handler);
    }

    /**
     * 精彩详情
     */
    public static INetTask getHighLightDetail(int showVideoId,
                                              HttpHandler handler) {
        // Sends only the video id.
        String url = HttpConfig.getPostMsgUrl() + "v1/showtime/details";
        RequestParams2 params = new RequestParams2();
        params.add("showVideoId", showVideoId);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * 精彩列表
     */
    public static INetTask getHighLightList(int seq,
                                            HttpHandler handler) {
        // seq pages the list, with the page size fixed at 10.
        String url = HttpConfig.getPostMsgUrl() + "v1/showtime/list";
        RequestParams2 params = new RequestParams2();
        params.add("seq", seq);
        params.add("limit", 10);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * 获取精彩时刻聊天消息
     */
    public static INetTask getHightLightMsgs(int showVideoId, HttpHandler handler) {
        // Sends the video id under the same key as getHighLightDetail.
        String url = HttpConfig.getPostMsgUrl() + "v1/showtime/messageRecord";
        RequestParams2 params = new RequestParams2();
        params.add("showVideoId", showVideoId);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * A void call with no params.
     */
    public static void getHomEmbeddedWindow(HttpHandler<EmbeddedWindowHomeResp> handler) {
        String url = HttpConfig.getPostMsgUrl() + "/v1/homePage/windowStatus";
        HttpUtils.post(url, new RequestParams2(), handler);
    }

    /**
     * 获取主页信息
     */
    public static void getHomePage(long tuid, HttpHandler handler) {
        // Sends tuid and version 1. getNewHomePage sends the same two keys to get_user_base_info.
        String url = HttpConfig.getPostMsgUrl() + "v1/user/info/get_home_page";
        RequestParams2 req = new RequestParams2();
        req.add("tuid", tuid);
        req.add("version", 1);
        HttpUtils.post(url, req, handler);
    }

    /**
     * @return http请求task
     * @功能描述 获取热聚会列表的config
     */
    public static INetTask getHotPartyConfig(HttpHandler<HotRoomListConfigBean> handler) {
        // ktv_room is always sent as 1.
        String url = HttpConfig.getPostMsgUrl() + "v1/hot_page/get_list";
        RequestParams2 req = new RequestParams2();
        req.add("ktv_room", 1);
        return HttpUtils.post(url, req, handler);
    }

    /**
     * Posts no params.
     */
    public static INetTask getHotRoomList(HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/liveroom/get_hot_live_rooms";
        return HttpUtils.post(url, new RequestParams2(), handler);
    }

    /**
     * Posts no params. isShowInWelfarePop uses the same inwelfare family.
     */
    public static INetTask getInWelfareConfig(HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/inwelfare/getConfig";
        RequestParams2 params = new RequestParams2();
        return HttpUtils.post(url, params, handler);
    }

    /**
     * 收入的记录
     */
    public static INetTask getIncomeHistory(long tuid, long minseq, HttpHandler<IncomeHistroyResp> handler) {
        // Pages by minseq, with tuid naming whose income records are returned.
        String url = "get_income_records";
        RequestParams2 params = new RequestParams2();
        params.add("tuid", tuid);
        params.add("minseq", minseq);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * 我的可提现记录
     */
    public static INetTask getMyIncomeDetail(long tuid, HttpHandler<CashIncomeHistoryResp> handler) {
        // Sends only tuid.
        String url = "get_cashable_records";
        RequestParams2 params = new RequestParams2();
        params.add("tuid", tuid);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * 指示信息
     */
    public static INetTask getIndicatorsData(HttpHandler<IndicatorResp> handler) {
        // A bare action name with no params. setIndicator writes a chosen card back.
        String url = "get_cue_cards";
        return HttpUtils.post(url, new RequestParams2(), handler);
    }

    public static INetTask getJoinedGroup(final HttpHandler handler) {
        // The handler is final but read only here. The request goes to the privilege API with no
        // params.
        String url = HttpConfig.getPrivilegeApi() + "/v1/fansgroup/get_joined_groups";
        return HttpUtils.post(url, new RequestParams2(), handler);
    }

    /**
     * 获取欢迎语
     */
    public static INetTask getLastWelcomeWord(HttpHandler handler) {
        // Posts no params. getWelcomeWord sends rid and tuid to a different prompts path.
        String url = HttpConfig.getPostMsgUrl() + "v1/liveroom/get_last_prompts";
        return HttpUtils.post(url, new RequestParams2(), handler);
    }

    /**
     * 主播获取开播规则
     */
    public static INetTask getLiveModel(long tuid, HttpHandler handler) {
        // The tuid argument goes out as "uid".
        String url = HttpConfig.getPostMsgUrl() + "v1/liveroom/get_live_model";
        RequestParams2 params = new RequestParams2();
        params.add("uid", tuid);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * The packet id is a string, sent as "packid" along with uid.
     */
    public static INetTask getLiveRoomPacket(long uid, String packid, HttpHandler<CheckRedPacketResp> handler) {
        String url = "get_live_redpack_info";
        RequestParams2 params = new RequestParams2();
        params.add("uid", uid);
        params.add("packid", packid);
        return HttpUtils.post(url, params, handler);
    }

    public static INetTask getLiveRooms(int type, long minseq, JSONArray rids, final HttpHandler<LiveRoomsResp> handler) {
        // Logs the type and minseq on every call.
        LogUtils.i(TAG, "请求 getLiveRooms: " + type + ", minseq = " + minseq);
        RequestParams2 params = new RequestParams2();
        params.add("minseq", minseq);
        params.add("type", type);
        params.add("rids", rids);
        // cgi_version is 3 on this path.
        params.add("cgi_version", 3);
        // vip_version is 1 for type 1 whatever the config says. For other types it is sent only
        // when isShowVipRoomEntrance is set; type 2 with the flag off, for example, sends no
        // vip_version key.
        if (type == 1) {
            params.add("vip_version", 1);
        } else if (ConfigFromServer.get().isShowVipRoomEntrance) {
            params.add("vip_version", 1);
        }
        return HttpUtils.post("get_live_rooms", params, handler);
    }

    /**
     * 获取语音窗口轻应用的url
     */
    public static INetTask getLiveroomWindowsConf(HttpHandler handler) {
        // Posts no params.
        String url = HttpConfig.getPostMsgUrl() + "v1/liveroom/windows_conf";
        return HttpUtils.post(url, new RequestParams2(), handler);
    }

    /**
     * 获取购买的数据
     */
    public static INetTask getMarketData(HttpHandler<MarketResp> handler) {
        // Sends cgi_version 1 to the bare love_store action.
        String url = "love_store";
        RequestParams2 params = new RequestParams2();
        params.add("cgi_version", 1);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * v1/joinMic/applyList
     */
    public static void getMultiConnMicApplyList(HttpHandler handler) {
        // version is the string literal "2", not the MIC_SION constant, though both carry the same
        // text.
        String url = HttpConfig.getPostMsgUrl() + "v1/joinMic/applyList";
        RequestParams2 req = new RequestParams2();
        req.add("version", "2");
        HttpUtils.post(url, req, handler);
    }

    /**
     * 安排约会 获取我的商品
     */
    public static INetTask getMyCommodities(int type, HttpHandler<CommodityTypeResp> handler) {
        // The type argument is sent under "gid".
        String url = HttpConfig.getPostMsgUrl() + "v1/store/my_love_store";
        RequestParams2 params = new RequestParams2();
        params.add("gid", type);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * 获取主播的收入等信息
     */
    public static INetTask getMyIncome(long tuid, HttpHandler<MyIncomeResp> handler) {
        // Sends only tuid. newGetMyIncome sends the same key to a v1 path.
        String url = "get_my_income";
        RequestParams2 params = new RequestParams2();
        params.add("tuid", tuid);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * Posts no params.
     */
    public static INetTask getNameplate(HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/nameplate/config";
        RequestParams2 req = new RequestParams2();
        return HttpUtils.post(url, req, handler);
    }

    /**
     * 获取附近的频道
     */
    public static INetTask getNearByRooms(long minseq, HttpHandler<LiveRoomsResp> handler) {
        String url = "get_nearby_rooms";
        RequestParams2 params = new RequestParams2();
        // uid comes from the local user, and the location status and coordinates are read from
        // LocationUtils on each call.
        params.add("uid", User.getLocalUid());
        params.add("get_location", LocationUtils.getLoactionStatus());
        params.add("longitude", LocationUtils.getLocationLongitude());
        params.add("latitude", LocationUtils.getLocationLatitude());
        params.add("minseq", minseq);
        // vip_version is added only when the server config flag is set. This path has no type-1
        // exception.
        if (ConfigFromServer.get().isShowVipRoomEntrance) {
            params.add("vip_version", 1);
        }
        return HttpUtils.post(url, params, handler);
    }

    /**
     * 新的意见反馈
     */
    public static INetTask getNewFeedBack(String msg, String img,
                                          HttpHandler<LiveRecvMsg> handler) {
        // msg and img are both sent as given. img is expected to be an uploaded image reference,
        // passed as a string.
        String url = HttpConfig.getPostMsgUrl() + "v1/user/feedback";
        RequestParams2 params = new RequestParams2();
        params.add("msg", msg);
        params.add("img", img);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * 获取主页信息,带版本
     */
    public static void getNewHomePage(long tuid, HttpHandler handler) {
        // Same keys as getHomePage on the get_user_base_info path.
        String url = HttpConfig.getPostMsgUrl() + "v1/user/info/get_user_base_info";
        RequestParams2 req = new RequestParams2();
        req.add("tuid", tuid);
        req.add("version", 1);
        HttpUtils.post(url, req, handler);
    }

    /**
     * 获取直播房间列表；未开启新注册推荐时退回 getLiveRooms
     */
    public static INetTask getNewLiveRooms(long minseq, int type, JSONArray rids,
                                           final HttpHandler<LiveRoomsResp> handler) {
        if (!HotRoomRecommedHandler.getInstance().isNewRegisterRecommend()) {
            return NetWorkWarpper.getLiveRooms(type, minseq, rids, handler);
        }
        // The recommend path sends usertype 1 and cgi_version 1, while the getLiveRooms fallback
        // sends cgi_version 3. Both apply the same vip_version rule.
        String url = HttpConfig.getPostMsgUrl() + "v1/liveroom/get_live_rooms";
        RequestParams2 params = new RequestParams2();
        params.add("minseq", minseq);
        params.add("type", type);
        params.add("usertype", 1);
        params.add("rids", rids);
        params.add("cgi_version", 1);
        if (type == 1) {
            params.add("vip_version", 1);
        } else if (ConfigFromServer.get().isShowVipRoomEntrance) {
            params.add("vip_version", 1);
        }
        return HttpUtils.post(url, params, handler);
    }

    public static INetTask getNewRecommendRooms(HttpHandler<LiveRoomsResp> handler) {
        // Posts no params.
        String url = HttpConfig.getPostMsgUrl() + "/v1/anchor/get_live_end_anchors";
        RequestParams2 params = new RequestParams2();
        return HttpUtils.post(url, params, handler);
    }

    /**
     * guideVersion is always 1.
     */
    public static INetTask getNewUserGuideStatus(HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/firstRecharge/newUserGuideStatus";
        RequestParams2 params = new RequestParams2();
        params.add("guideVersion", 1);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * A void call with no params. ignoreOrderCenterUnread clears what this reports.
     */
    public static void getOrderCenterUnread(HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/yueliao/get_unread";
        HttpUtils.post(url, new RequestParams2(), handler);
    }

    /**
     * Sends the order id as "id".
     */
    public static void getOrderDetail(int orderId, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/yueliao/order_detail";
        RequestParams2 req = new RequestParams2();
        req.add("id", orderId);
        HttpUtils.post(url, req, handler);
    }

    /**
     * Posts no params, although the reply is typed as OrderSettingInfoReq.
     */
    public static INetTask getOrderSettingInfo(HttpHandler<OrderSettingInfoReq> handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/yueliaoOrderSet/info";
        RequestParams2 params = new RequestParams2();
        return HttpUtils.post(url, params, handler);
    }


    /**
     * 获取外出直播数据
     */
    public static INetTask getOutsideLiveInfo(boolean enableVip, int pushVersion, HttpHandler<OutsideLiveResponse> handler) {
        // enableVip is sent as 1 or 0, and pushVersion is passed through as given.
        String url = "outside_live";
        RequestParams2 params = new RequestParams2();
        params.add("push_version", pushVersion);
        params.add("enable_vip", enableVip ? 1 : 0);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * Posts no params.
     */
    public static INetTask getPartyConfig(HttpHandler<PartyConfigResp> handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/partyRoom/getConfig";
        return HttpUtils.post(url, new RequestParams2(), handler);
    }

    /**
     * 获取派对房的公告
     */
    public static void getPartyRoomInfo(PartyNoticeGetReq req,
                                        HttpHandler<PartyNoticeGetResp> handler) {
        // A void call. The notice request's params are copied in with getParams(-2).
        String url = HttpConfig.getPostMsgUrl() + "v1/liveroom/getRoomInfo";
        RequestParams2 params = new RequestParams2();
        params.addAll(req.getParams(-2));
        HttpUtils.post(url, params, handler);
    }

    /**
     * Posts no params.
     */
    public static INetTask getPaymentItems(HttpHandler<CommodityPayItemsResp> handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/ecommerce/get_payment_item ";
        return HttpUtils.post(url, new RequestParams2(), handler);
    }

    /**
     * 获取验证码
     */
    public static INetTask getPhoneCode(PhoneCodeType type, String phone, String areaCode, String nameEn, HttpHandler handler) {
        String url = "get_phone_code";
        RequestParams2 params = new RequestParams2();
        // type.ordinal() ties the value sent to the declaration order of PhoneCodeType, so
        // reordering that enum changes what the server receives.
        params.add("type", type.ordinal());
        params.add("area_code", areaCode);
        params.add("name_en", nameEn);
        try {
            // As in bindPhone, encrypt is added only when encryption succeeds.
            params.add("phone", RC4Utils.encryptPhone(phone));
            params.add("encrypt", 1);
        } catch (Exception e) {
            params.add("phone", phone);
        }
        return HttpUtils.post(url, params, handler);
    }

    public static INetTask getPkConfig(final long tuid, HttpHandler handler) {
        // The tuid argument goes out as "uid".
        String url = HttpConfig.getPostMsgUrl() + "/v1/setting/get_live_preference";
        final RequestParams2 params = new RequestParams2();
        params.add("uid", tuid);
        return HttpUtils.post(url, params, handler);
    }

    public static INetTask getPostInfo(long uid, int pid, long tuid, HttpHandler handler) {
        // uid, pid and tuid are all sent. The overload below adds page_num.
        String url = HttpConfig.getPostMsgUrl() + "v1/user/get_post_info";
        RequestParams2 params2 = new RequestParams2();
        params2.add("uid", uid);
        params2.add("pid", pid);
        params2.add("tuid", tuid);
        return HttpUtils.post(url, params2, handler);
    }

    public static INetTask getPosts(long uid, long tuid, int pageNum, HttpHandler handler) {
        // version is fixed at 1, and pageNum is sent as "page_num".
        String url = HttpConfig.getPostMsgUrl() + "v1/user/get_posts";
        RequestParams2 params2 = new RequestParams2();
        params2.add("uid", uid);
        params2.add("tuid", tuid);
        params2.add("page_num", pageNum);
        params2.add("version", 1);
        return HttpUtils.post(url, params2, handler);
    }

    public static INetTask getPostsComments(long uid, int pid, int pageNum, HttpHandler handler) {
        // Pages the comments of one post with page_num.
        String url = HttpConfig.getPostMsgUrl() + "v1/user/get_posts_comments";
        RequestParams2 params2 = new RequestParams2();
        params2.add("uid", uid);
        params2.add("pid", pid);
        params2.add("page_num", pageNum);
        return HttpUtils.post(url, params2, handler);
    }

    public static INetTask getPostsLikes(int pid, int pageNum, HttpHandler handler) {
        // Pages the likes of one post, with no uid.
        String url = HttpConfig.getPostMsgUrl() + "v1/user/get_posts_likes";
        RequestParams2 params2 = new RequestParams2();
        params2.add("pid", pid);
        params2.add("page_num", pageNum);
        return HttpUtils.post(url, params2, handler);
    }

    public static INetTask getPrePay(int price, int item, int source, int rid, HttpHandler<WxPayResp> handler) {
        RequestParams2 params2 = new RequestParams2();
        params2.add("price", price);
        params2.add("item", item);
        params2.add("source", source);
        params2.add("rid", rid);
        params2.add("cgi_version", 1);
        // Passed to HttpUtils.post as a bare name rather than a URL built from HttpConfig.
        // getRealNameAuth, get_room_info and get_user_info are passed the same way.
        return HttpUtils.post("wx_pay", params2, handler);
    }

    public static INetTask getPurchaseProduct(CommodityPayOrderReq req, HttpHandler<CommodityPayOrderResp> handler) {
        // The order request's params are copied in with getParams(-2).
        String url = HttpConfig.getPostMsgUrl() + "v1/eCommerce/purchaseProduct";
        RequestParams2 params2 = new RequestParams2();
        params2.addAll(req.getParams(-2));
        return HttpUtils.post(url, params2, handler);
    }

    public static INetTask getReChargeInfo(HttpHandler<RechargeInfo> handler) {
        // A cgi-bin path on the post-message base, with cgi_version 1.
        String url = HttpConfig.getPostMsgUrl() + "cgi-bin/get_charge_info";
        RequestParams2 params2 = new RequestParams2();
        params2.add("cgi_version", 1);
        return HttpUtils.post(url, params2, handler);
    }

    public static INetTask getRealNameAuth(String authCode, String userId, HttpHandler<RealNameResp> handler) {
        // authCode and userId are sent unchanged as "auth_code" and "user_id".
        RequestParams2 params2 = new RequestParams2();
        params2.add("auth_code", authCode);
        params2.add("user_id", userId);
        return HttpUtils.post("real_name_auth", params2, handler);
    }

    public static INetTask getRealauthStatus(long uid, HttpHandler<VerifyWithPhotoStateBean> handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/user/get_realauth_status";
        String urlV2 = HttpConfig.getPostMsgUrl() + "v1/user/get_realauth_status_v2";
        RequestParams2 params2 = new RequestParams2();
        params2.add("uid", uid);
        // The endpoint is chosen from the server config flag at each call, so a config refresh
        // takes effect on the next request.
        return HttpUtils.post(ConfigFromServer.get().enableOcrBy2026 ? urlV2 : url, params2, handler);
    }

    /**
     * A void call with no params.
     */
    public static void getRechargeBanner(HttpHandler<RechargeBannerResp> handler) {
        HttpUtils.post(HttpConfig.getPostMsgUrl() + "/v1/recharge/banner/get_banner", new RequestParams2(), handler);
    }

    public static INetTask getRecomendVideos(long uid, int count, HttpHandler handler) {
        // uid and count are sent as given.
        String url = HttpConfig.getPostMsgUrl() + "v1/post/video/yvr_recommend";
        RequestParams2 params2 = new RequestParams2();
        params2.add("uid", uid);
        params2.add("count", count);
        return HttpUtils.post(url, params2, handler);
    }

    public static INetTask getRecommendAnchors(HttpHandler<RecommendAnchorsResp> handler) {
        // A bare action name with no params. getRecommendAnchorsNew posts to a v1 path instead.
        return HttpUtils.post("get_recom_anchors", new RequestParams2(), handler);
    }

    public static INetTask getRecommendAnchorsNew(HttpHandler<RecommendNewRep> handler) {
        // Posts no params to the quality anchors path.
        return HttpUtils.post(HttpConfig.getPostMsgUrl() + "/v1/quality/anchors", new RequestParams2(), handler);
    }

    public static INetTask getRecommendRooms(HttpHandler<LiveRoomsResp> handler) {
        // A bare action name with no params.
        return HttpUtils.post("get_recom_rooms", new RequestParams2(), handler);
    }

    public static INetTask getRnPackageByPageId(int pageId, HttpHandler handler) {
        // rnVersion is fixed at 1100, and pageId is passed as given.
        String url = HttpConfig.getPostMsgUrl() + "v1/dress/selectDressRnPackageByPageId";
        RequestParams2 params2 = new RequestParams2();
        params2.add("pageId", pageId);
        params2.add("rnVersion", 1100);
        return HttpUtils.post(url, params2, handler);
    }

    public static INetTask getRoomInfo(long rid, HttpHandler<RoomInfo> handler) {
        // Logs a fixed message on each call and sends only rid.
        LogUtils.i(TAG, "get room info");
        RequestParams2 params2 = new RequestParams2();
        params2.add("rid", rid);
        return HttpUtils.post("get_room_info", params2, handler);
    }

    public static INetTask getRoomState(long rid, HttpHandler<RoomStateResult> handler) {
        // Sends only rid to the state path.
        String url = HttpConfig.getPostMsgUrl() + "v1/liveroom/get_state";
        RequestParams2 params2 = new RequestParams2();
        params2.add("rid", rid);
        return HttpUtils.post(url, params2, handler);
    }

    public static INetTask getSceneRealauthConfig(HttpHandler<NeedAuthConfigEntity> handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/realAuth/get_scene_config";
        RequestParams2 params2 = new RequestParams2();
        // The uid comes from the locally logged-in user, not from a parameter.
        params2.add("uid", User.getLocalUid());
        return HttpUtils.post(url, params2, handler);
    }

    public static INetTask getSceneRealauthStatus(String scene, HttpHandler<SceneVerifyWithPhotoStateBean> handler) {
        // uid comes from the local user, and scene is passed through.
        String url = HttpConfig.getPostMsgUrl() + "v1/realAuth/get_status";
        RequestParams2 params2 = new RequestParams2();
        params2.add("uid", User.getLocalUid());
        params2.add("scene", scene);
        return HttpUtils.post(url, params2, handler);
    }

    public static INetTask getSearchTags(HttpHandler handler) {
        // Posts no params.
        return HttpUtils.post(HttpConfig.getPostMsgUrl() + "v1/anchor/tag/get_search_tags", new RequestParams2(), handler);
    }

    public static INetTask getSessionInfo(ArrayList<String> netIds, HttpHandler<SessionInfoResp> handler) {
        // Same path and key as getChatInfo. The String overload below wraps one id into this call.
        String url = HttpConfig.getPostMsgUrl(false) + "v1/one2one/get_session_info";
        RequestParams2 params2 = new RequestParams2();
        params2.add("netids", netIds);
        return HttpUtils.post(url, params2, handler);
    }

    public static INetTask getSettlementDetial(int rate, HttpHandler<String> handler) {
        // Sends only rate. The reply is typed as a String.
        RequestParams2 params2 = new RequestParams2();
        params2.add("rate", rate);
        return HttpUtils.post("get_settlement_detail", params2, handler);
    }

    public static INetTask getShareInfo(int type, int from, long tuid, HttpHandler<ShareInfo> handler) {
        // type, from and tuid are all sent.
        RequestParams2 params2 = new RequestParams2();
        params2.add("type", type);
        params2.add("from", from);
        params2.add("tuid", tuid);
        return HttpUtils.post("get_share_info", params2, handler);
    }

    public static INetTask getSharePostInfo(int pid, long puid, HttpHandler handler) {
        // pid and puid identify the post and its author.
        String url = HttpConfig.getPostMsgUrl() + "v1/user/get_share_post_info";
        RequestParams2 params2 = new RequestParams2();
        params2.add("pid", pid);
        params2.add("puid", puid);
        return HttpUtils.post(url, params2, handler);
    }

    public static INetTask getSilenceList(long rid, int pageNum, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/privilege/get_silence_list";
        RequestParams2 params2 = new RequestParams2();
        params2.add("rid", rid);
        params2.add("pagenum", pageNum);
        // The page size is fixed at 20, so pageNum counts pages of 20 entries.
        params2.add("pagesize", 20);
        return HttpUtils.post(url, params2, handler);
    }

    public static void getSkills(long uid, HttpHandler handler) {
        // A void call that sends only uid.
        String url = HttpConfig.getPostMsgUrl() + "v1/yueliao/get_skills";
        RequestParams2 params2 = new RequestParams2();
        params2.add("uid", uid);
        HttpUtils.post(url, params2, handler);
    }

    public static INetTask getSkinConfigs(HttpHandler handler) {
        // Posts no params.
        return HttpUtils.post(HttpConfig.getPostMsgUrl() + "v1/dress/getSpeakSkinConfig", new RequestParams2(), handler);
    }

    /**
     * pageNum is a long here, while the other paged calls take an int.
     */
    public static INetTask getTabVideos(long uid, long pageNum, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/post/video/trends";
        // recommended users get the personalised video list instead of the trends list
        String requestUrl = ShortVideoRecommendHandler.getInstance().isRecommendUser()
                ? HttpConfig.getPostMsgUrl() + "v1/post/video/yvr_list" : url;
        RequestParams2 params2 = new RequestParams2();
        params2.add("uid", uid);
        params2.add("page_num", pageNum);
        return HttpUtils.post(requestUrl, params2, handler);
    }

    public static void getTeenagerModeData(HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/app/young_mode";
        RequestParams2 params2 = new RequestParams2();
        // The uid is taken from the local user at call time. There is no parameter for it.
        params2.add("uid", User.getLocalUid());
        HttpUtils.post(url, params2, handler);
    }

    public static INetTask getTopicConfig(HttpHandler handler) {
        // type is always 1.
        String url = HttpConfig.getPostMsgUrl() + "/v1/user/get_topic_configs";
        RequestParams2 params2 = new RequestParams2();
        params2.add("type", 1);
        return HttpUtils.post(url, params2, handler);
    }

    public static INetTask getTopicPosts(long uid, int pageNum, long recentTime, int topicId, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "/v1/user/get_topic_list";
        RequestParams2 params2 = new RequestParams2();
        params2.add("uid", uid);
        params2.add("page_num", pageNum);
        // Fixed at 20 per page. recentTime is sent alongside pageNum, and together they select the
        // page.
        params2.add("page_size", 20);
        params2.add("recentTime", recentTime);
        params2.add("version", 1);
        params2.add("topic_id", topicId);
        return HttpUtils.post(url, params2, handler);
    }

    public static INetTask getUserBaseInfo(HttpHandler<UserBaseInfoResp> handler) {
        // Posts no params to the same get_user_base_info path that getNewHomePage sends tuid to.
        return HttpUtils.post(HttpConfig.getPostMsgUrl() + "/v1/user/info/get_user_base_info", new RequestParams2(), handler);
    }

    public static void getUserDialogSkin(long uid, HttpHandler<UserDialogSkinModelResult> handler) {
        // A void call to a v2 path, sending only uid.
        String url = HttpConfig.getPostMsgUrl() + "v2/user/getUserInfo";
        RequestParams2 params2 = new RequestParams2();
        params2.add("uid", uid);
        HttpUtils.post(url, params2, handler);
    }

    public static INetTask getUserFans(long tuid, HttpHandler<FansResp> handler) {
        // Sends only tuid.
        RequestParams2 params2 = new RequestParams2();
        params2.add("tuid", tuid);
        return HttpUtils.post("get_user_fans", params2, handler);
    }

    public static INetTask getUserInfoLive(long tuid, long rid, HttpHandler<LiveUser> handler) {
        RequestParams2 params2 = new RequestParams2();
        params2.add("tuid", tuid);
        params2.add("rid", rid);
        // type 0 together with rid asks for the user as seen in that room, and getUserInfoPage
        // sends type 1.
        params2.add("type", 0);
        params2.add("cgi_version", 1);
        return HttpUtils.post("get_user_info", params2, handler);
    }

    /**
     * Uses the same endpoint as getUserInfoLive, but with type 1 and no rid. The single boxed
     * value 1 is used for both type and cgi_version.
     */
    public static INetTask getUserInfoPage(long tuid, HttpHandler<User> handler) {
        RequestParams2 params2 = new RequestParams2();
        params2.add("tuid", tuid);
        Integer value = 1;
        params2.add("type", value);
        params2.add("cgi_version", value);
        return HttpUtils.post("get_user_info", params2, handler);
    }

    /**
     * Asks for only the first page, with a page size of 1000. An album larger than that is cut off
     * at 1000 entries.
     */
    public static void getUserInfoPhoto(long tuid, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/one2one/getAlbumList";
        RequestParams2 params2 = new RequestParams2();
        params2.add("tuid", tuid);
        params2.add("pagenum", 1);
        params2.add("pagesize", 1000);
        HttpUtils.post(url, params2, handler);
    }

    /**
     * tuids is added as a list under one key, and type is fixed at 1.
     */
    public static void getUserList(long rid, List<Long> tuids, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/liveroom/getUserDetail";
        RequestParams2 params2 = new RequestParams2();
        params2.add("rid", rid);
        params2.add("tuids", tuids);
        params2.add("type", 1);
        HttpUtils.post(url, params2, handler);
    }

    public static INetTask getUserRechargeInfo(long uid, HttpHandler handler) {
        // Sends only uid.
        String url = HttpConfig.getPostMsgUrl() + "v1/payrecord/first_recharge/status";
        RequestParams2 params2 = new RequestParams2();
        params2.add("uid", uid);
        return HttpUtils.post(url, params2, handler);
    }

    /**
     * Returns nothing, so the caller gets no task handle to cancel. The caller's handler is
     * wrapped so that the local user is updated first.
     */
    public static void getUserSettings(HttpHandler httpHandler) {
        // httpHandler must not be null, because both overridden callbacks call it without a check.
        // getHandler is not applied here.
        HttpUtils.post(HttpConfig.getPostMsgUrl() + "v1/setting/get_user_settings", new RequestParams2(),
                new HttpHandler<UserSettings>() {
            @Override
            public void onFailure(ServerTip tip) {
                // The default failure handling runs first, then the failure is passed on unchanged
                // to the caller's handler.
                super.onFailure(tip);
                httpHandler.onFailure(tip);
            }

            @Override
            public void onSuccess(ServerTip tip, UserSettings settings) {
                // keep the local user's copy of the settings in sync before passing them on
                User.getLocalUser().personalized = settings.personalized;
                // These four settings fields are copied onto the local user and saved before the
                // caller's onSuccess runs. The caller therefore already sees the saved values when
                // it is notified.
                User.getLocalUser().blockEnterEffect = settings.blockEnterEffect;
                User.getLocalUser().blockEnterFloatText = settings.blockEnterFloatText;
                User.getLocalUser().blockGiftEffect = settings.blockGiftEffect;
                User.getLocalUser().save();
                httpHandler.onSuccess(tip, settings);
            }
        });
    }

    public static INetTask getUserTags(ArrayList<Long> uids, HttpHandler handler) {
        // The uid list goes under the single key "uids". The long overload further down sends a
        // one-element list.
        String url = HttpConfig.getPostMsgUrl() + "v1/anchor/tag/get_user_tags";
        RequestParams2 params2 = new RequestParams2();
        params2.add("uids", uids);
        return HttpUtils.post(url, params2, handler);
    }

    public static void getVoiceText(HttpHandler handler) {
        // A void call with no params.
        HttpUtils.post(HttpConfig.getPostMsgUrl() + "v1/one2one/getVoiceText", new RequestParams2(), handler);
    }

    public static INetTask getWelcomeWord(long rid, long tuid, HttpHandler handler) {
        // rid and tuid are sent as given.
        String url = HttpConfig.getPostMsgUrl() + "v1/liveroom/get_newuser_prompts";
        RequestParams2 params2 = new RequestParams2();
        params2.add("rid", rid);
        params2.add("tuid", tuid);
        return HttpUtils.post(url, params2, handler);
    }

    /**
     * Sends a gift download event to the probe domain. It returns null when no request is sent:
     * either reporting is off, or the event was buffered for interval reporting. Callers must not
     * assume a task comes back. eventName must be non-null, because equals is called on it.
     */
    public static INetTask giftChangeEvent(String eventName, String eventData, String status, String err) {
        if (DownManager.getInstance().noReport()) {
            return null;
        }
        // in interval mode download updates are buffered locally and reported later
        if (DownManager.getInstance().intervalReport() && eventName.equals("download_update")) {
            DownloadReportManger.getInstance().writeEventString(eventData);
            return null;
        }
        // The log line is written before the request is built, so it records the raw eventData.
        LogUtils.i("giftChangeEvent", "event_name = " + eventName + ", event_data = " + eventData + ", status = " + status);
        String url = HttpConfig.getProbeDomainUrl() + "gift_change";
        RequestParams2 params2 = new RequestParams2();
        params2.add("event_name", eventName);
        // For "download_update", eventData is placed inside a files array. For example, eventData
        // {"a":1},{"b":2} is sent as {"files":[{"a":1},{"b":2}]}, so eventData should be one JSON
        // object or a comma-separated list of them.
        if (eventName.equals("download_update")) {
            params2.add("event_data", String.format("{\"files\":[%s]}", eventData));
            LogUtils.i("giftChangeEvent", "download_update  event_data = " + params2.getParams().get("event_data"));
        } else {
            params2.add("event_data", eventData);
        }
        // err and status are passed through as given. Null values are handed to RequestParams2
        // unchanged.
        params2.add("err", err);
        // The timestamp is the client clock in epoch milliseconds, taken when the request is
        // built.
        params2.add("timestamp", System.currentTimeMillis());
        params2.add("status", status);
        // The three DownManager fields are read when the request is built, so each report carries
        // the settings current at that moment.
        params2.add("downloadMode", DownManager.getInstance().downloadMode);
        params2.add("enableP2P", DownManager.getInstance().enableP2P);
        params2.add("reportMode", DownManager.getInstance().reportMode);
        // The result is ignored: the shared empty handler swallows success and failure, so a
        // failed report is not retried here.
        return HttpUtils.post(url, params2, emptyHttpHandler);
    }

    /**
     * Sends buffered "download_update" data in a single request. Unlike giftChangeEvent, eventData
     * is sent as given, with no files wrapper added. The status is always "OK" and err is always
     * empty.
     */
    public static INetTask giftChangeEventInterval(String eventData, HttpHandler handler) {
        if (DownManager.getInstance().noReport()) {
            return null;
        }
        // Unlike giftChangeEvent, this is not gated on intervalReport: only noReport stops it.
        LogUtils.i("giftChangeEventInterval", "eventData = " + eventData);
        String url = HttpConfig.getProbeDomainUrl() + "gift_change";
        RequestParams2 params2 = new RequestParams2();
        params2.add("event_name", "download_update");
        params2.add("event_data", eventData);
        params2.add("timestamp", System.currentTimeMillis());
        params2.add("status", "OK");
        params2.add("downloadMode", DownManager.getInstance().downloadMode);
        params2.add("enableP2P", DownManager.getInstance().enableP2P);
        params2.add("reportMode", DownManager.getInstance().reportMode);
        params2.add("err", "");
        // The caller's handler is used here, unlike giftChangeEvent, which always posts with
        // emptyHttpHandler.
        return HttpUtils.post(url, params2, handler);
    }

    public static INetTask grabRedPacket(long uid, String packId, int roomType, HttpHandler<CheckRedPacketResp> handler) {
        // packId is a string, and roomType is sent as "room_type".
        RequestParams2 params2 = new RequestParams2();
        params2.add("uid", uid);
        params2.add("packid", packId);
        params2.add("room_type", roomType);
        return HttpUtils.post("grab_live_redpack", params2, handler);
    }

    /**
     * Builds the heartbeat body by reflection. Every field declared by the request's own class is
     * sent under its field name. That includes static fields but not fields inherited from
     * superclasses, and the order of getDeclaredFields is not specified.
     */
    public static INetTask heartbeat(HeartbeatReq req) {
        String url = HttpConfig.getProbeDomainUrl() + "heartbeat";
        RequestParams2 params2 = new RequestParams2();
        // every declared field of the request is sent under its own name
        try {
            for (Field field : req.getClass().getDeclaredFields()) {
                // Renaming a field in HeartbeatReq renames the parameter the server receives.
                params2.add(field.getName(), field.get(req));
            }
        } catch (IllegalAccessException e) {
            // A field that cannot be read is only logged. The fields gathered before it are still
            // posted below.
            LogUtils.e(TAG, e);
        }
        return HttpUtils.post(url, params2, emptyHttpHandler);
    }

    public static void ignoreOrderCenterUnread() {
        // A void, fire-and-forget call with no params.
        HttpUtils.post(HttpConfig.getPostMsgUrl() + "v1/yueliao/ignore_unread", new RequestParams2(), emptyHttpHandler);
    }

    public static INetTask invitationCodeUse(long uid, String invitationCode, String udid, HttpHandler<InviteCodeBean> handler) {
        // uid, invitation_code and udid are all sent as given.
        String url = HttpConfig.getPostMsgUrl() + "v1/invitation_code/use";
        RequestParams2 params2 = new RequestParams2();
        params2.add("uid", uid);
        params2.add("invitation_code", invitationCode);
        params2.add("udid", udid);
        return HttpUtils.post(url, params2, handler);
    }

    public static INetTask inviteDynamicPk(String lineId, long inviteUid, HttpHandler<DynamicPkCreateResult> handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/multi_line_pk/invite";
        RequestParams2 params2 = new RequestParams2();
        params2.add("lineId", lineId);
        // The server field takes a list of uids, so the single invitee is wrapped in a one-element
        // array.
        params2.add("inviteUids", new long[]{inviteUid});
        return HttpUtils.post(url, params2, handler);
    }

    public static void inviteMultiConnMic(long tuid, int micType, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/joinMic/inviteMic";
        RequestParams2 params2 = new RequestParams2();
        params2.add("tuid", tuid);
        params2.add("micType", micType);
        // The version is sent as the string "2", not as a number.
        params2.add("version", "2");
        HttpUtils.post(url, params2, handler);
    }


    /**
     * The int argument goes out as "tuid", on the getPostMsgUrl(false) base.
     */
    public static INetTask inviteRealAuth(int uid, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl(false) + "v1/im/invite_real_auth";
        RequestParams2 params = new RequestParams2();
        params.add("tuid", uid);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * 查询是否显示福利弹窗
     */
    public static INetTask isShowInWelfarePop(HttpHandler handler) {
        // Posts no params.
        String url = HttpConfig.getPostMsgUrl() + "v1/inwelfare/isShowPop";
        RequestParams2 params = new RequestParams2();
        return HttpUtils.post(url, params, handler);
    }


    /**
     * 加入房间
     */
    public static INetTask joinRoom(boolean isChange, long rid, String location, int type, String auth, Object tag, HttpHandler<JoinRoomResp> handler) {
        // isChange picks change_room or join_room. Both get cgi_version 2 here, while changeRoom
        // sends cgi_version 1 to change_room.
        String url = isChange ? "change_room" : "join_room";
        RequestParams2 params = new RequestParams2();
        params.add("rid", rid);
        params.add("location", location);
        params.add("login", LocalUser.isYuntuLogin() ? 1 : 0);
        params.add("cgi_version", 2);
        // The type argument goes out under "tag". The separate tag object is not a param and goes
        // to tagPost.
        params.add("tag", type);
        // category is added only when auth is non-null. Any non-null value, including an empty
        // one, is sent.
        if (auth != null) {
            params.add("category", auth);
        }
        return HttpUtils.tagPost(url, params, tag, handler);
    }

    /**
     * 加入粉丝团
     *
     * @param tuid  主播的tuid
     * @param price 价格
     * @param day   天数
     */
    public static INetTask joinedGroupFans(HttpHandler<FansChargeInfo> tag, long tuid, int price, int day) {
        // The handler parameter is named tag but is an ordinary HttpHandler. tuid, price and day
        // are each turned into decimal strings by concatenation.
        String url = HttpConfig.getPrivilegeApi() + "/v1/fansgroup/join_group";
        RequestParams2 params = new RequestParams2();
        params.add("tuid", "" + tuid);
        params.add("price", "" + price);
        params.add("day", "" + day);
        return HttpUtils.post(url, params, tag);
    }


    /**
     * 踢用户出房间
     *
     * @param kuid 被踢人
     * @param rid  房间ID
     */
    public static INetTask kickRoom(long kuid, long rid, HttpHandler handler) {
        // Posted to the privilege API. The user being removed is sent as "kuid", not "tuid".
        String url = HttpConfig.getPrivilegeApi() + "v1/privilege/room/kicking_user";
        RequestParams2 params = new RequestParams2();
        params.add("kuid", kuid);
        params.add("rid", rid);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * 获取KTV管理员列表
     *
     * @param rid KTV唯一ID
     */
    public static INetTask ktvAdminList(long rid, HttpHandler<AdminResp> handler) {
        // Built on the KTV base from getKtvUrl, as are most ktv calls below. ktvGetRedPack,
        // ktvGetShare and ktvGetShareRedPack use the post-message base instead.
        String url = HttpConfig.getKtvUrl() + "v1/ktv_room/admin_list";
        RequestParams2 params = new RequestParams2();
        params.add("rid", rid);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * KTV申请上麦
     *
     * @param rid KTV唯一ID
     * @param sid 点歌对应的ID
     */
    public static INetTask ktvApplyMic(long rid, long sid, HttpHandler<String> handler) {
        // rid and sid are both longs.
        String url = HttpConfig.getKtvUrl() + "v1/ktv_room/apply_mic";
        RequestParams2 params = new RequestParams2();
        params.add("rid", rid);
        params.add("sid", sid);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * KTV取消置顶麦上的歌
     *
     * @param rid KTV唯一ID
     * @param id  点歌自己对应的ID
     */
    public static INetTask ktvCancelTopMic(long rid, int id, HttpHandler<String> handler) {
        // rid and the song entry id are sent.
        String url = HttpConfig.getKtvUrl() + "v1/ktv_room/cancel_top_mic";
        RequestParams2 params = new RequestParams2();
        params.add("rid", rid);
        params.add("id", id);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * KTV同意上麦
     *
     * @param rid  KTV唯一ID
     * @param id   用户点的歌的ID
     * @param type 类型
     */
    public static INetTask ktvConfirmMic(long rid, int id, int type, HttpHandler<String> handler) {
        // type is passed through as given, alongside rid and id.
        String url = HttpConfig.getKtvUrl() + "v1/ktv_room/confirm_mic";
        RequestParams2 params = new RequestParams2();
        params.add("rid", rid);
        params.add("id", id);
        params.add("type", type);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * 删除歌手的歌
     *
     * @param rid KTV唯一ID
     * @param id  点歌人的ID
     */
    public static INetTask ktvDeleteMic(long rid, int id, HttpHandler<String> handler) {
        // Same keys as ktvCancelTopMic on the delete_mic path.
        String url = HttpConfig.getKtvUrl() + "v1/ktv_room/delete_mic";
        RequestParams2 params = new RequestParams2();
        params.add("rid", rid);
        params.add("id", id);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * 一键快速进入房间
     */
    public static INetTask ktvFastJoinRoom(HttpHandler handler) {
        // Posts no params.
        String url = HttpConfig.getKtvUrl() + "v1/ktv_room/fast_join_room ";
        RequestParams2 params = new RequestParams2();
        return HttpUtils.post(url, params, handler);
    }

    /**
     * 反馈类的列表
     */
    public static INetTask ktvFeedbackList(HttpHandler handler) {
        // Posts no params. ktvFeedbackProblem sends one of the returned ids back as "sid".
        String url = HttpConfig.getKtvUrl() + "v1/ktv_room/feedback_list";
        RequestParams2 params = new RequestParams2();
        return HttpUtils.post(url, params, handler);
    }

    /**
     * 反馈问题
     */
    public static INetTask ktvFeedbackProblem(long feedback, String remark, HttpHandler handler) {
        // feedback goes out as "sid" and remark as "description".
        String url = HttpConfig.getKtvUrl() + "v1/ktv_room/feedback_problem";
        RequestParams2 params = new RequestParams2();
        params.add("sid", feedback);
        params.add("description", remark);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * 反馈歌曲
     */
    public static INetTask ktvFeedbackSong(String songName, String author, HttpHandler<String> handler) {
        // songName is sent as "name", together with author.
        String url = HttpConfig.getKtvUrl() + "v1/ktv_room/feedback_song";
        RequestParams2 params = new RequestParams2();
        params.add("name", songName);
        params.add("author", author);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * 获取我关注的KTV
     */
    public static INetTask ktvFollowList(long uid, int pageNum, HttpHandler<KtvListBean> handler) {
        // uid is always sent.
        String url = HttpConfig.getKtvUrl() + "v1/ktv_room/followList";
        RequestParams2 params = new RequestParams2();
        params.add("uid", uid);
        // A pageNum of -1 leaves page_num out; any other value, 0 included, is sent.
        if (pageNum != -1)
            params.add("page_num", pageNum);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * KTV关于
     */
    public static INetTask ktvGetAbout(long rid, HttpHandler<String> handler) {
        // The path is named get_room_info, and only rid is sent.
        String url = HttpConfig.getKtvUrl() + "v1/ktv_room/get_room_info";
        RequestParams2 params = new RequestParams2();
        params.add("rid", rid);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * KTV中获取用户信息
     *
     * @param tuid 主播的唯一ID
     * @param rid  房间唯一ID
     */
    public static INetTask ktvGetDetail(long tuid, long rid, HttpHandler handler) {
        // tuid and rid are both sent.
        String url = HttpConfig.getKtvUrl() + "v1/ktv_room/get_user_detail";
        RequestParams2 params = new RequestParams2();
        params.add("tuid", tuid);
        params.add("rid", rid);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * 获取分享红包
     *
     * @param hid 红包ID
     */
    public static INetTask ktvGetRedPack(int hid, HttpHandler<String> handler) {
        // Built on the post-message base, not the KTV base. Only hid is sent.
        String url = HttpConfig.getPostMsgUrl() + "v1/share/get_redpack";
        RequestParams2 params = new RequestParams2();
        params.add("hid", hid);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * 获取分享的红包列表
     *
     * @param tuid 创建ktv的主播ID
     */
    public static INetTask ktvGetShare(long tuid, HttpHandler<String> handler) {
        // Also on the post-message base, and sends only tuid.
        String url = HttpConfig.getPostMsgUrl() + "v1/share/get_share_ktv";
        RequestParams2 params = new RequestParams2();
        params.add("tuid", tuid);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * ktv 分享成功红包
     */
    public static INetTask ktvGetShareRedPack(HttpHandler<String> handler) {
        // Posts no params. The overload near the end of the class sends rid, uid, type and
        // position to the same path.
        String url = HttpConfig.getPostMsgUrl() + "v1/share/ktvshare_event";
        RequestParams2 params = new RequestParams2();
        return HttpUtils.post(url, params, handler);
    }

    /**
     * ktv 心跳包
     */
    public static INetTask ktvHeartBeat(long rid, HttpHandler<String> handler) {
        // Sends only rid. The reply is typed as a String.
        String url = HttpConfig.getKtvUrl() + "v1/ktv_room/heartbeat";
        RequestParams2 params = new RequestParams2();
        params.add("rid", rid);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * 跳转到一个随机房间内
     */
    public static INetTask ktvJoinRandomRoom(HttpHandler handler) {
        // Posts no params.
        String url = HttpConfig.getKtvUrl() + "v1/ktv_room/join_random_room ";
        RequestParams2 params = new RequestParams2();
        return HttpUtils.post(url, params, handler);
    }

    /**
     * ktv 加入房间
     *
     * @param rid KTV唯一ID
     */
    public static INetTask ktvJoinRoom(long rid, HttpHandler<KtvJoinRoomBean> handler) {
        // Sends only rid. The reply is typed as KtvJoinRoomBean.
        String url = HttpConfig.getKtvUrl() + "v1/ktv_room/join_room";
        RequestParams2 params = new RequestParams2();
        params.add("rid", rid);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * KTV下麦
     *
     * @param rid KTV唯一ID
     * @param id  点歌对应的ID
     */
    public static INetTask ktvLeaveMic(long rid, int id, HttpHandler<String> handler) {
        // rid and the song entry id are sent.
        String url = HttpConfig.getKtvUrl() + "v1/ktv_room/leave_mic";
        RequestParams2 params = new RequestParams2();
        params.add("rid", rid);
        params.add("id", id);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * KTV离开房间
     */
    public static INetTask ktvLeaveRoom(long rid, HttpHandler<String> handler) {
        // Sends only rid.
        String url = HttpConfig.getKtvUrl() + "v1/ktv_room/leave_room";
        RequestParams2 params = new RequestParams2();
        params.add("rid", rid);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * KTV列表
     */
    public static INetTask ktvList(int pageNum, HttpHandler<KtvListBean> handler) {
        // Sends only page_num, with no page size.
        String url = HttpConfig.getKtvUrl() + "v1/ktv_room/list";
        RequestParams2 params = new RequestParams2();
        params.add("page_num", pageNum);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * KTV列表顶部标签
     */
    public static INetTask ktvListTopTab(HttpHandler handler) {
        // Posts no params.
        String url = HttpConfig.getKtvUrl() + "v1/ktv_room/ktv_top_tab ";
        RequestParams2 params = new RequestParams2();
        return HttpUtils.post(url, params, handler);
    }

    /**
     * KTV提交评分
     *
     * @param rid   KTV唯一ID
     * @param id    用户点歌ID
     * @param score 分数
     */
    public static INetTask ktvMicScore(long rid, long id, int score, HttpHandler<String> handler) {
        String url = HttpConfig.getKtvUrl() + "v1/ktv_room/mic_score";
        RequestParams2 params = new RequestParams2();
        // Unlike the other ktv calls, the three values are packed into a Gson JsonObject,
        // serialized, passed through EncryptUtils.encrypt and sent as a single "params" string.
        // rid 7, id 3 and score 90, for example, are serialized as {"rid":7,"id":3,"score":90}
        // before encryption.
        JsonObject json = new JsonObject();
        json.addProperty("rid", rid);
        json.addProperty("id", id);
        json.addProperty("score", score);
        params.add("params", EncryptUtils.encrypt(json.toString()));
        return HttpUtils.post(url, params, handler);
    }

    /**
     * 删除ktv房间的管理员
     *
     * @param rid  房间ID
     * @param tuid 用户ID
     */
    public static INetTask ktvRemoveAdmin(long rid, long tuid, HttpHandler handler) {
        // rid and tuid are sent to delete_admin on the KTV base.
        String url = HttpConfig.getKtvUrl() + "v1/ktv_room/delete_admin";
        RequestParams2 params = new RequestParams2();
        params.add("rid", rid);
        params.add("tuid", tuid);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * 开始唱歌,创建房间
     */
    public static INetTask ktvRoomCreate(HttpHandler<ktvRoomBean> handler) {
        // Posts no params. The reply is typed as ktvRoomBean.
        String url = HttpConfig.getKtvUrl() + "v1/ktv_room/start_ktv";
        RequestParams2 params = new RequestParams2();
        return HttpUtils.post(url, params, handler);
    }


    /**
     * 主播更新KTV的名称和公告
     *
     * @param rid    房间ID
     * @param name   名称
     * @param notice 公告
     */
    public static INetTask ktvRoomSetting(long rid, String name, String notice, HttpHandler<String> handler) {
        // rid, name and notice are sent together, so both texts must be supplied on every update.
        String url = HttpConfig.getKtvUrl() + "v1/ktv_room/manage/setting";
        RequestParams2 params = new RequestParams2();
        params.add("rid", rid);
        params.add("name", name);
        params.add("notice", notice);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * KTV搜歌
     *
     * @param rid       房间ID
     * @param word      模糊查询的字段
     * @param pageNum   页数
     * @param pageSize  一页多少条
     */
    public static INetTask ktvSearchSong(long rid, String word, int pageNum, int pageSize, HttpHandler<String> handler) {
        // word is the search text, and pageNum and pageSize go out as "page_num" and "page_size".
        String url = HttpConfig.getKtvUrl() + "v1/ktv_room/search_song";
        RequestParams2 params = new RequestParams2();
        params.add("rid", rid);
        params.add("word", word);
        params.add("page_num", pageNum);
        params.add("page_size", pageSize);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * Pages through history with both page keys and no room id.
     */
    public static INetTask ktvSongHistory(int pageNum, int pageSize, HttpHandler<String> handler) {
        String url = HttpConfig.getKtvUrl() + "v1/ktv_room/get_song_history";
        RequestParams2 params = new RequestParams2();
        params.add("page_num", pageNum);
        params.add("page_size", pageSize);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * Like ktvSearchSong without the word.
     */
    public static INetTask ktvSongList(long rid, int pageNum, int pageSize, HttpHandler<String> handler) {
        String url = HttpConfig.getKtvUrl() + "v1/ktv_room/song_list";
        RequestParams2 params = new RequestParams2();
        params.add("rid", rid);
        params.add("page_num", pageNum);
        params.add("page_size", pageSize);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * KTV 置顶申请上麦的歌
     *
     * @param rid KTV唯一ID
     * @param id  用户点歌对应的ID
     */
    public static INetTask ktvTopMic(long rid, int id, HttpHandler<String> handler) {
        // Same keys as ktvCancelTopMic on the top_mic path.
        String url = HttpConfig.getKtvUrl() + "v1/ktv_room/top_mic";
        RequestParams2 params = new RequestParams2();
        params.add("rid", rid);
        params.add("id", id);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * 离开房间
     */
    public static void leaveParty(long rid, HttpHandler handler) {
        // A void call that sends only rid.
        String url = HttpConfig.getPostMsgUrl() + "v1/liveroom/leaveRoom";
        RequestParams2 params = new RequestParams2();
        params.add("rid", rid);
        HttpUtils.post(url, params, handler);
    }

    /**
     * 离开房间
     */
    public static INetTask leaveRoom(long rid, Object tag, HttpHandler handler) {
        // Without a local uid nothing is sent and null is returned.
        if (LocalUser.hasUid()) {
            String url = "leave_room";
            RequestParams2 params = new RequestParams2();
            params.add("rid", rid);
            // getHandler substitutes the no-op handler, so a null handler is accepted here.
            return HttpUtils.tagPost(url, params, tag, getHandler(handler));
        }
        return null;
    }

    /**
     * The reply is dropped. The overload with a handler further down posts the same keys.
     */
    public static INetTask likePosts(long uid, int pid, long puid) {
        String url = HttpConfig.getPostMsgUrl() + "v1/user/like_posts";
        RequestParams2 params = new RequestParams2();
        params.add("uid", uid);
        params.add("pid", pid);
        params.add("puid", puid);
        return HttpUtils.post(url, params, emptyHttpHandler);
    }

    /**
     * 上报线路事件
     */
    public static INetTask lineEvent(String eventName, String eventData, String status) {
        // When lineReport is off in the server config, nothing is sent and null is returned, so
        // callers must allow for a null task.
        if (!ConfigFromServer.get().lineReport) {
            return null;
        }
        // Logs under the same tag text as giftChangeEvent.
        LogUtils.i("giftChangeEvent", "event_name = " + eventName + ", event_data = " + eventData + ", status = " + status);
        String url = HttpConfig.getProbeDomainUrl() + "line_event";
        RequestParams2 params = new RequestParams2();
        params.add("event_name", eventName);
        params.add("event_data", eventData);
        // The timestamp is the client clock in epoch milliseconds when the request is built, as in
        // giftChangeEvent.
        params.add("timestamp", System.currentTimeMillis());
        params.add("status", status);
        return HttpUtils.post(url, params, emptyHttpHandler);
    }


    /**
     * cgi_version is 7 and interface_ver is 1. The four device values are read from DeviceUtils on
     * every call.
     */
    public static INetTask livePrecheck(int nettype, HttpHandler<LivePrecheck> handler) {
        RequestParams2 params = new RequestParams2();
        params.add("nettype", nettype);
        params.add("interface_ver", 1);
        params.add("cgi_version", 7);
        params.add("cpuType", DeviceUtils.getCpuName());
        params.add("cpuFreq", DeviceUtils.getCpuFreq());
        params.add("ram", DeviceUtils.getTotalMem());
        params.add("cpuCore", DeviceUtils.getCPUCores());
        return HttpUtils.post("live_precheck", params, handler);
    }


    /**
     * 获取直播间状态
     */
    public static void liveRoomGetStatus(long rid, HttpHandler handler) {
        // A void call. "tag" is sent as the literal text "tag", and version as the string "2".
        String url = HttpConfig.getPostMsgUrl() + "v1/liveroom/getStatus";
        RequestParams2 params = new RequestParams2();
        params.add("rid", rid);
        params.add("tag", "tag");
        params.add("version", "2");
        HttpUtils.post(url, params, handler);
    }

    public static INetTask logReport(List<LogRequest> logReq) {

        String url;
        // DEV_MODEL picks between two fixed monitor hosts, and either one is passed through
        // HttpConfig.route on each call.
        if (HttpConfig.DEV_MODEL) {
            url = HttpConfig.route("http://test.devhost.example/probe/api/monitor");
        } else {

            url = HttpConfig.route("http://api.prodhost.example/probe/api/monitor");
        }
        RequestParams2 params = new RequestParams2();
        JSONArray ja = new JSONArray();
        // Each LogRequest becomes one JSON object holding nine fields copied from its getters.
        // logReq must not be null, and an empty list posts an empty array.
        for (int i = 0; i < logReq.size(); i++) {
            JSONObject jo = new JSONObject();
            jo.put("api", logReq.get(i).getApi());
            jo.put("start_time", logReq.get(i).getStart_time());
            jo.put("end_time", logReq.get(i).getEnd_time());
            jo.put("net", logReq.get(i).getNet());
            jo.put("code", logReq.get(i).getCode());
            jo.put("platform", logReq.get(i).getPlatform());
            jo.put("area", logReq.get(i).getArea());
            jo.put("operator", logReq.get(i).getOperator());
            jo.put("http_status", logReq.get(i).getHttp_status());
            ja.add(jo);
        }
        // The array is handed to setEntity instead of being added as keyed params, and no keys are
        // added here.
        params.setEntity(ja);
        return HttpUtils.post(url, params, emptyHttpHandler);
    }


    /**
     * 第三方登录
     */
    public static INetTask loginByApp(int type, AuthResp resp, HttpHandler<User> handler) {
        String url = "";
        // type 0, 1 and 2 select the login action. Any other type leaves url as the empty string,
        // which is passed to HttpUtils.post as is.
        switch (type) {
            case 0:
                url = "wx_app_login";
                break;
            case 1:
                url = "wb_app_login";
                break;
            case 2:
                url = "qq_app_login";
                break;
            default:
                break;
        }
        RequestParams2 params = new RequestParams2();
        // type 0 sends the code and the app id resource. Every other type, unknown ones included,
        // sends resp's openid, accesstoken and expirein, so resp must not be null.
        if (type == 0) {
            params.add("code", resp.code);
            params.add("wx_appid", ResUtils.getStringRes(R.string.WECHAT_APP_ID));
        } else {
            params.add("openid", resp.openid);
            params.add("accesstoken", resp.accesstoken);
            params.add("expirein", resp.expirein);
        }
        // The share info comes from AppUriUtils and is read on every login.
        params.add("shareInfo", AppUriUtils.getShareInfo());
        return HttpUtils.post(url, params, handler);
    }

    public static INetTask loginFeedback(String feedBack, String contactNumber, HttpHandler handler) {
        // feedBack and contactNumber are sent as given.
        String url = HttpConfig.getPostMsgUrl() + "v1/message_board/feedback/insert";
        RequestParams2 params = new RequestParams2();
        params.add("content", feedBack);
        params.add("contact_number", contactNumber);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * 手机登录
     */
    public static INetTask loginPhone(String username, String password, String area_code, String name_en, Object tag, String accessToken, HttpHandler<User> handler) {
        String url = "login";
        RequestParams2 params = new RequestParams2();
        // The password is sent as its MD5 digest, never as entered.
        params.add("password", Utils.MD5(password));
        // area_code and name_en are each added only when non-null.
        if (area_code != null) {
            params.add("area_code", area_code);
        }
        if (name_en != null) {
            params.add("name_en", name_en);
        }

        params.add("shareInfo", AppUriUtils.getShareInfo());


        try {
            // encrypt is added only after encryptPhone returns, so it marks an encrypted username.
            params.add("username", RC4Utils.encryptPhone(username));
            params.add("encrypt", 1);
        } catch (Exception e) {
            params.add("username", username);
        }

        // accessToken is optional and is left out when null.
        if (accessToken != null) {
            params.add("accessToken", accessToken);
        }

        return HttpUtils.tagPost(url, params, tag, handler);
    }

    /**
     * 主动退出
     */
    public static INetTask logout(long tuid, HttpHandler<BaseResp> handler) {
        // Sends only tuid to the bare logout action.
        String url = "logout";
        RequestParams2 params = new RequestParams2();
        params.add("tuid", tuid);
        return HttpUtils.post(url, params, handler);
    }


    /**
     * 支付宝充值[打赏]
     */
    public static INetTask marketPayAli(Commodity commodity, int index, HttpHandler<AliPayResp> handler) {
        RequestParams2 params = new RequestParams2();
        // commodity must not be null. index selects an entry of getPrice(), and an index outside
        // that list throws before anything is sent.
        params.add("gid", commodity.getGid());
        //商品名
        params.add("item", commodity.getPrice().get(index).getItem());
        //价格
        params.add("price", commodity.getPrice().get(index).getPrice());
        //类型
        params.add("type", commodity.getType());
        // uid is taken from the local user at call time rather than passed in.
        params.add("tuid", User.getLocalUser().uid);
        return HttpUtils.post("ali_store_pay", params, handler);

    }


    /**
     * 微信支付
     *
     * @param commodity 商品
     * @param index     选择的价格
     */
    public static INetTask marketPayWx(Commodity commodity, int index, HttpHandler<WxPayResp> handler) {
        // Same keys as marketPayAli plus cgi_version 1, aimed at wx_store_pay.
        RequestParams2 params = new RequestParams2();
        params.add("gid", commodity.getGid());
        params.add("item", commodity.getPrice().get(index).getItem());
        params.add("price", commodity.getPrice().get(index).getPrice());
        params.add("type", commodity.getType());
        params.add("tuid", User.getLocalUser().uid);
        params.add("cgi_version", 1);

        return HttpUtils.post("wx_store_pay", params, handler);
    }

    /**
     * 修改用户的信息
     * @param request 修改用户的信息请求体
     * @param handler 修改结果回调
     * @return 修改用户结果
     */
    public static INetTask modUserBaseInfo(IBaseRequest request, HttpHandler<ModUserBaseInfoResp> handler){
        // The request builds its params with the argument -1.
        String url = HttpConfig.getPostMsgUrl() + "v1/user/info/mod_user_base_info";
        RequestParams2 params = new RequestParams2();
        params.addAll(request.getParams(-1));
        return HttpUtils.post(url, params, handler);
    }

    /**
     * 修改用户头像
     */
    public static INetTask modifyUserAvatar(String avatar, HttpHandler handler) {
        // Sends head with cgi_version 1 and mod_type 0.
        RequestParams2 params = new RequestParams2();
        params.add("head", avatar);
        params.add("cgi_version", 1);
        params.add("mod_type", 0);
        return HttpUtils.post("mod_user_info", params, handler);
    }

    /**
     * 修改用户信息
     */
    public static INetTask modifyUserInfo(String avatar, String nickName, int sex, HttpHandler handler) {
        // This overload sends head, nickname and sex, with no cgi_version or mod_type key.
        RequestParams2 params = new RequestParams2();
        params.add("head", avatar);
        params.add("nickname", nickName);
        params.add("sex", sex);
        return HttpUtils.post("mod_user_info", params, handler);
    }



    /**
     * Sends only the nickname, with cgi_version 1 and mod_type 0. modifyUserSignature uses the
     * same endpoint and the same two fixed values.
     */
    public static INetTask modifyUserNickName(String nick, HttpHandler handler) {
        RequestParams2 params = new RequestParams2();
        params.add("nickname", nick);
        params.add("cgi_version", 1);
        params.add("mod_type", 0);
        return HttpUtils.post("mod_user_info", params, handler);
    }

    public static INetTask modifyUserSex(int sex, HttpHandler handler) {
        // Sex is changed through its own setting path, not through mod_user_info.
        String url = HttpConfig.getPostMsgUrl() + "v1/user/setting/sex";
        RequestParams2 params = new RequestParams2();
        params.add("sex", sex);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * Sends only the signature with the two fixed values.
     */
    public static INetTask modifyUserSignature(String signature, HttpHandler handler) {
        RequestParams2 params = new RequestParams2();
        params.add("signature", signature);
        params.add("cgi_version", 1);
        params.add("mod_type", 0);
        return HttpUtils.post("mod_user_info", params, handler);
    }


    public static INetTask newGetMyIncome(long myuid, HttpHandler<MyIncomeResp> handler) {
		String url = HttpConfig.getPostMsgUrl() + "v1/user/info/income";

		RequestParams2 params = new RequestParams2();
		// The caller's own uid is sent under the key "tuid".
		params.add("tuid", myuid);

		return HttpUtils.post(url, params, handler);
	}

    /**
     * grade is sent as "step". The room id comes from AppHeartBeatTask at the moment of the call,
     * so it reflects whatever that task currently holds.
     */
    public static INetTask newUserGetReward(int grade, HttpHandler httpHandler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/newuser/getReward";

        RequestParams2 params = new RequestParams2();
        params.add("step", grade);
        params.add("rid", AppHeartBeatTask.getRid());

        return HttpUtils.post(url, params, httpHandler);
    }

    /**
     * Sends the same "step" and "rid" fields as newUserGetReward, plus the remaining countdown.
     */
    public static INetTask newUserUpdateStep(int grade, int countDown, HttpHandler httpHandler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/newuser/reportLeave";

        RequestParams2 params = new RequestParams2();
        params.add("step", grade);
        params.add("countdown", countDown);
        params.add("rid", AppHeartBeatTask.getRid());

        return HttpUtils.post(url, params, httpHandler);
    }

    /**
     * Returns nothing, so the caller has no INetTask to cancel. The result arrives only through
     * httpHandler. The other void methods here behave the same way.
     */
    public static void offerPrice(int productId, int userOfferPrice, HttpHandler<OfferPriceResp> httpHandler){
        String url = HttpConfig.getPostMsgUrl() + "/v1/eCommerce/offerPrice";

        RequestParams2 params = new RequestParams2();
        params.add("productId", productId);
        params.add("price", userOfferPrice);
        HttpUtils.post(url, params, httpHandler);
    }

    /**
     * A void call with no params.
     */
    public static void oneChatUp(HttpHandler httpHandler){
        String url = HttpConfig.getPostMsgUrl() + "v1/one2one/oneChatUp";
        HttpUtils.post(url, new RequestParams2(), httpHandler);
	}

	/**
	 * The call-control methods below each send only a callId to their own one2one endpoint:
	 * accept, cancel, close camera, background and foreground, hang up, reject and join.
	 */
	public static void onebyoneAcceptCall(int callId, HttpHandler httpHandler){
        String url = HttpConfig.getPostMsgUrl() + "v1/one2one/accept_call";

        RequestParams2 params = new RequestParams2();
        params.add("callId", callId);
        HttpUtils.post(url, params, httpHandler);
	}

	/**
	 * Sends only callId to cancel_call.
	 */
	public static void onebyoneCancelCall(int callId, HttpHandler httpHandler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/one2one/cancel_call";

        RequestParams2 params = new RequestParams2();
        params.add("callId", callId);
        HttpUtils.post(url, params, httpHandler);
	}

	/**
	 * No callId is needed, so it posts no params.
	 */
	public static void onebyoneCancelMatch(HttpHandler httpHandler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/one2one/cancel_random_match";

        HttpUtils.post(url, new RequestParams2(), httpHandler);
	}

	/**
	 * A void call with no params.
	 */
	public static void onebyoneChargeList(HttpHandler httpHandler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/one2one/get_price_list";

        HttpUtils.post(url, new RequestParams2(), httpHandler);
	}

	/**
	 * Sends only tuid.
	 */
	public static void onebyoneChatPermission(long tuid, HttpHandler httpHandler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/one2one/user_chat_permission";

        RequestParams2 params = new RequestParams2();
        params.add("tuid", tuid);
        HttpUtils.post(url, params, httpHandler);
	}

	public static void onebyoneChatUp(long tuid, HttpHandler httpHandler){
        // This call and the home-page calls use the getPostMsgUrl(false) overload. Every other
        // one-to-one call uses the no-argument form.
        String url = HttpConfig.getPostMsgUrl(false) + "v1/one2one/chatUp";

        RequestParams2 params = new RequestParams2();
        params.add("tuid", tuid);
        HttpUtils.post(url, params, httpHandler);
	}

	/**
	 * Sends only callId.
	 */
	public static void onebyoneCloseCamera(int callId, HttpHandler httpHandler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/one2one/close_camera";

        RequestParams2 params = new RequestParams2();
        params.add("callId", callId);
        HttpUtils.post(url, params, httpHandler);
	}

	/**
	 * Sends only callId. onebyoneEnterForeground is its counterpart.
	 */
	public static void onebyoneEnterBackground(int callId, HttpHandler httpHandler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/one2one/enter_background";

        RequestParams2 params = new RequestParams2();
        params.add("callId", callId);
        HttpUtils.post(url, params, httpHandler);
	}


    /**
     * Sends only callId.
     */
    public static void onebyoneEnterForeground(int callId, HttpHandler httpHandler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/one2one/enter_foreground";

        RequestParams2 params = new RequestParams2();
        params.add("callId", callId);
        HttpUtils.post(url, params, httpHandler);
    }

	/**
	 * Sends only callId.
	 */
	public static void onebyoneHangUpCall(int callId, HttpHandler httpHandler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/one2one/hang_up_call";

        RequestParams2 params = new RequestParams2();
        params.add("callId", callId);
        HttpUtils.post(url, params, httpHandler);
	}

	/**
	 * A void call on the getPostMsgUrl(false) base.
	 */
	public static void onebyoneHomePageList(long seq, int pageSize, int sex, int realAuth, HttpHandler httpHandler){
        String url = HttpConfig.getPostMsgUrl(false) + "v1/one2one/getHomePage";

        RequestParams2 params = new RequestParams2();

        // seq is sent only when positive, so 0 or a negative value leaves the key out.
        if (seq > 0) {
            params.add("seq", seq);
        }

        // pageSize goes out under the key "type", not under a page-size key. Longitude and
        // latitude are read from LocationUtils each time this is called.
        params.add("type", pageSize);
        params.add("sex", sex);
        params.add("realAuth", realAuth);
        params.add("longitude", LocationUtils.getLocationLongitude());
        params.add("latitude", LocationUtils.getLocationLatitude());
        HttpUtils.post(url, params, httpHandler);
	}

	public static void onebyoneHomePageTab(HttpHandler httpHandler){
        // Posts to the same getHomePage endpoint as onebyoneHomePageList, but with no parameters
        // at all.
        String url = HttpConfig.getPostMsgUrl(false) + "v1/one2one/getHomePage";
        HttpUtils.post(url, new RequestParams2(), httpHandler);
	}

	/**
	 * Sends only callId.
	 */
	public static void onebyoneRejectCall(int callId, HttpHandler httpHandler){
        String url = HttpConfig.getPostMsgUrl() + "v1/one2one/reject_call";

        RequestParams2 params = new RequestParams2();
        params.add("callId", callId);
        HttpUtils.post(url, params, httpHandler);
	}

	/**
	 * callType is sent unchanged in both a direct call request and a random-match request.
	 */
	public static void onebyoneRequestCall(long tuid, int callType, HttpHandler httpHandler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/one2one/request_call";

        RequestParams2 params = new RequestParams2();
        params.add("tuid", tuid);
        params.add("callType", callType);
        HttpUtils.post(url, params, httpHandler);
	}

	/**
	 * No target is sent, only the call type.
	 */
	public static void onebyoneRequestMatch(int callType, HttpHandler httpHandler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/one2one/request_random_match_call";

        RequestParams2 params = new RequestParams2();
        params.add("callType", callType);

        HttpUtils.post(url, params, httpHandler);
	}

	/**
	 * pid is sent as given.
	 */
	public static void onebyoneSetPrice(int pid, HttpHandler httpHandler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/one2one/set_price";

        RequestParams2 params = new RequestParams2();
        params.add("pid", pid);
        HttpUtils.post(url, params, httpHandler);
	}

	/**
	 * sw goes out as "type" unchanged. on = true, for example, sends "on" as 0.
	 */
	public static void onebyoneSetSwitch(int sw, boolean on, HttpHandler httpHandler){
        String url = HttpConfig.getPostMsgUrl() + "v1/one2one/set_switch";

        RequestParams2 params = new RequestParams2();
        params.add("type", sw);
        // "on" carries the stored switched value: 0 on, 1 off.
        params.add("on", on?0:1);
        HttpUtils.post(url, params, httpHandler);
	}

	/**
	 * A void call with no params.
	 */
	public static void onebyoneUserChargeSet(HttpHandler httpHandler){
        String url = HttpConfig.getPostMsgUrl() + "v1/one2one/get_user_settings";

        HttpUtils.post(url, new RequestParams2(), httpHandler);
	}

	/**
	 * Sends only callId.
	 */
	public static void onebyonejoinCall(int callId, HttpHandler httpHandler){
        String url = HttpConfig.getPostMsgUrl() + "v1/one2one/join_call";

        RequestParams2 params = new RequestParams2();
        params.add("callId", callId);
        HttpUtils.post(url, params, httpHandler);
	}

    /**
     * title is sent under the key "penalty".
     */
    public static INetTask pKFriend(long tuid, long time, String title, HttpHandler<InvitePushTogetherBean> handler) {
        String url = HttpConfig.getPostMsgUrl() + "/v1/line_pk/ask_pk";
        RequestParams2 params = new RequestParams2();
        params.add("tuid", tuid);
        params.add("time", time);
        params.add("penalty", title);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * The invite id is sent as "id". The reply is typed as a fastjson2 JSONObject.
     */
    public static INetTask pKFriendAccept(String id, HttpHandler<JSONObject> handler) {
        String url = HttpConfig.getPostMsgUrl() + "/v1/line_pk/accept_pk";
        RequestParams2 params = new RequestParams2();
        params.add("id", id);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * Sends only the invite id.
     */
    public static INetTask pKFriendCancel(String id, HttpHandler<String> handler) {
        String url = HttpConfig.getPostMsgUrl() + "/v1/line_pk/cancel_pk";
        RequestParams2 params = new RequestParams2();
        params.add("id", id);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * Sends only the invite id, as pKFriendCancel does.
     */
    public static INetTask pKFriendRefuse(String id, HttpHandler<String> handler) {
        String url = HttpConfig.getPostMsgUrl() + "/v1/line_pk/refuse_pk";
        RequestParams2 params = new RequestParams2();
        params.add("id", id);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * title is sent under the key "id", with cgi_version 1. pKRandomCancel sends that same
     * cgi_version and nothing else.
     */
    public static INetTask pKRandom(String title, HttpHandler<String> handler) {
        String url = HttpConfig.getPostMsgUrl() + "/v1/line_pk/ask_rand_pk";
        RequestParams2 params = new RequestParams2();
        params.add("id", title);
        params.add("cgi_version", 1);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * Sends only cgi_version 1.
     */
    public static INetTask pKRandomCancel(HttpHandler<String> handler) {
        String url = HttpConfig.getPostMsgUrl() + "/v1/line_pk/cancel_rand_pk";
        RequestParams2 params = new RequestParams2();
        params.add("cgi_version", 1);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * Sends only rid. The reply is typed as PartyRoomResp, as in partyStartLive.
     */
    public static INetTask partyJoinRoom(long rid, HttpHandler<PartyRoomResp> handler) {
		String url = HttpConfig.getPostMsgUrl() + "v1/liveroom/joinRoom";
		RequestParams2 params = new RequestParams2();
		params.add("rid", rid);
		return HttpUtils.post(url, params, handler);
	}

	/**
	 * Posts no params.
	 */
	public static INetTask partyPreCheck(HttpHandler<CheckVipLiveParam> handler) {
		String url = HttpConfig.getPostMsgUrl() + "v1/vip/live/check_live";
		return HttpUtils.post(url, new RequestParams2(), handler);
	}

    /**
     * A fire-and-forget heartbeat that returns no task. Any reply or error is absorbed by
     * emptyHttpHandler.
     */
    public static void partyRoomHeartBeat(long rid) {
		// Sends only the room id.
		String url = HttpConfig.getPostMsgUrl() + "v1/liveroom/heartbeat";
		RequestParams2 params = new RequestParams2();
		params.add("rid", rid);
		HttpUtils.post(url, params, emptyHttpHandler);

	}

	/**
	 * A void call to the same sendGift path that sendDynamicPkGift uses.
	 */
	public static void partySendGift(SendPartyGiftReq req, HttpHandler<PartyGiftResp> handler) {
		String url = HttpConfig.getPostMsgUrl() + "v1/gift/sendGift";

		RequestParams2 params = new RequestParams2();
		// The request object builds its own parameter set. Every addAll in this class passes the
		// same argument, -2, to getParams.
		params.addAll(req.getParams(-2));
		HttpUtils.post(url, params, handler);
	}

    public static INetTask partyStartLive(PartyStartLiveReq req, HttpHandler<PartyRoomResp> httpHandler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/liveroom/startLive";

        RequestParams2 params = new RequestParams2();
        // The request's own fields go in first, and the fixed version "1" is appended after them
        // as a string.
        params.addAll(req.getParams(-2));//可变fields
        params.add("version", "1");
        return HttpUtils.post(url, params, httpHandler);
    }

    /**
     * Pause is fire-and-forget. It goes to a bare endpoint name rather than a URL built from
     * HttpConfig.
     */
    public static INetTask pauseLive(long rid) {
        // Sends only rid. resumeLive is its counterpart with the same shape.
        RequestParams2 params = new RequestParams2();
        params.add("rid", rid);
        return HttpUtils.post("pause_live", params, NetWorkWarpper.emptyHttpHandler);
    }

    /**
     * Alipay and WeChat Pay take the same CommodityPayReq and send it in the same way. They differ
     * only in endpoint and response type.
     */
    public static INetTask paymentAliPay(CommodityPayReq cr , HttpHandler<AliPayResp> handler) {
        // The pay request's params are copied in with getParams(-2).
        String url = HttpConfig.getPostMsgUrl() + "v1/payment/alibabaPay";

        RequestParams2 params = new RequestParams2();
        params.addAll(cr.getParams(-2));
        return HttpUtils.post(url, params, handler);
	}

	/**
	 * Same copying pattern for the return-url request.
	 */
	public static INetTask paymentReturnUrl(CommodityPayReturnUrlReq cr, HttpHandler<CommodityPayReturnUrlResp> handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/payment/return_url";

        RequestParams2 params = new RequestParams2();
        params.addAll(cr.getParams(-2));
        return HttpUtils.post(url, params, handler);
    }

    /**
     * Identical to paymentAliPay apart from the path and the response type.
     */
    public static INetTask paymentWxPay(CommodityPayReq cr, HttpHandler<WxPayResp> handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/payment/wxPay";

        RequestParams2 params = new RequestParams2();
        params.addAll(cr.getParams(-2));
        return HttpUtils.post(url, params, handler);
    }

    public static INetTask pickUpFreeDiamonds(HttpHandler<FreeGiftResp> handler){
        // The config flag chooses the endpoint at call time. When it is set, a full path under the
        // privilege API is used; otherwise only the bare name is passed to HttpUtils.post, as
        // modifyUserNickName and pauseLive also do.
        String url = ConfigFromServer.get().isShowTrueLoveTask ? HttpConfig.getPrivilegeApi() + "v1/quest/pick_up_diamonnds" : "pick_up_diamonnds";
        return HttpUtils.post(url, new RequestParams2(), handler);
	}

    /**
     * Sends only the PK id.
     */
    public static INetTask pkClose(String id, HttpHandler<String> handler) {
        String url = HttpConfig.getPostMsgUrl() + "/v1/line_pk/close_pk";
        RequestParams2 params = new RequestParams2();
        params.add("id", id);
        return HttpUtils.post(url, params, handler);
	}

    /**
     * The signature order is quan then dur. They are sent as "quantity" and "duration", and the
     * keys are added in the reverse order.
     */
    public static void placeOrder(long uid, int yid, int fee, int quan, int dur, long startTime, String remark, HttpHandler h){
        String url = HttpConfig.getPostMsgUrl() + "v1/yueliao/order";

        RequestParams2 params = new RequestParams2();
        params.add("uid", uid);
        params.add("yid", yid);
        params.add("fee", fee);
        params.add("duration", dur);
        params.add("quantity", quan);
        params.add("startTime", startTime);
        params.add("remark", remark);

        HttpUtils.post(url, params, h);
    }

    public static INetTask playMonitor(PlayMonitorReq req) {
        String url = HttpConfig.getProbeDomainUrl() + "play_event";
        RequestParams2 params = new RequestParams2();
        // every declared field of the request is sent as a parameter of the same name
        try {
            // getDeclaredFields returns only fields declared on the request's own class, static
            // ones included, and none inherited from a superclass. Each is sent under its Java
            // field name, so renaming a field renames the parameter the probe service receives.
            for (Field field : req.getClass().getDeclaredFields()) {
                // A field that reflection may not read throws IllegalAccessException. Because the
                // catch sits outside the loop, the first such field ends the loop, and the
                // parameters gathered so far are still posted below.
                params.add(field.getName(), field.get(req));
            }
        } catch (IllegalAccessException e) {
            LogUtils.e(TAG, e);
        }
        return HttpUtils.post(url, params, NetWorkWarpper.emptyHttpHandler);
    }


	/**
	 * The seat request's params are copied in with getParams(-2).
	 */
	public static INetTask postApplyMic(PartyUserSeatRequestReq req, HttpHandler httpHandler) {
		String url = HttpConfig.getPostMsgUrl() + "v1/partyRoom/applyMic";

		RequestParams2 params = new RequestParams2();
		params.addAll(req.getParams(-2));
		return HttpUtils.post(url, params, httpHandler);
	}



    /**
     * Memory and temperature are read from PhoneDataHolder when the call is made. frames is sent
     * as the integer 0, while netSpeed and cpu are sent as the string "0".
     */
    public static INetTask postBad(long uid, long rid) {
        RequestParams2 params = new RequestParams2();
        params.add("uid", uid);
        params.add("rid", rid);
        params.add("memory", PhoneDataHolder.getInstance().getMemory());
        params.add("temperature", PhoneDataHolder.getInstance().getTemperature());
        params.add("frames", 0);
        params.add("netSpeed", "0");
        params.add("cpu", "0");

        // Posted to a fixed address routed through HttpConfig.route on each call rather than to a
        // configured base. postGood does the same.
        return HttpUtils.post(HttpConfig.route("http://203.0.113.10:9991/v1/probe/broadcast/caton"), params, NetWorkWarpper.emptyHttpHandler);
    }

    /**
     * The second argument is sent under the key "rid", the same key postBad uses for its room id.
     */
    public static INetTask postGood(long uid, long pid) {
        // Sends only uid and rid, with no device data.
        RequestParams2 params = new RequestParams2();

        params.add("uid", uid);
        params.add("rid", pid);
        return HttpUtils.post(HttpConfig.route("http://203.0.113.10:9991/v1/probe/broadcast/resume"), params, NetWorkWarpper.emptyHttpHandler);
    }

    public static INetTask presideProgramList(long room_id, HttpHandler<PresideProgramListData> handler) {
        return HttpUtils.post(HttpConfig.getPrivilegeApi()  + "v1/preside/preside_program_list", new RequestParams2(), handler);
    }

    /**
     * The auction request's params are copied in with getParams(-2).
     */
    public static INetTask publishAuction(CommodityAuctionBuildReq cr, HttpHandler<CommodityAuctionBuildResp> handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/eCommerce/publishAuction";

        RequestParams2 params = new RequestParams2();
        params.addAll(cr.getParams(-2));
        return HttpUtils.post(url, params, handler);
    }

    public static INetTask publishMonitor(PublishMonitorReq req) {
        String url = HttpConfig.getProbeDomainUrl() + "stream_event";
        RequestParams2 params = new RequestParams2();
        try {
            // Uses the same reflection scheme as playMonitor: the request's own declared fields,
            // static ones included, are sent under their field names. The first unreadable field
            // stops the loop, and the partial set is still posted.
            for (Field field : req.getClass().getDeclaredFields()) {
                params.add(field.getName(), field.get(req));
            }
        } catch (IllegalAccessException e) {
            LogUtils.e(TAG, e);
        }
        return HttpUtils.post(url, params, NetWorkWarpper.emptyHttpHandler);
    }

	/**
	 * The reviewee's uid is sent as "tuid", and any reply is dropped.
	 */
	public static INetTask pushPic(long reviewee_uid) {
		String url = HttpConfig.getPostMsgUrl() + "v1/user/push_pic";
		RequestParams2 params = new RequestParams2();
		params.add("tuid", reviewee_uid);
		return HttpUtils.post(url, params, NetWorkWarpper.emptyHttpHandler);
	}

	public static INetTask queryIfShouldAuth(HttpHandler handler) {
		String url = HttpConfig.getPostMsgUrl() + "v1/login/get_bind_phone_model";

		RequestParams2 params = new RequestParams2();
		params.add("hh", "");

		return HttpUtils.post(url, params, handler);
	}

	/**
	 * rid and showType are sent as given.
	 */
	public static INetTask querySidebarWindowConf(long rid, int showType, HttpHandler<QuerySidebarWindow> queryWindowHandler) {
		String url = HttpConfig.getPostMsgUrl() + "v1/liveroom/query_sidebar_window_conf";

		RequestParams2 params = new RequestParams2();
		params.add("rid", rid);
		params.add("type", showType);
		// debug is always sent as 0. querySuspensionWindowConf sends the same rid, type and debug
		// fields to a different endpoint.
		params.add("debug", 0);

		return HttpUtils.post(url, params, queryWindowHandler);
	}

	/**
	 * Same keys as querySidebarWindowConf on the suspension path.
	 */
	public static INetTask querySuspensionWindowConf(long rid, int showType, HttpHandler<QuerySuspensionWindow> queryWindowHandler) {
		String url = HttpConfig.getPostMsgUrl() + "v1/liveroom/query_suspension_window_conf";

		RequestParams2 params = new RequestParams2();
		params.add("rid", rid);
		params.add("type", showType);
		params.add("debug", 0);

		return HttpUtils.post(url, params, queryWindowHandler);
	}

	public static void quickLogin(String accessToken, HttpHandler httpHandler) {
		String url = HttpConfig.getPostMsgUrl() + "v1/user/quick_login";

		RequestParams2 params = new RequestParams2();
		params.add("accessToken", accessToken);
		// A fixed encrypt flag of 1 is sent alongside the access token.
		params.add("encrypt", 1);

		HttpUtils.post(url, params, httpHandler);
	}

    /**
     * 实名认证
     *
     * @param uid     用户id
     * @param name    姓名
     * @param idcard  身份证号
     * @param phone   手机号
     * @param photo   照片
     * @param code    验证码
     * @return 任务
     */
    public static INetTask realnameAuth(long uid, String name, String idcard,  String phone, String photo, String code, HttpHandler httpHandler) {
        // All six values are sent as given. Unlike bindPhone, the phone number here is not
        // encrypted.
        String url = HttpConfig.getPostMsgUrl() + "v1/user/realname_auth";
        RequestParams2 params = new RequestParams2();
        params.add("uid", uid);
        params.add("name", name);
        params.add("idcard", idcard);
        params.add("phone", phone);
        params.add("photo", photo);
        params.add("code", code);
        return HttpUtils.post(url, params, httpHandler);
    }

    /**
     * 充值入口配置
     */
    public static void rechargeEntranceGetConfig(HttpHandler<RechargeEntranceConfig> handler) {
        // A void call with no params.
        String url = HttpConfig.getPostMsgUrl() + "v1/recharge/entrance/get_config";
        RequestParams2 params = new RequestParams2();
        HttpUtils.post(url, params, handler);
    }


    /**
     * 获取推荐直播间列表
     */
    public static INetTask recommendLiveRoomData( HttpHandler handler) {
        // Built on the KTV base, with no params.
        String url = HttpConfig.getKtvUrl()+"v1/ktv_room/before_leave";
        RequestParams2 params = new RequestParams2();
        return HttpUtils.post(url,params,handler);
    }

    /**
     * 观看后获取红包
     */
    public static INetTask recommendRedpackAfterWatch(int liver_uid, HttpHandler handler) {
        // The anchor id goes out as "vid", on the getPostMsgUrl(false) base.
        String url = HttpConfig.getPostMsgUrl(false)+"v1/newuser/after_watch";
        RequestParams2 params = new RequestParams2();
        params.add("vid",liver_uid);
        return HttpUtils.post(url,params,handler);
    }


    /**
     * uid comes from the local user.
     */
    public static INetTask recvLogIMResponse(HttpHandler<Object> handler) {
        String url = HttpConfig.getPostMsgUrl()+"/v1/log/recv_log_im_response";
        RequestParams2 params = new RequestParams2();
        params.add("uid", User.getLocalUid());
        return HttpUtils.post(url,params,handler);
    }

    /**
     * 拒绝动态pk邀请
     *
     * @param inviteId 邀请id
     * @param handler  处理程序
     */
    public static INetTask refuseInviteDynamicPk(String inviteId, HttpHandler<String> handler) {
        // Same path as acceptInviteDynamicPk, with "refuse" as the action.
        String url = HttpConfig.getPostMsgUrl() + "v1/multi_line_pk/respond_invite";
        RequestParams2 params = new RequestParams2();
        params.add("action", "refuse");
        params.add("inviteId", inviteId);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * 注册
     *
     * @param phone       电话
     * @param code        验证码
     * @param passwd      密码
     * @param areaCode    区号
     * @param nameEn      英文名
     * @param accessToken 访问令牌
     * @param handler     处理程序
     * @return 任务
     */
    public static INetTask register(String phone, int code, String passwd, String areaCode,
                                    String nameEn, String accessToken, HttpHandler<User> handler) {
        RequestParams2 params = new RequestParams2();
        params.add("code", code);
        // The password is sent as its MD5 digest, and code goes out as an int.
        params.add("passwd", Utils.MD5(passwd));
        params.add("area_code", areaCode);
        params.add("name_en", nameEn);
        try {
            // encrypt is added only after the phone is encrypted, as in bindPhone.
            params.add("phone", RC4Utils.encryptPhone(phone));
            params.add("encrypt", 1);
        } catch (Exception e) {
            params.add("phone", phone);
        }
        // accessToken is optional and is left out when null.
        if (accessToken != null)
            params.add("accessToken", accessToken);
        return HttpUtils.post("register", params, handler);
    }

    /**
     * 重新发起动态pk
     *
     * @param sourceLineId 源连线id
     * @param pkUserCount  pk用户数
     * @param time         时间
     * @param penalty      惩罚
     * @param handler      处理程序
     */
    public static INetTask relaunchDynamicPk(String sourceLineId, int pkUserCount, long time, String penalty,
                                             HttpHandler<DynamicPkCreateResult> handler) {
        // The four values are passed through under their own names.
        String url = HttpConfig.getPostMsgUrl() + "v1/multi_line_pk/relaunch_pk";
        RequestParams2 params = new RequestParams2();
        params.add("sourceLineId", sourceLineId);
        params.add("pkUserCount", pkUserCount);
        params.add("time", time);
        params.add("penalty", penalty);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * 删除管理员
     *
     * @param rid     房间id
     * @param tuid    目标用户id
     * @param handler 处理程序
     */
    public static INetTask removeAdmin(long rid, long tuid, HttpHandler handler) {
        // rid and tuid go to the bare remove_admin action. setAdmin sends the same pair.
        RequestParams2 params = new RequestParams2();
        params.add("rid", rid);
        params.add("tuid", tuid);
        return HttpUtils.post("remove_admin", params, handler);
    }

    /**
     * 举报直播
     *
     * @param tuid          目标用户id
     * @param type          类型
     * @param img           img
     * @param rid           房间id
     * @param reportImg     举报图片
     * @param reportContent 举报内容
     * @param handler       处理程序
     */
    public static INetTask report(long tuid, int type, String img, long rid,
                                  String reportImg, String reportContent,
                                  HttpHandler handler) {
        // All six values are sent as given.
        String url = HttpConfig.getPostMsgUrl() + "v1/user/report_live";
        RequestParams2 params = new RequestParams2();
        params.add("tuid", tuid);
        params.add("type", type);
        params.add("img", img);
        params.add("rid", rid);
        params.add("report_img", reportImg);
        params.add("report_content", reportContent);
        return HttpUtils.post(url, params, handler);
    }



    /**
     * 上报点击农场按钮
     */
    public static INetTask reportClickFarmButton(HttpHandler httpHandler) {
        // Posts no params.
        String url = HttpConfig.getPostMsgUrl() + "v1/liveroom/click_farm_button";
        RequestParams2 params = new RequestParams2();
        return HttpUtils.post(url, params, httpHandler);
    }

    /**
     * 举报群组
     *
     * @param tuid          目标id
     * @param reason        原因
     * @param reportImg     举报图片
     * @param reportContent 举报内容
     * @param handler       处理程序
     */
    public static void reportGroup(long tuid, int reason, String reportImg,
                                   String reportContent, HttpHandler handler) {
        // A void call. Same four keys as reportUser on the report_group path.
        String url = HttpConfig.getPostMsgUrl() + "v1/user/report_group";
        RequestParams2 params = new RequestParams2();
        params.add("tuid", tuid);
        params.add("reason", reason);
        params.add("report_img", reportImg);
        params.add("report_content", reportContent);
        HttpUtils.post(url, params, handler);
    }

    /**
     * 上报日志url
     *
     * @param logInfo         日志信息
     * @param isHasLocalModel 是否有本地模型
     * @param handler         处理程序
     */
    public static INetTask reportLogUrl(List<String> logInfo, boolean isHasLocalModel, HttpHandler<FaceunityResp> handler) {
        // The log lines go under one key, and type is 0 when a local model exists and 1 otherwise.
        String url = HttpConfig.getPostMsgUrl() + "v1/log/save";
        RequestParams2 params = new RequestParams2();
        params.add("log", logInfo);
        params.add("type", isHasLocalModel ? 0 : 1);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * 举报消息
     *
     * @param tuid          目标用户id
     * @param reason        原因
     * @param reportImg     举报图片
     * @param reportContent 举报内容
     * @param handler       处理程序
     */
    public static INetTask reportMsg(long tuid, int reason, String reportImg,
                                     String reportContent, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/user/report_msg";
        RequestParams2 params = new RequestParams2();
        params.add("tuid", tuid);
        params.add("reason", reason);
        params.add("report_img", reportImg);
        params.add("report_content", reportContent);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * 上报多人连麦流状态
     *
     * @param id     id
     * @param status 状态
     */
    public static void reportMultiConnMicStream(long id, boolean status) {
        // status is sent as 1 or 0 and version as the string "2". The reply is dropped and no task
        // is returned.
        String url = HttpConfig.getPostMsgUrl() + "v1/joinMic/reportStream";
        RequestParams2 params = new RequestParams2();
        params.add("id", id);
        params.add("status", status ? 1 : 0);
        params.add("version", "2");
        HttpUtils.post(url, params, emptyHttpHandler);
    }


    /**
     * 举报神秘人
     *
     * @param id            id
     * @param reason        原因
     * @param reportImg     举报图片
     * @param reportContent 举报内容
     * @param handler       处理程序
     */
    public static INetTask reportMyster(String id, int reason, String reportImg,
                                        String reportContent, HttpHandler handler) {
        // Same keys as reportUser, except that the target is a string id.
        String url = HttpConfig.getPostMsgUrl() + "v1/user/report_mystery";
        RequestParams2 params = new RequestParams2();
        params.add("id", id);
        params.add("reason", reason);
        params.add("report_img", reportImg);
        params.add("report_content", reportContent);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * 举报订单
     *
     * @param tuid          目标用户id
     * @param reason        原因
     * @param reportImg     举报图片
     * @param reportContent 举报内容
     * @param handler       处理程序
     */
    public static void reportOrder(long tuid, int reason, String reportImg,
                                   String reportContent, HttpHandler handler) {
        // A void call with the reportUser keys on the report_order path.
        String url = HttpConfig.getPostMsgUrl() + "v1/user/report_order";
        RequestParams2 params = new RequestParams2();
        params.add("tuid", tuid);
        params.add("reason", reason);
        params.add("report_img", reportImg);
        params.add("report_content", reportContent);
        HttpUtils.post(url, params, handler);
    }

    /**
     * 上报派对房下麦
     *
     * @param req     请求
     * @param handler 处理程序
     */
    public static void reportPartyOffMic(PartyPickUpSeatReportReq req, HttpHandler handler) {
        // The seat report's params are copied in with getParams(-2).
        String url = HttpConfig.getPostMsgUrl() + "v1/partyRoom/reportOffMic";
        RequestParams2 params = new RequestParams2();
        params.addAll(req.getParams(-2));
        // A null handler is replaced with the shared no-op handler inline, as getHandler does
        // elsewhere.
        HttpUtils.post(url, params, handler != null ? handler : emptyHttpHandler);
    }

    /**
     * 上报播放事件
     *
     * @param rid   房间id
     * @param event 事件
     * @param id    id
     * @param ext   ext扩展
     */
    public static void reportPlayEvent(long rid, int event, int id, String ext) {

        String eventStr = "";
        // event 1, 2 and 3 map to start, end and abort. Any other value leaves eventStr at its
        // initial value, which is then sent.
        switch (event) {
            case 1:
                eventStr = "start_sing";
                break;
            case 2:
                eventStr = "end_sing";
                break;
            case 3:
                eventStr = "abort_sing";
                break;
            default:
                break;
        }
        String url = HttpConfig.getKtvUrl()+"v1/ktv_room/report_event";
        RequestParams2 params = new RequestParams2();
        params.add("event", eventStr);
        params.add("rid", rid);
        params.add("id", id);
        params.add("ext", ext);
        // The handler only logs. The log text names reportPlayStart for every event, and the
        // caller is never told of the result.
        HttpUtils.post(url, params, new HttpHandler() {
            @Override
            public void onSuccess(ServerTip tip, Object obj) {
                LogUtils.d(NetWorkWarpper.getTag(), "reportPlayStart onSuccess");
            }

            @Override
            public void onFailure(ServerTip tip) {
                LogUtils.d(NetWorkWarpper.getTag(), "reportPlayStart onFailure");
            }
        });
    }
    /**
     * 举报圈子贴子
     *
     * @param pid           帖子id
     * @param puid          帖子作者uid
     * @param reason        原因
     * @param reportImg     举报图片
     * @param reportContent 举报内容
     * @param type          类型
     * @param handler       处理程序
     */
    public static INetTask reportReasonPosts(int pid, long puid, int reason, String reportImg,
                                           String reportContent, int type, HttpHandler handler) {
        // All six values are sent as given.
        String url = HttpConfig.getPostMsgUrl() + "v1/user/report_reason_posts";
        RequestParams2 params = new RequestParams2();
        params.add("pid", pid);
        params.add("puid", puid);
        params.add("reason", reason);
        params.add("report_img", reportImg);
        params.add("report_content", reportContent);
        params.add("type", type);
        return HttpUtils.post(url, params, handler);
    }
    /**
     * 举报用户
     *
     * @param tuid          目标用户id
     * @param reason        原因
     * @param reportImg     举报图片
     * @param reportContent 举报内容
     * @param handler       处理程序
     */
    public static INetTask reportUser(long tuid, int reason, String reportImg,
                                      String reportContent, HttpHandler handler) {
        // The four report keys are shared with reportGroup, reportMsg, reportMyster and
        // reportOrder.
        String url = HttpConfig.getPostMsgUrl() + "v1/user/report_user";
        RequestParams2 params = new RequestParams2();
        params.add("tuid", tuid);
        params.add("reason", reason);
        params.add("report_img", reportImg);
        params.add("report_content", reportContent);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * 密码重置
     *
     * @param phone    电话
     * @param code     验证码
     * @param passwd   密码
     * @param areaCode 区号
     * @param nameEn   英文名
     * @param handler  处理程序
     * @return 任务
     */
    public static INetTask resetPass(String phone, int code, String passwd, String areaCode,
                                     String nameEn, HttpHandler handler) {
        RequestParams2 params = new RequestParams2();
        params.add("code", code);
        // The new password is sent as its MD5 digest.
        params.add("passwd", Utils.MD5(passwd));
        params.add("area_code", areaCode);
        params.add("name_en", nameEn);
        try {
            // encrypt is added only when encryption succeeds, as in register.
            params.add("phone", RC4Utils.encryptPhone(phone));
            params.add("encrypt", 1);
        } catch (Exception e) {
            params.add("phone", phone);
        }
        return HttpUtils.post("reset_pass", params, handler);
    }

    /**
     * 重新开始动态pk
     *
     * @param lineId  连线id
     * @param handler 处理程序
     */
    public static INetTask restartDynamicPk(String lineId, HttpHandler<DynamicPkCreateResult> handler) {
        // Sends only lineId.
        String url = HttpConfig.getPostMsgUrl() + "v1/multi_line_pk/restart_pk";
        RequestParams2 params = new RequestParams2();
        params.add("lineId", lineId);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * 恢复直播
     *
     * @param rid 房间id
     */
    public static INetTask resumeLive(long rid) {
        // Sends only rid, and the reply is dropped.
        RequestParams2 params = new RequestParams2();
        params.add("rid", rid);
        return HttpUtils.post("resume_live", params, emptyHttpHandler);
    }

    /**
     * 保存邀请代码
     *
     * @param invUid  用户uid
     * @param uid     邀请人uid
     * @param handler 处理程序
     */
    public static INetTask saveInviteCode(long invUid, int uid, HttpHandler handler) {
        // invUid goes out as "uid" and the int uid as "inviterUid".
        String url = HttpConfig.getPostMsgUrl() + "v1/inviteUser/inputCode";
        RequestParams2 params = new RequestParams2();
        params.add("uid", invUid);
        params.add("inviterUid", uid);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * 向用户打招呼
     *
     * @param uids    uids
     * @param handler 处理程序
     */
    public static void sayHelloUsers(JSONArray uids, HttpHandler<String> handler) {
        // A void call. The JSONArray of uids is sent under one key.
        String url = HttpConfig.getPostMsgUrl() + "v1/yueliao/say_hello";
        RequestParams2 params = new RequestParams2();
        params.add("uids", uids);
        HttpUtils.post(url, params, handler);
    }

    /**
     * 搜索
     *
     * @param minseq  最小序号
     * @param search  搜索
     * @param handler 处理程序
     */
    public static INetTask searchByKeys(int minseq, String search, HttpHandler<SearchResp> handler) {

        // minseq pages the results for the search text.
        RequestParams2 params = new RequestParams2();

        params.add("minseq", minseq);

        params.add("search", search);

        return HttpUtils.post("search_users", params, handler);
    }

    /**
     * 选择弹幕皮肤
     */
    public static INetTask selectBarrageSkin(int barrageSkinId, HttpHandler handler) {
        // The skin id goes out as "skin_id".
        String url = HttpConfig.getPostMsgUrl() + "v1/barrage_skin/select";
        RequestParams2 params = new RequestParams2();
        params.add("skin_id", barrageSkinId);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * 选择商店商品
     */
    public static INetTask selectStoreItem(int type, int gid, HttpHandler<BaseResult> handler) {
        // type and gid are sent to the bare select_store_item action.
        RequestParams2 params = new RequestParams2();
        params.add("type", type);
        params.add("gid", gid);
        return HttpUtils.post("select_store_item", params, handler);
    }

    /**
     * 选择入场欢迎语
     */
    public static INetTask selectionSalutatory(SalutatoryTemplateSelectionReq request,HttpHandler handler) {
        // The selection request's params are copied in with getParams(-2).
        String url = HttpConfig.getPostMsgUrl() + "v1/live/selection_salutatory";
        RequestParams2 params = new RequestParams2();
        params.addAll(request.getParams(-2));
        return HttpUtils.post(url, params, handler);
    }

    /**
     * 发送AI礼物
     *
     * @param uid        uid
     * @param tuid       tuid
     * @param gid        礼物id
     * @param paintId    画作id
     * @param picIndex   图片序号
     * @param giftLibId  礼品库id
     * @param handler    处理程序
     */
    public static INetTask sendAuGift(long uid, long tuid, long gid, int paintId, int picIndex,
                                    int giftLibId, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/aiGift/sendGift";
        RequestParams2 params = new RequestParams2();
        // The count is fixed at 1 and the type at 0.
        params.add("gid", gid);
        params.add("cnt", 1);
        params.add("type", 0);
        params.add("uid", uid);
        params.add("tuid", tuid);
        // A positive giftLibId sends only giftLibId. Otherwise paintId and picIndex are sent
        // instead; giftLibId 0 with paintId 12 and picIndex 2, for example, sends paintId 12 and
        // picIndex 2.
        if (giftLibId > 0) {
            params.add("giftLibId", giftLibId);
        } else {
            params.add("paintId", paintId);
            params.add("picIndex", picIndex);
        }
        params.add("cgi_version", 1);
        return HttpUtils.post(url, params, handler);
    }
    /**
     * 发送背包礼物
     *
     * @param bid         背包物品id
     * @param cnt         数量
     * @param type        类型
     * @param handler     处理程序
     */
    public static INetTask sendBackpackGift(long uid, long bid, int cnt, int type,
                                          SendGiftChannleInfo channleInfo, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/backpack/send_gift";
        // bid, cnt and type are always sent.
        RequestParams2 params = new RequestParams2();
        params.add("bid", bid);
        params.add("cnt", cnt);
        params.add("type", type);
        // With channel info, the target comes from channleInfo.getUid() and the uid argument is
        // ignored. Without it, uid is sent as "tuid" and no channel key is added.
        if (channleInfo != null) {
            params.add("tuid", channleInfo.getUid());
            params.add("channel", channleInfo.getChannel());
            params.add("channel_uid", channleInfo.getChannel_uid());
        } else {
            params.add("tuid", uid);
        }
        return HttpUtils.post(url, params, handler);
    }

    /**
     * 发送弹幕
     *
     * @param message         消息
     * @param barrageSkinId   弹幕皮肤id
     * @param handler         处理程序
     */
    public static INetTask sendBarrage(int type, long rid, String message, int barrageSkinId, HttpHandler<BalanceResp> handler) {
        // All four values are passed through, and the reply is typed as BalanceResp.
        RequestParams2 params = new RequestParams2();
        params.add("rid", rid);
        params.add("type", type);
        params.add("message", message);
        params.add("barrageSkinId", barrageSkinId);
        return HttpUtils.post("send_barrage", params, handler);
    }

    /**
     * 发送聊天
     *
     * @param type    类型
     * @param rid     房间id
     * @param msg     消息
     * @param content 内容
     * @param handler 处理程序
     */
    public static INetTask sendChat(int type, long rid, String msg, String content,
                                  HttpHandler<BaseResp> handler) {
        // type, rid, msg and content are sent as given.
        RequestParams2 params = new RequestParams2();
        params.add("type", type);
        params.add("rid", rid);
        params.add("msg", msg);
        params.add("content", content);
        return HttpUtils.post("send_chat", params, handler);
    }

    /**
     * A void call. isSentence is 1 here and 0 in sendChatTextMsg; that is the only difference
     * between the two.
     */
    public static void sendChatCommonTextMsg(String msgId, String msg, long uid,
                                             long tuid, HttpHandler handler) {
        RequestParams2 params = new RequestParams2();
        params.add("messageId", msgId);
        params.add("msg", msg);
        params.add("uid", uid);
        params.add("tuid", tuid);
        params.add("isSentence", 1);
        params.add("cgi_version", 1);
        HttpUtils.post("send_private_chat", params, handler);

    }

    /**
     * type 1 marks an image message, with the image url sent under "url".
     */
    public static INetTask sendChatImageMsg(String msgId, String url, long uid,
                                          long tuid, HttpHandler handler) {
        RequestParams2 params = new RequestParams2();
        params.add("messageId", msgId);
        params.add("url", url);
        params.add("uid", uid);
        params.add("tuid", tuid);
        params.add("type", 1);
        params.add("isSentence", 0);
        params.add("cgi_version", 1);
        return HttpUtils.post("send_private_chat", params, handler);

    }

    /**
     * A void call. Same keys as sendChatCommonTextMsg with isSentence 0.
     */
    public static void sendChatTextMsg(String msgId, String msg, long uid,
                                       long tuid, HttpHandler handler) {
        RequestParams2 params = new RequestParams2();
        params.add("messageId", msgId);
        params.add("msg", msg);
        params.add("uid", uid);
        params.add("tuid", tuid);
        params.add("isSentence", 0);
        params.add("cgi_version", 1);
        HttpUtils.post("send_private_chat", params, handler);

    }

    /**
     * 发送动态pk礼物
     *
     * @param rid         房间id
     * @param uid         目标用户uid
     * @param gid         礼物id
     * @param roomInfo    数量
     * @param configInfo  类型
     * @param channleInfo 渠道信息
     * @param handler     处理程序
     */
    public static INetTask sendDynamicPkGift(long rid, long uid, long gid, int roomInfo, int configInfo,
                                           SendGiftChannleInfo channleInfo, HttpHandler handler) {
        // roomInfo is sent as "cnt" and configInfo as "type".
        String url = HttpConfig.getPostMsgUrl() + "v1/gift/sendGift";
        RequestParams2 params = new RequestParams2();
        params.add("gid", gid);
        params.add("cnt", roomInfo);
        params.add("type", configInfo);
        params.add("rid", rid);
        // With channel info, all four channel keys come from it. Without it, uid becomes "tuid"
        // and channel is sent as 0 explicitly, which sendGift does not do.
        if (channleInfo != null) {
            params.add("tuid", channleInfo.getUid());
            params.add("channel", channleInfo.getChannel());
            params.add("channel_uid", channleInfo.getChannel_uid());
            params.add("channel_rid", channleInfo.getChannel_rid());
        } else {
            params.add("tuid", uid);
            params.add("channel", 0);
        }
        params.add("cgi_version", 1);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * A void call. The chat request's params are copied in with getParams(-2).
     */
    public static void sendFansGroupMsg(FansGroupChatRequest fansGroupChatRequest, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/fansgroup/chat";
        RequestParams2 params = new RequestParams2();
        params.addAll(fansGroupChatRequest.getParams(-2));
        HttpUtils.post(url, params, handler);
    }
    /**
     * 发送首次充值鲜花
     *
     * @param tuid    tuid
     * @param handler 处理程序
     */
    public static INetTask sendFirstRechargeFlower(long tuid, HttpHandler handler) {
        // Sends only tuid.
        String url = HttpConfig.getPostMsgUrl() + "v1/firstRecharge/closeWindows";
        RequestParams2 params = new RequestParams2();
        params.add("tuid", tuid);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * 发送免费礼物
     *
     * @param tuid    tuid
     * @param handler 处理程序
     */
    public static INetTask sendFreeGift(long tuid, HttpHandler handler) {
        // Sends only tuid.
        String url = HttpConfig.getPostMsgUrl() + "v1/free_gift/send_gift";
        RequestParams2 params = new RequestParams2();
        params.add("tuid", tuid);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * 发送礼物
     *
     * @param uid         目标用户uid
     * @param gid         礼物id
     * @param cnt         数量
     * @param type        类型
     * @param channleInfo 渠道信息
     * @param handler     处理程序
     */
    public static INetTask sendGift(long uid, long gid, int cnt, int type,
                                  SendGiftChannleInfo channleInfo, HttpHandler handler) {
        // Posted to the bare send_gift action with cgi_version 1.
        RequestParams2 params = new RequestParams2();
        params.add("gid", gid);
        params.add("cnt", cnt);
        params.add("type", type);
        // With channel info, uid is ignored and all four channel keys come from channleInfo.
        // Without it, only uid is sent as "tuid".
        if (channleInfo != null) {
            params.add("tuid", channleInfo.getUid());
            params.add("channel", channleInfo.getChannel());
            params.add("channel_uid", channleInfo.getChannel_uid());
            params.add("channel_rid", channleInfo.getChannel_rid());
        } else {
            params.add("tuid", uid);
        }
        params.add("cgi_version", 1);
        return HttpUtils.post("send_gift", params, handler);
    }

    /**
     * send msg
     */
    public static INetTask sendMsg(long uid, long rid, String text) {
        // The handler overrides only onSuccess, with an empty body, so the caller gets the task
        // but not the reply.
        String url = HttpConfig.getPostMsgUrl() + "v1/timing/send_msg";
        RequestParams2 params = new RequestParams2();
        params.add("uid", uid);
        params.add("rid", rid);
        params.add("text", text);
        return HttpUtils.post(url, params, new HttpHandler() {
            @Override
            public void onSuccess(ServerTip tip, Object obj) {
            }
        });
    }

    /**
     * 向新用户发送第一份礼物
     *
     * @param tuid    tuid
     * @param handler 处理程序
     */
    public static void sendNewbieFirstGift(long tuid, HttpHandler handler) {
        // A void call that sends only tuid.
        String url = HttpConfig.getPostMsgUrl() + "v1/firstRecharge/get_first_gift";
        RequestParams2 params = new RequestParams2();
        params.add("tuid", tuid);
        HttpUtils.post(url, params, handler);
    }

    /**
     * 一对一发送背包礼物
     *
     * @param rtc_room_id 房间id
     * @param tuid        目标用户id
     * @param type        类型
     * @param num         数量
     * @param bid         背包物品id
     * @param handler     处理程序
     */
    public static INetTask sendOneByOneBackpackGift(long rtc_room_id, long tuid, int type, int num,
                                                  long bid, HttpHandler handler) {
        // Uses the backpack send path with channel fixed at 4, and sends the call room id as
        // "rid".
        String url = HttpConfig.getPostMsgUrl() + "v1/backpack/send_gift";
        RequestParams2 params = new RequestParams2();
        params.add("rid", rtc_room_id);
        params.add("bid", bid);
        params.add("cnt", num);
        params.add("type", type);
        params.add("channel", 4);
        params.add("tuid", tuid);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * 一对一发送礼物
     *
     * @param uid         目标用户uid
     * @param gid         礼物id
     * @param num         数量
     * @param type        类型
     * @param rtc_room_id 房间id
     * @param channleInfo 渠道信息
     * @param handler     处理程序
     */
    public static INetTask sendOneByOneGift(long uid, long gid, int num, int type,
                                          long rtc_room_id, SendGiftChannleInfo channleInfo, HttpHandler handler) {
        // Same channel rule as sendGift, on the one2one gift path, with the call room id as "rid".
        String url = HttpConfig.getPostMsgUrl() + "v1/one2one/send_gift";
        RequestParams2 params = new RequestParams2();
        params.add("gid", gid);
        params.add("cnt", num);
        params.add("type", type);
        params.add("rid", rtc_room_id);
        if (channleInfo != null) {
            params.add("tuid", channleInfo.getUid());
            params.add("channel", channleInfo.getChannel());
            params.add("channel_uid", channleInfo.getChannel_uid());
            params.add("channel_rid", channleInfo.getChannel_rid());
        } else {
            params.add("tuid", uid);
        }
        params.add("cgi_version", 1);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * The effect request's params are copied in, and the reply is dropped.
     */
    public static void sendPartyEffects(PartySeatEmojiReq request) {
        String url = HttpConfig.getPostMsgUrl() + "v1/send/party_effects";
        RequestParams2 params = new RequestParams2();
        params.addAll(request.getParams(-2));
        HttpUtils.post(url, params, emptyHttpHandler);
    }

    /**
     * 私聊送礼物
     *
     * @param uid     接收者的uid
     * @param giftId  礼物ID
     * @return 返回request
     */
    public static INetTask sendPrivateGift(long uid, long giftId, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl(false) + "v1/one2one/send_private_gift";
        RequestParams2 p = new RequestParams2();
        p.add("tuid", uid);
        p.add("gid", giftId);
        // Each call sends exactly one gift of type 0. The count cannot be changed from this
        // method.
        p.add("cnt", 1);
        p.add("type", 0);
        return HttpUtils.post(url, p, handler);
    }

    public static INetTask setAdmin(long rid, long uid, HttpHandler handler) {
        RequestParams2 p = new RequestParams2();
        p.add("rid", rid);
        p.add("tuid", uid);
        // This is a short action name, not a full URL. HttpUtils.post is given both forms in this
        // class.
        return HttpUtils.post("set_admin", p, handler);
    }

    /**
     * period goes out as "tipId".
     */
    public static INetTask setConsumeRemind(int period, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/config/set_user_config";
        RequestParams2 p = new RequestParams2();
        p.add("tipId", period);
        return HttpUtils.post(url, p, handler);
    }

    /**
     * This is fire-and-forget. The task is not returned and the no-op handler drops the result, so
     * the call cannot be cancelled or observed.
     */
    public static void setForbidPopup(String pid) {
        String url = HttpConfig.getPostMsgUrl() + "/v1/homePage/popup_report";
        RequestParams2 p = new RequestParams2();
        p.add("pid", pid);
        HttpUtils.post(url, p, emptyHttpHandler);
    }

    public static INetTask setIndicator(int index, long rid) {
        RequestParams2 p = new RequestParams2();
        p.add("item", index);
        p.add("rid", rid);
        // The cue card index is posted with the no-op handler. The returned task can still be
        // cancelled, but its outcome is never reported.
        return HttpUtils.post("set_cue_card", p, emptyHttpHandler);
    }

    /**
     * 把送抽卡已经提示置空
     */
    public static INetTask setNewUserDrawPop(HttpHandler handler) {
        // The request body has no params, so the session alone identifies the user.
        String url = HttpConfig.getPostMsgUrl() + "v1/liveroom/set_newuser_drawpopishow";
        RequestParams2 p = new RequestParams2();
        return HttpUtils.post(url, p, handler);
    }

    /**
     * Posts no params, like setNewUserDrawPop.
     */
    public static INetTask setNewUserVegetablePop(HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/liveroom/set_newuser_vegetable";
        RequestParams2 p = new RequestParams2();
        return HttpUtils.post(url, p, handler);
    }

    public static INetTask setOrderSettingSkillPrice(IBaseRequest[] baseRequests, HttpHandler<String> handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/yueliaoOrderSet/setSkillPrice";
        RequestParams2 p = new RequestParams2();
        // Each request adds its own params into one shared set, in array order. An empty array
        // posts no params.
        for (IBaseRequest baseRequest : baseRequests) {
            p.addAll(baseRequest.getParams(2));
        }
        return HttpUtils.post(url, p, handler);
    }

    /**
     * This call uses getParams(1), and there is only one request.
     */
    public static INetTask setOrderSettingSkillSwitch(IBaseRequest baseRequest, HttpHandler<String> handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/yueliaoOrderSet/setSwitched";
        RequestParams2 p = new RequestParams2();
        p.addAll(baseRequest.getParams(1));
        return HttpUtils.post(url, p, handler);
    }

    public static void setPartyRoomInfo(PartyNoticeSetReq partyNoticeSetReq, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/liveroom/manage/setting";
        RequestParams2 params2 = new RequestParams2();
        // The request object builds its own params. The argument passed to getParams differs
        // between callers (-2, 1, 2) and is kept as written.
        params2.addAll(partyNoticeSetReq.getParams(-2));
        HttpUtils.post(url, params2, handler);
    }

    /**
     * Sends only status.
     */
    public static void setPrivateStatus(int status, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/fansgroup/setPrivateStatus";
        RequestParams2 p = new RequestParams2();
        p.add("status", status);
        HttpUtils.post(url, p, handler);
    }

    /**
     * A void call. The list of image strings goes under the single key "pictures".
     */
    public static void setUserInfoPhoto(List<String> imgs, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/one2one/uploadPictures";
        RequestParams2 params2 = new RequestParams2();
        params2.add("pictures", imgs);
        HttpUtils.post(url, params2, handler);
    }

    /**
     * uid is sent as "aid" and tuid as "auid".
     */
    public static void setUserInfoPhotoLike(long uid, long tuid, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/one2one/likePicture";
        RequestParams2 p = new RequestParams2();
        p.add("aid", uid);
        p.add("auid", tuid);
        HttpUtils.post(url, p, handler);
    }

    /**
     * Both arguments are final because the anonymous handler below reads them after the request
     * finishes.
     */
    public static void setUserSettings(final UserSettings req, final HttpHandler httpHandler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/setting/set_user_settings";
        RequestParams2 p = new RequestParams2();
        p.addAll(req.getParams(-2));
        // Local settings are copied from the request only after the server accepts them, and saved
        // before the caller's handler runs, so the caller already sees the new values. On failure
        // the local user is left unchanged.
        HttpUtils.post(url, p, new HttpHandler() {
            @Override
            public void onSuccess(ServerTip serverTip, Object obj) {
                // Only these four fields are copied back. Any other field sent through
                // getParams(-2) is not mirrored into the local user.
                User.getLocalUser().personalized = req.personalized;
                User.getLocalUser().blockEnterEffect = req.blockEnterEffect;
                User.getLocalUser().blockEnterFloatText = req.blockEnterFloatText;
                User.getLocalUser().blockGiftEffect = req.blockGiftEffect;
                User.getLocalUser().save();
                httpHandler.onSuccess(serverTip, obj);
            }

            @Override
            public void onFailure(ServerTip serverTip) {
                // The base failure handling runs first, then the caller's handler gets the same
                // tip.
                super.onFailure(serverTip);
                httpHandler.onFailure(serverTip);
            }
        });
    }

    public static INetTask setUserTags(long uid, List<Integer> tag_ids, HttpHandler handler) {
        // uid is sent along with the filtered tag ids.
        String url = HttpConfig.getPostMsgUrl() + "v1/anchor/tag/set_user_tags";
        RequestParams2 p = new RequestParams2();
        p.add("uid", uid);
        JSONArray array = new JSONArray();
        for (Integer o : tag_ids) {
            // Only positive tag ids are kept. For input [3, 0, -1, 5], tids is sent as [3, 5]. An
            // empty or all-invalid list still sends an empty tids array. A null element would
            // throw when it is unboxed.
            if (o.intValue() > 0) {
                JSONObject obj1 = new JSONObject();
                array.add(o);
            }
        }
        p.add("tids", array);
        return HttpUtils.post(url, p, handler);
    }

    /**
     * The welcome text is sent as "content".
     */
    public static INetTask setWelcomeWord(String words, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/liveroom/set_newuser_prompts";
        RequestParams2 p = new RequestParams2();
        p.add("content", words);
        return HttpUtils.post(url, p, handler);
    }

    /**
     * The endpoint is held in u. The url argument is a value in the body, sent under "url".
     */
    public static void sharePush(long tuid, int type, long id, String url, HttpHandler handler) {
        String u = HttpConfig.getPostMsgUrl() + "v1/share/push_share";
        RequestParams2 p = new RequestParams2();
        p.add("tuid", tuid);
        p.add("type", type);
        p.add("id", id);
        p.add("url", url);
        HttpUtils.post(u, p, handler);
    }

    /**
     * 当你去聊天的时候，告诉服务器你开始聊天了
     *
     * @param uid 该用户的id
     */
    public static void startChat(long uid) {
        // This is fire-and-forget. The result is ignored and the task is not returned.
        String url = HttpConfig.getPostMsgUrl() + "v1/yueliao/first_dialog";
        RequestParams2 p = new RequestParams2();
        p.add("uid", uid);
        HttpUtils.post(url, p, emptyHttpHandler);
    }

    public static INetTask startLive(StartLiveReq param, HttpHandler<AnchorLiveInfo> handler) {
        RequestParams2 p = new RequestParams2();
        // param must not be null. title, goods and location are copied from it.
        p.add("title", param.title);
        p.add("goods", param.goods);
        p.add("location", param.location);
        // The location status and coordinates are read from LocationUtils at call time, not from
        // the request object. Only the location text comes from param.
        p.add("get_location", LocationUtils.getLoactionStatus());
        p.add("longitude", LocationUtils.getLocationLongitude());
        p.add("latitude", LocationUtils.getLocationLatitude());
        p.add("push_version", param.push_version);
        // start_live sends cgi_version 8, while the gift list below sends 4. Each value belongs to
        // its own endpoint.
        p.add("cgi_version", 8);
        p.add("enable_mic", param.enable_mic);
        p.add("live_mode", param.live_mode);
        p.add("enable_vip", param.vipLiveStatus);
        p.add("room_mode", param.room_mode);
        p.add("live_tag", param.live_tag);
        return HttpUtils.post("start_live", p, handler);
    }

    /**
     * Sends only rid. The reply is typed as LiveStopInfo.
     */
    public static INetTask stopLive(long rid, HttpHandler<LiveStopInfo> handler) {
        RequestParams2 p = new RequestParams2();
        p.add("rid", rid);
        return HttpUtils.post("stop_live", p, handler);
    }

    public static void switchMainScreen(long rid, long videoId, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/joinMic/switchScreen";
        RequestParams2 p = new RequestParams2();
        p.add("rid", rid);
        p.add("id", videoId);
        // The version is sent as the string "2", not as a number.
        p.add("version", "2");
        HttpUtils.post(url, p, handler);
    }

    /**
     * 用户开关直播相关的配置信息
     *
     * @param isLiveType 1:直播，0：非直播，隐私设置的配置
     * @param isOpen     开关
     */
    public static void switchPushConfig(boolean isLiveType, boolean isOpen, HttpHandler handler) {
        // The flag picks only the last path segment. true uses switchLivePush and false uses
        // switchOtherPush, with the same on parameter.
        String url = String.format(HttpConfig.getPostMsgUrl() + "v1/userPrivacy/%s",
                isLiveType ? "switchLivePush" : "switchOtherPush");
        RequestParams2 p = new RequestParams2();
        // The switch is sent as 1 or 0, not as a boolean.
        p.add("on", isOpen ? 1 : 0);
        HttpUtils.post(url, p, handler);
    }

    /**
     * 请求主播p 麦,改变麦位的位置
     *
     * @param handler  代理
     * @param id       麦位的id
     * @param position 切换屏幕
     */
    public static INetTask switchPushtogetherScreen(HttpHandler<Void> handler, String id, int position) {
        // position goes out as "mode".
        String url = HttpConfig.getPostMsgUrl() + "/v1/preside/preside_switch_screen";
        RequestParams2 p = new RequestParams2();
        p.add("id", id);
        p.add("mode", position);
        return HttpUtils.post(url, p, handler);
    }

    /**
     * type is sent as "status".
     */
    public static INetTask switchRandomPk(int type, HttpHandler<String> handler) {
        String url = HttpConfig.getPostMsgUrl() + "/v1/line_pk/switch_rand_pk";
        RequestParams2 requestParams2 = new RequestParams2();
        requestParams2.add("status", type);
        return HttpUtils.post(url, requestParams2, handler);
    }

    /**
     * 同步弹幕给服务器
     *
     * @param rid 房间id
     */
    @Deprecated
    public static INetTask syncChatTextToServer(long uid, long rid, String nickname, String msg) {
        // All four values are sent as given.
        RequestParams2 p = new RequestParams2();
        p.add("uid", uid);
        p.add("rid", rid);
        p.add("nickname", nickname);
        p.add("message", msg);
        // The chat line is reported with the no-op handler, so any failure is not seen.
        return HttpUtils.post("report_chat", p, emptyHttpHandler);
    }

    /**
     * The result is only written to the log and the caller is never told. Success and failure
     * differ only in the log text.
     */
    public static void testPush(long rid) {
        String url = HttpConfig.getKtvUrl() + "v1/ktv_room/push_mock";
        RequestParams2 p = new RequestParams2();
        p.add("rid", rid);
        HttpUtils.post(url, p, new HttpHandler<String>() {
            @Override
            public void onSuccess(ServerTip serverTip, String s) {
                LogUtils.d(TAG, "push onSuccess:" + serverTip);
            }

            @Override
            public void onFailure(ServerTip serverTip) {
                LogUtils.d(TAG, "push onFailure:" + serverTip);
            }
        });
    }

    /**
     * @return 返回request
     */
    public static INetTask toggleScreen(int mode) {
        RequestParams2 p = new RequestParams2();
        p.add("mode", mode);
        // The mode change is posted with the no-op handler, so the caller only gets the task back
        // and never the result.
        return HttpUtils.post("toggle_screen", p, emptyHttpHandler);
    }

    /**
     * Posts no params to the getPostMsgUrl(false) base.
     */
    public static INetTask tokenVerify(HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl(false) + "v1/token/verify";
        RequestParams2 p = new RequestParams2();
        return HttpUtils.post(url, p, handler);
    }

    public static INetTask transferCustomerService(HttpHandler handler) {
        // IM base with no params.
        String url = HttpConfig.getPostIMUrl() + "v1/dialog/transfer_customer_service";
        RequestParams2 p = new RequestParams2();
        return HttpUtils.post(url, p, handler);
    }

    /**
     * The uid argument goes out as "id", on the one2one unblock path. unblock sends "tuid" to a
     * bare action.
     */
    public static INetTask unblackUser(long uid, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl(false) + "v1/one2one/unblock";
        RequestParams2 p = new RequestParams2();
        p.add("id", uid);
        return HttpUtils.post(url, p, handler);
    }

    /**
     * Counterpart of block, sending tuid to the bare unblock action.
     */
    public static INetTask unblock(long uid, HttpHandler<Object> handler) {
        RequestParams2 p = new RequestParams2();
        p.add("tuid", uid);
        return HttpUtils.post("unblock", p, handler);
    }

    /**
     * Counterpart of follow with the same key.
     */
    public static INetTask unfollow(long uid, HttpHandler handler) {
        RequestParams2 p = new RequestParams2();
        p.add("tuid", uid);
        return HttpUtils.post("unfollow", p, handler);
    }

    /**
     * The handler comes first. name and notice go to the privilege API.
     */
    public static INetTask updateGroup(HttpHandler handler, String name, String notice) {
        String reqUrl = HttpConfig.getPrivilegeApi() + "/v1/fansgroup/update_group";
        RequestParams2 p = new RequestParams2();
        p.add("name", name);
        p.add("notice", notice);
        return HttpUtils.post(reqUrl, p, handler);
    }

    /**
     * A void call. Both passwords are added as given, with no MD5 step; loginPhone, register and
     * resetPass hash theirs.
     */
    public static void updatePwd(String currentPwd, String newPwd, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/userPrivacy/changePassword";
        RequestParams2 p = new RequestParams2();
        p.add("password", currentPwd);
        p.add("newPassword", newPwd);
        HttpUtils.post(url, p, handler);
    }

    /**
     * 每日任务的进度该字段作为前端告诉服务器的 进度的委托
     *
     * @param qe 字段
     */
    public static INetTask updateQuest(final int qe, HttpHandler<TaskRequestResp> handler) {
        // qe is sent as "quest_event".
        RequestParams2 p = new RequestParams2();
        p.add("quest_event", qe);
        // The caller's handler is wrapped by getHandler before posting, unlike the other calls,
        // which pass the handler straight through.
        return HttpUtils.post("updata_quest", p, getHandler(handler));
    }

    /**
     * tagId is sent as "showVideoId" and watchTime as "millis".
     */
    public static INetTask uploadHightLightWatchTime(int tagId, long watchTime, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/showtime/addWatchTheTime";
        RequestParams2 p = new RequestParams2();
        p.add("showVideoId", tagId);
        p.add("millis", watchTime);
        return HttpUtils.post(url, p, handler);
    }

    /**
     * A void call that sends only type.
     */
    public static void userAfterLogin(int type, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/app/after_login";
        RequestParams2 p = new RequestParams2();
        p.add("type", type);
        HttpUtils.post(url, p, handler);
    }

    /**
     * The uid argument goes out as "tuid", on the privilege API base.
     */
    public static INetTask userrogramist(long uid, HttpHandler<PresideProgramListData> handler) {
        String url = HttpConfig.getPrivilegeApi() + "v1/preside/user_program_list";
        RequestParams2 p = new RequestParams2();
        p.add("tuid", uid);
        return HttpUtils.post(url, p, handler);
    }

    /**
     * mobile is sent as "phone", unencrypted, together with uid.
     */
    public static INetTask verificationCode(String mobile, long uid, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/user/verification_code";
        RequestParams2 p = new RequestParams2();
        p.add("phone", mobile);
        p.add("uid", uid);
        return HttpUtils.post(url, p, handler);
    }

    /**
     * Sends only openid to the bare yuntu_login action.
     */
    public static INetTask yuntuLogin(String openid, HttpHandler<User> handler) {
        RequestParams2 p = new RequestParams2();
        p.add("openid", openid);
        return HttpUtils.post("yuntu_login", p, handler);
    }

    /**
     * rid is an int here, while the other calls take a long room id.
     */
    public static INetTask yuntuPay(int item, int price, String openid, int source, int rid, HttpHandler<YuntuPayResp> handler) {
        RequestParams2 p = new RequestParams2();
        p.add("item", item);
        p.add("price", price);
        p.add("openid", openid);
        p.add("source", source);
        p.add("rid", rid);
        return HttpUtils.post("yuntu_pay", p, handler);
    }

    public static INetTask getGiftItems(long rid, int type, HttpHandler<GiftConfig> handler) {
        String url = "get_gift_items";
        // Types 2, 3 and 4 go to the full v1 gift URL. Every other type, 0 included, keeps the
        // short action name.
        if (type == 2 || type == 3 || type == 4) {
            url = HttpConfig.getPostMsgUrl() + "v1/gift/get_gift_items";
        }
        RequestParams2 p = new RequestParams2();
        p.add("type", type);
        p.add("cgi_version", 4);
        // rid is sent only when positive, so 0 or a negative room id leaves the key out of the
        // request.
        if (rid > 0) {
            p.add("rid", rid);
        }
        return HttpUtils.post(url, p, handler);
    }

    public static INetTask getAdmin(long rid, int page, HttpHandler<LiveAdminUserResp> handler) {
        RequestParams2 p = new RequestParams2();
        p.add("rid", rid);
        p.add("pagenum", page);
        // The page size is fixed at 20. page selects which block of 20 admins is returned.
        p.add("pagesize", 20);
        return HttpUtils.post("get_admins", p, handler);
    }

    /**
     * Same path as the no-argument ktvGetShareRedPack. activity_type goes out as "type" and
     * level_id as "position".
     */
    public static INetTask ktvGetShareRedPack(long rid, long uid, int activity_type, int level_id, HttpHandler<String> handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/share/ktvshare_event";
        RequestParams2 p = new RequestParams2();
        p.add("rid", rid);
        p.add("uid", uid);
        p.add("type", activity_type);
        p.add("position", level_id);
        return HttpUtils.post(url, p, handler);
    }

    /**
     * Same follow action as followWithRid, with the extra qe sent as "type".
     */
    public static INetTask followWithRid(long uid, long rid, int qe, HttpHandler handler) {
        RequestParams2 p = new RequestParams2();
        p.add("tuid", uid);
        p.add("rid", rid);
        p.add("type", qe);
        return HttpUtils.post("follow", p, handler);
    }

    /**
     * Same state path as the lineId overload, but keyed by "rid".
     */
    public static INetTask getDynamicPkInfo(long rid, HttpHandler<DynamicPkCreateResult> handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/multi_line_pk/state";
        RequestParams2 params = new RequestParams2();
        params.add("rid", rid);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * A single id is wrapped in a one-element list and passed to the list overload, so both paths
     * send the same request shape.
     */
    public static INetTask getSessionInfo(String id, HttpHandler<SessionInfoResp> handler) {
        ArrayList<String> ids = new ArrayList<>();
        ids.add(id);
        return getSessionInfo(ids, handler);
    }

    public static void getUserTags(long uid, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/anchor/tag/get_user_tags";
        RequestParams2 p = new RequestParams2();
        // The server takes a list of uids, so the single uid is sent as a one-element list.
        ArrayList<Long> absList = new ArrayList<>();
        absList.add(uid);
        p.add("uids", absList);
        HttpUtils.post(url, p, handler);
    }

    /**
     * 离开房间
     *
     * @param vnetId    vnet_id
     * @param vnetToken vnet_token
     * @param rid       用户当前停留的rid
     * @param tag       请求的tag
     * @return 返回request
     */
    public static INetTask leaveRoom(String vnetId, String vnetToken, long rid,
                                     Object tag, HttpHandler handler) {
        // Without a local uid no request is made and null is returned, so callers must check for
        // null before using the task.
        if (LocalUser.hasUid()) {
            RequestParams2 p = new RequestParams2();
            p.add("rid", rid);
            p.add("vnetid", vnetId);
            p.add("vnettoken", vnetToken);
            // This uses the tagged post, so the request carries the caller's tag, unlike the other
            // calls here.
            return HttpUtils.tagPost("leave_room", p, tag, handler);
        }
        return null;
    }

    /**
     * This adds cgi_version and mod_type to the caller's params object itself, so the caller's
     * instance is changed. Reusing it sends both keys again.
     */
    public static INetTask modifyUserInfo(RequestParams2 params, HttpHandler handler) {
        // One boxed value is shared by both keys, so both are sent as 1.
        Integer one = 1;
        params.add("cgi_version", one);
        params.add("mod_type", one);
        return HttpUtils.post("mod_user_info", params, handler);
    }

    /**
     * Same keys as the four-argument getPostInfo, plus page_num.
     */
    public static INetTask getPostInfo(long uid, int pid, long tuid, int page_num, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/user/get_post_info";
        RequestParams2 p = new RequestParams2();
        p.add("uid", uid);//自己的id
        p.add("pid", pid);//post id
        p.add("tuid", tuid);//会员的id
        p.add("page_num", page_num);
        return HttpUtils.post(url, p, handler);
    }

    /**
     * Same keys as the handler-less likePosts, but the reply goes to the caller.
     */
    public static INetTask likePosts(long uid, int pid, long puid, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/user/like_posts";
        RequestParams2 p = new RequestParams2();
        p.add("uid", uid);//自己的id
        p.add("pid", pid);//post id
        p.add("puid", puid);//会员的id
        return HttpUtils.post(url, p, handler);
    }

    public static INetTask applyImageUpload(HttpHandler<ApplyImageResp> handler) {
        RequestParams2 p = new RequestParams2();
        // The size and format are fixed for every upload request.
        p.add("size", 501);
        p.add("format", "jpg");
        return HttpUtils.post("apply_image_upload", p, handler);
    }

    /**
     * Posts to the face-recognition path rather than the user realname_auth path, with all six
     * values sent as given.
     */
    public static INetTask realnameAuth(long uid, String name, String idcard,
                                        String valDate, String result, int code, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/face_recognition/realname_auth";
        RequestParams2 p = new RequestParams2();
        p.add("uid", uid);
        p.add("name", name);//自己的用户名
        p.add("idcard", idcard);//身份证号码
        p.add("valDate", valDate);//有效日期
        p.add("result", result);//是否成功
        p.add("code", code);//结果
        return HttpUtils.post(url, p, handler);
    }
}
