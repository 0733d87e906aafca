/*
 * Holds one shareable image: a full URL, a smaller variant URL derived from it, and the size used
 * to derive that variant. The create methods are the intended way to build one, since they fill
 * minUrl through SupperImageLoader.paramsSizeUrl. The class goes through a Parcel field by field.
 */
package cn.brivarix.live.module.album.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivarix.live.manager.SupperImageLoader;

import lib.evvovo.core.plugin.IProguard;

/**
 * The no-argument constructor leaves every field at its default, so minUrl and url stay null until
 * a factory or the Parcel constructor sets them.
 */
public class ShareImageBean  implements Parcelable, IProguard {


    public String minUrl;
    public String url;

    public int height;
    public int width;


    public ShareImageBean() {

    }

    public String getMinUrl() {
        return minUrl;
    }

    public String getUrl() {
        return url;
    }

    /**
     * True when paramsSizeUrl gave a URL different from the original, so a separate small variant
     * exists.
     */
    public boolean hasMin(){
        return  !url.equals(minUrl);
    }

    /**
     * Builds an instance and derives minUrl from url with the given width and height.
     */
    public static  ShareImageBean create(String url, int w, int h){
        ShareImageBean bean=new ShareImageBean();
        bean.url=url;
        bean.height=h;
        bean.width=w;

        bean.minUrl= SupperImageLoader.paramsSizeUrl(url,w,h);
        return bean;
    }
    /**
     * Fixes only the width. Height is stored as 0 and passed to paramsSizeUrl as 0.
     */
    public static  ShareImageBean createWidth(String url, int mWidth){
            ShareImageBean bean=new ShareImageBean();
            bean.url=url;
            bean.height=0;
            bean.width=mWidth;

            bean.minUrl= SupperImageLoader.paramsSizeUrl(url,mWidth,0);
            return bean;
     }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (minUrl, url, height, width) must match the read order in the Parcel
        // constructor, or the fields will be filled from the wrong values.
        dest.writeString(minUrl);
        dest.writeString(url);
        dest.writeInt(height);
        dest.writeInt(width);
    }

    public static final Parcelable.Creator<ShareImageBean> CREATOR = new Parcelable.Creator<ShareImageBean>() {
        @Override
        public ShareImageBean createFromParcel(Parcel in) {
            return new ShareImageBean(in);
        }

        @Override
        public ShareImageBean[] newArray(int size) {
            return new ShareImageBean[size];
        }
    };

    protected ShareImageBean(Parcel in) {
        minUrl = in.readString();
        url = in.readString();
        height=in.readInt();
        width=in.readInt();
    }
}
