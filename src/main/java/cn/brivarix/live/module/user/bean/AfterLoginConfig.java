/*
 * Holds the settings received after login and answers which profile steps still apply to the user.
 * get() rebuilds a partial config from stored values. save() writes the same two user flags back,
 * along with a per-account gift bar tip flag, and the boolean checks all read the nested user. The
 * class also travels as a Parcelable, where writeToParcel and the Parcel constructor must keep one
 * field order.
 */
package cn.brivarix.live.module.user.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.brivarix.live.bean.User;
import cn.brivarix.live.util.SPConfigUtil;

import java.util.List;

import lib.evvovo.core.plugin.IProguard;

public class AfterLoginConfig implements IProguard, Parcelable {

    public boolean isPhoneRegister = false;
    public boolean isShowGiftBarTip = false;
    public AfterLoginUser user;
    public List<AfterLoginVideo> videos;

    public AfterLoginConfig() {
    }

    /**
     * Only isOne2OneUser and modifySex are restored, each defaulting to 0. The result has null
     * videos, both booleans false and the other user fields at their defaults, so isOneByOneUser()
     * stays false until a 1 has been saved.
     */
    public static AfterLoginConfig get() {
        AfterLoginConfig bean = new AfterLoginConfig();
        AfterLoginUser user = new AfterLoginUser();
        user.isOne2OneUser = SPConfigUtil.loadIntValue("after_isOne2OneUser", 0);
        user.modifySex = SPConfigUtil.loadIntValue("after_modifySex", 0);
        bean.user = user;
        return bean;
    }

    /**
     * Returns true when there is no user, when both modifySex and sex are 1, or when cover is
     * non-empty. For example, modifySex 0 with an empty cover gives false.
     */
    public boolean isModifyAvatar() {
        if (user == null) return true;
        if (isModifySex() && user.sex == 1) return true;
        return !TextUtils.isEmpty(user.cover);
    }

    public boolean isModifySex() {
        if (user == null) return true;
        return user.modifySex == 1;
    }

    public boolean isOneByOneUser() {
        if (user == null) return false;
        return user.isOne2OneUser == 1;
    }

    /**
     * Does nothing without a user. The gift bar key is suffixed with the local user's uid, so each
     * account keeps its own flag, which means a local user must exist when this runs.
     */
    public void save() {
        if (user == null) return;
        SPConfigUtil.save("after_isOne2OneUser", user.isOne2OneUser);
        SPConfigUtil.save("after_modifySex", user.modifySex);
        SPConfigUtil.save("SP_canShowGiftBarTip|" + ((User) User.getLocalUser()).uid, isShowGiftBarTip);
    }

    /**
     * True only for a present user whose modifySex is not 1. It is the reverse of isModifySex(),
     * except that a null user gives false here.
     */
    public boolean showPreUserInfoEdit() {
        if (user == null) return false;
        return !isModifySex();
    }

    public static final Creator<AfterLoginConfig> CREATOR = new Creator<AfterLoginConfig>() {
        @Override
        public AfterLoginConfig createFromParcel(Parcel in) {
            return new AfterLoginConfig(in);
        }

        @Override
        public AfterLoginConfig[] newArray(int size) {
            return new AfterLoginConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes user, then videos, then isPhoneRegister, the order the Parcel constructor reads them.
     * isShowGiftBarTip is not written, so it is false after unparcelling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.user, flags);
        dest.writeTypedList(this.videos);
        dest.writeByte(this.isPhoneRegister ? (byte) 1 : (byte) 0);
    }

    protected AfterLoginConfig(Parcel in) {
        this.user = in.readParcelable(AfterLoginUser.class.getClassLoader());
        this.videos = in.createTypedArrayList(AfterLoginVideo.CREATOR);
        this.isPhoneRegister = in.readByte() != 0;
    }
}
