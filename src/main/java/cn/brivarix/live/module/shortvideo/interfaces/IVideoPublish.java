package cn.brivarix.live.module.shortvideo.interfaces;

/**
 * 发布短视频
 */
public interface IVideoPublish {

}
