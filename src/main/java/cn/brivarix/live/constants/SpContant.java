/*
 * Holds String key constants, mostly prefixed SP_, for user, domain, gift, guide, location,
 * live-room and display state. This class only declares keys and never reads or writes anything
 * itself. Callers pass these constants wherever a key is needed, so the text of each value decides
 * which entry is matched, not the constant name. Several values carry a trailing space, differ in
 * case, or differ from their names. Code must therefore use the constant rather than retype the
 * key, and changing a value means the new text no longer matches data kept under the old one.
 */
package cn.brivarix.live.constants;

/**
 * A plain class, unlike the interfaces next to it. Every member is public static final, so callers
 * read them as SpContant.NAME without creating an instance.
 */
public class SpContant {
    /**
     * SP_LAST_PHONE here and SP_LAST_AREA_CODE further down are separate keys. Nothing in this
     * class ties them together.
     */
    public static final String SP_LAST_PHONE = "SP_LAST_PHONE";
    public static final String SP_USER = "SP_USER";
    public static final String SP_OPENID = "SP_OPENID";
    public static final String SP_P2PCHAT_NETIDS = "SP_P2PCHAT_NETIDS";
    public static final String SP_P2PCHAT_DATE = "SP_P2PCHAT_DATE";
    public static final String SP_P2PCHAT_MESSAGE_COUNT = "SP_P2PCHAT_MESSAGE_COUNT";
    /**
     * The value ends with a space, and that space is part of the key. The same holds for
     * SP_HOTROOM_RECOMMEND_USER on the next line, so neither matches the same text without the
     * space.
     */
    public static final String SP_HOTROOM_SHOW_COUNT = "SP_HOTROOM_SHOW_COUNT ";
    public static final String SP_HOTROOM_RECOMMEND_USER = "SP_HOTROOM_RECOMMEND_USER ";
    public static final String SP_LAUNCH_COUNT = "SP_LAUNCH_COUNT";
    public static final String SP_HAS_USED_INVITED_CODE = "SP_HAS_USED_INVITED_CODE";
    /**
     * This is the base gift-config key. The KTV, PARTY, OBO and CHAT variants further down are
     * separate full keys with their own literal values.
     */
    public static final String SP_GIFT_CONFIG = "SP_GIFT_CONFIG";
    public static final String SP_USER_NAMEPLATE = "SP_USER_NAMEPLATE";
    public static final String SP_FIX_WEBVIEW_64 = "SP_FIX_WEBVIEW_64";
    /**
     * The probe, H5 and API backup-domain keys are three independent entries. SP_IMAGE_DOMAINS and
     * SP_BACK_UP_DOMAIN_URL further down are further distinct keys in the same area.
     */
    public static final String SP_PROBE_BACK_UP_DOMAIN = "SP_PROBE_BACK_UP_DOMAIN"; // SP探针备用域名
    public static final String SP_H5_BACK_UP_DOMAIN = "SP_H5_BACK_UP_DOMAIN"; // SPH5备用域名
    public static final String SP_API_BACK_UP_DOMAIN = "SP_API_BACK_UP_DOMAIN"; // SP API备用域名
    /**
     * The trailing space inside the value is part of the key, so this entry is distinct from the
     * same letters without the space.
     */
    public static final String SP_IMAGE_DOMIN_CONFIG = "SP_IMAGE_DOMIN_CONFIG "; // SP 图片切换域名
    public static final String SP_BACKUP_DOMIN_CONFIG = "SP_BACKUP_DOMIN_CONFIG"; // SP 备用域名配置
    /**
     * The values spell these switch keys exactly as the names do, so any key typed by hand must
     * copy those letters to match.
     */
    public static final String SP_OTHER_PUSH_SWICTH = "SP_OTHER_PUSH_SWICTH";
    public static final String SP_LIVE_NOTICE_SWICTH = "SP_LIVE_NOTICE_SWICTH";
    public static final String SP_LOCATION_SWTICH = "SP_LOCATION_SWTICH";
    public static final String SP_NEAR_BY_TAB_POSITION = "SP_NEAR_BY_TAB_POSITION";
    /**
     * This value also ends with a space that belongs to the key.
     */
    public static final String SP_NOT_LOGIN_CHAT_MSG = "SP_NOT_LOGIN_CHAT_MSG ";
    /**
     * This is a single combined location key. The latitude and longitude keys just below are
     * stored under their own separate texts.
     */
    public static final String SP_LOCATION = "SP_LOCATION";
    public static final String SP_DEVICE_ID = "SP_DEVICE_ID";
    public static final String SP_LOCATION_LATITUDE ="SP_LOCATION_LATITUDE" ;
    public static final String SP_LOCATION_LONGITUDE ="SP_LOCATION_LONGITUDE" ;
    /**
     * SP_RECOMMNED_USER and its _NEW variant are independent keys; the suffix is simply part of
     * the literal text.
     */
    public static final String SP_RECOMMNED_USER = "SP_RECOMMNED_USER";
    public static final String SP_RECOMMNED_USER_NEW = "SP_RECOMMNED_USER_NEW";
    public static final String SP_BAGUA_SHOW_IN_LIST = "SP_BAGUA_SHOW_IN_LIST";
    public static final String SP_BAGUA_FIRST_REMIND = "SP_BAGUA_FIRST_REMIND";
    public static final String SP_OLD_AVATAR = "SP_OLD_AVATAR";
    public static final String SP_BAGUA_INFO_TIME = "SP_BAGUA_INFO_TIME";
    public static final String SP_BAGUA_INFO = "SP_BAGUA_INFO";
    public static final String SP_SHOWED_PRIVACY_INFO = "SP_SHOWED_PRIVACY_INFO";
    public static final String SP_SHARE_FROM = "SP_SHARE_FROM";
    public static final String SP_SHARE_FROM_EVENT = "SP_SHARE_FROM_EVENT";
    public static final String SP_STATE_CAMERA = "SP_STATE_CAMERA";
    public static final String SP_SETTING_LOCATION_SWITCH = "SP_SETTING_LOCATION_SWITCH";
    public static final String SP_LIVE_ROOM_TIP = "SP_LIVE_ROOM_TIP";
    public static final String SP_LIVE_PUSH_AGREEMENT = "SP_LIVE_PUSH_AGREEMENT"; // 开播协议记录
    public static final String SP_WEIXIN_UNIONID = "SP_WEIXIN_UNIONID";
    public static final String SP_DYNAMIC_REMIND_LATSET = "SP_DYNAMIC_REMIND_LATSET";
    public static final String SP_DYNAMIC_REMIND_BAGUA = "SP_DYNAMIC_REMIND_BAGUA";
    /**
     * There are four guide keys: live, live emoji, search and live add. Each is a separate flag
     * entry, with no shared prefix logic.
     */
    public static final String SP_GUIDE_LIVE = "SP_GUIDE_LIVE";
    public static final String SP_GUIDE_LIVE_EMOJI = "SP_GUIDE_LIVE_EMOJI";
    public static final String SP_GUIDE_SEARCH = "SP_GUIDE_SEARCH";
    public static final String SP_GUIDE_LIVE_ADD = "SP_GUIDE_LIVE_ADD";
    public static final String SP_FREE_GIFT_FLOATING_SHOWING = "SP_FREE_GIFT_FLOATING_SHOWING";
    // 取消关注次数
    public static final String SP_CANCEL_FOLLOW_TIMES = "SP_FOLLOW_TIMES";
    /**
     * This pairs with SP_CANCEL_FOLLOW_TIMES just above, whose value is "SP_FOLLOW_TIMES" rather
     * than its own name, so lookups must go through that constant.
     */
    public static final String SP_CANCEL_FOLLOW_POP_NEXT_DATE = "SP_CANCEL_FOLLOW_POP_NEXT_DATE";
    /**
     * Gift-config variants for KTV, PARTY, OBO and CHAT, each kept apart from the base
     * SP_GIFT_CONFIG key.
     */
    public static final String SP_GIFT_CONFIG_KTV = "SP_GIFT_CONFIG_KTV";
    public static final String SP_GIFT_CONFIG_PARTY = "SP_GIFT_CONFIG_PARTY";
    public static final String SP_GIFT_CONFIG_OBO = "SP_GIFT_CONFIG_OBO";
    public static final String SP_GIFT_CONFIG_CHAT = "SP_GIFT_CONFIG_CHAT";

