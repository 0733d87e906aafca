/*
 * Passes every message from rooms other than the bound one, but from the bound room only the
 * listed subtypes; with room 5 bound, subtype 1300 is blocked from room 5 but passes from room 6.
 */
package cn.brivarix.live.module.officialchannel;

import java.util.HashSet;
import java.util.Set;

public class ChannelManager {
    public long mRid;
    // 绑定房间中仍然放行的消息子类型
    private static Set<Integer> sSubtypes = new HashSet<>();
    static {
        sSubtypes.add(1201);
        sSubtypes.add(1202);
        sSubtypes.add(1203);
        sSubtypes.add(1206);
    }
    public ChannelManager(long rid) {
        mRid = rid;
    }
    public void bindRid(long rid) {
        mRid = rid;
    }
    public boolean canPass(long rid, int flag) {
        return rid != mRid || sSubtypes.contains(flag);
    }
}
