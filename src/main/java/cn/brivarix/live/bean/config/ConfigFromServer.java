/*
 * Holds the app-wide settings from the server's get_global_conf call as one shared instance whose
 * public fields map to JSON keys. initConfigure restores the copy last saved under the SP_CONFIG
 * preference key, or falls back to the field defaults. fetchOnlineConfig posts the installed
 * version code. When a response arrives, reSetConfigure swaps the shared instance for the parsed
 * one, and saveConfigure preloads its images with Glide and writes it back as JSON. Getters supply
 * fallbacks where the server leaves a value empty or a nested config null.
 */
package cn.brivarix.live.bean.config;

import android.content.Context;
import android.text.TextUtils;

import cn.brivarix.live.bean.AdItem;
import cn.brivarix.live.bean.RoomConfig;
import cn.brivarix.live.bean.Version;
import cn.brivarix.live.bean.call.Function1;
import cn.brivarix.live.bean.call.Function1Extra;
import cn.brivarix.live.bean.resp.Banner;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.manager.GlideApp;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.SPConfigUtil;

import com.alibaba.fastjson2.annotation.JSONField;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

import lib.evvovo.common.R;
import lib.evvovo.core.plugin.IProguard;

import app.util.ScreenUtils;

import app.network.RequestParams2;
import app.network.HttpApi;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Fields without an initializer stay null, 0 or false unless the saved or fetched JSON sets them.
 * Initialized fields act as local defaults for keys the JSON lacks.
 */
public class ConfigFromServer implements IProguard {
    private static final String TAG = "Common/" + ConfigFromServer.class.getSimpleName();
    /**
     * The shared instance. reSetConfigure replaces it wholesale, so a caller holding an older
     * reference keeps the values it had.
     */
    private static ConfigFromServer sInstance;
    /**
     * Set to true by reSetConfigure once a server response has been applied. The annotation keeps
     * it out of the JSON written to preferences.
     */
    @JSONField(serialize = false)
    public static boolean isConfigUpdate;

    public String androidBackgroundSetHelp;//解决后台问题url配置
    public String withdraw_h5;//消耗提现h5

    public String androidMVYKey; // 美摄android端的Key
    public String androidMVYLicense; // 美摄android端的License
    public int androidMVYKeyLength; // 美摄android端的KeyLength
    public int androidMVYLicenseLength; // 美摄android端的LicenseLength
    public String share_mini_pro_h5; // 小程序页面路径
    public String share_mini_pro_path; // 邀请分享小程序路径
    public String xiaoai_mini_pro_id; // 小程序id
    public String dressUpModuleUrl = HttpConfig.route("https://h5.liveapp.example/wx/app/dress-up-module/index.html?fullScreen=1&hideNavigation=1"); // 装扮模块h5地址
    public String campaign_target; // 跳转h5地址
    public String campaign_url; // 后台活动url
    public String campaign_url_c; // 后台活动下发关闭按钮时的url
    public long campaign_start; // 活动开始时间
    public long campaign_end; // 活动结束时间
    public int record_bitrate;
    public int record_fps;
    public String bitrateConfig; // 推流码率配置
    public String signInJumpUrl;
    public String signInJumpConfig;
    public String signInMineJumpConfig;
    public int network_threshold1;
    public int network_threshold2;
    public List<String> roomChatQuickBubble;//房间内好友气泡语
    public String skill_certification;// 申请认证/编辑认证页面跳转地址

    public int showMyWaWaRecord;// 是否显示我的抓娃娃记录


    public boolean isExitShowDialog;

    public boolean isMainShowDialog;


    /**
     * Heart image URL recorded at the last save. saveConfigure compares against it so the image is
     * preloaded only when the URL changes.
     */
    private String mLastHeartImg;
    public String auth_entrance; //是否显示绑定手机判断数据
    public String share_url; //【分享：正常上传分享图+地址(海报显示域名,资料卡显示完整H5地址)】
    public String global_ranking; //全服排行榜
    public String one2one_ranking;
    public One2oneAVConfig one2oneAVConfig;
    public StartLiveConfig startLiveConfig;
    // 连麦相关配置
    public ConnectMicNewConfig connectMicSmallScreenConfig; 	//连麦小屏配置
    public ConnectMicNewConfig connectMicMainScreenConfig; 	//连麦大屏配置

