package cn.brivarix.live.bean.request;
import cn.brivarix.live.bean.AnchorLiveInfo;
import cn.brivarix.live.bean.DynamicPkCreateResult;
import cn.brivarix.live.bean.GiftConfig;
import cn.brivarix.live.bean.LiveStopInfo;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.req.IBaseRequest;
import cn.brivarix.live.bean.req.StartLiveReq;
import cn.brivarix.live.bean.resp.ApplyImageResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.bean.resp.TaskRequestResp;
import cn.brivarix.live.bean.resp.YuntuPayResp;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.module.live.push.usermanager.bean.LiveAdminUserResp;
import cn.brivarix.live.module.officialchannel.PresideProgramListData;
import cn.brivarix.live.module.party.activity.notice.bean.req.PartyNoticeSetReq;
import cn.brivarix.live.module.session.bean.SessionInfoResp;
import cn.brivarix.live.module.settings.UserSettings;
import cn.brivarix.live.util.LocationUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.network.HttpHandler;
import cn.brivarix.live.util.network.HttpUtils;
import cn.brivarix.live.util.network.INetTask;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import java.util.ArrayList;
import java.util.List;

import app.network.RequestParams2;

public class NetWorkWarpper {
    /**
     * This is a shared no-op handler for calls whose result is ignored. Success and failure are
     * both dropped silently.
     */
    public static final HttpHandler emptyHttpHandler = new HttpHandler() {
        @Override
        public void onSuccess(ServerTip serverTip, Object obj) {

        }

        @Override
        public void onFailure(ServerTip serverTip) {

        }
    };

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

    public static void setPrivateStatus(int status, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/fansgroup/setPrivateStatus";
        RequestParams2 p = new RequestParams2();
        p.add("status", status);
        HttpUtils.post(url, p, handler);
    }

    public static void setUserInfoPhoto(List<String> imgs, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/one2one/uploadPictures";
        RequestParams2 params2 = new RequestParams2();
        params2.add("pictures", imgs);
        HttpUtils.post(url, params2, handler);
    }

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

    public static INetTask setWelcomeWord(String words, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/liveroom/set_newuser_prompts";
        RequestParams2 p = new RequestParams2();
        p.add("content", words);
        return HttpUtils.post(url, p, handler);
    }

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
        String url = HttpConfig.getPostMsgUrl() + "/v1/preside/preside_switch_screen";
        RequestParams2 p = new RequestParams2();
        p.add("id", id);
        p.add("mode", position);
        return HttpUtils.post(url, p, handler);
    }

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
                LogUtils.d(NetWorkWarpper.getLogTag(), "push onSuccess:" + serverTip);
            }

            @Override
            public void onFailure(ServerTip serverTip) {
                LogUtils.d(NetWorkWarpper.getLogTag(), "push onFailure:" + serverTip);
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

    public static INetTask tokenVerify(HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl(false) + "v1/token/verify";
        RequestParams2 p = new RequestParams2();
        return HttpUtils.post(url, p, handler);
    }

    public static INetTask transferCustomerService(HttpHandler handler) {
        String url = HttpConfig.getPostIMUrl() + "v1/dialog/transfer_customer_service";
        RequestParams2 p = new RequestParams2();
        return HttpUtils.post(url, p, handler);
    }

    public static INetTask unblackUser(long uid, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl(false) + "v1/one2one/unblock";
        RequestParams2 p = new RequestParams2();
        p.add("id", uid);
        return HttpUtils.post(url, p, handler);
    }

    public static INetTask unblock(long uid, HttpHandler<Object> handler) {
        RequestParams2 p = new RequestParams2();
        p.add("tuid", uid);
        return HttpUtils.post("unblock", p, handler);
    }

    public static INetTask unfollow(long uid, HttpHandler handler) {
        RequestParams2 p = new RequestParams2();
        p.add("tuid", uid);
        return HttpUtils.post("unfollow", p, handler);
    }

    public static INetTask updateGroup(HttpHandler handler, String name, String notice) {
        String reqUrl = HttpConfig.getPrivilegeApi() + "/v1/fansgroup/update_group";
        RequestParams2 p = new RequestParams2();
        p.add("name", name);
        p.add("notice", notice);
        return HttpUtils.post(reqUrl, p, handler);
    }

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
        RequestParams2 p = new RequestParams2();
        p.add("quest_event", qe);
        // The caller's handler is wrapped by getHandler before posting, unlike the other calls,
        // which pass the handler straight through.
        return HttpUtils.post("updata_quest", p, getHandler(handler));
    }

    public static INetTask uploadHightLightWatchTime(int tagId, long watchTime, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/showtime/addWatchTheTime";
        RequestParams2 p = new RequestParams2();
        p.add("showVideoId", tagId);
        p.add("millis", watchTime);
        return HttpUtils.post(url, p, handler);
    }

    public static void userAfterLogin(int type, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/app/after_login";
        RequestParams2 p = new RequestParams2();
        p.add("type", type);
        HttpUtils.post(url, p, handler);
    }

    public static INetTask userrogramist(long uid, HttpHandler<PresideProgramListData> handler) {
        String url = HttpConfig.getPrivilegeApi() + "v1/preside/user_program_list";
        RequestParams2 p = new RequestParams2();
        p.add("tuid", uid);
        return HttpUtils.post(url, p, handler);
    }

    public static INetTask verificationCode(String mobile, long uid, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/user/verification_code";
        RequestParams2 p = new RequestParams2();
        p.add("phone", mobile);
        p.add("uid", uid);
        return HttpUtils.post(url, p, handler);
    }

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

    public static INetTask ktvGetShareRedPack(long rid, long uid, int activity_type, int level_id, HttpHandler<String> handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/share/ktvshare_event";
        RequestParams2 p = new RequestParams2();
        p.add("rid", rid);
        p.add("uid", uid);
        p.add("type", activity_type);
        p.add("position", level_id);
        return HttpUtils.post(url, p, handler);
    }

    public static INetTask followWithRid(long uid, long rid, int qe, HttpHandler handler) {
        RequestParams2 p = new RequestParams2();
        p.add("tuid", uid);
        p.add("rid", rid);
        p.add("type", qe);
        return HttpUtils.post("follow", p, handler);
    }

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

    public static INetTask getPostInfo(long uid, int pid, long tuid, int page_num, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/user/get_post_info";
        RequestParams2 p = new RequestParams2();
        p.add("uid", uid);//自己的id
        p.add("pid", pid);//post id
        p.add("tuid", tuid);//会员的id
        p.add("page_num", page_num);
        return HttpUtils.post(url, p, handler);
    }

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
