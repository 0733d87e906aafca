/*
 * A User tagged with a special type, copying only avatar, nickname, level and uid from another
 * user.
 */
package cn.brivarix.live.bean;

public class SpecialUser extends User {

    public interface SpecialType {
        int TYPE_TOPCHANGE = 0;
        int TYPE_HOTCHANGE = 1;
    }

    // 类型，见 SpecialType
    public int specialType;

    public SpecialUser(User user, int specialType) {
        this.specialType = specialType;
        // A null user still yields an object with just specialType set.
        if (user == null) return;
        this.head = user.head;
        this.nickname = user.nickname;
        this.level = user.level;
        this.uid = user.uid;
    }
}
