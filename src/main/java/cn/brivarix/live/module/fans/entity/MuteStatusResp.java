/*
 * Carries one flag saying whether chat is disabled.
 */
package cn.brivarix.live.module.fans.entity;

/**
 * 查询禁言状态
 */

public class MuteStatusResp {
    public boolean isDisableChat;
}
