/*
 * Holds the string keys that the app's event bus posts and listens on: one public static final
 * String per event, plus a few nested interfaces that group the keys of a single feature. Nothing
 * here holds state or runs logic. A sender and a receiver agree on an event only by using equal
 * strings, so the value, not the field name, is what has to match. Each value is a compile-time
 * constant, so javac copies it into every class that reads it, and a changed value reaches those
 * classes only after they are recompiled.
 */
package cn.brivarix.live.constants;

/**
 * Only static members are declared, so callers write BusEvent.NAME or BusEvent.GROUP.NAME. The
 * nested interfaces are implicitly static, and their fields are implicitly public static final, so
 * the repeated modifiers inside them add nothing.
 */
public class BusEvent {

    /**
     * The value is PP2_INIT, not P2P_INIT. Code that compares against the literal text of the
     * field name will not match posts made with this constant, so compare against the constant
     * itself.
     */
    public static final String P2P_INIT = "PP2_INIT";

    /**
     * 通知SplashAct登录
     */
    public static final String EVENT_IM_LOGIN = "EVENT_IM_LOGIN";

    /**
     * 登录信息变化
     */
    public static final String EVENT_LOGIN_INFO_CHANGE = "EVENT_LOGIN_INFO_CHANGE";

    /**
     * 获取用户在线状态的信息
     */
    public static final String EVENT_NEW_USR_STEP = "EVENT_NEW_USR_STEP";


    /**
     * 获取和讯通入口配置，客服头像等
     */
    public static final String EVENT_CONTACTS_UPDATE = "EVENT_CONTACTS_UPDATE";

    /**
     * 新私信消息
     */
    public static final String EVENT_NEW_PRI_MESSAGE = "EVENT_NEW_PRI_MESSAGE";

    /**
     * 新公屏消息
     */
    public static final String EVENT_NEW_PUB_MESSAGE = "EVENT_NEW_PUB_MESSAGE";

    //单聊
    /**
     * 显示用户详情
     */
    public static final String EVENT_SHOW_P2PMESSAGE_DETAIL_DIALOG = "EVENT_SHOW_P2PMESSAGE_DETAIL_DIALOG";

    /**
     * 从用户详情页跳转到主页底部消息页面
     */
    public static final String EVENT_JMP_MESSAGE = "EVENT_JMP_MESSAGE";

    /**
     * 直播小助手
     */
    public static final String EVENT_LIVE_HELPER = "EVENT_LIVE_HELPER";

    /**
     * 显示直播小助手消息界面
     */
    public static final String EVENT_SHOW_LIVEHELPER_DIALOG = "EVENT_SHOW_LIVEHELPER_DIALOG";

    /**
     * 直播小助手消息刷新
     */
    public static final String EVENT_P2P_LIVEHELPER_INFO_CHANGE = "EVENT_P2P_MSG_INFO_CHANGE";

    /**
     * 从主播页跳转直播小助手
     */
    public static final String EVENT_BACK_LIVEHELPER_DIALOG = "EVENT_BACK_LIVEHELPER_DIALOG";

    /**
     * 跳转直播间
     */
    public static final String EVENT_JMP_LIVE = "EVENT_JMP_LIVE";

    /**
     * 跳转直播小助手
     */
    public static final String EVENT_JMP_LIVE_HELPER = "EVENT_JMP_LIVE_HELPER";

    /**
     * 第一次进入微直播，跳转直播间
     */
    public static final String EVENT_JMP_ROOM = "EVENT_JMP_ROOM";

    //头像打开用户信息
    public static final String EVENT_JUMP_USER_DILALOG = "EVENT_JUMP_USER_DILALOG";
    /**
     * One of four separate keys for opening user details, together with EVENT_JUMP_USER_DILALOG
     * above and the next two lines. Their values all differ, so a string check against one key is
     * false for the other three, and a handler must test each key it means to handle.
     */
    public static final String EVENT_JUMP_USER_ENTITY_DIALOG = "EVENT_JUMP_USER_ENTITY_DIALOG";
    /**
     * The value repeats the field name exactly. Renaming the field leaves the posted string
     * unchanged, while editing the string changes which listeners match, even where the field name
     * stays the same.
     */
    public static final String EVENT_OPEN_USERINFO_DIALOG = "EVENT_OPEN_USERINFO_DIALOG";
    public static final String EVENT_SHOW_USER_INFO_DIALOG = "EVENT_SHOW_USER_INFO_DIALOG";


    //P2P消息列表变化
    public static final String EVENT_P2P_MSG_LIST_CHANGE = "EVENT_P2P_MSG_LIST_CHANGE";
    //详情界面-P2pDetailActivity
    //清空聊天记录
    public static final String EVENT_CLEAN_PRI_MESSAGE = "EVENT_CLEAN_PRI_MESSAGE";
    //拉黑用户
    public static final String EVENT_P2PMSGDETAIL_BLACK_USER = "EVENT_P2PMSGDETAIL_BLACK_USER";

    /**
     * This key sits outside the P2P group above it and the live room group below it, so its
     * position in the file says nothing about who posts it.
     */
    public static final String EVENT_CLOSE_RN_PAGE = "EVENT_CLOSE_RN_PAGE";

    //ZegoLiveRoomActivity
    /**
     * 显示第一次充值弹框
     */
    public static final String EVENT_SHOW_FRIST_RECHARGE = "EVENT_SHOW_FRIST_RECHARGE";

    /**
     * 消息变化
     */
    public static final String EVENT_P2P_MSG_STATE_CHANGE = "EVENT_P2P_MSG_STATE_CHANGE";

