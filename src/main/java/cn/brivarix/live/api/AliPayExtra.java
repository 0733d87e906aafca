/*
 * Carries one option, whether a success toast is shown, in a form that can be written to and read
 * from an Android Parcel. By default the toast is shown.
 */
package cn.brivarix.live.api;

import android.os.Parcel;
import android.os.Parcelable;

public class AliPayExtra implements Parcelable {

    private boolean isShowSuccessToast = true;

    public boolean isShowSuccessToast() {
        return isShowSuccessToast;
    }

    public void setShowSuccessToast(boolean showSuccessToast) {
        isShowSuccessToast = showSuccessToast;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Stored as a single byte, 1 for true and 0 for false. The Parcel constructor reads any
        // non-zero byte as true, so the write and read order must stay matched.
        dest.writeByte(this.isShowSuccessToast ? (byte) 1 : (byte) 0);
    }

    public AliPayExtra() {
    }

    protected AliPayExtra(Parcel in) {
        this.isShowSuccessToast = in.readByte() != 0;
    }

    public static final Parcelable.Creator<AliPayExtra> CREATOR = new Parcelable.Creator<AliPayExtra>() {
        @Override
        public AliPayExtra createFromParcel(Parcel source) {
            return new AliPayExtra(source);
        }

        @Override
        public AliPayExtra[] newArray(int size) {
            return new AliPayExtra[size];
        }
    };
}
