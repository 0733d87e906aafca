/*
 * Parcelable value holding an order id, image, name and integer price, so it can be passed between
 * Android components; instances come from create or from a Parcel.
 */
package cn.brivarix.live.module.commerce.play.activity.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CommodityPayBean implements Parcelable {

    private long orderId;
    private String img;
    private String name;
    private int price;

    private CommodityPayBean(long orderId, String img, String name, int price) {
        this.orderId = orderId;
        this.img = img;
        this.name = name;
        this.price = price;
    }

    /**
     * Static factory standing in for the private constructor; it stores the values as given, with
     * no checks.
     */
    public static CommodityPayBean create(long orderId, String img, String name, int price) {
        return new CommodityPayBean(orderId, img, name, price);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public long getOrderId() {
        return orderId;
    }

    public int getPrice() {
        return price;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    /**
     * Writes the fields as long, string, string, int. The Parcel constructor reads them back in
     * the same order, so the two must change together or fields will be misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.orderId);
        dest.writeString(this.img);
        dest.writeString(this.name);
        dest.writeInt(this.price);
    }

    protected CommodityPayBean(Parcel in) {
        this.orderId = in.readLong();
        this.img = in.readString();
        this.name = in.readString();
        this.price = in.readInt();
    }

    /**
     * Android uses this to rebuild single instances and typed arrays when unparcelling.
     */
    public static final Creator<CommodityPayBean> CREATOR = new Creator<CommodityPayBean>() {
        @Override
        public CommodityPayBean createFromParcel(Parcel source) {
            return new CommodityPayBean(source);
        }

        @Override
        public CommodityPayBean[] newArray(int size) {
            return new CommodityPayBean[size];
        }
    };
}
