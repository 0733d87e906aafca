/*
 * First-recharge popup data with H5 and recharge URLs and small-recharge popup timing, built on
 * PageResp.
 */
package cn.brivarix.live.bean.resp;

import java.io.Serializable;

/**
 * 首充弹窗
 */
public class FirstRechargeResp extends PageResp {

    //新用户展示标记
    public boolean isFrUser;
    //首充按钮开关
    public boolean firstRechargeSwitch;
    //小额弹窗
    public SmallRecharge smallRecharge;
    public String rechargeH5Url;
    public String h5Url;

    public String rechargeUrl;

    /**
     * Returns true only when both flags are true, so a new user still gets false while the
     * first-recharge switch is off.
     */
    public boolean isIsFrUser() {
        return isFrUser && firstRechargeSwitch;
    }

    public static class SmallRecharge implements Serializable{
        public boolean isNeedPopup;
        public int afterSeconds;
        public int popupGid;
    }
}
