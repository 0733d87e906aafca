package cn.brivarix.live.message.core;

/**
 * 消息辅助类
 */
public final class MessageCoreUtils {
}
