/*
 * Typed message carrying type, subtype, session id and extra payload fields; only the first three
 * survive parcelling and appear in toString.
 */
package cn.brivarix.live.message.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TypeMessage implements Parcelable {

    public int type;
    public int subtype;
    public String sessionId;

    /**
     * Not written to the Parcel, so ext, current and android_ignored come back as null or 0 in a
     * parcelled copy.
     */
    public Object ext;

    public long current;

    public int android_ignored;

    /**
     * Leaves every field at its default value.
     */
    public TypeMessage() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "TypeMessage{" +
                "sessionId='" + sessionId + '\'' +
                ", type=" + type +
                ", subtype=" + subtype +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeInt(this.subtype);
        // The write order type, subtype, sessionId is mirrored by the reads in the Parcel
        // constructor.
        dest.writeString(this.sessionId);
    }

    protected TypeMessage(Parcel in) {
        this.type = in.readInt();
        this.subtype = in.readInt();
        this.sessionId = in.readString();
    }

    public static final Creator<TypeMessage> CREATOR = new Creator<TypeMessage>() {
        @Override
        public TypeMessage createFromParcel(Parcel source) {
            return new TypeMessage(source);
        }

        @Override
        public TypeMessage[] newArray(int size) {
            return new TypeMessage[size];
        }
    };
}
