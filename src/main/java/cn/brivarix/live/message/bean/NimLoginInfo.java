/*
 * Parcelable holder for a network account id and token, so the pair can be written to and rebuilt
 * from an Android Parcel.
 */
package cn.brivarix.live.message.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class NimLoginInfo implements Parcelable {
    public String netId;

    public String netToken;

    public NimLoginInfo(String netId, String netToken) {
        this.netId = netId;
        this.netToken = netToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.netId);
        // Write order must match the read order in the Parcel constructor: netId first, then
        // netToken.
        dest.writeString(this.netToken);
    }

    /**
     * Leaves both fields null.
     */
    public NimLoginInfo() {
    }

    protected NimLoginInfo(Parcel in) {
        this.netId = in.readString();
        this.netToken = in.readString();
    }

    /**
     * Parcelable needs this static CREATOR field to rebuild instances and arrays.
     */
    public static final Creator<NimLoginInfo> CREATOR = new Creator<NimLoginInfo>() {
        @Override
        public NimLoginInfo createFromParcel(Parcel source) {
            return new NimLoginInfo(source);
        }

        @Override
        public NimLoginInfo[] newArray(int size) {
            return new NimLoginInfo[size];
        }
    };
}
