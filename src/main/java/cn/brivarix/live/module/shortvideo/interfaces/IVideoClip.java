package cn.brivarix.live.module.shortvideo.interfaces;

/**
 * setDuration takes start and end times in milliseconds, while the min, max and current durations
 * are plain ints.
 */
public interface IVideoClip {

    /**
     * 最小视频长度
     *
     */
    int getMinDuration();

    /**
     * 最大视频长度
     *
     */
    int getMaxDuration();

    /**
     * 设置视频长度
     *
     * @param startTimeMs 开始时间
     * @param endTimeMs   结束时间
     */
    void setDuration(int startTimeMs, int endTimeMs);

    /**
     * 获取视频预截取长度
     *
     */
    int getDuration();

    /**
     * 删除一段视频
     *
     * @param index  index表示删除第几段，从0开始
     */
    void deletePart(int index);

    /**
     * 删除所有视频片段
     */
    void deleteAllPart();

    /**
     * 删除最后一段视频
     */
    void deletePart();

}