    /**
     * This key is unrelated to the EVENT_DYNAMIC_ group further down. Its value starts with
     * EVENT_DYNAMIC_, but no key in that group shares this exact string.
     */
    public static final String EVENT_DYNAMIC_PUBLISH_OPTIONS = "EVENT_DYNAMIC_PUBLISH_OPTIONS";
    //在用户信息里发消息
    /**
     * 消息刷新
     */
    public static final String EVENT_P2P_MSG_CHAT = "EVENT_P2P_MSG_CHAT";
    /**
     * This value equals the value of EVENT_P2P_LIVEHELPER_INFO_CHANGE declared above. The two
     * constants are equal under equals and hit the same switch label, so code that matches on the
     * string cannot tell which name the sender used. Changing either value splits them into two
     * events.
     */
    public static final String EVENT_P2P_MSG_INFO_CHANGE = "EVENT_P2P_MSG_INFO_CHANGE";
    /**
     * The value differs from EVENT_P2P_MSG_INFO_CHANGE and EVENT_P2P_MSG_CHAT, so each of these
     * three keys needs its own check.
     */
    public static final String EVENT_P2P_MSG_REFRESH = "EVENT_P2P_MSG_REFRESH";


    /**
     * 消息退出
     */
    public static final String EVENT_KIT_OUT = "EVENT_KIT_OUT";

    /***
     * 微聊
     */
    public static final String EVENT_MIC_REFRESH_DATA = "EVENT_MIC_REFRESH_DATA";

    //用户主页头像上传
    /**
     * 上次结束，更新照片
     */
    public static final String EVENT_UPLOAD_PIC_CHANGED = "EVENT_UPLOAD_PIC_CHANGED";

    /**
     * This key is separate from EVENT_LIVE_ROOM_GIFT_DIALOG_DISMISS further down. Opening and
     * dismissing the gift dialog use two unrelated strings, not one key with a flag.
     */
    public static final String EVENT_SHOW_GIFT_DIALOG = "EVENT_SHOW_GIFT_DIALOG";

    /**
     * 购买商品成功
     */
    public static final String EVENT_BUY_COMMODITY_SUCCESS = "EVENT_BUY_COMMODITY_SUCCESS";

    /**
     * EVENT_LIVEROOM_REPORT
     **/
    public static final String EVENT_LIVEROOM_REPORT = "EVENT_LIVEROOM_REPORT";


    //    K歌房
    //点歌
    /**
     * K歌房点歌员操作
     */
    public static final String EVENT_KTV_MANAGER_UPDATE = "EVENT_KTV_MANAGER_UPDATE";

    /***
     * 跳转直播间
     */

    public static final String EVENT_PLAYACTIVITY_JMP_LIVEROOM = "EVENT_PLAYACTIVITY_JMP_LIVEROOM";

    /**
     * This key and the next one are separate strings for the user's own center and for another
     * user's center. A refresh posted under one of them does not match a check for the other.
     */
    public static final String EVENT_USERCENTER_TOP_REFRESH = "EVENT_USERCENTER_TOP_REFRESH";//更新个人中心顶部信息

    public static final String EVENT_OTHERSCENTER_TOP_REFRESH = "EVENT_OTHERSCENTER_TOP_REFRESH";//更新他人中心顶部信息

    /**
     * The two payment-result keys here and on the next line have different values. Code that
     * reacts to any completed payment has to compare against both of them, plus
     * EVENT_RECHARGE_RESULT further down if it covers that case.
     */
    public static final String EVENT_WXPAY_RESULT = "EVENT_WXPAY_RESULT";//微信支付结果

    public static final String EVENT_ALIPAY_RESULT = "EVENT_ALIPAY_RESULT";//支付宝支付结果

    /**
     * The value differs from EVENT_MINE_TAB_UNREAD and from the unread-count pairs further down,
     * so each unread signal is matched on its own string.
     */
    public static final String EVENT_CHAT_UNREAD = "EVENT_CHAT_UNREAD";//聊天未读数量

    public static final String EVENT_MINE_TAB_UNREAD = "EVENT_MINE_TAB_UNREAD";//底部tab我的，未读消息更新

    public static final String EVENT_UP_FOLLOW = "EVENT_UP_FOLLOW";//关注状态变化

    public static final String EVENT_HOME_TAB_TO_POST_DYNAMIC = "EVENT_HOME_TAB_TO_POST_DYNAMIC";//跳转发布动态
    //动态刷新
    public static final String EVENT_DYNAMIC_DETAIL_LIKE = "EVENT_DYNAMIC_DETAIL_LIKE";//动态详情页点赞
    public static final String EVENT_DYNAMIC_DETAIL_COMMENT = "EVENT_DYNAMIC_DETAIL_COMMENT";//动态详情页评论
    public static final String EVENT_DYNAMIC_DETAIL_OPERATION = "EVENT_DYNAMIC_DETAIL_OPERATION";//刷新动态列表
    public static final String EVENT_DYNAMIC_DETAIL_DETELE = "EVENT_DYNAMIC_DETAIL_DETELE";//删除动态
    /**
     * The value differs from EVENT_DYNAMIC_DETAIL_OPERATION two lines above, even though the
     * trailing comments on both lines describe list updates.
     */
    public static final String EVENT_DYNAMIC_LIST_OPERATION = "EVENT_DYNAMIC_LIST_OPERATION";//删除动态, 点赞
    /**
     * This key and EVENT_DYNAMIC_LIST_OPERATION are separate strings, so a listener can tell a
     * list change made in its own view from one relayed from elsewhere by which key arrived.
     */
    public static final String EVENT_DYNAMIC_LIST_OPERATION_FROM_OTHER = "EVENT_DYNAMIC_LIST_OPERATION_FROM_OTHER";//其他界面操作弹幕变化
    public static final String EVENT_HOME_DYNAMIC_GO_TO_LAST = "EVENT_HOME_DYNAMIC_GO_TO_LAST";//话题动态页顶部话题点击跳转
    public static final String EVENT_DYNAMIC_TAB_GET_NEW_DYNAMIC = "EVENT_DYNAMIC_TAB_GET_NEW_DYNAMIC";//动态tab获取新发布动态
    public static final String EVENT_DYNAMIC_TAB_LIST_ADD_LIKE = "EVENT_DYNAMIC_TAB_LIST_ADD_LIKE";//动态tab列表点赞
    public static final String EVENT_DYNAMIC_TAB_LIST_ADD_COMMENT = "EVENT_DYNAMIC_TAB_LIST_ADD_COMMENT";//动态tab列表评论
    public static final String EVENT_DYNAMIC_TAB_LIST_DELETE = "EVENT_DYNAMIC_TAB_LIST_DELETE";//动态tab列表删除
    /**
     * This key is unrelated to EVENT_PK, EVENT_NEW_PK and the PK interface further down. All four
     * values differ.
     */
    public static final String EVENT_DYNAMIC_PK = "EVENT_DYNAMIC_PK";


