/*
 * Parcelable description of a music track: writeToParcel and the Parcel constructor, reached
 * through CREATOR, move the same seven fields in the same order.
 */
package cn.brivarix.live.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lib.evvovo.core.plugin.IProguard;

public class MusicBean implements IProguard, Parcelable {
    public static final String MUSIC_EXTRAS = "MUSIC_EXTRAS";

    public String iconUrl;
    public String name;
    public String length;
    public String url;
    public boolean hasDownload = false;
    /**
     * Starts empty rather than null for beans built with the no-arg constructor; a bean read from
     * a parcel gets whatever string was written.
     */
    public String localPath="";
    public String checksum="";

    public MusicBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order here must match the reads in the Parcel constructor exactly; a new field has
        // to go in at the same position in both.
        parcel.writeString(iconUrl);
        parcel.writeString(name);
        parcel.writeString(length);
        parcel.writeString(url);
        // The boolean goes out as one byte, 1 or 0, and the constructor reads any nonzero byte as
        // true.
        parcel.writeByte(hasDownload ? (byte) 1 : (byte) 0);
        parcel.writeString(localPath);
        parcel.writeString(checksum);
    }

    public static final Creator<MusicBean> CREATOR = new Creator<MusicBean>() {
        public MusicBean createFromParcel(Parcel source) {
            return new MusicBean(source);
        }
        public MusicBean[] newArray(int size) {
            return new MusicBean[size];
        }
    };

    protected MusicBean(Parcel parcel) {
        iconUrl = parcel.readString();
        name = parcel.readString();
        length = parcel.readString();
        url = parcel.readString();
        hasDownload = parcel.readByte() != 0;
        localPath = parcel.readString();
        checksum = parcel.readString();
    }
}
