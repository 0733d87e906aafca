package cn.brivarix.live.message.interfaces;

import cn.brivarix.live.module.base.ILifeCycle;

/**
 * 直播间业务消息处理接口
 */
public interface IRoomMessageHandler extends ILifeCycle {

    /**
     * 加入直播间
     *
     * @param liveId 直播间id
     */
    void joinRoom(String liveId);

    /**
     * 离开直播间
     *
     * @param liveId 直播间id
     */
    void leftRoom(String... liveId);
}
