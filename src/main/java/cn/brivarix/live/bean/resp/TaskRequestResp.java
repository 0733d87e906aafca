/*
 * Public-field reply with status and reward codes and a desc string.
 */
package cn.brivarix.live.bean.resp;

/**
 * 领取任务奖励的返回
 */
public class TaskRequestResp {
    /**
     * 1 为领取成功
     */
    public int status;
    public String desc;
    /**
     * 奖励类型，0 为爱钻
     */
    public int reward_type;
    public int reward_value;
}
