package cn.brivarix.live.bean.request;

import cn.brivarix.live.activity.usercenter.bean.ModUserBaseInfoResp;
import cn.brivarix.live.bean.LivePrecheck;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.req.IBaseRequest;
import cn.brivarix.live.bean.req.LogRequest;
import cn.brivarix.live.bean.resp.AdminResp;
import cn.brivarix.live.bean.resp.AliPayResp;
import cn.brivarix.live.bean.resp.AuthResp;
import cn.brivarix.live.bean.resp.Commodity;
import cn.brivarix.live.bean.resp.JoinRoomResp;
import cn.brivarix.live.bean.resp.PriceEntity;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.bean.resp.WxPayResp;
import cn.brivarix.live.bean.resp.base.BaseResp;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.module.fans.entity.FansChargeInfo;
import cn.brivarix.live.module.ktv.bean.KtvJoinRoomBean;
import cn.brivarix.live.module.ktv.bean.KtvListBean;
import cn.brivarix.live.module.ktv.bean.ktvRoomBean;
import cn.brivarix.live.util.AppUriUtils;
import cn.brivarix.live.util.DeviceUtils;
import cn.brivarix.live.util.EncryptUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.Utils;
import cn.brivarix.live.util.network.HttpHandler;
import cn.brivarix.live.util.network.HttpUtils;
import cn.brivarix.live.util.network.INetTask;
import cn.brivarix.live.util.rsa.RC4Utils;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

import fh.n_2;
import java.util.List;

import lib.evvovo.share.R;

import app.network.RequestParams2;

public class NetWorkWarpper {

