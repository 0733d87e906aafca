package cn.brivarix.live.bean.request;
import cn.brivarix.live.bean.DynamicPkCreateResult;
import cn.brivarix.live.bean.LiveUser;
import cn.brivarix.live.bean.NeedAuthConfigEntity;
import cn.brivarix.live.bean.RoomInfo;
import cn.brivarix.live.bean.RoomStateResult;
import cn.brivarix.live.bean.SceneVerifyWithPhotoStateBean;
import cn.brivarix.live.bean.ShareInfo;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.UserDialogSkinModelResult;
import cn.brivarix.live.bean.VerifyWithPhotoStateBean;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.req.HeartbeatReq;
import cn.brivarix.live.bean.resp.CheckRedPacketResp;
import cn.brivarix.live.bean.resp.FansResp;
import cn.brivarix.live.bean.resp.InviteCodeBean;
import cn.brivarix.live.bean.resp.LiveRoomsResp;
import cn.brivarix.live.bean.resp.RealNameResp;
import cn.brivarix.live.bean.resp.RechargeBannerResp;
import cn.brivarix.live.bean.resp.RechargeInfo;
import cn.brivarix.live.bean.resp.RecommendAnchorsResp;
import cn.brivarix.live.bean.resp.RecommendNewRep;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.bean.resp.UserBaseInfoResp;
import cn.brivarix.live.bean.resp.WxPayResp;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.module.commerce.play.activity.pay.bean.request.CommodityPayOrderReq;
import cn.brivarix.live.module.commerce.play.activity.pay.bean.response.CommodityPayOrderResp;
import cn.brivarix.live.module.session.bean.SessionInfoResp;
import cn.brivarix.live.module.settings.UserSettings;
import cn.brivarix.live.module.shortvideo.recommend.ShortVideoRecommendHandler;
import cn.brivarix.live.service.DownManager;
import cn.brivarix.live.service.DownloadReportManger;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.network.HttpHandler;
import cn.brivarix.live.util.network.HttpUtils;
import cn.brivarix.live.util.network.INetTask;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.network.RequestParams2;

/**
 * Static request builders. Each one fills a RequestParams2 and posts it through HttpUtils. Methods
 * that return INetTask hand back the task from HttpUtils.post, and void methods drop it.
 */
public class NetWorkWarpper {

    /**
     * Shared handler that does nothing on success or failure. It is used for fire-and-forget
     * requests whose outcome no caller reads.
     */
    public static final HttpHandler emptyHttpHandler = new HttpHandler() {
        @Override
        public void onFailure(ServerTip tip) {
        }

        @Override
        public void onSuccess(ServerTip tip, Object o) {
        }
    };

    /**
     * Log tag, for example "App/NetWorkWarpper".
     */
    private static final String TAG = "App/" + NetWorkWarpper.class.getSimpleName();

    public static INetTask getPostInfo(long uid, int pid, long tuid, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/user/get_post_info";
        RequestParams2 params2 = new RequestParams2();
        params2.add("uid", uid);
        params2.add("pid", pid);
        params2.add("tuid", tuid);
        return HttpUtils.post(url, params2, handler);
    }

    public static INetTask getPosts(long uid, long tuid, int pageNum, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/user/get_posts";
        RequestParams2 params2 = new RequestParams2();
        params2.add("uid", uid);
        params2.add("tuid", tuid);
        params2.add("page_num", pageNum);
        params2.add("version", 1);
        return HttpUtils.post(url, params2, handler);
    }

    public static INetTask getPostsComments(long uid, int pid, int pageNum, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/user/get_posts_comments";
        RequestParams2 params2 = new RequestParams2();
        params2.add("uid", uid);
        params2.add("pid", pid);
        params2.add("page_num", pageNum);
        return HttpUtils.post(url, params2, handler);
    }

    public static INetTask getPostsLikes(int pid, int pageNum, HttpHandler handler) {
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
        String url = HttpConfig.getPostMsgUrl() + "v1/eCommerce/purchaseProduct";
        RequestParams2 params2 = new RequestParams2();
        params2.addAll(req.getParams(-2));
        return HttpUtils.post(url, params2, handler);
    }

    public static INetTask getReChargeInfo(HttpHandler<RechargeInfo> handler) {
        String url = HttpConfig.getPostMsgUrl() + "cgi-bin/get_charge_info";
        RequestParams2 params2 = new RequestParams2();
        params2.add("cgi_version", 1);
        return HttpUtils.post(url, params2, handler);
    }

