/*
 * Holds a uid, a pid and a page_num and can travel through an Android Parcel. writeToParcel and
 * the Parcel constructor must keep the same order, uid as a long and then pid and page_num as
 * ints, because a Parcel returns values by position and any mismatch would shift every field after
 * it.
 */
package cn.brivarix.live.module.shortvideo.dynamic.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lib.evvovo.core.plugin.IProguard;

public class CommentListParam implements Parcelable, IProguard {
    public long uid;
    public int pid;
    /**
     * page_num starts at 1, not 0, when the no-argument constructor is used.
     */
    public int page_num = 1;

    public CommentListParam() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries only numbers and no file descriptors.
        return 0;
    }


    public int getPage_num() {
        return page_num;
    }

    public int getPid() {
        return pid;
    }

    public long getUid() {
        return uid;
    }

    public void setPage_num(int page_num) {
        this.page_num = page_num;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.uid);
        dest.writeInt(this.pid);
        dest.writeInt(this.page_num);
    }

    protected CommentListParam(Parcel in) {
        this.uid = in.readLong();
        this.pid = in.readInt();
        this.page_num = in.readInt();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances; createFromParcel hands the Parcel
     * to the protected constructor.
     */
    public static final Creator<CommentListParam> CREATOR = new Creator<CommentListParam>() {
        @Override
        public CommentListParam createFromParcel(Parcel source) {
            return new CommentListParam(source);
        }

        @Override
        public CommentListParam[] newArray(int size) {
            return new CommentListParam[size];
        }
    };
}
