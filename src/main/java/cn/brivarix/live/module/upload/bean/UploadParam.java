/*
 * Holds the inputs for one upload (image and video file paths, duration, comment text and several
 * ids) and carries them between Android components as a Parcelable. writeToParcel flattens the
 * fields into a Parcel, and the protected constructor, reached through CREATOR, rebuilds them. A
 * Parcel stores no field names, so both methods must handle the same fields in the same order with
 * the same types.
 */
package cn.brivarix.live.module.upload.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lib.evvovo.core.plugin.IProguard;

public class UploadParam implements IProguard, Parcelable {
    public String imagePath;
    public long uid;
    public String videoPath;
    public long duration;
    public String comment;
    public long rid;
    public long anchorId;
    /**
     * Starts at -1 only for objects made with the no-argument constructor. It has no getter or
     * setter, so callers read and write the public field directly.
     */
    public int topicId = -1;

    public UploadParam() {
    }

    public long getAnchorId() {
        return anchorId;
    }

    public String getComment() {
        return comment;
    }

    public long getDuration() {
        return duration;
    }

    public String getImagePath() {
        return imagePath;
    }

    public long getRid() {
        return rid;
    }

    public long getUid() {
        return uid;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setAnchorId(long anchorId) {
        this.anchorId = anchorId;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the fields are only strings and primitives and hold no file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is imagePath, uid, videoPath, duration, comment, rid, anchorId, topicId. A
        // new field must be appended here and read at the same position in the Parcel constructor,
        // or every later value shifts.
        dest.writeString(this.imagePath);
        dest.writeLong(this.uid);
        dest.writeString(this.videoPath);
        dest.writeLong(this.duration);
        dest.writeString(this.comment);
        dest.writeLong(this.rid);
        dest.writeLong(this.anchorId);
        dest.writeInt(this.topicId);
    }

    /**
     * Reads in exactly the write order, so a parcelled topicId of -1 comes back as -1 rather than
     * being reset.
     */
    protected UploadParam(Parcel in) {
        this.imagePath = in.readString();
        this.uid = in.readLong();
        this.videoPath = in.readString();
        this.duration = in.readLong();
        this.comment = in.readString();
        this.rid = in.readLong();
        this.anchorId = in.readLong();
        this.topicId = in.readInt();
    }

    /**
     * Android finds this through the public static CREATOR field to unmarshal the class. newArray
     * only allocates an array of nulls.
     */
    public static final Creator<UploadParam> CREATOR = new Creator<UploadParam>() {
        @Override
        public UploadParam createFromParcel(Parcel source) {
            return new UploadParam(source);
        }

        @Override
        public UploadParam[] newArray(int size) {
            return new UploadParam[size];
        }
    };
}
