/*
 * Guard entry with a user id, a head image and a mystery-gift flag, made parcelable so it can
 * cross Android component boundaries.
 */
package cn.brivarix.live.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GuardBean implements Parcelable {

    public long uid;
    public String head;
    public int mystery_gift;
    /**
     * Only 1 means mystery; 0 and every other value mean a normal gift.
     */
    public boolean isMysteryGift() {
        return mystery_gift == 1;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order uid, head, mystery_gift must match the reads in the Parcel constructor.
        dest.writeLong(uid);
        dest.writeString(head);
        dest.writeInt(mystery_gift);
    }



    public GuardBean() {
    }

    protected GuardBean(Parcel in) {
        this.uid = in.readLong();
        this.head = in.readString();
        this.mystery_gift = in.readInt();
    }

    /**
     * Android calls createFromParcel to rebuild a guard, and newArray to allocate typed arrays.
     */
    public static final Creator<GuardBean> CREATOR = new Creator<GuardBean>() {
        @Override
        public GuardBean createFromParcel(Parcel source) {
            return new GuardBean(source);
        }

        @Override
        public GuardBean[] newArray(int size) {
            return new GuardBean[size];
        }
    };
}
