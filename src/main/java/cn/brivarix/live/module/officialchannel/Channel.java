/*
 * Holds one host entry of the host list and can be passed on as a Parcelable or through Java
 * serialization; it always reports itself as a NORMAL row. Its integer fields are flag codes:
 * living maps to LiveStatus, which in turn picks the status label, and follow and hasHost count as
 * true only when exactly 1.
 */
package cn.brivarix.live.module.officialchannel;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Channel  extends HostListBase implements Parcelable, Serializable {
    public long uid;
    public long rid;
    public String nick;
    public String head;

    public String show_time;
    public int follow;
    public int living;
    public int hasHost;
    public int score;

    @Override
    public HostListBase.LiveType getType() {
        return LiveType.NORMAL;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding or reordering a field
     * means changing both together.
     */
    protected Channel(Parcel in) {
        uid = in.readLong();
        rid = in.readLong();
        nick = in.readString();
        head = in.readString();
        show_time = in.readString();
        follow = in.readInt();
        living = in.readInt();
        hasHost = in.readInt();
        score = in.readInt();
    }

    public static final Creator<Channel> CREATOR = new Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel in) {
            return new Channel(in);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };

    /**
     * Any code without a case, including 0, falls back to LIVE_STOP; for example, living 7 is
     * shown as stopped.
     */
    public LiveStatus getLiving() {
        switch (living) {
            case -1:return LiveStatus.APPLYING;
            case  1:return LiveStatus.LIVING;
            case  2:return LiveStatus.LIVE_STOP;
            case  3:return LiveStatus.LIVE_PAUSE;
            case  4:return LiveStatus.LIVE_IN_CHANNEL;
            default:return LiveStatus.LIVE_STOP;
        }
    }

    /**
     * Only LIVING and LIVE_IN_CHANNEL give a non-empty label; the list adapter hides the status
     * view whenever the label is empty.
     */
    public String getStatusStr() {
        switch (getLiving()) {
            case APPLYING:return "";
            case LIVING:return "● "+" live";
            case LIVE_STOP:return "";
            case LIVE_PAUSE:return "";
            case LIVE_IN_CHANNEL:return "上麦中";
            default:return "";
        }
    }
    public boolean hasFollow() {
        return follow == 1;
    }

    public void setFollowed(boolean followed) {
        follow = followed ? 1 : 0;
    }

    public boolean hasHost() {
        return hasHost == 1;
    }

    public static enum LiveStatus {
        APPLYING(-1),
        LIVING(1),
        LIVE_STOP(2),
        LIVE_PAUSE(3),
        LIVE_IN_CHANNEL(4);
        /**
         * Holds the matching raw code, but getLiving maps raw codes through its own switch rather
         * than through this field.
         */
        private int status;
        LiveStatus(int status) {
            this.status = status;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeLong(rid);
        dest.writeString(nick);
        dest.writeString(head);
        dest.writeString(show_time);
        dest.writeInt(follow);
        dest.writeInt(living);
        dest.writeInt(hasHost);
        dest.writeInt(score);
    }

    public Channel(){}
}
