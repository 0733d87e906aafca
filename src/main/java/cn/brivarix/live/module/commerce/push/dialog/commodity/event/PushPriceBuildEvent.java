/*
 * Carries a name and a uid between Android components as a Parcelable. writeToParcel writes name
 * then uid, and the Parcel constructor reads them back in that same order. CREATOR uses that
 * constructor to rebuild instances, so the write and read orders must stay in step. One create
 * factory takes both values, and the other leaves name null and uid 0.
 */
package cn.brivarix.live.module.commerce.push.dialog.commodity.event;

import android.os.Parcel;
import android.os.Parcelable;

public class PushPriceBuildEvent implements Parcelable {
    private String name;
    private long uid;

    private PushPriceBuildEvent(String name, long uid) {
        this.name = name;
        this.uid = uid;
    }

    public static PushPriceBuildEvent create() {
        return new PushPriceBuildEvent(null, 0);
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written to the parcel needs special handling such as file
        // descriptors.
        return 0;
    }

    public String getName() {
        return name;
    }

    public long getUid() {
        return uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeLong(uid);
    }

    public static PushPriceBuildEvent create(String name, long uid) {
        return new PushPriceBuildEvent(name, uid);
    }

    protected PushPriceBuildEvent(Parcel in) {
        name = in.readString();
        uid = in.readLong();
    }

    public static final Parcelable.Creator<PushPriceBuildEvent> CREATOR = new Parcelable.Creator<PushPriceBuildEvent>() {
        @Override
        public PushPriceBuildEvent createFromParcel(Parcel source) {
            return new PushPriceBuildEvent(source);
        }

        @Override
        public PushPriceBuildEvent[] newArray(int size) {
            return new PushPriceBuildEvent[size];
        }
    };
}
