/*
 * Parcelable with a single string, from; FROM_VIDEO_PLAY_RECOMMEND_ACTIVITY is one value callers
 * can put there.
 */
package cn.brivarix.live.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 去充值页面传参类
 */
public class RechargeExtraParam implements Parcelable {
    public static final String FROM_VIDEO_PLAY_RECOMMEND_ACTIVITY = "FROM_VIDEO_PLAY_RECOMMEND_ACTIVITY";
    /**
     * Null unless set through the String constructor or setFrom.
     */
    private String from;

    public RechargeExtraParam() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes only from, matching the single readString in the Parcel constructor; a new field
        // must be added to both in the same order.
        parcel.writeString(this.from);
    }


    public static final Creator<RechargeExtraParam> CREATOR = new Creator<RechargeExtraParam>() {
        public RechargeExtraParam createFromParcel(Parcel source) {
            return new RechargeExtraParam(source);
        }

        public RechargeExtraParam[] newArray(int size) {
            return new RechargeExtraParam[size];
        }
    };

    public RechargeExtraParam(String from) {
        this.from = from;
    }

    protected RechargeExtraParam(Parcel parcel) {
        from = parcel.readString();
    }
}