    public static final HttpHandler emptyHttpHandler = new HttpHandler() {
        @Override
        public void onSuccess(ServerTip s, Object obj) {
        }

        @Override
        public void onFailure(ServerTip s) {
        }
    };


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
        String url = HttpConfig.getPostMsgUrl() + "v1/inwelfare/isShowPop";
        RequestParams2 params = new RequestParams2();
        return HttpUtils.post(url, params, handler);
    }


    /**
     * 加入房间
     */
    public static INetTask joinRoom(boolean isChange, long rid, String location, int type, String auth, Object tag, HttpHandler<JoinRoomResp> handler) {
        String url = isChange ? "change_room" : "join_room";
        RequestParams2 params = new RequestParams2();
        params.add("rid", rid);
        params.add("location", location);
        params.add("login", LocalUser.isYuntuLogin() ? 1 : 0);
        params.add("cgi_version", 2);
        params.add("tag", type);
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
        String url = HttpConfig.getKtvUrl() + "v1/ktv_room/fast_join_room ";
        RequestParams2 params = new RequestParams2();
        return HttpUtils.post(url, params, handler);
    }

    /**
     * 反馈类的列表
     */
    public static INetTask ktvFeedbackList(HttpHandler handler) {
        String url = HttpConfig.getKtvUrl() + "v1/ktv_room/feedback_list";
        RequestParams2 params = new RequestParams2();
        return HttpUtils.post(url, params, handler);
    }

    /**
     * 反馈问题
     */
    public static INetTask ktvFeedbackProblem(long feedback, String remark, HttpHandler handler) {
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
        String url = HttpConfig.getKtvUrl() + "v1/ktv_room/followList";
        RequestParams2 params = new RequestParams2();
        params.add("uid", uid);
        if (pageNum != -1)
            params.add("page_num", pageNum);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * KTV关于
     */
    public static INetTask ktvGetAbout(long rid, HttpHandler<String> handler) {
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
        String url = HttpConfig.getPostMsgUrl() + "v1/share/get_share_ktv";
        RequestParams2 params = new RequestParams2();
        params.add("tuid", tuid);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * ktv 分享成功红包
     */
    public static INetTask ktvGetShareRedPack(HttpHandler<String> handler) {
        String url = HttpConfig.getPostMsgUrl() + "v1/share/ktvshare_event";
        RequestParams2 params = new RequestParams2();
        return HttpUtils.post(url, params, handler);
    }

    /**
     * ktv 心跳包
     */
    public static INetTask ktvHeartBeat(long rid, HttpHandler<String> handler) {
        String url = HttpConfig.getKtvUrl() + "v1/ktv_room/heartbeat";
        RequestParams2 params = new RequestParams2();
        params.add("rid", rid);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * 跳转到一个随机房间内
     */
    public static INetTask ktvJoinRandomRoom(HttpHandler handler) {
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
        String url = HttpConfig.getKtvUrl() + "v1/ktv_room/leave_room";
        RequestParams2 params = new RequestParams2();
        params.add("rid", rid);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * KTV列表
     */
    public static INetTask ktvList(int pageNum, HttpHandler<KtvListBean> handler) {
        String url = HttpConfig.getKtvUrl() + "v1/ktv_room/list";
        RequestParams2 params = new RequestParams2();
        params.add("page_num", pageNum);
        return HttpUtils.post(url, params, handler);
    }

    /**
     * KTV列表顶部标签
     */
    public static INetTask ktvListTopTab(HttpHandler handler) {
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
        n_2 json = new n_2();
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
        String url = HttpConfig.getKtvUrl() + "v1/ktv_room/search_song";
        RequestParams2 params = new RequestParams2();
        params.add("rid", rid);
        params.add("word", word);
        params.add("page_num", pageNum);
        params.add("page_size", pageSize);
        return HttpUtils.post(url, params, handler);
    }

    public static INetTask ktvSongHistory(int pageNum, int pageSize, HttpHandler<String> handler) {
        String url = HttpConfig.getKtvUrl() + "v1/ktv_room/get_song_history";
        RequestParams2 params = new RequestParams2();
        params.add("page_num", pageNum);
        params.add("page_size", pageSize);
        return HttpUtils.post(url, params, handler);
    }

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
        String url = HttpConfig.getPostMsgUrl() + "v1/liveroom/leaveRoom";
        RequestParams2 params = new RequestParams2();
        params.add("rid", rid);
        HttpUtils.post(url, params, handler);
    }

    /**
     * 离开房间
     */
    public static INetTask leaveRoom(long rid, Object tag, HttpHandler handler) {
        if (LocalUser.hasUid()) {
            String url = "leave_room";
            RequestParams2 params = new RequestParams2();
            params.add("rid", rid);
            return HttpUtils.tagPost(url, params, tag, getHandler(handler));
        }
        return null;
    }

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
        if (!ConfigFromServer.get().lineReport) {
            return null;
        }
        LogUtils.i("giftChangeEvent", "event_name = " + eventName + ", event_data = " + eventData + ", status = " + status);
        String url = HttpConfig.getProbeDomainUrl() + "line_event";
        RequestParams2 params = new RequestParams2();
        params.add("event_name", eventName);
        params.add("event_data", eventData);
        params.add("timestamp", System.currentTimeMillis());
        params.add("status", status);
        return HttpUtils.post(url, params, emptyHttpHandler);
    }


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
        String url = HttpConfig.getPostMsgUrl() + "v1/liveroom/getStatus";
        RequestParams2 params = new RequestParams2();
        params.add("rid", rid);
        params.add("tag", "tag");
        params.add("version", "2");
        HttpUtils.post(url, params, handler);
    }

    public static INetTask logReport(List<LogRequest> logReq) {

        String url;
        if (HttpConfig.DEV_MODEL) {
            url = "http://test.devhost.example/probe/api/monitor";
        } else {

            url = "http://api.prodhost.example/probe/api/monitor";
        }
        RequestParams2 params = new RequestParams2();
        JSONArray ja = new JSONArray();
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
        params.setEntity(ja);
        return HttpUtils.post(url, params, emptyHttpHandler);
    }


    /**
     * 第三方登录
     */
    public static INetTask loginByApp(int type, AuthResp resp, HttpHandler<User> handler) {
        String url = "";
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
        if (type == 0) {
            params.add("code", resp.code);
            params.add("wx_appid", ResUtils.getStringRes(R.string.WECHAT_APP_ID));
        } else {
            params.add("openid", resp.openid);
            params.add("accesstoken", resp.accesstoken);
            params.add("expirein", resp.expirein);
        }
        params.add("shareInfo", AppUriUtils.getShareInfo());
        return HttpUtils.post(url, params, handler);
    }

    public static INetTask loginFeedback(String feedBack, String contactNumber, HttpHandler handler) {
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
        params.add("password", Utils.MD5(password));
        if (area_code != null) {
            params.add("area_code", area_code);
        }
        if (name_en != null) {
            params.add("name_en", name_en);
        }

        params.add("shareInfo", AppUriUtils.getShareInfo());


        try {
            params.add("username", RC4Utils.encryptPhone(username));
            params.add("encrypt", 1);
        } catch (Exception e) {
            params.add("username", username);
        }

        if (accessToken != null) {
            params.add("accessToken", accessToken);
        }

        return HttpUtils.tagPost(url, params, tag, handler);
    }

    /**
     * 主动退出
     */
    public static INetTask logout(long tuid, HttpHandler<BaseResp> handler) {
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
        params.add("gid", commodity.getGid());
        //商品名
        params.add("item", commodity.getPrice().get(index).getItem());
        //价格
        params.add("price", commodity.getPrice().get(index).getPrice());
        //类型
        params.add("type", commodity.getType());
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
        String url = HttpConfig.getPostMsgUrl() + "v1/user/info/mod_user_base_info";
        RequestParams2 params = new RequestParams2();
        params.addAll(request.getParams(-1));
        return HttpUtils.post(url, params, handler);
    }

    /**
     * 修改用户头像
     */
    public static INetTask modifyUserAvatar(String avatar, HttpHandler handler) {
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
        RequestParams2 params = new RequestParams2();
        params.add("head", avatar);
        params.add("nickname", nickName);
        params.add("sex", sex);
        return HttpUtils.post("mod_user_info", params, handler);
    }
}