    public static final String SP_APP_THEME = "SP_APP_THEME"; // 主题


    public static final String SP_HIGHT_LEVEL_CHECK = "SP_HIGHT_LEVEL_CHECK";

    public static final String SP_IS_START_COMMERCE_LIVE = "SP_IS_START_COMMERCE_LIVE";
    // 照片实名认证的打点
    public static final String VERIFYWITHPHOTONAME = "VERIFYWITHPHOTONAME";
    /**
     * The photo-verification keys, together with VERIFYWITHPHOTONAME above, have no SP_ prefix.
     * Their values equal their names.
     */
    public static final String VERIFYWITHPHOTOKEY = "VERIFYWITHPHOTOKEY";
    public static final String VERIFYWITHPHOTOPHONE = "VERIFYWITHPHOTOPHONE";
    public static final String VERIFYWITHPHOTOPIC = "VERIFYWITHPHOTOPIC";
    public static final String VERIFYWITHPHOTOIDCARD = "VERIFYWITHPHOTOIDCARD";
    /**
     * These are the camera and beauty state keys. SP_STATE_CAMERA is declared earlier as a
     * separate entry.
     */
    public static final String SP_STATE_FRONT_CAMERA_MIRROR = "SP_STATE_FRONT_CAMERA_MIRROR";
    public static final String SP_STATE_BEAUTY = "SP_STATE_BEAUTY";
    public static final String SP_SKIN_CONFIG = "SP_SKIN_CONFIG";

