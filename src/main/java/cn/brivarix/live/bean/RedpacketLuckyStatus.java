/*
 * Progress record for lucky red packets, holding current and target durations plus a pending
 * count; toString dumps the fields as JSON through fastjson2.
 */
package cn.brivarix.live.bean;

import androidx.annotation.NonNull;

import com.alibaba.fastjson2.JSON;

public class RedpacketLuckyStatus {
    /**
     * 当前时长
     */
    public int current_dur;
    /**
     * 待领取幸运红包数
     */
    public int pending_cnt;
    /**
     * 时长目标
     */
    public int total_dur;

    @NonNull
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
