/*
 * Wraps the list of ChatDialogUser entries under the chatUpWindows field.
 */
package cn.brivarix.live.module.onebyone.bean;

import java.util.List;

import lib.evvovo.core.plugin.IProguard;

public class ChatDialogUserResponse implements IProguard {
    public List<ChatDialogUser> chatUpWindows;
}
