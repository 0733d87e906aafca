/*
 * Declares int subtype codes, each an implicit public static final compile-time constant, so
 * callers can switch on them directly. Codes fall in loose numeric runs per feature rather than in
 * declaration order, and gaps are common, so a new number must be checked against the whole list.
 * Every value but one is unique; the exception is 30004, shared by two names, so those two cannot
 * be told apart by code alone.
 */
package cn.brivarix.live.constants;

/**
 * 只要是接收的信息均在此处声明，使用接口进行管理
 */
public interface NimMsgSubtype {

    /**
     * 3300 and 3306 form their own run; 3301 to 3305 are not used in this interface.
     */
    int POTENTIAL_JOIN = 3300;

    int POTENTIAL_ALL_JOIN = 3306;


    /**
     * The mic codes 180 to 183 are not declared in order: INVITE is 183 and REJECT is 182.
     */
    int P2P_ROOM_UPDATE_APPLY_MIC_LIST = 180;
    int GROUP_ROOM_MIC_INFO = 181;
    int P2P_INVITE_JOIN_MIC = 183;
    int P2P_REJECT_JOIN_MIC = 182;
    int GROUP_PARTY_NEED_OFF_MIC = 163;
    int GROUP_PARTY_GIFT_SPEAKER = 164;
    int GROUP_PARTY_IN_HAND_BROADCAST = 165;
    int GROUP_PARTY_UPDATE_APPLY_COUNT = 160;
    int GROUP_PARTY_AIDOU_UPDATE = 162;
    int GROUP_PARTY_AUDIENCES_UPDATE = 170;
    int GROUP_PARTY_ROOM_BOSS_SEAT = 1017;
    int GROUP_GOD_OF_WEALTH_STATE = 1018;
    int FANS_GROUP_CHAT_MSG = 1019;
    int LEFT_OFFICIAL_CHANNEL_LIVE_ROOM = 1205;//离开直播间
    int JOIN_OFFICIAL_CHANNEL_LIVE_ROOM = 1204;//进入直播间
    int COUNT_DOWN_OFFICIAL_CHANNEL_LIVE_ROOM = 1206;//倒数锁定座位
    int HOST_COUNT_DOWN_OFFICIAL_CHANNEL_LIVE_ROOM = 1207;//倒数取消锁定
    int UPDATE_SHOW_LIST_PUSH_TOGETHER = 1208;
    /**
     * Push-together codes run from 54 to 60, with CLOSE_PUSH_TOGETHER at 57 declared last; only 57
     * and 58 have 30xx versions.
     */
    int INVITE_PUSH_TOGETHER = 54;//主播发起
    int AGREE_PUSH_TOGETHER = 55;//主播同意
    int REFUSE_PUSH_TOGETHER = 56;//主播拒绝
    /**
     * below code is for push stream
     */
    int PUSH_TOGETHER_SUCCESS = 58;//主播开始串流
    int PUSH_TOGETHER_CANCEL = 59;//主播停止倒数
    int SWITCH_SCREEN = 60;//摄像头前后切换
    int CLOSE_PUSH_TOGETHER = 57;//主播关闭连麦

    /**
     * PK
     */
    int PK_INVITED = 61;//被邀请
    int PK_INVITE_REFUSE = 62;//拒绝邀请
    int PK_CANCEL_PK = 63;//取消邀请
    int PK_ACCEPT = 64;//接受邀请
    int PK_CLOSE = 65;//断流
    int PK_RUNNING = 66;//PK进行中
    int PK_END = 67;//PK结束
    int PK_PUNISHED = 68;//惩罚开始
    int PK_PUNISHED_END = 69;//惩罚结束
    /**
     * 70 and 71 are the TOSAT_ codes, with PUSH_TOGETHER_SUCCESS_PLAYER 72 declared between them.
     */
    int TOSAT_PERSONAL = 70;
    int PUSH_TOGETHER_SUCCESS_PLAYER = 72;
    int TOSAT_LIVEROOM = 71;

    /**
     * 语音房
     */
    int GROUP_PARTY_ROOM_CLOSE = 171;

    /**
     * 电商
     */
    int P2P_ECOMMERCE_ORDER = 150;
    int GROUP_ECOMMERCE_AUCTION = 151;
    int P2P_ECOMMERCE_ORDER_END = 152;
    int GROUP_ECOMMERCE_AUCTION_FINISH = 153;
    int GROUP_ECOMMERCE_SYSTEM_NOTICE = 154;

    /**
     * 最新串流API下，串流消息subType有所不同
     * 接上先前标号(消息标签+3000)
     */
    int NEW_CLOSE_PUSH_TOGETHER = 3057;
    int NEW_PUSH_TOGETHER_SUCCESS = 3058;
    int NEW_PK_INVITED = 3061;
    int NEW_PK_INVITE_REFUSE = 3062;
    int NEW_PK_CANCEL_PK = 3063;
    int NEW_PK_ACCEPT = 3064;
    int NEW_PK_CLOSE = 3065;
    int NEW_PK_RUNNING = 3066;
    int NEW_PK_END = 3067;
    int NEW_PK_PUNISHED = 3068;
    int NEW_PK_PUNISHED_END = 3069;
    int NEW_PK_FIRST_BLOOD = 3071;
    int NEW_PK_HEART_BEAT = 3072;
    int NEW_PK_HEART_BEAT_END = 3073;
    int NEW_PK_OTHER_GIFT_SHOW_SMALL = 3074;

