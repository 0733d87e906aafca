/*
 * Carries the recommended video through a Parcel. writeToParcel and the Parcel constructor must
 * read and write in the same order, and a presence byte lets a null videoInfo come back as null.
 */
package cn.brivarix.live.module.user.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lib.evvovo.core.plugin.IProguard;

/**
 * A video recommended after the first login: its id and where to play it (video) and its cover.
 * The parcel layout is vid, then videoInfo's video and coverUrl.
 */
public class AfterLoginVideo implements IProguard, Parcelable {
    public int vid;
    public VideoInfo videoInfo;

    public static class VideoInfo implements IProguard {
        public String video;
        public String coverUrl;
    }

    public AfterLoginVideo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.vid);
        // The byte tells the reader whether the two strings follow; changing the order on only one
        // side shifts every later read.
        dest.writeByte(this.videoInfo != null ? (byte) 1 : (byte) 0);
        if (this.videoInfo != null) {
            dest.writeString(this.videoInfo.video);
            dest.writeString(this.videoInfo.coverUrl);
        }
    }

    protected AfterLoginVideo(Parcel in) {
        this.vid = in.readInt();
        if (in.readByte() != 0) {
            this.videoInfo = new VideoInfo();
            this.videoInfo.video = in.readString();
            this.videoInfo.coverUrl = in.readString();
        }
    }

    /**
     * Android rebuilds the object through this static CREATOR, which calls the Parcel constructor
     * above.
     */
    public static final Creator<AfterLoginVideo> CREATOR = new Creator<AfterLoginVideo>() {
        @Override
        public AfterLoginVideo createFromParcel(Parcel in) {
            return new AfterLoginVideo(in);
        }

        @Override
        public AfterLoginVideo[] newArray(int size) {
            return new AfterLoginVideo[size];
        }
    };
}
