package cn.brivarix.live.module.shortvideo.interfaces;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import cn.brivarix.live.module.base.ILifeCycle;
import cn.brivarix.live.module.shortvideo.callback.VideoExportCallback;

/**
 * T fixes the View subclass that bindVideoView accepts, so each implementation names the view type
 * it renders into. seekTo takes an int, while getDuration returns a long.
 */
public interface IVideoEdit<T extends View> extends ILifeCycle {
    /**
     * 初始化onCreateView
     */
    void initVideoPlayer();

    /**
     * 跳转到指定时间视频
     *
     * @param time
     */
    void seekTo(int time);

    /**
     * 取消
     */
    void cancel();

    /**
     * 使用配乐
     *
     * @param path
     */
    void applyMusic(String path);

    /**
     * 配乐音量
     *
     * @param weight
     */
    void applyMusicWeight(int weight);

    /**
     * 初始化
     *
     * @param data
     */
    void init(Uri data);

    /**
     * 视频最新时长
     *
     * @return
     */
    long getDuration();

    /**
     * 绑定View
     *
     * @param videoView
     */
    void bindVideoView(T videoView);

    /**
     * 视频音量
     *
     * @param weight
     */
    void setVolume(int weight);

    /**
     * 暂停
     */
    void onPause();

    /**
     * 恢复
     */
    void onResume();

    /**
     * 导出
     *
     * @param audioUrl
     * @param videoExportCallback
     */
    void export(String audioUrl, VideoExportCallback videoExportCallback);

    /**
     * 保存视频
     */
    void scanFile(Context context, String outPutPath);
}