    public static final String EVENT_SHARE_IN_LIVEROOM = "EVENT_SHARE_IN_LIVEROOM";//红包获取后分享结果
    public static final String EVENT_JUMP_SHOP = "EVENT_JUMP_SHOP";//在直播间跳转商店

    public static final String EVENT_ZEGO_PUSH_SUCCESS = "EVENT_ZEGO_PUSH_SUCCESS";

    public static final String EVENT_BEAUTY_DIALOG_SHOW_CHANGE = "EVENT_BEAUTY_DIALOG_SHOW_CHANGE";
    /**
     * The party and KTV before-share keys are separate: this one and
     * EVENT_KTV_REDPACK_BEFORE_SHARE. The after-share step uses a single key,
     * EVENT_KTV_OR_PARTY_REDPACK_AFTER_SHARE, for both, so an after-share handler receives one
     * string whichever room posted it.
     */
    public static final String EVENT_PARTY_REDPACK_BEFORE_SHARE = "EVENT_PARTY_REDPACK_BEFORE_SHARE";

    public static final String EVENT_P2P_ECOMMERCE_ORDER = "EVENT_P2P_ECOMMERCE_ORDER";//商品订单
    /**
     * Pairs with EVENT_P2P_ECOMMERCE_ORDER above. The values differ only by the _END suffix, so a
     * prefix test with startsWith on the shorter key would match both.
     */
    public static final String EVENT_P2P_ECOMMERCE_ORDER_END = "EVENT_P2P_ECOMMERCE_ORDER_END";

    /**
     * The value repeats the field name as written. Changing either side alone breaks matching for
     * code that uses the other spelling.
     */
    public static final String EVENT_SHARE_INF5 = "EVENT_SHARE_INF5";//微信分享回调

    /**
     * 收到直播间的礼物消息
     */
    public static final String EVENT_LIVE_MESSAGE = "EVENT_LIVE_MESSAGE";

    public static final String EVENT_MSG_UNREAD_COMMERCE = "EVENT_MSG_UNREAD_COMMERCE";//电商未读提醒:合作订单，店铺，产品

    /**
     * 新人上麦引导
     */
    public static final String EVENT_CANCEL_NEWUSER_VEGETABLE_GUIDE = "EVENT_CANCEL_NEWUSER_VEGETABLE_GUIDE";

    public static final String EVENT_WAWAJI_ROOM_LIST_BANNER_CLICK = "EVENT_WAWAJI_ROOM_LIST_BANNER_CLICK";

    public static final String EVENT_MESSAGE_OFFICE_NOTICE = "EVENT_MESSAGE_OFFICE_NOTICE";

    /**
     * ZegoPlayerView显示&关闭消耗体力的直播引导
     */
    public static final String EVENT_SHOW_CONN_MIC_GUIDE = "EVENT_SHOW_CONN_MIC_GUIDE";
    /**
     * Paired with EVENT_SHOW_CONN_MIC_GUIDE above. Showing and closing use separate keys, so a
     * view that reacts to both must check both strings.
     */
    public static final String EVENT_CLOSE_CONN_MIC_DIALOG = "EVENT_CLOSE_CONN_MIC_DIALOG";


    /**
     * This key and the next are a has/none pair rather than one key carrying a boolean. A listener
     * tracking the tab's state has to handle both strings to stay in step.
     */
    public static final String EVENT_MESSAGE_TAB_HAS_UNREAD_MESSAGE = "EVENT_MESSAGE_TAB_HAS_UNREAD_MESSAGE";
    public static final String EVENT_MESSAGE_TAB_NO_UNREAD_MESSAGE = "EVENT_MESSAGE_TAB_NO_UNREAD_MESSAGE";
    /**
     * The accept-order and place-order unread keys have distinct values, so each order-center tab
     * is signalled independently.
     */
    public static final String EVENT_ORDER_CENTER_TAB_ACCEPT_ORDER_UNREAD = "EVENT_ORDER_CENTER_TAB_ACCEPT_ORDER_UNREAD";
    public static final String EVENT_ORDER_CENTER_TAB_PLACE_ORDER_UNREAD = "EVENT_ORDER_CENTER_TAB_PLACE_ORDER_UNREAD";
    public static final String EVENT_RECHARGE_RESULT = "EVENT_RECHARGE_RESULT";



    /**
     * 主播跳转首页头条
     */
    public static final String EVENT_HOME_PAGE = "EVENT_HOME_PAGE";

    /**
     * 主界面生命周期
     */
    public static final String EVENT_MAINACTIVITY_LIFECICLE = "EVENT_MAINACTIVITY_LIFECICLE";


    public static final String EVENT_SHOW_PARTY_RESULT_DIALOG = "EVENT_SHOW_PARTY_RESULT_DIALOG";
    public static final String EVENT_PARTY_ADMIN_SETTING = "EVENT_PARTY_ADMIN_SETTING";

    /**
     * 房间余额变化刷新
     */
    public static final String EVENT_REFRESH_BALANCE = "EVENT_REFRESH_BALANCE";
    public static final String EVENT_REFRESH_MYSTORE = "EVENT_REFRESH_MYSTORE";
    /**
     * The value keeps the field name's spelling exactly, so it must be referenced through the
     * constant. A hand-typed string spelled differently will not match.
     */
    public static final String EVENT_UDPATE_MY_PAGE = "EVENT_UDPATE_MY_PAGE";