    //早起签到
    public String signIn;

    //获取用户实名状态的接口
    public String realPersonAuthUrl;

    public ConnectMicConfig connectMicConfig;	// 连麦参数配置

    public String gift_pop; // 指定礼物实时全屏开关「gift_pop值等于1时，显示动画效果，值等于2时，全服广播」

    public String incomeUrl_full;

    public String nobleLevelUrl;

    public String noble_url_full;

    public long partyRoomBossSeat;//包房座位id

    public String partyRoomRankUrl;//包房h5页面地址

    public String partyTypeConfig;//包房房间类型的配置

    public String inviteMakeMoneyUrl;//邀请赚钱h5页面地址
    public String moreOperationShareScheme; //包房更多分享口令
    public boolean show_vip;
    public String dailyTask;
    public String dailyTaskWindowUrl;


    public boolean openKtv; // 开关，控制k歌

    public boolean hideAccompany; // 开关，控制是否隐藏k歌伴唱

    // 图片
    public String open_screen_bottom;

    //推流转码，连麦,包房: 主播=reverse, 用户=recover
    public boolean openPullMixStreamReverse;

    public String fansGroupRule; // 粉丝团规则

    public String fansGroupWindow; // 粉丝团弹窗信息

    //粉丝团动作 key:wake_up_interact_url value:url // 首页动作互动url
    public String fansGroupActionUrls;

    public String version_upgrade_tip_android;

    public boolean pushType;

    public String userInfoEditUrl;

    public String consumeRemindMessage;

    public String firstRechargeDialogJumpUrl;

    public String mTabLivingUrl;

    public String shoppingAuctionDuration;

    public String shoppingOrderUrl;

    public List<UserCenterBannerAction> userCenterBannerAction;

    // 排行榜h5跳转地址
    public String rank_liveroom;
    public String rank_beans;
    public String rank_diamonds;

    /**
     * Starts as the installed version code. initConfigure overwrites any saved value with the
     * current one after loading.
     */
    public long curversion = AppUtils.getVersionCode();

    public List<Banner> banner = new ArrayList<>();
    public RoomConfig room = new RoomConfig();
    public Version version = new Version();
    public int quality_anchor_recom = -1;
    public long sysid = 10000;
    /**
     * The value is chosen by HttpConfig.DEV_MODEL when the object is built; a value in the JSON
     * replaces it.
     */
    public String sysnetid = HttpConfig.DEV_MODEL ? "7a6796d04f734ef39551c5a53aa00332" : "50e9fedebf094990a601d243a278e4c0";

    public String domain = HttpConfig.route("https://api.liveapp.example"); //访问域名前缀

    public String hinttext = "xxxxxxxxxxxxx"; //在线客服快捷输入语
    public String welcome = "亲^_^我是客服小助手， 有什么疑问和建议可以在这里告诉人家咯，小助手会耐心为您解答哒~";
    public boolean androidZegoHardWareEncoder = false; //java hard_encode
    public boolean androidZegoHardWareDecoder = false; // java hard_decode
    public String blockToast = "您的当前直播存在卡顿情况，可联系小助手客服协助处理"; //卡顿toast
    public boolean lineReport = true;//是否开启连麦上报

    public int live = 1; //开启直播，0为关闭直播
    public int withdraw = 1; //开启提现，0为关闭提现
    public String alioss = "http://oss-cn-hangzhou.aliyuncs.com";
    public String aliimg = HttpConfig.route("http://static.liveapp.example");
    public int charge = 0; //是否开启充值0 为关闭充值,1为开启充值

    public long refresh_interval = 300; //好友列表刷新时间

    public List<AdItem> ads = new ArrayList<>(); //广告

