package cn.brivarix.live.bean.request;
import app.network.RequestParams2;
import cn.brivarix.live.bean.PlayMonitorReq;
import cn.brivarix.live.bean.PublishMonitorReq;
import cn.brivarix.live.bean.commerce.resp.OfferPriceResp;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.req.PartyStartLiveReq;
import cn.brivarix.live.bean.resp.AliPayResp;
import cn.brivarix.live.bean.resp.FreeGiftResp;
import cn.brivarix.live.bean.resp.MyIncomeResp;
import cn.brivarix.live.bean.resp.QuerySidebarWindow;
import cn.brivarix.live.bean.resp.QuerySuspensionWindow;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.bean.resp.WxPayResp;
import cn.brivarix.live.constants.HttpConfig;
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
import cn.brivarix.live.util.LocationUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.network.HttpHandler;
import cn.brivarix.live.util.network.HttpUtils;
import cn.brivarix.live.util.network.INetTask;
import com.alibaba.fastjson2.JSONObject;
import java.lang.reflect.Field;

/**
 * 网络访问api
 */
public class NetWorkWarpper {
	private static final String TAG = "App/" + NetWorkWarpper.class.getSimpleName();

	/**
	 * A shared handler that does nothing, for fire-and-forget calls such as heartbeats, pauses and
	 * probes. Any success or failure routed through it is dropped without notice.
	 */
	public static final HttpHandler emptyHttpHandler = new HttpHandler() {
		@Override
		public void onFailure(ServerTip serverTip) {
		}

		@Override
		public void onSuccess(ServerTip serverTip, Object bean) {
		}
	};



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
        String url = HttpConfig.getPostMsgUrl() + "v1/user/setting/sex";
        RequestParams2 params = new RequestParams2();
        params.add("sex", sex);
        return HttpUtils.post(url, params, handler);
    }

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

	public static void onebyoneCancelCall(int callId, HttpHandler httpHandler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/one2one/cancel_call";

        RequestParams2 params = new RequestParams2();
        params.add("callId", callId);
        HttpUtils.post(url, params, httpHandler);
	}

	public static void onebyoneCancelMatch(HttpHandler httpHandler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/one2one/cancel_random_match";

        HttpUtils.post(url, new RequestParams2(), httpHandler);
	}

	public static void onebyoneChargeList(HttpHandler httpHandler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/one2one/get_price_list";

        HttpUtils.post(url, new RequestParams2(), httpHandler);
	}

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

	public static void onebyoneCloseCamera(int callId, HttpHandler httpHandler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/one2one/close_camera";

        RequestParams2 params = new RequestParams2();
        params.add("callId", callId);
        HttpUtils.post(url, params, httpHandler);
	}

	public static void onebyoneEnterBackground(int callId, HttpHandler httpHandler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/one2one/enter_background";

        RequestParams2 params = new RequestParams2();
        params.add("callId", callId);
        HttpUtils.post(url, params, httpHandler);
	}


    public static void onebyoneEnterForeground(int callId, HttpHandler httpHandler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/one2one/enter_foreground";

        RequestParams2 params = new RequestParams2();
        params.add("callId", callId);
        HttpUtils.post(url, params, httpHandler);
    }

	public static void onebyoneHangUpCall(int callId, HttpHandler httpHandler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/one2one/hang_up_call";

        RequestParams2 params = new RequestParams2();
        params.add("callId", callId);
        HttpUtils.post(url, params, httpHandler);
	}

	public static void onebyoneHomePageList(long seq, int pageSize, int sex, int realAuth, HttpHandler httpHandler){
        String url = HttpConfig.getPostMsgUrl(false) + "v1/one2one/getHomePage";

        RequestParams2 params = new RequestParams2();

        if (seq > 0) {
            params.add("seq", seq);
        }

        // pageSize goes out under the key "type", not under a page-size key. Longitude and
        // latitude are read from LocationUtils each time this is called.
        params.add("type", pageSize);
        params.add("sex", sex);
        params.add("realAuth", realAuth);
        params.add("seq", seq);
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

	public static void onebyoneRequestMatch(int callType, HttpHandler httpHandler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/one2one/request_random_match_call";

        RequestParams2 params = new RequestParams2();
        params.add("callType", callType);

        HttpUtils.post(url, params, httpHandler);
	}

	public static void onebyoneSetPrice(int pid, HttpHandler httpHandler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/one2one/set_price";

        RequestParams2 params = new RequestParams2();
        params.add("pid", pid);
        HttpUtils.post(url, params, httpHandler);
	}

	public static void onebyoneSetSwitch(int sw, boolean on, HttpHandler httpHandler){
        String url = HttpConfig.getPostMsgUrl() + "v1/one2one/set_switch";

        RequestParams2 params = new RequestParams2();
        params.add("type", sw);
        params.add("on", on?0:1);
        HttpUtils.post(url, params, httpHandler);
	}

	public static void onebyoneUserChargeSet(HttpHandler httpHandler){
        String url = HttpConfig.getPostMsgUrl() + "v1/one2one/get_user_settings";

        HttpUtils.post(url, new RequestParams2(), httpHandler);
	}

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

    public static INetTask pKFriendAccept(String id, HttpHandler<JSONObject> handler) {
        String url = HttpConfig.getPostMsgUrl() + "/v1/line_pk/accept_pk";
        RequestParams2 params = new RequestParams2();
        params.add("id", id);
        return HttpUtils.post(url, params, handler);
    }

    public static INetTask pKFriendCancel(String id, HttpHandler<String> handler) {
        String url = HttpConfig.getPostMsgUrl() + "/v1/line_pk/cancel_pk";
        RequestParams2 params = new RequestParams2();
        params.add("id", id);
        return HttpUtils.post(url, params, handler);
    }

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

    public static INetTask pKRandomCancel(HttpHandler<String> handler) {
        String url = HttpConfig.getPostMsgUrl() + "/v1/line_pk/cancel_rand_pk";
        RequestParams2 params = new RequestParams2();
        params.add("cgi_version", 1);
        return HttpUtils.post(url, params, handler);
    }

    public static INetTask partyJoinRoom(long rid, HttpHandler<PartyRoomResp> handler) {
		String url = HttpConfig.getPostMsgUrl() + "v1/liveroom/joinRoom";
		RequestParams2 params = new RequestParams2();
		params.add("rid", rid);
		return HttpUtils.post(url, params, handler);
	}

	public static INetTask partyPreCheck(HttpHandler<CheckVipLiveParam> handler) {
		String url = HttpConfig.getPostMsgUrl() + "v1/vip/live/check_live";
		return HttpUtils.post(url, new RequestParams2(), handler);
	}

    /**
     * A fire-and-forget heartbeat that returns no task. Any reply or error is absorbed by
     * emptyHttpHandler.
     */
    public static void partyRoomHeartBeat(long rid) {
		String url = HttpConfig.getPostMsgUrl() + "v1/liveroom/heartbeat";
		RequestParams2 params = new RequestParams2();
		params.add("rid", rid);
		HttpUtils.post(url, params, emptyHttpHandler);

	}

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
        RequestParams2 params = new RequestParams2();
        params.add("rid", rid);
        return HttpUtils.post("pause_live", params, NetWorkWarpper.emptyHttpHandler);
    }

    /**
     * Alipay and WeChat Pay take the same CommodityPayReq and send it in the same way. They differ
     * only in endpoint and response type.
     */
    public static INetTask paymentAliPay(CommodityPayReq cr , HttpHandler<AliPayResp> handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/payment/alibabaPay";

        RequestParams2 params = new RequestParams2();
        params.addAll(cr.getParams(-2));
        return HttpUtils.post(url, params, handler);
	}

	public static INetTask paymentReturnUrl(CommodityPayReturnUrlReq cr, HttpHandler<CommodityPayReturnUrlResp> handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/payment/return_url";

        RequestParams2 params = new RequestParams2();
        params.addAll(cr.getParams(-2));
        return HttpUtils.post(url, params, handler);
    }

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

        return HttpUtils.post("http://203.0.113.10:9991/v1/probe/broadcast/caton", params, NetWorkWarpper.emptyHttpHandler);
    }

    /**
     * The second argument is sent under the key "rid", the same key postBad uses for its room id.
     */
    public static INetTask postGood(long uid, long pid) {
        RequestParams2 params = new RequestParams2();

        params.add("uid", uid);
        params.add("rid", pid);
        return HttpUtils.post("http://203.0.113.10:9991/v1/probe/broadcast/resume", params, NetWorkWarpper.emptyHttpHandler);
    }

    public static INetTask presideProgramList(long room_id, HttpHandler<PresideProgramListData> handler) {
        return HttpUtils.post(HttpConfig.getPrivilegeApi()  + "v1/preside/preside_program_list", new RequestParams2(), handler);
    }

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

}
