/*
 * Caller or peer details (id, name, avatar, price, sex, age) that can be written to and rebuilt
 * from a Parcel, and are nested inside the call beans here.
 */
package cn.brivarix.live.module.onebyone.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lib.evvovo.core.plugin.IProguard;

public class OneByOneIMCallUserInfo implements IProguard, Parcelable {

    public long uid;
    public String name;
    public String head;
    public double price;
    public int sex;
    public int age;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go out in the order uid, name, head, price, sex, age, and the Parcel constructor
        // must read them back in that same order with matching types; a mismatch shifts every
        // later value.
        dest.writeLong(this.uid);
        dest.writeString(this.name);
        dest.writeString(this.head);
        dest.writeDouble(this.price);
        dest.writeInt(this.sex);
        dest.writeInt(this.age);
    }

    public OneByOneIMCallUserInfo() {
    }

    protected OneByOneIMCallUserInfo(Parcel in) {
        this.uid = in.readLong();
        this.name = in.readString();
        this.head = in.readString();
        this.price = in.readDouble();
        this.sex = in.readInt();
        this.age = in.readInt();
    }

    public static final Parcelable.Creator<OneByOneIMCallUserInfo> CREATOR = new Parcelable.Creator<OneByOneIMCallUserInfo>() {
        @Override
        public OneByOneIMCallUserInfo createFromParcel(Parcel source) {
            return new OneByOneIMCallUserInfo(source);
        }

        @Override
        public OneByOneIMCallUserInfo[] newArray(int size) {
            return new OneByOneIMCallUserInfo[size];
        }
    };
}
