package cn.brivarix.live.bean.resp;

import lib.evvovo.core.plugin.IProguard;

/**
 * real_name_auth 的返回
 */
public class RealNameResp implements IProguard {
}
