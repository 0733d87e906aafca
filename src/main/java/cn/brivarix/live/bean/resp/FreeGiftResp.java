package cn.brivarix.live.bean.resp;

import java.io.Serializable;

/**
 * 领豆子(免费爱钻)状态
 */
public class FreeGiftResp implements Serializable {
    public int dia_total_cnt;//总次数
    public int dia_remain_cnt;//剩余次数
    /**
     * 距下次可领的秒数：0 可领，负数为已领完
     */
    public long dia_remain_dur;
    public long dia_total_dur;//本次等待的总秒数
    public int dia_inrc;//本次领到的爱钻数
}
