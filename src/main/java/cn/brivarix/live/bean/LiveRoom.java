/*
 * Holds one live room as sent by the server, with helpers that turn integer flags into booleans.
 * line_status is a single code matched against fixed values. extra_info is a JSON string that
 * isOfficialChannel and isPartyRoom parse into ExtraInfo on every call, returning false when it is
 * absent or unparsable. The no-argument constructor sets the inherited holderType to 1.
 */
package cn.brivarix.live.bean;

import com.google.gson.Gson;

import java.io.Serializable;

import lib.evvovo.core.plugin.IProguard;

@SuppressWarnings("serial")
public class LiveRoom extends BaseType implements IProguard {
    public static final int TYPE_CUSTOM = 1;
    public int hasfollow;

    public String channel;

    public String head;

    public int has_red;
    public String topic;

    public String nickname;

    public long rid;
    public long uid;
    public String title;
    public int isliving;

    public String stream_id;

    public String location;

    public int online;

    public int sex;


    /**
     * Matched by the status methods below: 1 connect mic, 2 together, 3 PK, 4 VIP room, 5 and 6
     * three- and four-room lining, 7 and 8 three- and four-room PK.
     */
    public int line_status;    //直播连线状态

    public String pull_stream;

    public long pull_uid;

    public int isconnect; //当前是否直播连线 1 连  0 不连  小于0  不显示连麦功能

    public int mic_type;

    public String badgePictureUrl;

    public int mikeCount;

    public int auth;

    public boolean isFirst;

    public String liveTag;

    public String tagurl;

    public String starTag;

    public String extra_info;
    public String roomFrame;  //房间框
    public String category_url;
    public String currentSong;//ktv音乐名字


    public long seq = -1;
    public int heatValue; //热度值

    public String status_msg = "直播中";

    public class ExtraInfo implements Serializable {
//        1 直接开通  2 回归开通   3永不开通
        public int enable_channel;
        public int room_mode;

        /**
         * Only 1 and 2 count; 3, 0 or any other value gives false.
         */
        public boolean enableChannel(){
            return  this.enable_channel == 1 || this.enable_channel == 2;
        }

    }

    public interface VideoType {
        int ksv = 0;
        int zego = 1;
    }


    /**
     * The play address is stream_id itself, with no conversion.
     */
    public String getPlayUrl(){
        return stream_id;
    }


    public boolean hasFollowed() {
        return hasfollow == 1;
    }

    public boolean hasRedPacket(){
        return has_red == 1;
    }

    public boolean isLiving() {
        return isliving == 1;
    }

    public boolean isOfficialChannel() {
        // Parses extra_info afresh on each call. Gson returns null for a null string, and any
        // parse exception is caught and printed, so both cases end in false.
        try {
            ExtraInfo info = new Gson().fromJson(extra_info,ExtraInfo.class);
            if (info != null) {
                return info.enableChannel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    // 是否是派对房
    public boolean isPartyRoom() {
        try {
            ExtraInfo info = new Gson().fromJson(extra_info, ExtraInfo.class);
            if (info != null) {
                // Room mode 2 marks a party room, with the same null and error handling as
                // isOfficialChannel.
                return info.room_mode == 2;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public LiveRoom() {
        this.holderType = 1;
    }


    public boolean liveTogetherStatue() {
        return line_status == 2;
    }

    public boolean pkStatue() {
        return line_status == 3;
    }

    public boolean liveVipRoomStatus() {
        return line_status == 4;
    }

    public boolean liveThreeRoomLining() {
        return line_status == 5;
    }

    public boolean liveFourRoomLining() {
        return line_status == 6;
    }

    public boolean liveThreeRoomPKing() {
        return line_status == 7;
    }

    public boolean liveFourRoomPKing() {
        return line_status == 8;
    }

    //是不是连麦房
    public boolean liveConnectMicStatue() {
        return line_status == 1;
    }





}
