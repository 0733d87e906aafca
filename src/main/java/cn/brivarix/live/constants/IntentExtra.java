/*
 * Holds string key constants, grouped by the Javadoc section headers, plus six int request codes
 * and a nested interface with one more key. Every field is static final and set from a literal, so
 * each is a compile-time constant that Java copies into any class that reads it. Changing a value
 * therefore needs every user recompiled, or the two sides will disagree. The stored string, not
 * the field name, is what must match between whoever writes a value under a key and whoever reads
 * it back.
 */
package cn.brivarix.live.constants;

/**
 * No two String fields here share a value, so keys from different sections cannot overwrite each
 * other when several are put into the same container; a new key should keep that true.
 */
public class IntentExtra {
    /**
     * live
     */
    public static final String LIVE_ROOM_ID = "LIVE_ROOM_ID";
    /**
     * The key string repeats the spelling EIXT from the name, so a reader must use this same
     * constant or this exact string.
     */
    public static final String LIVE_ROOM_EIXT_TO_HOME_ACTIVITY = "LIVE_ROOM_EIXT_TO_HOME_ACTIVITY";
    public static final String LIVE_ROOM_HEAD = "LIVE_ROOM_HEAD";
    public static final String LIVE_ROOM_CONNECT_MIC_STREAM = "LIVE_ROOM_CONNECT_MIC_STREAM";
    public static final String LIVE_ROOM_CONNECT_MIC_UID = "LIVE_ROOM_CONNECT_MIC_UID";
    public static final String LIVE_ROOM_ADDRESS = "LIVE_ROOM_ADDRESS";
    public static final String LIVE_PLAY_EXTRAS = "LIVE_PLAY_EXTRAS";
    public static final String LIVEROOM_HOST_ID = "LIVEROOM_HOST_ID";
    public static final String WAWAJIROOMRID = "WAWAJIROOMRID";
    public static final String VIP_LIVE_CHECK_PARAM = "VIP_LIVE_CHECK_PARAM";

    /**
     * personal
     */
    public static final String EXTRA_UID = "EXTRA_UID";
    public static final String EXTRA_LOCATION = "EXTRA_LOCATION";
    public static final String EXTRA_ONLINE_COUNT = "EXTRA_ONLINE_COUNT";
    public static final String EXTRA_NICKNAME = "EXTRA_NICKNAME";
    public static final String EXTRA_REFRESH = "EXTRA_REFRESH";
    public static final String EXTRA_SIGNATURE = "EXTRA_SIGNATURE";
    /**
     * Here and on the next two fields the key drops the EXTRA_ prefix and the underscores
     * (PHONEREGISTER, AFTERLOGIN, AFTERPUSH), so the key cannot be rebuilt from the field name.
     */
    public static final String EXTRA_PHONE_REGISTER = "PHONEREGISTER";
    public static final String EXTRA_AFTER_LOGIN = "AFTERLOGIN";
    public static final String EXTRA_AFTER_PUSH = "AFTERPUSH";
    public static final String EXTRA_FROM_COMMENT = "EXTRA_FROM_COMMENT";
    /**
     * Name and key both read EXTAR_HAS_BACK; a lookup spelled EXTRA_HAS_BACK would not match it.
     */
    public static final String EXTAR_HAS_BACK = "EXTAR_HAS_BACK";
    public static final String EXTRA_TABS_INFO = "EXTRA_TABS_INFO";
    public static final String EXTRA_SELECT_TAG = "EXTRA_SELECT_TAG";
    public static final String EXTRA_PAY_MONEY = "EXTRA_PAY_MONEY";
    public static final String EXTRA_PHOTO_INPUT = "EXTRA_PHOTO_INPUT";
    public static final String EXTRA_CNT = "EXTRA_CNT";
    /**
     * These three keys are TABNAME, TABTYPE and TABCOLUMN, without the EXTRA_ prefix or
     * underscores.
     */
    public static final String EXTRA_TAB_NAME = "TABNAME";
    public static final String EXTRA_TAB_TYPE = "TABTYPE";
    public static final String EXTRA_TAB_COLUMN = "TABCOLUMN";
    public static final String EXTRA_CLASS_NAME = "EXTRA_CLASS_NAME";
    public static final String EXTRA_CAN_JUMP_INFO = "EXTRA_CAN_JUMP_INFO";
    public static final String EXTRA_CERTIFIED = "EXTRA_CERTIFIED";
    /**
     * The key is INTENT_TYPE, which shares nothing with the field name; search for this constant,
     * not the string, to find its users.
     */
    public static final String EXTRA_FOLLOW_OR_FANS = "INTENT_TYPE";
    /**
     * The keys MESSAGETYPE and FROMPAGE have no underscore, while FROM_TYPE below keeps one, so
     * the two FROM keys differ by more than their suffix.
     */
    public static final String MESSAGE_TYPE = "MESSAGETYPE";
    public static final String FROM_PAGE = "FROMPAGE";
    public static final String FROM_TYPE = "FROM_TYPE";
    public static final String EXTRA_FINISH_MODE = "EXTRA_FINISH_MODE";
    /**
     * The name says EXTRA but the key is EXTAR_UP_LIMIT; the key string is what both sides
     * compare.
     */
    public static final String EXTRA_UP_LIMIT = "EXTAR_UP_LIMIT";

