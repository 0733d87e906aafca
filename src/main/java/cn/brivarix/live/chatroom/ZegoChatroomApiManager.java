/*
 * Wraps the Zego chatroom SDK as a process-wide singleton for one voice room with nine seats. init
 * must run first: it registers the local user, the app ID and the parsed sign key, then creates
 * the shared SDK instance that every other method reaches through zegoChatroom(). Seat operations
 * forward to the SDK and turn each ResultCode into onSuccess or onFailed. Taking or changing a
 * seat also reports the seat index, room ID and stored apply-mic ID to the server. unInit detaches
 * the stored callback, leaves the room and releases the shared instance.
 */
package cn.brivarix.live.chatroom;

import android.content.Context;

import cn.brivarix.live.bean.User;
import cn.brivarix.live.network.ApiManager;
import cn.brivarix.live.network.PartyPickUpSeatReportReq;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.util.LogUtils;

import com.zego.chatroom.ZegoChatroom;
import com.zego.chatroom.callback.ZegoChatroomCallback;
import com.zego.chatroom.callback.ZegoSeatUpdateCallback;
import com.zego.chatroom.config.ZegoChatroomLiveConfig;
import com.zego.chatroom.entity.ZegoChatroomSeat;
import com.zego.chatroom.entity.ZegoChatroomUser;
import com.zego.chatroom.manager.entity.ResultCode;

import app.network.BizErrorObserver;

import java.util.ArrayList;

import cn.brivarix.live.util.LogUtils;

public class ZegoChatroomApiManager {

    /**
     * Created lazily by getInstance, since the constructor is private.
     */
    private static ZegoChatroomApiManager sInstance;

    private static final long APP_ID = 0L;// 请到即构控制面板上的「你的项目」中获取

    /**
     * APP_SIGN
     * 请到即构控制面板上的「你的项目」中获取
     * SDK需要的格式为byte[]（长度限定32bytes）
     * 而 即构平台生成的signKey格式为以逗号分隔的十六进制字符串
     * 需要自行转换成byte[]，需要保证长度为32bytes
     * 转换的规则为：以逗号为分隔符分割成字符数组，然后解析每个字符，解析时先忽略0x，然后按照16进制将每两位转成1byte
     */
    private static final String APP_KEY = "0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00";


    /**
     * Room ID set by init. It becomes the Zego room ID string when joining and the room field in
     * mic reports.
     */
    private long mRid;
    private ZegoChatroomCallback mZegoChatroomCallback;
    /**
     * Stays 0 until onGetApplyMicId is called, so any report made before that carries 0.
     */
    private long mApplyMicId;// 我的上麦申请ID

    /**
     * True from init until unInit, whether or not the SDK calls in between succeeded.
     */
    public static boolean isInit = false;

    private static final String TAG = "ZegoChatroomApiManager";

    /**
     * Checks for null, then checks again inside a lock on the class before creating the instance.
     */
    public static ZegoChatroomApiManager getInstance() {
        if (sInstance == null) {
            synchronized (ZegoChatroomApiManager.class) {
                if (sInstance == null) {
                    sInstance = new ZegoChatroomApiManager();
                }
            }
        }
        return sInstance;
    }

    private ZegoChatroomApiManager() {
    }

    /**
     * Must run before any other SDK call, because setupContext needs the local user, APP_ID and
     * sign key before shared() builds the instance. The test environment follows LiveCore's debug
     * mode. Calling init again overwrites mRid.
     */
    public void init(Context context, long rid) {
        isInit = true;
        mRid = rid;

        ZegoChatroom.setupContext(context, getZegoChatroomUser(), APP_ID, getSignKey());

        ZegoChatroom.setUseTestEnv(LiveCore.isDebugModel());

        ZegoChatroom.shared();
    }

    /**
     * The order matters: the callback is removed and the room is left while the shared instance
     * still exists, and only then is it released.
     */
    public void unInit() {
        isInit = false;
        if (mZegoChatroomCallback != null) {
            ZegoChatroomApiManager.zegoChatroom().removeZegoChatroomCallback(mZegoChatroomCallback);
            mZegoChatroomCallback = null;
        }

        ZegoChatroomApiManager.zegoChatroom().leaveRoom();

        // 释放接口
        ZegoChatroomApiManager.zegoChatroom();
        ZegoChatroom.releaseShared();
    }

