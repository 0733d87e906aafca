package cn.brivarix.live.bean.request;

import cn.brivarix.live.bean.DynamicPkCreateResult;
import cn.brivarix.live.bean.GiftConfig;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.resp.AccompanyHelloUsersResp;
import cn.brivarix.live.bean.resp.CashIncomeHistoryResp;
import cn.brivarix.live.bean.resp.CheckRedPacketResp;
import cn.brivarix.live.bean.resp.CommodityTypeResp;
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
import cn.brivarix.live.bean.resp.LiveRoomsResp;
import cn.brivarix.live.bean.resp.MarketResp;
import cn.brivarix.live.bean.resp.MyIncomeResp;
import cn.brivarix.live.bean.resp.OutsideLiveResponse;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.bean.resp.base.FollowStatusResp;
import cn.brivarix.live.constants.HttpConfig;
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
import cn.brivarix.live.util.LocationUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.network.HttpHandler;
import cn.brivarix.live.util.network.HttpUtils;
import cn.brivarix.live.util.network.INetTask;
import cn.brivarix.live.util.rsa.RC4Utils;

import app.network.RequestParams2;

import com.alibaba.fastjson2.JSONArray;
import java.util.ArrayList;

public class NetWorkWarpper {
    public final static HttpHandler emptyHttpHandler = new HttpHandler() {
        @Override
        public void onSuccess(ServerTip resp, Object obj) {
        }

        @Override
        public void onFailure(ServerTip error) {
        }
    };
    private static final String TAG = "App/" + NetWorkWarpper.class.getSimpleName();

    public static HttpHandler getHandler(HttpHandler handler) {
        return handler == null ? emptyHttpHandler : handler;
    }

    public static INetTask getDefaultBeautyConfig(HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/liveroom/get_beauty_conf";
        return HttpUtils.post(url, new RequestParams2(), handler);
    }

    public static INetTask getDynamicBanner(int type, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/dynamic/banner/get_banner";
        RequestParams2 req = new RequestParams2();
        req.add("type", type);
        return HttpUtils.post(url, req, handler);
    }

