package cn.brivarix.live.message.interfaces;

import cn.brivarix.live.module.base.ILifeCycle;

/**
 * Receiver for system and common message content, with lifecycle callbacks.
 */
public interface IMessageParse extends ILifeCycle {

    /**
     * 系统消息
     *
     * @param content 系统消息
     */
    void onSytemMessage(String content);

    /**
     * 普通消息
     *
     * @param content 普通消息
     */
    void onCommonMessage(String content);
}
