/*
 * Carries the logged-in user's account fields for AfterLoginConfig and flattens them into a Parcel
 * one at a time; the Parcel constructor reads them back in the same order.
 */
package cn.brivarix.live.module.user.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lib.evvovo.core.plugin.IProguard;

public class AfterLoginUser implements IProguard, Parcelable {
    public long uid;
    public int balance;
    public int realAuth; // 实人认证 0未认证 1已认证
    /**
     * AfterLoginConfig.isOneByOneUser() compares this with 1, and AfterLoginConfig.save() persists
     * it.
     */
    public int isOne2OneUser;
    /**
     * A value of 1 makes AfterLoginConfig.isModifySex() true, which also makes
     * showPreUserInfoEdit() false.
     */
    public int modifySex;
    public String cover;
    public String cnickName;
    public int sex;

    public AfterLoginUser() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor field for field; inserting or moving a
        // write shifts every later read onto the wrong field.
        dest.writeLong(this.uid);
        dest.writeInt(this.balance);
        dest.writeInt(this.realAuth);
        dest.writeInt(this.isOne2OneUser);
        dest.writeInt(this.modifySex);
        dest.writeString(this.cover);
        dest.writeString(this.cnickName);
        dest.writeInt(this.sex);
    }

    protected AfterLoginUser(Parcel in) {
        this.uid = in.readLong();
        this.balance = in.readInt();
        this.realAuth = in.readInt();
        this.isOne2OneUser = in.readInt();
        this.modifySex = in.readInt();
        this.cover = in.readString();
        this.cnickName = in.readString();
        this.sex = in.readInt();
    }

    public static final Creator<AfterLoginUser> CREATOR = new Creator<AfterLoginUser>() {
        @Override
        public AfterLoginUser createFromParcel(Parcel in) {
            return new AfterLoginUser(in);
        }

        @Override
        public AfterLoginUser[] newArray(int size) {
            return new AfterLoginUser[size];
        }
    };
}
