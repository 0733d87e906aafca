/*
 * Carries a single long id, tuid, inside a Bundle. create builds it, addToBundle stores it under a
 * fixed key, and parseFromBundle reads it back. The Parcelable side writes and reads only that one
 * long, so writeToParcel and the Parcel constructor must keep the same field order if fields are
 * ever added.
 */
package cn.brivarix.live.module.commerce.base.dialog.commodity.bean;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class BaseCommodityManageDialogBean implements Parcelable {
    private static final String BUNDLE_DIALOG_BEAN = "BUNDLE_DIALOG_BEAN";
    private long tuid;

    public static BaseCommodityManageDialogBean create(long tuid) {
        return new BaseCommodityManageDialogBean(tuid);
    }

    public static BaseCommodityManageDialogBean parseFromBundle(Bundle bundle) {
        if (bundle != null) {
            // parseFromBundle returns null for a null bundle, a missing key, or a value of another
            // type.
            Parcelable parcelable = bundle.getParcelable(BUNDLE_DIALOG_BEAN);
            if (parcelable instanceof BaseCommodityManageDialogBean)
                return (BaseCommodityManageDialogBean) parcelable;
        }
        return null;
    }

    public Bundle addToBundle(Bundle bundle) {
        // Mutates and returns the bundle it is given so calls can be chained; a null bundle throws
        // NullPointerException.
        bundle.putParcelable(BUNDLE_DIALOG_BEAN, this);
        return bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getTuid() {
        return tuid;
    }

    public void setTuid(int tuid) {
        this.tuid = tuid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.tuid);
    }

    private BaseCommodityManageDialogBean(long tuid) {
        this.tuid = tuid;
    }

    private BaseCommodityManageDialogBean(Parcel in) {
        this.tuid = in.readLong();
    }

    /**
     * The Parcelable mechanism looks up this public static CREATOR field to rebuild instances from
     * a Parcel.
     */
    public static final Creator<BaseCommodityManageDialogBean> CREATOR = new Creator<BaseCommodityManageDialogBean>() {
        @Override
        public BaseCommodityManageDialogBean createFromParcel(Parcel source) {
            return new BaseCommodityManageDialogBean(source);
        }

        @Override
        public BaseCommodityManageDialogBean[] newArray(int size) {
            return new BaseCommodityManageDialogBean[size];
        }
    };
}