    public long AppID = 0;
    public String Appkey = "";
    public int nettime = 30;
    public int hide_near = 0; //是否现在附近人入口0显示 1隐藏
    public int qucikinput = 7; //私信常用短语个数
    public int highlevel = 40; //高级权限默认等级，低于这个等级为不需要认证权限
    public int needauth = 0; //是否开启认证0否，1是，主要控制显示
    public int gesture = 0; //是否开启手势验证1是,0否
    public String register_tip = ""; //注册提示
    public String dialogRechargeUrl = ""; //充值弹框webview 新增的地址字段
    public String rechargeUrl = ""; //充值页面URL
    public String rechargeIconUrl = ""; //充值入口底部标识URL

    public String chargeBillUrl = ""; //充值账单域名
    public boolean showjumptextsafe = false;//提示语句安全开关
    public int jumpmax = 5;//主播暴料的内容连续性
    public boolean monsteremptyurl = true;
    public boolean saveMonsterUrl = false;
    public int delaytoresetwebview = 10;
    public int quality = 80;
    public int p2pmsgtype = 1; //2:配置走 FPMsg 通道。
    public int p2pmsgimgtype = 1; //2:配置走 FPMsg 通道。
    // 「针对某些手机来说 FPMsg 通道比较慢，假如出现消息延时比较严重的情况，可以改为其他值让一些机型走 IM 通道」。
    public boolean showbaoliao = false;
    public String loginfeedbacktips = "提交次数过多，请耐心等待，或联系客服（QQ:123456789）";
    public boolean updateFloatViewUrl = true;
    public boolean showOtherDevice = true;
    public boolean showLand = true;
    public boolean showBaguatab = false;
    public long baguauid = 14246200L;
    public String baguaNetid = "fb1de707f3054b5294c1ff338eaab836";
    public String flysharemsg = "分享了####的直播间，快来看看吧，很精彩。";//分享话语
    public String beforeversionmsg = "暂不支持这种类型的消息，请更新到最新版本。";
    public boolean beforeversionconfig = false;
    public boolean useNewAnimator = true;//是否走新的礼物动画机制
    public long refresh_interval_new = 60;//消息接口刷新时间
    public boolean androidNewRequest = false;//是否开启android新同步定时返回接口
    public boolean yuntuUpdate = false;//云图 跟新开关
    public String videoTabTitle = "小视频";
    public int videoTabPos = 0;
    public boolean pushtoplayrefuse = true;

    /**
     * Default kept as a JSON object string; this class never parses it.
     */
    public String heartbeat = "{\"100\":30,\"200\":30,\"201\":5,\"300\":30,\"400\":30,\"401\":5}";
    public int live_enter_effect_max_count = 8;

    //设备审核版本号(屏蔽支付、充值等功能)
    public boolean androidAudit = false;
    //图片解码开关
    public boolean inBitmap = true;
    //过滤最大私信数量,优先排序
    public int maxSessionCount = 100;
    //新用户赠送金币数量
    public int newUserReceiveGold = 10;
    //是否显示新用户赠送金币 true-展示 false-不展示
    public boolean showUserReceiveGold = false;
    public boolean useMVYGiftSDK = true;

    public boolean enableAndroidAutoStart = true;

    public String phoneEncryptKey = "";

    public boolean androidLoadRNBaseBundleEnable = false;

    // 支付改版
    public boolean selectPayProtocol = false;

    // 私信-私聊收费
    public int privateMsgChargeSwitch = 0;

    // 嵌入式弹窗展示模式，默认1 1. 单次展示时加入队列，待下次可以展示时出队列 2. 仅当已经显示的嵌入式弹窗关闭时，自行检查队列是否有数据，有则展示
    public int embeddedDialogDisplayMode = 1;

    // OCR认证新逻辑-只对2026年及以上版本生效
    public boolean enableOcrBy2026 = true;

