/*
 * Video play target (pid, vid, tuid, cover) that can pass between Android components as a Parcel;
 * writeToParcel and the Parcel constructor must agree on field order.
 */
package cn.brivarix.live.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lib.evvovo.core.plugin.IProguard;

public class VideoPlayBean implements Parcelable , IProguard {

    public int pid;
    public String vid;
    public long tuid;
    public String cover;

    public VideoPlayBean() {
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    /**
     * The uid accessors read and write the tuid field.
     */
    public long getUid() {
        return tuid;
    }

    public void setUid(long uid) {
        this.tuid = uid;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is int, String, long, String; the Parcel constructor reads in exactly this
        // order, so any reordering or added field must change both.
        dest.writeInt(this.pid);
        dest.writeString(this.vid);
        dest.writeLong(this.tuid);
        dest.writeString(this.cover);
    }

    protected VideoPlayBean(Parcel in) {
        this.pid = in.readInt();
        this.vid = in.readString();
        this.tuid = in.readLong();
        this.cover = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR; the platform uses it to rebuild single instances
     * and arrays when unparceling.
     */
    public static final Creator<VideoPlayBean> CREATOR = new Creator<VideoPlayBean>() {
        @Override
        public VideoPlayBean createFromParcel(Parcel source) {
            return new VideoPlayBean(source);
        }

        @Override
        public VideoPlayBean[] newArray(int size) {
            return new VideoPlayBean[size];
        }
    };
}
