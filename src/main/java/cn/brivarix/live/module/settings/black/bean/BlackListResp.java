/*
 * Server response carrying one page of blocked users plus block count, limit and paging flag.
 */
package cn.brivarix.live.module.settings.black.bean;

import lib.evvovo.core.plugin.IProguard;

public class BlackListResp implements IProguard {

    public int blockCount;
    public int blockLimit;
    public int hasMore;
    public BlackListBean blocklist;

}
