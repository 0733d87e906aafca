/*
 * Decides whether an update should be processed by keeping the newest accepted time and the set of
 * accepted ids.
 */
package cn.brivarix.live.module.officialchannel;

import cn.brivarix.live.util.LogUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * update_id update_time 管理类
 * <p>
 * update_id 判断消息是否已经被处理，即判断消息是否重复 update_time 判断消息是否过期
 */
public class IDManager {
    private String TAG = "IDManager";

    private Set<String> updateIds = new HashSet<>();//储存已处理的 updateId
    private long maxUpdateTime = 0;//最大ID时间

    /**
     * 清理 updateID
     */
    public void clear() {
        // Leaves maxUpdateTime as it is, so times older than the last accepted one stay rejected
        // afterwards.
        updateIds.clear();
    }

    /**
     * @return 是否需要处理该条 id
     */
    public boolean handle(String updateId, long updateTime) {
        LogUtils.i(TAG, "updateId" + updateId + ",updateTime:" + updateTime);
        // Equal times pass: after time 100, time 99 is rejected, but a new id at 100 is accepted.
        if (maxUpdateTime > updateTime) {
            return false;
        }
        if (updateIds.contains(updateId)) {
            return false;
        }
        maxUpdateTime = updateTime;
        updateIds.add(updateId);
        return true;

    }


}
