/*
 * Gift record with catalogue fields plus backpack data (bid, cnt, day, expireTime, status),
 * parcelable so it can move between Android components. The ext field holds the server's raw JSON.
 * getExtSendMaxCount, getMaxToast and hasAct each parse it afresh with fastjson2 on every call,
 * and they return 0, an empty string or false when it is empty or parses to null. writeToParcel
 * and the Parcel constructor must keep the same field order, and CREATOR connects them for
 * Android.
 */
package cn.brivarix.live.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson2.JSONObject;

public class Gift implements Parcelable {

    public long gid; //礼物ID
    public long bid; //背包ID，背包礼物使用，其它为0
    public String name = ""; // 礼物名称
    public int type; // 礼物类型
    public String img; // 礼物图标
    public int price; // 礼物价格，抽奖礼物是点赞值的数量
    public int exp; // 礼物经验值
    public int track_type;
    public String tag; // 礼物标签
    public int special; // 礼物标记
    public int option; // 礼物其它选项1：包裹 2：宝箱
    public String desc; // 礼物描述
    public String title; // 宝箱标题
    public boolean isPrivilege; // 是否专属礼物(宝箱使用)
    public int tabid; // 宝箱分类标签id(宝箱使用)
    public int giftCount=1; // 礼物数量
    public int cnt; //背包对应的礼物数量
    public int backpackType;

    /**
     * int 级别倍数
     */
    public int multiple;
    /*过期天数，-1表示永不过期*/
    public int day;

    /**
     * 过期时间
     */
    public long expireTime;

    /*绑背包礼物状态*/
    public int status;

    /**
     * 扩展字段,服务器返回的原始JSON字符串
     */
    public String ext;

    public Gift() {
    }

    /**
     * 获取可点击的最大发送数量
     */
    public int getExtSendMaxCount() {
        // The result comes from the send_max_count key. A missing key also yields the default 0,
        // so callers cannot tell an absent value from zero.
        if (TextUtils.isEmpty(ext)) {
            return 0;
        }
        JSONObject jsonObject = JSONObject.parseObject(ext);
        if (jsonObject == null) {
            return 0;
        }
        return jsonObject.getIntValue("send_max_count", 0);
    }

    public String getMaxToast() {
        if (TextUtils.isEmpty(ext)) {
            return "";
        }
        JSONObject jsonObject = JSONObject.parseObject(ext);
        if (jsonObject == null) {
            return "";
        }
        // A missing max_toast key yields null, which is mapped to an empty string so callers never
        // receive null.
        String max_toast = jsonObject.getString("max_toast");
        return max_toast == null ? "" : max_toast;
    }

    /*判断礼物是否需要参与活动*/
    public boolean hasAct() {
        if (TextUtils.isEmpty(ext)) {
            return false;
        }
        JSONObject jsonObject = JSONObject.parseObject(ext);
        if (jsonObject == null) {
            return false;
        }
        String act_url = jsonObject.getString("campaign_url");
        String img_url = jsonObject.getString("pic_url");
        // Both campaign_url and pic_url must be non-empty; either one alone returns false.
        if (!TextUtils.isEmpty(act_url) && !TextUtils.isEmpty(img_url)) {
            return true;
        }
        return false;
    }


    public boolean isDynamicPkGift() {
        // Only a special value of 10 marks this kind; every other value returns false.
        return special == 10 ? true : false;
    }


    @Override
    public String toString() {
        return "Gift{" +
                "gid=" + gid +
                ", bid=" + bid +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", img='" + img + '\'' +
                ", price=" + price +
                ", exp=" + exp +
                ", track_type=" + track_type +
                ", tag='" + tag + '\'' +
                ", special=" + special +
                ", option=" + option +
                ", desc='" + desc + '\'' +
                ", title='" + title + '\'' +
                ", isPrivilege=" + isPrivilege +
                ", tabid=" + tabid +
                ", giftCount=" + giftCount +
                ", cnt=" + cnt +
                ", backpackType=" + backpackType +
                ", multiple=" + multiple +
                ", day=" + day +
                ", status=" + status +
                ", ext='" + ext + '\'' +
                ", expireTime=" + expireTime +
                '}';
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes gid first. The Parcel constructor must read each field in exactly this order and
        // type, because a Parcel carries no field names and a mismatch shifts every later value.
        dest.writeLong(this.gid);
        dest.writeString(this.name);
        dest.writeInt(this.type);
        dest.writeString(this.img);
        dest.writeInt(this.price);
        dest.writeInt(this.exp);
        dest.writeInt(this.track_type);
        dest.writeString(this.tag);
        dest.writeInt(this.special);
        dest.writeString(this.desc);
        dest.writeInt(this.tabid);
        dest.writeInt(this.cnt);
        dest.writeLong(this.bid);
        dest.writeInt(this.backpackType);
        dest.writeInt(this.multiple);
        dest.writeInt(this.day);
        dest.writeInt(this.status);
        dest.writeString(this.ext);
    }

    /**
     * Mirrors writeToParcel field for field. Fields not written there keep their initializers
     * here, such as giftCount staying 1.
     */
    protected Gift(Parcel in) {
        this.gid = in.readLong();
        this.name = in.readString();
        this.type = in.readInt();
        this.img = in.readString();
        this.price = in.readInt();
        this.exp = in.readInt();
        this.track_type = in.readInt();
        this.tag = in.readString();
        this.special = in.readInt();
        this.desc = in.readString();
        this.tabid = in.readInt();
        this.cnt = in.readInt();
        this.bid = in.readLong();
        this.backpackType = in.readInt();
        this.multiple = in.readInt();
        this.day = in.readInt();
        this.status = in.readInt();
        this.ext = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Android uses createFromParcel to rebuild a Gift from a Parcel, and newArray to allocate
     * typed arrays.
     */
    public static final Creator<Gift> CREATOR = new Creator<Gift>() {
        @Override
        public Gift createFromParcel(Parcel source) {
            return new Gift(source);
        }

        @Override
        public Gift[] newArray(int size) {
            return new Gift[size];
        }
    };

}
