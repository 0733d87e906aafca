package cn.brivarix.live.module.shortvideo.play.bean;

import lib.evvovo.core.plugin.IProguard;

/**
 * Room information of a short video: the post (detail), whether the viewer follows its author,
 * whether the author is live now and in which room, and the anchor it was recorded for (anchorId
 * 0 when it was not recorded in someone else's room).
 */
public class VideoPlayResp implements IProguard {

    public CommentResp detail;
    public int isFollow;// 1 已关注
    public int isLive;// 1 正在直播
    public long rid;// 直播房间号
    public long anchorId;
    public String anchorName;

    public CommentResp getDetail() {
        return detail;
    }

    public boolean isFollowed() {
        return isFollow == 1;
    }

    public boolean isOnline() {
        return isLive == 1;
    }

    public long getRid() {
        return rid;
    }

    public long getAnchorId() {
        return anchorId;
    }

    public String getAnchorName() {
        return anchorName;
    }
}