    /**
     * live 交互
     */

    public static final String ATTENTION_WITH_DIALOG = "ATTENTION_WITH_DIALOG";

    /**
     * 新鲜事详情
     */
    public static final String DYNAMIC_DETAIL_DATA = "DYNAMIC_DETAIL_DATA";
    public static final String DYNAMIC_DETAIL_ID = "DYNAMIC_DETAIL_ID";
    public static final String DYNAMIC_DETAIL_UID = "DYNAMIC_DETAIL_UID";
    public static final String DYNAMIC_DETAIL_POSITION = "DYNAMIC_DETAIL_POSITION";
    public static final String DYNAMIC_DETAIL_FROM_DYNMIC_TAB = "DYNAMIC_DETAIL_FROM_DYNMIC_TAB";
    public static final String DYNAMIC_DETAIL_LIKE_LIST_PID = "DYNAMIC_DETAIL_LIKE_LIST_PID";
    public static final String DYNAMIC_DETAIL_LIKE_LIST_UID = "DYNAMIC_DETAIL_LIKE_LIST_UID";
    public static final String DYNAMIC_DETAIL_LIKE_LIST_NAME = "DYNAMIC_DETAIL_LIKE_LIST_NAME";
    /**
     * Six int codes run from 272 to 277 in steps of one, each different from the others, so code
     * that compares a received code can tell which request it answers; an added code needs a value
     * outside this run.
     */
    public static final int REQUESRCARMEA = 272;
    public static final int REQUESRALBUM = 273;
    public static final int REQUEST_EXTENDSTORAGE_WRITE = 274;
    public static final int REQUEST_DOWNLOAD_DYNAMIC_PICTURE = 275;
    public static final int REQUEST_LOCATION = 276;
    public static final int REQUEST_PHONE_STATE = 277;

    public static final String UMENG_PUSH_MSG = "UMENG_PUSH_MSG";


    /**
     * paymoney
     */
    public static final String PUB_MESSAGE_OBJECT = "PUB_MESSAGE_OBJECT";
    public static final String PUB_MESSAGE_OBJECT_UNREAD_COUNT = "PUB_MESSAGE_OBJECT_UNREAD_COUNT";

    public static final String PAY_MONEY_MESSAGE = "PAY_MONEY_MESSAGE";