    /**
     * 发起连麦后的服务器回调
     */
    int SUBTYPE_ASK_LINE_PK = 90;//发起连麦消息后，收到对方的反馈
    int SUBTYPE_CONFIRM_LINE_PK = 91;//被邀请的用户同意连麦
    int SUBTYPE_REFUSE_LINE_PK = 92;//被邀请的用户拒绝连麦
    int SUBTYPE_CANCEL_LINE_PK = 93;//被邀请的用户取消连麦
    int SUBTYPE_CLOSE_LINE_PK = 94;//一方关闭了连麦

    /**
     * 随机语音连麦
     */
    int SUBTYPE_RANDOM_LINE_PK = 100;//随机语音连麦
    int NEW_SUBTYPE_ASK_LINE_PK = 3090;//发起连麦消息后，收到对方的反馈
    int NEW_SUBTYPE_CONFIRM_LINE_PK = 3091;//被邀请的用户同意连麦
    int NEW_SUBTYPE_REFUSE_LINE_PK = 3092;//被邀请的用户拒绝连麦
    int NEW_SUBTYPE_CANCEL_LINE_PK = 3093;//被邀请的用户取消连麦
    int NEW_SUBTYPE_CLOSE_LINE_PK = 3094;//一方关闭了连麦
    int NEW_SUBTYPE_RANDOM_LINE_PK = 3100;//随机语音连麦

    /** 随机语音连麦效果*/

    int SUBTYPE_RAND_PK_PUNISH_NOTICE = 140;
    int SUBTYPE_RAND_PK_PUNISH_EFFECT = 142;

    /**
     * ----------------------------ktv--------------------------------
     */

    int SUBTYPE_KTV_PREPARE_MIC = 110;//上舞台前的倒计时
    int SUBTYPE_KTV_START_MIC = 111;//上舞台，开始唱歌
    int SUBTYPE_KTV_OFF_MIC = 112;//下舞台
    int SUBTYPE_KTV_WAIT_MIC = 113;//等待麦序列表
    int SUBTYPE_KTV_NOBODY_MIC = 114;//无人点歌

    int SUBTYPE_KTV_OWNER_INFO = 115;//更新主播的信息
    int TYPE_KTV_GIFT_BROADCAST = 116;
    int TYPE_KTV_GOBAL_BROADCAST = 117;
    int SUBTYPE_KTV_MIC_SCORE = 118;  //主播歌曲结束后的星级评价
    int SUBTYPE_KTV_POPUP_MSG = 119;  //弹窗消息
    int SUBTYPE_KTV_MANAGER = 120;
    int SUBTYPE_KTV_REDPACK = 109;

    /**
     * A seven-digit run from 1680001 to 1680009 in steps of one, which also holds
     * partyGlobalBrocast and STEALTH_JOIN despite their different naming.
     */
    int TYPE_KTV_LUCK_REDPACK = 1680001;
    int TYPE_KTV_SHARE_REDPACK_START = 1680002;
    int TYPE_KTV_SHARE_REDPACK_UPDATE = 1680003;
    int TYPE_KTV_SHARE_REDPACK_END = 1680004;
    int TYPE_KTV_SHARE_REDPACK = 1680005;
    int TYPE_TIMER_REDPACK_NOTICE = 1680006;
    int TYPE_KTV_REDPACK_BROADCAST = 1680007;
    int partyGlobalBrocast = 1680008;
    int STEALTH_JOIN = 1680009;

    /**
     * Counting the codes above as well, each small code from 0 to 47 is used exactly once in this
     * interface; 48 to 50 and 53 are unused.
     */
    int typeBarrage = 21;

    int luckyGift = 46;

    int hotChange = 38;

// 下播:  anchor_offline
    int liveAnchorOffline = 6;

// 收益/增值: income
    int liveIncomeChange = 5;
    int liveToastResult = 52;

    int cancelindicator = 29;
    int showindicator = 28;

    int giftBroadcast = 20;
    int connectUsers = 33;
    int connectStatus = 34;
    int connectAsk = 35;
    int connectClose = 36;

    int giftPanel = 37;

    int topbangjoin = 26;

    int monsterState = 40;
    int gifText = 39;

    int sharelive = 19;

    int questCompleted = 41;

    //    直播间红包相关消息类型
    int liveroomRedpacket = 23;

    int light = 16;
    int topchange = 25;
    int joinroom = 17;
    int levelup = 18;
    int follow = 15;
    int P2P_PEAK_STATUS_UPDATE = 3800;
    int SKIN_OWN_USER_CHANGE = 3900;
    int SKIN_ANCHOR_CHANGE = 3901;
    int liveHourRankChange = 1021;
    int MIC_GUIDE = 1023;

