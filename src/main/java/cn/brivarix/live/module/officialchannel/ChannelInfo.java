/*
 * Carries a user's uid, avatar URL, nickname and a three-state status, with getters, setters and
 * Parcelable support. The status is written as its ordinal, or -1 when null, and read back by
 * indexing Status.values(), so the order of the constants defines what each parcelled number
 * means.
 */
package cn.brivarix.live.module.officialchannel;

import android.os.Parcel;
import android.os.Parcelable;

public  class ChannelInfo implements Parcelable {
        private String headUrl;
        private String nick;

        private Status status;
        private long uid;

        public static enum  Status {
            STATUS_ONLINE,
            STATUS_APPLYING,
            STATUS_NONE,

        }
        public ChannelInfo(long uid, String headUrl, String nick, Status status) {
            super();
            this.headUrl = headUrl;
            this.nick = nick;
            this.status = status;
            this.uid = uid;
        }
        public ChannelInfo() {
            super();
        }

        /**
         * Field order must mirror writeToParcel: headUrl, nick, status code, uid. A code of -1
         * becomes null, and any other value indexes values(); for example, 1 gives
         * STATUS_APPLYING.
         */
        protected ChannelInfo(Parcel in) {
            headUrl = in.readString();
            nick = in.readString();
            int tmpStatus = in.readInt();
            status = tmpStatus == -1 ? null : Status.values()[tmpStatus];
            uid = in.readLong();
        }

        /**
         * Returns the same static CREATOR instance declared below.
         */
        public static Parcelable.Creator<ChannelInfo> getCREATOR() {
            return CREATOR;
        }

        public String getHeadUrl() {
            return headUrl;
        }
        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }
        public String getNick() {
            return nick;
        }
        public void setNick(String nick) {
            this.nick = nick;
        }
        public Status getStatus() {
            return status;
        }
        public void setStatus(Status status) {
            this.status = status;
        }

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }
        public static final Parcelable.Creator<ChannelInfo> CREATOR = new Creator<ChannelInfo>() {
            public ChannelInfo createFromParcel(Parcel source) {
                return new ChannelInfo(source);
            }

            @Override
            public ChannelInfo[] newArray(int size) {
                return new ChannelInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(headUrl);
            dest.writeString(nick);
            // -1 stands for null because ordinals start at 0, so it can never clash with a real
            // constant.
            dest.writeInt(status == null ? -1 : status.ordinal());
            dest.writeLong(uid);
        }
    }
