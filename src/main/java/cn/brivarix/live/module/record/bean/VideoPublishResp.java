/*
 * Single-field response; the share dialog reads its pid to pass into shareStart.
 */
package cn.brivarix.live.module.record.bean;

/**
 * 视频发布成功之后返回的数据
 */
public class VideoPublishResp {
    public int pid; //帖子id
}