    public int countDownTotal = 3;
    /**
     * 以下字段为项目特有
     */
    public boolean justZego = true;
    public boolean FullScreenFlag = true;
    public int atshowtime = 10000;
    public String hideAnimTabName = "热门";
    public int popswitchtime = 30;
    public int wawajiroomlistwitchtime = 5;
    public int wawajiroomlistrefresh = 10;
    public String baguaRemind = "";//提示语，为空时使用本地默认提示语
    /**
     * getBaguaRemindHint passes this to String.split, so it is read as a regular expression.
     */
    public String baguaRemindSplit = "####";//默认值####，提示语分割符号，
    /**
     * JSON string whose datas entries each pair a desc label with a number; the entry with number
     * -1 carries the custom label.
     */
    public String giftquicksendconfig = "{\"datas\":[{\"desc\":\"自定义\",\"number\":-1},{\"desc\":\"一生一世\",\"number\":1314},{\"desc\":\"我爱你\",\"number\":520},{\"desc\":\"要抱抱\",\"number\":188},{\"desc\":\"大顺\",\"number\":66}, {\"desc\":\"一心一意\",\"number\":1}]}"; //礼物送出操作自定义配置
    //各个模块中用到的数量
    public int hotColumn = 2;//热门排行榜显示的前三后面显示昵称的数量，设置个2，取前4名即可
    public int attentionColumn = 1;//关注的前三名个数
    public int latestColumn = 3;//最新上线人数排行
    public int tagColumn = 2;//热门标签前两名
    //是否开启自动关闭主播会话保护
    public boolean attentionRemindAutoClose = true;
    //开启保护后多久出提示关注提示框
    public int attentionRemindSencond = 35;
    //自动关闭倒计时
    public int attentionRemindAutoClosrSencond = 5;

    public List<String> share_descs = new ArrayList<>();
    //是否使用分步识别
    public boolean faceOcr = true;
    /**
     * 邀请任务配置短字段
     */
    public boolean isShowDailyTask = false;
    /**
     * 是否展示VIP直播间入口
     */

    public boolean isShowVipRoomEntrance = false;

    public boolean isNeedDnsParse = true;

    public boolean isShowTrueLoveTask = false;

    public String recommendShortVideoTitle = "美女";
    public int maxRecommendShortVideoLaunchCount = 3;
    public int maxRecommendShortVideoShowDialogCount = 3;
    public boolean isShowRecommendRoom = true;

    /**
     * Creates and stores a default config when the JSON had none, so callers never get null. The
     * defaults are 500 kbps, 15 fps and 540x960, from ConnectMicNewConfig.
     */
    public ConnectMicNewConfig getConnectMicSmallScreenConfig() {
        if (connectMicSmallScreenConfig == null) {
            connectMicSmallScreenConfig = new ConnectMicNewConfig();
        }
        return connectMicSmallScreenConfig;
    }

    /**
     * Same lazy default as the small-screen getter, stored in the main-screen field.
     */
    public ConnectMicNewConfig getConnectMicMainScreenConfig() {
        if (connectMicMainScreenConfig == null) {
            connectMicMainScreenConfig = new ConnectMicNewConfig();
        }
        return connectMicMainScreenConfig;
    }

    /**
     * Creates a default of 900 kbps, 15 fps and 540x960 when the JSON had no one-to-one config.
     */
    public One2oneAVConfig getOne2oneAVConfig() {
        if (one2oneAVConfig == null) {
            one2oneAVConfig = new One2oneAVConfig();
        }
        return one2oneAVConfig;
    }

    /**
     * Creates a ConnectMicConfig with its field defaults when the JSON had none, so callers never
     * get null.
     */
    public ConnectMicConfig getConnectMicConfig() {
        if (connectMicConfig == null) {
            connectMicConfig = new ConnectMicConfig();
        }
        return connectMicConfig;
    }

    /**
     * Fallback id used when kefunetid is empty. The development build uses a different value.
     */
    private static final String LOCAL_KEFU_NETID = HttpConfig.DEV_MODEL ? "86a36dc115bc40279d5564dd343d735e" : "391613d89e7f43c896572eed5ac26a5e";
    /**
     * Fallback for guanfangnetid; it is the same in both builds.
     */
    private static final String LOCAL_GUANFANG_NETID = "abcb6ed37c4f48c8b5a63772cdf6093d";

