/*
 * Container for the list of users blocked from private chat.
 */
package cn.brivarix.live.module.settings.black.bean;

import java.util.List;

import lib.evvovo.core.plugin.IProguard;

public class BlackListBean implements IProguard {
    /**
     * 屏蔽用户列表
     * 与我聊天用户黑名单列表
     */
    public List<BlackUserBean> privateChatBlacks;
}