    /**
     * Turns APP_KEY into bytes by splitting on commas and, for each piece, reading the characters
     * at positions 2 and 3 as the high and low hex digits. For example, a piece "0xa5" gives (10
     * << 4) + 5 = 165, stored as byte -91. Each piece needs at least four characters and no
     * leading space, or charAt throws. A non-hex character makes Character.digit return -1 and
     * yields a wrong byte. There is one byte per piece.
     */
    private byte[] getSignKey() {
        String[] array = APP_KEY.split(",");
        byte[] signKey = new byte[array.length];
        for (int i = 0; i < array.length; i++) {
            //忽略 0x
            char char1 = array[i].charAt(2);
            char char2 = array[i].charAt(3);
            signKey[i] = (byte) ((Character.digit(char1, 16) << 4) + Character.digit(char2, 16));
        }
        return signKey;

    }

    /**
     * Audio settings shared by the create and join calls.
     */
    private ZegoChatroomLiveConfig getZegoChatroomLiveConfig() {
        ZegoChatroomLiveConfig config = new ZegoChatroomLiveConfig();
        config.setBitrate(64000);// 码率 目前选择 64k，影响上下行流量
        config.setAudioChannelCount(1);// 音频采样也只选择单声道
        config.setLatencyMode(0);
        config.setSupportCDN(true);
        return config;
    }

    /**
     * Builds the SDK identity from the locally logged-in user: the numeric uid as a string, plus
     * the nickname.
     */
    private ZegoChatroomUser getZegoChatroomUser() {
        ZegoChatroomUser user = new ZegoChatroomUser();
        user.userID = String.valueOf(User.getLocalUid());
        user.userName = User.getLocalUser().nickname;
        return user;
    }

    /**
     * Every SDK call in this class goes through this accessor, so they all act on the instance
     * that init set up.
     */
    public static ZegoChatroom zegoChatroom() {
        return ZegoChatroom.shared();
    }

    /**
     * Keeps a reference only to the latest callback, which is the one unInit removes. A callback
     * added earlier stays registered with the SDK.
     */
    public void addZegoChatroomCallback(ZegoChatroomCallback zegoChatroomCallback) {
        mZegoChatroomCallback = zegoChatroomCallback;
        zegoChatroom().addZegoChatroomCallback(mZegoChatroomCallback);
    }

    /**
     * Makes the same join call as joinChatroom: room ID mRid, a fixed room name and SEAT_COUNT
     * empty seats.
     */
    public void createChatroom() {
        ArrayList<ZegoChatroomSeat> seatArrayList = new ArrayList<ZegoChatroomSeat>(SEAT_COUNT);
        for (int i = 0; i < SEAT_COUNT; i++) {
            seatArrayList.add(ZegoChatroomSeat.emptySeat());
        }
        ZegoChatroom.shared().joinChatroom(String.valueOf(mRid), "name", seatArrayList, getZegoChatroomLiveConfig());
    }

    /**
     * Depends on init having set mRid. The seat list is sized and filled with SEAT_COUNT empty
     * seats.
     */
    public void joinChatroom() {
        ArrayList<ZegoChatroomSeat> seatArrayList = new ArrayList<ZegoChatroomSeat>(SEAT_COUNT);
        for (int i = 0; i < SEAT_COUNT; i++) {
            seatArrayList.add(ZegoChatroomSeat.emptySeat());
        }
        ZegoChatroom.shared().joinChatroom(String.valueOf(mRid), "name", seatArrayList, getZegoChatroomLiveConfig());
    }

    /**
     * Number of empty seats in the list built when creating or joining.
     */
    private static final int SEAT_COUNT = 9;

    /**
     * Places the given user on seat index. On completion it only logs and notifies the caller,
     * with no server report.
     */
    public void pickUp(ZegoChatroomUser onMicUser, int index, final ZegoOperateMicCallback callback) {
        zegoChatroom().pickUp(onMicUser, index, new ZegoSeatUpdateCallback() {
            @Override
            public void onCompletion(ResultCode resultCode) {
                callback(resultCode, callback);
            }
        });
    }