    //Live
    public static final String EVENT_ADD_MSG_VIEW = "EVENT_ADD_MSG_VIEW";
    public static final String EVENT_ADD_SYSTEM_MSG_VIEW = "EVENT_ADD_SYSTEM_MSG_VIEW";
    public static final String EVENT_LIVE_ROOM_GIFT_DIALOG_DISMISS = "EVENT_LIVE_ROOM_GIFT_DIALOG_DISMISS";
    public static final String EVENT_REFRESH_ANCHOR_APPLY_MIC_LIST = "EVENT_REFRESH_ANCHOR_APPLY_MIC_LIST";
    public static final String EVENT_KTV_ROOM_SCORE_UPDATE = "EVENT_KTV_ROOM_SCORE_UPDATE";
    public static final String EVENT_MSG_LIVE_HEAD = "EVENT_MSG_LIVE_HEAD";
    /**
     * This key and EVENT_IM_MIN_TIP_CACHE on the next line differ only by a suffix. A prefix test
     * on the shorter key would match both.
     */
    public static final String EVENT_IM_MIN_TIP = "EVENT_IM_MIN_TIP";
    public static final String EVENT_IM_MIN_TIP_CACHE = "EVENT_IM_MIN_TIP_CACHE";
    public static final String EVENT_GIFT_TASK_COMPLETED = "EVENT_GIFT_TASK_COMPLETED";
    public static final String EVENT_LIVEROOM_TASK_REMIND = "EVENT_LIVEROOM_TASK_REMIND";
    public static final String EVENT_LIVEROOM_LIVE_WATCH_TASK_REMIND = "EVENT_LIVEROOM_LIVE_WATCH_TASK_REMIND";
    public static final String EVENT_LIVEROOM_FOR_STAT = "EVENT_LIVEROOM_FOR_STAT";
    public static final String EVENT_KTV_LIST = "EVENT_KTV_LIST";
    /**
     * The NOTIFY and POST mic-data keys are separate values, so a component that sends on one and
     * listens on the other will not receive its own posts.
     */
    public static final String EVENT_NOTIFY_MIC_DATA = "EVENT_NOTIFY_MIC_DATA";
    public static final String EVENT_POST_MIC_DATA = "EVENT_POST_MIC_DATA";
    /**
     * The three KTV mic keys on this line and the next two differ only in their middle word, and
     * each needs its own comparison.
     */
    public static final String EVENT_KTV_INVITE_MIC = "EVENT_KTV_INVITE_MIC";
    public static final String EVENT_KTV_POPUP_MIC = "EVENT_KTV_POPUP_MIC";
    public static final String EVENT_KTV_READY_MIC = "EVENT_KTV_READY_MIC";
    public static final String EVENT_SUBMIT_IN_WELFARE_SUCCESS = "EVENT_SUBMIT_IN_WELFARE_SUCCESS";
    public static final String EVENT_IN_WELFARE_DATA_UPDATE = "EVENT_IN_WELFARE_DATA_UPDATE";
    public static final String EVENT_KTV_REDPACK = "EVENT_KTV_REDPACK";
    /**
     * This single after-share key is used where the before-share step has two keys, one per room
     * kind (see EVENT_PARTY_REDPACK_BEFORE_SHARE and the next line).
     */
    public static final String EVENT_KTV_OR_PARTY_REDPACK_AFTER_SHARE = "EVENT_KTV_OR_PARTY_REDPACK_AFTER_SHARE";
    public static final String EVENT_KTV_REDPACK_BEFORE_SHARE = "EVENT_KTV_REDPACK_BEFORE_SHARE";
    public static final String EVENT_SHOW_BOOM = "EVENT_SHOW_BOOM";
    /**
     * Paired with EVENT_ON_POP_MIC on the next line. The two values differ, so hiding and showing
     * are matched separately.
     */
    public static final String EVENT_ON_GONE_MIC = "EVENT_ON_GONE_MIC";
    public static final String EVENT_ON_POP_MIC = "EVENT_ON_POP_MIC";
    public static final String EVENT_ROOM_TIPS = "EVENT_ROOM_TIPS";
    public static final String EVENT_ROOM_TOAST = "EVENT_ROOM_TOAST";
    public static final String EVENT_FIXED_MESSAGE = "EVENT_FIXED_MESSAGE";
    public static final String EVENT_SUSPENSION_TEXT = "EVENT_SUSPENSION_TEXT";
    public static final String EVENT_GUANZHU_NEW = "EVENT_GUANZHU_NEW";
    public static final String EVENT_LIVE_HIDE_CLOSE_BUTTON = "EVENT_LIVE_HIDE_CLOSE_BUTTON";
    public static final String EVENT_LIVE_ROOM_SEND_MSG = "EVENT_LIVE_ROOM_SEND_MSG";
    public static final String EVENT_LIVE_ROOM_HIDE_SOFT = "EVENT_LIVE_ROOM_HIDE_SOFT";
    public static final String EVENT_MSG_LIVE_NIEKNAME = "EVENT_MSG_LIVE_NIEKNAME";
    public static final String EVENT_LUCKY_GIFT = "EVENT_LUCKY_GIFT";
    /**
     * EVENT_PK and EVENT_PK_RANDOM share a prefix. A startsWith check on EVENT_PK would also
     * accept EVENT_PK_RANDOM, EVENT_PK_PUNISH and the EVENT_PK_INVITE value held in the PK
     * interface.
     */
    public static final String EVENT_PK = "EVENT_PK";
    public static final String EVENT_PK_RANDOM = "EVENT_PK_RANDOM";
    public static final String EVENT_PERSONALIZED_UPDATE = "EVENT_PERSONALIZED_UPDATE";
    public static final String EVENT_POST_MESSAGE = "EVENT_POST_MESSAGE";
    /**
     * This key differs from EVENT_POST_MESSAGE only by a suffix, so the two must be compared with
     * equals, not by prefix.
     */
    public static final String EVENT_POST_MESSAGE_IN_ACTIVITY = "EVENT_POST_MESSAGE_IN_ACTIVITY";
    public static final String EVENT_ALL_HOST_PARTY_FINISH = "EVENT_ALL_HOST_PARTY_FINISH";
    public static final String EVENT_PRIVILEGE_GIFT_CHECK_UPDATE = "EVENT_PRIVILEGE_GIFT_CHECK_UPDATE";
    public static final String EVENT_HOT_RECOMMEND_REFRESH = "EVENT_HOT_RECOMMEND_REFRESH";
    /**
     * The buy and send chat-GIF keys are separate values.
     */
    public static final String EVENT_BUY_CHAT_GIF = "EVENT_BUY_CHAT_GIF";
    public static final String EVENT_SEND_CHAT_GIF = "EVENT_SEND_CHAT_GIF";