    int system = 8;
// 主播切换 anchor_auch_avatar
    int liveAuChAvatar = 4;

    int changeScreen = 47;

// 暂停: anchor_pause
    int livePause = 1;

// 重连: reconn
    int liveAnchorReconn = 9;

// 通知: notification
    int liveNotify = 0;

// 错误: exception
    int liveException = 10;

// 刷新房间: livestats
    int liveRefreshRoom = 7;

// 恢复: anchor_resume
    int liveResume = 2;

// 关播: stop
    int liveStop = 3;
    int pushWarning = 51;

    int setAdmin = 12;

    /**
     * 公频相关
     */
    int offical_channel_liveStop = 1203;// 公频状态改变
    int offical_channel_livePrepare = 1202;
    int offical_channel_live_switch = 1201;

    int removeAdmin = 13;

// unknown
    int unkown = 14;
    int defriended = 10001;
    int disableChat = 11;

// unknown
    int unkown1 = 30;

// unknown
    int unkonwn2 = 31;

    int chooseConnectUser = 32;

    int anthorRedpacket = 24;
    int shareRedpackStart = 42;
    int shareRedpackUpdate = 43;
    int shareRedpackEnd = 44;
    int shareRedpack = 45;
    int privateGift = 22;
    int globalBrocast = 27;

    int allHostPartyPrepare = 1001;
    int allHostPartyStart = 1002;
    int allHostPartyWinning = 1003;

    int SUBTYPE_UPDATE_BALANCE = 1005;
    int NEWBIE_GIFT_REDPACKET = 1013;
    int PARTY_EMOJI_NOTICE = 1015;
    int LOG_MSG = 1020;

    int KICK_ROOM = 1050;
    int MYSTERY_SPEAK = 1051;
    int MYSTERY_GIFT = 1052;
    int ROOM_FLOAT_UPDATE_PUSH = 1053;

    /**
     * 1100 to 1102 are followed by UP at 1104; 1103 is unused here.
     */
    int VIP_LIVE_KICK_ROOM = 1100;
    int VIP_LIVE_HIDE_COUNT_DOWN_TIME = 1101;
    int VIP_LIVE_COUNT_DOWN_TIME = 1102;
    int UP = 1104;

    int P2P_MS_TYPE_QUEST_FINISH = 2201;
    int P2P_MS_TYPE_DREE_UP_FINISH = 2301;
    int P2P_MS_TYPE_ROOM_TIPS = 3200;
    int P2P_NEW_USER_LIVE_STEP = 3400;
    int P2P_MS_TYPE_COST_TIP = 3701;

    int DRESS_UP_UPDATE = 3600;

    int ROOM_STATE = 3500;

    int ROOM_FLOAT_UPDATE_ALL = 4000;
    int ROOM_RECHARGE_BOTTOM_ENTITY_UPDATE = 4001;
    int RECOMMEND_ROOM_PAGE_UPDATE = 4100;
    int privilegeGiftCheckUpdate = 4200;
    int prankGiftUpdate = 4300;
    int addRoomMessage = 4600;

    int DONG_TAI_MSG = 20001;// 新动态
    int joinFansGroup = 4800; // 加入亲友团欢迎消息
    int addDynamicDanmu = 4700; // 弹幕

    int liveroomPartyLiveMsg = 30001;
    int liveroomPartyLiveMsgDebug = 30002;
    int liveroomPartyLiveMsgDebug_New = 30003;
    int liveroomPartyLiveWebDialog = 30004;
    /**
     * This shares 30004 with liveroomPartyLiveWebDialog above. Java rejects duplicate case labels,
     * so the two cannot both appear as labels in one switch, and a sender using either name
     * produces the same code.
     */
    int mainPopFullWebDialog = 30004;

    /**
     * Invite codes run from 5010 to 5050 in steps of ten, in-match codes from 5110 to 5180, and
     * restart codes from 5210 to 5240, with dynamicPkAnchorOut at 5250 declared before the restart
     * group.
     */
    int dynamicPkInvite = 5010;
    int dynamicPkInviteCancel = 5020;
    int dynamicPkInviteReject = 5030;
    int dynamicPkInviteAccept = 5040;
    int dynamicPkInviteTimeout = 5050;

    int dynamicPkInfoUpdate = 5110;
    int dynamicPkCountDown = 5120;
    int dynamicPkStart = 5130;
    int dynamicPkFirstKill = 5140;
    int dynamicPkEnd = 5150;
    int dynamicPkPunishStart = 5160;
    int dynamicPkPunishEnd = 5170;
    int dynamicPkScreenClose = 5180;
    int dynamicPkAnchorOut = 5250;
    int dynamicPkRestartInvite = 5210;
    int dynamicPkRestartResult = 5220;
    int dynamicPkRestartPrepare = 5230;
    int dynamicPkRestartSwitch = 5240;
}
