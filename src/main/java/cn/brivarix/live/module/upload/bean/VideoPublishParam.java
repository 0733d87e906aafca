/*
 * A mutable holder for publishing a video: content text, cover and picture URLs, location, length,
 * topic and ids. It is not Parcelable, so it is passed only as a plain object. anchorId and rid
 * are boxed Long and may stay null, unlike the primitive ids in UploadParam.
 */
package cn.brivarix.live.module.upload.bean;

import lib.evvovo.core.plugin.IProguard;

public class VideoPublishParam implements IProguard {
    /**
     * Boxed, so it is null until set, and a caller unboxing it to long would throw
     * NullPointerException.
     */
    public Long anchorId;
    public String content;
    public String coverUrl;
    public long length;
    /**
     * Defaults to 1 and has no getter or setter, so it is changed only through the public field.
     */
    public int flag = 1;
    public String location;
    public String pictureUrl;
    public Long rid;
    /**
     * Defaults to 0 here, while UploadParam starts its topicId at -1.
     */
    public int topicId;
    public long uid;
    public String vid;

    public Long getAnchorId() {
        return anchorId;
    }

    public String getContent() {
        return content;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public long getLength() {
        return length;
    }

    public String getLocation() {
        return location;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public Long getRid() {
        return rid;
    }

    public int getTopicId() {
        return topicId;
    }

    public long getUid() {
        return uid;
    }

    public String getVid() {
        return vid;
    }

    public void setAnchorId(Long anchorId) {
        this.anchorId = anchorId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setRid(Long rid) {
        this.rid = rid;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
