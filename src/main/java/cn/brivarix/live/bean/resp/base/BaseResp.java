package cn.brivarix.live.bean.resp.base;

import lib.evvovo.core.plugin.IProguard;

/**
 * Reply of calls that return no payload of their own: only the result code and its text.
 */
public class BaseResp implements IProguard {

    public int errno;

    public String desc;

}