    /**
     * 个人中心页动态
     */
    public static final String UserCenterDynamicFragment_ID = "UserCenterDynamicFragment_ID";
    public static final String UserCenterDynamicFragment_AVATAR = "UserCenterDynamicFragment_AVATAR";
    public static final String UserCenterDynamicFragment_NAEM = "UserCenterDynamicFragment_NAEM";
    /**
     * 面容，OCR
     */
    public static final String FACEOCR_ORDERNO = "FACEOCR_ORDERNO";
    public static final String FACEOCR_NONCE = "FACEOCR_NONCE";
    public static final String FACEOCR_SIGN = "FACEOCR_SIGN";

    public static final String NICK_NAME = "NICK_NAME";
    public static final String TUID = "TUID";
    /**
     * 消息页面
     */
    public static final String MESSAGE_DETAIL_USERINFO = "MESSAGE_DETAIL_USERINFO";
    public static final String MESSAGE_DETAIL_TYPE = "MESSAGE_DETAIL_TYPE";
    public static final String MESSAGE_DETAIL_OPERATION = "MESSAGE_DETAIL_OPERATION";
    /**
     * 私信
     */
    public static final String EXTRA_EDIT_TITLE = "EXTRA_EDIT_TITLE";
    public static final String EXTRA_EDIT_INFO = "EXTRA_EDIT_INFO";

    public static final String WAWAJI_APPLY_CHOOSE_ADDRESS = "WAWAJI_APPLY_CHOOSE_ADDRESS";
    public static final String WAWAJI_EDIT_ADDRESS = "WAWAJI_EDIT_ADDRESS";
    public static final String WAWAJI_APPLY_SEND_EDIT_ADDRESS = "WAWAJI_APPLY_SEND_EDIT_ADDRESS";
    public static final String WAWAJI_APPLY_SEND_GOODS = "WAWAJI_APPLY_SEND_GOODS";


    /**
     * anothor
     */
    //举报
    public static final String REPORT_RID = "REPORT_RID";
    public static final String REPORT_PID = "REPORT_PID";
    public static final String REPORT_TUID = "REPORT_TUID";
    public static final String REPORT_TYPE = "REPORT_TYPE";
    public static final String REPORT_MYSTERY_ID = "REPORT_MYSTERY_ID";
    //时间线主页
    public static final String TAG_TID = "TAG_TID";
    public static final String TAG_TYPE = "TAG_TYPE";
    public static final String TAG_NAME = "TAG_NAME";

    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    /**
     * The key is WEB_URL, without the EXTRA_ prefix that the field name carries.
     */
    public static final String EXTRA_WEB_URL = "WEB_URL";
    public static final String EXTRA_RID = "EXTRA_RID";
    public static final String EXTRA_REDPACKET_RID = "EXTRA_REDPACKET_RID";
    public static final String EXTRA_REDPACKET_ANTHOR = "EXTRA_REDPACKET_ANTHOR";
    public static final String EXTRA_REDPACKET_NUMBER = "EXTRA_REDPACKET_NUMBER";
    public static final String EXTRA_REDPACKET_HEAD = "EXTRA_REDPACKET_HEAD";
    public static final String EXTRA_REDPACKET_NICKNAME = "EXTRA_REDPACKET_NICKNAME";
    public static final String EXTRA_HIDE_BACKVIEW = "EXTRA_HIDE_BACKVIEW";


    /**
     * Its field is implicitly public static final as an interface member, so it is read as
     * IntentExtra.NewRedPacket.RED_PACKET_EXTRAS.
     */
    public interface NewRedPacket {
        String RED_PACKET_EXTRAS = "RED_PACKET_EXTRAS";
    }

    /**
     * anchor
     */
    public static final String EXTRA_POSITION = "POSITION";
    public static final String EXTRA_ANCHOR_LIVEINFO = "EXTRA_ANCHOR_LIVEINFO";
    public static final String EXTRA_ANCHOR_STOPLIVEINFO = "EXTRA_ANCHOR_STOPLIVEINFO";


}
