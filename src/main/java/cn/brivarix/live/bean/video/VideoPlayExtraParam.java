/*
 * Parcelable bundle that carries a clicked video list to a player screen: the list, the clicked
 * index, whether it came from the dynamic home page, and paging state for loading more.
 * writeToParcel and the Parcel constructor must handle the same five fields in the same order,
 * because a Parcel stores no field names.
 */
package cn.brivarix.live.bean.video;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivarix.live.bean.resp.VideoListBean;

import java.util.ArrayList;

public class VideoPlayExtraParam implements Parcelable {

    private ArrayList<VideoListBean> beans;
    private int index;// 被点击的下标
    private boolean fromDynamic;// 是否是动态首页跳转过来的
    public boolean hasMore;// 是否还有分页数
    /**
     * Starts at 1 for both public constructors. The Parcel constructor replaces it with the value
     * that was written.
     */
    public long pageNum = 1;// 下次请求的分页数，起始值=1

    public VideoPlayExtraParam(ArrayList<VideoListBean> beans) {
        this.beans = beans;
    }

    /**
     * Returns true for a null list as well as an empty one, so callers need no separate null
     * check.
     */
    public boolean isEmpty() {
        return beans == null || beans.isEmpty();
    }

    public void setBeans(ArrayList<VideoListBean> beans) {
        this.beans = beans;
    }

    public ArrayList<VideoListBean> getBeans() {
        return beans;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setFromDynamic(boolean fromDynamic) {
        this.fromDynamic = fromDynamic;
    }

    public boolean isFromDynamic() {
        return fromDynamic;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setPageNum(long pageNum) {
        this.pageNum = pageNum;
    }

    public long getPageNum() {
        return pageNum;
    }

    /**
     * True only when there is exactly one item, and false for a null or empty list.
     */
    public boolean onlyOneBean() {
        return beans != null && beans.size() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as length -1 and comes back as null from createTypedArrayList, so
        // the null state survives the round trip.
        dest.writeTypedList(this.beans);
        dest.writeInt(this.index);
        // Each boolean is written as one byte, with 1 for true. The reader treats any non-zero
        // byte as true.
        dest.writeByte(this.fromDynamic ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasMore ? (byte) 1 : (byte) 0);
        dest.writeLong(this.pageNum);
    }

    /**
     * Leaves beans null, index 0 and pageNum 1 until the setters run.
     */
    public VideoPlayExtraParam() {
    }

    protected VideoPlayExtraParam(Parcel in) {
        this.beans = in.createTypedArrayList(VideoListBean.CREATOR);
        this.index = in.readInt();
        this.fromDynamic = in.readByte() != 0;
        this.hasMore = in.readByte() != 0;
        this.pageNum = in.readLong();
    }

    /**
     * The framework uses this to rebuild instances, so it must stay public, static and named
     * CREATOR.
     */
    public static final Parcelable.Creator<VideoPlayExtraParam> CREATOR = new Parcelable.Creator<VideoPlayExtraParam>() {
        @Override
        public VideoPlayExtraParam createFromParcel(Parcel source) {
            return new VideoPlayExtraParam(source);
        }

        @Override
        public VideoPlayExtraParam[] newArray(int size) {
            return new VideoPlayExtraParam[size];
        }
    };
}
