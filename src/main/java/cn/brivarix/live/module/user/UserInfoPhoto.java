/*
 * Describes one cell of a photo grid: either a picture URL (type IMG) or an "add" cell that shows
 * a drawable resource (type ADD). The constructor used fixes the item type, which a multi-type
 * adapter reads through getItemType. Parcelling writes the URL, the drawable id and the type in
 * that order, and the Parcel constructor reads them back in the same order.
 */
package cn.brivarix.live.module.user;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;

import cn.brivarix.live.bean.inter.StringUrl;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class UserInfoPhoto implements MultiItemEntity, StringUrl, Parcelable {
    private String mUrl;
    private int mItemType;
    private int mDrawalbeId;

    /**
     * Lets Parcel and Bundle rebuild instances through the Parcel constructor.
     */
    public static final Creator<UserInfoPhoto> CREATOR = new Creator<UserInfoPhoto>() {
        @Override
        public UserInfoPhoto createFromParcel(Parcel in) {
            return new UserInfoPhoto(in);
        }

        @Override
        public UserInfoPhoto[] newArray(int size) {
            return new UserInfoPhoto[size];
        }
    };

    /**
     * The two values getItemType can return; the setters below never change the type.
     */
    public static final int IMG = 1;
    public static final int ADD = 2;

    public UserInfoPhoto(@DrawableRes int drawableId) {
        mDrawalbeId = drawableId;
        mItemType = ADD;
    }

    public UserInfoPhoto(String url) {
        mUrl = url;
        mItemType = IMG;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; changing one side alone
     * corrupts the values read back.
     */
    protected UserInfoPhoto(Parcel in) {
        mUrl = in.readString();
        mDrawalbeId = in.readInt();
        mItemType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getItemType() {
        return mItemType;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }


    public int getDrawalbeId() {
        return mDrawalbeId;
    }

    /**
     * Changes only the drawable; a URL-based cell stays type IMG.
     */
    public void setDrawalbeId(int drawalbeId) {
        mDrawalbeId = drawalbeId;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUrl);
        dest.writeInt(mDrawalbeId);
        dest.writeInt(mItemType);
    }
}
