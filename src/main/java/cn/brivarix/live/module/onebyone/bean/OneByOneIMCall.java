/*
 * Describes a call with its id, type, caller's OneByOneIMCallUserInfo, ring and vibrate flags and
 * a timestamp, and can travel in a Parcel. The Parcel constructor reads fields in the same order
 * writeToParcel writes them, so the two must change together.
 */
package cn.brivarix.live.module.onebyone.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lib.evvovo.core.plugin.IProguard;

public class OneByOneIMCall implements IProguard, Parcelable {

    public int callId;
    public int callType;
    public OneByOneIMCallUserInfo userInfo;
    public boolean shouldRing;
    public boolean shouldVibrate;

    public long timestamp;

    /**
     * Builds a call with fixed values: callId 1 and a user with age 1, sex 1 and a set uid;
     * callType, flags and timestamp keep their defaults.
     */
    public static OneByOneIMCall createTest(){
        OneByOneIMCall call = new OneByOneIMCall();
        call.callId = 1;
        OneByOneIMCallUserInfo user = new OneByOneIMCallUserInfo();
        user.age = 1;
        user.sex = 1;
        user.name = "11111";
        user.uid = 1111111;
        call.userInfo = user;
        return call;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.callId);
        dest.writeInt(this.callType);
        // Each flag is written as a byte, 1 or 0, and read back as true for any nonzero byte.
        dest.writeByte(this.shouldRing ? (byte) 1 : (byte) 0);
        dest.writeByte(this.shouldVibrate ? (byte) 1 : (byte) 0);
        dest.writeLong(this.timestamp);
        // userInfo is written last and the constructor reads it last.
        dest.writeParcelable(this.userInfo, flags);
    }

    public OneByOneIMCall() {
    }

    protected OneByOneIMCall(Parcel in) {
        this.callId = in.readInt();
        this.callType = in.readInt();
        this.shouldRing = in.readByte() != 0;
        this.shouldVibrate = in.readByte() != 0;
        this.timestamp = in.readLong();
        this.userInfo = in.readParcelable(OneByOneIMCallUserInfo.class.getClassLoader());
    }

    public static final Creator<OneByOneIMCall> CREATOR = new Creator<OneByOneIMCall>() {
        @Override
        public OneByOneIMCall createFromParcel(Parcel source) {
            return new OneByOneIMCall(source);
        }

        @Override
        public OneByOneIMCall[] newArray(int size) {
            return new OneByOneIMCall[size];
        }
    };
}
