package cn.brivarix.live.module.user.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lib.evvovo.core.plugin.IProguard;

/**
 * One recommended video of the after-login answer (AfterLoginConfig.videos): its id and the
 * video's address and cover, which VideoRecommendActivity plays and shows. The parcel layout is
 * vid, then videoInfo.
 */
public class AfterLoginVideo implements IProguard, Parcelable {
    public int vid;
    public VideoInfo videoInfo;

    public AfterLoginVideo() {
    }

    public static class VideoInfo implements IProguard, Parcelable {
        public String video;
        public String coverUrl;

        public VideoInfo() {
        }

        protected VideoInfo(Parcel in) {
            this.video = in.readString();
            this.coverUrl = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.video);
            dest.writeString(this.coverUrl);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
            @Override
            public VideoInfo createFromParcel(Parcel in) {
                return new VideoInfo(in);
            }

            @Override
            public VideoInfo[] newArray(int size) {
                return new VideoInfo[size];
            }
        };
    }

    protected AfterLoginVideo(Parcel in) {
        this.vid = in.readInt();
        this.videoInfo = in.readParcelable(VideoInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.vid);
        dest.writeParcelable(this.videoInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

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
