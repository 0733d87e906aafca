package cn.brivarix.live.bean.request;

import cn.brivarix.live.bean.BroadcastConnects;
import cn.brivarix.live.bean.ConnectInfo;
import cn.brivarix.live.bean.DynamicPkCreateResult;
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
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.bean.resp.TaskRequestResp;
import cn.brivarix.live.bean.resp.WxPayResp;
import cn.brivarix.live.bean.resp.base.BaseResult;
import cn.brivarix.live.constants.HttpConfig;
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
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.network.HttpHandler;
import cn.brivarix.live.util.network.HttpUtils;
import cn.brivarix.live.util.network.INetTask;
import java.util.List;
import java.util.Map;

import app.network.RequestParams2;

/**
 * Static helpers that each build a RequestParams2 and post it through HttpUtils. Most URLs are a
 * base from HttpConfig plus a versioned path, and a few pass only a bare method name such as
 * "follow" or "exchange". Methods that return INetTask hand back the task from HttpUtils.post, and
 * the void ones discard it.
 */
public class NetWorkWarpper {

    /**
     * Handler that ignores every result, for requests whose answer is not needed.
     */
    public static final HttpHandler emptyHttpHandler = new HttpHandler() {
        // Both callbacks are empty and the handler holds no state, so one static instance serves
        // every request that uses it.
        @Override
        public void onFailure(ServerTip serverTip) {

        }

        @Override
        public void onSuccess(ServerTip serverTip, Object o) {

        }
    };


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

    public static INetTask getCommodityProductList(CommodityProductListReq req,HttpHandler<CommodityProductListResp> httpHandler){
        final String url = HttpConfig.getPostMsgUrl() + "v1/eCommerce/productList";
        RequestParams2 rp = new RequestParams2();
        rp.addAll(req.getParams(-2));
        return HttpUtils.post(url, rp, httpHandler);
    }

    public static INetTask createFixedPriceOrder(CommodityPriceBuildReq req,HttpHandler<CommodityPriceBuildResp> httpHandler){
        final String url = HttpConfig.getPostMsgUrl() + "v1/eCommerce/createFixedPriceOrder";
        RequestParams2 rp = new RequestParams2();
        rp.addAll(req.getParams(-2));
        return HttpUtils.post(url, rp, httpHandler);
    }

    public static INetTask coverLogin(HttpHandler httpHandler) {
        String method = HttpConfig.getPostMsgUrl(false) + "v1/app/cover_login";
        return HttpUtils.post(method, new RequestParams2(), httpHandler);
    }

    public static INetTask getAppTheme(HttpHandler handler) {
        String method = HttpConfig.getPostMsgUrl() + "v1/liveroom/ui_config";
        return HttpUtils.post(method, new RequestParams2(), handler);
    }


    public static INetTask enterServiceReport(HttpHandler httpHandler) {
        String method = HttpConfig.getPostIMUrl() + "/v1/dialog/enter_chat";
        return HttpUtils.post(method, new RequestParams2(), httpHandler);
    }

    public static INetTask getChatSentences(HttpHandler handler) {
        // This is built on getPostMsgUrl(false), like the other chat-sentence and session calls
        // and coverLogin, rather than on the no-argument form used elsewhere.
        String method = HttpConfig.getPostMsgUrl(false) + "v1/one2one/get_chat_sentence";
        return HttpUtils.post(method, new RequestParams2(), handler);
    }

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

    public static void finishOrder(int id, HttpHandler handler) {
        String method = HttpConfig.getPostMsgUrl() + "v1/yueliao/finish_order";
        RequestParams2 requestParams2 = new RequestParams2();
        requestParams2.add("id", id);
        HttpUtils.post(method, requestParams2, handler);
    }

    public static void freeMatchStatus(HttpHandler handler) {
        String method = HttpConfig.getPostMsgUrl() + "v1/one2one/getUserStatus";
        HttpUtils.post(method, new RequestParams2(), handler);
    }

    public static void disableFansGroupChat(String tuid, String sid, int minute, HttpHandler
            handler) {
        String method = HttpConfig.getPostMsgUrl() + "v1/fansgroup/disableChat";
        RequestParams2 requestParams2 = new RequestParams2();
        requestParams2.add("tuid", tuid);
        requestParams2.add("uid", sid);
        requestParams2.add("minute", minute);
        HttpUtils.post(method, requestParams2, handler);
    }


