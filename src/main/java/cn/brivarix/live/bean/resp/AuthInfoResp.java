package cn.brivarix.live.bean.resp;

import lib.evvovo.core.plugin.IProguard;

/**
 * get_auth_req_info 的返回
 */
public class AuthInfoResp implements IProguard {
}
