/*
 * Contract between a host and a small connect-mic view such as ConnMikeAudioSmallLayer. The host
 * pushes mic state and follow data in through these methods and gets user taps back through
 * OnConnectMikeListener.
 */
package cn.brivarix.live.module.live.widgets;

import android.view.View;

import cn.brivarix.live.bean.resp.ConnectMic;
import cn.brivarix.live.bean.resp.base.FollowStatusResp;

public interface ConnMikeSmallLayer {

    void bindFollowState(ConnectMic connectMic, FollowStatusResp resp);

    void bindLiveType(int liveType);

    void closeConnectMike();

    void connectMikeComplete(ConnectMic connectMic);

    void connectMikeStart(ConnectMic connectMic);

    void onPauseConnMike();

    void onResumeConnMike();

    void setOnConnectMikeListener(OnConnectMikeListener listener);

    /**
     * Callbacks from the small view to its host; the audio layer here raises only the close and
     * avatar callbacks.
     */
    interface OnConnectMikeListener {

        void onClickCloseConnMike();

        void onClickConnMikeNickName(long uid);

        void onClickConnMikeAudioAvatar();

        void onClickConnectMikeSwitchScreen();

        void onClickConnMikeFollow(long uid, View source);
    }
}
