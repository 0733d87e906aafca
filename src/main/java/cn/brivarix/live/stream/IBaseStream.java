/*
 * Declares the shared contract of a stream object: creating it, starting and stopping it by stream
 * id or LiveStream, activity lifecycle hooks, a second stream, view rebinding and a callback for
 * stream events. The play and publish interfaces both extend it.
 */
package cn.brivarix.live.stream;

import android.view.View;

import cn.brivarix.live.bean.LiveStream;

public interface IBaseStream {
    /**
     *  开播前创建流
     * @param liveStream
     */
    void createStream(LiveStream liveStream);
    void startStream(String stream,boolean isPublish);
    void startStream(LiveStream liveStream,boolean isPublish);
    /**
     * 动态流推流，
     * @param stream
     * @param playView
     * @param isPublish 是否推流
     */
    void startDynamicStream(String stream, View playView,boolean isPublish);
    void stopStream(String stream);
    /**
     * The no-argument form names no stream; which stream it stops is left to the implementation.
     */
    void stopStream();
    void onResume();
    void onPause();
    void onStart();
    void onStop();
    void onDestroy();
    /**
     *  添加推流Stream
     * @param stream
     * @param playView
     * @param isPublish 是否推流
     */
    void startSecondStream(String stream, View playView,boolean isPublish);

    void updatePlayView(String stream, View playView);
    /**
     * 窄屏大屏预览切换
     * @param playView
     */
    void updatePreview(View playView);

    void stopSecondStream();
    void setStreamCallback(OnStreamCallback callback);
    void stopAllStream();
    void stopAllPlayStream();

    /**
     * Looks up a LiveStream by its id; what comes back for an unknown id is up to the
     * implementation.
     */
    LiveStream getLiveStream(String streamId);

    }
