/*
 * Defines the co-host ("push together") component that the live room drives. It exposes layout
 * metrics for placing the video, the connection state, the small video view and the invite
 * message, along with the lifecycle hooks from ILifeCycle.
 */
package cn.brivarix.live.module.live;

import android.view.View;

import cn.brivarix.live.module.base.ILifeCycle;
import cn.brivarix.live.module.live.push.pushtogether.message.InvitePushMessage;

public interface PushTogether extends ILifeCycle {


    void initView();


    /**
     * 快挂的情况下重新拉流
     */
    void resumePlay();


    /**
     * 请求回来调用
     */
    void loadingConnectMicEnd();


    /**
     * video实际的高度
     */
    int getVideoVisibleHeight();


    /**
     * video和此布局相差的margin
     */
    int getShadeHeight();


    int getLayoutTopMargin();


    InvitePushMessage.Type getType();


    int getVisibility();


    /**
     * 是否连麦了
     */
    boolean pushTogetherConnceted();


    /**
     * 重试连麦,连麦服务重新成功后
     */
    void pushRetrySuccess();


    View getSmallVideoView();


    /**
     * Pairs with setPushTogetherInfo() to hold the invite message that describes the current
     * co-host session.
     */
    InvitePushMessage getPushTogetherInfo();


    void setPushTogetherInfo(InvitePushMessage pushTogetherInfo);
}
