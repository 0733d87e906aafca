package cn.brivarix.live.module.album.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import lib.evvovo.core.plugin.IProguard;

public class UserInfoNewPhoto implements IProguard,MultiItemEntity,Parcelable {

    /**
     * Status values: 0 means liked and 1 means not liked. These live in the status field and are
     * separate from the type values below, even though DISLIKE and IMG are both 1.
     */
    public static final int STATUES_LIKE=0;
    public static final int STATUES_DISLIKE=1;
    public static final int ADD=2;
    public static final int IMG=1;
    /**
     * Defaults to IMG, so only entries built on purpose with ADD act as the placeholder.
     */
    public int type=IMG;

    public int aid;
    public int deleted;
    public int like;
    public String picture;
    public int status;
    public long uid;

    public void setStatus(int status) {
        this.status = status;
    }
    public void setLikeCount(int like) {
        this.like = like;
    }

    /**
     * True only for status 0. Any other status value counts as not liked.
     */
    public boolean isLike(){
          return status==STATUES_LIKE;
    }
    @Override
    public int getItemType() {
           return type;
    }

    public UserInfoNewPhoto() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the same order the Parcel constructor reads them back. The order
        // type, aid, deleted, like, picture, status, uid must stay the same on both sides.
        dest.writeInt(type);
        dest.writeInt(aid);
        dest.writeInt(deleted);
        dest.writeInt(like);
        dest.writeString(picture);
        dest.writeInt(status);
        dest.writeLong(uid);
    }

    public static final Creator<UserInfoNewPhoto> CREATOR = new Creator<UserInfoNewPhoto>() {
        @Override
        public UserInfoNewPhoto createFromParcel(Parcel in) {
            return new UserInfoNewPhoto(in);
        }

        @Override
        public UserInfoNewPhoto[] newArray(int size) {
            return new UserInfoNewPhoto[size];
        }
    };

    protected UserInfoNewPhoto(Parcel in) {
        type = in.readInt();
        aid =in.readInt();
        deleted =in.readInt();
        like = in.readInt();
        picture = in.readString();
        status=in.readInt();
        uid=in.readLong();
    }
}
