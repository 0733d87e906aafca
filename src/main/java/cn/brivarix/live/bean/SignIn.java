/*
 * Sign-in result with int counters and flags plus a list of reward configs, each naming a gid,
 * picture URL, count and name.
 */
package cn.brivarix.live.bean;

import java.util.List;

public class SignIn {


    // 对应签到插入（入账）数据
    public int lastDays;
    public int repairable;
    public int cardCnt;
    public int isSignIn;
    public int uid;
    public int series;
    public int balance;//余额
    public int isBalanceLack;//1:余额不足，0:余额充足
    public int isMissing;//是否漏签
    public List<RewardConfigsBean> rewardConfigs;

    public static class RewardConfigsBean {
        public int gid;
        public String picUrl;
        public int count;
        public String name;
    }
}
