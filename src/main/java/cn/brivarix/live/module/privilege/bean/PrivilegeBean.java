/*
 * Parcelable privilege entry holding descriptive text, a level, a switch state, a key, an auth
 * flag and a nested list of FuncBean items. The nested list is parcelled through FuncBean.CREATOR,
 * so its layout depends on FuncBean's own write and read order.
 */
package cn.brivarix.live.module.privilege.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PrivilegeBean implements Parcelable {
    
    /**
     * 特权描述
     */
    public String title;

    /**
     * 特权详细
     */
    public String detail;

    /**
     * 功能数组 data
     */
    public ArrayList<FuncBean> func;

    /**
     * -    level	int	等级
     */
    public int level;

    /**
     * -   levelDesc	string	等级的描述(军衔)
     */
    public String levelDesc;

    /**
     * -   onStatus	boolean	开关状态
     */
    public boolean onStatus;

    /**
     * -   key	string	模块key
     */
    public String key;

    public boolean auth;

    public PrivilegeBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * True only when func is non-null and holds at least one item, so callers can skip both the
     * null and the empty case with one check.
     */
    public boolean hasFuncBeans() {
        return func != null && !func.isEmpty();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.detail);
        // writeTypedList writes the list size and then each FuncBean through its own
        // writeToParcel. A null list is written as a marker that createTypedArrayList turns back
        // into null.
        dest.writeTypedList(this.func);
        // level is written as a full int, while the boolean fields take one byte each.
        dest.writeInt(this.level);
        dest.writeString(this.levelDesc);
        dest.writeByte(this.onStatus ? (byte) 1 : (byte) 0);
        dest.writeString(this.key);
        dest.writeByte(this.auth ? (byte) 1 : (byte) 0);
    }

    protected PrivilegeBean(Parcel in) {
        // Read order must match writeToParcel: title, detail, func, level, levelDesc, onStatus, key, then auth.
        this.title = in.readString();
        this.detail = in.readString();
        this.func = in.createTypedArrayList(FuncBean.CREATOR);
        this.level = in.readInt();
        this.levelDesc = in.readString();
        this.onStatus = in.readByte() != 0;
        this.key = in.readString();
        this.auth = in.readByte() != 0;
    }

    public static final Creator<PrivilegeBean> CREATOR = new Creator<PrivilegeBean>() {
        @Override
        public PrivilegeBean createFromParcel(Parcel source) {
            return new PrivilegeBean(source);
        }

        @Override
        public PrivilegeBean[] newArray(int size) {
            return new PrivilegeBean[size];
        }
    };
}
