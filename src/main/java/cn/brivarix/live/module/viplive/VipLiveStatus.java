/*
 * Parcelable status for a room check. It holds stream addresses chosen by flag, plus int fields
 * read through boolean helpers that the presenter uses to choose payment, code entry or success.
 * Only free_time, freeTime, is_need_code, need_diamond and isExceedLimit go through a Parcel,
 * written and read in the same order. The other fields come back at their defaults, so a new field
 * must be added to both writeToParcel and the Parcel constructor.
 */
package cn.brivarix.live.module.viplive;

import android.os.Parcel;
import android.os.Parcelable;

public class VipLiveStatus implements Parcelable {

    public int flag;
    public String rtmp;
    public String flv;
    public String hls;
    public int enable_p2p;
    public String auth;
    public String down;
    public int free_time;
    public int is_need_code;
    public int freeTime;
    public int need_diamond;
    public int isExceedLimit;

    /**
     * True when either free-time field is positive; the two fields are checked independently.
     */
    public boolean hasFreeTime() {
        return free_time > 0 || freeTime > 0;
    }

    /**
     * Any positive value means payment is needed, and zero or negative means it is not. The
     * presenter checks this before isNeedCode.
     */
    public boolean isNeedDiamond() {
        return need_diamond > 0;
    }

    public boolean isNeedCode() {
        return is_need_code > 0;
    }

    /**
     * Only exactly 1 turns P2P on; any other nonzero value does not.
     */
    public boolean isUseP2p() {
        return enable_p2p == 1;
    }

    // flag: 0 = rtmp, 1 = flv, 2 = hls
    public String getStreamAddress() {
        // Any other flag value gives an empty string, not null.
        switch (flag) {
            case 0:
                return rtmp;
            case 1:
                return flv;
            case 2:
                return hls;
        }
        return "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor exactly, because a Parcel is read back
        // by position.
        dest.writeInt(this.free_time);
        dest.writeInt(this.freeTime);
        dest.writeInt(this.is_need_code);
        dest.writeInt(this.need_diamond);
        dest.writeInt(this.isExceedLimit);
    }

    public VipLiveStatus() {

    }

    /**
     * Reads the fields in the order writeToParcel wrote them.
     */
    protected VipLiveStatus(Parcel in) {
        this.free_time = in.readInt();
        this.freeTime = in.readInt();
        this.is_need_code = in.readInt();
        this.need_diamond = in.readInt();
        this.isExceedLimit = in.readInt();
    }

    /**
     * getParcelableExtra in VipCheckerActivity uses this creator to rebuild the status.
     */
    public static final Parcelable.Creator<VipLiveStatus> CREATOR = new Parcelable.Creator<VipLiveStatus>() {
        @Override
        public VipLiveStatus createFromParcel(Parcel source) {
            return new VipLiveStatus(source);
        }

        @Override
        public VipLiveStatus[] newArray(int size) {
            return new VipLiveStatus[size];
        }
    };

    @Override
    public String toString() {
        return "VipLiveStatus{" +
                "free_time=" + free_time +
                "freeTime=" + freeTime +
                ", is_need_code=" + is_need_code +
                ", need_diamond=" + need_diamond +
                ", isExceedLimit=" + isExceedLimit +
                '}';
    }
}