    /**
     * Moves the local user to seat index. On success, dealReportMic reports the new index to the
     * server.
     */
    public void changeSeat(int index, final ZegoOperateMicCallback callback) {
        zegoChatroom().changeSeatTo(index, new ZegoSeatUpdateCallback() {
            @Override
            public void onCompletion(ResultCode resultCode) {
                dealReportMic(index, resultCode, callback);
            }
        });
    }

    /**
     * Closes or reopens the seat at index depending on close. The result goes through callback().
     */
    public void closeSeat(boolean close, int index, final ZegoOperateMicCallback callback) {
        zegoChatroom().closeSeat(close, index, new ZegoSeatUpdateCallback() {
            @Override
            public void onCompletion(ResultCode resultCode) {
                callback(resultCode, callback);
            }
        });
    }

    public void muteSeat(boolean mute, int index, final ZegoOperateMicCallback callback) {
        zegoChatroom().muteSeat(mute, index, new ZegoSeatUpdateCallback() {
            @Override
            public void onCompletion(ResultCode resultCode) {
                callback(resultCode, callback);
            }
        });
    }

    /**
     * Removes the given user through the SDK, without a server report.
     */
    public void kickOut(ZegoChatroomUser onMicUser, final ZegoOperateMicCallback callback) {
        zegoChatroom().kickOut(onMicUser, new ZegoSeatUpdateCallback() {
            @Override
            public void onCompletion(ResultCode resultCode) {
                callback(resultCode, callback);
            }
        });
    }

    public void leaveSeat(final ZegoOperateMicCallback callback) {
        zegoChatroom().leaveSeat(new ZegoSeatUpdateCallback() {
            @Override
            public void onCompletion(ResultCode resultCode) {
                callback(resultCode, callback);
            }
        });
    }

    /**
     * On success, reports index to the server before notifying the caller.
     */
    public void takeSeat(int index, final ZegoOperateMicCallback callback) {
        zegoChatroom().takeSeatAtIndex(index, new ZegoSeatUpdateCallback() {
            @Override
            public void onCompletion(ResultCode resultCode) {
                dealReportMic(index, resultCode, callback);
            }
        });
    }


    /**
     * Logs every result code, then calls exactly one of onSuccess or onFailed. A null callback is
     * allowed, in which case only the log happens.
     */
    private void callback(ResultCode resultCode, ZegoOperateMicCallback callback) {
        LogUtils.e(TAG, resultCode);
        if (callback != null) {
            if (resultCode.isSuccess()) {
                callback.onSuccess();
            } else {
                callback.onFailed();
            }
        }
    }

    /**
     * Dispatches like callback(), but a successful result first triggers reportUpMic(index), while
     * a failure sends nothing. The report is fired without waiting, so onSuccess does not mean the
     * server accepted it.
     */
    private void dealReportMic(int index, ResultCode resultCode, ZegoOperateMicCallback callback) {
        LogUtils.e(TAG, resultCode);
        if (resultCode.isSuccess()) {
            reportUpMic(index);
        }
        if (callback != null) {
            if (resultCode.isSuccess()) {
                callback.onSuccess();
            } else {
                callback.onFailed();
            }
        }
    }

    /**
     * Builds the request from the stored apply-mic ID, the room ID and the seat index.
     */
    public void reportUpMic(int index) {
        reportUpMic(PartyPickUpSeatReportReq.create(mApplyMicId, mRid, index));
    }

    /**
     * Uses a fresh BizErrorObserver, so the caller gets nothing back from this report.
     */
    public void reportUpMic(PartyPickUpSeatReportReq req) {
        reportUpMic(req, new BizErrorObserver<String>());
    }

    public void reportUpMic(PartyPickUpSeatReportReq req, BizErrorObserver<String> observer) {
        ApiManager.partyReportMic(req, observer);
    }

    public long getApplyMicId() {
        return mApplyMicId;
    }

    /**
     * Stored for the next seat report, and a later call replaces it.
     */
    public void onGetApplyMicId(long applyMicId) {
        mApplyMicId = applyMicId;
        LogUtils.e(TAG, "mApplyMicId: " + mApplyMicId);
    }
}