    /**
     * 爽点化
     */
    public static final String EVENT_NICE_GIFMSG = "EVENT_NICE_GIFMSG";

    public static final String EVENT_ENTER_LIVE = "EVENT_ENTER_LIVE";   //进入直播间
    public static final String EVENT_HOME_MESSAGE = "EVENT_HOME_MESSAGE";//直播间消息
    public static final String EVENT_WXAUTH_RESULT = "EVENT_WXAUTH_RESULT";//微信登录
    /**
     * The headset keys are three strings: a generic change on this line and the specific in and
     * out keys on the next two. A listener that only checks the generic key does not match posts
     * made with the in or out key.
     */
    public static final String EVENT_HEADSET_CHANGE = "EVENT_HEADSET_CHANGE";//耳机检测
    public static final String EVENT_HEADSET_IN = "EVENT_HEADSET_IN";                   //检测到耳机连接
    public static final String EVENT_HEADSET_OUT = "EVENT_HEADSET_OUT";
    public static final String EVENT_LIVE_BRING_WEB_FRONT = "EVENT_LIVE_BRING_WEB_FRONT";
    /**
     * 头条人气值非对冲队刷新
     */
    public static final String EVENT_HOME_MESSAGE_TO_UPDATE = "EVENT_HOME_MESSAGE_TO_UPDATE";
    /**
     * The value differs from EVENT_REFRESH_BALANCE declared earlier, so the two balance refresh
     * keys are matched independently.
     */
    public static final String EVENT_UPDATE_BALANCE = "EVENT_UPDATE_BALANCE";//余额刷新
    public static final String EVENT_NETSTATUS_CHANGE = "EVENT_NETSTATUS_CHANGE";//网络变化
    /**
     * This field has no EVENT_ prefix in either its name or its value, unlike most keys here.
     */
    public static final String DISMISS_WEB_COMMON_DIALOG = "DISMISS_WEB_COMMON_DIALOG";

    public static final String EVENT_FACE_OCR_VERIFY = "EVENT_FACE_OCR_VERIFY"; //扫脸通知



    /**
     * 商户已经支付
     */
    public static final String EVENT_MESSAGE_PAY_MONEY = "EVENT_MESSAGE_PAY_MONEY";

    /**
     * Paired with EVENT_GETTOTALUNREADCOUNT_ZERO further down, which is declared far from this
     * line. The value here is a prefix-free superstring of neither, so equals comparison keeps
     * them apart.
     */
    public static final String EVENT_GETTOTALUNREADCOUNT_NO_ZERO = "EVENT_GETTOTALUNREADCOUNT_NO_ZERO";

    public static final String EVENT_AUTH_RESULT = "EVENT_AUTH_RESULT";
    /**
     * The four multi-connection mic keys on this line and the next three all differ. A cancel
     * arrives under its own _CANCEL key, not as a flag on the invite key.
     */
    public static final String EVENT_P2P_MULTI_CONN_MIC_REJECTED_MSG = "EVENT_P2P_MULTI_CONN_MIC_REJECTED_MSG";
    public static final String EVENT_P2P_MULTI_CONN_MIC_INVITE_MSG = "EVENT_P2P_MULTI_CONN_MIC_INVITE_MSG";
    public static final String EVENT_P2P_MULTI_CONN_MIC_VISIT_INVITE_MSG = "EVENT_P2P_MULTI_CONN_MIC_VISIT_INVITE_MSG";
    public static final String EVENT_P2P_MULTI_CONN_MIC_INVITE_MSG_CANCEL = "EVENT_P2P_MULTI_CONN_MIC_INVITE_MSG_CANCEL";
    /**
     * 微信分享
     */
    public static final String EVENT_MSG_WX_RESULT = "EVENT_MSG_WX_RESULT";
    public static final String EVENT_UPDATA_LIVEROOM_FLOAT_VIEW = "EVENT_UPDATA_LIVEROOM_FLOAT_VIEW";

    /**
     * 去动态，去评论
     */
    public static final String EVENT_TAB_DYNAMIC_RECLICK = "EVENT_TAB_DYNAMIC_RECLICK";
    /**
     * The value keeps the field name's spelling exactly. Use the constant rather than retyping it.
     */
    public static final String EVENT_TAB_DYNAMIC_REFRSH_TO_HINT = "EVENT_TAB_DYNAMIC_REFRSH_TO_HINT";

    public static final String EVENT_OFFLINE_MESSAGE = "EVENT_OFFLINE_MESSAGE";//离线消息

    /**
     * Paired with EVENT_DISABLE_CHAT further down. Enabling and disabling chat are two keys, not
     * one key with a value.
     */
    public static final String EVENT_ENABLE_CHAT = "EVENT_ENABLE_CHAT";


    public static final String EVENT_HOME_DYNAMIC_TAB_REFRSH_USERCENTER = "EVENT_HOME_DYNAMIC_TAB_REFRSH_USERCENTER";//TAB在首页点击关注时刷新个人中心
    public static final String EVENT_PUSH_TOGETHER_PERSONAL = "EVENT_PUSH_TOGETHER_PERSONAL";

    /**
     * 微视频红点提示
     */
    public static final String EVENT_SHORT_VIDEO_RECOMENT = "EVENT_SHORT_VIDEO_RECOMENT";

    /**
     * 相册是否允许上传成功，为了将结果返回到dialog,之后方便管理
     */

