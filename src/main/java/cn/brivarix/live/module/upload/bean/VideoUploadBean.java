/*
 * Describes one video upload task: title, cover, description, local video path, returned vid, ids,
 * location, duration and processing options. It is Parcelable. The options isProcess,
 * isShowWaterMark and priority are boxed, so null can mean "not set", and writeValue/readValue
 * carry that null through the Parcel. writeToParcel and the Parcel constructor share one fixed
 * field order, which differs from the declaration order.
 */
package cn.brivarix.live.module.upload.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lib.evvovo.core.plugin.IProguard;

public class VideoUploadBean implements IProguard, Parcelable {
    /**
     * Public with no accessor, unlike the private fields below. It is written last in the Parcel.
     */
    public int topicId;
    /**
     * Starts true, while isShowWaterMark and priority start null.
     */
    private Boolean isProcess = true;
    private Boolean isShowWaterMark;
    private Integer priority;
    //视频标题
    private String title;
    //视频封面
    private String cover;
    //视频描述
    private String desc;
    //视频存储地址
    private String videoPath;
    private long uid;
    private String vid;
    private long rid;
    private long anchorId;
    private String location;
    private long duration;

    public VideoUploadBean() {
    }

    public long getAnchorId() {
        return anchorId;
    }

    public String getCover() {
        return cover;
    }

    public String getDesc() {
        return desc;
    }

    public long getDuration() {
        return duration;
    }

    public String getLocation() {
        return location;
    }

    public Integer getPriority() {
        return priority;
    }

    /**
     * May return null if setProcess(null) was called or the value came from a Parcel holding null,
     * so unboxing it directly can throw.
     */
    public Boolean getProcess() {
        return isProcess;
    }

    public long getRid() {
        return rid;
    }

    public Boolean getShowWaterMark() {
        return isShowWaterMark;
    }

    public String getTitle() {
        return title;
    }

    public long getUid() {
        return uid;
    }

    public String getVid() {
        return vid;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setAnchorId(long anchorId) {
        this.anchorId = anchorId;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public void setProcess(Boolean process) {
        isProcess = process;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }

    public void setShowWaterMark(Boolean showWaterMark) {
        isShowWaterMark = showWaterMark;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is title, desc, cover, videoPath, then the two options, uid, vid, rid, anchorId,
        // location, priority, duration, topicId. The constructor below reads the same sequence.
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeString(this.cover);
        dest.writeString(this.videoPath);
        // writeValue stores a type tag before the value, so a Boolean and a null can both be
        // written and told apart on reading.
        dest.writeValue(this.isProcess);
        dest.writeValue(this.isShowWaterMark);
        dest.writeLong(this.uid);
        dest.writeString(this.vid);
        dest.writeLong(this.rid);
        dest.writeLong(this.anchorId);
        dest.writeString(this.location);
        dest.writeValue(this.priority);
        dest.writeLong(this.duration);
        dest.writeInt(this.topicId);
    }

    protected VideoUploadBean(Parcel in) {
        this.title = in.readString();
        this.desc = in.readString();
        this.cover = in.readString();
        this.videoPath = in.readString();
        // readValue reads the tag and returns a Boolean or null. If the read order drifted from
        // the write order, this cast could meet another type and throw ClassCastException.
        this.isProcess = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.isShowWaterMark = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.uid = in.readLong();
        this.vid = in.readString();
        this.rid = in.readLong();
        this.anchorId = in.readLong();
        this.location = in.readString();
        // Read back like the Booleans, so a null priority stays null.
        this.priority = (Integer) in.readValue(Integer.class.getClassLoader());
        this.duration = in.readLong();
        this.topicId = in.readInt();
    }

    /**
     * The public static CREATOR lets Android rebuild the bean through the Parcel constructor.
     * newArray returns an array of nulls.
     */
    public static final Creator<VideoUploadBean> CREATOR = new Creator<VideoUploadBean>() {
        @Override
        public VideoUploadBean createFromParcel(Parcel source) {
            return new VideoUploadBean(source);
        }

        @Override
        public VideoUploadBean[] newArray(int size) {
            return new VideoUploadBean[size];
        }
    };
}