    /**
     * These three config keys (general, publish and SDK) are separate entries, with no nesting
     * between them.
     */
    public static final String SP_CONFIG = "SP_CONFIG";
    public static final String SP_PUBLISH_CONFIG = "SP_PUBLISH_CONFIG";
    public static final String SP_SDK_CONFIG = "SP_SDK_CONFIG";
    public static final String SP_NOBLE_DATA = "SP_NOBLE_DATA";
    public static final String SP_SHARE_INDEX = "SP_SHARE_INDEX";
    public static final String SP_LAST_AREA_CODE = "SP_LAST_AREA_CODE";

    // 开播第一条信息编辑完成时
    public static final String SP_FIRST_POST_MSG =  "SP_FIRST_POST_MSG";
    // 第一次进入消息中心，群页面，私信
    public static final String SP_FIRST_TO_LOAD_MESSAGE = "SP_FIRST_TO_LOAD_MESSAGE ";
    // 主播是否可跳转用户主页
    public static final String SP_ANCHOR_CANNOT_JUMP_USERPAGE = "SP_ANCHOR_CANNOT_JUMP_USERPAGE";
    /**
     * KEY_MESSAGE and MESSAGETOCENTERPAGE carry no SP_ prefix, and their values equal their names.
     */
    public static final String KEY_MESSAGE = "KEY_MESSAGE";
    public static final String MESSAGETOCENTERPAGE = "MESSAGETOCENTERPAGE";
    /**修改头像的时候第一次的时候就已经开始上传到七牛*/
    public static final String KEY_LAST_UPLOAD_AVATAR_URL = "KEY_LAST_UPLOAD_AVATAR_URL";


    /**
     * The value is "SP_IMAGE_BACK_UP_DOMAINS", not the constant's own name, so anything matching
     * on the literal text must use that value.
     */
    public static final String SP_IMAGE_DOMAINS = "SP_IMAGE_BACK_UP_DOMAINS";
    /**
     * This key is distinct from the three *_BACK_UP_DOMAIN keys and from SP_BACKUP_DOMIN_CONFIG
     * declared earlier.
     */
    public static final String SP_BACK_UP_DOMAIN_URL = "SP_BACK_UP_DOMAIN_URL";

