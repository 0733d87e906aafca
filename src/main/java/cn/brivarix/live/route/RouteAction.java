/*
 * Holds the ARouter path strings and extra keys, grouped into nested interfaces by feature so that
 * RouteUtils and other callers share one spelling for each destination. Fields in an interface are
 * implicitly public static final, so every entry is a compile-time constant. ARouter treats the
 * first path segment as the route group, and each string must equal the path declared on its
 * target page or navigation will not resolve.
 */
package cn.brivarix.live.route;

/**
 * 跳转地址
 *
 */

public class RouteAction {

    public interface MODULE_MAIN {
        String ROUTE_HOME = "/main/home";

        String ROUTE_USERPAGE = "/main/userPage";

        /*话题-搜索标签*/
        String ROUTE_SEARCH_TAG = "/main/searchTags";

        String ROUTE_REPORT = "/main/report";

        String ROUTE_KTV_LIST = "/main/route_ktv_list";

        String ROUTE_FANS_GROUP_DETAIL_TAG = "/main/route_fans_group_detail_tag";

        String ROUTE_FANS_GROUP_DETAIL_TAG2 = "/main/route_fans_list";

        String ROUTE_MESSAGE_DETAIL = "/main/messageDetail";

        String ROUTE_MESSAGE_DETAIL_NEW = "/main/messageDetailNew";

        //发布话题
        String ROUTE_POST_MSG = "/main/postMsg";

        //充值
        String ROUTE_RECHARGE = "/main/recharge";

        //直播间
        String ROUTE_LIVE_PLAY = "/main/livePlay";

        //加载网页
        String ROUTE_WEB_VIEW = "/main/webView";

        String ROUTE_VERIFY_PHOTO = "/main/verifyPhoto";
    }

    //实名认证
    public interface MODULE_VERIFY {
        String ROUTE_VERIFY_BEFORE = "/verify/verifyBefore";

        String ROUTE_VERIFIED_PAGE = "/verify/verified";
    }

    //普通小视频播放
    public interface MODULE_VIDEO {
        String ROUTE_PLAY = "/videoPlay/play";

        String ROUTE_NORMAL_VIDEO_PLAY = "/normalVideo/play";
    }

    //云途动态视频列表
    public interface MODULE_YUNTU {
        String ROUTE_VIDEO_LIST = "/yuntu/videoList";

        String ROUTE_DYNAMIC_LIST = "/yuntu/dynamicList";
    }

    //娃娃机
    public interface MODULE_WAWAJI {
        String ROUTE_WAWAJI_ROOM_LIST = "/wawaji/roomlist";

        String ROUTE_WAWAJI_LIVE_ROOM = "/wawaji/wawajiliveroomplay";

        String ROUTE_WAWAJI_CTACH_RECORD = "/wawaji/catchrecord";
    }

    //设置界面
    public interface MODULE_SETTINGS {
        //修改登陆密码
        String ROUTE_UPDATE_PWD = "/settings/updatePwd";
    }

    public interface MODULE_FRIEND_LIST {

        /**
         * RouteUtils.toFriendList uses path, PARAMS_UID and the PARAMS_TYPE and PARAMS_JUMP codes
         * together; its three-argument overload sends jump 0, which is PARAMS_JUMP_OP.
         */
        String path = "/main/friend";

        String PARAMS_UID = "uid";
        String PARAMS_TYPE = "type";
        String PARAMS_JUMP = "jump";
        String PARAMS_SHARE_INFO = "share_info";

        /**
         * These values go under PARAMS_TYPE, and the PARAMS_JUMP_* values below go under
         * PARAMS_JUMP. The two ranges overlap (0 to 2 and 0 to 3), so only the key tells them
         * apart.
         */
        int PARAMS_TYPE_FANS = 0;
        int PARAMS_TYPE_FOLLOW = 1;
        int PARAMS_TYPE_FRIEND = 2;
        int PARAMS_JUMP_OP = 0;
        int PARAMS_JUMP_MSG = 1;
        int PARAMS_JUMP_DIALOG = 2;
        int PARAMS_JUMP_SHARE = 3;
    }

    public interface MODULE_ONEBYONE_CHAT {
        String path = "/main/obo/chat";
        String PARAMS_ANSWER_JSON = "answer_json";
    }

    public interface MODULE_ALBUM_USERINFO {
        /**
         * toUserInfoPhoto writes this same path and the "uid" key as literals rather than through
         * these constants, so the two places must change together.
         */
        String path = "/main/album/userinfo";
        String PARAMS_UID = "uid";
    }

    public interface MODULE_AUTH_PHONE {
        String path = "/main/auth/phone";
        String PARAMS_TIP = "tip";
    }

    public interface MODULE_JSON {
        String path = "/common/json";
    }

    public static final int CODE_COVER  = 102;
    public static final int CODE_MUSIC  = 101;
    public static final int CODE_APPLY_CHOOSE_ADDRESS  = 104;
}
