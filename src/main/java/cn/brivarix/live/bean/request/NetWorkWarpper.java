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
import com.alibaba.fastjson2.a_2;

import java.io.File;

import lib.evvovo.share.R;

public class NetWorkWarpper {
    private final static String TAG = "App/" + NetWorkWarpper.class.getSimpleName();

    private final static boolean MOCK = false;

    private final static String RootLivePostUrl = "http://203.0.113.10:9991/";

    private static final String PARTY_SION = "1";
    private static final String MIC_SION = "2";


    public final static HttpHandler emptyHttpHandler = new HttpHandler<Object> () {
        @Override
        public void onSuccess(ServerTip serverTip, Object o) {

        }

        @Override
        public void onFailure(ServerTip serverTip) {

        }
    };

    static String getTag() {
        return TAG;
    }

    public static INetTask checkGiftLevel(int roomType, long gid, int mergeCount, HttpHandler handler) {
        final String checkGiftLevelUrl = HttpConfig.getPostMsgUrl() + "/v1/gift/check_level";
        RequestParams2 params = new RequestParams2();
        params.add("type", roomType);
        params.add("gid", gid);
        params.add("category", mergeCount);
        return HttpUtils.post(checkGiftLevelUrl, params, handler);
    }


    public static INetTask addTagRecommend(IBaseRequest baseRequest,HttpHandler<String> handler){
        String url = HttpConfig.getPostMsgUrl() + "/v1/quality/get_label_room";
        RequestParams2 params = new RequestParams2();
        params.addAll(baseRequest.getParams(1));
        return HttpUtils.post(url,params,handler);
    }


