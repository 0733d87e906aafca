/*
 * Parcelable holder for a list of recommended items passed between screens. The list is the only
 * field written to and read from the parcel.
 */
package cn.brivarix.live.bean.video;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivarix.live.bean.resp.RecommendNew;

import java.util.ArrayList;

public class VideoPlayRecommendExtraParam implements Parcelable {

    private ArrayList<RecommendNew> listRecommend;

    public VideoPlayRecommendExtraParam(ArrayList<RecommendNew> listRecommend) {
        this.listRecommend = listRecommend;
    }

    /**
     * Returns the same instance as the static CREATOR field.
     */
    public static Parcelable.Creator<VideoPlayRecommendExtraParam> getCREATOR() {
        return CREATOR;
    }

    /**
     * True for a null list as well as an empty one.
     */
    public boolean isEmpty() {
        return listRecommend == null || listRecommend.isEmpty();
    }

    public void setListRecommend(ArrayList<RecommendNew> listRecommend) {
        this.listRecommend = listRecommend;
    }

    public ArrayList<RecommendNew> getListRecommend() {
        return listRecommend;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list round-trips as null. Each item is written by its own Parcelable code and
        // rebuilt through RecommendNew.CREATOR.
        dest.writeTypedList(this.listRecommend);
    }

    /**
     * Leaves the list null until setListRecommend is called.
     */
    public VideoPlayRecommendExtraParam() {
    }

    protected VideoPlayRecommendExtraParam(Parcel in) {
        this.listRecommend = in.createTypedArrayList(RecommendNew.CREATOR);
    }

    public static final Creator<VideoPlayRecommendExtraParam> CREATOR = new Creator<VideoPlayRecommendExtraParam>() {
        @Override
        public VideoPlayRecommendExtraParam createFromParcel(Parcel source) {
            return new VideoPlayRecommendExtraParam(source);
        }

        @Override
        public VideoPlayRecommendExtraParam[] newArray(int size) {
            return new VideoPlayRecommendExtraParam[size];
        }
    };
}
