/*
 * Carries the settings for starting a party live room: room mode, title, party type and cover URL.
 * For TYPE_DEFAULT, getParams puts these four under the keys roomMode, title, partyType and
 * coverUrl. TYPE_NULL gives an empty map, and other types add nothing. As a Parcelable, it writes
 * and reads the same four fields in one fixed order.
 */
package cn.brivarix.live.bean.req;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * 功能描述: 开始直播请求
 **/
public class PartyStartLiveReq extends BaseRequestImpl implements Parcelable {
    private int roomMode;
    private String title;
    private int partyType;
    private String coverUrl;
    /**
     * isTestLiving is neither written to the parcel nor put in the params map. It is false again
     * after parcelling and is never part of getParams.
     */
    public boolean isTestLiving;

    private PartyStartLiveReq(int roomMode, String title, int partyType, String coverUrl) {
        this.roomMode = roomMode;
        this.title = title;
        this.partyType = partyType;
        this.coverUrl = coverUrl;
    }

    /**
     * create is the public way to build a filled request, because the four-argument constructor is
     * private.
     */
    public static PartyStartLiveReq create(int roomMode, String title, int partyType, String coverUrl) {
        return new PartyStartLiveReq( roomMode,  title,  partyType,  coverUrl);
    }

    public PartyStartLiveReq() {
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getPartyType() {
        return partyType;
    }

    public int getRoomMode() {
        return roomMode;
    }

    public String getTitle() {
        return title;
    }


    @Override
    protected void handleDefaultType(HashMap<String, Object> params) {
        super.handleDefaultType(params);
        // Values are stored as they are, so a null title or coverUrl still appears under its key,
        // with a null value.
        params.put("roomMode", roomMode);
        params.put("title", title);
        params.put("partyType", partyType);
        params.put("coverUrl", coverUrl);
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setPartyType(int partyType) {
        this.partyType = partyType;
    }

    public void setRoomMode(int roomMode) {
        this.roomMode = roomMode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in the Parcel constructor below: int, string,
        // int, string.
        dest.writeInt(this.roomMode);
        dest.writeString(this.title);
        dest.writeInt(this.partyType);
        dest.writeString(this.coverUrl);
    }

    protected PartyStartLiveReq(Parcel in) {
        this.roomMode = in.readInt();
        this.title = in.readString();
        this.partyType = in.readInt();
        this.coverUrl = in.readString();
    }

    public static final Parcelable.Creator<PartyStartLiveReq> CREATOR = new Parcelable.Creator<PartyStartLiveReq>() {
        @Override
        public PartyStartLiveReq createFromParcel(Parcel source) {
            return new PartyStartLiveReq(source);
        }

        @Override
        public PartyStartLiveReq[] newArray(int size) {
            return new PartyStartLiveReq[size];
        }
    };
}
