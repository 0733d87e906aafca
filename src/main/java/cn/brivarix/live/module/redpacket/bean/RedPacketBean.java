/*
 * One red packet option: count, delay, diamond amount, share count and a checked flag for
 * selection state. It is parcelled as four ints followed by one byte for the flag, and the Parcel
 * constructor reads them back in the same order, so both must change together.
 */
package cn.brivarix.live.module.redpacket.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RedPacketBean implements Parcelable {

    public int cnt;
    public int delay;
    public int diamond;
    public int share_cnt;
    /**
     * The flag is reached through isChecked and setChecked rather than a getter named after the
     * field, and it is parcelled, so a selection survives a round trip.
     */
    public boolean checkState;

    public boolean isChecked() {
        return checkState;
    }

    public void setChecked(boolean checkState) {
        this.checkState = checkState;
    }

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getDiamond() {
        return diamond;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public int getShare_cnt() {
        return share_cnt;
    }

    public void setShare_cnt(int share_cnt) {
        this.share_cnt = share_cnt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.cnt);
        dest.writeInt(this.delay);
        dest.writeInt(this.diamond);
        dest.writeInt(this.share_cnt);
        // The flag goes into the parcel as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.checkState ? (byte) 1 : (byte) 0);
    }

    public RedPacketBean() {
    }

    protected RedPacketBean(Parcel in) {
        this.cnt = in.readInt();
        this.delay = in.readInt();
        this.diamond = in.readInt();
        this.share_cnt = in.readInt();
        // Any nonzero byte reads back as true, so a written 1 gives true and 0 gives false.
        this.checkState = in.readByte() != 0;
    }

    public static final Parcelable.Creator<RedPacketBean> CREATOR = new Parcelable.Creator<RedPacketBean>() {
        @Override
        public RedPacketBean createFromParcel(Parcel source) {
            return new RedPacketBean(source);
        }

        @Override
        public RedPacketBean[] newArray(int size) {
            return new RedPacketBean[size];
        }
    };
}
