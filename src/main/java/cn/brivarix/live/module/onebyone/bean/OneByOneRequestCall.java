/*
 * Pairs a call id with the other user's details and can pass through a Parcel, writing callId then
 * userInfo and reading them back in that order.
 */
package cn.brivarix.live.module.onebyone.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lib.evvovo.core.plugin.IProguard;

public class OneByOneRequestCall implements IProguard, Parcelable {

    public int callId;
    public OneByOneIMCallUserInfo userInfo;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.callId);
        dest.writeParcelable(this.userInfo, flags);
    }

    public OneByOneRequestCall() {
    }

    protected OneByOneRequestCall(Parcel in) {
        this.callId = in.readInt();
        // A null userInfo written by writeParcelable is read back as null.
        this.userInfo = in.readParcelable(OneByOneIMCallUserInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<OneByOneRequestCall> CREATOR = new Parcelable.Creator<OneByOneRequestCall>() {
        @Override
        public OneByOneRequestCall createFromParcel(Parcel source) {
            return new OneByOneRequestCall(source);
        }

        @Override
        public OneByOneRequestCall[] newArray(int size) {
            return new OneByOneRequestCall[size];
        }
    };
}
