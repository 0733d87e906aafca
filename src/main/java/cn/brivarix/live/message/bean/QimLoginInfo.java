/*
 * Parcelable holder for an identifier and user signature, written to and rebuilt from an Android
 * Parcel; unlike NimLoginInfo it has no no-argument constructor.
 */
package cn.brivarix.live.message.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class QimLoginInfo implements Parcelable {

    public String identFier;

    public String userSig;

    public QimLoginInfo(String identFier, String userSig) {
        this.identFier = identFier;
        this.userSig = userSig;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.identFier);
        // The reads in the Parcel constructor must follow this same order, identFier then userSig.
        dest.writeString(this.userSig);
    }

    protected QimLoginInfo(Parcel in) {
        this.identFier = in.readString();
        this.userSig = in.readString();
    }

    /**
     * Static CREATOR lets Android rebuild instances and arrays from a Parcel.
     */
    public static final Creator<QimLoginInfo> CREATOR = new Creator<QimLoginInfo>() {
        @Override
        public QimLoginInfo createFromParcel(Parcel source) {
            return new QimLoginInfo(source);
        }

        @Override
        public QimLoginInfo[] newArray(int size) {
            return new QimLoginInfo[size];
        }
    };
}
