/*
 * Parcelable description of one edit field, holding its EditType, title, current value and length,
 * so it can be passed between Android components.
 */
package cn.brivarix.live.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivarix.live.constants.EditType;

public class EditInfo implements Parcelable {
    public static final Parcelable.Creator<EditInfo> CREATOR = new Parcelable.Creator<EditInfo>() {
        public EditInfo createFromParcel(Parcel source) {
            return new EditInfo(source);
        }

        public EditInfo[] newArray(int size) {
            return new EditInfo[size];
        }
    };
    public EditType editType;
    public int length;
    public String title;
    public String value;

    public EditInfo() {}

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // The enum is written as its ordinal, with -1 for null, and the parcel constructor reads
        // the fields back in this same order, so both sides have to change together; reordering
        // EditType constants changes what a written ordinal means.
        dest.writeInt(this.editType == null ? -1 : this.editType.ordinal());
        dest.writeString(this.title);
        dest.writeString(this.value);
        dest.writeInt(this.length);
    }

    protected EditInfo(Parcel in) {
        int tmpEditType = in.readInt();
        this.editType = tmpEditType == -1 ? null : EditType.values()[tmpEditType];
        this.title = in.readString();
        this.value = in.readString();
        this.length = in.readInt();
    }
}
