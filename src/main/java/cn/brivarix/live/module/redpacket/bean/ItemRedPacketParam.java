/*
 * Pairs a room id with a list of RedPacketBean options so both can be passed through a Parcel. The
 * list is written with writeTypedList and rebuilt with RedPacketBean.CREATOR, so each element's
 * own parcel layout is nested inside this one.
 */
package cn.brivarix.live.module.redpacket.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ItemRedPacketParam implements Parcelable {

    public long roomId;

    public ArrayList<RedPacketBean> redPacketBeans;

    public ItemRedPacketParam() {
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public ArrayList<RedPacketBean> getRedPacketBeans() {
        return redPacketBeans;
    }

    public void setRedPacketBeans(ArrayList<RedPacketBean> redPacketBeans) {
        this.redPacketBeans = redPacketBeans;
    }

    /**
     * Both a null list and an empty list count as having nothing, so callers need no separate null
     * check.
     */
    public boolean hasItems() {
        return redPacketBeans != null && !redPacketBeans.isEmpty();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.roomId);
        dest.writeTypedList(this.redPacketBeans);
    }

    /**
     * writeTypedList records a null list and createTypedArrayList reads it back as null, so
     * hasItems stays false after the round trip.
     */
    protected ItemRedPacketParam(Parcel in) {
        this.roomId = in.readLong();
        this.redPacketBeans = in.createTypedArrayList(RedPacketBean.CREATOR);
    }

    public static final Parcelable.Creator<ItemRedPacketParam> CREATOR = new Parcelable.Creator<ItemRedPacketParam>() {
        @Override
        public ItemRedPacketParam createFromParcel(Parcel source) {
            return new ItemRedPacketParam(source);
        }

        @Override
        public ItemRedPacketParam[] newArray(int size) {
            return new ItemRedPacketParam[size];
        }
    };
}
