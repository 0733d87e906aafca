/*
 * Gives avatar addresses: the saved one from SP_OLD_AVATAR, or the local user's head, which is
 * null without a logged-in user. saveOldAvatar does nothing.
 */
package cn.brivarix.live.util;

import cn.brivarix.live.bean.User;

public class AvatarUtils {

    public static void saveOldAvatar() {
    }

    /**
     * 获取本地旧的头像地址
     *
     * @return 本地保存的头像地址
     */
    public static String getOldAvatar() {
        return SPConfigUtil.load("SP_OLD_AVATAR");
    }

    /**
     * 获取当前用户的头像地址
     *
     * @return 地址
     */
    public static String getLocalAvatar() {
        User user = User.getLocalUser();
        if (user != null) {
            return user.head;
        }
        return null;
    }

    /**
     * 清除之前保存的头像地址
     */
    public static void clearOldAvatar() {
        SPConfigUtil.clear("SP_OLD_AVATAR");
    }
}