    /**没有登录用户的群页面，私信页面的蒙层是否显示*/
    public static final String SP_HAD_SHOWED_PERSON_PAGE_GUIDE = "SP_HAD_SHOWED_PERSON_PAGE_GUIDE2";

    /**
     * ONE_BY_ONE_HOME_TAB and the two ONE_BY_ONE guide keys below have no SP_ prefix.
     */
    public static final String ONE_BY_ONE_HOME_TAB = "ONE_BY_ONE_HOME_TAB";

    /**用户第一次进去开始视频/语音聊进行的打点*/
    public static final String ONE_BY_ONE_FREE_GUIDE = "ONE_BY_ONE_FREE_GUIDE";
    /**用户第一次给进动态打招呼后进行的的引导页*/
    public static final String ONE_BY_ONE_HI_GUIDE = "ONE_BY_ONE_HI_GUIDE";

    public static final String SP_CLICK_FANS_GIF_INTERCEPTION_TIP = "SP_CLICK_FANS_GIF_INTERCEPTION_TIP";
    /**用户已经见过粉丝团引导贴图*/
    public static final String SP_HAD_SHOWED_FANS_GROUP_GUIDE = "SP_HAD_SHOWED_FANS_GROUP_GUIDE";

    // 体重选择器与键盘的切换 输入框调用逻辑
    public static final String SP_INPUT_TEXT_MODE = "SP_INPUT_TEXT_MODE";
    /**
     * top3榜单和未登录的用户的消息页面展示快捷消息
     */
    public static final String SP_LIVEROOM_QUICK_INPUT = "SP_LIVEROOM_QUICK_INPUT";
    /**
     * 今日关注备注主播，用户关注今日备注主播滑屏引导
     */
    public static final String SP_LIVEROOM_UP_DOWN_GUIDE = "SP_LIVEROOM_UP_DOWN_GUIDE";
    // 用户切換头像关闭粉丝团
    public static final String SP_SHOW_MY_FANS_GROUP = "SP_SHOW_MY_FANS_GROUP";
    // 第一次退出关闭推送的弹框
    public static final String SP_SHOW_OPEN_NOFTIFICATION_DIALOG_TIME = "SP_SHOW_OPEN_NOFTIFICATION_DIALOG_TIME";
    /**
     * This is the mic-connection enable key. It is a separate entry from the random PK switch that
     * follows.
     */
    public static final String SP_CONNECT_MIC_ENABLE = "SP_CONNECT_MIC_ENABLE";

    public static final String SP_RANDOM_PK_SWITCH = "SP_RANDOM_PK_SWITCH";
    /**
     * MSG_IN_APP_NOTIFY and MSG_IN_APP_VIBRATION are two separate unprefixed keys.
     */
    public static final String MSG_IN_APP_NOTIFY = "MSG_IN_APP_NOTIFY";
    public static final String MSG_IN_APP_VIBRATION = "MSG_IN_APP_VIBRATION";
    // 小游戏引导气泡
    public static final String SP_SMALL_GAME_GUIDE_TIP = "SP_SMALL_GAME_GUIDE_TIP";


    // 小图标广交友列表的发布tab展示时相应未读，需要点击后在下次重新进入
    public static final String SP_HAD_SHOWED_ACCOMPANY_TAB_UNREAD = "SP_HAD_SHOWED_ACCOMPANY_TAB_UNREAD";
    /**
     * The accompany-tab list key is separate from the unread flag declared just above it.
     */
    public static final String SP_ACCOMPANY_TABS = "SP_ACCOMPANY_TABS";

    // 已经展示过 pk 惩罚提醒
    public static final String SP_PK_PUNISH_TIP = "SP_PK_PUNISH_TIP";

    public static final String SP_NEW_USER_DRAW_POP = "SP_NEW_USER_DRAW_POP";


    public static final String SP_PAG_PLAYER_ERROR_VERSION = "SP_PAG_PLAYER_ERROR_VERSION";

    // 第一次于跨天流水冲花充值后延缓1小时弹出弹窗
    public static final String SP_FIRST_RECHARGE_FLOWER_SWITCH = "SP_FIRST_RECHARGE_FLOWER_SWITCH";
    // 记载弹出首充礼物的弹框次数
    public static final String SP_SHOW_FIRST_RECHARGE_FLOWER_COUNT = "SP_SHOW_FIRST_RECHARGE_FLOWER_COUNT";

