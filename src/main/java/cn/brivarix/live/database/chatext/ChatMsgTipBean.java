/*
 * Chat tip payload holding only an icon and a content string.
 */
package cn.brivarix.live.database.chatext;

import lib.evvovo.core.plugin.IProguard;

public class ChatMsgTipBean implements IProguard {

    public String icon;
    public String content;
}