    public static INetTask getRealNameAuth(String authCode, String userId, HttpHandler<RealNameResp> handler) {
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

    public static void getRechargeBanner(HttpHandler<RechargeBannerResp> handler) {
        HttpUtils.post(HttpConfig.getPostMsgUrl() + "/v1/recharge/banner/get_banner", new RequestParams2(), handler);
    }

    public static INetTask getRecomendVideos(long uid, int count, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/post/video/yvr_recommend";
        RequestParams2 params2 = new RequestParams2();
        params2.add("uid", uid);
        params2.add("count", count);
        return HttpUtils.post(url, params2, handler);
    }

    public static INetTask getRecommendAnchors(HttpHandler<RecommendAnchorsResp> handler) {
        return HttpUtils.post("get_recom_anchors", new RequestParams2(), handler);
    }

    public static INetTask getRecommendAnchorsNew(HttpHandler<RecommendNewRep> handler) {
        return HttpUtils.post(HttpConfig.getPostMsgUrl() + "/v1/quality/anchors", new RequestParams2(), handler);
    }

    public static INetTask getRecommendRooms(HttpHandler<LiveRoomsResp> handler) {
        return HttpUtils.post("get_recom_rooms", new RequestParams2(), handler);
    }

    public static INetTask getRnPackageByPageId(int pageId, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/dress/selectDressRnPackageByPageId";
        RequestParams2 params2 = new RequestParams2();
        params2.add("pageId", pageId);
        params2.add("rnVersion", 1100);
        return HttpUtils.post(url, params2, handler);
    }

    public static INetTask getRoomInfo(long rid, HttpHandler<RoomInfo> handler) {
        LogUtils.i(TAG, "get room info");
        RequestParams2 params2 = new RequestParams2();
        params2.add("rid", rid);
        return HttpUtils.post("get_room_info", params2, handler);
    }

    public static INetTask getRoomState(long rid, HttpHandler<RoomStateResult> handler) {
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
        String url = HttpConfig.getPostMsgUrl() + "v1/realAuth/get_status";
        RequestParams2 params2 = new RequestParams2();
        params2.add("uid", User.getLocalUid());
        params2.add("scene", scene);
        return HttpUtils.post(url, params2, handler);
    }

    public static INetTask getSearchTags(HttpHandler handler) {
        return HttpUtils.post(HttpConfig.getPostMsgUrl() + "v1/anchor/tag/get_search_tags", new RequestParams2(), handler);
    }

    public static INetTask getSessionInfo(ArrayList<String> netIds, HttpHandler<SessionInfoResp> handler) {
        String url = HttpConfig.getPostMsgUrl(false) + "v1/one2one/get_session_info";
        RequestParams2 params2 = new RequestParams2();
        params2.add("netids", netIds);
        return HttpUtils.post(url, params2, handler);
    }

    public static INetTask getSettlementDetial(int rate, HttpHandler<String> handler) {
        RequestParams2 params2 = new RequestParams2();
        params2.add("rate", rate);
        return HttpUtils.post("get_settlement_detail", params2, handler);
    }

    public static INetTask getShareInfo(int type, int from, long tuid, HttpHandler<ShareInfo> handler) {
        RequestParams2 params2 = new RequestParams2();
        params2.add("type", type);
        params2.add("from", from);
        params2.add("tuid", tuid);
        return HttpUtils.post("get_share_info", params2, handler);
    }

    public static INetTask getSharePostInfo(int pid, long puid, HttpHandler handler) {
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
        String url = HttpConfig.getPostMsgUrl() + "v1/yueliao/get_skills";
        RequestParams2 params2 = new RequestParams2();
        params2.add("uid", uid);
        HttpUtils.post(url, params2, handler);
    }

    public static INetTask getSkinConfigs(HttpHandler handler) {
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
        return HttpUtils.post(HttpConfig.getPostMsgUrl() + "/v1/user/info/get_user_base_info", new RequestParams2(), handler);
    }

    public static void getUserDialogSkin(long uid, HttpHandler<UserDialogSkinModelResult> handler) {
        String url = HttpConfig.getPostMsgUrl() + "v2/user/getUserInfo";
        RequestParams2 params2 = new RequestParams2();
        params2.add("uid", uid);
        HttpUtils.post(url, params2, handler);
    }

    public static INetTask getUserFans(long tuid, HttpHandler<FansResp> handler) {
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
        String url = HttpConfig.getPostMsgUrl() + "v1/anchor/tag/get_user_tags";
        RequestParams2 params2 = new RequestParams2();
        params2.add("uids", uids);
        return HttpUtils.post(url, params2, handler);
    }

    public static void getVoiceText(HttpHandler handler) {
        HttpUtils.post(HttpConfig.getPostMsgUrl() + "v1/one2one/getVoiceText", new RequestParams2(), handler);
    }

    public static INetTask getWelcomeWord(long rid, long tuid, HttpHandler handler) {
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
        params2.add("err", err);
        // The timestamp is the client clock in epoch milliseconds, taken when the request is
        // built.
        params2.add("timestamp", System.currentTimeMillis());
        params2.add("status", status);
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
        return HttpUtils.post(url, params2, handler);
    }

    public static INetTask grabRedPacket(long uid, String packId, int roomType, HttpHandler<CheckRedPacketResp> handler) {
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
            LogUtils.e(TAG, e);
        }
        return HttpUtils.post(url, params2, emptyHttpHandler);
    }

    public static void ignoreOrderCenterUnread() {
        HttpUtils.post(HttpConfig.getPostMsgUrl() + "v1/yueliao/ignore_unread", new RequestParams2(), emptyHttpHandler);
    }

    public static INetTask invitationCodeUse(long uid, String invitationCode, String udid, HttpHandler<InviteCodeBean> handler) {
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
}
