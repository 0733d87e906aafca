package cn.brivarix.live.message.interfaces;

import cn.brivarix.live.message.bean.TypeMessage;

/**
 * IM直播间消息解析类
 */
public interface IRoomMessageParser {

    /**
     * 业务自定义
     * 是否通过
     */
    boolean canPass(TypeMessage node);

    /**
     * 处理普通消息
     *
     * @param key key
     * @param msg 普通消息
     */
    void dispatchMessage(String key, String msg);

    /**
     * 处理各种类型的消息
     * {@link TypeMessage}
     *
     * @param msg 待处理消息
     */
    void dispatchMessage(String msg);

    /**
     * 生命周期结束
     */
    void onDestroy();
}
