package cn.brivarix.live.bean.resp;

import lib.evvovo.core.plugin.IProguard;

/**
 * get_user_fans 的返回
 */
public class FansResp implements IProguard {
}
