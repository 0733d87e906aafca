package cn.brivarix.live.bean.resp;

import lib.evvovo.core.plugin.IProguard;

/**
 * 第三方授权结果：微信只带 code，微博和 QQ 带 openid、accesstoken 和剩余有效秒数 expirein
 */
public class AuthResp implements IProguard {
    public String code;
    public String openid;
    public String accesstoken;
    public long expirein;
}
