/*
 * Holds one gift entry's image, gift id, sender uid and current value; toString prints all four
 * fields.
 */
package cn.brivarix.live.module.live.push.pushtogether.pk.message;

import lib.evvovo.core.plugin.IProguard;

public class PKOtherGiftShowSmallBean implements IProguard {

    public String img;
    public int gid;
    public int from_uid;
    public long current;

    @Override
    public String toString() {
        return "PKOtherGiftShowSmallBean{" +
                "img='" + img + '\'' +
                ", gid=" + gid +
                ", from_uid=" + from_uid +
                ", current=" + current +
                '}';
    }
}
