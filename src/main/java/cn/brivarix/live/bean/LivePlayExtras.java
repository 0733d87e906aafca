/*
 * Carries everything a live room screen needs to start, as a Parcelable so it can travel through a
 * Parcel such as Intent extras. Callers fill it with one of the small constructors or from a
 * LiveRoom, whose stream, connect-mic and room-mode data it copies. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order. The boolean helpers below all read
 * the connect state held in isconnect.
 */
package cn.brivarix.live.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivarix.live.bean.config.ConfigFromServer;

public class LivePlayExtras implements Parcelable {

    /**
     * Values for the operation field; only the string text is stored and parceled, so readers must
     * compare against these exact constants.
     */
    public static final String OPERATION_MESSAGE="message";

    public static final String OPERATION_GAME="openGame";

    public static final String OPERATION_INTERACTION="interaction";

    public static final String OPERATION_GIFT="showGift";

    public static final String OPERATION_SHARE="share";

    public static final String OPERATION_INPUT="input";

    public static final String OPERATION_TASK="dayTask";


    public String pushAddress;

    public boolean isKtv;

    public String head;

    public long mRoomId;

    public String address;

    public String connectMicStream;

    public long connectMicUid;

    public int connectMicType;

    public String tag;

    /**
     * Connect-mic state: -1 means nothing was set, and playWithKsy and supportConnMike test for 0
     * and 1. The LiveRoom constructor leaves it at -1 when the server config has justZego set.
     */
    public int isconnect = -1;

    public boolean isParty;

    public boolean isCreateParty;

    public boolean liveVipRoomStatus = false;

    public boolean enableChannel = false;

    public boolean isSwitchOfficialChannel = false;

    /**
     * Starts at -1 and changes only through the head/room/inType constructor or by unparceling.
     */
    public int inType = -1;

    public String operation;

    public String gameName;

    public String giftGid;

    public String nickname;

    public String autoPopUrl;

    /**
     * autoPopConfig is not written to the Parcel, so a copy rebuilt through CREATOR has it null
     * whatever the sender held.
     */
    public String autoPopConfig;

    /**
     * Not parceled either, so a rebuilt copy always starts at 0.
     */
    public int pkStartAnimState = 0;

    public boolean playWithKsy() {
        return isconnect == 0;
    }

    public boolean supportConnMike() {
        return isconnect == 1;
    }

    /**
     * True for both 0 and 1, so it only tells whether any connect value was set. For example, a
     * LiveRoom copied while justZego is set gives false.
     */
    public boolean connMikeValid(){
        return isconnect != -1;
    }

    // 1 KTV room, 2 party room, 0 otherwise
    public int getRoomType() {
        // KTV is checked first, so an object with both isKtv and isParty set reports 1.
        if (isKtv) {
            return 1;
        }
        if (isParty) {
            return 2;
        }
        return 0;
    }

    public LivePlayExtras() {
    }

    public LivePlayExtras(long mRoomId) {
        this.mRoomId = mRoomId;
    }

    public LivePlayExtras(long mRoomId, boolean isCreateParty) {
        this.mRoomId = mRoomId;
        this.isCreateParty = isCreateParty;
    }


    public LivePlayExtras(String head, long mRoomId) {
        this.head = head;
        this.mRoomId = mRoomId;
    }



    public LivePlayExtras(String head, long mRoomId, String tag) {
        this.head = head;
        this.mRoomId = mRoomId;
        this.tag = tag;
    }


    public LivePlayExtras(String head, long mRoomId,int inType) {
        this.head = head;
        this.mRoomId = mRoomId;
        this.inType = inType;
    }

    /**
     * address comes from getPlayUrl. enableChannel and isParty each parse the room's extra_info
     * JSON and fall back to false when it is missing or malformed. pushAddress, isKtv, tag and
     * operation stay unset.
     */
    public LivePlayExtras(LiveRoom liveRoom) {
        this.head = liveRoom.head;
        this.mRoomId = liveRoom.rid;
        this.address = liveRoom.getPlayUrl();
        this.connectMicStream = liveRoom.pull_stream;
        this.connectMicUid = liveRoom.pull_uid;

        // Skipping the copy keeps isconnect at -1, so connMikeValid, playWithKsy and
        // supportConnMike all return false for this room.
        if (!ConfigFromServer.get().justZego) {
            this.isconnect = liveRoom.isconnect;
        }


        this.connectMicType = liveRoom.mic_type;
        // True only when the room's line_status is 4.
        this.liveVipRoomStatus = liveRoom.liveVipRoomStatus();
        this.enableChannel = liveRoom.isOfficialChannel();
        this.nickname = liveRoom.nickname;
        this.isParty = liveRoom.isPartyRoom();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each boolean goes out as one byte (1 or 0), and strings may be null. A field added here must
     * be read back at the same position in the Parcel constructor, or every later field is read
     * shifted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pushAddress);
        dest.writeByte(this.isKtv ? (byte) 1 : (byte) 0);
        dest.writeString(this.head);
        dest.writeLong(this.mRoomId);
        dest.writeString(this.address);
        dest.writeString(this.connectMicStream);
        dest.writeLong(this.connectMicUid);
        dest.writeInt(this.connectMicType);
        dest.writeInt(this.isconnect);
        dest.writeByte(this.liveVipRoomStatus ? (byte) 1 : (byte) 0);
        dest.writeByte(this.enableChannel ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSwitchOfficialChannel ? (byte) 1 : (byte) 0);
        dest.writeString(this.tag);
        dest.writeByte(this.isParty ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCreateParty ? (byte) 1 : (byte) 0);
        dest.writeInt(this.inType);
        dest.writeString(this.operation);
        dest.writeString(this.gameName);
        dest.writeString(this.giftGid);
        dest.writeString(this.nickname);
        dest.writeString(this.autoPopUrl);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; any byte other than 0 becomes
     * true.
     */
    protected LivePlayExtras(Parcel in) {
        this.pushAddress = in.readString();
        this.isKtv = in.readByte() != 0;
        this.head = in.readString();
        this.mRoomId = in.readLong();
        this.address = in.readString();
        this.connectMicStream = in.readString();
        this.connectMicUid = in.readLong();
        this.connectMicType = in.readInt();
        this.isconnect = in.readInt();
        this.liveVipRoomStatus = in.readByte() != 0;
        this.enableChannel = in.readByte() != 0;
        this.isSwitchOfficialChannel = in.readByte() != 0;
        this.tag = in.readString();
        this.isParty = in.readByte() != 0;
        this.isCreateParty = in.readByte() != 0;
        this.inType = in.readInt();
        this.operation = in.readString();
        this.gameName = in.readString();
        this.giftGid = in.readString();
        this.nickname = in.readString();
        this.autoPopUrl = in.readString();
    }

    /**
     * Lets Android rebuild instances from a Parcel; newArray only allocates an empty array of the
     * requested size.
     */
    public static final Parcelable.Creator<LivePlayExtras> CREATOR = new Parcelable.Creator<LivePlayExtras>() {
        @Override
        public LivePlayExtras createFromParcel(Parcel source) {
            return new LivePlayExtras(source);
        }

        @Override
        public LivePlayExtras[] newArray(int size) {
            return new LivePlayExtras[size];
        }
    };
}