    public static final String EVENT_USERPAGE_PHOTO = "EVENT_USERPAGE_PHOTO";

    /**
     * The three fans-group keys here are separate from the FANS_GROUP interface further down,
     * whose values carry no EVENT_ prefix.
     */
    public static final String EVENT_FANS_GROUP_ADD_AIT_USER = "EVENT_FANS_GROUP_ADD_AIT_USER"; //增加@用户
    public static final String EVENT_FANS_GROUP_DIALOG_SWITCH_TAB = "EVENT_FANS_GROUP_DIALOG_SWITCH_TAB";
    public static final String EVENT_FANS_GROUP_CHAT_FRAGMENT_RELOAD = "EVENT_FANS_GROUP_CHAT_FRAGMENT_RELOAD";

    /**
     * 商城点击退款重新拉去订单数据
     */
    public static final String EVENT_GET_ORDER_DEATEAL = "EVENT_GET_ORDER_DEATEAL";

    /**
     * 关闭相关dialog（PayView）
     */
    public static final String EVENT_LIVE_TOAST_RESLUTE = "EVENT_LIVE_TOAST_RESLUTE";


    /**
     * 语音连麦消耗提示
     */
    public static final String EVENT_FLY_MESSAGE = "EVENT_FLY_MESSAGE";

    /**
     * This key and EVENT_FLY_BACK_RESULT_MESSAGE both start with EVENT_FLY_, as does
     * EVENT_FLY_MESSAGE above, so they must be told apart with equals.
     */
    public static final String EVENT_FLY_BACK_MESSAGE = "EVENT_FLY_BACK_MESSAGE";

    public static final String EVENT_FLY_BACK_RESULT_MESSAGE = "EVENT_FLY_BACK_RESULT_MESSAGE";

    /**
     * 隐藏八卦提醒
     */
    public static final String EVENT_HIDE_BAGUA_REMIND = "EVENT_HIDE_BAGUA_REMIND";


    /**
     * The nested interface groups a single key under HOME_EVENT, so callers reference
     * BusEvent.HOME_EVENT.EVENT_PAGE_ROUTE. Its value does not include the group name.
     */
    public interface HOME_EVENT {
        /**
         * RN跳转判断业务
         */
        public static final String EVENT_PAGE_ROUTE = "EVENT_PAGE_ROUTE";
    }

    /**
     * 老用户首充
     */
    public static final String EVENT_FRIST_RECHARGE_INFO = "EVENT_FRIST_RECHARGE_INFO";
    /**
     * Unrelated to EVENT_BEAUTY_DIALOG_SHOW_CHANGE declared earlier. The two values differ.
     */
    public static final String EVENT_SWITCH_BEAUTY = "EVENT_SWITCH_BEAUTY";//美颜设置
    /**
     * 直播间悬浮窗
     */
    public static final String EVENT_FLOAT_UPDATE_ALL = "EVENT_FLOAT_UPDATE_ALL";
    /**
     * Differs from EVENT_FLOAT_UPDATE_ALL above only in its last word, and also from
     * HOME_TAB.FLOAT_VIEW.
     */
    public static final String EVENT_FLOAT_UPDATE_PUSH = "EVENT_FLOAT_UPDATE_PUSH";

    /**
     * 主播皮肤变化
     */
    public static final String EVENT_ANCHOR_SKIN_CHANGE = "EVENT_ANCHOR_SKIN_CHANGE";


    /**
     * 微视频推荐显示
     */
    public static final String EVENT_SHORT_VIDEO_RECOMENT_SHOW = "EVENT_SHORT_VIDEO_RECOMENT_SHOW";

    /**
     * 点击头像发表信息
     */
    public static final String EVENT_CLICK_GIFTVIEW_AVATAR = "EVENT_CLICK_GIFTVIEW_AVATAR";


    /**
     * Unlike the other keys, every value in this group is lower case and has no EVENT_ prefix. Any
     * code that compares keys case-sensitively must use these exact lower-case strings.
     */
    public interface VideoRecomend {
        public static final String VIDEORECOMMEND_SHOW = "videorecommend_show";
        public static final String HOME_GIRLSTAB_CLICK = "home_girlstab_click";
        public static final String HOME_GIRLSTAB_OPENVIDEO = "home_girlstab_openvideo";
        public static final String GIRLVIDEO_PLAY = "girlvideo_play";
        public static final String VIDEORECOMMEND_SHOW_PLAY = "videorecommend_show_play";
        /**
         * Shares the videorecommend_show prefix with two other keys in this group, so the values
         * are only distinct under a full equals comparison.
         */
        public static final String VIDEORECOMMEND_SHOW_CLOSE = "videorecommend_show_close";
    }

    /**
     * 进入直播间与退出直播间暴露
     */
    public static final String EVENT_LIVE_EXIT = "EVENT_LIVE_EXIT";

    /**
     * 皇家活动红点消息拉取
     */
    public static final String EVENT_GOD_OF_WEALTH_TO_TOP = "EVENT_GOD_OF_WEALTH_TO_TOP";

    /**
     * The only group whose value carries the group name as a prefix, so FLOAT_VIEW here cannot
     * equal a bare FLOAT_VIEW key declared elsewhere.
     */
    public interface HOME_TAB {

        public static final String FLOAT_VIEW = "HOME_TAB_FLOAT_VIEW";
    }


    public static final String EVENT_GIFT_PREPARING_UPDATE_PROGRESS = "EVENT_GIFT_PREPARING_UPDATE_PROGRESS";
    public static final String EVENT_SHOW_GAME_DIALOG = "EVENT_SHOW_GAME_DIALOG";

    public static final String EVENT_PUSH_MESSAGE = "EVENT_PUSH_MESSAGE";


    /**
     * 退出摄像头
     */
    public interface CAMERA {

        /**
         * The value has no CAMERA prefix, so it is distinct from other keys only by its full text.
         */
        public static final String EVENT_DO_CLOSE = "EVENT_DO_CLOSE";
    }

