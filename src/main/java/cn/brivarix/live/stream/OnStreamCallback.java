/*
 * Listener for stream events: publish quality, push results by stream id, login failure, streams
 * added to or removed from the room, play progress and errors, and connect-mike start and
 * completion.
 */
package cn.brivarix.live.stream;

public interface OnStreamCallback {
    void onPublishQuality(double encodeFps,double bitrate);
    void onPushSuccess(String stream);
    void onPushError(String stream);
    void onPushStop(String stream);
    void onLoginFailed(long response);
    void onRoomStreamAdd(String stream);
    void onRoomStreamRemove(String stream);
    void onPlayStreamSuccess(String stream);
    void onConnectMikeStart();
    void onConnectMikeComplete();
    void onPlayStreamStart();
    void onPlayError(int errorCode);
    void onRetryError();
}
