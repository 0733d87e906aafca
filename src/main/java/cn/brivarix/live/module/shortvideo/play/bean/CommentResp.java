/*
 * Carries one post's display data and can be passed between Android components as a Parcelable.
 * Fields are public and set from outside, and only likeCount and commentCount have setters.
 * checking and refused read the status code. The Parcel constructor rebuilds an object by reading
 * the values in the order writeToParcel wrote them.
 */
package cn.brivarix.live.module.shortvideo.play.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lib.evvovo.core.plugin.IProguard;

/**
 * The post behind a short video as the play page shows it: author, text, like and comment counts.
 * like is 1 when the current user has liked the post; status 0 means still being checked and 2
 * refused.
 */
public class CommentResp implements IProguard, Parcelable {

    public int id;// 动态id
    public long uid;
    public String cnickName;
    public String headurl;
    public String content;
    /**
     * No getter or setter; it is read and written only as the public field.
     */
    public int like;
    public int likeCount;
    public int commentCount;
    public int status;

    public CommentResp() {
    }

    public int getId() {
        return id;
    }

    public long getUid() {
        return uid;
    }

    public String getCnickName() {
        return cnickName;
    }

    public String getHeadurl() {
        return headurl;
    }

    public String getContent() {
        return content;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * Any status other than 0 and 2 makes both this and refused return false.
     */
    public boolean checking() {
        return status == 0;
    }

    public boolean refused() {
        return status == 2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads the fields back in this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding or moving a field means changing both this list and the Parcel constructor the
        // same way, or later values are read as the wrong type.
        dest.writeInt(this.id);
        dest.writeLong(this.uid);
        dest.writeString(this.cnickName);
        dest.writeString(this.headurl);
        dest.writeString(this.content);
        dest.writeInt(this.like);
        dest.writeInt(this.likeCount);
        dest.writeInt(this.commentCount);
        dest.writeInt(this.status);
    }

    protected CommentResp(Parcel in) {
        this.id = in.readInt();
        this.uid = in.readLong();
        this.cnickName = in.readString();
        this.headurl = in.readString();
        this.content = in.readString();
        this.like = in.readInt();
        this.likeCount = in.readInt();
        this.commentCount = in.readInt();
        this.status = in.readInt();
    }

    /**
     * Android uses CREATOR to rebuild objects and arrays of this type from a Parcel.
     */
    public static final Creator<CommentResp> CREATOR = new Creator<CommentResp>() {
        @Override
        public CommentResp createFromParcel(Parcel source) {
            return new CommentResp(source);
        }

        @Override
        public CommentResp[] newArray(int size) {
            return new CommentResp[size];
        }
    };
}
