package cn.brivarix.live.module.shortvideo.module.film.media;

/**
 * description: 本地媒体资源管理
 */
public interface IMediaManager {

    /**
     * 加载所有本地media视频
     */
    void loadAllVideos();

    /**
     * 媒体资源回调
     *
     * @param mediaCallback
     */
    void setMediaCallback(IMediaCallback mediaCallback);
}