    public static void enableFansGroupChat(String tuid, String sid, HttpHandler
            handler) {
        String method = HttpConfig.getPostMsgUrl() + "v1/fansgroup/enableChat";
        RequestParams2 requestParams2 = new RequestParams2();
        requestParams2.add("tuid", tuid);
        requestParams2.add("uid", sid);
        HttpUtils.post(method, requestParams2, handler);
    }


    public static INetTask enableChat(long uid, long rid, HttpHandler handler) {
        RequestParams2 requestParams2 = new RequestParams2();
        requestParams2.add("rid", uid);
        requestParams2.add("tuid", rid);
        return HttpUtils.post("enable_chat", requestParams2, handler);
    }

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

    public static void dealOrder(int id, boolean isAgree, HttpHandler handler) {
        String method = HttpConfig.getPostMsgUrl() + "v1/yueliao/handle_order";
        RequestParams2 params = new RequestParams2();
        params.add("id", id);
        params.add("type", isAgree ? 1 : 2);
        HttpUtils.post(method, params, handler);
    }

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

    public static INetTask getCharEffects(long uid, HttpHandler<LiveGifTextResp> httpHandler) {
        RequestParams2 requestParams2 = new RequestParams2();
        requestParams2.add("cgi_version", 1);
        requestParams2.add("tuid", uid);
        return HttpUtils.post("get_my_char_effects", requestParams2, httpHandler);
    }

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

    public static INetTask getAttentionRecommend(HttpHandler<AttentionRecommendBean> httpHandler) {
        String method = HttpConfig.getPostMsgUrl() + "v1/anchor/get_follow_anchors";
        return HttpUtils.post(method, new RequestParams2(), httpHandler);
    }

    public static INetTask getConnectInfo(long rid, HttpHandler<ConnectInfo> handler) {

        RequestParams2 params = new RequestParams2();
        params.add("rid", rid);

        return HttpUtils.post("get_connect_info", params, handler);
    }

    public static INetTask getConnectMicList(HttpHandler<BroadcastConnects> handler) {

        RequestParams2 params = new RequestParams2();

        return HttpUtils.post("get_connect_list", params, handler);
    }

    /**
     * 获取房间管理员
     */
    public static INetTask getAdmin(long rid, HttpHandler<AdminResp> httpHandler) {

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

    public static INetTask firstPayGift(HttpHandler<FirstPayInfo> handler, long rid) {
        String url = HttpConfig.getPostMsgUrl() + "/v1/payrecord/popup_recharge_list";

        RequestParams2 requestParams2 = new RequestParams2();
        requestParams2.add("rid", rid);
        return HttpUtils.post(url, requestParams2, handler);
    }

    public static INetTask getConsumeRemindConfig(final HttpHandler handler) {
        String method = HttpConfig.getPostMsgUrl() + "v1/config/get_user_config";
        return HttpUtils.post(method, new RequestParams2(), handler);
    }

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

    public static INetTask getAuthReqInfo(HttpHandler<AuthInfoResp> handler) {
        RequestParams2 rm = new RequestParams2();
        return HttpUtils.post("get_auth_req_info", rm, handler);
    }

    public static INetTask getClassificationList(HttpHandler<HomeTabResp> handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/classification/get_classifications";
        RequestParams2 requestParams2 = new RequestParams2();
        return HttpUtils.post(url, requestParams2, handler);
    }

    public static INetTask getClassificationData(int num, long minseq, HttpHandler<LiveRoomsResp> handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/classification/get_live_rooms_by_classification";
        RequestParams2 requestParams2 = new RequestParams2();
        requestParams2.add("cid", num);
        requestParams2.add("minseq", minseq);
        return HttpUtils.post(url, requestParams2, handler);
    }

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

    public static INetTask getBarrageSkinList(long rid, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/barrage_skin/list";
        RequestParams2 requestParams2 = new RequestParams2();
        requestParams2.add("rid", rid);
        return HttpUtils.post(url, requestParams2, handler);
    }

    public static INetTask getBackpackList(HttpHandler<GiftConfig> handler) {
        String url =  HttpConfig.getPrivilegeApi() +"v3/backpack/get_gift_list";
        RequestParams2 requestParams2 = new RequestParams2();
        return HttpUtils.post(url, requestParams2, handler);
    }

    public static INetTask getApplyMicList(PartyUserSeatReq req, HttpHandler<PartyUserSeatResp> handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/partyRoom/getApplyMicList";
        RequestParams2 params = new RequestParams2();
        params.addAll(req.getParams(-2));

        return HttpUtils.post(url, params, handler);
    }
}
