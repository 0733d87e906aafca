/*
 * Carries the details of a connected call, including the peer's OneByOneIMCallUserInfo, and can be
 * passed through a Parcel. Writing and reading use one fixed field order, so any added field must
 * go into both at the same place.
 */
package cn.brivarix.live.module.onebyone.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lib.evvovo.core.plugin.IProguard;

public class OneByOneCallConnectInfo implements IProguard, Parcelable {

    public int callId;
    public int rid;
    public int callType;
    public OneByOneIMCallUserInfo userInfo;
    public String netid;
    public String streamId;
    public String anotherStreamId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is callId, rid, callType, the three strings, then userInfo last rather than in
        // declaration order; the Parcel constructor must read in exactly this sequence.
        dest.writeInt(this.callId);
        dest.writeInt(this.rid);
        dest.writeInt(this.callType);
        dest.writeString(this.netid);
        dest.writeString(this.streamId);
        dest.writeString(this.anotherStreamId);
        dest.writeParcelable(this.userInfo, flags);
    }

    public OneByOneCallConnectInfo() {
    }

    protected OneByOneCallConnectInfo(Parcel in) {
        this.callId = in.readInt();
        this.rid = in.readInt();
        this.callType = in.readInt();
        this.netid = in.readString();
        this.streamId = in.readString();
        this.anotherStreamId = in.readString();
        // The nested class's loader lets readParcelable find OneByOneIMCallUserInfo's CREATOR; a
        // null userInfo written earlier comes back as null.
        this.userInfo = in.readParcelable(OneByOneIMCallUserInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<OneByOneCallConnectInfo> CREATOR = new Parcelable.Creator<OneByOneCallConnectInfo>() {
        @Override
        public OneByOneCallConnectInfo createFromParcel(Parcel source) {
            return new OneByOneCallConnectInfo(source);
        }

        @Override
        public OneByOneCallConnectInfo[] newArray(int size) {
            return new OneByOneCallConnectInfo[size];
        }
    };
}