    public static INetTask getDynamicPkConfig(HttpHandler<DynamicPkConfigBean> handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/multi_line_pk/config";
        return HttpUtils.post(url, new RequestParams2(), handler);
    }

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
        String url = "get_exchange_info";
        RequestParams2 req = new RequestParams2();
        return HttpUtils.post(url, req, handler);
    }

    public static INetTask getFaceuntiy(HttpHandler<FaceunityResp> handler) {
        String url = HttpConfig.getPostMsgUrl() + "/v1/decoration/get_face_decorations";
        LogUtils.i(TAG, "faceunity  url :" + url);
        return HttpUtils.post(url, new RequestParams2(), handler);
    }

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
        String url = "feedback";
        RequestParams2 req = new RequestParams2();
        req.add("msg", msg);
        return HttpUtils.post(url, req, handler);
    }

    /**
     * v1/bubble 获取固定消息内容
     */
    public static INetTask getFixedContent(HttpHandler<FixedMessageResp> handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/bubble";
        return HttpUtils.post(url, new RequestParams2(), handler);
    }

    public static INetTask getFixedContent2(HttpHandler<FixedMessageResp> handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/bubble";
        RequestParams2 req = new RequestParams2();
        req.add("type", 1);
        return HttpUtils.post(url, req, handler);
    }

    public static INetTask getFollowFans(long entityId, int type, int minseq,
                                         boolean isGetAllFollowers, HttpHandler handler) {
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
        String url = "follow_status";
        RequestParams2 params = new RequestParams2();
        params.add("tuid", tuid);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * 免费礼物信息
     */
    public static INetTask getFreeGiftInfo(long tuid, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/free_gift/gift_info";
        RequestParams2 params = new RequestParams2();
        params.add("tuid", tuid);

        return HttpUtils.post(url, params, handler);
    }

    public static void getFriendStatus(long uid, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/friend/getStatus";
        RequestParams2 params = new RequestParams2();
        params.add("uid", uid);
        HttpUtils.post(url, params, handler);
    }

    public static INetTask getFriends(int seq, long tuid, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/friend/getFriends";
        RequestParams2 params = new RequestParams2();
        params.add("seq", seq);
        params.add("tuid", tuid);
        return HttpUtils.post(url, params, handler);
    }

    public static INetTask getGiftCode(HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/app/send_code";
        RequestParams2 req = new RequestParams2();
        return HttpUtils.post(url, req, handler);
    }

    /**
     * 获取送礼记录
     */
    public static INetTask getGiftHistory(long rid, long minseq, HttpHandler<GiftHisResp> handler) {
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
        String url = "get_gift_conf";
        RequestParams2 req = new RequestParams2();
        req.add("cgi_version", 1);
        return HttpUtils.post(url, req, handler);
    }

    /**
     * 获取礼物项
     */
    public static INetTask getGiftItems(long anchorId, HttpHandler<GiftConfig> handler) {
        return getGiftItems(anchorId, 0, handler);
    }

    public static INetTask getGroupDetail(final HttpHandler<FansGroupDetailInfo> handler, long tuid) {
        String url = HttpConfig.getPrivilegeApi() + "/v1/fansgroup/get_group_detail";
        final RequestParams2 params = new RequestParams2();
        params.add("tuid", tuid + "");
        return HttpUtils.post(url, params, handler);
    }

    public static INetTask getHeads(ArrayList<String> uids,
                                    HttpHandler handler) {
        String url1 = HttpConfig.getPostMsgUrl() + "v1/user/get_head";
        RequestParams2 params = new RequestParams2();
        params.add("uids", uids);
        return HttpUtils.post(url1, params, handler);
    }

    public static void getHelloUsers(HttpHandler<AccompanyHelloUsersResp> handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/yueliao/get_hello_users";
        HttpUtils.post(url, new RequestParams2(), handler);
    }

    /**
     * 精彩详情
     */
    public static INetTask getHighLightDetail(int showVideoId,
                                              HttpHandler handler) {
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
        String url = HttpConfig.getPostMsgUrl() + "v1/showtime/messageRecord";
        RequestParams2 params = new RequestParams2();
        params.add("showVideoId", showVideoId);
        return HttpUtils.post(url, params, handler);
    }

    public static void getHomEmbeddedWindow(HttpHandler<EmbeddedWindowHomeResp> handler) {
        String url = HttpConfig.getPostMsgUrl() + "/v1/homePage/windowStatus";
        HttpUtils.post(url, new RequestParams2(), handler);
    }

    /**
     * 获取主页信息
     */
    public static void getHomePage(long tuid, HttpHandler handler) {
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
        String url = HttpConfig.getPostMsgUrl() + "v1/hot_page/get_list";
        RequestParams2 req = new RequestParams2();
        req.add("ktv_room", 1);
        return HttpUtils.post(url, req, handler);
    }

    public static INetTask getHotRoomList(HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/liveroom/get_hot_live_rooms";
        return HttpUtils.post(url, new RequestParams2(), handler);
    }

    public static INetTask getInWelfareConfig(HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/inwelfare/getConfig";
        RequestParams2 params = new RequestParams2();
        return HttpUtils.post(url, params, handler);
    }

    /**
     * 收入的记录
     */
    public static INetTask getIncomeHistory(long tuid, long minseq, HttpHandler<IncomeHistroyResp> handler) {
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
        String url = "get_cashable_records";
        RequestParams2 params = new RequestParams2();
        params.add("tuid", tuid);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * 指示信息
     */
    public static INetTask getIndicatorsData(HttpHandler<IndicatorResp> handler) {
        String url = "get_cue_cards";
        return HttpUtils.post(url, new RequestParams2(), handler);
    }

    public static INetTask getJoinedGroup(final HttpHandler handler) {
        String url = HttpConfig.getPrivilegeApi() + "/v1/fansgroup/get_joined_groups";
        return HttpUtils.post(url, new RequestParams2(), handler);
    }

    /**
     * 获取欢迎语
     */
    public static INetTask getLastWelcomeWord(HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/liveroom/get_last_prompts";
        return HttpUtils.post(url, new RequestParams2(), handler);
    }

    /**
     * 主播获取开播规则
     */
    public static INetTask getLiveModel(long tuid, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/liveroom/get_live_model";
        RequestParams2 params = new RequestParams2();
        params.add("uid", tuid);
        return HttpUtils.post(url, params, handler);
    }

    public static INetTask getLiveRoomPacket(long uid, String packid, HttpHandler<CheckRedPacketResp> handler) {
        String url = "get_live_redpack_info";
        RequestParams2 params = new RequestParams2();
        params.add("uid", uid);
        params.add("packid", packid);
        return HttpUtils.post(url, params, handler);
    }

    public static INetTask getLiveRooms(int type, long minseq, JSONArray rids, final HttpHandler<LiveRoomsResp> handler) {
        LogUtils.i(TAG, "请求 getLiveRooms: " + type + ", minseq = " + minseq);
        RequestParams2 params = new RequestParams2();
        params.add("minseq", minseq);
        params.add("type", type);
        params.add("rids", rids);
        params.add("cgi_version", 3);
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
        String url = HttpConfig.getPostMsgUrl() + "v1/liveroom/windows_conf";
        return HttpUtils.post(url, new RequestParams2(), handler);
    }

    /**
     * 获取购买的数据
     */
    public static INetTask getMarketData(HttpHandler<MarketResp> handler) {
        String url = "love_store";
        RequestParams2 params = new RequestParams2();
        params.add("cgi_version", 1);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * v1/joinMic/applyList
     */
    public static void getMultiConnMicApplyList(HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/joinMic/applyList";
        RequestParams2 req = new RequestParams2();
        req.add("version", "2");
        HttpUtils.post(url, req, handler);
    }

    /**
     * 安排约会 获取我的商品
     */
    public static INetTask getMyCommodities(int type, HttpHandler<CommodityTypeResp> handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/store/my_love_store";
        RequestParams2 params = new RequestParams2();
        params.add("gid", type);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * 获取主播的收入等信息
     */
    public static INetTask getMyIncome(long tuid, HttpHandler<MyIncomeResp> handler) {
        String url = "get_my_income";
        RequestParams2 params = new RequestParams2();
        params.add("tuid", tuid);
        return HttpUtils.post(url, params, handler);
    }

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
        params.add("uid", User.getLocalUid());
        params.add("get_location", LocationUtils.getLoactionStatus());
        params.add("longitude", LocationUtils.getLocationLongitude());
        params.add("latitude", LocationUtils.getLocationLatitude());
        params.add("minseq", minseq);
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
        String url = HttpConfig.getPostMsgUrl() + "/v1/anchor/get_live_end_anchors";
        RequestParams2 params = new RequestParams2();
        return HttpUtils.post(url, params, handler);
    }

    public static INetTask getNewUserGuideStatus(HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/firstRecharge/newUserGuideStatus";
        RequestParams2 params = new RequestParams2();
        params.add("guideVersion", 1);
        return HttpUtils.post(url, params, handler);
    }

    public static void getOrderCenterUnread(HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/yueliao/get_unread";
        HttpUtils.post(url, new RequestParams2(), handler);
    }

    public static void getOrderDetail(int orderId, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/yueliao/order_detail";
        RequestParams2 req = new RequestParams2();
        req.add("id", orderId);
        HttpUtils.post(url, req, handler);
    }

    public static INetTask getOrderSettingInfo(HttpHandler<OrderSettingInfoReq> handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/yueliaoOrderSet/info";
        RequestParams2 params = new RequestParams2();
        return HttpUtils.post(url, params, handler);
    }


    /**
     * 获取外出直播数据
     */
    public static INetTask getOutsideLiveInfo(boolean enableVip, int pushVersion, HttpHandler<OutsideLiveResponse> handler) {
        String url = "outside_live";
        RequestParams2 params = new RequestParams2();
        params.add("push_version", pushVersion);
        params.add("enable_vip", enableVip ? 1 : 0);
        return HttpUtils.post(url, params, handler);
    }

    public static INetTask getPartyConfig(HttpHandler<PartyConfigResp> handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/partyRoom/getConfig";
        return HttpUtils.post(url, new RequestParams2(), handler);
    }

    /**
     * 获取派对房的公告
     */
    public static void getPartyRoomInfo(PartyNoticeGetReq req,
                                        HttpHandler<PartyNoticeGetResp> handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/liveroom/getRoomInfo";
        RequestParams2 params = new RequestParams2();
        params.addAll(req.getParams(-2));
        HttpUtils.post(url, params, handler);
    }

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
        params.add("type", type.ordinal());
        params.add("area_code", areaCode);
        params.add("name_en", nameEn);
        try {
            params.add("phone", RC4Utils.encryptPhone(phone));
            params.add("encrypt", 1);
        } catch (Exception e) {
            params.add("phone", phone);
        }
        return HttpUtils.post(url, params, handler);
    }

    public static INetTask getPkConfig(final long tuid, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "/v1/setting/get_live_preference";
        final RequestParams2 params = new RequestParams2();
        params.add("uid", tuid);
        return HttpUtils.post(url, params, handler);
    }

}