    /**
     * A null or empty kefunetid falls back to LOCAL_KEFU_NETID.
     */
    public String getKefuNetId() {
        if (TextUtils.isEmpty(kefunetid)) {
            return LOCAL_KEFU_NETID;
        }
        return kefunetid;
    }

    /**
     * A null or empty guanfangnetid falls back to LOCAL_GUANFANG_NETID.
     */
    public String getGuanFanNetId() {
        if (TextUtils.isEmpty(guanfangnetid)) {
            return LOCAL_GUANFANG_NETID;
        }
        return guanfangnetid;
    }

    public String kefunetid; //客服netid
    public String kefuuid; //客服uid
    public String guanfangnetid; //官方netid

    /**
     * Maps null to an empty string so callers can compare without a null check.
     */
    public String getHideAnimTabName() {
        if (TextUtils.isEmpty(hideAnimTabName)) {
            return "";
        }
        return hideAnimTabName;
    }


    public String getBlockToast() {
        return blockToast;
    }

    /**
     * Returns the first URL in room's heart image list. It returns null if room, the heart entry
     * or its list is missing, or if the list is empty.
     */
    public String getHeartImg() {
        if (room != null && room.getHeart() != null
                && room.getHeart().getImg() != null
                && room.getHeart().getImg().size() > 0) {
            return room.getHeart().getImg().get(0);
        }
        return null;
    }

    /**
     * Only the value 1 turns this on; 0 or any other number returns false.
     */
    public boolean showWaWaRecord() {
        return showMyWaWaRecord == 1;
    }


    /**
     * True only for 1. Per the field comment, 2 routes text messages over the FPMsg channel, and
     * any value other than 1 returns false.
     */
    public boolean sendMsgWithHouTai() {
        return p2pmsgtype == 1;
    }

    /**
     * Same rule as sendMsgWithHouTai, applied to image messages through p2pmsgimgtype.
     */
    public boolean sendMsgImgWithHouTai() {
        return p2pmsgimgtype == 1;
    }

    /**
     * 初始化本地默认配置
     */
    private ConfigFromServer() {
    }

    /**
     * Creates a default-only instance if none exists yet. Call initConfigure before this, because
     * initConfigure loads saved data only while sInstance is still null.
     */
    public static ConfigFromServer get() {
        if (sInstance == null) {
            sInstance = new ConfigFromServer();
        }
        return sInstance;
    }

    //data to class
    public static void initConfigure(Context context) {
        // Acts only while no instance exists. After get() or an earlier call has created one, this
        // call leaves it unchanged.
        if (sInstance == null) {
            // Restores the JSON last written by saveConfigure; if parsing yields null, a default
            // instance is used instead.
            sInstance = JsonUtils.parseObject(SPConfigUtil.load("SP_CONFIG"), ConfigFromServer.class);
            if (sInstance == null) {
                sInstance = new ConfigFromServer();
            }
            // A saved copy carries the version it was saved under, so this resets it to the
            // installed version code.
            sInstance.curversion = AppUtils.getVersionCode();
        }
    }

