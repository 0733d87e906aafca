/*
 * Holds one video or post entry as public fields with matching getters and setters, and lets it be
 * passed between Android components as a Parcelable. writeToParcel flattens sixteen fields in a
 * fixed order, and the protected Parcel constructor reads them back in that same order. CREATOR is
 * the entry point Android uses to rebuild instances from a Parcel, and toString prints the same
 * sixteen fields for logging.
 */
package cn.brivarix.live.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivarix.live.bean.BaseType;

public class VideoListBean extends BaseType implements Parcelable {

    public int commentCount;
    public String content;
    public String coverUrl;
    public long ctime;
    public String headurl;
    public int id;
    public int likeCount;
    public String nickname;
    public String pictureUrl;
    public int status;
    public long uid;
    public String vid;
    public String link;

    public int type;
    public String videoUrl;
    public boolean fromDynamic;

    /**
     * Has no getter or setter and is left out of both writeToParcel and toString, so an instance
     * rebuilt from a Parcel starts with it false.
     */
    public boolean first=false;

    /**
     * Leaves every number at zero, every string null and both flags false; this is the constructor
     * for filling fields directly rather than reading from a Parcel.
     */
    public VideoListBean() {
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getContent() {
        return content;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public long getCtime() {
        return ctime;
    }

    public String getHeadurl() {
        return headurl;
    }

    public int getId() {
        return id;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getLink() {
        return link;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public long getUid() {
        return uid;
    }

    public String getVid() {
        return vid;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isFromDynamic() {
        return fromDynamic;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setFromDynamic(boolean fromDynamic) {
        this.fromDynamic = fromDynamic;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public String toString() {
        return "VideoListBean{" +
                "commentCount=" + commentCount +
                ", content='" + content + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                ", ctime=" + ctime +
                ", headurl='" + headurl + '\'' +
                ", id=" + id +
                ", likeCount=" + likeCount +
                ", nickname='" + nickname + '\'' +
                ", pictureUrl='" + pictureUrl + '\'' +
                ", status=" + status +
                ", uid=" + uid +
                ", vid='" + vid + '\'' +
                ", link='" + link + '\'' +
                ", type=" + type +
                ", videoUrl='" + videoUrl + '\'' +
                ", fromDynamic=" + fromDynamic +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field here is a file descriptor, which is the only special content
        // this value reports.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format: each write must line up one-to-one with a read in
        // the Parcel constructor. Adding, removing or reordering a field needs the same change
        // there, or every later field is read from the wrong position.
        dest.writeInt(this.commentCount);
        dest.writeString(this.content);
        dest.writeString(this.coverUrl);
        dest.writeLong(this.ctime);
        dest.writeString(this.headurl);
        dest.writeInt(this.id);
        dest.writeInt(this.likeCount);
        dest.writeString(this.nickname);
        dest.writeString(this.pictureUrl);
        dest.writeInt(this.status);
        dest.writeLong(this.uid);
        dest.writeString(this.vid);
        dest.writeString(this.link);
        dest.writeInt(this.type);
        dest.writeString(this.videoUrl);
        // The flag is stored as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.fromDynamic ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; being protected, outside
     * code reaches it through CREATOR.
     */
    protected VideoListBean(Parcel in) {
        this.commentCount = in.readInt();
        this.content = in.readString();
        this.coverUrl = in.readString();
        this.ctime = in.readLong();
        this.headurl = in.readString();
        this.id = in.readInt();
        this.likeCount = in.readInt();
        this.nickname = in.readString();
        this.pictureUrl = in.readString();
        this.status = in.readInt();
        this.uid = in.readLong();
        this.vid = in.readString();
        this.link = in.readString();
        this.type = in.readInt();
        this.videoUrl = in.readString();
        // Any nonzero byte maps back to true, matching the 1 written for true.
        this.fromDynamic = in.readByte() != 0;
    }

    /**
     * Android looks for a public static field with this exact name to unparcel the type.
     * createFromParcel delegates to the Parcel constructor, and newArray only allocates an array
     * of nulls for Parcel's array reads.
     */
    public static final Parcelable.Creator<VideoListBean> CREATOR = new Parcelable.Creator<VideoListBean>() {
        @Override
        public VideoListBean createFromParcel(Parcel source) {
            return new VideoListBean(source);
        }

        @Override
        public VideoListBean[] newArray(int size) {
            return new VideoListBean[size];
        }
    };
}
