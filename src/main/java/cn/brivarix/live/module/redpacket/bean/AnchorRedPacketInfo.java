/*
 * Mutable holder for a host's avatar, nickname, room id and online count that can be passed
 * through an Android Parcel. writeToParcel and the Parcel constructor must handle the same fields
 * in the same order: head, nickname, roomId, onlineCount. A field added to one and not the other
 * makes every later value read from the wrong slot.
 */
package cn.brivarix.live.module.redpacket.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AnchorRedPacketInfo  implements Parcelable {

    public String head;
    public String nickname;
    public long roomId;
    public int onlineCount;

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    public void setOnlineCount(int onlineCount) {
        this.onlineCount = onlineCount;
    }

    public long getRoomId() {
             return roomId;
         }

         public void setRoomId(long roomId) {
             this.roomId = roomId;
         }


    public AnchorRedPacketInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout, and the protected constructor below reads it back field
        // by field in exactly this sequence.
        dest.writeString(this.head);
        dest.writeString(this.nickname);
        dest.writeLong(this.roomId);
        dest.writeInt(this.onlineCount);
    }

    protected AnchorRedPacketInfo(Parcel in) {
        this.head = in.readString();
        this.nickname = in.readString();
        this.roomId = in.readLong();
        this.onlineCount = in.readInt();
    }

    /**
     * Android looks up CREATOR by name to rebuild instances from a Parcel; newArray only allocates
     * an empty array of the requested size.
     */
    public static final Parcelable.Creator<AnchorRedPacketInfo> CREATOR = new Parcelable.Creator<AnchorRedPacketInfo>() {
        @Override
        public AnchorRedPacketInfo createFromParcel(Parcel source) {
            return new AnchorRedPacketInfo(source);
        }

        @Override
        public AnchorRedPacketInfo[] newArray(int size) {
            return new AnchorRedPacketInfo[size];
        }
    };
}