    /**
     * 保存配置
     */
    private void saveConfigure(ConfigFromServer configFromServer) {
        // This runs on the instance that was current before reSetConfigure swapped it, so
        // mLastHeartImg here holds the previous config's value.
        String heartImg = configFromServer.getHeartImg();
        // Preloads only when the URL changed, and two nulls count as equal. Example: if the
        // previous save had a.png and the new config has b.png, b.png is fetched into Glide's disk
        // cache.
        if (!TextUtils.equals(mLastHeartImg, heartImg)) {
            GlideApp.with(LiveCore.getContext())
            .load(heartImg)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .preload();
        }
        // Carries the URL onto the new instance so the next fetch compares against it.
        configFromServer.mLastHeartImg = heartImg;

        String scene_roomtype_config = configFromServer.partyTypeConfig;
        // An empty string skips this step. Otherwise each party room background is preloaded at
        // the screen's width and height into the disk cache.
        if (!TextUtils.isEmpty(scene_roomtype_config)) {
            // partyTypeConfig holds a JSON array of PartyTypeConfig objects.
            List<PartyTypeConfig> partyTypeConfigs = JsonUtils.parseArray(scene_roomtype_config, PartyTypeConfig.class);
            for (PartyTypeConfig partyTypeConfig: partyTypeConfigs) {
                String bgUrl = partyTypeConfig.bgImageUrl;
                GlideApp.with(LiveCore.getContext())
                        .load(partyTypeConfig.bgImageUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).preload(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
            }
        }
        // Persists under the same SP_CONFIG key that initConfigure reads.
        SPConfigUtil.save("SP_CONFIG", JsonUtils.toJSONString(configFromServer));
    }

    /**
     * 请求config接口
     */
    public void fetchOnlineConfig(final Function1<ConfigFromServer> callback) {

        RequestParams2 requestParams2 = new RequestParams2();
        // Sends the installed version code as curversion.
        requestParams2.add("curversion", AppUtils.getVersionCode());

        // The request runs on the IO scheduler and delivers results on the main thread, so the
        // callback runs on the UI thread.
        HttpApi.doPost("get_global_conf", requestParams2, ConfigFromServer.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ConfigFromServer>() {
                    @Override
                    public void onError(Throwable e) {
                        // Only callbacks that implement Function1Extra hear about failures, and
                        // they receive the Throwable. A plain Function1 gets no call.
                        if (callback instanceof Function1Extra) {
                            Function1Extra extra = (Function1Extra) callback;
                            extra.extra(e);
                        }
                    }

                    @Override
                    public void onNext(ConfigFromServer configFromServer) {
                        // A null response is ignored, which leaves the current config in place and
                        // skips the callback.
                        if (configFromServer != null) {
                            // This is called on the old instance and replaces the shared instance,
                            // so get() on the next line already returns the new object.
                            ConfigFromServer.get().reSetConfigure(configFromServer);
                            if (callback != null) {
                                callback.call(ConfigFromServer.get());
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 重置配置
     */
    public void reSetConfigure(ConfigFromServer configFromServer) {
        // A null argument logs an error and leaves both the current instance and isConfigUpdate
        // unchanged.
        if (configFromServer == null) {
            LogUtils.e(TAG, "the configFromServer is null");
            return;
        }
        isConfigUpdate = true;
        // The instance is swapped before saving, so the stored JSON and get() both reflect the new
        // config.
        sInstance = configFromServer;
        saveConfigure(sInstance); //保存配置
        LogUtils.i(TAG, "reSetConfigure Success " + JsonUtils.toJSONString(sInstance));

    }

    /**
     * Falls back to the bagua_first string resource when the server sent no text.
     */
    public String getBaguaRemind(Context context) {
        if (TextUtils.isEmpty(baguaRemind)) {
            return context.getResources().getString(R.string.bagua_first);
        } else {
            return baguaRemind;
        }
    }

    /**
     * Uses the same fallback as getBaguaRemind but returns only the part after the last separator.
     * Example: with separator ####, "A####B" gives "B", and "A####" gives "A" because split drops
     * trailing empty strings.
     */
    public String getBaguaRemindHint(Context context) {
        String remind;
        if (TextUtils.isEmpty(baguaRemind)) {
            remind = context.getResources().getString(R.string.bagua_first);
        } else {
            remind = baguaRemind;
        }
        // Text that lacks the separator is returned whole.
        if (remind.contains(baguaRemindSplit)) {
            String[] split = remind.split(baguaRemindSplit);
            remind = split[split.length - 1];
        }
        return remind;
    }

    /**
     * Prefers a non-empty campaign_url_c; otherwise it returns campaign_url, which may be null.
     */
    public String getCampaignUrl() {
        if (TextUtils.isEmpty(campaign_url_c)) {
            return campaign_url;
        } else {
            return campaign_url_c;
        }
    }
}
