/*
 * Parcelable holder for one function entry: two subtitle strings, two flags, a key and a
 * description, all written to and read from a Parcel field by field.
 */
package cn.brivarix.live.module.privilege.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FuncBean implements Parcelable {

    public String subtitle;

    public String subtitleDesc;

    public boolean last;

    public boolean onStatus;

    public String key;

    public String description;


    public FuncBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is subtitle, subtitleDesc, last, onStatus, key, description, and the Parcel
     * constructor must read in exactly this order. Each boolean goes out as one byte: 1 for true,
     * 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.subtitle);
        dest.writeString(this.subtitleDesc);
        dest.writeByte(this.last ? (byte) 1 : (byte) 0);
        dest.writeByte(this.onStatus ? (byte) 1 : (byte) 0);
        dest.writeString(this.key);
        dest.writeString(this.description);
    }

    protected FuncBean(Parcel in) {
        this.subtitle = in.readString();
        this.subtitleDesc = in.readString();
        // Any nonzero byte reads back as true.
        this.last = in.readByte() != 0;
        this.onStatus = in.readByte() != 0;
        this.key = in.readString();
        this.description = in.readString();
    }

    public static final Creator<FuncBean> CREATOR = new Creator<FuncBean>() {
        @Override
        public FuncBean createFromParcel(Parcel source) {
            return new FuncBean(source);
        }

        @Override
        public FuncBean[] newArray(int size) {
            return new FuncBean[size];
        }
    };
}
