package cn.brivarix.live.message.interfaces;

import cn.brivarix.live.module.base.ILifeCycle;

/**
 * IM 直播间消息解析工具类
 */
public interface IRoomParseWorker extends ILifeCycle {

    /**
     * 开始解析
     */
    void start();

    /**
     * 解析消息
     *
     * @param what    类型
     * @param content 消息
     */
    void post(int what, String content);

    /**
     * 基础IM消息处理
     *
     * @param what    类型
     * @param id      消息id
     * @param content 消息
     */
    void post(int what, String id, String content);

}
