/*
 * Wraps a list of users connected on mic; the list may be null.
 */
package cn.brivarix.live.bean;

import java.util.List;

import lib.evvovo.core.plugin.IProguard;

public class BroadcastConnects implements IProguard {
    public List<ConnectMicUser> connects;
}
