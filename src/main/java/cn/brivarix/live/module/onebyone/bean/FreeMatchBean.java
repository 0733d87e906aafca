/*
 * Holds two int free-call flags and the free-call description text.
 */
package cn.brivarix.live.module.onebyone.bean;

import lib.evvovo.core.plugin.IProguard;

public class FreeMatchBean implements IProguard {

    public int showFreeCall;

    public int hasFreeCall;

    // 免费描述文案
    public String freeCallText;
}
