/*
 * Adds the list of watch-time tiers to the base task fields.
 */
package cn.brivarix.live.bean;

import java.util.List;

/**
 * 免费领礼物(观看时长)任务，由领豆子状态拼出
 */
public class FreeGiftTaskItem extends LiveTaskItem {
    public List<LiveTaskWatchLive> watchLives;
}