    /**
     * 充值提示，可充值副播
     */
    public static final String EVENT_ROOM_RECHARGE_BOTTOM_UPDATE_ALL = "EVENT_ROOM_RECHARGE_BOTTOM_UPDATE_ALL";


    /***
     * PK
     */
    public interface PK {
        /**
         * pk 邀请
         */
        public static final String PK_INVITE = "EVENT_PK_INVITE";
        /***
         * 进入PK
         */
        public static final String PK_START = "PK_START";
        /***
         * 邀请拒绝
         */
        public static final String PK_INVITE_REFUSE = "PK_INVITE_REFUSE";
        /***
         * pk结束
         */
        public static final String PK_FINISH = "PK_FINISH";
        /***
         * 巅峰周排行榜开始
         */
        public static final String PK_IN_PEAKHOT = "PK_IN_PEAKHOT";
        /**
         * 巅峰周排行榜 点击通知
         */
        public static final String PK_CLICK_EVENT = "PK_CLICK_EVENT";

        /**
         * 巅峰周排行榜 点击关闭按钮
         */
        public static final String PK_CLICK_EVENT_CLOSE = "PK_CLICK_EVENT_CLOSE";

        /**
         * Extends PK_CLICK_EVENT, as PK_CLICK_EVENT_CLOSE does, so all three need an equals
         * comparison rather than a prefix test.
         */
        public static final String PK_CLICK_EVENT_USERDIALOG = "PK_CLICK_EVENT_USERDIALOG";


        /**
         * 巅峰周排行榜 接受邀请
         */
        public static final String PK_CLICK_PK_INVITED = "PK_CLICK_PK_INVITED";
    }


    /***
     * obo 事件
     */
    public interface OBO {

        /**
         * The value drops the OBO part of the field name, reading EVENT_MATCH_BE_TIMEOUT.
         * Searching for the name's text will not find places that log or compare the raw value.
         */
        public static final String EVENT_OBO_MATCH_BE_TIMEOUT = "EVENT_MATCH_BE_TIMEOUT";
        /**
         * The remaining OBO values on this line and below all repeat their field names exactly.
         */
        public static final String EVENT_OBO_START_CALL = "EVENT_OBO_START_CALL";
        public static final String EVENT_OBO_CALL_BE_CANCEL = "EVENT_OBO_CALL_BE_CANCEL";
        public static final String EVENT_OBO_CALL_BE_REJECT = "EVENT_OBO_CALL_BE_REJECT";
        public static final String EVENT_OBO_CALL_BE_TIMEOUT = "EVENT_OBO_CALL_BE_TIMEOUT";
        public static final String EVENT_OBO_ANOTHER_CAMERA_BE_CLOSED = "EVENT_OBO_ANOTHER_CAMERA_BE_CLOSED";
        public static final String EVENT_OBO_SYSTEM_TIP = "EVENT_OBO_SYSTEM_TIP";
    }

    public static final String EVENT_LIVEROOM_QUEST_COMPLETED = "EVENT_LIVEROOM_QUEST_COMPLETED";

    public static final String EVENT_BACK_P2P_MSG_DIALOG = "EVENT_BACK_P2P_MSG_DIALOG";

    /**
     * 获取公屏，隐藏公屏
     */
    public static final String EVENT_GET_PUB_MESSAGE = "EVENT_GET_PUB_MESSAGE";
    /**
     * Has and no public-message keys form a pair with EVENT_GET_PUB_MESSAGE above, so a listener
     * following the state handles both outcomes.
     */
    public static final String EVENT_HAS_PUB_MESSAGE = "EVENT_HAS_PUB_MESSAGE";
    public static final String EVENT_NO_PUB_MESSAGE = "EVENT_NO_PUB_MESSAGE";


    public static final String EVENT_NIM_MSG = "EVENT_NIM_MSG";

    //聊天室登录
    public static final String EVENT_NIM_LOGIN_SUCCESS = "EVENT_NIM_LOGIN_SUCCESS";

    /**
     * Counterpart of EVENT_ENABLE_CHAT declared earlier.
     */
    public static final String EVENT_DISABLE_CHAT = "EVENT_DISABLE_CHAT";

    public static final String EVENT_HOST_LIVEROOM_CHANGE_TEXT_SIZE = "EVENT_HOST_LIVEROOM_CHANGE_TEXT_SIZE";

    public static final String EVENT_IMAGE_DOWNLOAD_STATE_CHANGE = "EVENT_IMAGE_DOWNLOAD_STATE_CHANGE";

    public static final String EVENT_PLAY_ROOM_PAUSE = "EVENT_PLAY_ROOM_PAUSE";


    /**
     * Differs from EVENT_HIDE_BAGUA_REMIND declared earlier by a middle word.
     * EVENT_SHOW_BAGUA_REMIND on the next line is the showing counterpart.
     */
    public static final String EVENT_HIDE_BAGUA_BAOLIAO_REMIND = "EVENT_HIDE_BAGUA_BAOLIAO_REMIND";
    public static final String EVENT_SHOW_BAGUA_REMIND = "EVENT_SHOW_BAGUA_REMIND";
    /**
     * 聊天socket 清空缓存
     */

    public static final String EVENT_CLEAN_PUB_MESSAGE = "EVENT_CLEAN_PUB_MESSAGE";

    /**
     * 隐藏键盘
     */

    public static final String EVENT_HIDE_KEYBOARD = "EVENT_HIDE_KEYBOARD";

    /**
     * 聊天socket 清空缓存
     */

    public static final String EVENT_CLEAN_NO_PUB_MESSAGE = "EVENT_CLEAN_NO_PUB_MESSAGE";


    /**
     * 用户反馈消息
     */
    public static final String EVENT_HIDE_CONTACR_DIALOG = "EVENT_HIDE_CONTACR_DIALOG";

    /**
     * 直播间联系弹框
     */
    public static final String EVENT_SHOW_LIVEROOM_CONATACT_DIALOG = "EVENT_SHOW_LIVEROOM_CONATACT_DIALOG";

