/*
 * Forwards tracking calls to the IAnalytics service, which it fetches from LivePluginProxy on
 * every call: plain events, events with a label, a string map or an object map, page start and
 * end, pause, resume and process kill. It also holds the event ID strings those calls are made
 * with. Every forwarding method except onEventO does nothing while HttpConfig.DEV_MODEL is true.
 * Separately, initEventDPlus fills the shared static eventMap from a key:value asset file, and
 * getDplusEventSize counts its entries. getDplusEventSize needs initEventDPlus to have run first,
 * which is why the onEvent overloads check eventMap for null before calling it. Each ID is handed
 * over unchanged, so the string value, not the field name, is what identifies an event.
 */
package cn.brivarix.live.constants;

import android.content.Context;
import android.text.TextUtils;

import cn.brivarix.live.sdk.analytics.IAnalytics;
import cn.brivarix.live.sdk.core.LivePluginProxy;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okio.BufferedSource;
import okio.Okio;

/**
 * All members are static, so callers use the class name directly and never need an instance. The
 * only mutable state is eventMap, which every caller in the process shares. Everything else is
 * either a forwarding method or a constant.
 */
public class EventReport {

    /*************************** D+埋点方法和开关 ********************************/

    /**
     * 行为跟踪事件(无参数)
     *
     * @param context 上下文
     * @param event   需要跟踪的事件ID
     */
    public static void onEvent(Context context, String event) {
        // When DEV_MODEL is true the service is not even looked up, so nothing is reported. The
        // service is fetched anew on each call and not cached in this class.
        if (!HttpConfig.DEV_MODEL) {
            LivePluginProxy.getService(IAnalytics.class).onEvent(context, event);
        }
        // The null test protects getDplusEventSize, which dereferences eventMap with no check of
        // its own. Before initEventDPlus has run, the size lookup is skipped instead of throwing a
        // NullPointerException.
        if (!HttpConfig.DEV_MODEL && eventMap != null) {
            getDplusEventSize();
        }
    }

    /**
     * 行为跟踪事件(通过状态标签)
     *
     * @param context 上下文
     * @param event   需要跟踪的事件ID
     * @param label   描述事件信息信息字符串
     */
    public static void onEvent(Context context, String event, String label) {
        // Same dev-mode gate as the single-argument overload: with DEV_MODEL true, both the event
        // and its label are dropped.
        if (!HttpConfig.DEV_MODEL) {
            LivePluginProxy.getService(IAnalytics.class).onEvent(context, event, label);
        }
        // Unlike the other two onEvent overloads, this gate tests only that eventMap is loaded and
        // not DEV_MODEL. In dev mode the size lookup therefore still runs once initEventDPlus has
        // been called.
        if (eventMap != null) {
            getDplusEventSize();
        }
    }

    /**
     * 进入页面时调用，页面名称必须和onPageEnd中的页面名称一致<br/>
     *
     * @param name 页面名称
     */
    public static void onPageStart(String name) {
        // Sent only outside dev mode. onPageEnd carries the same gate, so a start and its matching
        // end are either both forwarded or both skipped, which keeps the pairing rule above
        // intact.
        if (!HttpConfig.DEV_MODEL) {
            LivePluginProxy.getService(IAnalytics.class).onPageStart(name);
        }
    }

    /**
     * 离开页面时调用，页面名称必须和onPageStart中的页面名称一致<br/>
     *
     * @param name 页面名称
     */
    public static void onPageEnd(String name) {
        // The name goes to the service exactly as given, with no trimming or case change here. It
        // must therefore match the onPageStart string character for character.
        if (!HttpConfig.DEV_MODEL) {
            LivePluginProxy.getService(IAnalytics.class).onPageEnd(name);
        }
    }

    /**
     * 暂停应用时调用<br/>
     *
     * @param context 上下文
     */
    public static void onPause(Context context) {
        // Uses the same DEV_MODEL gate as onResume below, so pause and resume notices are either
        // both sent or both suppressed.
        if (!HttpConfig.DEV_MODEL) {
            LivePluginProxy.getService(IAnalytics.class).onPause(context);
        }
    }

    /**
     * 恢复应用时调用<br/>
     *
     * @param context 上下文<br/>
     */
    public static void onResume(Context context) {
        // Forwarded only when DEV_MODEL is false, mirroring onPause.
        if (!HttpConfig.DEV_MODEL) {
            LivePluginProxy.getService(IAnalytics.class).onResume(context);
        }
    }

    /**
     * 行为跟踪事件(通过map传递多个参数值)
     *
     * @param context   上下文
     * @param eventName 需要跟踪的事件ID
     * @param map       描述事件属性信息map
     */
    public static void onEvent(Context context, String eventName, Map<String, String> map) {

        // The map is passed through as given. This method neither copies nor inspects it, so null
        // keys or values reach the service exactly as the caller supplied them.
        if (!HttpConfig.DEV_MODEL) {
            LivePluginProxy.getService(IAnalytics.class).onEvent(context, eventName, map);
        }
        // Same guard as the single-argument overload: both a false DEV_MODEL and a loaded eventMap
        // are required before the size lookup.
        if (!HttpConfig.DEV_MODEL && eventMap != null) {
            getDplusEventSize();
        }

    }

    /**
     * The only tracking method here with no DEV_MODEL check. It always fetches the service and
     * forwards the event, so Object-valued maps are reported in dev mode too.
     */
    public static void onEventO(Context context, String event, Map<String, Object> map) {
        LivePluginProxy.getService(IAnalytics.class).onEventO(context, event, map);
    }

    /**
     * 进程被杀死前调用，通知统计SDK
     */
    public static void onKillProcess(Context context) {
        // Gated like the other calls, so in dev mode no process-kill notice is sent either.
        if (!HttpConfig.DEV_MODEL) {
            LivePluginProxy.getService(IAnalytics.class).onKillProcess(context);
        }

    }


    /**
     * Stays null until initEventDPlus runs, which is why the onEvent overloads test it before
     * calling getDplusEventSize. It is public and not final, so any code can replace or change it.
     * A second initEventDPlus call swaps in a fresh map rather than merging into the old one.
     */
    public static Map<String, String> eventMap;
    /**
     * Asset name read by initEventDPlus through the Context's AssetManager, so the file must sit
     * at the root of the app's assets.
     */
    private static final String EVENT = "event.txt";

