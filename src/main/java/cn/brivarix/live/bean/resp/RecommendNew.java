/*
 * Describes one recommended user and also serves as a request source. As a Parcelable it passes
 * between Android components, and through IBaseRequest it builds request parameters from its tag.
 * writeToParcel and the Parcel constructor must keep the same field order, and CREATOR links them
 * for the framework.
 */
package cn.brivarix.live.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivarix.live.bean.req.IBaseRequest;

import java.util.HashMap;

public class RecommendNew implements Parcelable, IBaseRequest {
    private String cnickName;
    private String gif;
    private String headurl;

    /**
     * -1 marks an unset uid; tag below uses the same default.
     */
    private int uid = -1;

    /**
     * Defaults to 1 when never set.
     */
    private int state = 1;

    private boolean isFollow;
    private String video;

    //分组类型
    private int tag = -1;

    //type = 1 热门推荐
    public static final int TYPE_TAG = 1;

    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cnickName);
        dest.writeString(this.gif);
        dest.writeString(this.headurl);
        // The write order is name, gif, head, tag, uid, video, state, follow, and the Parcel
        // constructor reads in exactly this order. Adding or reordering a field means changing
        // both, or every later field reads shifted values.
        dest.writeInt(this.tag);
        dest.writeInt(this.uid);
        dest.writeString(this.video);
        dest.writeInt(this.state);
        // The flag goes out as one byte, 1 or 0, and any non-zero byte reads back as true.
        dest.writeByte(this.isFollow ? (byte) 1 : (byte) 0);
    }

    public RecommendNew() {
    }

    protected RecommendNew(Parcel in) {
        this.cnickName = in.readString();
        this.gif = in.readString();
        this.headurl = in.readString();
        this.tag = in.readInt();
        this.uid = in.readInt();
        this.video = in.readString();
        this.state = in.readInt();
        this.isFollow = in.readByte() != 0;
    }

    @Override
    public HashMap<String, Object> getParams(int type) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // Only TYPE_TAG adds an entry, so any other type returns an empty map. For example,
        // getParams(1) with tag 7 gives {tag=7}.
        switch (type) {
            case TYPE_TAG:
                hashMap.put("tag", tag);
                break;
        }
        return hashMap;
    }

    public String getCnickName() {
        return cnickName;
    }

    public String getGif() {
        return gif;
    }

    public String getHeadurl() {
        return headurl;
    }

    public int getTag() {
        return tag;
    }

    public int getUid() {
        return uid;
    }

    public int getState() {
        return state;
    }

    public String getVideo() {
        return video;
    }

    public void setCnickName(String cnickName) {
        this.cnickName = cnickName;
    }

    public void setGif(String gif) {
        this.gif = gif;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    /**
     * Parcelable requires this. newArray returns an array of the given size filled with nulls.
     */
    public static final Parcelable.Creator<RecommendNew> CREATOR = new Parcelable.Creator<RecommendNew>() {
        @Override
        public RecommendNew createFromParcel(Parcel source) {
            return new RecommendNew(source);
        }

        @Override
        public RecommendNew[] newArray(int size) {
            return new RecommendNew[size];
        }
    };
}
