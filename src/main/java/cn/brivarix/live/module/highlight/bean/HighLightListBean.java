/*
 * Holds one page of highlight entries with an int hasMore flag; each entry is a data holder that
 * can also be sent through an Android Parcel.
 */
package cn.brivarix.live.module.highlight.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import lib.evvovo.core.plugin.IProguard;

public class HighLightListBean implements IProguard {
    public List<HighLightBean> list;
    public int hasMore;

    public static class HighLightBean implements IProguard, Parcelable {
        public int id;
        public int seq;
        public long uid;
        public String nickName;
        public String headUrl;
        public String img;
        public String url;
        public String cover;

        public HighLightBean() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them; if one order changes
         * without the other, values land in the wrong fields.
         */
        protected HighLightBean(Parcel in) {
            this.id = in.readInt();
            this.seq = in.readInt();
            this.uid = in.readLong();
            this.nickName = in.readString();
            this.headUrl = in.readString();
            this.img = in.readString();
            this.url = in.readString();
            this.cover = in.readString();
        }

        @Override
        public int describeContents() {
            // Returns 0 because the entry carries no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeInt(this.seq);
            dest.writeLong(this.uid);
            dest.writeString(this.nickName);
            dest.writeString(this.headUrl);
            dest.writeString(this.img);
            dest.writeString(this.url);
            dest.writeString(this.cover);
        }

        /**
         * Parcelable requires this static CREATOR to rebuild entries from a Parcel and to allocate
         * typed arrays of them.
         */
        public static final Creator<HighLightBean> CREATOR = new Creator<HighLightBean>() {
            @Override
            public HighLightBean createFromParcel(Parcel source) {
                return new HighLightBean(source);
            }

            @Override
            public HighLightBean[] newArray(int size) {
                return new HighLightBean[size];
            }
        };
    }
}