    public static final String SP_ORDER_CENTER_LAST_MSG = "SP_ORDER_CENTER_LAST_MSG";
    /**
     * The value mixes case ("vegetable" is lower-case), and Java string matching is
     * case-sensitive, so only this exact text matches the entry.
     */
    public static final String SP_NEW_USER_VEGETABLE_POP = "SP_NEW_USER_vegetable_POP";

    public static final String SP_EXTERNAL_OPEN_URI= "SP_EXTERNAL_OPEN_URI";
    /**第一次向该用户发送礼物时*/
    public static final String SP_SEND_GFIT_MYSTERY_TIP  = "SP_SEND_GFIT_MYSTERY_TIP";
    /**是否被惩罚*/
    public static final String SP_IS_PK_PUNISH = "SP_IS_PK_PUNISH";
    /**惩罚结束时间*/
    public static final String SP_IS_PK_PUNISH_ETIME = "SP_IS_PK_PUNISH_ETIME";
    /**闪图配置展示tip*/
    public static final String SP_PLAY_GIFT_SEND_TIP = "SP_PLAY_GIFT_SEND_TIP";

    /**
     * There are two auto-start keys, ENABLE_ and LOCAL_. They are distinct entries, and neither
     * has the SP_ prefix.
     */
    public static final String ENABLE_ANDROID_AUTO_START = "ENABLE_ANDROID_AUTO_START";
    public static final String LOCAL_ANDROID_AUTO_START = "LOCAL_ANDROID_AUTO_START";

    public static final String SP_HOME_TAB_CLASSIFICATION  = "SP_HOME_TAB_CLASSIFICATION";

    /**
     * The lower-case l inside "LASTlOGIN" is part of both the name and the value.
     */
    public static final String SP_BRIVARIX_LASTlOGIN_OPENID  = "SP_BRIVARIX_LASTlOGIN_OPENID";

    /**
     * The welfare keys come as a pair, one for the enable flag and one for the time.
     */
    public static final String SP_IN_WELFARE_ENABLE  = "SP_IN_WELFARE_ENABLE";
    public static final String SP_IN_WELFARE_TIME  = "SP_IN_WELFARE_TIME";

    public static final String CLOSE_UPDATE_DIALOG_LAST_TIME  = "CLOSE_UPDATE_DIALOG_LAST_TIME";

    /**
     * There are five XIAO_YOU_1V1 keys: name, content, URL, button and visibility. Each has its
     * own literal value.
     */
    public static final String SP_XIAO_YOU_1V1_NAME = "SP_XIAO_YOU_1V1_NAME";
    public static final String SP_XIAO_YOU_1V1_CONTENT = "SP_XIAO_YOU_1V1_CONTENT";
    public static final String SP_XIAO_YOU_1V1_URL = "SP_XIAO_YOU_1V1_URL";
    public static final String SP_XIAO_YOU_1V1_BUTTON = "SP_XIAO_YOU_1V1_BUTTON";
    public static final String SP_XIAO_YOU_1V1_VISIABLE = "SP_XIAO_YOU_1V1_VISIABLE";

    /**直播间消息见面，竞拍的时候需要先记录竞拍人输入的价格，作为初始值展示
     * */
    public static final String SP_LIVEROOM_SPEAK_BUBBLE = "SP_LIVEROOM_SPEAK_BUBBLE";

    /**
     *
     * 假想弹幕气泡弹窗显示的时候但是有判断主播和自己的需求所以需要公用这个参数
     * */
    public static final String SP_EMOJI_SPEAK_BUBBLE = "SP_EMOJI_SPEAK_BUBBLE";

    /**
     * This key sits apart from the beauty keys. Its value equals its name.
     */
    public static final String SP_FACE_NEW_VERSION_RESET_DEFAULT_VALUE = "SP_FACE_NEW_VERSION_RESET_DEFAULT_VALUE";

