/*
 * New-user reward claim result: a finished flag and the next step.
 */
package cn.brivarix.live.bean.resp;

import lib.evvovo.core.plugin.IProguard;

public class NewUserGetRewardResp implements IProguard {

    public int finished;// : "完成情况标识 0 领取失败  1领取成功
    public int nextStep;
}