    //显示免费礼物
    public static final String EVENT_MSG_GRABPACKET = "EVENT_MSG_GRABPACKET";
    //支持送礼
    public static final String EVENT_MSG_LIVECHAT = "EVENT_MSG_LIVECHAT";
    //跳往直播页面关注tab
    public static final String EVENT_ATTENTION_PUSH_TO_DYNAMIC_TAB_ATTENTION = "EVENT_ATTENTION_PUSH_TO_DYNAMIC_TAB_ATTENTION";

    /**
     * 跳转热门
     **/
    public static final String EVENT_SWITCH_HOT = "EVENT_SWITCH_HOT";


    //定时退出直播事件
    public static final String EVENT_ENABLE_ROOM_LOOP = "EVENT_ENABLE_ROOM_LOOP";

    /**
     * Counterpart of EVENT_GETTOTALUNREADCOUNT_NO_ZERO. Together they signal the zero and non-zero
     * cases as two keys.
     */
    public static final String EVENT_GETTOTALUNREADCOUNT_ZERO = "EVENT_GETTOTALUNREADCOUNT_ZERO";
    //微直播切换前后摄像头
    public static final String EVENT_SWITCH_CAMERA = "EVENT_SWITCH_CAMERA";

    //更新头像
    public static final String EVENT_ANCHOR_INFO_UPDATE = "EVENT_ANCHOR_INFO_UPDATE";
    /**
     * Value starts with EVENT_PK_, like EVENT_PK and EVENT_PK_RANDOM.
     */
    public static final String EVENT_PK_PUNISH = "EVENT_PK_PUNISH";
    public static final String EVENT_PUSH_WARNING = "EVENT_PUSH_WARNING";
    //主播端：观众关注时，更新榜一信息
    public static final String EVENT_ATTENTION_LIST_IN_LIVEROOM = "EVENT_ATTENTION_LIST_IN_LIVEROOM";

    //点击弹框外隐藏金主
    public static final String EVENT_ATTENTION_ALL = "EVENT_ATTENTION_ALL";

    public static final String EVENT_SKIP_AUTH = "EVENT_SKIP_AUTH";

    //首页微聊刷新
    public static final String EVENT_DREEUP_REFRESH = "EVENT_DREEUP_REFRESH";

    //电商事件
    public static final String EVENT_COMMERCE_SCREEN_SHOTS = "EVENT_COMMERCE_SCREEN_SHOTS";
    //电商事件返回
    public static final String EVENT_COMMERCE_SCREEN_SHOTS_RESULT = "EVENT_COMMERCE_SCREEN_SHOTS_RESULT";


    //teenagerDialog 关闭
    public static final String EVENT_TEENAGER_MODE_DIALOG_DISSMISS = "EVENT_TEENAGER_MODE_DIALOG_DISSMISS";




    /**
     * Values in this group have no EVENT_ prefix. The second value extends the first with _UPDATE.
     */
    public interface FANS_GROUP {
        public static final String FANS_CHARGE_SUCCESS = "FANS_CHARGE_SUCCESS";
        public static final String FANS_CHARGE_SUCCESS_UPDATE = "FANS_CHARGE_SUCCESS_UPDATE";
    }

    //直播天团
    public static final String EVENT_POP_FANS_LIST_DIALOG = "EVENT_POP_FANS_LIST_DIALOG";


    /**
     * Separate from EVENT_PK and from every key in the PK interface.
     */
    public static final String EVENT_NEW_PK = "EVENT_NEW_PK";

    /**
     * Values in this group carry no LIVE_ROOM prefix. EVENT_TO_BACKPACk keeps its mixed-case
     * ending, and a case-sensitive comparison needs that exact text.
     */
    public interface LIVE_ROOM {
        public static final String EVENT_RED_PACKETS_COUNT = "EVENT_RED_PACKETS_COUNT";
        //背包界面跳转直播间
        public static final String EVENT_TO_BACKPACk = "EVENT_TO_BACKPACk";
        //web交互
        public static final String EVENT_WEB_DIALOG = "EVENT_WEB_DIALOG";
        //分享结果
        public static final String EVENT_SHARE_RESULT = "EVENT_SHARE_RESULT";
        public static final String EVENT_BACK_PRESS = "EVENT_BACK_PRESS";
        public static final String EVENT_APP_VISIBLE = "EVENT_APP_VISIBLE";
        /**
         * The last of seven live-room keys. Each value repeats its field name.
         */
        public static final String EVENT_PAUSE_STREAM = "EVENT_PAUSE_STREAM";
    }

    //一键关注
    public static final String EVENT_POP_FOLLOW_DIALOG = "EVENT_POP_FOLLOW_DIALOG";

    /**
     * Distinct from the ecommerce order keys EVENT_P2P_ECOMMERCE_ORDER and _END declared earlier.
     */
    public static final String EVENT_ORDER_MSG = "EVENT_ORDER_MSG";

    //皮肤下载完成
    public static final String EVENT_SKIN_DOWNLOADED_FOR_ID = "EVENT_SKIN_DOWNLOADED_FOR_ID";

    //内容分享
    public static final String EVENT_SHARE_FROM_LIVE = "event_share_from_live";

    /**
     * Values in this group have no prefix naming the group. EVENT_ATTENTION still differs from
     * EVENT_ATTENTION_ALL and EVENT_ATTENTION_LIST_IN_LIVEROOM by its full text.
     */
    public interface OfficialChannelEvent {
        public static final String EVENT_WITH_PRESIDE_EVENT = "EVENT_WITH_PRESIDE_EVENT";

        public static final String EVENT_RECREATE = "EVENT_RECREATE";

        public static final String EVENT_SWITCH_NEXT = "EVENT_SWITCH_NEXT";

        /**
         * Only this group member has a trailing comment. The value matches its field name.
         */
        public static final String EVENT_EXPAND_SHOW_LIST = "EVENT_EXPAND_SHOW_LIST"; //展开视频画质
        public static final String EVENT_ATTENTION = "EVENT_ATTENTION";
    }

}
