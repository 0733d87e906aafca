package cn.brivarix.live.bean.request;

import cn.brivarix.live.bean.DynamicPkCreateResult;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.resp.BalanceResp;
import cn.brivarix.live.bean.resp.FaceunityResp;
import cn.brivarix.live.bean.resp.RechargeEntranceConfig;
import cn.brivarix.live.bean.resp.SearchResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.bean.resp.base.BaseResp;
import cn.brivarix.live.bean.resp.base.BaseResult;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.module.fans.entity.FansChargeInfo;
import cn.brivarix.live.module.fans.entity.FansGroupChatRequest;
import cn.brivarix.live.module.live.push.salutatory.bean.SalutatoryTemplateSelectionReq;
import cn.brivarix.live.module.officialchannel.SendGiftChannleInfo;
import cn.brivarix.live.module.party.dialog.seatEmoji.bean.req.PartySeatEmojiReq;
import cn.brivarix.live.network.PartyPickUpSeatReportReq;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.Utils;
import cn.brivarix.live.util.network.HttpHandler;
import cn.brivarix.live.util.network.HttpUtils;
import cn.brivarix.live.util.network.INetTask;
import cn.brivarix.live.util.rsa.RC4Utils;

import com.alibaba.fastjson2.JSONArray;
import java.util.List;

import app.network.RequestParams2;

// Static helpers that build and send network requests for user, live room, gift, chat and report actions.
public class NetWorkWarpper {

    /**
     * 不处理任何回调的处理程序
     */
    public static final HttpHandler emptyHttpHandler = new HttpHandler() {
        @Override
        public void onFailure(ServerTip tip) {
        }

        @Override
        public void onSuccess(ServerTip tip, Object obj) {
        }
    };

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
        String url = HttpConfig.getPostMsgUrl() + "v1/recharge/entrance/get_config";
        RequestParams2 params = new RequestParams2();
        HttpUtils.post(url, params, handler);
    }


    /**
     * 获取推荐直播间列表
     */
    public static INetTask recommendLiveRoomData( HttpHandler handler) {
        String url = HttpConfig.getKtvUrl()+"v1/ktv_room/before_leave";
        RequestParams2 params = new RequestParams2();
        return HttpUtils.post(url,params,handler);
    }

    /**
     * 观看后获取红包
     */
    public static INetTask recommendRedpackAfterWatch(int liver_uid, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl(false)+"v1/newuser/after_watch";
        RequestParams2 params = new RequestParams2();
        params.add("vid",liver_uid);
        return HttpUtils.post(url,params,handler);
    }


    public static INetTask recvLogIMResponse(HttpHandler<FansChargeInfo> handler) {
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
        params.add("passwd", Utils.MD5(passwd));
        params.add("area_code", areaCode);
        params.add("name_en", nameEn);
        try {
            params.add("phone", RC4Utils.encryptPhone(phone));
            params.add("encrypt", 1);
        } catch (Exception e) {
            params.add("phone", phone);
        }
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
        String url = HttpConfig.getPostMsgUrl() + "v1/partyRoom/reportOffMic";
        RequestParams2 params = new RequestParams2();
        params.addAll(req.getParams(-2));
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
        params.add("passwd", Utils.MD5(passwd));
        params.add("area_code", areaCode);
        params.add("name_en", nameEn);
        try {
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

        RequestParams2 params = new RequestParams2();

        params.add("minseq", minseq);

        params.add("search", search);

        return HttpUtils.post("search_users", params, handler);
    }

    /**
     * 选择弹幕皮肤
     */
    public static INetTask selectBarrageSkin(int barrageSkinId, HttpHandler handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/barrage_skin/select";
        RequestParams2 params = new RequestParams2();
        params.add("skin_id", barrageSkinId);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * 选择商店商品
     */
    public static INetTask selectStoreItem(int type, int gid, HttpHandler<BaseResult> handler) {
        RequestParams2 params = new RequestParams2();
        params.add("type", type);
        params.add("gid", gid);
        return HttpUtils.post("select_store_item", params, handler);
    }

    /**
     * 选择入场欢迎语
     */
    public static INetTask selectionSalutatory(SalutatoryTemplateSelectionReq request,HttpHandler handler) {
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
        params.add("gid", gid);
        params.add("cnt", 1);
        params.add("type", 0);
        params.add("uid", uid);
        params.add("tuid", tuid);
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
        RequestParams2 params = new RequestParams2();
        params.add("bid", bid);
        params.add("cnt", cnt);
        params.add("type", type);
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
        RequestParams2 params = new RequestParams2();
        params.add("type", type);
        params.add("rid", rid);
        params.add("msg", msg);
        params.add("content", content);
        return HttpUtils.post("send_chat", params, handler);
    }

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
        String url = HttpConfig.getPostMsgUrl() + "v1/gift/sendGift";
        RequestParams2 params = new RequestParams2();
        params.add("gid", gid);
        params.add("cnt", roomInfo);
        params.add("type", configInfo);
        params.add("rid", rid);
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
        RequestParams2 params = new RequestParams2();
        params.add("gid", gid);
        params.add("cnt", cnt);
        params.add("type", type);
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
        String url = HttpConfig.getPostMsgUrl() + "v1/one2one/send_gift";
        RequestParams2 params = new RequestParams2();
        params.add("gid", gid);
        params.add("cnt", num);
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

    public static void sendPartyEffects(PartySeatEmojiReq request) {
        String url = HttpConfig.getPostMsgUrl() + "v1/send/party_effects";
        RequestParams2 params = new RequestParams2();
        params.addAll(request.getParams(-2));
        HttpUtils.post(url, params, emptyHttpHandler);
    }

}