    //该用户是否进入过"个人中心"页且浏览过"编辑资料"

    public static final String SP_HAD_SHOWED_GUIDE_USER_INFO_EDIT = "SP_HAD_SHOWED_GUIDE_USER_INFO_EDIT";
   //该用户是否进入过"个人中心"页且浏览过"我的订单"
    public static final String SP_HAD_SHOWED_GUIDE_USER_INFO_MY_ORDER = "SP_HAD_SHOWED_GUIDE_USER_INFO_MY_ORDER";
    // 该用户是否进入过"个人中心"页且浏览过"勋章墙"
    public static final String SP_HAD_SHOWED_GUIDE_USER_INFO_MY_MEDAL = "SP_HAD_SHOWED_GUIDE_USER_INFO_MY_MEDAL";
    //该用户是否进入过"个人中心"页且浏览过"订单配置"
    public static final String SP_HAD_SHOWED_GUIDE_USER_INFO_ORDER_SETTING = "SP_HAD_SHOWED_GUIDE_USER_INFO_ORDER_SETTING";
    //该用户是否进入过"个人中心"页且浏览过"实名认证"
    public static final String SP_HAD_SHOWED_GUIDE_USER_INFO_AUTH = "SP_HAD_SHOWED_GUIDE_USER_INFO_AUTH";
    //该用户是否进入过直播间且点击过"语音嘉宾"
    public static final String SP_HAD_SHOWED_GUIDE_CLICK_VOICE = "SP_HAD_SHOWED_GUIDE_CLICK_VOICE";
    //该用户是否进入过直播间且点击过"互动"
    public static final String SP_HAD_SHOWED_GUIDE_ENTER_LIVE = "SP_HAD_SHOWED_GUIDE_ENTER_LIVE";
    //该用户是否进入过直播间且有上麦权限
    public static final String SP_HAD_SHOWED_GUIDE_CONN_MIC = "SP_HAD_SHOWED_GUIDE_CONN_MIC";

    public static final String SP_BIT_RATE = "SP_BIT_RATE";
    public static final String SP_ISP = "SP_ISP";
    /**
     * The value is "SP_UDID_ADPATION", with letters ordered differently from the constant name, so
     * the value text is the real key.
     */
    public static final String SP_UDID_ADAPTION = "SP_UDID_ADPATION";
    public static final String SP_MAIN_OR_USERPAGE_TO_SHOW_INFO = "SP_MAIN_OR_USERPAGE_TO_SHOW_INFO";
    /**
     * This constant name is mixed-case, and its value matches the name exactly.
     */
    public static final String SP_canShowGiftBarTip = "SP_canShowGiftBarTip";

    // 首页动态各tab的刷新时间
    public static final String SP_HOME_TAB_DYNAMIC_ALL_REFRESH_TIME = "SP_HOME_TAB_DYNAMIC_ALL_REFRESH_TIME";
    /**
     * Together with the ALL key just above, these give four refresh-time keys, one for each home
     * dynamic tab.
     */
    public static final String SP_HOME_TAB_DYNAMIC_ANCHOR_REFRESH_TIME = "SP_HOME_TAB_DYNAMIC_ANCHOR_REFRESH_TIME";
    public static final String SP_HOME_TAB_DYNAMIC_ATTENTION_REFRESH_TIME = "SP_HOME_TAB_DYNAMIC_ATTENTION_REFRESH_TIME";
    public static final String SP_HOME_TAB_DYNAMIC_BAGUA_REFRESH_TIME = "SP_HOME_TAB_DYNAMIC_BAGUA_REFRESH_TIME";

    // 青少年模式
    public static final String SP_TEENAGER_MODE_I_KNEW_COUNT = "SP_TEENAGER_MODE_I_KNEW_COUNT";
    /**
     * The teenager-mode group has three keys: the count above, this last-show time, and PWD below.
     */
    public static final String SP_TEENAGER_MODE_LAST_SHOW_TIME = "SP_TEENAGER_MODE_LAST_SHOW_TIME";
    public static final String SP_TEENAGER_MODE_PWD = "SP_TEENAGER_MODE_PWD";

}
