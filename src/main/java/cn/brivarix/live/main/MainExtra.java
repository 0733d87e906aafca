/*
 * Parcelable holder for a user id and a room id, both -1 until a setter changes them.
 * writeToParcel writes the user id and then the room id. The Parcel constructor used by CREATOR
 * reads them back in that same order, so reordering either side alone would swap the two values.
 */
package cn.brivarix.live.main;

import android.os.Parcel;
import android.os.Parcelable;

public class MainExtra implements Parcelable {
    private int mUserId = -1;
    private int mRoomId = -1;

    public MainExtra() {}

    @Override
    public int describeContents() {
        return 0;
    }

    public int getRoomId() {
        return mRoomId;
    }

    public int getUserId() {
        return mUserId;
    }

    public void setRoomId(int mRoomId) {
        this.mRoomId = mRoomId;
    }

    public void setUserId(int mUserId) {
        this.mUserId = mUserId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mUserId);
        dest.writeInt(this.mRoomId);
    }

    /**
     * The read order must match writeToParcel: user id first, then room id.
     */
    protected MainExtra(Parcel in) {
        this.mUserId = in.readInt();
        this.mRoomId = in.readInt();
    }

    public static final Parcelable.Creator<MainExtra> CREATOR = new Parcelable.Creator<MainExtra>() {
        @Override
        public MainExtra createFromParcel(Parcel source) {
            return new MainExtra(source);
        }

        @Override
        public MainExtra[] newArray(int size) {
            return new MainExtra[size];
        }
    };
}
