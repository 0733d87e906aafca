/*
 * Response holder carrying a single int, blockId.
 */
package cn.brivarix.live.module.user.bean;

import lib.evvovo.core.plugin.IProguard;

public class BlackIdResp implements IProguard {
    public int blockId;
}