    public static void initEventDPlus(Context context) {
        // A new empty map is assigned before the file is opened. Even when the asset cannot be
        // opened, eventMap ends up non-null and empty, and later size lookups return 0 instead of
        // failing.
        eventMap = new HashMap<>();
        // 读取action文件，每行格式为 key:value
        BufferedSource actionBufferedSource = null;
        try {
            // Opening the asset can throw IOException, for example when no asset of that name
            // exists. The error is only printed and actionBufferedSource stays null, which the
            // check below relies on.
            actionBufferedSource = Okio
                    .buffer(Okio.source(context.getAssets()
                            .open(EVENT)));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If opening failed, reading is skipped entirely and the map keeps zero entries.
        if (actionBufferedSource != null) {
            try {
                // readUtf8Line returns the next line without its terminator, and null at end of
                // input. TextUtils.isEmpty treats null and an empty line alike, so the loop stops
                // both at end of file and at the first blank line. Any lines after a blank one are
                // never read.
                String line = actionBufferedSource.readUtf8Line();
                while (!TextUtils.isEmpty(line)) {
                    // split takes a regex, but a colon has no special meaning in one, and trailing
                    // empty pieces are dropped. Worked cases: a:b gives two parts and is stored;
                    // a:b:c gives three and is skipped; a: gives only one and is skipped.
                    String[] parts = line.split(":");
                    if (parts.length == 2) {
                        // HashMap.put replaces any earlier value, so for a repeated key the last
                        // line wins. Lines k:1 then k:2 leave k mapped to 2 and add only one
                        // entry.
                        eventMap.put(parts[0], parts[1]);
                    }
                    // The next line is read whether or not the current one passed the two-part
                    // check, so a malformed line is consumed and the loop moves on rather than
                    // stopping.
                    line = actionBufferedSource.readUtf8Line();
                }
            } catch (IOException e) {
                // A read error part way through is printed and the loop abandoned. Pairs stored
                // before the error stay in eventMap.
                e.printStackTrace();
            } finally {
                // The finally block closes the source both after a normal end and after a read
                // error, releasing the asset stream. A failure while closing is printed and
                // otherwise ignored.
                try {
                    actionBufferedSource.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the number of distinct keys, since entrySet holds one entry per key. For a file with
     * lines a:1, b:2 and a:3 it returns 2. It reads eventMap without a null check, so calling it
     * before initEventDPlus throws NullPointerException.
     */
    public static int getDplusEventSize() {
        return eventMap.entrySet().size();
    }





    /**** 谷歌广告点击埋点 ******/
    public interface GoogleEvent {
        /**
         * Interface fields are implicitly public static final, so these are compile-time
         * constants. They are inlined into calling classes when those compile, so a changed value
         * here takes effect there only after those classes are rebuilt.
         */
        String GOOGLE_CHANNELS_1 = "Google_channels_1";//点击首页焦点图
        String GOOGLE_CHANNELS_2 = "Google_channels_2";//点击侧边广告图
        String GOOGLE_CHANNELS_3 = "Google_channels_3";//点击回顾图
        String GOOGLE_CHANNELS_4 = "Google_channels_4";//点击开播通知
        String GOOGLE_CHANNELS_5 = "Google_channels_5";//点击留意 滚动图
        String GOOGLE_CHANNELS_6 = "Google_channels_6";//点击节目焦点图
        String GOOGLE_CHANNELS_7 = "Google_channels_7";//点击直播间单个节目

        String GOOGLE_CHANNELS_8 = "Google_channels_8";//官方直播间banner图部分
        String GOOGLE_CHANNELS_9 = "Google_channels_9";//点击去充值banner
        /**
         * Sends Google_channels_10, a different string from GOOGLE_CHANNELS_4 even though both
         * notes read alike, so the two are separate event IDs.
         */
        String GOOGLE_CHANNELS_10 = "Google_channels_10";//点击开播通知
        String GOOGLE_CHANNELS_11 = "Google_channels_11";//点击去完成（每日任务）
    }



    /**************************以下是新的埋点事件，请不要再定义上面的了************************************/

    public interface Task56 {
        /**
         * Nothing in this class checks which interface a string came from. The value alone reaches
         * the analytics service, so two fields with equal strings report the same event.
         */
        String post_topic_001 = "post_topic_001";
    }

    public interface Task52 {
        /**
         * Each value in Task52 is identical to its field name, so the name is the exact ID that is
         * sent.
         */
        String pay_001 = "pay_001";
        String pay_002 = "pay_002";
        String pay_003 = "pay_003";
        String task_001 = "task_001";
        String task_002 = "task_002";
    }

    public interface Task50 {
        /**
         * Every value in Task50 matches its field name character for character, lower case
         * included.
         */
        String call_001 = "call_001";
        String call_002 = "call_002";
        String call_003 = "call_003";
        String call_004 = "call_004";
        String call_005 = "call_005";
        String call_006 = "call_006";
        String call_007 = "call_007";
        String call_008 = "call_008";
        String call_009 = "call_009";
        String his_001 = "his_001";
        String his_002 = "his_002";
        String his_003 = "his_003";
        String his_004 = "his_004";
        String his_005 = "his_005";
        /**
         * login_008, login_009 and login_009_1 continue a series that Task44 starts at login_001
         * and Task47 carries on with login_006 and login_007.
         */
        String login_008 = "login_008";
        String login_009 = "login_009";
        String login_009_1 = "login_009_1";
        /**
         * my_016 to my_021 follow Task48, whose fields send my_014 and my_015. The my_ numbering
         * is spread over several interfaces, so checking only one is not enough to find a free
         * number.
         */
        String my_016 = "my_016";
        String my_017 = "my_017";
        String my_018 = "my_018";
        String my_019 = "my_019";
        String my_020 = "my_020";
        String my_021 = "my_021";
        /**
         * news_003 onward continues from Task48's NEWS_001 and NEWS_002.
         */
        String news_003 = "news_003";
        String news_004 = "news_004";
        String news_005 = "news_005";
        String news_006 = "news_006";
        String news_007 = "news_007";
        String news_008 = "news_008";
        String news_009 = "news_009";
        String news_010 = "news_010";
        String news_011 = "news_011";
        String news_012 = "news_012";
        String news_013 = "news_013";
        String news_014 = "news_014";
        String news_015 = "news_015";
        String news_016 = "news_016";
        /**
         * The plaza_ IDs run without gaps from 001 to 009 and appear only in this interface.
         */
        String plaza_001 = "plaza_001";
        String plaza_002 = "plaza_002";
        String plaza_003 = "plaza_003";
        String plaza_004 = "plaza_004";
        String plaza_005 = "plaza_005";
        String plaza_006 = "plaza_006";
        String plaza_007 = "plaza_007";
        String plaza_008 = "plaza_008";
        String plaza_009 = "plaza_009";
    }

    public interface Task44{
        /**
         * Task44 mixes capitalised IDs, such as Anchor_Open_Remind_Click, with lower-case ones.
         * Nothing here changes case before sending, so each string is reported exactly as written.
         */
        String ANCHOR_OPEN_REMIND_CLICK = "Anchor_Open_Remind_Click";
        String CONFIRM_LOGOUT_WINDOW_POPUP = "Confirm_Logout_Window_popup";
        String INDIVIDUATION_INFOMATION_PUSH_CLICK = "Individuation_Infomation_Push_Click";
        String PERSONAL_INFORMATION_WINDOW_CLICK_AGREE = "Personal_Information_Window_Click_Agree";
        String PERSONAL_INFORMATION_WINDOW_CLICK_REFUSAL = "Personal_Information_Window_Click_Refusal";
        String PERSONAL_INFORMATION_WINDOW_POPUP = "Personal_Information_Window_Popup";
        String SET_INFOMATION_PUSH_CLICK = "Set_Infomation_Push_Click";

        //首页*****
        String HOME_001 = "home_001";
        /**
         * home_001 to home_017 are consecutive values, one per field in declaration order.
         */
        String HOME_002 = "home_002";
        String HOME_003 = "home_003";
        String HOME_004 = "home_004";
        String HOME_005 = "home_005";
        String HOME_006 = "home_006";
        String HOME_007 = "home_007";
        String HOME_008 = "home_008";
        String HOME_009 = "home_009";
        String HOME_010 = "home_010";
        String HOME_011 = "home_011";
        String HOME_012 = "home_012";
        String HOME_013 = "home_013";
        String HOME_014 = "home_014";
        String HOME_015 = "home_015";
        String HOME_016 = "home_016";
        String HOME_017 = "home_017";
        String HOME_SIGN_002 = "home_sign_002";

        //直播间*****
        String LIVE_001 = "live_001";
        /**
         * Task44.LIVE_001 sends live_001 while Task49.LIVE_001 sends share_001, so the interface
         * prefix on the reference decides which string goes out.
         */
        String LIVE_002 = "live_002";//点击举报类型
        String LIVE_003 = "live_003";//点击举报确定
        String LIVE_004 = "live_004";//点击禁言类型
        String LIVE_005 = "live_005";//点击禁言确定
        String LIVE_006 = "live_006";//点击踢出确定
        String LIVE_007 = "live_007";//点击自定义禁言时间确定
        /**
         * This value contains a space, and since the string is forwarded unchanged, the space is
         * part of the reported ID.
         */
        String LIVE_BULLET_SCREEN = "live_bullet screen";
        String LIVE_GIFT_1 = "live_gift_1";
        String LIVE_GIFT_2 = "live_gift_2";
        String LIVE_NEWS_1 = "live_news_1";
        String LIVE_NEWS_2 = "live_news_2";
        //个人中心的粉丝列表*****
        String FANS_001 = "fans_001";//开启列表排序选择按钮的点击事件
        /**
         * fans_001 to fans_010 are distinct from the my_fans_ IDs further down, so list-sorting
         * clicks and the my_fans_ events are counted under different strings.
         */
        String FANS_002 = "fans_002";//关闭列表排序点击事件
        String FANS_003 = "fans_003";//点击粉丝列表等级排序方式
        String FANS_004 = "fans_004";//点击粉丝列表活跃度排序方式
        String FANS_005 = "fans_005";//点击关注列表等级排序方式
        String FANS_006 = "fans_006";//点击关注列表活跃度排序方式
        String FANS_007 = "fans_007";//是否关注用户
        String FANS_008 = "fans_008";//点击查看更多个人信息
        String FANS_009 = "fans_009";
        String FANS_010 = "fans_010";//点击关注搜索框

        //登录*****
        String LOGIN_001 = "login_001";
        /**
         * Task47 continues this login_ series with login_006 and login_007, and Task50 with
         * login_008 onward.
         */
        String LOGIN_002 = "login_002";
        String LOGIN_003 = "login_003";
        String LOGIN_004 = "login_004";
        String LOGIN_005 = "login_005";
        /**
         * The login_phone_ strings differ from the act_phone_login strings declared on the class,
         * so the two groups never share an ID.
         */
        String LOGIN_PHONE_1 = "login_phone_1";
        String LOGIN_PHONE_2 = "login_phone_2";
        String LOGIN_PHONE_3 = "login_phone_3";
        String LOGIN_PHONE_4 = "login_phone_4";
        String LOGIN_PHONE_5 = "login_phone_5";

        /*****我的***/
        String MY_001 = "my_001";//设置 (主页)
        /**
         * Task48 reuses the field names MY_010 and MY_011 with the strings my_015 and my_014.
         * MY_010 from Task44 and from Task48 are therefore not interchangeable.
         */
        String MY_002 = "my_002";//私信（主页）
        String MY_003 = "my_003";//点击编辑资料（主页）
        String MY_004 = "my_004";//点击开播（主页）
        String MY_005 = "my_005";//点击关注（主页）
        String MY_006 = "my_006";//点击粉丝（主页）
        String MY_007 = "my_007";
        String MY_008 = "my_008";//我的礼物（主页）
        String MY_009 = "my_009";//充值（主页）
        String MY_010 = "my_010";//一键开关麦（主页）
        String MY_011 = "my_011";//底部开关麦（主页）
        String MY_012 = "my_012";//点击登录（微信，qq）
        /**
         * The my_fans_ and my_mission_ strings share the my_ prefix but not its numbering, so they
         * cannot collide with my_001 to my_021.
         */
        String MY_FANS_001 = "my_fans_001";
        String MY_FANS_002 = "my_fans_002";
        String MY_FANS_003 = "my_fans_003";
        String MY_MISSION_001 = "my_mission_001";
        /**
         * my_set_1 and my_set_2 are continued by Task46 with my_set_3 to my_set_5.
         */
        String MY_SET_1 = "my_set_1";//点击退出登录（我的设置）
        String MY_SET_2 = "my_set_2";//是否收到通知（我的设置）
        String MY_SIGN_001 = "my_sign_001";
    }

    public interface Task48 {
        /**
         * live_008 carries on from Task44's live_001 to live_007, and Task49 follows with live_009
         * onward.
         */
        String LIVE_008 = "live_008";
        /**
         * These continue Task47's live_mike_001 to live_mike_008.
         */
        String LIVE_MIKE_009 = "live_mike_009";//选择回放
        String LIVE_MIKE_010 = "live_mike_010";//点击取关麦位

        /**
         * The field names here do not give the sent strings: MY_010 sends my_015, MY_011 sends
         * my_014, MY_011_1 sends my_041_1 and MY_011_2 sends my_014_2. Go by the value when
         * matching reports to code.
         */
        String MY_010 = "my_015";
        String MY_011 = "my_014";
        String MY_011_1 = "my_041_1";//最大收麦数
        String MY_011_2 = "my_014_2";//开关麦模式切换

        /**
         * news_001 and news_002 start the news_ series that Task50 continues from news_003.
         */
        String NEWS_001 = "news_001";//开启近期直播 开关
        String NEWS_002 = "news_002";//点击预告栏目
        String MY_HOME = "my_home";//个人首页
        /**
         * Sends party_021, the same string as Task42.PARTY_021, so both fields report one and the
         * same ID. It shares its field name with Task42.PARTY_010, which sends party_010.
         */
        String PARTY_010 = "party_021";//被关注
        String MY_HOME_001 = "my_home_001";//转为聊天室

    }

    public interface Task49 {
        /**
         * LIVE_009 and LIVE_010 carry the same note but send live_009 and live_010, so they remain
         * separate events.
         */
        String LIVE_009 = "live_009";//添加游戏插件（个人中心）
        String LIVE_009_1 = "live_009_1";//游戏插件（点击插件）
        String LIVE_009_2 = "live_009_2";//游戏插件（删除插件）
        String LIVE_009_3 = "live_009_3";//游戏插件（点击logo）
        String LIVE_010 = "live_010";//添加游戏插件（个人中心）
        String LIVE_011 = "live_011";//游戏 分享

        /**
         * The LIVE_GAME_ fields send my_game_ strings, so in this interface the field prefix does
         * not tell the reported prefix.
         */
        String LIVE_GAME_001 = "my_game_001";//进入游戏
        String LIVE_GAME_002 = "my_game_002";//输入框
        String LIVE_012 = "live_012";//通知关注

        /**
         * LIVE_001_1 and LIVE_001 send share_001_1 and share_001, not live_ strings.
         */
        String LIVE_001_1 = "share_001_1";//我要分享（官方直播间 节目页点击 我要分享）
        String LIVE_001 = "share_001";//分享到外部
    }

    public interface Task45{
        /**
         * These differ from ACTION_LIVE_START_LIVE on the class, which sends start_broadcasting,
         * so the two start actions are counted apart.
         */
        String LIVE_START_001 = "live_start_001";//点击开播
        String LIVE_START_002 = "live_start_002";//直播间点击隐藏
    }

    public interface Task46{

        //首页 个人中心 更多 青少年模式

        String MY_013 = "my_013";  //凸点 点击分享到微信


        /**
         * young_001 and young_002 are the only young_ strings here, one per note, and each is
         * reported on its own.
         */
        String YOUNG_001 = "young_001"; //青少年模式开启,submit点击次数

        String YOUNG_002 = "young_002"; //青少年模式开启 失败的次数

        String LIVE_MORE_001 = "live_more_001";   //设置标题

        /**
         * my_set_3 to my_set_5 continue Task44's MY_SET_1 and MY_SET_2.
         */
        String MY_SET_3 = "my_set_3"; //消息接口

        String MY_SET_4 = "my_set_4"; //位置

        String MY_SET_5 = "my_set_5"; //清理缓存



    }

    public interface Task47{

        //热门 一对一 直播间
        String LIVE_MIKE_CLICK = "live_mike_001";
        /**
         * Declaration order differs from value order: MATCH sends live_mike_003 and RANDOM sends
         * live_mike_002. The value, not the position, identifies the event.
         */
        String LIVE_MIKE_MATCH = "live_mike_003";//微恋匹配
        String LIVE_MIKE_RANDOM = "live_mike_002"; //随机语音聊天
        String LIVE_MIKE_FRIEND = "live_mike_004";  //私密语音
        String LIVE_MIKE_INVITE = "live_mike_005";  //好友接受

        String LIVE_MIKE_ACCEPT = "live_mike_006"; //视频接受
        String LIVE_MIKE_VIDEO = "live_mike_007";  //随机视频聊天

        /**
         * Has the same note as LIVE_MIKE_FRIEND but sends live_mike_008 rather than live_mike_004.
         */
        String LIVE_MIKE_ADUIO = "live_mike_008";  //私密语音

        //一键登录  手机登录
        String LOGIN_ONE_KEY = "login_006"; //一键登录 logo
        /**
         * login_006 and login_007 sit between Task44's login_005 and Task50's login_008.
         */
        String LOGIN_PHONE_NUMBER = "login_007"; //点击使用电话号码登录
    }

    public interface Task43{
        /**
         * Some values here begin with a capital letter and others do not. Strings are sent as
         * written, so a lower-case spelling elsewhere would be a different string.
         */
        String PAID_GUIDE_1 = "Paid_guide_1"; //弹窗出现（付费引导）
        String PAID_GUIDE_2 = "Paid_guide_2"; //点击去设置（付费引导）
        String PAID_GUIDE_3 = "Paid_guide_3"; //观看控制跳转（付费引导）
        String BUGLY_001 = "bugly_001"; //bugly 未开启弹窗出现
        String BUGLY_002 = "bugly_002"; //bugly 开启
        String HOT_PAGE_WINDOW_1 = "Hot_page_window_1"; //热门页服务窗出现次数

        /**
         * live_more_002 follows Task46's live_more_001.
         */
        String LIVE_MORE_002 = "live_more_002"; //点击亮灯数量的足迹图标
        /**
         * The four Fan_group_guide_ IDs differ only in their trailing digit, so each guide step is
         * counted on its own.
         */
        String FAN_GROUP_GUIDE_1 = "Fan_group_guide_1"; //粉丝团引导（引导入口）
        String FAN_GROUP_GUIDE_2 = "Fan_group_guide_2"; //粉丝团引导(引导弹窗)
        String FAN_GROUP_GUIDE_3 = "Fan_group_guide_3"; //粉丝团引导(accept)
        String FAN_GROUP_GUIDE_4 = "Fan_group_guide_4"; //粉丝团引导(charge)

        /**
         * Novice_gift_1 starts with a capital N, which is kept in the reported string.
         */
        String NOVICE_GIFT_1 = "Novice_gift_1"; //首次充值用户领取礼物次数

        String MAIN_ENTER_LIVE_ROOM = "main_enter_live_room"; //点击弹窗进入房间
    }

    public interface Task42{

        /**
         * The party_ strings here run from party_001 to party_026, in blocks separated by the
         * section notes below.
         */
        String PARTY_001 = "party_001"; //排麦（邀请麦位）点击
        String PARTY_002 = "party_002"; //排麦（邀请麦位）确认人选
        String PARTY_003 = "party_003"; //排麦（邀请麦位）申请上麦
        String PARTY_004 = "party_004"; //排麦（邀请麦位）取消排队

        /**
         * Every e-commerce value holds a hyphen and a space before its number. Both are forwarded,
         * so they are part of the ID.
         */
        String E_COMMERCE_001 = "e-commerce 001"; //主左滑
        String E_COMMERCE_002 = "e-commerce 002"; //会话框举报
        String E_COMMERCE_003 = "e-commerce 003"; //关注列表举报
        String E_COMMERCE_004 = "e-commerce 004"; //直播间举报
        String E_COMMERCE_005 = "e-commerce 005"; //发起密语
        String E_COMMERCE_006 = "e-commerce 006"; //忽略未读发起密语
        String E_COMMERCE_007 = "e-commerce 007"; //访问点击私信
        String E_COMMERCE_008 = "e-commerce 008"; //点击入口发起密语
        String E_COMMERCE_009 = "e-commerce 009"; //查资料发起密语
        String E_COMMERCE_011 = "e-commerce 011"; //建议私信
        String E_COMMERCE_012 = "e-commerce 012"; //私信设置

        /**
         * E_COMMERCE_010 is declared after 011 and 012. Declaration order has no effect on any
         * value.
         */
        String E_COMMERCE_010 = "e-commerce 010"; //管理置顶
        String E_COMMERCE_013 = "e-commerce 013"; //露其他的取消
        String E_COMMERCE_014 = "e-commerce 014"; //首页标记已读
        String E_COMMERCE_015 = "e-commerce 015"; //发起密语长按
        String E_COMMERCE_016 = "e-commerce 016"; //视频点击频道
        String E_COMMERCE_017 = "e-commerce 017"; //其他登录跳
        String E_COMMERCE_018 = "e-commerce 018";
        String E_COMMERCE_019 = "e-commerce 019";
        String E_COMMERCE_020 = "e-commerce 020";
        String E_COMMERCE_021 = "e-commerce 021";
        String E_COMMERCE_026 = "e-commerce 026"; //其他登录其他跳
        String E_COMMERCE_027 = "e-commerce 027"; //一键登录

        /**带看跟进**/
        String PARTY_005 = "party_005"; //排麦（邀请麦位）申请上麦
        /**
         * party_006 onward continues directly after party_005 within this interface.
         */
        String PARTY_006 = "party_006"; //回复点击
        String PARTY_007 = "party_007"; //送礼按钮点击
        String PARTY_008 = "party_008"; //长按送礼
        String PARTY_009 = "party_009"; //被点击送礼
        /**
         * Task42.PARTY_010 sends party_010, whereas Task48 has a field of the same name that sends
         * party_021.
         */
        String PARTY_010 = "party_010";

        String PARTY_011 = "party_011"; //点击礼物（按钮）
        String PARTY_012 = "party_012"; //点击我的礼物（按钮）
        String PARTY_013 = "party_013"; //投屏打开
        String PARTY_014 = "party_014"; //投屏关闭

        /**（讨论区主种子）**/
        String PARTY_015 = "party_015"; //关注
        /**
         * PARTY_015 and PARTY_016 form a follow and unfollow pair under separate strings.
         */
        String PARTY_016 = "party_016"; //取关（按钮）
        String PARTY_017 = "party_017"; //点击个性化信息推送  (sort)
        String PARTY_018 = "party_018"; //点击@-昵称的框
        String PARTY_019 = "party_019"; //点击转发（按钮）
        String PARTY_020 = "party_020"; //点击出现小窗口

        /**(定制主播-新任务）**/
        String PARTY_021 = "party_021"; //被关注
        /**
         * The three mic-slot clicks use separate strings by role: party_022, party_023 and
         * party_024.
         */
        String PARTY_022 = "party_022"; //点击麦位（管理员）
        String PARTY_023 = "party_023"; //点击麦位（非管理员）
        String PARTY_024 = "party_024"; //点击麦位（房主）

        String PARTY_025 = "party_025"; //点击密语（管理员）
        String PARTY_026 = "party_026"; //点击密语（非管理员）

    }


    public interface Task41{
        /**
         * Task41 values use hyphens in place of underscores, and each is sent with them.
         */
        String ENTERS_VOICE_BARS = "enters-voice-bars";//进入语音吧屏
        String ENTERS_VOICE_BARS_SUCCEED = "enters-voice-bars-succeed";//进入语音吧成功
        String CLICKS_THE_SPEAK_BUTTON = "clicks-the-speak-button";//点击发布按钮
        String CLICKS_THE_KEYSTROKES = "clicks-the-keystrokes";//点击键盘
        String CLICKS_MORE_BUTTON1 = "clicks-more-button1";//点击更多按钮
        String CLICKS_THE_BUBBLE = "clicks-the-bubble";//点击留泡
        /**
         * USAGE_OF_ANNOUNCEMENT starts its value with a capital U, which is kept as sent.
         */
        String USAGE_OF_ANNOUNCEMENT = "Usage-of-announcement";//使用公告
        String CHANGE_THE_ANNOUNCEMENT = "change-the-announcement";//修改公告
    }

    //直播间点击事件
    public interface Task40{
        /**
         * fansgroup_icon_click differs from FansGroup.ROOM_FANSGROUP_CLICK, which sends
         * room_fansgroup_click, so the two clicks are counted apart.
         */
        String FANSGROUP_ICON_CLICK = "fansgroup_icon_click";
        String PAYMENT_CLICK = "payment_click";
    }

    /**
     * In Task39 and Task38 each field name is the upper-case form of its value, so a value can be
     * found from the name.
     */
    public interface Task39{
        String HOMEPAGE_HISMEDAL_CLICK = "homepage_hismedal_click";
        String DETACARD_HISMEDAL_CLICK = "detacard_hismedal_click";
        String EMBEDDEDPOPUP_SHOW = "embeddedpopup_show";
        String RECHARGEPAGE_BANNER_CLICK = "rechargepage_banner_click";
        String MY_MYMEDAL_CLICK = "my_mymedal_click";
    }

    /**
     * The shortvideofinish_ and shortvideoroom_ IDs each end in a _show or _click suffix, so shows
     * and clicks of one view are separate strings.
     */
    public interface Task38{
        String PREMIUMANCHORRECOMMEND_SHOW = "premiumanchorrecommend_show";
        String PREMIUMANCHORRECOMMEND_CLICK = "premiumanchorrecommend_click";
        String PREMIUMANCHORRECOMMEND_SKIP = "premiumanchorrecommend_skip";
        String DIALOG_UPDATE_CLICK = "dialog_update_click";
        String SHORTVIDEOFINISH_SHOW = "shortvideofinish_show";
        String SHORTVIDEOFINISH_OTHERANCHOR_CLICK = "shortvideofinish_otheranchor_click";
        String SHORTVIDEOFINISH_FOLLOW_CLICK = "shortvideofinish_follow_click";
        String SHORTVIDEOFINISH_CLOSE_CLICK = "shortvideofinish_close_click";
        String SHORTVIDEOROOM_FOLLOW_CLICK = "shortvideoroom_follow_click";
        String SHORTVIDEOROOM_GIFT_CLICK =  "shortvideoroom_gift_click";
        String SHORTVIDEOROOM_CLOSE_CLICK =  "shortvideoroom_close_click";
    }

    public interface Task37{
        //场景：添加一个伴聊横幅，点击进入伴聊，banner
        //入口：首页（音浪推荐下方、热门标签推荐上方）
        String ACCOMPANY_BANNER_CLICK = "accompany_banner_click";

        //场景：用户滑动到某个连麦者头像，点进去查看连麦者的个人信息
        //连麦者在线时，点击查看个人信息
        String ACCOMPANYHOMEPAGE_HOST_CLICK = "accompanyhomepage_host_click";

        //伴聊员语音，点击聊天，触发用户点击聊天按钮
        //连麦者在线时，点击聊天按钮
        String ACCOMPANYHOMEPAGE_HOST_VOICE_CLICK = "accompanyhomepage_hostvoice_click";

        //用户点击伴聊语音风格，触发用户点击语音信息播放
        //伴聊员在线时，点击语音播放
        String HOMEPAGE_VOICE_CLICK = "homepage_voice_click";

        /**
         * homepage_chat_click differs from ACCOMPANY_HOMEPAGE_CHAT_CLICK, which sends
         * accompanyhomepage_chat_click.
         */
        String HOMEPAGE_CHAT_CLICK = "homepage_chat_click";

        //点击伴聊个人技能，触发用户点击个人技能
        //伴聊员在线时，点击技能内容
        String HOMEPAGE_PERSONALSKILL_CLICK = "homepage_personalskill_click";

        //技能不足触发
        //伴聊员在线时，点击技能内容，但技能不足
        String HOMEPAGE_PERSONALSKILL_INSUFFICIENTFUNDS = "homepage_personalskill_Insufficientfunds";

        //点击吊球逛按钮，触发点击吊球逛按钮
        //伴聊员在线时，点击吊球逛
        String HOMEPAGE_PLAYWITHHER_CLICK = "homepage_playwithher_click";

        //技能不足触发
        //伴聊员在线时，点击吊球逛，但技能不足
        String HOMEPAGE_PLAYWITHHER_INSUFFICIENTFUNDS = "homepage_playwithher_Insufficientfunds";

        //来人，触发点击聊天按钮
        //用户在线时，点击聊天
        String ACCOMPANY_HOMEPAGE_CHAT_CLICK = "accompanyhomepage_chat_click";

        //来人，触发伴聊朗个人信息
        //用户在线时，点击查看个人信息
        String ACCOMPANY_HOMEPAGE_USER_CLICK = "accompanyhomepage_user_click";

        //场景：点击聊天按钮
        //入口：聊天框内
        String CHAT_SENDBTN_CLICK = "chat_sendbtn_click";

        //场景：点击聊天按钮累计点击次数，单挑消息也算1次
        //入口：聊天框内
        String CHAT_SENDBTN_COUNT = "chat_sendbtn_count";

        //场景：点击关注按钮，触发点击关注连麦者头像
        //入口：连麦间底部，小头像旁边
        String FOLLOW_ACCOMPANYHOST_CLICK = "follow_accompanyhost_click";

        //入口：连麦间底部，加号
        String DIALOGBOX_ORDER_CLICK = "dialogbox_order_click";


        String DIALOGBOX_GOTOLIVINGROOM_CLICK = "dialogbox_gotolivingroom_click";

        //余额不足 跳往支付界面 点击触发
        String DIALOGBOX_ORDER_INSUFFICIENTFUNDS = "dialogbox_order_Insufficientfunds";

        //来人，点击打招呼
        String DIALOGBOX_ACCEPT_CLICK = "dialogbox_accept_click";

        //主播向用户提供吊球档手势
        //伴聊员在线时，在用户向伴聊员赠送礼物后，伴聊员向玩家提供吊球档手势
        String DIALOGBOX_FINISH_CLICK = "dialogbox_finish_click";

        //伴聊员提供过吊球档手势，玩家解除
        String ORDERDETAIL_FINISH_CLICK = "orderdetail_finish_click";

        //主播看到下单信息弹窗，点击接受
        //伴聊员在线时，被下单后弹出弹窗，点击接受
        String ORDERDETAIL_ACCEPT_CLICK = "orderdetail_accept_click";

        //点击立即下单，触发下单节点
        //伴聊员在线时，点击聊天，点击组合中的立即点单
        String ORDERPAGE_CONFIRMORDER_CLICK = "orderpage_confirmorder_click";

        //余额不足 跳往支付界面 点击触发
        String ORDERPAGE_CONFIRMORDER_INSUFFICIENTFUNDS = "orderpage_confirmorder_Insufficientfunds";

        /**场景：打招呼弹窗，直播间打招呼10秒后弹窗***/
        //触发弹窗
        String ONLINESAYHELLO_POPUP = "onlinesayhello_popup";

        //点击打招呼
        String ONLINESAYHELLO_SAYHELLO_CLICK = "onlinesayhello_sayhello_click";

        //点击 x ，（关闭）
        String ONLINESAYHELLO_CLOSE_CLICK = "onlinesayhello_close_click";

        //注册页 完善信息
        //点击下一步
        String IMPROVEPERSONALINFORMATION_NEXT_CLICK = "improvepersonalinformation_next_click";

        //评价 点击提交
        String EVALUATION_SUBMIT_CLICK = "evaluation_submit_click";

        //评价 点击星星
        String EVALUATION_STAR_CLICK = "evaluation_star_click";

        //评价 加载显示（）
        String EVALUATION_SHOW = "evaluation_show";

    }

    /**
     * Values here mix case, as in liveroom_rechargeH5_buynow, and the capital H is part of what is
     * reported.
     */
    public interface Task35 {
        //弹窗点击充值（好滴用）
        String LIVEROOM_RECHARGEH5_BUYNOW = "liveroom_rechargeH5_buynow";
        //弹窗点击充值（大礼物）
        String DIALOG_RECHARGEH5_CLICK = "dialog_rechargeH5_click";
        //弹窗立即购买点击（大礼物）
        String DIALOG_RECHARGEH5_BUYNOW = "dialog_rechargeH5_buynow";

        //房主发送礼物弹窗弹起
        String LIVEROOM_SENDFLOWER_POPUP = "liveroom_sendflower_popup";
        //房主发送礼物弹窗点击空白处返回
        String LIVEROOM_SENDFLOWER_POPUP_BACK = "liveroom_sendflower_popup_back";
        //房主发送礼物弹窗点击赠送按钮
        String LIVEROOM_SENDFLOWER_POPUP_OK = "liveroom_sendflower_popup_ok";

        //主播回礼弹框弹起
        String LIVEROOM_ANCHORRETURNFLOWER_POPUP = "liveroom_anchorreturnflower_popup";
        //主播回礼弹框点击商品
        String LIVEROOM_ANCHORRETURNFLOWER_OPEN = "liveroom_anchorreturnflower_open";
        //主播回礼弹框点击赠送按钮
        String LIVEROOM_ANCHORRETURNFLOWER_CLOSE = "liveroom_anchorreturnflower_close";


        //服务窗弹窗（充值）——点击引导进房
        String HOME_GUIDEINTOLIVEROOM_INTO = "home_guideintoliveroom_into";

        //点击弹出服务窗（充值）
        String HOME_GUIDEINTOLIVEROOM_POPUP = "home_guideintoliveroom_popup";
    }

    /**
     * Task34 holds one ID, liveroom_headline, which appears nowhere else in this class.
     */
    public interface Task34 {
        String LIVEROOM_HEADLINE = "liveroom_headline";
    }

    public interface KtvRoom {
        /**
         * The exitKTVroom_ values keep the capitals in KTV within the string. Each button of the
         * popup gets its own suffix.
         */
        String EXITKTVROOM_POPUP = "exitKTVroom_popup"; // 房主退出KTV房间 弹窗
        String EXITKTVROOM_POPUP_CANCEL = "exitKTVroom_popup_cancel"; // 房主退出KTV房间 弹窗 取消按钮
        String EXITKTVROOM_POPUP_LEAVEROOM = "exitKTVroom_popup_leaveroom"; // 房主退出KTV房间 弹窗  离开房间按钮
        String EXITKTVROOM_POPUP_LIVEROOM = "exitKTVroom_popup_liveroom"; // 房主退出KTV房间 弹窗 直播间按钮
    }


    /**
     * The programlist_ strings are distinct from PROGRAM_CLICK on the class, which sends
     * program_click.
     */
    public interface OfficialLiveRoom {
        //官方直播间
        //点击收益
        String PROGRAMLIST_INCOME_CLICK = "programlist_income_click";
        //节目列表头像点击量
        String PROGRAMLIST_AVATAR_CLICK = "programlist_avatar_click";
        //节目列表查看更多主播量
        String PROGRAMLIST_VIEWMOREANCHOR = "programlist_viewmoreanchor";
        //节目列表关注主播量
        String PROGRAMLIST_FOLLOWANCHOR = "programlist_followanchor";
    }

    /**
     * fansbase_open and fansbase_open_open differ only by the repeated suffix and are two separate
     * IDs.
     */
    public interface FansGroup {
        //主播开通粉丝团弹窗弹起
        String FANSBASE_OPEN = "fansbase_open";
        //主播开通粉丝团弹窗点击开通
        String FANSBASE_OPEN_OPEN = "fansbase_open_open";
        //直播间点击粉丝团按钮
        String ROOM_FANSGROUP_CLICK = "room_fansgroup_click";
        //个人中心自己查看自己的粉丝团
        String SHOW_CENTER_ME_MYFANSBASE = "show_center_me_myfansbase";
        //个人中心自己查看粉丝团
        String SHOW_CENTER_ME_ENTERFANSBASE = "show_center_me_enterfansbase";
        //个人中心自己查看他人的粉丝团
        String SHOW_CENTER_OTHERS_FANSBASE = "show_center_others_fansbase";
    }

    /**
     * The EVENT_ prefix on these field names is not part of any value. Each string starts with its
     * own topic word, such as hot_ or record_.
     */
    public interface Task25 {
        /******直播间click事件********/
        //点击监控后弹窗
        String EVENT_HOT_MONITOR_CLICK = "hot_monitor_click";
        //弹窗出现
        String EVENT_HOT_MONITOR_SHOW = "hot_monitor_show";
        /******直播结束页click事件********/
        //重新录制
        String EVENT_RECORD_USER_CANCEL = "record_user_cancel";
        //点击分享
        String EVENT_RECORD_USER_SHARE = "record_user_share";
        //点击完成
        String EVENT_RECORD_USER_DONE = "record_user_done";
        //添加封面照片
        String EVENT_RECORD_USER_COMMIT = "record_user_commit";

        /******直播间click事件********/
        //开始录制视频
        String EVENT_RECORD_USER_START = "record_user_start";

        //点击录制视频埋点
        String EVENT_LIVE_MORE_RECORD = "live_more_reocrd";

        //点击小视频事件
        String EVENT_SHORTVIDEO_CLICK = "shortvideo_click@";
    }

    /**
     * 直播间界面事件
     */

    //关闭直播间 返回首页
    public static final String LIVE_CLOSE = "live_close";

    /*直播间发帖点击*/
    public final static String LIVE_CHAT_FIX_TEXT_CLICK = "plusclick";
    //直播间发帖发送
    public final static String LIVE_CHAT_FIX_TEXT_SEND = "text_plusclick";
    /*直播间mic跳房点击事件 */
    public final static String LIVE_MIC_SCREEN_CHANGE = "livescreen_switch";

    /**
     * Fields declared directly on the class, like the interface fields, are static final
     * compile-time constants, so callers compile them in as literals.
     */
    public final static String LIVE_ROOM_ATCHATBOX_CLICK = "liveroom_atchatbox";
    public final static String LIVE_ROOM_ATHEAD_CLICK = "liveroom_athead";

    //直播间礼物点击
    public final static String LIVE_OPEN_GIFT_POP = "live_open_gift_pop";
    //直播间送礼
    public final static String LIVE_GIFT_SEND = "live_gift_send";
    //直播间成功跳转到充值界面
    public final static String LIVE_GO_CHARGE_PAGE = "live_go_charge_page";

    /***直播间礼物page点击*****/
    public final static String LIVE_GIFT_FIRSTCHARGE_CLICK = "live_gift_FirstCharge_click";


    // 直播间关注弹窗关注
    public final static String ACTION_LIVE_DIALOG_FOLLOW = "live_follow_window";

    // 直播间用户详细资料弹窗被打开
    public final static String ACTION_LIVEROOM_SHOW_USER_INFO = "live_imagewindow_open";
    //直播间用户信息弹窗打开 标签 被点击
    public final static String ACTION_LIVE_IMAGEWINDOW_OPEN_LABELCLICK = "live_imagewindow_open_labelclick";
    // 直播间用户详细资料弹窗被点击
    public final static String ACTION_LIVE_DIALOG_USERINFO = "live_personalwindow_popup";
    // 直播间用户信息弹框打开的点击次数
    public final static String ACTION_LIVE_USERINFO_DIALOG_CLICK = "live_imageclick";
    /**
     * anchorend_jumproom starts with the same text as ACTION_LIVE_PLAY_EXIT's anchorend, but the
     * two are unrelated strings to the service.
     */
    public final static String ACTION_LIVE_PLAY_EXIT_JOINROOM = "anchorend_jumproom";


    // 主播结束播放页面关闭
    public final static String ACTION_LIVE_PLAY_EXIT = "anchorend";
    public final static String ACTION_LIVE_ROOM_SCREENSHOT = "screen_shots";

    /**
     * ACTION_LIVE_MORE_FACIALL and ACTION_LIVE_MORE_FACIAL differ by one trailing letter, so they
     * send two distinct IDs.
     */
    public final static String ACTION_LIVE_MORE_FACIALL = "live_more_faciall";
    public final static String ACTION_LIVE_MORE_FACIAL = "live_more_facial";

            /*礼物*/
    public static final String SEND_GIFT_BY_GROUP = "gift_repeat";
    /**
     * live_more_image and live_more_redPocket belong to the live_more_ family. The capital P in
     * redPocket is sent as written.
     */
    public final static String ACTION_LIVE_MORE_IMAGE = "live_more_image";//图片
    public final static String ACTION_LIVE_MORE_REDPOCKET = "live_more_redPocket";
    /**
     * The download and unzip gift IDs equal the lower-case form of their field names.
     */
    public final static String ACTION_DOWNLOAD_GIFT = "action_download_gift";
    public final static String ACTION_UNZIP_GIFT = "action_unzip_gift";

    /*美颜*/
    public final static String ACTION_LIVE_MORE_DECORATION = "live_more_decoration";
    /**
     * Holds the same string as ACTION_LIVE_MORE_DECORATION, so reporting through either field
     * produces one and the same ID.
     */
    public final static String LIVE_MORE_DECORATION = "live_more_decoration";
    /*滤镜*/
    public final static String ACTION_LIVE_MORE_FILTER = "live_more_filter";
    /*贴纸*/
    public final static String ACTION_LIVE_MORE_PASTER = "live_more_paster";

    /**
     * These live_more_ values keep camelCase segments such as changeMirror and earsBack in the
     * sent string.
     */
    public final static String ACTION_LIVE_MORE_CHANGEMIRROR = "live_more_changeMirror";
    public final static String ACTION_LIVE_MORE_CHATTING = "live_more_chatting";
    public final static String ACTION_LIVE_MORE_EARSBACK = "live_more_earsBack";
    public final static String ACTION_LIVE_MORE_SUBTITLES = "live_more_subtitles";

    //开播前
    public final static String ACTION_LIVE_INPUT_TITLE = "anchorbefore_typetitle";
    /**
     * The anchorbefore_ strings cover pre-broadcast actions, while ACTION_LIVE_START_LIVE sends
     * start_broadcasting rather than an anchorbefore_ value.
     */
    public final static String ACTION_LIVE_SWITCH_CAMERA = "anchorbefore_cameraturn";
    public final static String ACTION_LIVE_START_LIVE = "start_broadcasting";
    public final static String ACTION_LIVE_VIEW_LONGPUSH = "live_view_longPush";

    /**
     * live_freegift and live_freegift_result are separate strings for the action and its outcome.
     */
    public final static String ACTION_LIVE_FREE_GIFT = "live_freegift";
    public final static String ACTION_LIVE_FREE_GIFT_RESULT = "live_freegift_result";
    //直播间举报点击
    public final static String ACTION_LIVE_REPORT_CLICK = "live_report_click";
    //直播间举报选择弹窗
    public final static String ACTION_LIVE_REPORT_OPTION = "live_report_option";
    //直播间举报选择结果
    public final static String ACTION_LIVE_REPORT_OPTION_RESULT = "live_report_option_result";

    /**
     * The three live_daily_task strings build on one another, adding _click and then _click_time,
     * yet each is a separate ID.
     */
    public final static String ACTION_LIVE_TASK_ICON_CLICK = "live_daily_task";
    public final static String ACTION_LIVE_TASK_REWARDED_CLICK = "live_daily_task_click";
    public final static String ACTION_LIVE_TASK_REWARDED_WATCH_CLICK = "live_daily_task_click_time";

    /**
     * LIVE_ROOM_TASKS_REWARD and LIVE_ROOM_TASKS_WATCHER are upper case, unlike the strings around
     * them. The WATCHER value ends with an underscore that is part of the string.
     */
    public final static String ACTION_LIVE_TASK_FINISHED = "live_daily_task_complete";
    public final static String LIVE_ROOM_TASKS_REWARD = "LIVE_ROOM_TASKS_REWARD";
    public final static String LIVE_ROOM_TASKS_WATCHER = "LIVE_ROOM_TASKS_WATCHER_";
    //按钮点击事件
    public final static String LIVE_FLOAT_BTNCLICK = "live_float_btnclick";
    /**
     * Sends live_more_share. Go by the value rather than the field name when matching.
     */
    public final static String ACTION_LIVE_MORE_SHATE = "live_more_share";

    /**
     * livedialog_follow differs from ACTION_LIVE_DIALOG_FOLLOW, which sends live_follow_window.
     */
    public final static String LIVEDIALOG_FOLLOW = "livedialog_follow";

    //直播间文字特效
    public final static String LIVE_ROOM_FIX_CHANGE_TAB = "liveroom_text_effects_click";
    /**
     * The text-effects tab and purchase clicks share the liveroom_text_effects_ prefix but end
     * differently, so they are counted apart.
     */
    public final static String LIVE_ROOM_JUMP_SHOP = "liveroom_text_effects_purchase";

    /**
     * live_click_p2pmsg differs from DIALOG_CLICK_P2PMSG further down, which sends
     * dialog_click_p2pmsg.
     */
    public final static String LIVE_CLICK_GIFTBANG = "live_click_giftbang";
    public final static String LIVE_CLICK_P2PMSG = "live_click_p2pmsg";
    public final static String LIVE_CLICK_SYSTEMNOTIFY = "live_click_systemnotify";
    /**
     * ACT_LIVE_GIFTRECORD_CLICK sends liveroom_giftrecord_click. The act_ of the field name is not
     * in the value.
     */
    public final static String ACT_LIVE_GIFTRECORD_CLICK = "liveroom_giftrecord_click";
    public final static String LIVEROOM_SMALL_MIC_WINDOW_ATTENTION_BUTTON_CLICK = "liveroom_small_mic_window_attention_button_click";
    public final static String LIVEROOM_SMALL_MIC_WINDOW_NICKNAME_CLICK = "liveroom_small_mic_window_nickname_click";
    public final static String ACT_GIFT_BROADCAST_CLICK = "act_gift_broadcast_click";
    public final static String ACT_GIFT_BROADCAST_SHOW = "act_gift_broadcast_show";
    public final static String PROGRAM_CLICK = "program_click";

    //热门直播间列表
    public final static String MAINPAGE = "show_main_page";
    /**
     * floatingwin and the _msg_ strings here have no common prefix with MAINPAGE, which sends
     * show_main_page.
     */
    public final static String FLOATINGWIN = "floatingwin";
    public final static String HOMEPAGE_MSG_CLICK = "homepage_msg_open";
    public final static String USERPAGE_MSG_CLICK = "userpage_msg_click";

    public final static String FRAGMENT_ATTENTION_CLICK = "fragment_attention_click";
    public final static String FRAGMENT_HOME_CLICK = "fragment_home_click";
    public final static String FRAGMENT_USER_PAGE = "fragment_user_page";
    public final static String FRAGMENT_USER_PAGE_CLICK = "fragment_user_page_click";

    /**
     * The _CLICK suffix of these field names does not appear in their values,
     * videochat_play_failed and videochat_push_failed.
     */
    public final static String VIDEOCHAT_PLAY_FAILED_CLICK = "videochat_play_failed";
    public final static String VIDEOCHAT_PUSH_FAILED_CLICK = "videochat_push_failed";

    /**
     * apply_videochat and the two close IDs separate anchor-side and customer-side closes into
     * different strings.
     */
    public final static String APPLY_VIDEOCHAT_CLICK = "apply_videochat";
    public final static String ANCHOR_VIDEOCHAT_CLOSE_CLICK = "anchor_videochat_close";
    public final static String CUSTOMER_VIDEOCHAT_CLOSE_CLICK = "customer_videochat_close";
    public final static String VIDEOCHAT_CHOOSEEFFECTS = "videochat_chooseeffects";

    /**
     * mute and disable_mute are distinct IDs even though one value is a suffix of the other.
     */
    public final static String MUTE_CLICK = "mute";
    public final static String APPLY_OPEN_CLICK = "apply_open";

    /**
     * apply_enable and apply_disable form a pair under separate strings, apart from apply_open
     * above.
     */
    public final static String APPLY_ENABLE_CLICK = "apply_enable";
    public final static String APPLY_DISABLE_CLICK = "apply_disable";
    public final static String DISABLE_MUTE_CLICK = "disable_mute";


    /*****点击头像事件******************/

    public final static String HOT_ROOM_HEAD_CLICK = "hot_room_head_click";
    /**
     * The acquirement_ head and resting clicks are separate from ACTION_ACQUIREMENT_CLICK_LIVEROOM
     * further down.
     */
    public final static String ACQUIREMENT_HEAD_CLICK = "acquirement_head_click";
    public final static String ACQUIREMENT_RESTING_CLICK = "acquirement_resting_click";
    /**
     * follow_user and unfollow_user are a pair of separate strings.
     */
    public final static String FOLLOW_USER = "follow_user";
    public final static String UNFOLLOW_USER = "unfollow_user";
    public final static String ATTENTION_HEAD_CLICK = "attention_head_click";
    /**
     * The xiaoai_sub_tag_ click and show IDs let shows and clicks be reported apart.
     */
    public final static String XIAOAI_SUB_TAG_CLICK = "xiaoai_sub_tag_click";
    public final static String XIAOAI_SUB_TAG_SHOW = "xiaoai_sub_tag_show";
    /**
     * From here some field names are lower- or mixed-case and equal their values, as with
     * tab_Launchnotice. They are still constants, and the case inside the value is kept.
     */
    public final static String tab_Launchnotice         = "tab_Launchnotice";//    直播快讯 卡片点击
    public final static String Launchnotice_click       = "Launchnotice_click";//   开播提醒 卡片点击
    public final static String Launchnotice_focus       = "Launchnotice_focus";//    关注按钮点击

    //关注推荐
    public final static String FOLLOWRECOMMEND_INTOXIAOAI_CLICK = "followrecommend_intoxiaoai_click";
    /**
     * The followrecommend_ show, skip and intoxiaoai IDs share one prefix and differ by suffix.
     */
    public final static String FOLLOWRECOMMEND_SHOW = "followrecommend_show";
    public final static String FOLLOWRECOMMEND_SKIP_CLICK = "followrecommend_skip_click";

    //KTV
    public final static String KTVlist_intoroom         = "KTVlist_intoroom";// 列表进房按钮
    /**
     * personalhomepage_KTV_intoroom and KTVlist_intoroom are separate strings for the two
     * room-entry points their notes name.
     */
    public final static String personalhomepage_KTV_intoroom         = "personalhomepage_KTV_intoroom";// 个人页 进房按钮
    public final static String KTVlist_createroom       = "KTVlist_createroom";// 列表创建房间 按钮
    public final static String KTVlist_quicklyjoin      = "KTVlist_quicklyjoin";// 列表一键加入 按钮
    public final static String KTVlist_quicklyjoinliveroom         = "KTVlist_quicklyjoinliveroom";// 列表一键加入直播间 按钮

    /**
     * chargepage_contactcustomer_service holds two words joined without an underscore, and the
     * value is sent exactly so.
     */
    public final static String chargepage_contactcustomer_service = "chargepage_contactcustomer_service";
    /**
     * The focuswindow_ trigger, focus, quit and close buttons each get their own string.
     */
    public final static String focuswindow_trigger      = "focuswindow_trigger";// 直播间悬浮窗触发按钮
    public final static String focuswindow_focus        = "focuswindow_focus";// 直播间悬浮窗关注按钮
    public final static String focuswindow_quit         = "focuswindow_quit";// 直播间悬浮窗退出按钮
    public final static String focuswindow_close        = "focuswindow_close";// 直播间悬浮窗取消按钮

    /**
     * houseowner_more starts the houseowner_ series used for the host's page.
     */
    public final static String houseowner_more         = "houseowner_more";// more 按钮点击 房主页面
    public final static String sing_quit_popup         = "sing_quit_popup";// 退出弹窗 房主页面
    public final static String sing_quit_popup_cancel  = "sing_quit_popup_cancel";// 退出弹窗 取消按钮
    public final static String sing_quit_popup_confirm = "sing_quit_popup_confirm";// 退出弹窗 确定按钮
    public final static String finishsing_popup         = "finishsing_popup";// 当页节目完成 弹窗
    public final static String finishsing_popup_cancel  = "finishsing_popup_cancel";// 弹窗 取消按钮
    public final static String finishsing_popup_confirm = "finishsing_popup_confirm";// 弹窗 确定按钮
    /**
     * Each popup here has a base ID plus a distinct string for each of its buttons, such as
     * _cancel and _begin.
     */
    public final static String shangmai_popup           = "shangmai_popup";// 上麦 弹窗
    public final static String shangmai_popup_cancel    = "shangmai_popup_cancel";// 上麦弹窗 取消按钮
    public final static String shangmai_popup_begin     = "shangmai_popup_begin";// 上麦弹窗 我要开唱 按钮
    /**
     * linelist_chooseasong and linelist_cancel are the two choices of one prompt, sent as separate
     * IDs.
     */
    public final static String linelist_chooseasong     = "linelist_chooseasong";//要不要再唱一首
    public final static String linelist_cancel          = "linelist_cancel";// 弹窗 取消按钮
    //  直播间
    public final static String liveroom_announcement_btn_show   = "liveroom_announcement_btn_show";//公告显示
    /**
     * The announcement, Iwantshare and Iwantfollow entries each come as a _show and _click pair,
     * so shows and clicks are counted separately.
     */
    public final static String liveroom_announcement_btn_click   = "liveroom_announcement_btn_click";//公告点击
    public final static String liveroom_Iwantshare_btn_show = "liveroom_Iwantshare_btn_show";//我要分享 tab显示次数
    public final static String liveroom_Iwantshare_btn_click = "liveroom_Iwantshare_btn_click";//我要分享 tab点击次数
    public final static String liveroom_Iwantfollow_btn_show = "liveroom_Iwantfollow_btn_show";//我要关注 tab显示次数
    public final static String liveroom_Iwantfollow_btn_click = "liveroom_Iwantfollow_btn_click";//我要关注 tab点击次数
    /**
     * KTV_hotlist_click keeps the upper-case KTV of its field name in the value.
     */
    public final static String KTV_hotlist_click        = "KTV_hotlist_click";// KTV_hotlist_click 点击
    public final static String houseowner_delete        = "houseowner_delete"; //删除KTV_logo 按钮 点击
    public final static String houseowner_comment        = "houseowner_comment"; //点击KTV_logo评论
    public final static String houseowner_invite        = "houseowner_invite"; // （主播页）邀请 gift 按钮 点击
    public final static String houseowner_gift        = "houseowner_gift"; //  gift 按钮 点击
    /**
     * The KTV_ button clicks here differ from the houseowner_ versions above, so the same button
     * on the host page and elsewhere reports different strings.
     */
    public final static String KTV_gift_click        = "KTV_gift_click"; //  KTV_gift 按钮 点击
    public final static String KTV_invite_click        = "KTV_invite_click"; //  KTV_invite_click 按钮 点击
    public final static String KTV_comment_click        = "KTV_comment_click"; //  KTV_logo评论 点击
    public final static String KTV_message_click        = "KTV_message_click"; // KTV页面底导 私信 按钮点击
    public final static String KTV_waitinline_click     = "KTV_waitinline_click"; // KTV  按钮点击
    public final static String KTV_announcement_click     = "KTV_announcement_click"; //  按钮点击
    public final static String KTV_floating_window_click     = "KTV_floating_window_click"; //  按钮点击
    public final static String KTV_homeowner_follow     = "KTV_homeowner_follow"; // （房主页面） KTV_logo 关注 按钮点击
    public final static String scoreresult_follow           = "scoreresult_follow"; // （KTV评分）关注
    /**
     * houseowner_manage_room_save extends houseowner_manage_room, yet both are separate IDs.
     */
    public final static String houseowner_manage_room      = "houseowner_manage_room";//管理KTV Logo 按钮 (房主)
    public final static String houseowner_manage_room_save      = "houseowner_manage_room_save";//保存 管理KTV Logo 按钮 (房主)
    public final static String houseowner_stick      = "houseowner_stick";//维度时候 置顶 (房主)
    public final static String houseowner_voice      = "houseowner_voice";//唱歌 播放声音 空格 点击 (房主)
    /**
     * The cutmic popup follows the base, _confirm and _cancel pattern of the popups above.
     */
    public final static String houseowner_cutmic_popup      = "houseowner_cutmic_popup";//房主 切麦 弹窗
    public final static String houseowner_cutmic_popup_confirm      = "houseowner_cutmic_popup_confirm";//房主 切麦 弹窗  确定
    public final static String houseowner_cutmic_popup_cancel      = "houseowner_cutmic_popup_cancel";//房主 切麦 弹窗 取消按钮
    /**
     * The houseowner quit popup uses that same three-string pattern.
     */
    public final static String houseowner_quit_popup      = "houseowner_quit_popup";//房主 退出 弹窗
    public final static String houseowner_quit_popup_confirm      = "houseowner_quit_popup_confirm";//房主 退出 弹窗  确定
    public final static String houseowner_quit_popup_cancel      = "houseowner_quit_popup_cancel";//房主 退出 弹窗 取消按钮

    //KTV列表页
    public final static String home_KTV_more            = "home_KTV_more";//（首页）home_KTV_more点击
    /**
     * home_intoKTVroom and home_openKTVroom keep KTV in upper case within the string.
     */
    public final static String home_intoKTVroom         = "home_intoKTVroom";//（首页）进房按钮点击
    public final static String home_openKTVroom         = "home_openKTVroom";//（首页）开房按钮 (传唱)点击
    /**
     * Sends dialog_click_p2pmsg, distinct from LIVE_CLICK_P2PMSG's live_click_p2pmsg.
     */
    public static final String DIALOG_CLICK_P2PMSG = "dialog_click_p2pmsg";//互动 点击 私信

    /**
     * The lucky_packet values do not always follow their field names. LIVE_SHARE_PACKET_CLICK
     * sends lucky_packet_tips_sharesuccess, and LIVE_SHARE_PACKET_SHARE_SUCC sends
     * lucky_packet_timingicon_share_success.
     */
    public static final String LIVE_SHARE_PACKET = "lucky_packet";//先分享再发包
    public static final String LIVE_SHARE_PACKET_CLICK = "lucky_packet_tips_sharesuccess";
    public static final String LIVE_SHARE_PACKET_SHARE_SUCC = "lucky_packet_timingicon_share_success";//分享成功
    public static final String LIVE_SHARE_PAKET_UNSHARE = "lucky_packet_unshare_click";//未分享按钮点击
    public static final String LIVE_SHARE_PACKET_OPEN = "lucky_packet_open";//点击拆包
    public static final String LIVE_SHARE_PACKET_OPEN_SUCC = "lucky_packet_open_success";
    public static final String LIVE_SHARE_PACKET_SEND = "lucky_packet_send";
    /**
     * The lucky_packet and multipacket follow IDs each come as a _click and _show pair.
     */
    public static final String EVENT_LUCKY_PACKET_FOLLOW_CLICK = "lucky_packet_follow_click";
    public static final String EVENT_LUCKY_PACKET_FOLLOW_SHOW = "lucky_packet_follow_show";
    /**
     * Sends multipacket_follow_click, sharing the multipacket_ prefix with
     * ACTION_MUTIL_REDPACKET_OPEN further down.
     */
    public static final String EVENT_MULTIPACKET_PACKET_FOLLOW_CLICK = "multipacket_follow_click";
    public static final String EVENT_MULTIPACKET_PACKET_FOLLOW_SHOW = "multipacket_follow_show";

    /**
     * Each payment channel has a pay_type_ and a pay_success_ string, four IDs in all.
     */
    public static final String PAY_SUCCESS_WX = "pay_success_wx";
    public static final String PAY_SUCCESS_ALI = "pay_success_ali";
    public static final String PAY_TYPE_WX = "pay_type_wx";
    public static final String PAY_TYPE_ALI = "pay_type_ali";

    //开播悬浮窗点击
    public static final String ACTION_LIVE_MORE_NOTICE = "live_more_notice";

    // liveroom 连麦
    public static final String LIVE_TOGETHER_CONNECT_CLICK = "screenconnect_click";//连麦点击
    /**
     * The screenconnect_ values follow the connect flow's steps, and each step is a separate
     * string.
     */
    public static final String LIVE_TOGETHER_CONNECT_SKIP = "screenconnect_skip";
    public static final String LIVE_TOGETHER_CONNECT_ONLINE_INVITE = "screenconnect_online_invite";
    public static final String LIVE_TOGETHER_CONNECT_SEARCH = "screenconnect_search";
    public static final String LIVE_TOGETHER_CONNECT_FOLLOW = "screenconnect_follow";
    public static final String LIVE_TOGETHER_CONNECT_INVITED = "screenconnect_invited";
    public static final String LIVE_TOGETHER_CONNECT_PERMIT_INVITE = "screenconnect_permitinvite";
    /**
     * Sends screenconnect_search_invite. Go by the value rather than the field name.
     */
    public static final String LIVE_TOGETHER_CONNECT_SERACH_INVITE = "screenconnect_search_invite";
    public static final String LIVE_TOGETHER_CONNECT_INVITE_CANCEL = "screenconnect_inviting_cancel";
    /**
     * screenconnect_startpk and screenconnect_startpk_start are distinct IDs despite the shared
     * start.
     */
    public static final String EVENT_SCREENCONNECT_RECEIVEPK = "screenconnect_receivepk";
    public static final String EVENT_SCREENCONNECT_STARTPK = "screenconnect_startpk";
    public static final String EVENT_SCREENCONNECT_STARTPK_START = "screenconnect_startpk_start";

    // PK
    public static final String PK_CLICK = "pk_click";
    /**
     * The randompk_ and friendspk_ strings split the PK flow by mode, with pk_click as the entry.
     */
    public static final String RANDOMPK_CLICK = "randompk_click";
    public static final String RANDOMPK_CANCEL = "randompk_cancel";
    public static final String FRIENDSPK_CLICK = "friendspk_click";
    public static final String FRIENDSPK_INVITE = "friendspk_invite";
    public static final String FRIENDSPK_INVITE_CANCEL = "friendspk_invite_cancel";
    public static final String FRIENDSPK_INVITE_INVITE = "friendspk_invite_invite";
    public static final String FRIENDSPK_INVITE_SEARCH = "friendspk_invite_search";

    /**
     * h5_show_share and h5_share separate showing the share option from sharing.
     */
    public static final String ACT_WEB_SHARE_SHOW = "h5_show_share";
    public static final String ACT_WEB_SHARE = "h5_share";

    /**
     * act_register and act_register_result are separate strings for the attempt and its outcome.
     */
    public static final String ACT_REGISTER = "act_register";
    public static final String ACT_REGISTER_RESULT = "act_register_result";
    /**
     * ACT_PRE_LOGIN and its _type, _result and _auth variants share one prefix. ACTION_LIVE_SLIDE
     * sits among them but sends live_slide.
     */
    public static final String ACT_PRE_LOGIN     ="act_pre_login";
    public static final String ACTION_LIVE_SLIDE   ="live_slide";
    public static final String ACT_PRE_LOGIN_TYPE="act_pre_login_type";
    public static final String ACT_PRE_LOGIN_RESULT = "act_pre_login_result";
    public static final String ACT_PRE_LOGIN_AUTH = "act_pre_login_auth";
    public static final String ACT_PHONE_LOGIN = "act_phone_login";
    public static final String ACT_PHONE_LOGIN_CLICK = "act_phone_login_click";
    public static final String ACT_PHONE_LOGIN_RESULT = "act_phone_login_result";
    public static final String ACT_USER_INFO_COMP = "act_user_info_comp";
    public static final String ACT_USER_INFO_COMP_CLICK = "act_user_info_comp_click";
    public static final String ACT_USER_INFO_COMP_NEXT = "act_user_info_comp_next";
    /**
     * The four act_*_share values separate shares by place: before, after, room and user page.
     */
    public static final String ACT_BEFORELIVE_SHARE = "act_beforelive_share";//开播前的分享按钮
    public static final String ACT_AFTERLIVE_SHARE = "act_afterlive_share";//开播后的分享按钮
    public static final String ACT_LIVEROOM_SHARE = "act_liveroom_share";//直播间的分享按钮
    public static final String ACT_USERPAGE_SHARE = "act_userpage_share";//个人页分享按钮
    public static final String ACT_MAIN_SHARE = "act_main_share";//主页分享 走马灯
    /**
     * ACT_MAIN and ACT_MAIN_HOT_AD carry the same note but send act_enter_main and hot_ad_click.
     */
    public static final String ACT_MAIN  = "act_enter_main"; //首页
    public static final String ACT_MAIN_HOT_AD  = "hot_ad_click"; //首页
    /**
     * ACT_PLAYEXIT_FINISH sends act_playexit without a _finish suffix, whereas ACT_PUSHEXIT_FINISH
     * sends act_pushexit_finish.
     */
    public static final String  ACT_PLAYEXIT_FINISH    = "act_playexit"; //直播结束tab页
    public static final String  ACT_PLAYEXIT_ROOM_CLICK="broadcastingend_room_click";
    public static final String  ACT_PUSHEXIT_FINISH    = "act_pushexit_finish";
    /**
     * play_horizontalScreen keeps a capital S in the sent value.
     */
    public static final String  ACTION_PLAY_HORIZONTALSCREEN  = "play_horizontalScreen" ;
    public static final String  ACTION_PLAY_PERIPHERAL  = "play_peripheral";
    public static final String  ACTION_PLAY_STRAIGHT  = "play_straight";
    /**
     * act_exchange_status and act_exchange separate showing the service window from clicking it.
     */
    public static final String  ACT_EXCHANGE_STATUS    = "act_exchange_status"; //显示服务窗
    public static final String  ACT_EXCHANGE    = "act_exchange"; //点击服务窗
    /**
     * act_push and act_play are separate IDs for entering the push and play sides.
     */
    public static final String  ACT_ENTER_PUSH  = "act_push";
    public static final String  ACT_ENTER_PLAY  = "act_play";
    /**
     * act_cashincome_result and the act_myincome pair share no prefix, so they are counted as
     * unrelated strings.
     */
    public static final String ACT_CASHINCOME_RESULT = "act_cashincome_result";
    public static final String ACT_MYINCOME = "act_myincome";
    public static final String ACT_MYINCOME_CLICK = "act_myincome_click";
    public static final String ACT_SETTING_CLICK = "act_setting_click";
    public static final String ACT_FOLLOWFANS_SHOW = "act_followfans_show";

    //私信
    public static final String ACT_SHOW_P2PMSG = "act_show_p2pmsg";
    /**
     * The inbox_ values belong to these ACT_P2P_ fields, so the field prefix does not tell the
     * reported prefix.
     */
    public static final String ACT_P2P_GIFTOPEN = "inbox_gift";
    public static final String ACT_P2P_SENDGIFT = "inbox_gift_send";
    /**
     * inbox_longpress and the p2pmsg_ strings use different prefixes for the same message area.
     */
    public static final String P2P_MESSAGE_LONGCLICK = "inbox_longpress";
    public static final String P2PMSG_CLEARUNREAD_CLICK = "p2pmsg_ignore_unread";
    public static final String P2PMSG_FEEDBACK_CLICK = "p2pmsg_feedback_click";
    public static final String P2PMSG_MANAGER_CLICK = "p2pmsg_manager_click";
    public static final String P2PMSG_STARTCHAT_AUTHOR = "p2pmsg_startchat_author";
    /**
     * The privateChat_ values keep camelCase, as in shareLiveRoom, in the sent string.
     */
    public static final String PRIVATECHAT_MORE_SHARELIVEROOM_CLICK = "privateChat_more_shareLiveRoom_click";
    public static final String PRIVATECHAT_MORE_SHARELIVEROOM_SENDSUCCESS = "privateChat_more_shareLiveRoom_sendSuccess";

    //ABS分享 分享面板结果回调
    public static final String ACT_ABSSHARE_SHARE = "act_abs_share" ;//abs分享
    /**
     * act_abs_share_result is the outcome string paired with act_abs_share.
     */
    public static final String ACT_ABSSHARE_SHARE_RESULT="act_abs_share_result";//abs分享面板结果回调

    //登录BIND 微信
    public static final String ACT_BIND_WECHAT_CLICK = "act_bind_wechat_click";


    //个人中心分享 结果回调
    public final static String SHARE_WECHAT_SUCCESS = "share_wechat_success";
    /**
     * share_liveroom_friends_success differs from share_friends_success, so room and non-room
     * shares are separate.
     */
    public final static String SHARE_LIVEROOM_FRIENDS_SUCCESS = "share_liveroom_friends_success";
    public final static String SHARE_FRIENDS_SUCCESS = "share_friends_success";

    /****************************公共分享和第三方登录结果事件埋点****start*********************************/
    //第三方登录 和 个人中心分享 结果回调
    public final static String ACTTION_AUTH_LOGIN_WECHAT = "login_wechat";
    /**
     * These field names carry a double underscore after ACTTION. Only the value, such as login_qq,
     * is sent.
     */
    public final static String ACTTION__AUTH_LOGIN_QQ = "login_qq";
    public final static String ACTTION__AUTH_LOGIN_WEIBO = "login_weibo";
    public final static String ACTTION__AUTH_LOGIN_PHONE = "login_phone";


    //个人中心分享
    public final static String ACTTION__SHARE_CENTER_FRIENDS = "share_center_friends";
    /**
     * The share_center_ strings cover each share target from the personal centre.
     */
    public final static String ACTTION__SHARE_CENTER_WECHAT = "share_center_wechat";
    public final static String ACTTION__SHARE_CENTER_QQ = "share_center_qq";
    public final static String ACTTION__SHARE_CENTER_QZONE = "share_center_qzone";
    public final static String ACTTION__SHARE_CENTER_WEIBO = "share_center_weibo";
    /**
     * Sends share_liveroom_link, the same string as ACTTION__SHARE_LIVING_LINK below, so link
     * shares from either place arrive under one ID.
     */
    public final static String ACTTION__SHARE_CENTER_LINK = "share_liveroom_link";


    //直播间分享
    public final static String ACTTION__SHARE_LIVING_FRIENDS = "share_liveroom_friends";
    /**
     * The share_liveroom_ strings here mirror the centre set above, one per target.
     */
    public final static String ACTTION__SHARE_LIVING_WECHAT = "share_liveroom_wechat";
    public final static String ACTTION__SHARE_LIVING_QQ = "share_liveroom_qq";
    public final static String ACTTION__SHARE_LIVING_QZONE = "share_liveroom_qzone";
    public final static String ACTTION__SHARE_LIVING_WEIBO = "share_liveroom_weibo";
    public final static String ACTTION__SHARE_LIVING_LINK = "share_liveroom_link";

    //直播间分享回调结果
    public final static String SHARE_LIVEROOM_WECHAT_SUCCESS = "share_liveroom_wechat_success";
    /**
     * share_qq_success differs from SHARE_LIVEROOM_QQ_SUCCESS's share_liveroom_qq_success.
     */
    public final static String SHARE_QQ_SUCCESS = "share_qq_success";
    public final static String SHARE_QZONE_SUCCESS = "share_qzone_success";
    public final static String SHARE_SINA_SUCCESS = "share_sina_success";
    public final static String SHARE_LIVEROOM_QQ_SUCCESS = "share_liveroom_qq_success";
    public final static String SHARE_LIVEROOM_WEIBO_SUCCESS = "share_liveroom_weibo_success";
    /**
     * The DANMAKU_ fields send popupbubble_ strings, not danmaku_ ones.
     */
    public final static String DANMAKU_CB_STATUS = "popupbubble_switch";
    public final static String DANMAKU_SEND = "popupbubble_amount";



    /**
     * share_liveRoom_xiaoAi keeps its capitals in the reported value.
     */
    public final static String SHARE_LIVEROOM_XIAOAI = "share_liveRoom_xiaoAi";


    /****************************普通红包及其点击事件****start*********************************/
    public final static String CLICK_REDPACKET = "redpacket";
    /**
     * Sends redpacket_click, while CLICK_REDPACKET above sends redpacket.
     */
    public final static String DLG_REDPACKET_CHOOSETYPE = "redpacket_click";//选择红包
    public final static String DLG_REDPACKET_SEND = "redpacket_send";//普通红包发包
    public final static String DLG_REDPACKET_SEND_RESULT = "redpacket_send_result";//普通红包发包结果回调

    public final static String DLG_REDPACKET_OPEN = "redpacket_open";//点开/打开普通红包
    /**
     * Sends packet_send_result, which has no red prefix and differs from
     * DLG_REDPACKET_SEND_RESULT's redpacket_send_result.
     */
    public final static String DLG_REDPACKET_OPEN_RESULT = "packet_send_result";
    public final static String CLICK_REDPACKET_MSG = "redpacket_msg_click";//点击红包消息

    /**
     * The redpacket_popup_ strings give each popup button its own ID.
     */
    public final static String redpacket_message_click = "redpacket_message_click";
    public final static String redpacket_popup = "redpacket_popup";
    public final static String redpacket_popup_close = "redpacket_popup_close";
    public final static String redpacket_popup_flaunt = "redpacket_popup_flaunt";
    public final static String redpacket_popup_nexttime = "redpacket_popup_nexttime";
    public final static String redpacket_popup_open = "redpacket_popup_open";


    /****************************倍率分音红包及其埋点****start*********************************/
    public final static String ACTION_MUTIL_REDPACKET_OPEN = "multipacket_open";
    /**
     * multipacket_open and multipacket_open_success separate the attempt from the success.
     */
    public final static String ACTION_MUTIL_REDPACKET_OPEN_SUCC = "multipacket_open_success";

    /****************************普通单分音红包及其点击事件****start*********************************/
    public final static String ACTION_SINGLE_REDPACKET_OPEN = "singlepacket_open";
    /**
     * The singlepacket_ pair mirrors the multipacket_ pair above.
     */
    public final static String ACTION_SINGLE_REDPACKET_OPEN_SUCC = "singlepacket_open_success";

    /****************************实名认证****start*********************************/
    public final static String ACTION_ALIPAY_CERT_CLICK="alipay_certification_click";
    /**
     * Has the same value as ACTION_ALIPAY_CERTIFICATION_CLICK, alipay_certification_click, so both
     * fields report one ID.
     */
    public final static String ACTION_NAMECERTIFICATION_CLICK = "namecetification_click";
    /**
     * Identical in value to ACTION_ALIPAY_CERT_CLICK above.
     */
    public final static String ACTION_ALIPAY_CERTIFICATION_CLICK = "alipay_certification_click";
    public final static String ACTION_ALIPAY_CERTIFICATION_RESULT = "namecetification_click_result";
    /**
     * faceRecognition_Start keeps its capitals as written.
     */
    public final static String ACTION_FACERECOGNITION_START = "faceRecognition_Start";


    //购买爱钻界面
    public static final String BUY_AIZUAN = "buy_aizuan";


    /**
     * The center_post_ values cover actions on posts in the user centre.
     */
    public static final String ACTION_CENTER_POST_SENTGIFT = "center_post_sentgift"; //发送礼物
    /**
     * Sends publish_click, with ACTION_POST_DYMANIC_MSG_NEXT sending publish_click_to_next. These
     * are separate IDs.
     */
    public static final String ACTION_POST_DYMANIC_MSG_CLICK = "publish_click"; //发布微动态
    public static final String ACTION_DELETE_DYMANIC_MSG = "center_post_delete";//删除微动态
    public static final String ACTION_LIKE_MINE_DYMANIC_MESSAGE = "center_me_post_like"; //自己微动态点赞
    public static final String ACTION_OTHER_LIKE_DYMANIC_MESSAGE = "center_others_post_like"; //其他人微动态点赞消息
    public static final String ACTION_SHOW_MINE_DYMANIC = "show_center_me_post"; //展示自己的微动态
    public static final String ACTION_SHOW_OTHER_DYMANIC_MESSAGE = "show_center_others_post"; //展示其他人的微动态
    public static final String ACTION_SHOW_MINE_HOMEPAGE = "show_center_me_homepage";
    public static final String ACTION_SHOW_OTHER_HOMEPAGE = "show_center_others_information";
    /**
     * The publish_ values for photo, album and success separate each route and the result.
     */
    public static final String ACTION_POST_DYMANIC_MSG_NEXT = "publish_click_to_next"; //下一步
    public static final String ACTION_PUBLISH_BY_PHOTO = "publish_by_taking_photo"; //拍照发布
    public static final String ACTION_PUBLISH_FROM_ALBUM = "publish_from_album";
    public static final String ACTION_PUBLISH_SUCCESS = "publish_success";
    public static final String ACTION_PRE_PUBLISH_ADD_PHOTO = "pre_publish_to_add_photo";
    public static final String ACTION_PRE_PUBLISH_DELETE_PHOTO = "pre_publish_to_delete_photo";
    /**
     * center_post_like and center_post_comment differ from the discover_post_ strings below, so
     * the same action on the two pages reports different IDs.
     */
    public static final String ACTION_CENTER_POST_LIKE = "center_post_like"; //点赞
    public static final String ACTION_CENTER_POST_COMMENT = "center_post_comment"; //评论

    public static final String ACTION_CENTER_POST_SHARE = "center_post_share"; //分享
    public static final String ACTION_CENTER_POST_INFOPAGE = "center_post_infopage"; //点击微动态详情页
    public static final String ACTION_CENTER_POST_PAGESTAYTIME = "center_post_pagestaytime"; //停留时长

    //发现页动态
    public static final String ACTION_DISCOVER_POST_CLICK = "disvover_post_click";
    /**
     * The discover_post_ values each end in one action word and are sent as written.
     */
    public static final String ACTION_DISCOVER_POST_COMMENT = "discover_post_comment";
    public static final String ACTION_DISCOVER_POST_FOLLOW = "discover_post_follow";
    public static final String ACTION_DISCOVER_POST_FOLLOWPAGE = "discover_post_followpage";
    public static final String ACTION_DISCOVER_POST_INFOPAGE = "discover_post_infopage";
    public static final String ACTION_DISCOVER_POST_LIKE = "discover_post_like";
    public static final String ACTION_DISCOVER_POST_PUBLISH = "discover_post_publish";
    public static final String ACTION_DISCOVER_POST_PULLDOWN = "discover_post_pulldown";
    public static final String ACTION_DISCOVER_POST_REPORT = "discover_post_report";
    /**
     * share_fail and share_success are separate outcome strings.
     */
    public static final String ACTION_DISCOVER_POST_SHARE_FAIL = "discover_post_share_fail";
    public static final String ACTION_DISCOVER_POST_SHARE_SUCCESS = "discover_post_share_success";
    public static final String ACTION_DISCOVER_POST_SHOW = "discover_post_show";
    public static final String ACTION_DISCOVER_POST_SORT_CLICK = "discover_post_sort_click";
    public static final String ACTION_DISCOVER_POST_TEXT_EXPAND = "discover_post_text_expand";

    //消息通知
    public static final String ACTION_MESSAGE_NOTIC_CLICK = "message_notice_click";
    /**
     * The notice-related IDs use distinct prefixes: message_notice_, enter_post_ and head_click_.
     */
    public static final String ACTION_ENTER_POST_FROM_NOTICE = "enter_post_from_notice";
    public static final String ACTION_HEAD_CLICK_FROM_NOTICE = "head_click_from_notice";
    public static final String ACTION_PRIVATECHATE_COMPLEXNEWS_CLICK = "privateChat_complexNews_click";


    /**
     * center_post_report differs from ACTION_DISCOVER_POST_REPORT's discover_post_report.
     */
    public static final String ACTION_OTHER_POST_REPORT = "center_post_report";//举报他人微动态

    /**
     * center_gift_click and center_gift_success separate the attempt from success.
     */
    public static final String ACTION_OTHER_FOLLOW = "center_follow";//关注他人
    public static final String ACTION_OTHER_GIFT = "center_gift_click";
    public static final String ACTION_OTHER_GIFT_SUCCESS = "center_gift_success";

    //个人中心
    public static final String ACTION_USER_CENTER_SHOW = "center_enter";
    /**
     * center_enter and center_clickbroadcasting both sit under the center_ prefix with different
     * suffixes.
     */
    public static final String ACTION_USER_CENTER_LIVING_CLICK = "center_clickbroadcasting";
    public static final String ACTION_CENTER_INVITE = "center_invite";
    public static final String ACTION_CENTER_INVITE_EXCHANGE = "center_invite_exchange";

    /****************************关于标签****************************************/
    public static final String ACTION_CENTER_HIGHLEVELCHAT = "center_highLevelChat";//选择高等级聊天
    /**
     * The labelClick values keep a capital C and differ by the page prefix before them.
     */
    public static final String ACTION_CENTER_LABELCLICK = "center_labelClick";//点击社区标签
    public static final String ACTION_FRAGMENT_LABELCLICK = "fragment_labelClick";//分享页面点击标签
    public static final String ACTION_SEARCH_LABELCLICK = "search_labelClick";
    public static final String ACTION_SEARCH_CONTENT = "search_content";

    /**
     * center_revise_label is separate from center_labelClick above.
     */
    public static final String ACTION_CENTER_REVISE_LABEL = "center_revise_label"; //修改社区标签


    /**
     * mylevel_click has no separator between my and level, and is sent exactly so.
     */
    public final static String ACTION_MY_LEVEL = "mylevel_click";

    /**
     * personal_center and the two protectorclick strings differ by their page prefix.
     */
    public final static String ACTION_PERSONAL_CENTER = "personal_center";//个人中心
    public final static String ACTION_LIVEROOM_PROTECTOR_CLICK = "liveroom_protectorclick";//直播间贵族的点击
    public final static String ACTION_PERSONALCENTER_PROTECTOR_CLICK = "personalcenter_protectorclick";//主页贵族的点击

    //发现页-私信
    public final static String ACTION_PRIVATEMSG_DELETE  = "privatemsg_delete";//私信删除按钮
    /**
     * The privatemsg_ values keep one prefix across list and contact actions.
     */
    public final static String ACTION_PRIVATEMSG_CONTANCTS  ="privatemsg_contacts";//私信内部通讯录联系人
    public final static String ACTION_PRIVATEMSG_CLICK ="privatemsg_click";//列表点击

    public final static String ACTION_PRIVATEMSG_MSGDELETE ="privatemsg_msgdelete";//列表消息条目删除
    /**
     * Shares its note with ACTION_PRIVATEMSG_MSGDELETE but sends privatemsg_msgdelete_more, a
     * separate ID.
     */
    public final static String ACTION_PRIVATEMSG_MSGDELETE_MORE ="privatemsg_msgdelete_more";//列表消息条目删除


    /**
     * privatemsg_topup and privatemsg_postinfo continue the privatemsg_ prefix.
     */
    public final static String ACTION_PRIVATEMSG_TOPUP ="privatemsg_topup";//充值
    public final static String ACTION_PRIVATEMSG_POSTINFO ="privatemsg_postinfo";
    public final static String ACTION_CERTIFICATION_CLICK ="certification_click";
    public final static String ACTION_CERTIFICATION_FROM ="certification_from";
    public final static String ACTION_CERTIFICATION_CODE ="verification_code";
    public final static String ACTION_CERTIFICATION_SUMMIT ="certification_summit";//提交点击次数
    /**
     * charge_range_select differs from the act_recharge strings below.
     */
    public final static String ACTION_CHARGE_SELETE ="charge_range_select";//充值选中档位
    public final static String ACTION_STORE_SWITCH_ENTER ="enter_effect_status";

    //商城
    public final static String MARKET_EFFECT = "effect";
    /**
     * MARKET_EFFECT sends effect and MARKET_EFFECTS_PURCHASE sends effect_purchase, while
     * MARKET_EFFECTS_RESULT sends effects_result. Go by each value.
     */
    public final static String MARKET_EFFECTS_PURCHASE = "effect_purchase";
    public final static String MARKET_EFFECTS_RESULT = "effects_result";
    public final static String MARKET_STORE_ENTRANCE = "store_entrance";

    /**
     * invite_click differs from the register_invite and homepage_invite strings below.
     */
    public final static String ACTION_INVITE_CLICK ="invite_click";//邀请进房


    /**
     * register_invite and homepage_invite separate invites by where they start.
     */
    public final static String ACTION_REGISTER_INVITE = "register_invite";//注册邀请
    public final static String ACTION_HOMEPAGE_INVITE = "homepage_invite";
    public final static String ACTION_ID_COPY = "id_copy";


    /**
     * acquirement_click_liveroom and acquirement_show differ from the head and resting clicks
     * defined earlier.
     */
    public final static String ACTION_ACQUIREMENT_CLICK_LIVEROOM = "acquirement_click_liveroom";//获取分成 去开播
    public final static String ACTION_SHOW_ACQUIREMENT = "acquirement_show";//获取分成页面效果
    public final static String ACTION_HOMEPAGE_STORE = "homepage_store";

    public final static String ACTION_HOMEPAGE_LIST = "homepage_list";

    /**
     * The request, precheck and pay-result IDs below start with act_rechange_, not act_recharge_,
     * so a search on this value does not find them.
     */
    public static final String ACT_RECHARGE               = "act_recharge";
    public final static String ACTION_RECHAGE_SHOW = "mepay";//个人中心进入充值界面
    /**
     * act_rechange_req, act_rechange_precheck and act_rechange_pay_result follow the recharge
     * flow's steps as separate strings.
     */
    public static final String ACT_RECHARGE_REQ           = "act_rechange_req";//充值流程请求
    public static final String ACT_RECHARGE_PRECHECK      = "act_rechange_precheck";//充值流程预检查
    public static final String ACT_RECHARGE_PAY_RESULT    = "act_rechange_pay_result";//充值回调结果
    public static final String ACTION_REMOVE_ALL_FROM_NOTICE = "remove_all_from_notice";

    //首充
    public static final String FIRSTCHARGE_BALANCE_CLICK = "firstcharge_balance_click";
    /**
     * The firstcharge_ entries come as _click and _show pairs for balance, exit and open.
     */
    public static final String FIRSTCHARGE_BALANCE_SHOW = "firstcharge_balance_show";
    public static final String FIRSTCHARGE_EXIT_CLICK = "firstcharge_exit_click";
    public static final String FIRSTCHARGE_EXIT_SHOW = "firstcharge_exit_show";
    public static final String FIRSTCHARGE_OPEN_CLICK = "firstcharge_open_click";
    public static final String FIRSTCHARGE_OPEN_SHOW = "firstcharge_open_show";

    //新用户礼物弹窗
    public static final String NEWUSERGIFTPOPUP = "120s_newusergiftpopup";
    /**
     * The new-user gift popup has four prefixes (120s_, follow_, open_, sendlovegift_). Each
     * prefix comes with a base string and _close, _send, _send_pay and _send_success forms, 20 IDs
     * in all.
     */
    public static final String NEWUSERGIFTPOPUP_CLOSE = "120s_newusergiftpopup_close";
    public static final String NEWUSERGIFTPOPUP_SEND = "120s_newusergiftpopup_send";
    public static final String NEWUSERGIFTPOPUP_SEND_PAY = "120s_newusergiftpopup_send_pay";
    public static final String NEWUSERGIFTPOPUP_SEND_SUCCESS = "120s_newusergiftpopup_send_success";
    /**
     * The follow_ set repeats the five-stage pattern of the 120s_ set.
     */
    public static final String FOLLOW_NEWUSERGIFTPOPUP = "follow_newusergiftpopup";
    public static final String FOLLOW_NEWUSERGIFTPOPUP_CLOSE = "follow_newusergiftpopup_close";
    public static final String FOLLOW_NEWUSERGIFTPOPUP_SEND = "follow_newusergiftpopup_send";
    public static final String FOLLOW_NEWUSERGIFTPOPUP_SEND_PAY = "follow_newusergiftpopup_send_pay";
    public static final String FOLLOW_NEWUSERGIFTPOPUP_SEND_SUCCESS = "follow_newusergiftpopup_send_success";
    /**
     * The open_ set repeats the same five stages.
     */
    public static final String OPEN_NEWUSERGIFTPOPUP = "open_newusergiftpopup";
    public static final String OPEN_NEWUSERGIFTPOPUP_CLOSE = "open_newusergiftpopup_close";
    public static final String OPEN_NEWUSERGIFTPOPUP_SEND = "open_newusergiftpopup_send";
    public static final String OPEN_NEWUSERGIFTPOPUP_SEND_PAY = "open_newusergiftpopup_send_pay";
    public static final String OPEN_NEWUSERGIFTPOPUP_SEND_SUCCESS = "open_newusergiftpopup_send_success";
    /**
     * The sendlovegift_ set completes the four groups with the same five stages.
     */
    public static final String SENDLOVEGIFT_NEWUSERGIFTPOPUP = "sendlovegift_newusergiftpopup";
    public static final String SENDLOVEGIFT_NEWUSERGIFTPOPUP_CLOSE = "sendlovegift_newusergiftpopup_close";
    public static final String SENDLOVEGIFT_NEWUSERGIFTPOPUP_SEND = "sendlovegift_newusergiftpopup_send";
    public static final String SENDLOVEGIFT_NEWUSERGIFTPOPUP_SEND_PAY = "sendlovegift_newusergiftpopup_send_pay";
    public static final String SENDLOVEGIFT_NEWUSERGIFTPOPUP_SEND_SUCCESS = "sendlovegift_newusergiftpopup_send_success";


    /** 充值中心埋点事件*/
    /*充值结果*/
    public static final String ACTION_RECHARGE_SUCCESS                          = "recharge_success";
    /**
     * Each recharge outcome exists with and without a _from suffix, and the plain and _from
     * strings are distinct IDs.
     */
    public static final String ACTION_RECHARGE_FAILURE                          = "recharge_failure";
    public static final String ACTION_RECHARGE_CANCEL                           = "recharge_cancel";
    public static final String ACTION_RECHARGE_SUCCESS_FROM                     = "recharge_success_from";
    public static final String ACTION_RECHARGE_FAILURE_FROM                     = "recharge_failure_from";
    public static final String ACTION_RECHARGE_CANCEL_FROM                      = "recharge_cancel_from";

    /******首页*******/
    public static final String HOTROOM_LIST_BANNER_CLICK                        = "hotroom_list_banner_click";
    /**
     * The hotroom_list_ values separate banner, ad and party entries.
     */
    public static final String HOTROOM_LIST_AD_CLICK                            = "hotroom_list_ad_click";
    public static final String HOTROOM_LIST_PARTY_ROOMLIST_ENTER                = "hotroom_list_party_roomlist_enter";
    public static final String HOTROOM_LIST_PARTY_TO_LIVERROM                   = "hotroom_list_party_to_liveroom";

    /******短视频*******/
    public static final String HOMEPAGE_SHOOTSHORTVIDEO_CLICK = "homepage_shootShortVideo_click";
    /**
     * These short-video values keep camelCase inside segments such as shortVideoTab and
     * videoPlayPage, and each is sent as written.
     */
    public static final String HOMEPAGE_SHORTVIDEOTAB_VIDEOPLAYPAGE_AVATAR_CLICK = "homepage_shortVideoTab_videoPlayPage_avatar_click";
    public static final String HOMEPAGE_SHORTVIDEOTAB_VIDEOPLAYPAGE_COMMENT_CLICK = "homepage_shortVideoTab_videoPlayPage_comment_click";
    public static final String HOMEPAGE_SHORTVIDEOTAB_VIDEOPLAYPAGE_ENTERLIVEROOM_CLICK = "homepage_shortVideoTab_videoPlayPage_enterLiveRoom_click";
    public static final String HOMEPAGE_SHORTVIDEOTAB_VIDEOPLAYPAGE_FOLLOW_CLICK = "homepage_shortVideoTab_videoPlayPage_follow_click";
    public static final String HOMEPAGE_SHORTVIDEOTAB_VIDEOPLAYPAGE_LIKE_CLICK = "homepage_shortVideoTab_videoPlayPage_like_click";
    public static final String HOMEPAGE_SHORTVIDEOTAB_VIDEOPLAYPAGE_SENDCOMMENT_CLICK = "homepage_shortVideoTab_videoPlayPage_sendComment_click";
    public static final String HOMEPAGE_SHORTVIDEOTAB_VIDEOPLAYPAGE_SHARESUCCESSFULLY_CLICK = "homepage_shortVideoTab_videoPlayPage_shareSuccessfully_click";
    public static final String HOMEPAGE_SHORTVIDEOTAB_VIDEOPLAYPAGE_SHARE_CLICK = "homepage_shortVideoTab_videoPlayPage_share_click";
    public static final String HOMEPAGE_SHORTVIDEOTAB_VIDEOPLAYPAGE_SWITCHOVER_CLICK = "homepage_shortVideoTab_videoPlayPage_switchover_click";
    public static final String HOMEPAGE_SHORTVIDEOT_PLAYVIDEO_CLICK = "homepage_shortVideo_playVideo_click";
    public static final String HOMEPAGE_SHORTVIDEO_PREVIEWPAGE_PUBLISH_CLICK = "homepage_shortVideo_previewPage_publish_click";
    public static final String HOMEPAGE_SHORTVIDEO_PREVIEWPAGE_VOLUME_CLICK = "homepage_shortVideo_previewPage_volume_click";
    public static final String HOMEPAGE_SHORTVIDEO_PUBLISH_UPLOADFINISH_CLICK = "homepage_shortVideo_publish_uploadFinish_click";
    public static final String HOMEPAGE_SHORTVIDEO_RECORDPAGE_BEAUTYBUTTON_CLICK = "homepage_shortVideo_recordPage_beautyButton_click";
    public static final String HOMEPAGE_SHORTVIDEO_RECORDPAGE_CHOOSEMUSIC_CLICK = "homepage_shortVideo_recordPage_chooseMusic_click";
    public static final String HOMEPAGE_SHORTVIDEO_RECORDPAGE_CHOOSEMUSIC_USEMUSIC_CLICK = "homepage_shortVideo_recordPage_chooseMusic_useMusic_click";
    public static final String HOMEPAGE_SHORTVIDEO_RECORDPAGE_CLOSE_CLICK = "homepage_shortVideo_recordPage_close_click";
    public static final String HOMEPAGE_SHORTVIDEO_RECORDPAGE_FILTERBUTTON_CLICK = "homepage_shortVideo_recordPage_filterButton_click";
    public static final String HOMEPAGE_SHORTVIDEO_RECORDPAGE_FILTERBUTTON_CONFIRM_CLICK = "homepage_shortVideo_recordPage_filterButton_confirm_click";
    public static final String HOMEPAGE_SHORTVIDEO_RECORDPAGE_RECORDBUTTON_CLICK = "homepage_shortVideo_recordPage_recordButton_click";
    public static final String HOMEPAGE_SHORTVIDEO_RECORDPAGE_TAILORMUSIC_CLICK = "homepage_shortVideo_recordPage_tailorMusic_click";
    public static final String HOMEPAGE_SHORTVIDEO_RECORDPAGE_TAILORMUSIC_CONFIRM_CLICK = "homepage_shortVideo_recordPage_tailorMusic_confirm_click";
    public static final String HOMEPAGE_SHORTVIDEO_RECORDPAGE_UPLOADVEDIO_CLICK = "homepage_shortVideo_recordPage_uploadVedio_click";
    public static final String HOMEPAGE_SHORTVIDEO_RECORDPAGE_UPLOADVEDIO_TAILORVEDIO_CONFIRM_CLICK = "homepage_shortVideo_recordPage_uploadVedio_tailorVedio_confirm_click";

    //唢呐
    public static final String ACTION_SUONA_ACTIVITY_CLICK = "suona_activity_click";
    /**
     * The suona_ IDs come as _click and _show pairs for activity, award and gift.
     */
    public static final String ACTION_SUONA_ACTIVITY_SHOW = "suona_activity_show";
    public static final String ACTION_SUONA_AWARD_CLICK = "suona_award_click";
    public static final String ACTION_SUONA_AWARD_SHOW = "suona_award_show";
    public static final String ACTION_SUONA_GIFT_CLICK = "suona_gift_click";
    public static final String ACTION_SUONA_GIFT_SHOW = "suona_gift_show";

    //请求上报
    public static final String ACTION_REPORT_PACKAGE = "action_report_package";
    /**
     * action_report_package and action_report_request are separate strings.
     */
    public static final String ACTION_REPORT_REQUEST = "action_report_request";


    /**
     * see_personal_space_from_comment is the only value in this class with that wording.
     */
    public final static String SEE_PERSONAL_SPACE_FROM_COMMENT = "see_personal_space_from_comment";


    /**
     * truelovetask_bag_click starts with truelovetask_ and shares no prefix with the task IDs
     * above.
     */
    public static final String TRUELOVETASK_BAG_CLICK                   = "truelovetask_bag_click";
    public static final String LIVE_RANKING_CLICK               = "live_ranking_click";
    /**
     * Sends fans_ranking, with no _click suffix, unlike LIVE_RANKING_CLICK's live_ranking_click.
     */
    public static final String LIVE_FANS_RANKING_CLICK          = "fans_ranking";

}