    public static INetTask addPKHeart(long uid, long tUid, String pkId, int gid, HttpHandler handler) {
        final String checkGiftLevelUrl = HttpConfig.getPostMsgUrl() + "/v1/liveroom/add_beckoning";
        RequestParams2 params = new RequestParams2();
        params.add("uid", uid);
        params.add("tUid", tUid);
        params.add("pkId", pkId);
        params.add("source", gid);
        return HttpUtils.post(checkGiftLevelUrl, params, handler);
    }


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
        final String fileName = FileUtil.getFileName(uri);
        final String extension = FileUtil.getExtensionName(fileName);
        RequestParams2 params = new RequestParams2();
        params.add("size", file.length()==0?501:file.length());
        params.add("format", extension);
        return HttpUtils.post("apply_image_upload", params, handler);
    }

    public static INetTask applyImageUploadWith501Size(final String uri, final HttpHandler<ApplyImageResp> handler) {
        final String fileName = FileUtil.getFileName(uri);
        final String extension = FileUtil.getExtensionName(fileName);
        RequestParams2 params = new RequestParams2();
        params.add("size", 501);
        params.add("format", extension);
        return HttpUtils.post("apply_image_upload", params, handler);

    }


    public static INetTask chatWantBaGua(final HttpHandler handler) {
        String anonymousOne2OneSendText= HttpConfig.getPostMsgUrl(false)+ "v1/im/want_ba_gua";
        RequestParams2 params = new RequestParams2();
        return HttpUtils.post(anonymousOne2OneSendText,params, handler);
    }

    public static INetTask chatNeedRechargeHelp(final HttpHandler handler) {
        String anonymousOne2OneSendText= HttpConfig.getPostMsgUrl(false)+ "v1/im/need_recharge_help";
        RequestParams2 params = new RequestParams2();
        return HttpUtils.post(anonymousOne2OneSendText,params, handler);
    }

    public static void chatGetOnePost(long tuid, HttpHandler handler){
        String url = HttpConfig.getPostMsgUrl() +"v1/one2one/get_one_post";
        RequestParams2 params = new RequestParams2();
        params.add("tuid", tuid);
        HttpUtils.post(url, params,handler);
    }

    public static void chatUpWindows(HttpHandler handler){
        String url = HttpConfig.getPostMsgUrl() +"v1/one2one/chatUpWindows";
        RequestParams2 params = new RequestParams2();
        HttpUtils.post(url, params,handler);
    }

    public static void anchorStartService(int orderId, HttpHandler handler){
        String url = HttpConfig.getPostMsgUrl() +"v1/yueliao/start_service";
        RequestParams2 params = new RequestParams2();
        params.add("id", orderId);
        HttpUtils.post(url, params,handler);
    }

    public static void applyRefund(int orderId, HttpHandler handler){
        String url = HttpConfig.getPostMsgUrl() +"v1/yueliao/apply_refund";
        RequestParams2 params = new RequestParams2();
        params.add("id", orderId);
        HttpUtils.post(url, params,handler);
    }

    public static void commentOrder(int orderId,int score, HttpHandler handler){
        String url = HttpConfig.getPostMsgUrl() +"v1/yueliao/evaluate_order";
        RequestParams2 params = new RequestParams2();
        params.add("id", orderId);
        params.add("score",score);
        HttpUtils.post(url, params,handler);
    }

    public static void cancelOrder(int orderId, HttpHandler handler){
        String url = HttpConfig.getPostMsgUrl() +"v1/yueliao/cancel_order";
        RequestParams2 params = new RequestParams2();
        params.add("id", orderId);
        HttpUtils.post(url, params,handler);
    }

    public static void accompanyFollowList(int page, HttpHandler handler) {

        String path = HttpConfig.getPostMsgUrl() + "v1/yueliao/yueliao_follow ";
        RequestParams2 params = new RequestParams2();
        params.add("page_num", page);
        HttpUtils.post(path, params, handler);
    }

    public static void applyRandMic(HttpHandler handler) {

        String path = HttpConfig.getPostMsgUrl() + "v1/joinMic/applyRandMic";
        RequestParams2 params = new RequestParams2();
        params.add("version", MIC_SION);
        HttpUtils.post(path, params, handler);
    }

    public static INetTask chooseStoreThing(int id,int gId,long uid, HttpHandler<BaseResult> handler) {
        String path = HttpConfig.getPostMsgUrl() + "v1/user/setting/effect";
        RequestParams2 params = new RequestParams2();
        params.add("type", id);
        params.add("gid", gId);
        params.add("uid", uid);
        return HttpUtils.post(path, params, handler);
    }

    public static void applyMultiConnMic(long anyId, int micType, HttpHandler handler) {

        String path = HttpConfig.getPostMsgUrl() + "v1/joinMic/applyMic";
        RequestParams2 params = new RequestParams2();
        params.add("micRid", anyId);
        params.add("micType", micType);
        params.add("version", MIC_SION);
        HttpUtils.post(path, params, handler);
    }

    public static void acceptMultiConnMic(long anyId, HttpHandler handler) {
        String path = HttpConfig.getPostMsgUrl() + "v1/joinMic/acceptMic";
        RequestParams2 params = new RequestParams2();
        params.add("id", anyId);
        params.add("version", MIC_SION);
        HttpUtils.post(path, params, handler);
    }

    public static void closeMultiConnMic(long anyId, CloseMultiConnMicActionEnum action
            , HttpHandler handler) {
        String path = HttpConfig.getPostMsgUrl() + "v1/joinMic/closeMic";
        RequestParams2 params = new RequestParams2();
        params.add("id", anyId);
        params.add("action", action.value);
        params.add("version", MIC_SION);
        HttpUtils.post(path, params, handler);
    }

    public static void closePartyRoom(long rid, HttpHandler handler) {
        String path = HttpConfig.getPostMsgUrl() + "v1/liveroom/closeRoom";
        RequestParams2 params = new RequestParams2();
        params.add("rid", rid);
        HttpUtils.post(path, params, handler);
    }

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

    public static INetTask checkIllegalImg(final String url, long uid, long tuid, HttpHandler handler) {
        RequestParams2 params = new RequestParams2();
        params.add("url", url);
        params.add("uid", uid);
        params.add("tuid", tuid);
        params.add("type", 1);
        params.add("cgi_version", 1);
        return HttpUtils.post("send_private_chat", params, handler);
    }

    public static INetTask addChatSentences(String sentence,HttpHandler handler){
        String anonymousOne2OneSendText= HttpConfig.getPostMsgUrl(false)+ "v1/one2one/add_chat_sentence";
        RequestParams2 params = new RequestParams2();
        params.add("sentence", sentence);
        return HttpUtils.post(anonymousOne2OneSendText,params, handler);
    }

    public static void activeReport(){
        String url = HttpConfig.getPostMsgUrl() + "v1/jpushad/active";
        RequestParams2 params = new RequestParams2(true);
        HttpUtils.post(url,params,emptyHttpHandler);
    }


    public static INetTask checkUpgrade(HttpHandler handler) {
        return HttpUtils.post(HttpConfig.getPostMsgUrl() + "v1/app/check_upgrade", new RequestParams2(), handler);
    }

    /**
     * 换房间
     */

    public static INetTask changeRoom(long rid, String location, Object tag,
                                      HttpHandler<JoinRoomResp> handler) {
        RequestParams2 params = new RequestParams2();
        params.add("rid", rid);
        params.add("location", location);
        params.add("login", LocalUser.isYuntuLogin() ? 1 : 0);
        params.add("cgi_version", 1);
        return HttpUtils.tagPost("change_room", params, tag, handler);
    }

    public static INetTask block(long tUid, HttpHandler<Object> handler) {
        RequestParams2 params = new RequestParams2();
        params.add("tuid",tUid);
        return HttpUtils.post("block", params, handler);
    }

    public static INetTask checkMic(PartyPickUpSeatCheckReq params, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl()+"v1/partyRoom/checkMic";
        RequestParams2 rp = new RequestParams2();
        rp.addAll(params.getParams(-2));
        return HttpUtils.post(url, rp, handler);
    }

    public static INetTask cancelApplyMic(PartyUserSeatCancelReq req1, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl()+"v1/partyRoom/cancelMic";
        RequestParams2 params = new RequestParams2();
        params.addAll(req1.getParams(-2));
        return HttpUtils.post(url, params, handler);
    }

    public static INetTask acceptInviteDynamicPk(String inviteId, HttpHandler<String> handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/multi_line_pk/respond_invite";
        RequestParams2 params = new RequestParams2();
        params.add("action", "accept");
        params.add("inviteId", inviteId);
        return HttpUtils.post(url, params, handler);
    }

    public static INetTask acceptQuest(int qid, HttpHandler<TaskRequestResp> handler) {
        RequestParams2 params = new RequestParams2();
        params.add("qid", qid);
        return HttpUtils.post("accept_quest", params, handler);
    }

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
                try {
                    JSONObject object = JSONObject.parseObject(o.toString());
                    int incr = object.getInteger("incr");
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

    public static void applyVisitMultiConnMic(long tuid, int micType, int trole, HttpHandler handler) {
        String path = HttpConfig.getPostMsgUrl() + "v1/joinMic/inviteMic";
        RequestParams2 params = new RequestParams2();
        params.add("tuid", tuid);
        params.add("micType", micType);
        params.add("trole", trole);
        HttpUtils.post(path, params, handler);
    }

    public static INetTask askConnectMic(long tuid, int micType, HttpHandler handler) {
        ToastUtils.showShort("\u7533\u8bf7\u8fde\u9ea6");
        RequestParams2 params = new RequestParams2();
        params.add("tuid", tuid);
        params.add("mic_type", micType);
        return HttpUtils.post("ask_connect_mic", params, handler);
    }

    public static INetTask autoLogin(String privdata, HttpHandler<Verify> handler) {
        RequestParams2 params = new RequestParams2();
        params.add("privdata", privdata);
        return HttpUtils.post("auto_login", params, handler);
    }

    public static INetTask batchFollow(Object[] tuids) {
        RequestParams2 params = new RequestParams2();
        params.add("tuids", a_2.K(JsonUtils.toJSONString(tuids)));
        return HttpUtils.post("batch_follow", params, emptyHttpHandler);
    }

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
            params.add("phone", RC4Utils.encryptPhone(phone));
            params.add("encrypt", 1);
        } catch (Exception e) {
            // 加密失败时提交未加密的手机号
            params.add("phone", phone);
        }
        return HttpUtils.post(url, params, handler);
    }

    public static INetTask bindWXAccount(String code, HttpHandler handler) {
        RequestParams2 params = new RequestParams2();
        params.add("code", code);
        String wxAppId = ResUtils.getStringRes(R.string.WECHAT_APP_ID);
        if (!TextUtils.isEmpty(wxAppId)) {
            params.add("wx_appid", wxAppId);
        }
        return HttpUtils.post("bind_wx_account", params, handler);
    }

    public static INetTask blackMysteryUser(String id, int type, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl(false) + "/v1/privilege/black_mystery";
        RequestParams2 params = new RequestParams2();
        params.add("id", id);
        params.add("type", type);
        return HttpUtils.post(url, params, handler);
    }

    public static INetTask blackUser(long tuid, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl(false) + "v1/one2one/block";
        RequestParams2 params = new RequestParams2();
        params.add("tuid", tuid);
        return HttpUtils.post(url, params, handler);
    }

    public static INetTask blackUserList(int page, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl(false) + "v1/one2one/blocklist";
        RequestParams2 params = new RequestParams2();
        params.add("pagenum", page);
        params.add("pagesize", 20);
        return HttpUtils.post(url, params, handler);
    }

    public static INetTask cancelConnectMic(int type, long rid, long tuid, HttpHandler handler) {
        RequestParams2 params = new RequestParams2();
        params.add("type", type);
        params.add("tuid", tuid);
        params.add("rid", rid);
        ToastUtils.showShort("\u53d6\u6d88\u7533\u8bf7\u8fde\u9ea6");
        return HttpUtils.post("cancel_connect_mic", params, handler);
    }

    public static INetTask cancelDynamicPkInvite(String lineId, String inviteId, HttpHandler<DynamicPkCreateResult> handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/multi_line_pk/cancel_invite";
        RequestParams2 params = new RequestParams2();
        params.add("lineId", lineId);
        params.add("inviteId", inviteId);
        return HttpUtils.post(url, params, handler);
    }

    public static INetTask cancelPendingDynamicPk(String lineId, HttpHandler<String> handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/multi_line_pk/cancel_pending_pk";
        RequestParams2 params = new RequestParams2();
        params.add("lineId", lineId);
        return HttpUtils.post(url, params, handler);
    }

    public static INetTask cancelQuest(int qid, HttpHandler<TaskRequestResp> handler) {
        RequestParams2 params = new RequestParams2();
        params.add("qid", qid);
        return HttpUtils.post("cancel_quest", params, handler);
    }

    public static INetTask cashCommit(long tuid, int amount, HttpHandler<CashPreResp> handler) {
        RequestParams2 params = new RequestParams2();
        params.add("tuid", tuid);
        params.add("amount", amount);
        return HttpUtils.post("withdraw", params, handler);
    }

    public static INetTask cashPrecheck(long tuid, HttpHandler handler) {
        RequestParams2 params = new RequestParams2();
        params.add("tuid", tuid);
        return HttpUtils.post("withdraw_precheck", params, handler);
    }

    public static INetTask checkDynamicLimit(HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/user/check_create_limit";
        RequestParams2 params = new RequestParams2();
        params.add("uid", User.getLocalUid());
        params.add("flag", 1);
        return HttpUtils.post(url, params, handler);
    }

    public static void checkGiftCode(String code, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/app/verify_code";
        RequestParams2 params = new RequestParams2();
        params.add("code", code);
        HttpUtils.post(url, params, handler);
    }

    public static INetTask checkPrivilege(long rid, long uid, long gid, HttpHandler handler) {
        String url = HttpConfig.getPrivilegeApi() + "cgi-bin/check";
        RequestParams2 params = new RequestParams2();
        params.add("uid", uid);
        params.add("rid", rid);
        params.add("gid", gid);
        return HttpUtils.post(url, params, handler);
    }

    public static INetTask chooseConnectMicUser(long tuid, HttpHandler handler) {
        ToastUtils.showShort("\u786e\u8ba4\u8fde\u9ea6");
        RequestParams2 params = new RequestParams2();
        params.add("tuid", tuid);
        return HttpUtils.post("choose_connect_user", params, handler);
    }

    public static INetTask closeConnectMicUser(long tuid, long rid) {
        RequestParams2 params = new RequestParams2();
        params.add("tuid", tuid);
        params.add("rid", rid);
        return HttpUtils.post("close_connect_user", params, emptyHttpHandler);
    }

    public static INetTask closeDynamicPk(String lineId, HttpHandler<String> handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/multi_line_pk/close_line";
        RequestParams2 params = new RequestParams2();
        params.add("lineId", lineId);
        return HttpUtils.post(url, params, handler);
    }

    public static void closePushTogether(String id, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/line/close_line";
        RequestParams2 params = new RequestParams2();
        params.add("id", id);
        HttpUtils.post(url, params, handler);
    }

    public static INetTask commentPosts(int pid, String content, long tuid, int type, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/user/comment_posts";
        RequestParams2 params = new RequestParams2();
        params.add("pid", pid);
        params.add("content", content);
        params.add("tuid", tuid);
        params.add("type", type);
        return HttpUtils.post(url, params, handler);
    }

}
