/*
 * Per-scenario flags telling whether an action requires authentication, one AuthConfigBean per
 * scenario.
 */
package cn.brivarix.live.bean;

import lib.evvovo.core.plugin.IProguard;

public class NeedAuthConfigEntity implements IProguard {
    public AuthConfigBean videoCall;//视频邀约
    public AuthConfigBean voiceCall;//语音邀约
    public AuthConfigBean commodityPay;//购买商品
    public AuthConfigBean firstSendGift;//赠送礼物
    public AuthConfigBean recharge;//充值
    public AuthConfigBean accost ;//搭讪
    public AuthConfigBean priviteGift ;//私信礼物
    public AuthConfigBean shoppingMall ;//商城
    public AuthConfigBean roomGift ;//直播间礼物
    public AuthConfigBean h5Recharge ;//h5充值

    /**
     * needAuth defaults to false; a scenario field that is never set stays null rather than
     * holding a false bean.
     */
    public static class AuthConfigBean{
        public boolean needAuth;
    }
}
